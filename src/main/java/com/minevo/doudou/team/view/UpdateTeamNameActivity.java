/*
 * Prefills the name from TeamModel's cache for the tid in EXTRA_TEAM_ID, checks the trimmed input
 * on save and sends it with the cached team's backend id. On success, the returned TeamInfo
 * replaces the cache entry under its tid, so screens reading the cache see the new name.
 */
package com.minevo.doudou.team.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseBindingActivity;
import com.minevo.doudou.databinding.ActivityUpdateTeamNameBinding;
import com.minevo.doudou.team.model.TeamInfoLoader;
import com.minevo.xchat_android_core.team.bean.TeamInfo;
import com.minevo.xchat_android_core.team.model.TeamModel;
import com.minevo.xchat_android_library.annotation.FragmentLayout;

/** Renames a team (owner or manager); the name takes 1 to 15 characters. */
@FragmentLayout(R.layout.activity_update_team_name)
public class UpdateTeamNameActivity extends BaseBindingActivity<ActivityUpdateTeamNameBinding> {

    private TeamInfo teamInfo;
    private EditText nameEdit;

    public static void start(Context context, String tid) {
        context.startActivity(new Intent(context, UpdateTeamNameActivity.class).putExtra("EXTRA_TEAM_ID", tid));
    }

    @Override
    protected void init() {
        initTitleBar(getString(R.string.title_update_team_name));
        teamInfo = TeamModel.get().getTeamInfoCache(getIntent().getStringExtra("EXTRA_TEAM_ID"));
        nameEdit = findViewById(R.id.et_team_name);
        if (teamInfo != null) nameEdit.setText(teamInfo.getName());
        findViewById(R.id.btn_save).setOnClickListener(this::save);
    }

    private void save(View v) {
        // Trimming first means spaces alone count as empty, and only inner spaces count toward the
        // limit.
        String name = nameEdit.getText().toString().trim();
        if (name.isEmpty()) {
            toast(getString(R.string.tips_team_name_empty));
            return;
        }
        // length counts UTF-16 units, so a character outside the basic plane uses two of the 15.
        if (name.length() > 15) {
            toast("最多15字");
            return;
        }
        // With no cached team there is no id to send, so save stops here without a message.
        if (teamInfo == null) return;
        // The button stays disabled until the request ends, so a second tap cannot send again; it
        // is enabled again on both outcomes.
        v.setEnabled(false);
        new TeamInfoLoader().updateTeamName(teamInfo.getId(), name).compose(bindToLifecycle()).subscribe((info, t) -> {
            v.setEnabled(true);
            if (t != null) {
                toast(t.getMessage());
            } else {
                TeamModel.get().setTeamInfoCache(info.getTid(), info);
                toast(getString(R.string.tips_team_name_updated));
                finish();
            }
        });
    }
}
