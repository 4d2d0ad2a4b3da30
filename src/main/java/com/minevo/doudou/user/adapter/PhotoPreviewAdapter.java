/*
 * Pages through a list of image URLs, each page a zoomable PhotoView inflated from item_preview
 * and loaded with a default_cover placeholder. Taps on any page go through dispatchTap to
 * tapListener when one is set. Because getItemPosition always answers POSITION_NONE, a data change
 * makes the pager rebuild every page instead of keeping existing ones.
 */
package com.minevo.doudou.user.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.github.chrisbanes.photoview.PhotoView;
import com.minevo.doudou.R;
import com.minevo.doudou.ui.image.ImageLoader;

import java.util.List;

public class PhotoPreviewAdapter extends PagerAdapter {

    private List<String> photoUrls;
    private Context context;
    private LayoutInflater inflater;

    /**
     * Public and also settable through setTapListener; while null, taps are dropped.
     */
    public PhotoTapListener tapListener;

    public PhotoPreviewAdapter(Context context, List<String> photoUrls) {
        this.context = context;
        this.photoUrls = photoUrls;
        inflater = LayoutInflater.from(context);
    }

    public void setTapListener(PhotoTapListener tapListener) {
        this.tapListener = tapListener;
    }

    @Override
    public int getCount() {
        return photoUrls.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page object returned by instantiateItem is the view itself, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // PhotoView不仅是一个ImageView，它可以对图片进行手势缩放
        PhotoView photoView = (PhotoView) inflater.inflate(R.layout.item_preview, container, false);
        // 加载图片URL
        String image = photoUrls.get(position);
        // Lets the user pinch the image down to half its fitted size.
        photoView.setMinimumScale(0.5f);
        ImageLoader.loadPlaceholderImage(context, image, photoView, R.drawable.default_cover);
        photoView.setOnPhotoTapListener((view, x, y) -> dispatchTap(view, x, y));
        // The page must be added to the container here; destroyItem later removes this same view.
        container.addView(photoView);
        return photoView;
    }

    private void dispatchTap(ImageView imageView, float x, float y) {
        // 每次触摸，将事件分发给外层
        if (tapListener != null) {
            tapListener.onPhotoTap(imageView, x, y);
        }
    }

    // 接口向外层传递触摸事件
    public interface PhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

}
