/*
 * Arranges result images in a small grid centered inside width by height, with layouts defined for
 * one to five images. loadBitmaps chooses rows and columns from the image count and scales each
 * image from its own bounds. It loads each image synchronously through Glide and stores it as a
 * tile whose rect computeTileRect places by count and index. A failed load becomes a transparent
 * placeholder, so every index keeps a tile. The offsets are computed last from the first tile's
 * size, and draw paints each tile at the offset plus its rect.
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

public class FaceCollageDrawable extends Drawable {

    private Context context;
    private List<String> paths;
    private List<Tile> tiles;
    private Paint paint;

    private int width;
    private int height;
    private int offsetX;
    private int offsetY;

    FaceCollageDrawable(Context context, List<String> paths, int width, int height) {
        this.paths = paths;
        this.width = width;
        this.height = height;

        this.context = context;

        if (paths.size() > 0) {
            loadBitmaps();
        }
    }

    private void loadBitmaps() {
        tiles = new ArrayList<>();

        int number = paths.size();
        int row;
        // As rows by columns, counts map to 1 → 1x1, 2 → 1x2, 3 → 2x2, 4 and 5 → 2x3, and 6 or
        // more → 3x3.
        if (number < 3) {
            // 单排显示
            row = 1;
        } else if (number < 6) {
            // 双排显示
            row = 2;
        } else {
            // 三排显示
            row = 3;
        }

        // 列数: 1张1列, 2-3张2列, 3张以上3列
        int column;
        if (number > 3) {
            column = 3; // 固定三列显示
        } else if (number == 1) {
            column = 1;
        } else {
            column = 2;
        }

        // When rows are at least columns (counts 1, 3, and 6 or more), each image is scaled by
        // width; otherwise (counts 2, 4 and 5) it is scaled by height. So one tile takes the width
        // or the height divided by this value.
        int scale = Math.max(row, column);

        BitmapFactory.Options options = new BitmapFactory.Options();

        for (int i = 0; i < number; i++) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(paths.get(i), options);

            float newScale;
            if (scale == row) { // 图片横向缩放
                newScale = options.outWidth / (width + 0f) * scale;
            } else { // 图片纵向缩放
                newScale = options.outHeight / (height + 0f) * scale;
            }

            int tileWidth = (int) (options.outWidth / newScale);
            int maxWidth = DensityUtil.dip2px(context, 28);

            // Caps the tile width at 28 dp while keeping the aspect ratio. For example, with width
            // 300, a 150 by 150 image and three paths, newScale is 150 / 300 * 2 = 1.0 and
            // tileWidth is 150. If 28 dp is 84 px, newScale becomes 1.0 * 150 / 84 ≈ 1.79 and
            // tileHeight becomes 84.
            if (tileWidth > maxWidth) { // 单张图片宽大于28dp,则重新设定newScale
                newScale = newScale * (tileWidth / (maxWidth + 0f));
            }

            int tileHeight = (int) (options.outHeight / newScale);

            FutureTarget<Bitmap> requestBuilder = GlideApp.with(context)
                    .asBitmap()
                    .dontAnimate()
                    .dontTransform()
                    .override(tileWidth > maxWidth ? maxWidth : tileWidth, tileHeight)
                    .load(paths.get(i))
                    .submit();

            Bitmap bitmap = null;
            try {
                bitmap = requestBuilder.get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmap == null) { // 加载失败时用同尺寸透明占位图
                // Bitmap.createBitmap rejects zero sizes, hence the minimum of 1 px per side.
                bitmap = Bitmap.createBitmap(Math.max(1, Math.min(tileWidth, maxWidth)), Math.max(1, tileHeight), Bitmap.Config.ARGB_8888);
            }
            Tile tile = new Tile(bitmap, computeTileRect(bitmap, i));
            tiles.add(tile);
        }

        // 为什么是tiles.get(0)? 因为图片都统一缩放了,所以都是等宽高的
        offsetX = (width - tiles.get(0).bitmap.getWidth() * column) / 2;
        // Centering uses the column and row counts. For example, 84 px tiles in 2 columns inside
        // 300 px give offsetX (300 - 168) / 2 = 66.
        offsetY = (height - tiles.get(0).bitmap.getHeight() * row) / 2;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Positions a tile on a grid sized by the loaded bitmap. With three images, the first sits
     * half a tile in, centered over the two below. With five, the two on top are shifted half a
     * tile over the three below. Four form a 2 by 2 block. Other counts leave the rect at zero.
     */
    private Rect computeTileRect(Bitmap bitmap, int index) {
        int number = paths.size();
        Rect tempRect = new Rect();

        switch (number) {
            case 1:
                tempRect.left = 0;
                tempRect.top = 0;
                tempRect.right = bitmap.getWidth();
                tempRect.bottom = bitmap.getHeight();
                break;
            case 2:
                tempRect.left = index * bitmap.getWidth();
                tempRect.top = 0;
                tempRect.right = tempRect.left + bitmap.getWidth();
                tempRect.bottom = bitmap.getHeight();
                break;
            case 3:
                if (index == 0) {
                    tempRect.left = bitmap.getWidth() / 2;
                    tempRect.top = 0;
                    tempRect.right = tempRect.left + bitmap.getWidth();
                    tempRect.bottom = bitmap.getHeight();
                } else {
                    tempRect.left = (index - 1) * bitmap.getWidth();
                    tempRect.top = bitmap.getHeight();
                    tempRect.right = tempRect.left + bitmap.getWidth();
                    tempRect.bottom = tempRect.top + bitmap.getHeight();
                }
                break;
            case 4:
                if (index < 2) {
                    tempRect.left = index * bitmap.getWidth();
                    tempRect.top = 0;
                    tempRect.right = tempRect.left + bitmap.getWidth();
                    tempRect.bottom = bitmap.getHeight();
                } else {
                    tempRect.left = (index - 2) * bitmap.getWidth();
                    tempRect.top = bitmap.getHeight();
                    tempRect.right = tempRect.left + bitmap.getWidth();
                    tempRect.bottom = tempRect.top + bitmap.getHeight();
                }
                break;
            case 5:
                if (index < 2) {
                    tempRect.left = bitmap.getWidth() / 2 + index * bitmap.getWidth();
                    tempRect.top = 0;
                    tempRect.right = tempRect.left + bitmap.getWidth();
                    tempRect.bottom = bitmap.getHeight();
                } else {
                    tempRect.left = (index - 2) * bitmap.getWidth();
                    tempRect.top = bitmap.getHeight();
                    tempRect.right = tempRect.left + bitmap.getWidth();
                    tempRect.bottom = tempRect.top + bitmap.getHeight();
                }
                break;
        }

        return tempRect;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        for (int i = 0; i < tiles.size(); i++) {
            // Each tile is drawn unscaled at its rect's top-left corner plus the centering
            // offsets.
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

    /**
     * Pairs a loaded bitmap with the position computed for it when it was loaded.
     */
    private class Tile {
        private Bitmap bitmap;
        private Rect rect;

        Tile(Bitmap bitmap, Rect rect) {
            this.bitmap = bitmap;
            this.rect = rect;
        }
    }
}
