/*
 * Pages through a list of UserPhoto passed in the Intent as "photoList", opening at the index
 * given as "position" and showing a one-based "n/total" counter. onCreate binds the views, then
 * initData builds the adapter and selects the start page, then setupListeners wires the counter
 * and tap-to-close. This order matters because the close listener is attached only when initData
 * has created an adapter; without a list there is no adapter and the counter is never set.
 */
package com.minevo.doudou.ui.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseActivity;
import com.minevo.xchat_android_core.user.bean.UserPhoto;

import io.realm.RealmList;

import java.util.ArrayList;

/**
 * 浏览个人相册
 */
public class ShowPhotoActivity extends BaseActivity {

  private ViewPager viewPager;
  private PhotoPagerAdapter photoAdapter;
  private int position;
  private TextView countText;
  private ArrayList<UserPhoto> photoList;
  private ShowPhotoActivity activity;
  private RealmList<UserPhoto> realmPhotos = new RealmList<>();

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_show_photo);
    activity = this;
    bindViews();
    initData();
    setupListeners();
  }

  private void setupListeners() {
    viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override public void onPageSelected(int position) {
        if (position == 0) {
          countText.setText((position+1) + "/" + photoAdapter.getCount());
        }
        // Converts the zero-based page to one-based text, e.g. page 2 of 5 photos shows "3/5".
        countText.setText((position+1) + "/" + photoAdapter.getCount());
      }

      @Override public void onPageScrollStateChanged(int state) {

      }
    });
    // 没有传入照片列表时没有适配器
    if (photoAdapter != null) {
      photoAdapter.setClickListener(new PhotoPagerAdapter.OnPhotoClickListener() {
        @Override public void onClick() {
          finish();
        }
      });
    }
  }

  private void initData() {
    // Without the extra the pager opens at index 1, the second photo.
    position = getIntent().getIntExtra("position", 1);
    System.out.println("position==="+position);
    photoList = (ArrayList<UserPhoto>) getIntent().getSerializableExtra("photoList");
    if (photoList != null) {
      photoAdapter = new PhotoPagerAdapter(activity, photoList);
      viewPager.setAdapter(photoAdapter);
      viewPager.setCurrentItem(position);
      // Sets the counter once for the start page, e.g. position 0 with 4 photos shows "1/4".
      countText.setText((position+1) + "/" + photoAdapter.getCount());
    }
  }

  private void bindViews() {
    countText = (TextView)findViewById(R.id.tv_count);
    viewPager = (ViewPager)findViewById(R.id.viewpager);
  }
}
