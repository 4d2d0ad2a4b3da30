// Stand-in for the NetEase IM UI kit (works on the in-memory IM of com.netease.nimlib.NimServer).
package com.netease.nim.uikit.business.session.emoji;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

/** Emoticon text: the kit's emoji art is not here, so tags such as [微笑] stay as text. */
public class MoonUtil {
    /**
     * Here scale and align go unused; the kit sizes emoticon images by them.
     */
    public static SpannableString replaceEmoticons(Context context, String value, float scale, int align) {
        return new SpannableString(value == null ? "" : value);
    }

    public static void identifyFaceExpression(Context context, View textView, String value, int align) {
        if (textView instanceof TextView) ((TextView) textView).setText(replaceEmoticons(context, value, 0.6f, align));
    }
}
