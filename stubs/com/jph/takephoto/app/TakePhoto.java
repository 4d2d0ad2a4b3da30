// Stand-in for TakePhoto (com.jph.takephoto): the image handed back to onActivityResult, copied and compressed; no crop screen.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class TakePhoto {
    private static final int PICK = 0x7A01, CAPTURE = 0x7A02;
    private final TakePhotoActivity activity;
    private CompressConfig compressConfig;
    private Uri outUri;

    TakePhoto(TakePhotoActivity activity) {
        this.activity = activity;
    }

    /**
     * The showCompressDialog flag is ignored here; the library shows a progress dialog while it
     * compresses when the flag is true.
     */
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        compressConfig = config;
    }

    public void onPickFromGallery() {
        outUri = null;
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), PICK);
    }

    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        onPickFromGallery();
        outUri = outPutUri;
    }

    public void onPickFromCapture(Uri outPutUri) {
        outUri = outPutUri;
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, outPutUri), CAPTURE);
    }

    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        onPickFromCapture(outPutUri);
    }

    void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK && requestCode != CAPTURE) return;
        if (resultCode != Activity.RESULT_OK) {
            activity.takeCancel();
            return;
        }
        Uri source = requestCode == CAPTURE ? outUri : data == null ? null : data.getData();
        TResult result = TResult.of(null);
        try {
            if (source == null) throw new IllegalStateException("no image returned");
            File file = outUri != null && "file".equals(outUri.getScheme()) ? new File(outUri.getPath())
                    : new File(activity.getCacheDir(), "takephoto_" + System.currentTimeMillis() + ".jpg");
            if (!file.equals(source.getPath() == null ? null : new File(source.getPath()))) {
                try (InputStream in = activity.getContentResolver().openInputStream(source);
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                }
            }
            result = TResult.of(new TImage(compress(file)));
        } catch (Exception e) {
            activity.takeFail(result, e.getMessage());
            return;
        }
        activity.takeSuccess(result);
    }

    /** Scales down to maxPixel and lowers the JPEG quality until the file fits maxSize. */
    private String compress(File file) throws Exception {
        if (compressConfig == null || file.length() <= compressConfig.maxSize) return file.getPath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > compressConfig.maxPixel) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) return file.getPath();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        do {
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            quality -= 10;
        } while (bytes.size() > compressConfig.maxSize && quality > 10);
        File out = new File(file.getParentFile(), "compress_" + file.getName());
        try (OutputStream os = new FileOutputStream(out)) {
            bytes.writeTo(os);
        }
        return out.getPath();
    }
}
