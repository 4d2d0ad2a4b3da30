/*
 * Animates one coin bitmap on a caller's canvas in two phases that share the scale and alpha
 * state. The constructor picks a random resting point in the upper half and a start point at
 * bottom centre. Each drawMoving frame carries the drawn point from the start toward the resting
 * point while the coin grows and fades in. Each drawTowardTarget frame then carries it from the
 * resting point to a point the caller gives, while it shrinks and fades out.
 */
package com.minevo.doudou.avroom.goldbox;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;

public class CoinAnimator {
    private Bitmap bitmap;
    private float targetX;
    private float targetY;
    private double posX;
    private double posY;
    private double velocityX;
    private double velocityY;
    private float scale = 0;
    private double frames = 45;//持续帧数
    private double scaleStep;
    private double deltaX;
    private double deltaY;
    private int alpha = 6;

    private Matrix matrix = new Matrix();

    private Paint paint = new Paint();
    private long startTime;

    public CoinAnimator(Bitmap bitmap, int canvasWidth, int canvasHeight) {//初始化资源
        this.bitmap = bitmap;
        // During drawMoving, targetX and targetY hold the coin's current drawn position, not a
        // fixed goal. They start at bottom centre, for example x = 540 on a 1080-wide canvas.
        targetX = canvasWidth / 2;
        targetY = canvasHeight - 150;
        posX = Math.random() * (canvasWidth - this.bitmap.getWidth());//随机x分布
        posY = ScreenUtil.dip2px(50) + Math.random() * (canvasHeight / 2 - this.bitmap.getHeight() / 2 - ScreenUtil.dip2px(50));//随机y分布
        // Velocity points from the start toward the resting point. With posX 900 and targetX 540,
        // velocityX is 360 / 45 = 8 per frame.
        velocityX = (posX - targetX) / frames;
        velocityY = (posY - targetY) / frames;
        scaleStep = 1.0 / frames;

        startTime = System.currentTimeMillis();
    }

    public void drawMoving(Canvas canvas) {
        matrix.reset();
        // X moves only while it is still short of posX in the direction of travel. So 540 reaches
        // 900 after 45 steps of 8 and then stays there.
        if (velocityX > 0 && posX > targetX || velocityX < 0 && posX < targetX) {
            targetX += velocityX;
        }
        if ( posY < targetY) {
            targetY += velocityY;
        }

        matrix.preTranslate(targetX, targetY);
        if (scale < 1) {
            scale += scaleStep;
            if (scale > 1) {
                scale = 1;
            }
            matrix.preScale(scale, scale);
        }

        // Alpha runs 6, 16, and so on up to 246 over 25 frames. It then becomes 256, and the paint
        // keeps 246.
        if (alpha < 256) {
            paint.setAlpha(alpha);
            alpha += 10;
        }
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    public void drawTowardTarget(Canvas canvas, int x, int y) {
        // A deltaX of zero means the step is not yet computed. The step is therefore fixed on the
        // first call, from whatever posX and posY are at that moment.
        if (deltaX == 0) {
            deltaX = (x - posX) / frames;
            deltaY = (y - posY) / frames;
        }
        matrix.reset();
        if (deltaX > 0 && x > posX || deltaX < 0 && x < posX) {
            posX += deltaX;
        }
        if (deltaY > 0 && y > posY || deltaY < 0 && y < posY) {
            posY += deltaY;
        }
        matrix.preTranslate((float) posX, (float) posY);
        if (scale > 0) {
            scale -= scaleStep;

            if (scale < 0) {
                scale = 0;
            }
        }
        // The scale is applied after the translation, so the coin shrinks about its top-left
        // corner at the drawn point. At scale 0, nothing visible is drawn.
        matrix.preScale(scale, scale);

        if (alpha > 0) {
            alpha -= 5;
            if (alpha < 0) alpha = 0;
            paint.setAlpha(alpha);
        }
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    public long getStartTime() {
        return startTime;
    }
}
