/*
 * Registers an icon and label with BaseAction and, on click, opens LuckyMoneyCreationActivity for
 * the open session's account.
 */
package com.minevo.doudou.ui.im.actions;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.minevo.doudou.R;
import com.minevo.doudou.luckymoney.LuckyMoneyCreationActivity;

/** Sends a lucky money (paid in family currency) to the team chat. */
public class LuckyMoneyAction extends BaseAction {

    public LuckyMoneyAction() {
        super(R.drawable.ic_msg_action_lucky_money, R.string.msg_action_lucky_money);
    }

    @Override
    public void onClick() {
        LuckyMoneyCreationActivity.start(getActivity(), getAccount());
    }
}
