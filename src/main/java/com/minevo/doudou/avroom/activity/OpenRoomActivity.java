/*
 * Collects a room title, notice and cover image, then asks the server to open an audio room of the
 * type passed in the launching intent. A cover comes either from the camera (after camera
 * permission) or the gallery. The TakePhoto callbacks upload the compressed image and keep the
 * returned URL in coverUrl. The open button first needs record-audio permission, then sends the
 * form. Success, or a 1500 "already open" code, leads into AVRoomActivity, and any other result
 * only shows a toast. EventBus is registered in onCreate and unregistered in onDestroy, so the
 * subscriber methods can receive RoomInfo or error events while the screen exists.
 */
package com.minevo.doudou.avroom.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TResult;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.minevo.doudou.R;
import com.minevo.doudou.common.permission.PermissionActivity;
import com.minevo.doudou.common.widget.dialog.CommonDialog;
import com.minevo.doudou.ui.image.ImageLoader;
import com.minevo.xchat_android_library.widget.OperationItem;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.file.FileModel;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.room.model.AvRoomModel;
import com.minevo.xchat_android_library.utils.file.CacheFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 开启聊天室页面
 */

public class OpenRoomActivity extends TakePhotoActivity implements View.OnClickListener {

    private ImageView ivClose;
    private ImageView ivCover;
    private EditText etTitle;
    private EditText etNoti;
    private Button btnOpen;
    /**
     * Read from the "type" extra, defaulting to 0. It picks the header text and is sent unchanged
     * as the room type when opening.
     */
    private int roomType;
    /**
     * Null until an upload succeeds or a RoomInfo event carries a non-empty back picture. It is
     * passed to openRoom as it is, so a room can be requested with no cover.
     */
    private String coverUrl;
    private TextView title;

    /**
     * 拍照与录音权限
     */
    private final String[] permissions = new String[] {Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO};

    /**
     * Puts type 1 in the intent, which initTitle shows as "竞拍房".
     */
    public static void launchType1(Context context){
        Intent intent = new Intent(context, OpenRoomActivity.class);
        intent.putExtra("type",1);
        context.startActivity(intent);
    }

    public static void launchType2(Context context){
        Intent intent = new Intent(context, OpenRoomActivity.class);
        intent.putExtra("type",2);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_room);
        EventBus.getDefault().register(this);
        findViews();
        bindClickListeners();
        initTitle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register call in onCreate, so the bus stops delivering
        // events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    private void initTitle() {
        // Values other than 1, 2 and 3 leave the header text as the layout set it. For example, a
        // missing extra gives 0.
        roomType = getIntent().getIntExtra("type",0);
        if (roomType == 1){
            title.setText("竞拍房");
        }else if (roomType == 2){
            title.setText("轻聊房");
        }else if (roomType == 3){
            title.setText("轰趴房");
        }
    }

    private void bindClickListeners() {
        btnOpen.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        ivCover.setOnClickListener(this);
    }

    private void findViews() {
        ivClose = (ImageView) findViewById(R.id.iv_close);
        ivCover = (ImageView) findViewById(R.id.iv_cover);
        etTitle = (EditText) findViewById(R.id.et_title);
        etNoti = (EditText) findViewById(R.id.et_noti);
        btnOpen = (Button) findViewById(R.id.btn_open_room);
        title = (TextView) findViewById(R.id.title);
    }

    PermissionActivity.PermissionCallback cameraPermissionCallback = new PermissionActivity.PermissionCallback() {

        @Override
        public void superPermission() {
            // Runs only after the camera permission, permissions[0], has been granted through
            // checkPermission.
            launchCamera();
        }
    };

    private void requestCameraPermission() {
        checkPermission(cameraPermissionCallback,
                R.string.ask_camera,
                permissions[0]);
    }

    private void launchCamera() {
        // The timestamp gives each capture a new file name. The parent folder is created because
        // the camera writes into it.
        File file = CacheFileUtils.createFile(this, "picture_" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri imageUri = Uri.fromFile(file);
        CompressConfig config = new CompressConfig.Builder().create();
        // Compression is enabled so that takeSuccess can read getCompressPath. The gallery path
        // does the same with a different second argument.
        getTakePhoto().onEnableCompress(config, false);
        getTakePhoto().onPickFromCapture(imageUri);
    }

    PermissionActivity.PermissionCallback recordPermissionCallback = new PermissionActivity.PermissionCallback() {
        @Override
        public void superPermission() {
            // The onOpenRoom and onOpenRoomFail paths dismiss this dialog.
            getDialogManager().showProgressDialog(OpenRoomActivity.this, "进入房间...");
            // The title and notice are read at the moment permission is granted. The last argument
            // is always null here.
            AvRoomModel.get().openRoom(AuthModel.get().getCurrentUid(), roomType,etTitle.getText().toString(),etNoti.getText().toString(),coverUrl,null)
                    .subscribe(r -> {
                        if (r.isSuccess()) {
                            onOpenRoom(r.getData());
                        } else if (r.getCode() == 1500) {
                            onAlreadyOpenedRoom();
                        } else {
                            onOpenRoomFail(r.getError());
                        }
                    }, e -> onOpenRoomFail(e.getMessage()));
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_cover:
                OperationItem buttonCamera = new OperationItem("拍照上传", new OperationItem.OnClickListener() {
                    @Override
                    public void onClick() {
                        requestCameraPermission();
                    }
                });

                OperationItem buttonPic = new OperationItem("本地相册", new OperationItem.OnClickListener() {
                    @Override
                    public void onClick() {
                        CompressConfig config = new CompressConfig.Builder().create();
                        getTakePhoto().onEnableCompress(config, true);
                        getTakePhoto().onPickFromGallery();
                    }
                });

                List<OperationItem> buttons = new ArrayList<>();
                buttons.add(buttonCamera);
                buttons.add(buttonPic);

                // Shows both picker choices with "取消" as the cancel label.
                getDialogManager().showCommonPopupDialog(buttons,"取消",false);
                break;
            case R.id.btn_open_room:
                // Opening a room needs only RECORD_AUDIO (permissions[1]), not the camera.
                checkPermission(recordPermissionCallback,
                        R.string.ask_again,
                        permissions[1]);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetRoomInfo(RoomInfo roomInfo){
        getDialogManager().dismissDialog();
        // Prefills the form from the event. The cover is replaced only when the back picture is
        // non-empty, so an already uploaded cover survives an empty one.
        etTitle.setText(roomInfo.getTitle());
        etNoti.setText(roomInfo.getRoomDesc());
        if (!StringUtil.isEmpty(roomInfo.getBackPic())){
            coverUrl = roomInfo.getBackPic();
            ImageLoader.loadUserHead(this,coverUrl,ivCover);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetRoomInfoFail(String error){
        getDialogManager().dismissDialog();
    }



    public void onOpenRoom(RoomInfo roomInfo) {
        getDialogManager().dismissDialog();
        // Enters using the uid from the returned RoomInfo. finish() removes this form from the
        // back stack.
        AVRoomActivity.start(this,roomInfo.getUid());
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenRoomFail(String error) {
        toast(error);
        getDialogManager().dismissDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlreadyOpenedRoom() {
        getDialogManager().showOkCancelDialog("您的房间已开启，是否立即进入？", true, new CommonDialog.DialogCallback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onOk() {
                // This path has no RoomInfo, so the current user's uid is used to enter their own
                // room.
                long myUid = AuthModel.get().getCurrentUid();
                AVRoomActivity.start(OpenRoomActivity.this, myUid);
                OpenRoomActivity.this.finish();
            }
        });
    }

    public void onUploadSuccess(String fileUrl) {
        // Kept so that the next open request sends this URL as the cover.
        this.coverUrl = fileUrl;
        Log.d("OpenRoomActivity", "onUpload: 这是开房间的上传");
        ImageLoader.loadPlaceholderImage(this, coverUrl, ivCover, 0);
        getDialogManager().dismissDialog();
    }

    public void onUploadFail() {
        toast("上传失败");
        getDialogManager().dismissDialog();
    }

    @Override
    public void takeSuccess(TResult result) {
        // The dialog stays up until onUploadSuccess or onUploadFail dismisses it.
        getDialogManager().showProgressDialog(this, "正在上传请稍后...");
        // upload the picked cover; success gets the file url, failure the error
        FileModel.get().uploadFile(result.getImage().getCompressPath())
                .compose(this.bindToLifecycle())
                .subscribe(url -> onUploadSuccess(url),
                        this::onUploadError);
    }

    private void onUploadError(Throwable e) throws Exception {
        // The throwable is dropped, so the user only sees the generic upload-failure toast.
        onUploadFail();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // Shows the picker library's own failure message; no dialog is open yet at this point.
        toast(msg);
    }

    @Override
    public void takeCancel() {
    }
}
