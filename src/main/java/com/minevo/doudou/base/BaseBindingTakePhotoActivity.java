/*
 * Builds on TakePhotoActivity. showTakePhotoOperationDialog offers the camera or the gallery, both
 * aimed at a fresh cache file with compression switched on. TakePhotoActivity calls back
 * takeSuccess or takeFail, and on success the compressed image is uploaded through FileModel
 * behind a progress dialog. The url reaches the listener only if one is set and the upload
 * succeeds; a failure is toasted.
 */
package com.minevo.doudou.base;

import android.Manifest;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.minevo.doudou.R;
import com.minevo.xchat_android_core.file.FileModel;
import com.minevo.xchat_android_library.utils.file.CacheFileUtils;
import com.minevo.xchat_android_library.widget.OperationItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A binding screen (see BaseBindingActivity) that lets the user take or pick a photo, uploads it
 * and hands its url to the OnUploadListener.
 */
public class BaseBindingTakePhotoActivity<T extends ViewDataBinding> extends TakePhotoActivity {
    protected T mBinding;
    private OnUploadListener onUploadListener;

    public interface OnUploadListener {
        void onUploadSuccess(String url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, BaseBindingActivity.layoutOf(getClass()));
        init();
    }

    protected void init() {
    }

    public void setOnUploadListener(OnUploadListener onUploadListener) {
        this.onUploadListener = onUploadListener;
    }

    public void showTakePhotoOperationDialog() {
        List<OperationItem> items = new ArrayList<>();
        // The camera needs the CAMERA permission first, asked for through checkPermission. The
        // gallery entry opens without it and crops with the library's own cropper.
        items.add(new OperationItem("拍照上传", () -> checkPermission(this::takePhoto, R.string.ask_camera, Manifest.permission.CAMERA)));
        items.add(new OperationItem("本地相册", () -> getTakePhoto().onPickFromGalleryWithCrop(newPhotoUri(),
                new CropOptions.Builder().setWithOwnCrop(true).create())));
        getDialogManager().showCommonPopupDialog(items, "取消");
    }

    private void takePhoto() {
        getTakePhoto().onPickFromCapture(newPhotoUri());
    }

    private Uri newPhotoUri() {
        // A timestamped name gives each pick its own file, and missing cache folders are created
        // first.
        File file = CacheFileUtils.getCacheFile(this, "picture_" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        // Compression is switched on before every capture or pick, since takeSuccess uploads the
        // compressed path.
        getTakePhoto().onEnableCompress(new CompressConfig.Builder().create(), false);
        return Uri.fromFile(file);
    }

    @Override
    public void takeSuccess(TResult result) {
        getDialogManager().showProgressDialog(this, "正在上传请稍后...");
        // bindToLifecycle ends the upload's callback with the screen, so nothing below runs after
        // the screen ends.
        FileModel.get().uploadFile(result.getImage().getCompressPath())
                .compose(bindToLifecycle())
                .subscribe((url, throwable) -> {
                    // The callback gets either the url or an error. The progress dialog is closed
                    // in both cases before either is handled.
                    getDialogManager().dismissDialog();
                    if (throwable != null) {
                        toast("上传失败");
                    } else if (onUploadListener != null) {
                        onUploadListener.onUploadSuccess(url);
                    }
                });
    }

    @Override
    public void takeFail(TResult result, String msg) {
        toast(msg);
    }
}
