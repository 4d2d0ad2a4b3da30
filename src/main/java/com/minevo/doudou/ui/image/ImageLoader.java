/*
 * Static helpers that load remote URLs and local files into ImageViews, or into any View's
 * background, through Glide. Most URL loaders first rewrite addresses on one image host by adding
 * a slimming query and a fixed resize box. The variants differ in placeholder and error drawables,
 * corner rounding, circle cropping and caching. For headwear, showFrameAnimation reads numbered
 * PNG frames under cachePath on an IO thread. When none are cached it downloads the sprite bitmap,
 * splits it with ImageSplitter, plays it and saves each frame back to the cache so later calls hit
 * the cache. A view tag keyed by index keeps a reused view from showing an outdated animation.
 */
package com.minevo.doudou.ui.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.minevo.doudou.R;
import com.minevo.doudou.utils.BlurTransformation;
import com.minevo.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.minevo.xchat_android_core.glide.GlideApp;
import com.minevo.xchat_android_core.utils.ImageSplitter;
import com.minevo.xchat_android_library.utils.config.BasicConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class ImageLoader {
    /**
     * Root of the frame cache. A frame sits at cachePath + extractPath(key) + "/" + version + "/"
     * + frameIndex + ".png", so a new version number reads and writes a new directory instead of
     * old frames. The value is built once, at class load, from the app context.
     */
    private static String cachePath = BasicConfig.INSTANCE.getAppContext().getCacheDir().getPath() + "/HeadWear/";

    /**
     * An empty url sets the default head at once without any Glide request. For host URLs,
     * "?imageslim" is added only when there is no query yet, and the 200x200 box is always added,
     * so ".../a.jpg" becomes ".../a.jpg?imageslim|imageView2/1/w/200/h/200". With isOld true the
     * image is circle-cropped with the default head as placeholder and error; with false it is
     * uncropped with the default cover.
     */
    public static void loadUserHead(Context context, String url, ImageView imageView,boolean isOld) {
        if (StringUtil.isEmpty(url)) {
            imageView.setImageResource(R.drawable.default_user_head);
            return;
        }
        StringBuilder stringBuilder = new StringBuilder(url);
        if (url.contains("https://image.lajiaooo.com/")) {
            if (!url.contains("?")) {
                stringBuilder.append("?imageslim");
            }
            stringBuilder.append("|imageView2/1/w/200/h/200");
        }
        if(isOld){
            loadImageWithError(context, stringBuilder.toString(), imageView, R.drawable.default_user_head);
        }else{
            loadPlaceholderImage(context, stringBuilder.toString(), imageView, R.drawable.default_cover);
        }


    }
    /**
     * Same as the four-argument form with isOld true, so the avatar is circle-cropped.
     */
    public static void loadUserHead(Context context, String url, ImageView imageView) {
        loadUserHead(context, url, imageView, true);
    }

    /**
     * 加载圆角封面
     */
    public static void loadRoundCover(final Context context, String url, ImageView imageView) {
        // The corner radius comes from a dimension resource in pixels; the url is passed
        // unchanged, and a failed load shows the default cover through error.
        int round = context.getResources().getDimensionPixelOffset(R.dimen.common_cover_round_size);
        GlideApp.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transforms(new RoundedCorners(round))
                .placeholder(R.drawable.default_cover)
                .error(R.drawable.default_cover)
                .into(imageView);
    }

    /**
     * 缩略图加载
     */
    public static void loadThumbnail(final Context context, String url, ImageView imageView) {
        // Unlike loadUserHead, an empty url returns without touching the view, so its previous
        // image stays.
        if (StringUtil.isEmpty(url)) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder(url);
        if (url.contains("https://image.lajiaooo.com/")) {
            if (!url.contains("?")) {
                stringBuilder.append("?imageslim");
            }
            stringBuilder.append("|imageView2/1/w/220/h/220");
        }
        // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped 220x220
        // image, not on the raw one.
        int round = context.getResources().getDimensionPixelOffset(R.dimen.common_cover_round_size);
        GlideApp.with(context)
                .load(stringBuilder.toString())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transforms(new CenterCrop(), new RoundedCorners(round))
                .placeholder(R.drawable.default_cover)
                .error(R.drawable.default_cover)
                .into(imageView);
    }


    /**
     * 封面图加载
     */
    public static void loadCover(final Context context, String url, ImageView imageView) {
        // Empty url leaves the view unchanged; this loader sets no placeholder or error drawable.
        if (StringUtil.isEmpty(url)) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder(url);
        if (url.contains("https://image.lajiaooo.com/")) {
            if (!url.contains("?")) {
                stringBuilder.append("?imageslim");
            }
            stringBuilder.append("|imageView2/1/w/720/h/1280");
        }
        GlideApp.with(context)
                .load(stringBuilder.toString())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * 加载默认圆角大小的图片
     */
    public static void loadRoundCoverDefault(Context context, String url, ImageView imageView) {
        // Delegates to loadBannerImage, so host URLs also get the 660x220 resize and the center
        // crop.
        int round = context.getResources().getDimensionPixelOffset(R.dimen.common_cover_round_size);
        loadBannerImage(context, url, imageView, round);
    }


    /**
     * Rewrites host URLs to a 660x220 box, then center-crops and rounds by the given pixel radius;
     * only a placeholder is set, no error drawable.
     */
    public static void loadBannerImage(Context context, String imageUrl, ImageView imageView, int round) {
        if (StringUtil.isEmpty(imageUrl)) {
            return;
        }
        StringBuffer stringBuffer = new StringBuffer(imageUrl);
        if (imageUrl.contains("https://image.lajiaooo.com/")) {
            if (!imageUrl.contains("?")) {
                stringBuffer.append("?imageslim");
            }
            stringBuffer.append("|imageView2/1/w/660/h/220");
        }

        GlideApp.with(context)
                .load(stringBuffer.toString())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transforms(new CenterCrop(), new RoundedCorners(round))
                .placeholder(R.drawable.default_cover)
                .into(imageView);
    }

    /**
     * 加载某个圆角图片
     */
    public static void loadRoundImage(Context context, String url, ImageView imageView, int round) {
        // The url is not rewritten here, so host images load at their served size.
        if (StringUtil.isEmpty(url)) {
            return;
        }
        GlideApp.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transforms(new RoundedCorners(round))
                .placeholder(R.drawable.default_cover)
                .into(imageView);
    }

    /**
     * 加载某个圆角图片
     */
    public static void loadSquareThumbnail(Context context, String imageUrl, ImageView imageView) {
        if (StringUtil.isEmpty(imageUrl)){
            return;
        }
        StringBuffer stringBuffer = new StringBuffer(imageUrl);
        if (imageUrl.contains("https://image.lajiaooo.com/")) {
            if (!imageUrl.contains("?")) {
                stringBuffer.append("?imageslim");
            }
            stringBuffer.append("|imageView2/1/w/300/h/300");
        }


        // Uses a 300x300 host box with 5dp corners converted to pixels; loadTransformedImage also
        // supplies the default cover as error drawable.
        loadTransformedImage(context, stringBuffer.toString(), imageView, R.drawable.default_cover, ScreenUtil.dip2px(5));

    }


    /**
     * 加载带渐入效果的图片
     */
    public static void loadFadeInImage(Context context, String imageUrl, ImageView imageView) {
        // Host URLs ask for a 75x75 box, matching override(75, 75), so the decoded bitmap is small
        // before the blur transformation runs.
        if (StringUtil.isEmpty(imageUrl)) {
            return;
        }
        StringBuffer stringBuffer = new StringBuffer(imageUrl);
        if (imageUrl.contains("https://image.lajiaooo.com/")) {
            if (!imageUrl.contains("?")) {
                stringBuffer.append("?imageslim");
            }
            stringBuffer.append("|imageView2/1/w/75/h/75");
        }

        GlideApp.with(context)
                .load(stringBuffer.toString())
                .dontTransform()
                .dontAnimate()
                .override(75, 75)
                .centerInside()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                        // Returning false lets Glide's own failure handling on the target proceed;
                        // no error drawable is set on this request.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The listener sets the drawable itself and returns true, so Glide does
                        // not set it on the view a second time.
                        imageView.setImageDrawable(resource);
                        // Only a resource that is not the first one for this target fades in, from
                        // alpha 0 to 1 over 500 ms; the first appears at once.
                        if (!isFirstResource) {
                            imageView.setAlpha(0f);
                            imageView.animate().alpha(1).setDuration(500).start();
                        }
                        return true;
                    }
                })
                .transforms(new BlurTransformation(context, 10, 1))
                .into(imageView);
    }

    /**
     * Circle-crops the image and uses the same drawable as placeholder and error, so a failed or
     * null url still shows it.
     */
    public static void loadImageWithError(Context context, String url, ImageView imageView, int resourceId) {
        GlideApp.with(context)
                .load(url)
                .dontAnimate()
                .transform(new com.bumptech.glide.load.resource.bitmap.CircleCrop())
                .error(resourceId)
                .placeholder(resourceId)
                .into(imageView);
    }

    /**
     * Like loadImageWithError without the circle crop.
     */
    public static void loadPlaceholderImage(Context context, String url, ImageView imageView, int resourceId) {
        GlideApp.with(context)
                .load(url)
                .dontAnimate()
                .placeholder(resourceId)
                .error(resourceId)
                .into(imageView);
    }

    /**
     * Loads a local file with no crossfade; there is no error drawable, only the placeholder.
     */
    public static void loadFile(Context context, File file, ImageView imageView, int placeholder) {
        GlideApp.with(context)
                .load(file)
                .dontAnimate()
                .placeholder(placeholder)
                .into(imageView);
    }

    public static void loadFile(Context context, File file, ImageView imageView) {
        GlideApp.with(context)
                .load(file)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * No placeholder or error drawable, so the view keeps its current content until the load
     * finishes.
     */
    public static void loadImageNoAnimate(Context context, String url, ImageView imageView) {
        GlideApp.with(context)
                .load(url)
                .dontAnimate()
                .into(imageView);
    }

    public static void loadBackground(Context context,
                                      String url,
                                      int placeholder,
                                      View v) {
        // The result goes into a custom target that calls setBackground, so any View can take it,
        // not only an ImageView; the transition argument is not used.
        GlideApp.with(context)
                .asDrawable()
                .load(url)
                .error(placeholder)
                .placeholder(placeholder)
                .into(new com.bumptech.glide.request.target.SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        setBackgroundDrawable(resource, transition);
                    }

                    private void setBackgroundDrawable(Drawable resource, Transition<? super Drawable> transition) {
                        v.setBackground(resource);
                    }
                });
    }

    public static void loadTransformedImage(Context context, String url, ImageView imageView, int placeholder, int round) {
        // Built on the application context, so this request follows the application lifecycle
        // instead of the calling screen's.
        GlideApp.with(context.getApplicationContext())
                .load(url)
                .dontAnimate()
                .placeholder(placeholder)
                .transforms(new CenterCrop(), new RoundedCorners(round))
                .error(placeholder)
                .into(imageView);
    }

    /**
     * 加载头饰
     */
    @SuppressLint("CheckResult")
    public static void showHeadWear(int index, HeadWearInfo info, ImageView imageView) {
        // The effect URL becomes the animation key, and the time interval becomes the per-frame
        // duration.
        int version = info.getVersion();
        int speed = info.getTimeInterval();
        showFrameAnimation(index, info.getEffect(), version, speed, imageView);
    }


    /**
     * 播放头饰帧动画，优先读取本地缓存的帧，没有缓存时下载并切割
     */
    @SuppressLint("CheckResult")
    public static void showFrameAnimation(int index, String key, int version, int speed, final ImageView imageView) {
        // View.setTag(int, Object) requires index to be an application resource id or it throws.
        // The tag is set first so that later callbacks compare against the newest key. Clearing
        // the image removes the previous headwear even when the new key is empty.
        imageView.setTag(index, key);
        imageView.setImageDrawable(null);
        if (TextUtils.isEmpty(key)) {
            return;
        }

        // loadFrames runs on an IO thread and applyFrames on the main thread. If reading throws,
        // doOnError starts a download and the empty error consumer swallows the error.
        io.reactivex.Observable.just("")
                .map((Function<String, List<Drawable>>) t -> loadFrames(key, version, t))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError((Consumer<Throwable>) throwable -> retryFrameAnimation(index, key, version, speed, imageView, throwable))
                .subscribe(frames -> {
                    applyFrames(imageView, index, key, speed, version, frames);
                }, throwable -> {
                });
    }

    private static List<Drawable> loadFrames(String key, int version, String t) throws Exception {
        List<Drawable> frames = new ArrayList<>();
        // Reads frames 0, 1, 2 and on until the first missing file. With 0.png and 1.png present
        // and 2.png absent, two frames are returned. An empty cache gives an empty list.
        for (int i = 0; i < 10086; i++) {
            String path = extractPath(key);
            Drawable drawable = loadFrame(path, version, i);
            if (drawable == null) {
                break;
            } else {
                frames.add(drawable);
            }
        }
        return frames;
    }

    private static void retryFrameAnimation(int index, String key, int version, int speed, ImageView imageView, Throwable throwable) throws Exception {
        downloadAndSplitFrames(index, key, version, speed, imageView);
    }

    private static void applyFrames(ImageView imageView, int index, String key, int speed, int version, List<Drawable> frames) throws Exception {
        // An empty list counts as a cache miss and triggers the download path.
        if (frames.size() > 0) {
            String s = (String) imageView.getTag(index);
            // Frames are applied only if the view's tag still equals this key, so a view rebound
            // to another headwear meanwhile is left alone.
            if (key.equals(s)) {
                // A single frame is shown as a still image. Several frames form a looping
                // animation with speed milliseconds per frame, or 200 ms when speed is 0.
                if (frames.size() == 1) {
                    imageView.setImageDrawable(frames.get(0));
                } else {
                    AnimationDrawable drawable = new AnimationDrawable();
                    for (int i = 0; i < frames.size(); i++) {
                        drawable.addFrame(frames.get(i), speed == 0 ? 200 : speed);
                    }
                    imageView.setImageDrawable(drawable);
                    drawable.setOneShot(false);
                    drawable.start();
                }
            }
        } else {
            downloadAndSplitFrames(index, key, version, speed, imageView);
        }
    }



    /**
     * 下载头饰图片并解析包含的图片，切割保存所有帧，再展示
     *
     * @param index 作为tag的key
     * @param key  动画的key
     * @param version 版本
     * @param speed 速度
     * @param imageView ImageView
     */
    public static void downloadAndSplitFrames(int index, String key, int version, int speed, ImageView imageView) {
        // submit() loads the bitmap without a view target, so nothing is shown automatically; the
        // listener does all the work.
        GlideApp.with(imageView)
                .asBitmap()
                .dontAnimate()
                .dontTransform()
                .load(key)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        List<Drawable> drawableList = ImageSplitter.split(resource);

                        AnimationDrawable drawable = new AnimationDrawable();
                        for (int i = 0; i < drawableList.size(); i++) {
                            Drawable d = drawableList.get(i);
                            drawable.addFrame(d, speed == 0 ? 200 : speed);
                            // Each piece must be a BitmapDrawable or the cast throws. Frames are
                            // saved even when the tag no longer matches, so the cache still fills
                            // for later calls.
                            saveFrameAsync(((BitmapDrawable) d).getBitmap(), extractPath(key), version, i);
                        }
                        String s = (String) imageView.getTag(index);
                        if (key.equals(s)) {
                            imageView.setImageDrawable(drawable);
                            drawable.setOneShot(false);
                            drawable.start();
                        }
                        return false;
                    }
                }).submit();
    }

    // 去除路径中前面的domain部分
    private static String extractPath(String key) {
        int index = key.lastIndexOf("/");
        index = index == -1 ? 0 : index;
        return key.substring(index);
    }

    private static void saveFrameAsync(Bitmap bitmap, String path, int version, int i) {
        // Starts one new thread per frame, so a sprite with many frames starts that many writes at
        // once.
        new Thread(() -> saveFrame(path, version, i, bitmap)).start();
    }

    private static void saveFrame(String path, int version, int i, Bitmap bitmap) {
        String pathname = cachePath + path + "/" + version + "/" + i;
        try {
            File file = new File(pathname + ".png");
            // An existing file is overwritten; its parent directories are created only when the
            // file is new.
            if (!file.exists()) {
                File parentDir = file.getParentFile();
                parentDir.mkdirs();
                file.createNewFile();
            }

            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static Drawable loadFrame(String path, int version, int i) {
        String pathname = cachePath + path + "/" + version + "/" + i;
        // decodeFile returns null when the file is missing or cannot be decoded, which ends the
        // loop in loadFrames.
        Bitmap bitmap = BitmapFactory.decodeFile(pathname + ".png");

        if (bitmap == null) {
            return null;
        }

        return new BitmapDrawable(BasicConfig.INSTANCE.getAppContext().getResources(), bitmap);
    }
}
