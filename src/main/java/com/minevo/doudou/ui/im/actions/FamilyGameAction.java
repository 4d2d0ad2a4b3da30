/*
 * Toolbar action that rolls a die and sends the result as a plain text message into the current
 * session.
 */
package com.minevo.doudou.ui.im.actions;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.minevo.doudou.R;

import java.util.Random;

/** The family's dice game: rolls a die and tells the team chat the points. */
public class FamilyGameAction extends BaseAction {

    private static final Random RANDOM = new Random();

    public FamilyGameAction() {
        super(R.drawable.ic_msg_action_game, R.string.msg_action_game);
    }

    @Override
    public void onClick() {
        // nextInt(6) gives 0 to 5, so points runs from 1 to 6; one Random is shared by all
        // instances.
        int points = RANDOM.nextInt(6) + 1;
        sendMessage(MessageBuilder.createTextMessage(getAccount(), getSessionType(),
                getActivity().getString(R.string.msg_game_dice, points)));
    }
}
