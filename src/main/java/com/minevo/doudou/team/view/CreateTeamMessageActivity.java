/*
 * Collects a new team's name, icon, join-verification setting and initial members, then asks
 * TeamInfoLoader to create the team under the current user's family. The name watcher enables or
 * disables the create button, the member picker's result replaces selectedMembers and redraws up
 * to three avatars, and a finished photo upload replaces avatarUrl. On create the button stays
 * disabled until the server answers; success starts a family resync and closes the screen.
 */
package com.minevo.doudou.team.view;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseBindingTakePhotoActivity;
import com.minevo.doudou.databinding.CreateTeamMessageBinding;
import com.minevo.doudou.team.model.TeamInfoLoader;
import com.minevo.xchat_android_library.utils.KeyboardUtils;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.family.bean.FamilyMemberInfo;
import com.minevo.xchat_android_core.family.model.FamilyModel;
import com.minevo.xchat_android_core.glide.GlideApp;
import com.minevo.xchat_android_library.annotation.FragmentLayout;

import java.util.ArrayList;
import java.util.Objects;

@FragmentLayout(R.layout.activity_create_team_message)
public class CreateTeamMessageActivity extends BaseBindingTakePhotoActivity<CreateTeamMessageBinding> implements BaseBindingTakePhotoActivity.OnUploadListener {

    /**
     * Icon address sent with the create request; it starts as a default image and onUploadSuccess
     * overwrites it with the uploaded picture's URL.
     */
    private String avatarUrl = "https://img.cdn.example/default_group_avatar.png";
    /**
     * Members chosen in the picker; the whole list is replaced on each picker result, and their
     * uids go into the create request.
     */
    private ArrayList<FamilyMemberInfo> selectedMembers = new ArrayList<>();
    private TeamInfoLoader teamRepository;

    public static void start(Context context) {
        Intent intent = new Intent(context, CreateTeamMessageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        initTitleBar(getString(R.string.title_create_team));
        teamRepository =  new TeamInfoLoader();
        mBinding.etTeamName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text disables create, 1 to 15 characters enable it, and longer text only
                // shows a length toast. A name of spaces alone passes here and is caught by the
                // trimmed check in onClick.
                if (Objects.equals(s.toString(), "")) {
                    mBinding.btnCreateTeam.setEnabled(false);
                } else {
                    if (s.toString().length() <= 15) {
                        mBinding.btnCreateTeam.setEnabled(true);
                    } else {
                        toast("最多15字");
                    }
                }
            }
        });
        mBinding.setClick(this);
        // Join verification starts on, so the create request sends verify as true unless the user
        // toggles it.
        mBinding.switchAuthMethod.setOn(true, false);
        setOnUploadListener(this);
        GlideApp.with(this).load(avatarUrl).dontAnimate().into(mBinding.ivTeamIcon);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the previous selection stays.
        if (resultCode != RESULT_OK) return;
        // result of the member picker
        if (requestCode == 100) {
            ArrayList<FamilyMemberInfo> familyMemberInfos = (ArrayList<FamilyMemberInfo>) data.getSerializableExtra("EXTRA_SELECTED_MEMBER");
            if (familyMemberInfos != null) {
                Log.e("CreateTeamMessageActivi", "onActivityResult: " + familyMemberInfos);
                // A missing extra leaves the old selection; a returned list replaces it rather
                // than being merged.
                this.selectedMembers = familyMemberInfos;
                updateMemberIcons(selectedMembers);
            }
        }
    }

    /**
     * Shows at most three avatars and a count. Example: 5 members show the first three avatars and
     * a label of two spaces followed by the count text for 5; 2 members show two avatars and the
     * label without spaces; 0 members hide everything.
     */
    private void updateMemberIcons(ArrayList<FamilyMemberInfo> familyMemberInfos) {
        ImageView[] imageViews = new ImageView[]{mBinding.ivMemberAvatar1, mBinding.ivMemberAvatar2, mBinding.ivMemberAvatar3};
        // All slots are hidden first so a shorter new list does not leave avatars from the
        // previous selection visible.
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i].setVisibility(View.GONE);
        }
        mBinding.tvMemberCount.setVisibility(View.GONE);
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < familyMemberInfos.size(); i++) {
            // Past the third member only the leading spaces are added, and the loop stops.
            if (i >= imageViews.length) {
                stringBuilder.append("  ");
                break;
            }
            imageViews[i].setVisibility(View.VISIBLE);
            GlideApp.with(CreateTeamMessageActivity.this).load(familyMemberInfos.get(i).getIcon()).dontAnimate().into(imageViews[i]);
        }
        if (familyMemberInfos.size() > 0) {
            mBinding.tvMemberCount.setVisibility(View.VISIBLE);
            mBinding.tvMemberCount.setText(stringBuilder.append("共").append(familyMemberInfos.size()).append("人").toString());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_create_team:
                // Disabled before the request so a second tap cannot submit twice; it is enabled
                // again in onCreateTeamResult, or below when the name is blank.
                mBinding.btnCreateTeam.setEnabled(false);
                KeyboardUtils.hideSoftInput(CreateTeamMessageActivity.this, mBinding.etTeamName);
                if (!Objects.equals(mBinding.etTeamName.getText().toString().trim(), "")) {
                    // One uid string per selected member, in selection order; no members give an
                    // empty array.
                    String[] uids = new String[selectedMembers.size()];
                    for (int i = 0; i < selectedMembers.size(); i++) {
                        uids[i] = String.valueOf(selectedMembers.get(i).getUid());
                    }
                    boolean verify = mBinding.switchAuthMethod.isOn();
                    // The untrimmed name is sent, and bindToLifecycle ties the request to this
                    // screen's lifecycle.
                    teamRepository.createTeam(FamilyModel.Instance().getMyFamily().getFamilyId(),
                            String.valueOf(AuthModel.get().getCurrentUid()), avatarUrl, mBinding.etTeamName.getText().toString(), verify, uids).compose(bindToLifecycle())
                            .subscribe((o, throwable) -> onCreateTeamResult(o, throwable));
                } else {
                    mBinding.btnCreateTeam.setEnabled(true);
                    toast("请输入内容");
                }
                break;
            case R.id.rl_select_member:
                AddMemberActivity.start(CreateTeamMessageActivity.this, selectedMembers);
                break;
            case R.id.rl_upload_team_icon:
                showTakePhotoOperationDialog();
                break;
            case R.id.rl_switch_auth_method:
                // Forwards a tap on the whole row to the switch's own click handling.
                mBinding.switchAuthMethod.performClick();
                break;
            case R.id.switch_auth_method:
                mBinding.switchAuthMethod.setOn(!mBinding.switchAuthMethod.isOn(), true);
                break;
        }
    }

    private void onCreateTeamResult(String o, Throwable throwable) throws Exception {
        // Enabled again on both outcomes so a failed create can be retried.
        mBinding.btnCreateTeam.setEnabled(true);
        if (throwable != null) {
            throwable.printStackTrace();
            toast(throwable.getMessage());
        } else {
            // The family resync is not bound to the lifecycle, so it keeps running after finish();
            // its errors are only printed.
            FamilyModel.Instance().syncMyFamilyFromServer().subscribe(info -> {
            }, Throwable::printStackTrace);
            finish();
        }
    }

    @Override
    public void onUploadSuccess(String downloadUrl) {
        // Stored so a later create sends the uploaded icon instead of the default.
        avatarUrl = downloadUrl;
        GlideApp.with(this).load(downloadUrl).dontAnimate().into(mBinding.ivTeamIcon);
    }
}
