/*
 * Chat toolbar action that opens DecorationStoreActivity for the session's account, parsed into a
 * uid.
 */
package com.minevo.doudou.ui.im.actions;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.minevo.doudou.R;
import com.minevo.doudou.decoration.view.DecorationStoreActivity;
import com.minevo.xchat_android_library.utils.AccountUtils;

/** Opens the decoration store to buy a decoration for the other side of the private chat. */
public class DecorationAction extends BaseAction {

    public DecorationAction() {
        super(R.drawable.ic_msg_action_decoration, R.string.msg_action_decoration);
    }

    @Override
    public void onClick() {
        // getAccount is the chat's session account; AccountUtils.parseLong turns it into the long
        // the store takes.
        DecorationStoreActivity.start(getActivity(), AccountUtils.parseLong(getAccount()));
    }
}
