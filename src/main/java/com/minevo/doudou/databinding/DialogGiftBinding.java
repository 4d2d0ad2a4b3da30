/*
 * Exposes every view of the gift dialog as a public field, filled in the order their ids are
 * passed to PlainBinding. setClick routes the tab, send, info, amount and recharge taps to one
 * listener.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.minevo.doudou.R;
import com.minevo.doudou.avroom.gift.GiftPageIndicator;

/** Binding of dialog_bottom_gift: receivers, gift tabs, gift pages, amount, message and send. */
public class DialogGiftBinding extends PlainBinding {
    /**
     * userInfoLayout, avatar and tvNickname show a single receiver; micMemberLayout and
     * micMemberList show receivers picked from the mic seats.
     */
    public final View userInfoLayout;
    public final ImageView avatar;
    public final TextView tvNickname;
    public final View micMemberLayout;
    public final RecyclerView micMemberList;
    public final TextView giftDialogInfoText;
    public final RadioGroup giftTabGroup;
    /**
     * The three tab buttons sit in giftTabGroup and also receive the click listener, so a tab
     * switch arrives both as a check change and as a click.
     */
    public final RadioButton tvNormalGiftTab;
    public final RadioButton tvMagic;
    public final RadioButton tvNobleGiftTab;
    /**
     * Gifts and magic each have their own list, so the tab code chooses which one is visible.
     */
    public final RecyclerView giftRecyclerView;
    public final RecyclerView magicRecyclerView;
    public final GiftPageIndicator pageIndicator;
    public final TextView tvGold;
    public final EditText editGiftMessage;
    /**
     * The amount row is three views: its background, the tappable layout and the number text.
     */
    public final View giftNumberBg;
    public final View giftNumberLayout;
    public final TextView giftNumberText;
    public final TextView btnSend;

    public DialogGiftBinding(DataBindingComponent bindingComponent, View root) {
        // Nineteen ids map to views entries 1 to 19 in this order. Inserting an id shifts every
        // later cast, and a type mismatch fails at construction.
        super(bindingComponent, root, R.id.user_info_layout, R.id.avatar, R.id.tv_nickname,
                R.id.mic_member_layout, R.id.mic_member_list, R.id.gift_dialog_info_text, R.id.gift_tab_group,
                R.id.tv_normal_gift_tab, R.id.tv_magic, R.id.tv_noble_gift_tab, R.id.gift_recycler_view,
                R.id.magic_recycler_view, R.id.page_indicator, R.id.tv_gold, R.id.edit_gift_message,
                R.id.gift_number_bg, R.id.gift_number_layout, R.id.gift_number_text, R.id.btn_send);
        userInfoLayout = (View) views[1];
        avatar = (ImageView) views[2];
        tvNickname = (TextView) views[3];
        micMemberLayout = (View) views[4];
        micMemberList = (RecyclerView) views[5];
        giftDialogInfoText = (TextView) views[6];
        giftTabGroup = (RadioGroup) views[7];
        tvNormalGiftTab = (RadioButton) views[8];
        tvMagic = (RadioButton) views[9];
        tvNobleGiftTab = (RadioButton) views[10];
        giftRecyclerView = (RecyclerView) views[11];
        magicRecyclerView = (RecyclerView) views[12];
        pageIndicator = (GiftPageIndicator) views[13];
        tvGold = (TextView) views[14];
        editGiftMessage = (EditText) views[15];
        giftNumberBg = (View) views[16];
        giftNumberLayout = (View) views[17];
        giftNumberText = (TextView) views[18];
        btnSend = (TextView) views[19];
    }

    public void setClick(View.OnClickListener click) {
        // tv_send_car and btn_recharge get the listener with no field here; gift_dialog_info_text
        // and gift_number_layout are both fields and click targets.
        click(click, R.id.tv_normal_gift_tab, R.id.tv_magic, R.id.tv_noble_gift_tab, R.id.btn_send, R.id.tv_send_car,
                R.id.gift_dialog_info_text, R.id.gift_number_layout, R.id.btn_recharge);
    }
}
