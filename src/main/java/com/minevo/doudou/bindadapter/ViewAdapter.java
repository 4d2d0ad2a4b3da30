/*
 * Binding adapters for ImageView. Each attribute builds Glide RequestOptions and loads the url
 * through load, so requests are tied to the screen that holds the view; headWearUrl hands off to
 * ImageLoader instead.
 */
package com.minevo.doudou.bindadapter;

import android.databinding.BindingAdapter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.minevo.doudou.R;
import com.minevo.doudou.ui.image.ImageLoader;
import com.minevo.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.minevo.xchat_android_library.utils.ScreenUtils;

/**
 * Image attributes of the binding layouts: each loads a url into an ImageView.
 */
public class ViewAdapter {

    private static void load(ImageView view, String url, RequestOptions options) {
        Glide.with(view).load(url).apply(options).into(view);
    }

    private static RequestOptions rounded(ImageView view) {
        // The centre crop runs before the 8 dp corners, so the corners are cut on the final
        // cropped image.
        return new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(ScreenUtils.dip2px(view.getContext(), 8)));
    }

    @BindingAdapter("nomalUrl")
    public static void setNomalUrl(ImageView view, String url) {
        load(view, url, new RequestOptions());
    }

    /**
     * A headwear plays as a frame animation; none clears the image.
     */
    @BindingAdapter("headWearUrl")
    public static void headWearUrl(ImageView view, HeadWearInfo info) {
        // Clears the image so a recycled view does not keep a previous headwear.
        if (info == null) view.setImageDrawable(null);
        else ImageLoader.showHeadWear(R.id.head_tag_id, info, view);
    }

    @BindingAdapter("avatarUrl")
    public static void setAvatarUrl(ImageView view, String url) {
        // A failed or missing url shows the default head, which also shows while loading.
        load(view, url, new RequestOptions().circleCrop().placeholder(R.drawable.default_user_head).error(R.drawable.default_user_head));
    }

    @BindingAdapter("circleUrl")
    public static void setCircleUrl(ImageView view, String url) {
        load(view, url, new RequestOptions().circleCrop());
    }

    @BindingAdapter("roundUrl")
    public static void setRoundUrl(ImageView view, String url) {
        load(view, url, rounded(view));
    }

    /**
     * Uses the same crop as roundUrl.
     */
    @BindingAdapter("ktvRoundCover")
    public static void setKtvRoundCover(ImageView view, String url) {
        load(view, url, rounded(view));
    }

    /**
     * With requireAll false, missing attributes arrive as a null url, a null placeholder and
     * circle false.
     */
    @BindingAdapter(value = {"imgUrl", "placeholder", "circle"}, requireAll = false)
    public static void setImgUrl(ImageView view, String url, Drawable placeholder, boolean circle) {
        RequestOptions options = new RequestOptions().placeholder(placeholder);
        // circle adds a CircleCrop to the options; otherwise only the placeholder applies.
        load(view, url, circle ? options.transform(new CircleCrop()) : options);
    }
}
