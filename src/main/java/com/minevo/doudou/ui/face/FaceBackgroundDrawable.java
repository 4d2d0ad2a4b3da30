/*
 * Draws a backdrop image requested at width by height, with a horizontal row of result images laid
 * over it and centered vertically. The constructor loads everything synchronously through Glide,
 * but only when there are at least two paths, so it has to run off the main thread. Each tile
 * keeps its bitmap together with a rect computed at load time. draw paints the backdrop first and
 * the tiles on top of it.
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
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.minevo.xchat_android_core.glide.GlideApp;

import java.util.ArrayList;
import java.util.List;

public class FaceBackgroundDrawable extends Drawable {

    private Context context;
    private String backgroundPath;
    private List<String> paths;
    private List<Tile> tiles;
    private Bitmap backgroundBitmap;
    private Paint paint;

    private int width;
    private int height;
    private int offsetX;
    private int offsetY;
    private int gap = 10;

    public FaceBackgroundDrawable(Context context, String backgroundPath, List<String> paths, int width, int height) {
        this.paths = paths;
        this.width = width;
        this.height = height;

        this.context = context;
        this.backgroundPath = backgroundPath;

        if (paths.size() > 1) {
            loadBitmaps();
        }
    }

    /**
     * Tile size comes from the first image's bounds alone, read without decoding pixels, and is
     * applied to every tile. For example, with width 600, 25 dp equal to 75 px, gap 10 and three
     * paths, tileWidth is (600 - 75 - 40) / 3 = 161 and offsetX is (600 - 483 - 20) / 2 = 48. A
     * 200 by 200 source then gives tileHeight 161.
     */
    private void loadBitmaps() {
        tiles = new ArrayList<>();

        int number = paths.size();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(paths.get(0), options);

        // 会留两边10的边距
        int tileWidth = (width - ScreenUtil.dip2px(25) - gap * (number + 1)) / number;
        offsetX = (width - tileWidth * number - gap * (number - 1)) / 2;
        float scale = tileWidth / (options.outWidth + 0f);

        int tileHeight = (int) (options.outHeight * scale);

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
            // A failed load is skipped, but later tiles still use their own index, so the failed
            // tile's slot stays empty.
            if (bitmap == null) {
                continue;
            }
            Tile tile = new Tile(bitmap, computeTileRect(bitmap, i));
            tiles.add(tile);
        }

        // 最后加载背景图
        try {
            Bitmap backgroundBitmap = GlideApp.with(context)
                    .asBitmap()
                    .dontAnimate()
                    .dontTransform()
                    .override(width, height)
                    .load(backgroundPath)
                    .submit()
                    .get();
            this.backgroundBitmap = backgroundBitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Centers the row vertically using the height computed from the first image; draw adds
        // this value to each tile's top.
        offsetY = (height - tileHeight) / 2;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Places a tile at offsetX plus its index times the loaded bitmap's width, so positions follow
     * the size Glide actually returned rather than tileWidth.
     */
    private Rect computeTileRect(Bitmap bitmap, int index) {
        Rect tempRect = new Rect();
        tempRect.left = offsetX + index * bitmap.getWidth();
        tempRect.top = 0;
        tempRect.right = tempRect.left + bitmap.getWidth();
        tempRect.bottom = bitmap.getHeight();
        return tempRect;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (backgroundBitmap != null) {
            canvas.drawBitmap(backgroundBitmap, 0, 0, paint);
        }

        for (int i = 0; i < tiles.size(); i++) {
            // Each tile is also shifted right by gap when drawn.
            canvas.drawBitmap(tiles.get(i).bitmap, gap + tiles.get(i).rect.left, offsetY + tiles.get(i).rect.top, paint);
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
