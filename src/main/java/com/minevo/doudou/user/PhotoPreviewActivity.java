/*
 * Shows the photo URLs passed to start() as a swipeable pager that opens at the given index. A
 * title, filled from the image_index string with the one-based current page and the photo count,
 * follows the pager as it scrolls. Tapping a photo goes through back handling, and the back icon
 * finishes the activity.
 */
package com.minevo.doudou.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseActivity;
import com.minevo.doudou.ui.widget.ViewPagerFixed;
import com.minevo.doudou.user.adapter.PhotoPreviewAdapter;

import java.util.ArrayList;

public class PhotoPreviewActivity extends BaseActivity implements PhotoPreviewAdapter.PhotoTapListener {

    @BindView(R.id.vp_photos)
    ViewPagerFixed mViewPager;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Page to open first, read from the intent with a default of 0.
     */
    private int currentPosition = 0;
    /**
     * Never null after initViews: it holds a copy of the intent list, or stays empty when the
     * extra is missing.
     */
    private ArrayList<String> photos;
    private PhotoPreviewAdapter adapter;

    /**
     * The extra keys written here must match the ones read in initViews.
     */
    public static void start(Context context, ArrayList<String> photos, int currPosition) {
        Intent intent = new Intent(context, PhotoPreviewActivity.class);
        intent.putExtra("extra_photos", photos);
        intent.putExtra("extra_current_position", currPosition);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        // Binding must come before initViews, because initViews uses mViewPager and tvTitle.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        photos = new ArrayList<>();
        ArrayList<String> urls = getIntent().getStringArrayListExtra("extra_photos");
        // With no list in the intent the adapter gets zero pages, and the title shows a count of
        // 0.
        if (urls != null) {
            photos.addAll(urls);
        }
        currentPosition = getIntent().getIntExtra("extra_current_position", 0);

        adapter = new PhotoPreviewAdapter(this, photos);
        adapter.setTapListener(this);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(currentPosition);
        // Keeps up to five pages on each side of the current one built, so nearby photos stay
        // loaded while swiping.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Reads getCurrentItem on every scroll callback, so the title changes as soon as
                // the pager switches items during a swipe.
                updateTitle();
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Sets the title for the starting page, because no scroll callback has fired yet.
        updateTitle();
    }

    private void updateTitle() {
        // For example, item 2 of 5 photos passes 3 and 5 to the format.
        tvTitle.setText(getString(R.string.image_index, mViewPager.getCurrentItem() + 1, photos.size()));
    }

    @Override
    public boolean blackStatusBar() {
        return false;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        // Called through the tap listener set on the adapter in initViews.
        onBackPressed();
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }
}
