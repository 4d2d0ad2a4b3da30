/*
 * Draws result images in one horizontal row, centered inside width by height, where each image
 * overlaps the one before it. loadBitmaps sizes all tiles from the first image, picks the overlap
 * step scale, loads each image synchronously through Glide and places it with computeTileRect.
 * This loading only happens when there are at least two paths.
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

import com.bumptech.glide.request.FutureTarget;
import com.minevo.doudou.ui.widget.marqueeview.DensityUtil;
import com.minevo.xchat_android_core.glide.GlideApp;

import java.util.ArrayList;
import java.util.List;

public class FaceOverlapDrawable extends Drawable {

    private Context context;
    private List<String> paths;
    private List<Tile> tiles;
    private Paint paint;

    private int width;
    private int height;
    private int offsetX;
    private int offsetY;
    /**
     * Fraction of a tile width between the left edges of neighbouring tiles; 0.5 means each tile
     * covers half of the previous one.
     */
    private float scale;

    FaceOverlapDrawable(Context context, List<String> paths, int width, int height) {
        this.paths = paths;
        this.width = width;
        this.height = height;

        this.context = context;

        if (paths.size() > 1) {
            loadBitmaps();
        }
    }

    private void loadBitmaps() {
        tiles = new ArrayList<>();

        int number = paths.size();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(paths.get(0), options);

        // 显示高度为35dp,且不超过原图高度
        int tileHeight = DensityUtil.dip2px(context, 35);
        // Tiles are 35 dp tall unless the first source is shorter, and their width keeps the first
        // source's aspect ratio.
        if (tileHeight > options.outHeight) {
            tileHeight = options.outHeight;
        }
        int tileWidth = (int) ((tileHeight / (options.outHeight + 0f) * options.outWidth));

        scale = 0.5f;
        // (int)(number / 2f + 0.5f) gives 2 for three or four images and 3 for five. For example,
        // with width 200, tileWidth 105 and four images, the estimate is 210. Scale then becomes
        // (95 / 3) / 105 = 31 / 105 ≈ 0.295 with integer division, and the row spans about 198 px.
        int offsetWidth = (int) (number / 2f + 0.5f) * tileWidth;
        if (offsetWidth > width) { //当offsetWidth大于view的真实宽度的时候对scale进行重新设定
            scale = ((width - tileWidth) / (number - 1) + 0f) / tileWidth;
        }

        for (int i = 0; i < number; i++) {
            FutureTarget<Bitmap> requestBuilder = GlideApp.with(context)
                    .asBitmap()
                    .dontAnimate()
                    .dontTransform()
                    .override(tileWidth, tileHeight)
                    .load(paths.get(i))
                    .submit();

            Bitmap bitmap = null;
            try {
                bitmap = requestBuilder.get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A failed load is skipped and later tiles keep their index positions, leaving a gap.
            if (bitmap == null) {
                continue;
            }
            Tile tile = new Tile(bitmap, computeTileRect(bitmap, i));
            tiles.add(tile);
        }

        // 按重叠后的总宽度水平居中
        offsetX = (int) ((width - tileWidth * ((number - 1) * scale + 1)) / 2);
        offsetY = (height - tileHeight) / 2;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    private Rect computeTileRect(Bitmap bitmap, int index) {
        Rect tempRect = new Rect();
        // The left edge is the index times scale times the loaded bitmap's width, truncated to
        // whole pixels.
        tempRect.left = (int) (index * scale * bitmap.getWidth());
        tempRect.top = 0;
        tempRect.right = tempRect.left + bitmap.getWidth();
        tempRect.bottom = bitmap.getHeight();
        return tempRect;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        for (int i = 0; i < tiles.size(); i++) {
            canvas.drawBitmap(tiles.get(i).bitmap, offsetX + tiles.get(i).rect.left, offsetY + tiles.get(i).rect.top, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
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
