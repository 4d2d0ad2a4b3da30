// Stand-in for TakePhoto (com.jph.takephoto): the app's base activity with a photo picker that reports the picked image.
package com.jph.takephoto.app;

import android.content.Intent;

import com.jph.takephoto.model.TResult;
import com.minevo.doudou.base.BaseActivity;

/**
 * This stub extends the app's BaseActivity, whereas the library's TakePhotoActivity extends the
 * platform Activity.
 */
public class TakePhotoActivity extends BaseActivity {
    private TakePhoto takePhoto;

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) takePhoto = new TakePhoto(this);
        return takePhoto;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (takePhoto != null) takePhoto.onActivityResult(requestCode, resultCode, data);
    }

    public void takeSuccess(TResult result) {
    }

    public void takeFail(TResult result, String msg) {
    }

    public void takeCancel() {
    }
}
