/*
 * Shows the friend-circle feed as a vertically paging pager and opens the attention list from a
 * text tap. On the first visit, a flag in shared preferences makes three guide arrows animate on a
 * 400ms loop driven by a Handler. That loop stops when the user moves past page 0, or when the
 * view or fragment is destroyed. Destroying the fragment always stores the flag as false, so the
 * guide appears at most until the first teardown. Hidden-state changes are passed on to the
 * fragment of the current page.
 */
package com.minevo.doudou.friendcircle.ui;

import android.content.Intent;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseFragment;
import com.minevo.doudou.friendcircle.adapter.FCMainPagerAdapter;
import com.minevo.doudou.friendcircle.widget.BaseViewPager;
import com.minevo.doudou.friendcircle.widget.VerticalViewPager;
import com.minevo.xchat_android_core.utils.SharedPreferenceUtils;

/**
 * Description：朋友圈界面
 */
public class FCFragment extends BaseFragment {

    @BindView(R.id.view_pager)
    VerticalViewPager viewPager;
    @BindView(R.id.tv_attention)
    TextView tvAttention;
    @BindView(R.id.ll_guide)
    LinearLayout layoutGuide;
    @BindView(R.id.iv_guide_80)
    ImageView ivGuide80;
    @BindView(R.id.iv_guide_50)
    ImageView ivGuide50;
    @BindView(R.id.iv_guide_20)
    ImageView ivGuide20;

    Unbinder unbinder;
    public static SparseArray<String> guideImageUrls = new SparseArray<>();

    private FCMainPagerAdapter pagerAdapter;
    private Handler handler = new Handler();
    private long guideStep = 0;
    // 每400ms循环切换一次引导箭头
    private Runnable guideRunnable = new Runnable() {
        @Override
        public void run() {
            updateGuide(guideStep % 4);
            guideStep++;
            handler.postDelayed(this, 400);
        }
    };



    @Override
    public void initiate() {
        // A missing key defaults to true, so a fresh install shows the guide.
        boolean show =(boolean)SharedPreferenceUtils.get("is_first_show_guide",true);
        if(show){
            layoutGuide.setVisibility(View.VISIBLE);
            handler.post(guideRunnable);
        }
        viewPager.setVertical(true);/// 设置为垂直模式
        pagerAdapter = new FCMainPagerAdapter(getChildFragmentManager());

        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new BaseViewPager.OnPageChangeListener() {
            private boolean firstShow;
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                firstShow =(boolean)SharedPreferenceUtils.get("is_first_show_guide",true);
                // Leaving page 0 for the first time marks the guide as seen and stops the loop.
                // Later selections skip this, because the flag is then false.
                if(position!=0&&firstShow){
                    SharedPreferenceUtils.put("is_first_show_guide",false);
                    layoutGuide.setVisibility(View.GONE);
                    handler.removeCallbacks(guideRunnable);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onDestroy() {
        if(layoutGuide!=null){
            layoutGuide.setVisibility(View.GONE);
        }
        if(handler!=null){
            handler.removeCallbacks(guideRunnable);
        }
        // Written even if the user never swiped, so the guide is not shown again after this
        // fragment is destroyed.
        SharedPreferenceUtils.put("is_first_show_guide",false);
        super.onDestroy();
    }

    /**
     * Steps 0 to 2 reveal the arrows one by one, starting with ivGuide20, and step 3 hides all
     * three. For example, guideStep 5 gives 5 % 4 = 1, which shows ivGuide20 and ivGuide50.
     */
    private void updateGuide(long indexStep){
        if(indexStep==0){
            ivGuide20.setVisibility(View.VISIBLE);
            ivGuide50.setVisibility(View.INVISIBLE);
            ivGuide80.setVisibility(View.INVISIBLE);
        }else if(indexStep==1){
            ivGuide20.setVisibility(View.VISIBLE);
            ivGuide50.setVisibility(View.VISIBLE);
            ivGuide80.setVisibility(View.INVISIBLE);
        }else if(indexStep==2){
            ivGuide20.setVisibility(View.VISIBLE);
            ivGuide50.setVisibility(View.VISIBLE);
            ivGuide80.setVisibility(View.VISIBLE);
        }else if(indexStep==3){
            ivGuide20.setVisibility(View.INVISIBLE);
            ivGuide50.setVisibility(View.INVISIBLE);
            ivGuide80.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onFindViews() {
        // The unbinder is kept so onDestroyView can release the bindings.
        unbinder = ButterKnife.bind(this, mView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The loop is removed before the views are unbound, so a queued step cannot touch views
        // whose fields are now null.
        handler.removeCallbacks(guideRunnable);
        unbinder.unbind();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the fragment at the current pager position hears about the change.
        pagerAdapter.getFragment(viewPager.getCurrentItem()).onHiddenChanged(hidden);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_fc;
    }

    /**
     * No id is listed here; the binding attaches this handler to tv_attention.
     */
    @OnClick
    public void onClick() {
        FCAttentionActivity.start(mContext);
    }
}
