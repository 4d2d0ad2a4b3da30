/*
 * Blocks outgoing messages with a toast unless the Team given through setTeam reports isMyTeam.
 */
package com.minevo.doudou.team.view;

import android.widget.Toast;

import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;
import com.minevo.doudou.R;

/** The team chat's message panel: refuses to send while the user is not in the team. */
public class TeamMessageFragment extends MessageFragment {

    private Team team;

    public void setTeam(Team team) {
        this.team = team;
    }

    @Override
    protected boolean isAllowSendMessage(IMMessage message) {
        // Until setTeam runs, team is null, and every send is refused the same way.
        if (team == null || !team.isMyTeam()) {
            Toast.makeText(getActivity(), R.string.team_send_message_not_allow, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
