/*
 * Shows the half-hour room ranking: a grid where the first three entries share one row, and a
 * panel for the own entry. initiate builds the list and the prepared rank labels, then asks the
 * presenter to load. The presenter answers through showMineRank, showRankList or resetRank.
 * Tapping a ranked room or the own panel first notifies the dismiss listener and then opens a
 * room. The three tab labels only report index 0, 1 or 2 to the tab listener.
 */
package com.minevo.doudou.avroom.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.minevo.doudou.R;
import com.minevo.doudou.UserProfileLauncher;
import com.minevo.doudou.avroom.adapter.RoomRankAdapter;
import com.minevo.doudou.avroom.view.RoomRankView;
import com.minevo.doudou.avroom.presenter.RoomRankHalfHourPresenter;
import com.minevo.doudou.base.BaseMvpFragment;
import com.minevo.doudou.common.widget.CircleImageView;
import com.minevo.doudou.ui.image.ImageLoader;
import com.minevo.xchat_android_core.room.bean.RoomRankItem;
import com.minevo.xchat_android_core.utils.NetworkUtil;
import com.minevo.xchat_android_library.base.annotation.PresenterBinding;

import java.util.ArrayList;
import java.util.List;

@PresenterBinding(RoomRankHalfHourPresenter.class)
public class RoomRankHalfHourFragment extends BaseMvpFragment<RoomRankView, RoomRankHalfHourPresenter> implements View.OnClickListener, RoomRankView {

    // 布局
    @BindView(R.id.tv_room_rank_half_hour_tab)
    TextView mHalfHourTab;
    @BindView(R.id.tv_room_rank_week_star_tab)
    TextView mWeekStarTab;
    @BindView(R.id.tv_room_rank_in_room_tab)
    TextView mInsideRoomTab;
    @BindView(R.id.layout_room_rank_mine_info)
    LinearLayout mMineInfoLayout;
    @BindView(R.id.tv_room_rank_mine_ranking)
    TextView mMineRanking;
    @BindView(R.id.tv_room_rank_mine_ranking_top)
    TextView mMineRankingTop;
    @BindView(R.id.layout_room_rank_mine_ranking_not_on_the_list)
    LinearLayout mMineRankingNotOnTheList;
    @BindView(R.id.iv_room_rank_mine_avatar)
    CircleImageView mMineAvatar;
    @BindView(R.id.tv_room_rank_mine_title)
    TextView mMineTitle;
    @BindView(R.id.tv_room_rank_mine_value)
    TextView mMineValue;

    // 参数
    private long mRoomOwnerUid;
    /**
     * The three rank labels are built once in initiate and reused by showTopRankStyle; they stay
     * null until initiate has run.
     */
    private SpannableString mChampionText;
    private SpannableString mSubChampionText;
    private SpannableString mSeasonChampionText;

    // adapter
    private RoomRankAdapter mRankAdapter;

    /**
     * Told before a room is opened; may be null.
     */
    private DialogDismissListener mListener;

    /**
     * The owner uid travels in the arguments Bundle so it survives recreation of the fragment;
     * onAttach reads it back.
     */
    public static RoomRankHalfHourFragment newInstance(long ownerUid) {
        Bundle args = new Bundle();
        args.putLong("room_owner_uid", ownerUid);
        RoomRankHalfHourFragment fragment = new RoomRankHalfHourFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Without arguments mRoomOwnerUid stays 0.
        if (getArguments() != null) {
            mRoomOwnerUid = getArguments().getLong("room_owner_uid");
        }
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_room_rank_half_hour;
    }

    @Override
    public void onSetListener() {
        mHalfHourTab.setOnClickListener(this);
        mWeekStarTab.setOnClickListener(this);
        mInsideRoomTab.setOnClickListener(this);
    }

    @Override
    public void initiate() {
        // 初始化列表
        mRankAdapter = new RoomRankAdapter(0, false);
        RecyclerView recyclerView = (RecyclerView) mView.findViewById(R.id.recycler_view);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        recyclerView.setLayoutManager(layoutManager);
        // The grid has 3 spans. Positions 0 to 2 take one span each and share the first row, and
        // every later position takes all 3 and fills a row alone. Example: 5 items give one row of
        // three, then two full-width rows.
        mRankAdapter.setSpanSizeLookup((gridLayoutManager, position) -> {
            if (position < 3) {
                return 1;
            } else {
                return 3;
            }
        });
        mRankAdapter.bindToRecyclerView(recyclerView);
        mRankAdapter.setOnItemClickListener((adapter, view, position) -> {
            RoomRankItem roomRankItem = (RoomRankItem) mRankAdapter.getItem(position);
            // A null item, or one with uid 0, is not opened.
            if (roomRankItem == null || roomRankItem.getUid() == 0) {
                return;
            }
            openRoom(roomRankItem.getUid());
        });

        // indexOf finds the space, so the span colors only the text before it #999999. The word
        // after the space keeps the view's own color.
        int i = "当前半小时 冠军".indexOf(" ");
        mChampionText = new SpannableString("当前半小时 冠军");
        mChampionText.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int i1 = "当前半小时 亚军".indexOf(" ");
        mSubChampionText = new SpannableString("当前半小时 亚军");
        mSubChampionText.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, i1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int i2 = "当前半小时 季军".indexOf(" ");
        mSeasonChampionText = new SpannableString("当前半小时 季军");
        mSeasonChampionText.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, i2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/DINAlternateBold.ttf");
        mMineValue.setTypeface(tf);

        // Loading starts only after the labels above exist, because showMineRank may use them.
        loadRankData();
    }

    private void loadRankData() {
        // Offline, only the network error is shown and nothing is requested.
        if (!NetworkUtil.isNetAvailable(mContext)) {
            showNetworkErr();
            return;
        }

        showLoading();
        getMvpPresenter().loadData();
    }

    private void openRoom(long uid) {
        // The listener is told first; the room is opened afterwards with the given uid.
        if (mListener != null) {
            mListener.onDismiss();
        }
        UserProfileLauncher.openRoom(mContext, uid);
    }

    @Override
    public void showMineRank(final RoomRankItem mineItem) {
        // A null item hides all three rank views and blanks the title and value. The avatar and
        // the panel's click handler are left as they were.
        if (mineItem == null) {
            mMineRanking.setVisibility(View.GONE);
            mMineRankingTop.setVisibility(View.GONE);
            mMineRankingNotOnTheList.setVisibility(View.GONE);
            mMineTitle.setText("");
            mMineValue.setText("");
            return;
        }
        // The own panel always opens the room of mRoomOwnerUid, not the uid of mineItem.
        mMineInfoLayout.setOnClickListener(v -> openRoom(mRoomOwnerUid));
        // Both rank views receive the number; the branches below choose which one is visible.
        mMineRanking.setText(String.valueOf(mineItem.getSeqNo()));
        mMineRankingTop.setText(String.valueOf(mineItem.getSeqNo()));
        ImageLoader.loadUserHead(mContext, mineItem.getAvatar(), mMineAvatar, true);
        mMineTitle.setText(mineItem.getRoomTitle());
        // seqNo 0 shows the not-on-list view with the total. Ranks 1 to 3 use the top style, where
        // the value is a prepared label instead of the total. Any other rank, e.g. 7, shows 7 in
        // mMineRanking with the total formatted by IntegerStringUtil.
        if (mineItem.getSeqNo() == 0) {
            mMineValue.setText(IntegerStringUtil.intToString(mineItem.getTotalNum()));
            mMineRankingTop.setVisibility(View.GONE);
            mMineRanking.setVisibility(View.GONE);
            mMineRankingNotOnTheList.setVisibility(View.VISIBLE);
        } else if (mineItem.getSeqNo() == 1) {
            showTopRankStyle(1);
        } else if (mineItem.getSeqNo() == 2) {
            showTopRankStyle(2);
        } else if (mineItem.getSeqNo() == 3) {
            showTopRankStyle(3);
        } else {
            mMineValue.setText(IntegerStringUtil.intToString(mineItem.getTotalNum()));
            mMineRankingTop.setVisibility(View.GONE);
            mMineRanking.setVisibility(View.VISIBLE);
            mMineRankingNotOnTheList.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the background and label for rank 1, 2 or 3. Any other value changes neither, but still
     * makes the top view the visible one.
     */
    private void showTopRankStyle(int rank) {
        if (rank == 1) {
            mMineRankingTop.setBackgroundResource(R.drawable.shape_room_rank_top_1);
            mMineValue.setText(mChampionText);
        } else if (rank == 2) {
            mMineRankingTop.setBackgroundResource(R.drawable.shape_room_rank_top_2);
            mMineValue.setText(mSubChampionText);
        } else if (rank == 3) {
            mMineRankingTop.setBackgroundResource(R.drawable.shape_room_rank_top_3);
            mMineValue.setText(mSeasonChampionText);
        }
        mMineRankingTop.setVisibility(View.VISIBLE);
        mMineRanking.setVisibility(View.GONE);
        mMineRankingNotOnTheList.setVisibility(View.GONE);
    }

    @Override
    public void showRankList(List<RoomRankItem> info) {
        // null becomes an empty list, so the adapter is cleared rather than handed null.
        List<RoomRankItem> roomRankItemList = info == null ? new ArrayList<>() : info;
        mRankAdapter.setNewData(roomRankItemList);
    }

    @Override
    public void resetRank() {
        // Clears both the own panel and the list through their null paths.
        showMineRank((RoomRankItem) null);
        showRankList((List<RoomRankItem>) null);
    }

    @Override
    public void onClick(View v) {
        // Maps each tab id to index 0, 1 or 2; any other id is ignored.
        switch (v.getId()) {
            case R.id.tv_room_rank_half_hour_tab:
                notifyTabChanged(0);
                break;
            case R.id.tv_room_rank_week_star_tab:
                notifyTabChanged(1);
                break;
            case R.id.tv_room_rank_in_room_tab:
                notifyTabChanged(2);
                break;
        }
    }

    private void notifyTabChanged(int currentItem) {
        // Without a tab listener the click has no effect.
        if (mTabListener != null) {
            mTabListener.onTabSelected(currentItem);
        }
    }

    public void setListener(DialogDismissListener listener) {
        mListener = listener;
    }

    private OnTabSelectListener mTabListener;

    public void setTabListener(OnTabSelectListener tabListener) {
        mTabListener = tabListener;
    }
}
