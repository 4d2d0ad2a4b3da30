/*
 * Edits a room's name, topic, password, category tag and three switches, then submits only what
 * changed. onCreate reads the RoomInfo passed by start, fills the fields, and asks the presenter
 * for the tag list and the room info; the presenter answers through onTabsLoaded,
 * onRoomInfoLoaded, onSaveSuccess and onSaveError. The save button runs saveSettings, which
 * compares the text fields with the RoomInfo from the intent and the switches with
 * AvRoomDataManager's current room, then calls the owner or the admin update. The topic row opens
 * RoomTitleEditActivity, whose result comes back in onActivityResult under request code 9999.
 */
package com.minevo.doudou.avroom.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.donkingliang.labels.LabelsView;
import com.minevo.doudou.R;
import com.minevo.doudou.avroom.presenter.RoomSettingPresenter;
import com.minevo.doudou.avroom.view.RoomDialogView;
import com.minevo.doudou.base.BaseMvpActivity;
import com.minevo.doudou.common.widget.dialog.CommonDialog;
import com.minevo.doudou.databinding.RoomSettingBinding;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.auth.event.KickOutEvent;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.manager.RtcEngineManager;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.room.bean.RoomSettingTabInfo;
import com.minevo.xchat_android_library.base.annotation.PresenterBinding;
import com.minevo.xchat_android_library.utils.CollectionUtils;
import com.minevo.xchat_android_library.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p> 房间设置界面 </p>
 *
 */
@PresenterBinding(RoomSettingPresenter.class)
public class RoomSettingActivity extends BaseMvpActivity<RoomDialogView, RoomSettingPresenter>
        implements View.OnClickListener, LabelsView.OnLabelClickListener, RoomDialogView {

    //类别标签
    private List<String> labelNames;

    private EditText nameEdit;
    private TextView topicEdit;
    private EditText pwdEdit;
    private LabelsView labelsView;
    private RelativeLayout managerLayout;
    private RelativeLayout blackLayout;
    private LinearLayout labelLayout;
    /**
     * Data binding for activity_room_setting; the switches and the leave-mode row are reached
     * through it, and the other views through findViewById in initViews.
     */
    private RoomSettingBinding binding;

    /**
     * Room passed in by start; onCreate reads its uid and saveSettings compares the texts and the
     * tag against it, so start must supply it.
     */
    private RoomInfo roomInfo;
    /**
     * The room the user is in now, read again from AvRoomDataManager in saveSettings and onClick;
     * the switch states are compared with this object, not with roomInfo.
     */
    private RoomInfo currentRoomInfo;
    /**
     * Tag text chosen in the label list, starting as roomInfo's tag or the empty string; it is
     * never null after initViews.
     */
    private String roomTag;
    private List<RoomSettingTabInfo> tabInfos;
    /**
     * Tab picked in the label list; its id replaces the current room's tagId as the type sent on
     * save.
     */
    private RoomSettingTabInfo selectedTab;

    /**
     * The RoomInfo travels as a Parcelable under the key "roomInfo", which onCreate reads back.
     */
    public static void start(Context context, RoomInfo roomInfo) {
        Intent intent = new Intent(context, RoomSettingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("roomInfo", roomInfo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // binding must exist before initViews, which reads the switches and the leave-mode row
        // from it.
        binding =
                DataBindingUtil.setContentView(this, R.layout.activity_room_setting);
        initTitleBar(getString(R.string.room_setting));
        roomInfo = getIntent().getParcelableExtra("roomInfo");
        currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        initViews();
        //加载标签列表
        getMvpPresenter().loadTabs();
        //获取房间信息
        getMvpPresenter().loadRoomInfo(roomInfo.getUid());


        // The manager-list row shows only for the owner, checked against the logged-in uid; the
        // leave-mode row in initViews uses the no-argument isRoomOwner instead.
        if (!AvRoomDataManager.get().isRoomOwner(
                String.valueOf(AuthModel.get().getCurrentUid()))) {
            managerLayout.setVisibility(View.GONE);
        } else {
            managerLayout.setVisibility(View.VISIBLE);
        }
        labelsView.setOnLabelClickListener(this);
        // Registered so that onKickedOutEvent can close the screen; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Does nothing when there is no input method manager or none is active.
     */
    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    private void initViews() {
        nameEdit = findViewById(R.id.name_edit);
        topicEdit = findViewById(R.id.topic_edit);
        pwdEdit = findViewById(R.id.pwd_edit);
        labelsView = findViewById(R.id.labels_view);
        managerLayout = findViewById(R.id.manager_layout);
        blackLayout = findViewById(R.id.black_layout);
        labelLayout = findViewById(R.id.label_layout);
        managerLayout.setOnClickListener(this);
        blackLayout.setOnClickListener(this);
        topicEdit.setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);

        // Fields are filled only when a RoomInfo arrived; an audio quality of 2 turns the switch
        // on, and any other value leaves it off.
        if (roomInfo != null) {
            nameEdit.setText(roomInfo.getTitle());
            pwdEdit.setText(roomInfo.getRoomPwd());
            roomTag = roomInfo.getRoomTag();
            // 房间音质   1->普通 2->高品质
            binding.audioQualitySwitch.setChecked(roomInfo.getAudioQuality() == 2);
            binding.leaveModeSwitch.setChecked(roomInfo.isLeaveMode());
            if (!TextUtils.isEmpty(roomInfo.getRoomDesc())) {
                topicEdit.setText(roomInfo.getRoomDesc());
            }
        }

        // Keeps roomTag non-null so that saveSettings can call equals on it.
        if (roomTag == null) {
            roomTag = "";
        }

        if (AvRoomDataManager.get().isRoomOwner()) {
            binding.leaveModeLayout.setVisibility(View.VISIBLE);
        }

        // The listeners are attached after the initial setChecked calls above, so filling in the
        // switches does not open the confirmation dialogs.
        binding.audioQualitySwitch.setOnCheckedChangeListener(
                (buttonView, isChecked) -> onAudioQualityChanged(buttonView, isChecked));
        binding.animationEffectSwitch.setOnCheckedChangeListener(
                (buttonView, isChecked) -> onAnimationEffectChanged(buttonView, isChecked));
    }

    /**
     * In KTV mode the toggle is reverted and nothing else happens. Turning it on asks for
     * confirmation, where Cancel sets it back off and OK keeps it on; turning it off needs no
     * confirmation.
     */
    private void onAudioQualityChanged(CompoundButton buttonView, boolean isChecked) {
        if (RtcEngineManager.get().isOpenKtv()) {
            ToastUtils.show("KTV模式下暂时不支持切换音质哦~~");
            binding.audioQualitySwitch.setChecked(!isChecked);
            return;
        }
        if (isChecked) {
            getDialogManager().showOkCancelDialog("提示",
                                                   new SpannableString(
                                                           "开启高品质音效效果将导致声音较大延迟，请慎重选择"),
                                                   "确定", "取消",
                                                   new CommonDialog.DialogCallback() {
                                                       @Override
                                                       public void onCancel() {
                                                           binding.audioQualitySwitch.setChecked(
                                                                   false
                                                           );
                                                       }

                                                       @Override
                                                       public void onOk() {
                                                           binding.audioQualitySwitch.setChecked(
                                                                   true);
                                                       }
                                                   });
        }

    }

    /**
     * Mirrors onAudioQualityChanged for gift animations: only turning it off asks for
     * confirmation, where Cancel restores it and OK keeps it off; turning it on is accepted
     * silently.
     */
    private void onAnimationEffectChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            getDialogManager().showOkCancelDialog("提示",
                                                   new SpannableString(
                                                           "关闭后将看不到礼物特效，运作更加流畅，是否确认关闭礼物特效"),
                                                   "确定", "取消",
                                                   new CommonDialog.DialogCallback() {
                                                       @Override
                                                       public void onCancel() {
                                                           binding.animationEffectSwitch.setChecked(
                                                                   true);
                                                       }

                                                       @Override
                                                       public void onOk() {
                                                           binding.animationEffectSwitch.setChecked(
                                                                   false
                                                           );
                                                       }
                                                   });
        }
    }

    /**
     * Each text becomes null when it equals roomInfo's value, so null tells the presenter the
     * field is unchanged; for example, an untouched name and a password edited from "12" to "1234"
     * send title null and password "1234".
     */
    private void saveSettings() {

        String title = nameEdit.getText()
                               .toString()
                               .equals(roomInfo.getTitle()) ? null :
                nameEdit.getText().toString();

        String desc = topicEdit.getText().toString().equals(roomInfo.getRoomDesc()) ? null :
                topicEdit.getText().toString();

        String password = pwdEdit.getText()
                                 .toString()
                                 .equals(roomInfo.getRoomPwd()) ? null :
                pwdEdit.getText().toString();

        // The tag follows the same rule, with null meaning unchanged.
        String tag = roomTag.equals(roomInfo.getRoomTag()) ? null : this.roomTag;

        // Read again because the current room can change while this screen is open; with no
        // current room the method returns without a message.
        currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (currentRoomInfo == null) {
            return;
        }

        //没有改动，不需要提交
        if (title == null && desc == null && password == null && tag == null
                && binding.leaveModeSwitch.isChecked() == currentRoomInfo.isLeaveMode()
                && binding.animationEffectSwitch.isChecked() == currentRoomInfo.isHasAnimationEffect()
                && binding.audioQualitySwitch.isChecked() == (currentRoomInfo.getAudioQuality() == 2)) {
            // Reached only when all four texts are null and all three switches match
            // currentRoomInfo; a single differing switch still sends the request.
            toast("暂无更改");
            return;
        }
        //收起键盘
        hideKeyboard(nameEdit);
        // The progress dialog is dismissed in onSaveSuccess or onSaveError.
        getDialogManager().showProgressDialog(this, "请稍后...");
        // The category id defaults to the current room's tagId and is replaced only when a label
        // was tapped while the tabs were loaded.
        int type = currentRoomInfo.tagId;
        if (selectedTab != null) {
            type = selectedTab.getId();
        }
        // Owners also send leave mode, while admins go through updateByAdmin with the room's uid
        // and no leave-mode value; both send audio quality as 2 when the switch is on and 1 when
        // it is off.
        if (AvRoomDataManager.get().isRoomOwner()) {
            getMvpPresenter().updateRoomInfo(title, desc, currentRoomInfo.getIntroduction(),
                                         password, tag, type,
                                         binding.animationEffectSwitch.isChecked(),
                                         binding.leaveModeSwitch.isChecked(),
                                         binding.audioQualitySwitch.isChecked() ? 2 : 1);
        } else if (AvRoomDataManager.get().isRoomAdmin()) {
            getMvpPresenter().updateByAdmin(currentRoomInfo.getUid(), title, desc,
                                                  currentRoomInfo.getIntroduction(), password,
                                                  tag, type,
                                                  binding.animationEffectSwitch.isChecked(),
                                                  binding.audioQualitySwitch.isChecked() ? 2 : 1);
        }

    }

    /**
     * Keeps the tapped label's text as roomTag and, if tabs are loaded, the tab at the same
     * position; this relies on onTabsLoaded having built the labels from tabInfos in order.
     */
    @Override
    public void onLabelClick(View label, String tag, int position) {
        if (!CollectionUtils.isEmpty(tabInfos)) {
            selectedTab = tabInfos.get(position);
        }
        this.roomTag = tag;
        labelsView.setSelects(position);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id.
        int i = v.getId();
        if (i == R.id.manager_layout) {
            RoomManagerListActivity.start(this);
        } else if (i == R.id.black_layout) {
            RoomBlackListActivity.start(this);
        } else if (i == R.id.topic_edit) {

            // Falls back to the data manager's current room and opens the editor only if one
            // exists, passing the room description and introduction as its two texts.
            if (currentRoomInfo == null) {
                currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            }
            if (currentRoomInfo != null) {
                RoomTitleEditActivity.start(this,
                                                   currentRoomInfo.getRoomDesc(),
                                                   currentRoomInfo.getIntroduction());
            }
        } else if (i == R.id.tv_save) {
            saveSettings();
        }
    }

    /**
     * Presenter callback: hides the label section when the list is null or empty, otherwise shows
     * one label per tab name and preselects the label that matches roomInfo's tag text.
     */
    @Override
    public void onTabsLoaded(List<RoomSettingTabInfo> tabInfos) {

        this.tabInfos = tabInfos;
        if (CollectionUtils.isEmpty(this.tabInfos)) {
            labelLayout.setVisibility(View.GONE);
            return;
        }
        labelLayout.setVisibility(View.VISIBLE);
        labelNames = new ArrayList<>();
        for (RoomSettingTabInfo tabInfo : this.tabInfos) {
            labelNames.add(tabInfo.getName());
        }
        labelsView.setLabels((ArrayList) labelNames);

        if (roomInfo != null && !TextUtils.isEmpty(roomInfo.getRoomTag())) {
            // Matching is by name, so with duplicate names the first one is selected; selectedTab
            // stays null until the user taps a label, which leaves the type at tagId on save.
            if (labelNames.contains(roomInfo.getRoomTag())) {
                labelsView.setSelects(labelNames.indexOf(roomInfo.getRoomTag()));
            }
        }
    }

    @Override
    public void showMessage(String msg) {
        toast(msg);
    }

    /**
     * After a save, follow-up presenter calls run only for switches that differ from
     * currentRoomInfo: animation only when the returned room has it off, and audio quality
     * whenever it changed; then the dialog closes and the screen finishes.
     */
    @Override
    public void onSaveSuccess(RoomInfo roomInfo) {
        if (binding.animationEffectSwitch.isChecked() != currentRoomInfo.isHasAnimationEffect()) {
            if (!roomInfo.isHasAnimationEffect()) {
                getMvpPresenter().updateAnimationEffect(roomInfo);
            }
        }

        if (binding.audioQualitySwitch.isChecked() != (currentRoomInfo.getAudioQuality() == 2)) {
            getMvpPresenter().updateAudioQuality(roomInfo);
        }
        getDialogManager().dismissDialog();
        finish();
    }

    /**
     * Syncs only the animation switch with the loaded room; the other fields keep their values
     * from the intent.
     */
    @Override
    public void onRoomInfoLoaded(RoomInfo roomInfo) {
        binding.animationEffectSwitch.setChecked(roomInfo.isHasAnimationEffect());
    }

    @Override
    public void onSaveError(String msg) {
        getDialogManager().dismissDialog();
        toast(msg);
    }

    /**
     * Runs on the main thread, so finish is called from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKickedOutEvent(KickOutEvent event) {
        finish();
    }


    /**
     * Result of RoomTitleEditActivity (request code 9999), which sets RESULT_OK only after its own
     * update succeeded; only room_desc is shown here. Because saveSettings compares against
     * roomInfo, a returned description that differs from the one at launch counts as a change on
     * save.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9999 && resultCode == Activity.RESULT_OK && data != null) {
            String topic = data.getStringExtra("room_desc");
            topicEdit.setText(topic);
        }
    }

}
