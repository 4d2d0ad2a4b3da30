/*
 * Pages through a user's photos with a ViewPager adapter. It builds one ImageView per page on
 * demand, loads the photo URL into it, and removes the view when the pager releases that page.
 * Each page reports a tap through OnPhotoClickListener, which carries no position.
 */
package com.minevo.doudou.ui.user;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.minevo.doudou.ui.image.ImageLoader;
import com.minevo.xchat_android_core.user.bean.UserPhoto;

import java.util.ArrayList;

public class PhotoPagerAdapter extends PagerAdapter {
    private final Context context;
    private final ArrayList<UserPhoto> photos;

    public void setClickListener(OnPhotoClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private OnPhotoClickListener clickListener;

    public PhotoPagerAdapter(Context context, ArrayList<UserPhoto> photos) {
        this.context = context;
        this.photos = photos;
    }

    @Override
    public int getCount() {
        return photos == null ? 0 : photos.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the ImageView that instantiateItem returned, so the cast holds.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = new ImageView(context);
        UserPhoto userPhoto = photos.get(position);
        ImageLoader.loadImageNoAnimate(context, userPhoto.getPhotoUrl(), view);
        container.addView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read when the tap happens, so a listener set after the pages
                // were built still takes effect.
                clickListener.onClick();
            }
        });
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its own view, so identity is the match.
        return view == object;
    }


    public interface OnPhotoClickListener {
        void onClick();
    }
}
