/*
 * Edits two room texts and saves them directly through RoomSettingModel, then returns the saved
 * values to the caller. start launches it for a result with request code 9999 and passes both
 * texts as extras, which init places in the edit fields. The title bar's finish action trims both
 * texts and calls saveRoomInfo. The activity itself is the BiConsumer passed to subscribe, so the
 * model's result arrives in accept, and onSaveResult then returns the new values with RESULT_OK.
 * Subscriptions are collected in a CompositeDisposable that onDestroy disposes.
 */
package com.minevo.doudou.avroom.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseBindingActivity;
import com.minevo.doudou.base.TitleBar;
import com.minevo.doudou.common.widget.dialog.CommonDialog;
import com.minevo.doudou.databinding.RoomTitleEditBinding;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.room.model.RoomSettingModel;
import com.minevo.xchat_android_library.annotation.FragmentLayout;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;

@FragmentLayout(R.layout.activity_room_title_edit)
public class RoomTitleEditActivity extends
        BaseBindingActivity<RoomTitleEditBinding> implements BiConsumer {

    /**
     * Holds the save subscriptions so onDestroy can cancel any that are still running.
     */
    private CompositeDisposable disposables;
    private CommonDialog dialogManager;

    /**
     * Shows the title length against 15; for example, 7 characters show "7/15".
     */
    private TextWatcher titleWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            mBinding.titleCount.setText(s.length() + "/15");
        }
    };
    /**
     * Shows the description length against 300, for example "120/300".
     */
    private TextWatcher descWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            mBinding.descCount.setText(s.length() + "/300");
        }
    };

    /**
     * @param activity    上层页面
     * @param title       编辑框标题内容
     * @param description 编辑框副标题内容
     */

    public static void start(Activity activity, String title, String description) {
        // Request code 9999 is the value RoomSettingActivity.onActivityResult checks for.
        Intent intent = new Intent(activity, RoomTitleEditActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("desc", description);
        activity.startActivityForResult(intent, 9999);
    }

    @Override
    protected void init() {
        initTitleBar(
                getResources().getString(R.string.title_room_title_edit));
        mBinding.setClick(this);
        mBinding.titleEdit.addTextChangedListener(titleWatcher);
        mBinding.descEdit.addTextChangedListener(descWatcher);

        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String desc = intent.getStringExtra("desc");

        // setText fires the watchers registered above, so the counters show the starting lengths.
        mBinding.titleEdit.setText(title);
        mBinding.descEdit.setText(desc);

        disposables = new CompositeDisposable();
        dialogManager = new CommonDialog(this);

        mBinding.titleBar.setActionTextColor(
                getResources().getColor(R.color.colorAccent));
        mBinding.titleBar.addAction(new TitleBar.TextAction(
                getResources().getString(R.string.label_finish)) {
            @Override
            public void performAction(View view) {
                // Both texts are trimmed before validation, so input made only of whitespace
                // counts as empty.
                String title = mBinding.titleEdit.getText()
                                                       .toString()
                                                       .trim();
                String desc = mBinding.descEdit.getText()
                                                     .toString()
                                                     .trim();
                saveRoomInfo(title, desc);

            }
        });
    }

    /**
     * An empty title or description stops with a toast, and with no current room the method
     * returns silently. Owners and admins go through different model calls, and both resend the
     * room's current name, password, tag, tagId, animation and audio values alongside the new
     * texts. For a user who is neither, no progress dialog appears and nothing is sent.
     */
    private void saveRoomInfo(String title, String desc) {

        if (TextUtils.isEmpty(title)) {
            Toast.makeText(this, "主题不能为空", Toast.LENGTH_SHORT)
                 .show();
            return;
        }
        if (TextUtils.isEmpty(desc)) {
            Toast.makeText(this, "介绍不能为空", Toast.LENGTH_SHORT)
                 .show();
            return;
        }

        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }

        RoomSettingModel model = new RoomSettingModel();
        long uid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();
        if (AvRoomDataManager.get().isRoomOwner()) {
            dialogManager.showProgressDialog(this);
            // Subscribing with this routes the outcome to accept, and the disposable is kept for
            // onDestroy.
            Disposable disposable = model.updateRoomInfo(
                    roomInfo.title, title,
                    desc,
                    roomInfo.roomPwd,
                    roomInfo.getRoomTag(),
                    roomInfo.tagId, uid,
                    ticket,
                    roomInfo.isHasAnimationEffect(), roomInfo.isLeaveMode(),
                    roomInfo.getAudioQuality())
                                             .subscribe(this);
            disposables.add(disposable);
        } else if (AvRoomDataManager.get().isRoomAdmin()) {
            dialogManager.showProgressDialog(this);
            Disposable disposable = model.updateByAdmin(roomInfo.getUid(),
                                                        roomInfo.title, title, desc,
                                                        roomInfo.roomPwd,
                                                        roomInfo.getRoomTag(),
                                                        roomInfo.tagId, uid, ticket,
                                                        roomInfo.isHasAnimationEffect(),
                                                        roomInfo.getAudioQuality())
                                             .subscribe(this);
            disposables.add(disposable);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    /**
     * Casts the first argument to RoomInfo and the second to Throwable and hands both to
     * onSaveResult.
     */
    @Override
    public void accept(Object o, Object o2) throws Exception {
        onSaveResult((RoomInfo) o, (Throwable) o2);
    }

    /**
     * Dismisses the progress dialog first. On failure a toast shows and the screen stays open for
     * another try; on success the returned room's introduction and description go back as
     * "introduction" and "room_desc" before the screen finishes.
     */
    public void onSaveResult(RoomInfo roomInfo, Throwable throwable)
            throws Exception {
        dialogManager.dismissDialog();
        if (throwable != null) {
            Toast.makeText(this, "设置失败", Toast.LENGTH_SHORT)
                 .show();
        } else {
            Intent intent = new Intent();
            intent.putExtra("introduction", roomInfo.getIntroduction());
            intent.putExtra("room_desc", roomInfo.getRoomDesc());
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Closes any open dialog and disposes pending saves, so results that arrive later are not
     * delivered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dialogManager.dismissDialog();
        disposables.dispose();
    }

}
