/*
 * Draws one image scaled to fit inside width by height with its aspect ratio kept, centered in
 * that area. The constructor loads the bitmap synchronously through Glide unless the path is
 * empty. When loading is skipped or fails, tile and paint stay null, and draw, setAlpha and
 * setColorFilter check for that, so the drawable draws nothing.
 */
package com.minevo.doudou.ui.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bumptech.glide.request.FutureTarget;
import com.minevo.xchat_android_core.glide.GlideApp;

public class FaceSingleDrawable extends Drawable {

    private Context context;
    private String path;
    private Tile tile;
    private Paint paint;

    private int width;
    private int height;
    private int offsetX;
    private int offsetY;
    private float scale;

    FaceSingleDrawable(Context context, String path, int width, int height) {
        this.path = path;
        this.width = width;
        this.height = height;

        this.context = context;

        if (!TextUtils.isEmpty(path)) {
            loadBitmap();
        }
    }

    /**
     * Reads only the image dimensions first, without decoding pixels, to compute the target size.
     */
    private void loadBitmap() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // 等比缩放到目标宽高范围内
        float scaleWidth = (width + 0f) / options.outWidth;
        float scaleHeight = (height + 0f) / options.outHeight;

        // The smaller ratio keeps both sides inside the target. For example, a 600 by 300 image in
        // a 300 by 200 area gives ratios 0.5 and 0.667, so the image loads at 300 by 150.
        scale = scaleWidth > scaleHeight ? scaleHeight : scaleWidth;

        FutureTarget<Bitmap> requestBuilder = GlideApp.with(context)
                .asBitmap()
                .dontTransform()
                .dontAnimate()
                .override((int) (options.outWidth * scale), (int) (options.outHeight * scale))
                .load(path)
                .submit();

        Bitmap bitmap = null;
        try {
            bitmap = requestBuilder.get();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (bitmap == null) {
            return;
        }

        Tile tile = new Tile(bitmap, computeRect(bitmap));
        this.tile = tile;

        // Centers the bitmap Glide returned, so the 300 by 150 example gets offsetX 0 and offsetY
        // 25.
        offsetX = (width - bitmap.getWidth()) / 2;
        offsetY = (height - bitmap.getHeight()) / 2;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * The rect starts at the origin, so drawing is placed by the centering offsets alone.
     */
    private Rect computeRect(Bitmap bitmap) {
        Rect tempRect = new Rect();
        tempRect.left = 0;
        tempRect.top = 0;
        tempRect.right = tempRect.left + bitmap.getWidth();
        tempRect.bottom = bitmap.getHeight();
        return tempRect;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (tile == null || tile.bitmap == null) {
            return;
        }

        canvas.drawBitmap(tile.bitmap, offsetX + tile.rect.left, offsetY + tile.rect.top, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        if (paint != null) {
            paint.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        if (paint != null) {
            paint.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    private class Tile {
        private Bitmap bitmap;
        private Rect rect;

        Tile(Bitmap bitmap, Rect rect) {
            this.bitmap = bitmap;
            this.rect = rect;
        }
    }
}
