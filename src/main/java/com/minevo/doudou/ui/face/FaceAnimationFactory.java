/*
 * Builds the frame sequence for a received face as an AnimationDrawable and delivers it through an
 * RxJava Single. loadFaceAnimation wraps buildFrames so the work runs on the IO scheduler and the
 * result arrives on the Android main thread. This matters because the face drawables load their
 * bitmaps in their constructors by blocking on Glide. buildFrames looks up the face and appends
 * the animation frames, repeated repeatCount times. It then adds either a short transparent frame,
 * when the face has no result, or one result frame composed by the drawable chosen from
 * displayType, optionally followed by a transparent frame.
 */
package com.minevo.doudou.ui.face;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;

import com.minevo.xchat_android_core.room.face.DynamicFaceModel;
import com.minevo.xchat_android_core.room.face.FaceInfo;
import com.minevo.xchat_android_core.room.face.FaceReceiveInfo;

import io.reactivex.SingleOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.util.ArrayList;
import java.util.List;

public class FaceAnimationFactory {

    /**
     * 加载表情动画,animationDrawable
     *
     * @param isPreloadBlank 是否追加透明帧
     */
    public static Single<AnimationDrawable> loadFaceAnimation(final FaceReceiveInfo faceReceiveInfo,
                                                         final Context context,
                                                         final int width, final int height,
                                                         final boolean loadAnimation,
                                                         final boolean loadResult,
                                                         final boolean isPreloadBlank) {
        // Nothing runs until subscription, and each subscription repeats the lookup and all bitmap
        // loading. Any exception thrown by buildFrames reaches the subscriber as an error.
        return Single.create((SingleOnSubscribe<AnimationDrawable>) emitter ->
                buildFrames(faceReceiveInfo, loadAnimation, context, width, height, loadResult, isPreloadBlank, emitter))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Every path ends with one onSuccess or onError call followed by an immediate return, so no
     * later step runs after the emitter has completed.
     */
    private static void buildFrames(FaceReceiveInfo faceReceiveInfo,
                                    boolean loadAnimation,
                                    Context context,
                                    int width, int height,
                                    boolean loadResult,
                                    boolean isPreloadBlank,
                                    SingleEmitter<AnimationDrawable> emitter) throws Exception {
        AnimationDrawable animationDrawable = new AnimationDrawable();

        FaceInfo faceInfo = DynamicFaceModel.get().findFaceInfoById(faceReceiveInfo.getFaceId());
        if (faceInfo == null) {
            emitter.onError(new Throwable("no face"));
            return;
        }

        int animationIndexStart = faceInfo.getAnimationIndexStart();
        int animationIndexEnd = faceInfo.getAnimationIndexEnd();
        int animationDuration = faceInfo.getAnimationDuration();
        // The duration is split over the gaps between frames, not the frame count. For example,
        // start 1, end 10 and duration 900 give 100 ms per frame for 10 frames, so one pass lasts
        // 1000 ms. Equal start and end give the whole duration to the single frame.
        float perFrameDuration = (animationDuration + 0f) / Math.max(1, animationIndexEnd - animationIndexStart);

        int repeatCount = faceInfo.getRepeatCount();
        // With repeatCount 2, start 1 and end 3, the loop adds frame indexes 1, 2, 3, 1, 2, 3. A
        // repeatCount of zero or less adds no animation frames. Each frame's duration is the float
        // per-frame value truncated to whole milliseconds.
        if (loadAnimation) {
            // 提前加载动画帧
            while (repeatCount > 0) {
                repeatCount--;
                for (int i = animationIndexStart; i <= animationIndexEnd; i++) {
                    FaceSingleDrawable faceSingleDrawable = new FaceSingleDrawable(context, faceInfo.getFacePath(i), width, height);
                    animationDrawable.addFrame(faceSingleDrawable, (int) perFrameDuration);
                }
            }
        }

        // This early return skips both loadResult and isPreloadBlank, so a face without results
        // always ends on this single 10 ms transparent frame.
        if (faceInfo.getResultCount() <= 0) { // 没有结果帧,追加透明帧后直接返回
            animationDrawable.addFrame(new ColorDrawable(Color.TRANSPARENT), 10);
            emitter.onSuccess(animationDrawable);
            return;
        }

        if (loadResult) {
            // 提前加载结果帧
            List<String> resultPicPaths = new ArrayList<>();

            // 获取结果帧有多少张图
            List<Integer> resultIndexes = faceReceiveInfo.getResultIndexes();
            // One path is added per received index, in the order received, so repeated indexes
            // give repeated images.
            for (int i = 0; i < resultIndexes.size(); i++) {
                Integer resultIndex = resultIndexes.get(i);
                resultPicPaths.add(faceInfo.getFacePath(resultIndex));
            }
            int resultDuration = faceInfo.getResultDuration();

            // 最后一帧完美组合
            int displayType = faceInfo.getDisplayType();
            // Type 0, or a single result path under any type, shows only the first path. The
            // combined types below get explicit bounds of width by height.
            if (displayType == 0 || resultPicPaths.size() == 1) { // 0单张组合只添加一帧
                FaceSingleDrawable imageSingleDrawable = new FaceSingleDrawable(context, resultPicPaths.get(0), width, height);
                animationDrawable.addFrame(imageSingleDrawable, resultDuration);
            } else if (displayType == 1) { // 1并列组合
                FaceCollageDrawable imageCollageDrawable = new FaceCollageDrawable(context, resultPicPaths, width, height);
                imageCollageDrawable.setBounds(0, 0, width, height);
                animationDrawable.addFrame(imageCollageDrawable, resultDuration);
            } else if (displayType == 2) { // 2重叠组合
                FaceOverlapDrawable imageOverlapDrawable = new FaceOverlapDrawable(context, resultPicPaths, width, height);
                imageOverlapDrawable.setBounds(0, 0, width, height);
                animationDrawable.addFrame(imageOverlapDrawable, resultDuration);
            } else if (displayType == 3) { // 3背景组合
                // The background type draws the composed results over the image of the first
                // animation frame.
                FaceBackgroundDrawable faceBackgroundDrawable = new FaceBackgroundDrawable(context,
                        faceInfo.getFacePath(animationIndexStart), resultPicPaths, width, height);
                faceBackgroundDrawable.setBounds(0, 0, width, height);
                animationDrawable.addFrame(faceBackgroundDrawable, resultDuration);
            } else {
                // An unknown type discards every frame built so far and reports an error instead
                // of emitting a partial animation.
                emitter.onError(new Throwable("未知类型,不显示动画"));
                return;
            }
        }

        // The blank frame follows the result frame, or follows the animation frames directly when
        // loadResult is false.
        if (isPreloadBlank) {
            Rect tempRect = new Rect();
            tempRect.left = 0;
            tempRect.top = 0;
            tempRect.right = width;
            tempRect.bottom = height;
            new ColorDrawable(Color.TRANSPARENT).setBounds(tempRect);
            animationDrawable.addFrame(new ColorDrawable(Color.TRANSPARENT), 10);
        }

        emitter.onSuccess(animationDrawable);
    }
}
