/*
 * Lets a user edit their profile (avatar, up to eight album photos, nickname, description and
 * birthday) and opens audio recording. The profile is read from UserModel's cache at start and
 * redrawn by bindUserInfo when an EventBus UserInfo for the same uid arrives or an update request
 * returns. Images come from TakePhoto by camera or gallery and are uploaded by FileModel in
 * takeSuccess. onImagePicked then sends the uploaded value to an avatar update or an album add,
 * depending on pickingAvatar, which is set when the menu opens. Drag reordering of the album is
 * saved only in onDestroy.
 */
package com.minevo.doudou.ui.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.minevo.doudou.R;
import com.minevo.doudou.UserProfileLauncher;
import com.minevo.doudou.audio.AudioRecordActivity;
import com.minevo.doudou.common.permission.PermissionActivity;
import com.minevo.doudou.ui.image.ImageLoader;
import com.minevo.xchat_android_library.widget.OperationItem;
import com.minevo.doudou.ui.widget.SquareImageView;
import com.minevo.doudou.utils.NickFilter;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.file.FileModel;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_core.user.bean.UserPhoto;
import com.minevo.xchat_android_library.utils.CollectionUtils;
import com.minevo.xchat_android_library.utils.StringUtils;
import com.minevo.xchat_android_library.utils.TimeUtils;
import com.minevo.xchat_android_library.utils.ToastUtils;
import com.minevo.xchat_android_library.utils.file.CacheFileUtils;
import com.minevo.xchat_android_library.utils.log.LogUtils;

import io.realm.RealmList;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户信息修改
 */
public class UserInfoModifyActivity extends TakePhotoActivity implements DatePickerDialog.OnDateSetListener, View.OnClickListener {

    @BindView(R.id.civ_avatar)
    SquareImageView civAvatar;
    /**
     * 个人相册
     */
    @BindView(R.id.rv_photos)
    RecyclerView rvPhotos;
    @BindView(R.id.tv_photo_hint)
    TextView tvPhotoHint;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_birth)
    TextView tvBirth;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    /**
     * Last profile known for userId; it stays null until the cache or an event supplies it, which
     * is why bindUserInfo and onClick check it.
     */
    private UserInfo userInfo;
    /**
     * Uid from the launching Intent's "userId" extra, 0 if absent; onCurrentUserInfoUpdate ignores
     * events for any other uid.
     */
    private long userId;

    /**
     * Created once in initViews and reused; onClick resets its date before each show when a
     * profile is loaded.
     */
    private DatePickerDialog birthDialog;
    /**
     * yyyy-MM-dd text of the stored birth, set by bindUserInfo.
     */
    private String birthStr;

    private UserPhotoAdapter photoAdapter;
    /**
     * 是否显示了添加按钮
     */
    private boolean hasAddButton;

    /**
     * 个人相册数量变化时需同步更新此回调
     */
    private PhotoItemTouchCallback itemTouchCallback;
    /**
     * 个人相册UI排序是否发生变化
     */
    private boolean photoOrderChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_modify);
        // Views must be bound before initViews and bindUserInfo touch them.
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so profile events reach
        // onCurrentUserInfoUpdate while the screen exists.
        EventBus.getDefault().register(this);
        userId = getIntent().getLongExtra("userId", 0);
        // May be null when the profile is not cached; the fields then stay unfilled until
        // onCurrentUserInfoUpdate supplies one.
        userInfo = UserModel.get().getCacheUserInfoByUid(userId);
        initTitleBar("编辑");
        // initViews must run before bindUserInfo, which uses photoAdapter and itemTouchCallback.
        initViews();
        if (userInfo != null) {
            bindUserInfo(userInfo);
        }
    }

    /**
     * Runs on the main thread for every posted UserInfo. A match on userId replaces the held
     * profile, redraws it and closes any progress dialog, such as the one takeSuccess opens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoUpdate(UserInfo userInfo) {
        if (userInfo.getUid() == userId) {
            this.userInfo = userInfo;
            bindUserInfo(this.userInfo);
            getDialogManager().dismissDialog();
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // DatePicker months are zero-based: picking 5 March 2001 gives month 2, which becomes 3
        // and then the padded text "2001-03-05".
        month++;
        String text = year + "-" + (month < 10 ? ("0" + month) : month) + "-" + (dayOfMonth < 10 ? ("0" + dayOfMonth) : dayOfMonth);
        SimpleDateFormat dateParse = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
        try {
            Date date = dateParse.parse(text);
            //未满18周岁不允许设置
            if (System.currentTimeMillis() - date.getTime() < 567993600000L) {
                toast("必须大于18周岁");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Sends a partial UserInfo holding only the current uid and the birth text. saveUserInfo
        // ignores the success value, so the shown birth changes only when bindUserInfo next runs.
        UserInfo userInfo = new UserInfo();
        userInfo.setUid(AuthModel.get().getCurrentUid());
        userInfo.setBirthStr(text);
        saveUserInfo(userInfo);
    }

    /**
     * Each field is set only when the profile has a value, so a blank value leaves the earlier
     * text in place. A birth of 0 counts as unset, and a gender other than 1 or 2 leaves tvSex
     * unchanged.
     */
    private void bindUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            if (!StringUtils.isEmpty(userInfo.getAvatar())) {
                ImageLoader.loadThumbnail(this, userInfo.getAvatar(), civAvatar);
            }
            if (!Objects.equals(userInfo.getBirth(), 0L)) {
                birthStr = TimeUtil.getDateTimeString(userInfo.getBirth(), "yyyy-MM-dd");
                tvBirth.setText(birthStr);
            }
            if (!StringUtils.isEmpty(userInfo.getNick())) {
                tvNick.setText(userInfo.getNick());
            }
            if (!StringUtils.isEmpty(userInfo.getUserDesc())) {
                tvDesc.setText(userInfo.getUserDesc());
            }
            if (userInfo.getGender() == 1) {
                tvSex.setText("男");
            } else if (userInfo.getGender() == 2) {
                tvSex.setText("女");
            }

            // The same list feeds the hint and the adapter, so hasAddButton here agrees with the
            // placeholder the adapter inserts.
            RealmList<UserPhoto> photos = userInfo.getPrivatePhoto();
            updatePhotoHint(photos);
            photoAdapter.setNewData(photos);
        }
    }

    /**
     * Eight is the album cap: with 7 photos the add button shows and the hint reports 7; with 8 it
     * is hidden. The flag goes to itemTouchCallback and is also kept for onPhotoChildClick and
     * onPhotoDeleted.
     */
    private void updatePhotoHint(RealmList<UserPhoto> photos) {
        hasAddButton = photos == null || photos.size() < 8;
        itemTouchCallback.setHasAddButton(hasAddButton);
        tvPhotoHint.setText(getString(R.string.delete_photo_hint, photos == null ? 0 : photos.size()));
    }

    private void initViews() {
        // Month 6 is zero-based, so the picker opens on 1 July 2000 unless a stored birth is
        // applied. The min date below blocks dates before 1970-01-01.
        birthDialog = new DatePickerDialog(this, this, 2000, 6, 1);
        try {
            birthDialog.getDatePicker().setMinDate(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE)
                    .parse("1970-01-01").getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // 个人相册初始化
        photoAdapter = new UserPhotoAdapter();
        itemTouchCallback = new PhotoItemTouchCallback(photoAdapter);
        itemTouchCallback.setMoveFlags(0);

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchCallback);
        itemTouchHelper.attachToRecyclerView(rvPhotos);
        // Dragging starts from the photo view on long press.
        photoAdapter.enableDragItem(itemTouchHelper, R.id.iv_user_photo, true);
        photoAdapter.enableSwipeItem();
        photoAdapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int position) {

            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int position) {
                // Only marks the order as changed; onDestroy saves it.
                photoOrderChanged = true;
            }
        });

        rvPhotos.setLayoutManager(new GridLayoutManager(context, 4));
        rvPhotos.setAdapter(photoAdapter);
        // Child clicks on the photo view, registered in UserPhotoAdapter.convertPhoto, arrive
        // here.
        photoAdapter.setOnItemChildClickListener(this::onPhotoChildClick);
    }

    private void onPhotoChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Adapter position 0 is the add placeholder only while hasAddButton is set; any other
        // position is a real photo.
        if (hasAddButton && position == 0) {
            showAvatarPicker();
            return;
        }

        showPhotoMenu(position);
    }

    @SuppressLint("CheckResult")
    public void showPhotoMenu(int position) {
        // The position counts the placeholder; getItem returns null outside the data, and then no
        // menu is shown.
        UserPhoto photo = photoAdapter.getItem(position);
        if (photo == null) {
            return;
        }

        // The lambda keeps the adapter position captured now; deletePhoto passes it to
        // onPhotoDeleted.
        OperationItem deleteMenu = new OperationItem("删除", () -> deletePhoto(photo, position));
        List<OperationItem> menus = new ArrayList<>();
        menus.add(deleteMenu);

        getDialogManager().showCommonPopupDialog(menus, "取消", false);
    }

    private void deletePhoto(UserPhoto photo, int photoIndex) {
        // The progress dialog is closed by doOnTerminate on both success and error.
        // bindToLifecycle ends the subscription with the activity, and errors only toast their
        // message.
        getDialogManager().showProgressDialog(context, "请稍后");
        UserModel.get().requestDeletePhoto(photo.getPid())
                .compose(bindToLifecycle())
                .doOnError(UserInfoModifyActivity::showErrorToast)
                .doOnTerminate(this::dismissDialog)
                .subscribe(s -> onPhotoDeleted(photoIndex, s));
    }

    private static void showErrorToast(Throwable throwable) throws Exception {
        ToastUtils.show(throwable.getMessage());
    }

    private void dismissDialog() throws Exception {
        getDialogManager().dismissDialog();
    }

    private void onPhotoDeleted(int photoIndex, String s) throws Exception {
        RealmList<UserPhoto> photos = userInfo.getPrivatePhoto();
        // The model list has no placeholder, so with the add button shown, adapter position 3 maps
        // to list index 2. This removal needs the old hasAddButton, so it must run before
        // updatePhotoHint recomputes it. The adapter removal after it uses the unshifted adapter
        // position.
        photos.remove(photoIndex - (hasAddButton ? 1 : 0));
        // 发布通知，刷新缓存
        EventBus.getDefault().post(new UserInfoHolder(userInfo));
        // 调整拖拽条是否能移动
        updatePhotoHint(photos);
        photoAdapter.remove(photoIndex);
    }

    /**
     * Album photo picker: clearing pickingAvatar makes onImagePicked add the uploaded image to the
     * album instead of the avatar. Gallery picks here are not cropped.
     */
    public void showAvatarPicker() {
        OperationItem cameraButton = new OperationItem("拍照上传", this::checkCameraPermission);
        OperationItem galleryButton = new OperationItem("本地相册", this::pickGallery);
        List<OperationItem> menus = new ArrayList<>();
        menus.add(cameraButton);
        menus.add(galleryButton);

        getDialogManager().showCommonPopupDialog(menus, "取消", false);
        pickingAvatar = false;
    }

    private void pickGallery() {
        CompressConfig config = new CompressConfig.Builder().create();
        // Caps compression at 512000. The true flag shows TakePhoto's compress progress dialog,
        // and the result comes back through takeSuccess or takeFail.
        config.setMaxSize(512000);
        //条件选取照片
        getTakePhoto().onEnableCompress(config, true);
        getTakePhoto().onPickFromGallery();
    }

    private void saveUserInfo(UserInfo userInfo) {
        // The success value is ignored and no lifecycle binding is applied; errors go to
        // onProfileUpdateError.
        UserModel.get().requestUpdateUserInfo(userInfo)
                .subscribe(info -> { }, this::onProfileUpdateError);
    }

    private void takeCameraPhoto() {
        // The capture goes to a cache file named with the current time, and its folder is created
        // first. TakePhoto's own cropper follows, with compression run without its dialog. Both
        // menus use this, so pickingAvatar decides the target.
        File file = CacheFileUtils.getCacheFile(this, "picture_" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        Uri imageUri = Uri.fromFile(file);
        CompressConfig config = new CompressConfig.Builder().create();
        getTakePhoto().onEnableCompress(config, false);
        CropOptions options = new CropOptions.Builder().setWithOwnCrop(true).create();
        getTakePhoto().onPickFromCaptureWithCrop(imageUri, options);
    }

    private void checkCameraPermission() {
        // Passes permissionCallback, which is takeCameraPhoto, to checkPermission as the action
        // for a granted camera permission.
        checkPermission(permissionCallback, R.string.ask_camera, "android.permission.CAMERA");
    }


    PermissionActivity.PermissionCallback permissionCallback = this::takeCameraPhoto;

    @SuppressLint("CheckResult")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes match the launchers: 3 from editUserNick and 4 from editUserDesc. A non-OK
        // result is logged and dropped.
        if (resultCode != Activity.RESULT_OK) {
            LogUtils.e(this, "return is not ok,resultCode=%d", resultCode);
            return;
        }
        if (requestCode == 3) {
            String content = data.getStringExtra("contentNick");
            // The nickname edit only updates the label after NickFilter; no request is sent here.
            String inputText = NickFilter.filter(content);
            tvNick.setText(inputText);
        }

        if (requestCode == 4) {
            String content = data.getStringExtra("content");
            tvDesc.setText(content);
            // The description is saved as a partial UserInfo of uid and text, and the returned
            // profile is rebound on success.
            UserInfo userInfo = new UserInfo();
            userInfo.setUid(AuthModel.get().getCurrentUid());
            userInfo.setUserDesc(content);
            UserModel.get().requestUpdateUserInfo(userInfo)
                    .compose(bindToLifecycle())
                    .doOnError(this::onProfileUpdateError)
                    .subscribe(this::bindUserInfo);
        }
    }

    private void onProfileUpdateError(Throwable throwable) throws Exception {
        showErrorMessage(throwable.getMessage());
    }

    @OnClick({R.id.layout_avatar, R.id.layout_birth, R.id.layout_nick, R.id.layout_desc, R.id.layout_audiorecord})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_nick:
                editUserNick();
                break;
            case R.id.layout_desc:
                editUserDesc();
                break;
            case R.id.layout_avatar:
                pickAvatar();
                break;
            case R.id.layout_birth:
                // Without a loaded profile the picker keeps its last or initial date.
                if (userInfo != null) {
                    int year = TimeUtils.getYear(userInfo.getBirth());
                    int month = TimeUtils.getMonth(userInfo.getBirth());
                    int day = TimeUtils.getDay(userInfo.getBirth());
                    // The month is decremented for the zero-based DatePicker, mirroring the
                    // increment in onDateSet.
                    birthDialog.updateDate(year, --month, day);
                }
                birthDialog.show();
                break;
            case R.id.layout_audiorecord:
                // startAudioRecord is the action for a granted RECORD_AUDIO permission; the case
                // then falls into default, which does nothing.
                checkPermission(this::startAudioRecord, R.string.ask_again, "android.permission.RECORD_AUDIO");
            default:
                break;
        }
    }

    private void editUserDesc() {
        // Request code 4 is matched in onActivityResult, as 3 is for editUserNick.
        UserProfileLauncher.startEditActivity(this, 4, getString(R.string.text_user_info_desc));
    }

    private void editUserNick() {
        UserProfileLauncher.startEditActivity(this, 3, getString(R.string.text_user_info_nick));
    }


    /**
     * Set by the last menu opened: true from pickAvatar, false from showAvatarPicker or
     * startAudioRecord. onImagePicked reads it after the upload.
     */
    boolean pickingAvatar = false;

    private void pickAvatar() {
        OperationItem cameraButton = new OperationItem("拍照上传", this::checkCameraPermission);
        OperationItem galleryButton = new OperationItem("本地相册", this::pickGalleryWithCrop);
        List<OperationItem> menus = new ArrayList<>();
        menus.add(cameraButton);
        menus.add(galleryButton);

        getDialogManager().showCommonPopupDialog(menus, "取消", false);
        // Set right after showing the menu, on the main thread, so it is in place before any
        // option's click can run.
        pickingAvatar = true;
    }

    private void pickGalleryWithCrop() {
        // Prepares the cache file as takeCameraPhoto does, but picks from the gallery, crops, and
        // shows the compress dialog.
        File file = CacheFileUtils.getCacheFile(this, "picture_" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        Uri imageUri = Uri.fromFile(file);
        CompressConfig config = new CompressConfig.Builder().create();
        getTakePhoto().onEnableCompress(config, true);
        CropOptions options = new CropOptions.Builder().setWithOwnCrop(true).create();
        getTakePhoto().onPickFromGalleryWithCrop(imageUri, options);
    }

    private void startAudioRecord() {
        Intent intent = new Intent(this, AudioRecordActivity.class);
        startActivityForResult(intent, 2);
        pickingAvatar = false;
    }

    private String avatarPath;

    @SuppressLint("CheckResult")
    public void onImagePicked(String path) {
        if (pickingAvatar) {
            getDialogManager().dismissDialog();
            UserInfo user = new UserInfo();
            avatarPath = path;
            user.setUid(AuthModel.get().getCurrentUid());
            user.setAvatar(avatarPath);
            UserModel.get().requestUpdateUserInfo(user)
                    .compose(bindToLifecycle())
                    .doOnError(this::onAvatarUpdateFailed)
                    .subscribe(this::bindUserInfo);
        } else {
            uploadPhoto(path);
        }
    }

    private void onAvatarUpdateFailed(Throwable throwable) throws Exception {
        showUploadFailure();
    }

    @SuppressLint("CheckResult")
    public void uploadPhoto(String path) {
        UserModel.get().requestAddPhoto(path)
                .compose(bindToLifecycle())
                .doOnError(this::onPhotoUploadError)
                .subscribe(UserInfoModifyActivity::onPhotoUploaded);
    }

    private void onPhotoUploadError(Throwable e) throws Exception {
        showNetworkError();
    }

    private static void onPhotoUploaded(String s) throws Exception {
        ToastUtils.show("上传成功!");
    }

    public void showNetworkError() {
        toast("操作失败，请检查网络");
        getDialogManager().dismissDialog();
    }

    public void showUploadFailure() {
        toast("上传失败");
        getDialogManager().dismissDialog();
    }

    public void showErrorMessage(String msg) {
        getDialogManager().dismissDialog();
        toast(msg);
    }

    @SuppressLint("CheckResult")
    @Override
    public void takeSuccess(TResult result) {
        getDialogManager().showProgressDialog(this, "请稍后");
        FileModel.get().uploadFile(result.getImage().getCompressPath())
                .compose(bindToLifecycle())
                .doOnError(this::onUploadError)
                .subscribe(this::onImagePicked);
    }

    private void onUploadError(Throwable e) throws Exception {
        showUploadFailure();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // The progress dialog opens only in takeSuccess, so a failed take just toasts.
        toast(msg);
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus, then saves the album order only when a drag happened and the
        // grid holds items.
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        List<UserPhoto> photos = photoAdapter.getData();
        // 保存排序
        if (photoAdapter != null && photoOrderChanged && !CollectionUtils.isEmpty(photos)) {
            // The adapter data is copied into a RealmList, so the placeholder can be dropped
            // without changing the adapter.
            RealmList<UserPhoto> privatePhoto = new RealmList<>();
            privatePhoto.addAll(photos);

            // 添加按钮占位项不需要存储
            if (privatePhoto.get(0).getPid() == 0) {
                privatePhoto.remove(0);
            }

            // 更新缓存
            if (userInfo != null) {
                userInfo.setPrivatePhoto(privatePhoto);
                EventBus.getDefault().post(new UserInfoHolder(userInfo));
            }

            // 请求接口
            if (!CollectionUtils.isEmpty(privatePhoto)) {
                // Joins the non-zero pids in grid order and cuts the trailing comma: pids 11, 7
                // and 30 give "11,7,30".
                StringBuilder builder = new StringBuilder();
                for (UserPhoto photo : privatePhoto) {
                    if (photo.getPid() != 0) {
                        builder.append(photo.getPid());
                        builder.append(",");
                    }
                }
                String order = builder.toString().substring(0, builder.length() - 1);
                // The result of setOrder is not observed.
                UserModel.get().setOrder(order).subscribe();
            }
        }
    }

}
