/*
 * Flags a chat-room message when its lower-cased text contains any listed word as a substring.
 * loadWords reads the asset once, trims and lower-cases each line, and drops blank lines. The list
 * is cached in a static field and reused by every later check; if the asset could not be read, the
 * cached list is empty and every message passes.
 */
package com.minevo.xchat_android_core.utils;

import android.text.TextUtils;

import com.minevo.xchat_android_library.utils.config.BasicConfig;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Local check of outgoing chat-room text against the words listed, one per line, in the asset
 * antispam_words.txt (no check when the asset is absent).
 */
public class AntiSpamUtil {
    /**
     * Filled lazily and guarded by the synchronized loadWords.
     */
    private static List<String> words;

    public static boolean checkLocalAntiSpam(ChatRoomMessage message) {
        String content = message.getContent();
        if (TextUtils.isEmpty(content)) {
            // Null or empty content is never flagged.
            return false;
        }
        // Both sides use Locale.ROOT lower-casing, so "SPAM" in a message matches a listed "spam"
        // whatever the device language is.
        content = content.toLowerCase(Locale.ROOT);
        for (String word : loadWords()) {
            // This is a plain substring match: a listed "ab" also flags "cab".
            if (content.contains(word)) {
                return true;
            }
        }
        return false;
    }

    private static synchronized List<String> loadWords() {
        if (words == null) {
            // words is assigned before reading starts, so a failed or partial read still leaves a
            // non-null list, keeps any lines already read, and is never retried.
            words = new ArrayList<>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(BasicConfig.INSTANCE
                    .getAppContext().getAssets().open("antispam_words.txt"), "UTF-8"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    line = line.trim().toLowerCase(Locale.ROOT);
                    if (!line.isEmpty()) {
                        words.add(line);
                    }
                }
            } catch (Exception ignored) {
                // no word list shipped
            }
        }
        return words;
    }
}
