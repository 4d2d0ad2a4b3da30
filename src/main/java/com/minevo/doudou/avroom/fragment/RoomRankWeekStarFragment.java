/*
 * Shows a week-star ranking: a row of three gift buttons above a pager of three list pages, plus a
 * row with the current user's own rank for the selected page. The presenter is attached in
 * onFindViews and asked for data in initiate. It answers through showGiftInfo, showRankLists and
 * setMineRankItems, each keyed by page index 0 to 2. Selecting a page, by swipe or by gift button,
 * restyles the gift buttons and swaps the own-rank row. The three top tabs are only reported to
 * the tab listener, and dismiss requests from pages and from the own-rank row go to the dismiss
 * listener.
 */
package com.minevo.doudou.avroom.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.minevo.doudou.R;
import com.minevo.doudou.UserProfileLauncher;
import com.minevo.doudou.avroom.adapter.RoomRankPagerAdapter;
import com.minevo.doudou.avroom.view.RoomRankWeekStarView;
import com.minevo.doudou.avroom.presenter.RoomRankWeekStarPresenter;
import com.minevo.doudou.base.BaseMvpFragment;
import com.minevo.doudou.common.widget.CircleImageView;
import com.minevo.doudou.ui.image.ImageLoader;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.room.bean.RoomRankItem;
import com.minevo.xchat_android_core.room.bean.RoomRankWeekStarGiftInfo;
import com.minevo.xchat_android_core.utils.NetworkUtil;
import com.minevo.xchat_android_library.base.annotation.PresenterBinding;

import java.util.ArrayList;
import java.util.List;

@PresenterBinding(RoomRankWeekStarPresenter.class)
public class RoomRankWeekStarFragment
        extends BaseMvpFragment<RoomRankWeekStarView, RoomRankWeekStarPresenter>
        implements View.OnClickListener, RoomRankWeekStarView, DialogDismissListener {

    @BindView(R.id.tv_room_rank_half_hour_tab)
    TextView mHalfHourTab;

    @BindView(R.id.tv_room_rank_week_star_tab)
    TextView mWeekStarTab;

    @BindView(R.id.tv_room_rank_in_room_tab)
    TextView mInsideRoomTab;

    @BindView(R.id.vp_room_rank)
    ViewPager mViewPager;

    @BindView(R.id.layout_room_rank_gift_1)
    LinearLayout mGift1Layout;

    @BindView(R.id.layout_room_rank_gift_2)
    LinearLayout mGift2Layout;

    @BindView(R.id.layout_room_rank_gift_3)
    LinearLayout mGift3Layout;

    @BindView(R.id.tv_room_rank_gift_1)
    TextView mGift1Text;

    @BindView(R.id.tv_room_rank_gift_2)
    TextView mGift2Text;

    @BindView(R.id.tv_room_rank_gift_3)
    TextView mGift3Text;

    @BindView(R.id.iv_room_rank_gift_1)
    ImageView mGift1Image;

    @BindView(R.id.iv_room_rank_gift_2)
    ImageView mGift2Image;

    @BindView(R.id.iv_room_rank_gift_3)
    ImageView mGift3Image;

    @BindView(R.id.iv_room_rank_week_star_mine)
    CircleImageView mMineAvatar;

    @BindView(R.id.tv_room_rank_week_star_mine_title)
    TextView mMineTitle;

    @BindView(R.id.tv_room_rank_week_star_mine_value)
    TextView mMineValue;

    @BindView(R.id.tv_room_rank_week_star_mine_rank)
    TextView mMineRanking;

    @BindView(R.id.tv_room_rank_week_star_mine_rank_top)
    TextView mMineRankingTop;

    @BindView(R.id.tv_room_rank_week_star_mine_rank_not_on_the_list)
    LinearLayout mMineRankingNotOnTheList;

    @BindView(R.id.ll_room_rank_week_star_mine)
    LinearLayout mMineInfoLayout;

    /**
     * Both listeners are set from outside and may be null, in which case dismiss requests and
     * top-tab clicks do nothing.
     */
    private DialogDismissListener listener;
    private OnTabSelectListener tabListener;

    /**
     * These are set by initiate, either to new pages or to pages reused from the child fragment
     * manager. A field stays null if no matching page exists, and showRankLists skips it.
     */
    private RoomRankWeekStarFragment2 dayFragment;
    private RoomRankWeekStarFragment2 weekFragment;
    private RoomRankWeekStarFragment2 totalFragment;
    /**
     * Holds the current user's entry for each page index. It is null until the presenter calls
     * setMineRankItems and is read by showMineRankAt.
     */
    private SparseArray<RoomRankItem> rankItems;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_room_rank_week_star;
    }

    @Override
    public void onFindViews() {
        // Attaches this fragment as the presenter's view before initiate asks for any data.
        getMvpPresenter().attachMvpView(this);
    }

    @Override
    public void onSetListener() {
        mHalfHourTab.setOnClickListener(this);
        mWeekStarTab.setOnClickListener(this);
        mInsideRoomTab.setOnClickListener(this);

        mGift1Layout.setOnClickListener(this);
        mGift2Layout.setOnClickListener(this);
        mGift3Layout.setOnClickListener(this);

        // onPageSelected fires both for swipes and for setCurrentItem calls from the gift buttons,
        // so both paths restyle the buttons and refresh the own-rank row here.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                updateGiftTabs(i);
                showMineRankAt(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        mMineInfoLayout.setOnClickListener(view -> onMineInfoClick(view));
    }

    /**
     * The dismiss listener is told first, then the profile opens. The uid comes from AuthModel as
     * the logged-in user, not from the row's item.
     */
    private void onMineInfoClick(View view) {
        if (listener != null) {
            listener.onDismiss();
        }
        UserProfileLauncher.openUserInfo(mContext, AuthModel.get().getCurrentUid());
    }

    /**
     * Highlights the gift button for the selected page: it gets common_rb_bg and white text, while
     * the other two get the normal background and #999999 text. For index 1, gift 2 is highlighted
     * and gifts 1 and 3 are dimmed. An index outside 0 to 2 changes nothing. Each change is
     * posted, so it runs later from the view's message queue rather than at once.
     */
    private void updateGiftTabs(int index) {
        if (index == 0) {
            mGift1Layout.post(() -> setDayGift1Background());
            mGift2Layout.post(() -> setDayGift2Background());
            mGift3Layout.post(() -> setDayGift3Background());

            mGift1Text.post(() -> setDayGift1TextColor());
            mGift2Text.post(() -> setDayGift2TextColor());
            mGift3Text.post(() -> setDayGift3TextColor());
        } else if (index == 1) {
            mGift1Layout.post(() -> setWeekGift1Background());
            mGift2Layout.post(() -> setWeekGift2Background());
            mGift3Layout.post(() -> setWeekGift3Background());

            mGift1Text.post(() -> setWeekGift1TextColor());
            mGift2Text.post(() -> setWeekGift2TextColor());
            mGift3Text.post(() -> setWeekGift3TextColor());
        } else if (index == 2) {
            mGift1Layout.post(() -> setTotalGift1Background());
            mGift2Layout.post(() -> setTotalGift2Background());
            mGift3Layout.post(() -> setTotalGift3Background());

            mGift1Text.post(() -> setTotalGift1TextColor());
            mGift2Text.post(() -> setTotalGift2TextColor());
            mGift3Text.post(() -> setTotalGift3TextColor());
        }
    }

    //Page 0 selected - gift 1, 2, 3 background
    private void setDayGift1Background() {
        mGift1Layout.setBackgroundResource(R.drawable.common_rb_bg);
    }

    private void setDayGift2Background() {
        mGift2Layout.setBackgroundResource(R.drawable.bg_room_rank_week_star_sub_tab_button_normal);
    }

    private void setDayGift3Background() {
        mGift3Layout.setBackgroundResource(R.drawable.bg_room_rank_week_star_sub_tab_button_normal);
    }
    //Page 0 selected - gift 1, 2, 3 text color
    private void setDayGift1TextColor() {
        mGift1Text.setTextColor(Color.parseColor("#FFFFFF"));
    }

    private void setDayGift2TextColor() {
        mGift2Text.setTextColor(Color.parseColor("#999999"));
    }

    private void setDayGift3TextColor() {
        mGift3Text.setTextColor(Color.parseColor("#999999"));
    }
    //Page 1 selected - gift 1, 2, 3 background
    private void setWeekGift1Background() {
        mGift1Layout.setBackgroundResource(R.drawable.bg_room_rank_week_star_sub_tab_button_normal);
    }

    private void setWeekGift2Background() {
        mGift2Layout.setBackgroundResource(R.drawable.common_rb_bg);
    }

    private void setWeekGift3Background() {
        mGift3Layout.setBackgroundResource(R.drawable.bg_room_rank_week_star_sub_tab_button_normal);
    }
    //Page 1 selected - gift 1, 2, 3 text color
    private void setWeekGift1TextColor() {
        mGift1Text.setTextColor(Color.parseColor("#999999"));
    }

    private void setWeekGift2TextColor() {
        mGift2Text.setTextColor(Color.parseColor("#FFFFFF"));
    }

    private void setWeekGift3TextColor() {
        mGift3Text.setTextColor(Color.parseColor("#999999"));
    }
    //Page 2 selected - gift 1, 2, 3 background
    private void setTotalGift1Background() {
        mGift1Layout.setBackgroundResource(R.drawable.bg_room_rank_week_star_sub_tab_button_normal);
    }

    private void setTotalGift2Background() {
        mGift2Layout.setBackgroundResource(R.drawable.bg_room_rank_week_star_sub_tab_button_normal);
    }

    private void setTotalGift3Background() {
        mGift3Layout.setBackgroundResource(R.drawable.common_rb_bg);
    }
    //Page 2 selected - gift 1, 2, 3 text color
    private void setTotalGift1TextColor() {
        mGift1Text.setTextColor(Color.parseColor("#999999"));
    }

    private void setTotalGift2TextColor() {
        mGift2Text.setTextColor(Color.parseColor("#999999"));
    }

    private void setTotalGift3TextColor() {
        mGift3Text.setTextColor(Color.parseColor("#FFFFFF"));
    }

    /**
     * Chooses the own-rank entry for a page. pos is clamped to 0..size-1 and then used as a key:
     * with two entries and pos 2, key 1 is shown. With an empty array pos ends at -1, get returns
     * null for the missing key, and the row is cleared, as it is for a null array.
     */
    private void showMineRankAt(int pos) {
        if (rankItems == null) {
            showMineRank((RoomRankItem) null);
            return;
        }
        if (pos < 0) {
            pos = 0;
        }

        if (pos >= rankItems.size()) {
            pos = rankItems.size() - 1;
        }

        RoomRankItem item = rankItems.get(pos);
        showMineRank(item);
    }

    @Override
    public void initiate() {
        List<Fragment> list = new ArrayList<>();
        // Restored child pages are reused. Their order in the manager's list decides which field
        // each one fills. Only the first three entries are looked at, and an entry that is not a
        // RoomRankWeekStarFragment2 leaves its field null.
        if (getChildFragmentManager().getFragments() != null
                && getChildFragmentManager().getFragments().size() != 0) {
            list = getChildFragmentManager().getFragments();
            for (int i = 0; i < list.size() && i < 3; i++) {
                if (list.get(i) instanceof RoomRankWeekStarFragment2) {
                    RoomRankWeekStarFragment2 page = (RoomRankWeekStarFragment2) list.get(i);
                    page.setListener(this);
                    if (i == 0) {
                        dayFragment = page;
                    } else if (i == 1) {
                        weekFragment = page;
                    } else {
                        totalFragment = page;
                    }
                }
            }
        } else {
            // Fresh pages start with empty lists and receive their data later through
            // showRankLists.
            dayFragment = RoomRankWeekStarFragment2.newInstance(new ArrayList<>(), this);
            list.add(dayFragment);

            weekFragment = RoomRankWeekStarFragment2.newInstance(new ArrayList<>(), this);
            list.add(weekFragment);

            totalFragment = RoomRankWeekStarFragment2.newInstance(new ArrayList<>(), this);
            list.add(totalFragment);
        }

        mViewPager.setAdapter(new RoomRankPagerAdapter(getChildFragmentManager(), list));
        // Keeping all three pages alive lets setDataList reach pages that are not on screen.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setCurrentItem(0, false);

        // The font is read from assets on every initiate call and is applied only to the own-rank
        // value.
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/DINAlternateBold.ttf");
        mMineValue.setTypeface(typeface);

        loadRankData();
    }

    private void loadRankData() {
        // Without a network connection the presenter is not called and an error is shown instead,
        // so no data callbacks arrive until a new request is made.
        if (!NetworkUtil.isNetAvailable(mContext)) {
            showNetworkErr();
            return;
        }
        getMvpPresenter().loadData();
    }

    @Override
    public void onClick(View v) {
        // Top tabs report 0, 1 or 2 to the tab listener and nothing else here. Gift buttons move
        // the pager, and the page listener does the restyling.
        switch (v.getId()) {
            case R.id.tv_room_rank_half_hour_tab:
                selectTab(0);
                break;
            case R.id.tv_room_rank_week_star_tab:
                selectTab(1);
                break;
            case R.id.tv_room_rank_in_room_tab:
                selectTab(2);
                break;
            case R.id.layout_room_rank_gift_1:
                selectPage(0);
                break;
            case R.id.layout_room_rank_gift_2:
                selectPage(1);
                break;
            case R.id.layout_room_rank_gift_3:
                selectPage(2);
                break;
            default:
                break;
        }
    }

    private void selectTab(int tab) {
        if (tabListener != null) {
            tabListener.onTabSelected(tab);
        }
    }

    private void selectPage(int pageIndex) {
        // Jumping without animation still fires onPageSelected when the page actually changes.
        // Choosing the page already shown changes nothing.
        mViewPager.setCurrentItem(pageIndex, false);
    }

    // RoomRankWeekStarView
    @Override
    public void showGiftInfo(SparseArray<RoomRankWeekStarGiftInfo> giftList) {
        // Returns early when the views are not bound, so a presenter callback without a view does
        // nothing.
        if (mGift1Text == null){
            return;
        }
        // Turning null into an empty array lets clearAll reuse the blanking in the switch below.
        if (giftList == null) {
            giftList = new SparseArray<>();
        }

        RoomRankWeekStarGiftInfo giftInfo;
        // Keys 0 to 2 fill gift slots 1 to 3, and any further entries are ignored.
        for (int i = 0; i < giftList.size(); i++) {
            giftInfo = giftList.get(i);

            if (i == 0) {
                ImageLoader.loadImageNoAnimate(mContext, giftInfo.getPicUrl(), mGift1Image);
                mGift1Text.setText(giftInfo.getGiftName());
            }

            if (i == 1) {
                ImageLoader.loadImageNoAnimate(mContext, giftInfo.getPicUrl(), mGift2Image);
                mGift2Text.setText(giftInfo.getGiftName());
            }

            if (i == 2) {
                ImageLoader.loadImageNoAnimate(mContext, giftInfo.getPicUrl(), mGift3Image);
                mGift3Text.setText(giftInfo.getGiftName());
            }
        }

        // Blanks the names of slots that got no data. With one gift, slots 2 and 3 are cleared.
        // Only the names are reset here.
        switch (giftList.size()) {
            case 0:
                mGift1Text.setText("");
                mGift2Text.setText("");
                mGift3Text.setText("");
                break;
            case 1:
                mGift2Text.setText("");
                mGift3Text.setText("");
                break;
            case 2:
                mGift3Text.setText("");
                break;
        }
    }

    @Override
    public void showRankLists(SparseArray<List<RoomRankItem>> listSparseArray) {
        if (listSparseArray == null) {
            listSparseArray = new SparseArray<>();
        }
        List<RoomRankItem> list;
        // Same key-as-index lookup. A page whose fragment field is null gets no data.
        for (int i = 0; i < listSparseArray.size(); i++) {
            list = listSparseArray.get(i);

            if (i == 0 && dayFragment != null) {
                dayFragment.setDataList(list);
            }

            if (i == 1 && weekFragment != null){
                weekFragment.setDataList(list);
            }

            if (i == 2 && totalFragment != null) {
                totalFragment.setDataList(list);
            }
        }

        // Pages without data get null. With one list, the day page gets it and the week and total
        // pages get null. With three or more lists, nothing is cleared here.
        switch (listSparseArray.size()) {
            case 0:
                if (dayFragment != null){
                    dayFragment.setDataList(null);
                }

                if (weekFragment != null){
                    weekFragment.setDataList(null);
                }

                if (totalFragment != null){
                    totalFragment.setDataList(null);
                }
                break;
            case 1:
                if (weekFragment != null){
                    weekFragment.setDataList(null);
                }

                if (totalFragment != null){
                    totalFragment.setDataList(null);
                }
                break;
            case 2:
                if (totalFragment != null){
                    totalFragment.setDataList(null);
                }
                break;
        }
    }

    @Override
    public void setMineRankItems(final SparseArray<RoomRankItem> meRankingInfoList) {
        // Shows the page 0 entry as soon as data arrives. The other pages' entries appear when
        // onPageSelected calls showMineRankAt.
        this.rankItems = meRankingInfoList;
        showMineRankAt(0);
    }

    /**
     * A null item hides all three rank views and blanks the title and value, while the avatar
     * keeps its last image. Otherwise both rank texts get seqNo before visibility is chosen: 0
     * shows the not-on-the-list layout, 1 to 3 show a medal badge, and any other value shows the
     * plain number.
     */
    private void showMineRank(RoomRankItem item) {
        if (mMineRankingNotOnTheList == null) {
            return;
        }

        if (item == null) {
            mMineRankingNotOnTheList.setVisibility(View.GONE);
            mMineRankingTop.setVisibility(View.GONE);
            mMineRanking.setVisibility(View.GONE);
            mMineTitle.setText("");
            mMineValue.setText("");
        } else {
            mMineRanking.setText(String.valueOf(item.getSeqNo()));
            mMineRankingTop.setText(String.valueOf(item.getSeqNo()));
            ImageLoader.loadUserHead(mContext, item.getAvatar(), mMineAvatar, true);
            mMineTitle.setText(item.getNick());
            mMineValue.setText(IntegerStringUtil.intToString(item.getTotalNum()));

            if (item.getSeqNo() == 0) {
                mMineRankingNotOnTheList.setVisibility(View.VISIBLE);
                mMineRankingTop.setVisibility(View.GONE);
                mMineRanking.setVisibility(View.GONE);
            } else if (item.getSeqNo() == 1) {
                setMineRankBadge(1);
            } else if (item.getSeqNo() == 2) {
                setMineRankBadge(2);
            } else if (item.getSeqNo() == 3) {
                setMineRankBadge(3);
            } else {
                mMineRankingNotOnTheList.setVisibility(View.GONE);
                mMineRankingTop.setVisibility(View.GONE);
                mMineRanking.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Picks the badge drawable for ranks 1 to 3. Any other rankId keeps the current background but
     * still shows the badge view and hides the other two.
     */
    private void setMineRankBadge(int rankId) {
        if (rankId == 1) {
            mMineRankingTop.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_room_rank_top_1));
        } else if (rankId == 2) {
            mMineRankingTop.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_room_rank_top_2));
        } else if (rankId == 3) {
            mMineRankingTop.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_room_rank_top_3));
        }

        mMineRankingNotOnTheList.setVisibility(View.GONE);
        mMineRankingTop.setVisibility(View.VISIBLE);
        mMineRanking.setVisibility(View.GONE);
    }

    /**
     * Passing null to each callback reuses its empty path: gift names are blanked, every page gets
     * null data, and the own-rank row is hidden.
     */
    @Override
    public void clearAll() {
        showGiftInfo(null);
        showRankLists(null);
        setMineRankItems(null);
    }

    /**
     * Pages call this through the listener set in initiate, and it is forwarded to the outer
     * dismiss listener.
     */
    @Override
    public void onDismiss() {
        if (listener != null) {
            listener.onDismiss();
        }
    }

    public void setListener(DialogDismissListener listener) {
        this.listener = listener;
    }

    public void setTabListener(OnTabSelectListener listener) {
        this.tabListener = listener;
    }
}
