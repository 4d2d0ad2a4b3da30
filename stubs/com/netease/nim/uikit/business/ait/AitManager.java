// Stand-in for the NetEase IM UI kit (works on the in-memory IM of com.netease.nimlib.NimServer).
package com.netease.nim.uikit.business.ait;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;

import com.netease.nim.uikit.business.ait.event.AitContactAddEvent;
import com.netease.nim.uikit.business.ait.event.AitContactDeleteEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the "@name " mentions typed into an input box. Inserting one posts AitContactAddEvent;
 * editing into one removes the whole mention and posts AitContactDeleteEvent.
 */
public class AitManager implements TextWatcher {
    private static final class Mention {
        final String account;
        final int length;
        int start;

        Mention(String account, int start, int length) {
            this.account = account;
            this.start = start;
            this.length = length;
        }
    }

    private final List<Mention> mentions = new ArrayList<>();
    private AitTextChangeListener listener;
    private boolean editing;
    private int cursor;
    private Mention broken;
    private int brokenStart, brokenLength;

    /**
     * The arguments go unused here, so typing @ opens no member picker; the kit keeps teamId to
     * open its team-member picker when @ is typed.
     */
    public AitManager(Context context, String teamId, boolean robot) {
    }

    public void setTextChangeListener(AitTextChangeListener listener) {
        this.listener = listener;
    }

    public void reset() {
        mentions.clear();
        cursor = 0;
    }

    public void insertAitMember(String account, String name) {
        insert(account, name, cursor);
    }

    public void insertAitRobot(String account, String name, int start) {
        insert(account, name, start);
    }

    /** The kit's contact picker is not here (the app picks @-friends itself), so there is no result to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void insert(String account, String name, int start) {
        String text = "@" + name + " ";
        if (listener != null) listener.onTextAdd(text, start, text.length());
        mentions.add(new Mention(account, start, text.length()));
        EventBus.getDefault().post(new AitContactAddEvent(account));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        cursor = start + count;
        if (editing) return;
        for (Mention m : new ArrayList<>(mentions)) {
            int end = m.start + m.length;
            if (start + before <= m.start) {
                m.start += count - before;
            } else if (start < end && (before > 0 || start > m.start)) {
                mentions.remove(m);
                EventBus.getDefault().post(new AitContactDeleteEvent(m.account));
                if (before > 0 && count == 0) {
                    broken = m;
                    brokenStart = Math.min(m.start, start);
                    brokenLength = m.length - (Math.min(end, start + before) - Math.max(m.start, start));
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (broken == null || listener == null) return;
        broken = null;
        editing = true;
        listener.onTextDelete(brokenStart, brokenLength + 1);
        editing = false;
        cursor = brokenStart;
    }
}
