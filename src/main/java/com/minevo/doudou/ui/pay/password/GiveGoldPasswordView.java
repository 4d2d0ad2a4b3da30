/*
 * Builds the gold-gift password pad entirely in code, stacking the children vertically in the
 * order they are added: close button, nickname, amount, password grid and forget link. It sets no
 * listeners. Callers reach the views through the getters to wire clicks and fill text, and read or
 * reset the entry through getPassword and clearPassword.
 */
package com.minevo.doudou.ui.pay.password;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jungly.gridpasswordview.GridPasswordView;

/**
 * The payment password pad of a gold gift: close button, recipient, amount, the six password
 * cells and "忘记密码?".
 */
public class GiveGoldPasswordView extends LinearLayout {
    private final ImageView closeImageView;
    private final TextView tvNickname;
    private final TextView tvGold;
    private final GridPasswordView pswView;
    private final TextView forgetTextView;

    public GiveGoldPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // This is 16 dp in pixels. At density 2.0, pad is 32, which gives padding of 32, 16, 32
        // and 32 and a 64-pixel close button.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad / 2, pad, pad);
        closeImageView = new ImageView(context);
        closeImageView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        LayoutParams closeParams = new LayoutParams(pad * 2, pad * 2);
        closeParams.gravity = Gravity.END;
        addView(closeImageView, closeParams);
        // text adds each view as it creates it, so swapping these calls reorders the layout.
        tvNickname = text(context, 14);
        tvGold = text(context, 22);
        pswView = new GridPasswordView(context);
        // The grid is three pads tall, 96 pixels at density 2.0, with one pad of margin above it.
        LayoutParams pswParams = new LayoutParams(LayoutParams.MATCH_PARENT, pad * 3);
        pswParams.topMargin = pad;
        addView(pswView, pswParams);
        forgetTextView = text(context, 12);
        forgetTextView.setText("忘记密码?");
        forgetTextView.setTextColor(0xFF3A8DFF);
    }

    private TextView text(Context context, int sp) {
        TextView view = new TextView(context);
        view.setTextSize(sp);
        view.setTextColor(Color.BLACK);
        // The top padding is half the size number in raw pixels, for example 11 px for the 22 sp
        // amount.
        view.setPadding(0, sp / 2, 0, 0);
        addView(view);
        return view;
    }

    public ImageView getCloseImageView() {
        return closeImageView;
    }

    public TextView getForgetTextView() {
        return forgetTextView;
    }

    public GridPasswordView getPswView() {
        return pswView;
    }

    public TextView getTvNickname() {
        return tvNickname;
    }

    public TextView getTvGold() {
        return tvGold;
    }

    public String getPassword() {
        return pswView.getPassWord();
    }

    public void clearPassword() {
        pswView.clearPassword();
    }
}
