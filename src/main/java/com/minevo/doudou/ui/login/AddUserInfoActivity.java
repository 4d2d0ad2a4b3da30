/*
 * Collects nickname, birthday, gender and avatar from a newly registered user and submits them to
 * complete the profile. When a third-party login account exists, its data supplies the defaults:
 * its icon, its name cut to 15 characters, and a fixed birthday. A picture taken with the camera
 * or picked from the gallery is compressed, uploaded on save, and its URL is sent with the
 * profile; without one, the third-party icon or an earlier uploaded URL is used. The submit result
 * arrives as an EventBus event, which closes the screen on success or shows the error.
 */
package com.minevo.doudou.ui.login;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;

import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.minevo.doudou.R;
import com.minevo.doudou.common.permission.PermissionActivity;
import com.minevo.doudou.databinding.ProfileEditBinding;
import com.minevo.doudou.ui.image.ImageLoader;
import com.minevo.xchat_android_library.widget.OperationItem;
import com.minevo.doudou.utils.NickFilter;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.auth.entity.ThirdUserInfo;
import com.minevo.xchat_android_core.file.FileModel;
import com.minevo.xchat_android_core.linked.LinkedModel;
import com.minevo.xchat_android_core.linked.bean.LinkedInfo;
import com.minevo.xchat_android_core.statistic.StatUtil;
import com.minevo.xchat_android_core.statistic.StatisticManager;
import com.minevo.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_core.user.event.CurrentUserInfoCompleteFailEvent;
import com.minevo.xchat_android_library.utils.StringUtils;
import com.minevo.xchat_android_library.utils.file.CacheFileUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 补全用户信息界面，用于用户第一次注册时候调用的一个界面。
 */
public class AddUserInfoActivity extends TakePhotoActivity implements DatePickerDialog.OnDateSetListener, View.OnClickListener {
    private ProfileEditBinding binding;
    /**
     * Third-party avatar URL; when set, it is used whenever no new picture was taken and it
     * overrides avatarPath.
     */
    private String thirdUserIcon;
    /**
     * Avatar URL sent on submit, set either from thirdUserIcon or from a finished upload.
     */
    private String avatarPath;
    private String pictureName;
    private File pictureFile;
    /**
     * Compressed output of the last camera or gallery pick; when it is non-null, saving uploads it
     * instead of using any existing URL.
     */
    private File compressedFile;
    private String defaultBirthTimestamp = "757353600000";
    private DatePickerDialog datePickerDialog;
    private String birthday;
    private int gender;


    /**
     * The value put here under the key gender is read back in initDatePicker, defaulting to 0, and
     * sent with the profile.
     */
    public static void start(Context context, int gender) {
        Intent intent = new Intent(context, AddUserInfoActivity.class);
        intent.putExtra("gender", gender);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_addinfo2);
        binding.setClickListener(this);
        initTitleBar("填写资料");
        setSwipeBackEnable(false);
        //设置默认头像和昵称

        fillThirdUserInfo();
        initDatePicker();
        // Registration here is paired with unregister in onDestroy, so the completion events below
        // reach only a live screen.
        EventBus.getDefault().register(this);
    }

    private void fillThirdUserInfo() {
        ThirdUserInfo thirdUserInfo = AuthModel.get().getThirdUserInfo();
        if (thirdUserInfo != null) {
            // 第三方登录头像
            thirdUserIcon = thirdUserInfo.getUserIcon();

            //生日默认1994-1-1
            birthday = TimeUtil.getDateTimeString(Long.valueOf(defaultBirthTimestamp), "yyyy-MM-dd");
            // Without third-party info, the birthday label and nickname stay empty, and saving
            // stops with the empty-birthday message until a date is picked.
            binding.label.setText(birthday);
            String userName = thirdUserInfo.getUserName();
            // A name longer than 15 characters keeps only its first 15; for example, a
            // 20-character name loses its last 5.
            if (!StringUtil.isEmpty(userName) && userName.length() > 15) {
                binding.signature.setText(userName.substring(0, 15));
            } else {
                binding.signature.setText(userName);
            }
            ImageLoader.loadUserHead(this, thirdUserIcon, binding.avatar);
        }
    }

    private void initDatePicker() {
        gender = getIntent().getIntExtra("gender", 0);
        // The picker opens on year 2000 with month index 6, which the 0-based month makes July 1.
        datePickerDialog = new DatePickerDialog(AddUserInfoActivity.this, this, 2000, 6, 1);
        try {
            // Dates before 1970-01-01 cannot be picked.
            datePickerDialog.getDatePicker().setMinDate(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE).parse("1970-01-01").getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ok_btn:
                // Newlines are stripped only for this empty check; submitUserInfo rereads the
                // field and passes it through NickFilter instead.
                String nick = binding.signature.getText().toString().trim().replaceAll("\\n", "");
                String birth = binding.label.getText().toString();
                if (nick.trim().isEmpty()) {
                    Snackbar.make(binding.getRoot(), "昵称不能为空！", Snackbar.LENGTH_SHORT).show();
                    return;
                } else if (birth.trim().isEmpty()) {
                    Snackbar.make(binding.getRoot(), "生日不能为空！", Snackbar.LENGTH_SHORT).show();
                    return;
                } else {
                    // A new picture is uploaded first, and submission continues in
                    // onUploadSuccess; otherwise the third-party icon wins over an earlier
                    // avatarPath, and with neither the user is asked for a picture.
                    if (compressedFile != null) {
                        getDialogManager().showProgressDialog(this, "正在上传请稍后...");
                        FileModel.get().uploadFile(compressedFile.getAbsolutePath())
                                .compose(this.bindToLifecycle())
                                .doOnError(throwable -> {
                                    onUploadError(throwable);
                                })
                                .subscribe(this::onUploadSuccess, throwable -> {
                                });
                    } else {
                        // 如果没有修改头像则使用第三方的图片链接
                        if (thirdUserIcon != null) {
                            this.avatarPath = thirdUserIcon;
                            submitUserInfo();
                        } else if (!StringUtils.isEmpty(avatarPath)) {
                            submitUserInfo();
                        } else {
                            Snackbar.make(binding.getRoot(), "请上传头像！", Snackbar.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case R.id.civ_avatar:
                // The camera option goes through the permission check first, while the gallery
                // option starts at once.
                OperationItem btnTakeCamera = new OperationItem("拍照上传",
                        this::requestCameraPermission);
                OperationItem btnPickPhoto = new OperationItem("本地相册",
                        this::pickFromGallery);
                List<OperationItem> popBtns = new ArrayList<>();
                popBtns.add(btnTakeCamera);
                popBtns.add(btnPickPhoto);
                getDialogManager().showCommonPopupDialog(popBtns, "取消", false);
                break;
            case R.id.tv_birth:
                // Tapping the birthday row toggles the picker, so a second tap closes it.
                if (datePickerDialog.isShowing()) {
                    datePickerDialog.dismiss();
                } else {
                    datePickerDialog.show();
                }
                break;
        }
    }

    private void onUploadError(Throwable throwable) throws Exception {
        onUploadFail();
    }


    private void pickFromGallery() {
        // 创建目录，调用裁剪功能
        File file = CacheFileUtils.getCacheFile(this, "picture_" + System.currentTimeMillis() + ".jpg");
        // The cache directory is created when missing so the crop output file can be written.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri imageUri = Uri.fromFile(file);

        // Gallery picks are compressed with a default-built config and cropped by the library's
        // own crop screen; the result arrives in takeSuccess.
        CompressConfig config = new CompressConfig.Builder().create();
        getTakePhoto().onEnableCompress(config, true);

        CropOptions cropOptions = new CropOptions.Builder()
                .setWithOwnCrop(true)
                .create();
        getTakePhoto().onPickFromGalleryWithCrop(imageUri, cropOptions);

    }


    private void submitUserInfo() {
        StatUtil.onEvent("login_information_click", "资料完善成功_完善资料的保存按钮");
        // NickFilter applies to the submitted nick only, not to the text shown in the field.
        String nick = NickFilter.filter(binding.signature.getText().toString());
        String birth = binding.label.getText().toString();
        // A fresh UserInfo carries only uid, birthday, nick, avatar and gender, not the other
        // fields of the cached user.
        UserInfo cacheLoginUserInfo = new UserInfo();
        cacheLoginUserInfo.setUid(AuthModel.get().getCurrentUid());
        cacheLoginUserInfo.setBirthStr(birth);
        cacheLoginUserInfo.setNick(nick);
        cacheLoginUserInfo.setAvatar(avatarPath);
        cacheLoginUserInfo.setGender(gender);
        getDialogManager().showProgressDialog(this, "请稍后...");
        // The link fields default to empty strings and are filled only when LinkedModel holds link
        // info; the same three values go into the statistics event below.
        String channel = "";
        String shareUid = "";
        String roomuid = "";
        LinkedInfo linkedInfo = LinkedModel.get().getLinkedInfo();
        if (linkedInfo != null) {
            channel = linkedInfo.getChannel();
            roomuid = linkedInfo.getRoomUid();
            shareUid = linkedInfo.getUid();
        }
        // No result is returned here; it arrives through the EventBus handlers, which dismiss the
        // progress dialog shown above.
        UserModel.get().requestCompleteUserInfo(cacheLoginUserInfo, channel, shareUid, roomuid, binding.nickname.getText().toString());

        Map<String, String> equipMap = new HashMap<>(3);
        equipMap.put("shareChannel", channel);
        equipMap.put("shareUid", shareUid);
        equipMap.put("roomUid", roomuid);
        StatisticManager.Instance().onEvent(this, StatisticsProtocol.Event.EVENT_COMPLETE, "补全", equipMap);
    }

    private void requestCameraPermission() {
        // Camera, write storage and read storage must all be granted before permissionCallback
        // runs.
        this.checkPermission(permissionCallback, R.string.ask_camera,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    PermissionActivity.PermissionCallback permissionCallback = new PermissionActivity.PermissionCallback() {
        @Override
        public void superPermission() {
            // 创建目录，调用裁剪功能
            pictureName = "picture_" + System.currentTimeMillis() + ".jpg";
            pictureFile = CacheFileUtils.getCacheFile(AddUserInfoActivity.this, pictureName);
            if (!pictureFile.getParentFile().exists()) {
                pictureFile.getParentFile().mkdirs();
            }
            Uri imageUri = Uri.fromFile(pictureFile);

            // Camera shots use the default compress config and are not cropped, unlike gallery
            // picks.
            getTakePhoto().onEnableCompress(CompressConfig.ofDefaultConfig(), true);
            getTakePhoto().onPickFromCapture(imageUri);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        com.minevo.xchat_android_library.utils.log.LogUtils.info(this, "PictureTaskerAct.onActivityResult, resultCode = " + resultCode);
        // super runs first and receives every result; a cancelled or failed result is then logged
        // and ignored before any request code is checked.
        if (resultCode != RESULT_OK) {
            com.minevo.xchat_android_library.utils.log.LogUtils.error(this, "return is not ok,resultCode=%d", resultCode);
            return;
        }
        switch (requestCode) {
            case 1:
                break;
            // Request code 2 copies a returned contentNick extra into the nickname field; a
            // missing Intent is ignored.
            case 2:
                if (data == null) {
                    return;
                } else {
                    String contentNick = data.getStringExtra("contentNick");
                    binding.signature.setText(contentNick);
                }
                break;

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        datePickerDialog = null;
    }

    public void onUploadSuccess(String url) {
        Log.d("AddUserInfoActivity", "onUpload: 这是添加用户更改上传");
        // compressedFile stays set after the upload, so saving again uploads the same file again.
        avatarPath = url;
        getDialogManager().dismissDialog();
        ImageLoader.loadThumbnail(this, url, binding.avatar);
        submitUserInfo();
    }

    public void onUploadFail() {
        toast("上传失败");
        getDialogManager().dismissDialog();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoComplete(UserInfo cacheLoginUserInfo) {
        // Success only closes this screen, after the progress dialog from submitUserInfo is
        // dismissed.
        getDialogManager().dismissDialog();
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoCompleteFaith(CurrentUserInfoCompleteFailEvent event) {
        getDialogManager().dismissDialog();
        // On failure the screen stays open, so the user can change the data and save again.
        toast(event.errorMsg);
        LogUtil.i("dev", "onCurrentUserInfoCompleteFaith......................................");
    }


    @Override
    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
        // DatePicker months are 0-based, so 1 is added, and month and day are zero-padded to two
        // digits; for example, 1995, 0, 5 becomes 1995-01-05.
        i1 = i1 + 1;
        String m, d;
        if (i1 < 10) {
            m = "0" + i1;
        } else {
            m = String.valueOf(i1);
        }
        if (i2 < 10) {
            d = "0" + i2;
        } else {
            d = String.valueOf(i2);
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        String date = String.valueOf(i)
                + "-"
                + m + "-"
                + d;

        try {
            // The string is parsed back at midnight in the default time zone to measure the
            // milliseconds elapsed up to now.
            Date time = simpleDateFormat.parse(date);
            long l = System.currentTimeMillis() - time.getTime();
            int maxAge = 18;
            // 6574 days in milliseconds
            if (l < 567993600000L) {
                toast("必须大于" + maxAge + "周岁");
                return;
            }

        } catch (Exception e) {
            // A parse failure also returns early and leaves the label unchanged.
            e.printStackTrace();
            return;
        }

        binding.label.setText(date);
    }

    @Override
    public void takeSuccess(TResult result) {
        // Both camera and gallery results land here; only the compressed path is kept, and the
        // default head drawable is also passed to ImageLoader.
        compressedFile = new File(result.getImage().getCompressPath());
        ImageLoader.loadFile(this, compressedFile, binding.avatar, R.drawable.default_user_head);
    }

    @Override
    public void takeFail(TResult result, String msg) {
        toast(msg);
    }
}
