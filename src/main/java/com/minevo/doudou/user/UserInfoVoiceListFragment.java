/*
 * Shows a user's works, or the works they liked when the isLike argument is set, in a two-column
 * grid built on RecyclerViewHelper with a page size of 20. Arguments are read in onAttach,
 * initiate builds the list, and the first page is requested only once the view exists and the
 * fragment is visible. The presenter answers through showWorks and setHasMore, and scrolling to
 * the end asks it for the next page.
 */
package com.minevo.doudou.user;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseMvpFragment;
import com.minevo.doudou.common.widget.dialog.CommonDialog;
import com.minevo.doudou.friendcircle.ui.FCWorksActivity;
import com.minevo.doudou.ui.image.RecyclerViewHelper;
import com.minevo.doudou.ui.widget.recyclerview.decoration.GridSpacingItemDecoration;
import com.minevo.doudou.user.adapter.UserInfoVoiceListAdapter;
import com.minevo.doudou.user.presenter.UserInfoVoiceListPresenter;
import com.minevo.doudou.user.view.UserWorksView;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.friendscircle.bean.UserInfoWorksListInfo;
import com.minevo.xchat_android_core.utils.NetworkUtil;
import com.minevo.xchat_android_library.base.annotation.PresenterBinding;
import com.minevo.xchat_android_library.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

@PresenterBinding(UserInfoVoiceListPresenter.class)
public class UserInfoVoiceListFragment extends BaseMvpFragment<UserWorksView, UserInfoVoiceListPresenter>
        implements UserWorksView {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Wraps the adapter with paging and the empty view; showWorks and setHasMore use it, so they
     * depend on initiate having run first.
     */
    private RecyclerViewHelper<UserInfoWorksListInfo> worksAdapter;

    /**
     * Read from the "user_id" argument; stays 0 when no arguments were set.
     */
    private long userId;
    /**
     * When true the list shows liked works and taps follow the status 5 rules; read from the
     * "isLike" argument.
     */
    private boolean isLike;
    /**
     * Told the new row count after a row is removed in showRemoveDialog; when null nobody is told.
     */
    private ItemCountListener itemCountListener;

    /**
     * Together with userVisible this gates the first load; loadIfReady clears both after each
     * request.
     */
    private boolean viewCreated;
    private boolean userVisible;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            userId = getArguments().getLong("user_id");
            isLike = getArguments().getBoolean("isLike");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        loadIfReady();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (userVisible) {
            loadIfReady();
        }
    }

    /**
     * Loads only when both flags are set, then clears them. If the view is created while hidden,
     * nothing happens until setUserVisibleHint(true), which loads once. Hiding and showing again
     * loads nothing until the view is created anew.
     */
    private void loadIfReady() {
        if (!viewCreated || !userVisible) {
            return;
        }
        requestData();
        viewCreated = false;
        userVisible = false;
    }

    /**
     * Asks for the first page (refresh true) only when the network is available, but scrolls to
     * the top either way.
     */
    private void requestData() {
        if (NetworkUtil.isNetAvailable(mContext)) {
            getMvpPresenter().loadWorks(userId, isLike, true);
        }
        mRecyclerView.scrollToPosition(0);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_personal_homepage_voice_list;
    }

    @Override
    public void onFindViews() {
        // Registers this fragment as the presenter's view so its results reach showWorks and
        // setHasMore.
        getMvpPresenter().attachMvpView(this);
    }

    @Override
    public void onSetListener() {

    }

    @Override
    public void initiate() {
        // The span count 2 matches the GridLayoutManager below, so spacing is laid out for the
        // same two columns.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(mContext, 2, 10));
        // Starts with no data; rows arrive through showWorks.
        UserInfoVoiceListAdapter adapter = new UserInfoVoiceListAdapter(mContext, R.layout.item_personal_homepage_voice_list, null);
        worksAdapter = new RecyclerViewHelper.Builder<UserInfoWorksListInfo>()
                .setAdapter(adapter)
                .setRecyclerView(mRecyclerView)
                .setEmptyView(createEmptyView())
                .setLayoutManager(new GridLayoutManager(mContext, 2))
                .setPageSize(20)
                .build();

        // In a liked list, the profile owner tapping a status 5 item gets the unlike dialog and
        // anyone else gets a toast; every other tap opens the work page.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            UserInfoWorksListInfo item = adapter.getItem(position);
            if (item != null) {
                if (isLike) {
                    if (AuthModel.get().getCurrentUid() == userId) {
                        if (item.getStatus() == 5) {
                            showRemoveDialog(position, item);
                        } else {
                            FCWorksActivity.start(mContext, item.getId());
                        }
                    } else {
                        if (item.getStatus() == 5) {
                            ToastUtils.show("该作品不存在。");
                        } else {
                            FCWorksActivity.start(mContext, item.getId());
                        }
                    }
                } else {
                    FCWorksActivity.start(mContext, item.getId());
                }
            }
        });
        // Reaching the end of the list requests the following page with refresh false.
        adapter.setOnLoadMoreListener(this::loadMore, mRecyclerView);
    }

    private void loadMore() {
        getMvpPresenter().loadWorks(userId, isLike, false);
    }

    /**
     * On OK, the like call is sent with the work's id and the row at the tapped position is
     * removed locally without waiting for a result. The listener then gets the remaining count.
     */
    private void showRemoveDialog(int position, UserInfoWorksListInfo work) {
        getDialogManager().showOkCancelDialog("此作品不存在，是否取消点赞？",true, new CommonDialog.DialogCallback() {
            @Override
            public void onOk() {
                getMvpPresenter().likeWorks(work.getId());
                worksAdapter.getAdapter().remove(position);
                if (itemCountListener != null) {
                    itemCountListener.onItemCountChanged(worksAdapter.getAdapter().getItemCount());
                }
            }
            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Built in code as full-width, centered, bold grey text with 100dp of padding above and below.
     */
    private View createEmptyView() {
        TextView emptyView = new TextView(mContext);
        emptyView.setText("暂无内容");
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextColor(Color.parseColor("#999999"));
        emptyView.setTypeface(Typeface.DEFAULT_BOLD);
        emptyView.setPadding(0, ScreenUtil.dip2px(100), 0, ScreenUtil.dip2px(100));
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        emptyView.setLayoutParams(params);
        return emptyView;
    }

    @Override
    public void showWorks(List<UserInfoWorksListInfo> works, boolean isRefresh) {
        // A null page becomes an empty list, so updateData always receives a list.
        if (works == null) {
            works = new ArrayList<>();
        }
        worksAdapter.updateData(works, isRefresh);
    }

    @Override
    public void setHasMore(boolean hasMore) {
        // Passes the presenter's has-more flag on to the helper's load result.
        worksAdapter.showLoadResult(hasMore);
    }

    /**
     * Lets a parent hear the row count after a removal.
     */
    public interface ItemCountListener {
        void onItemCountChanged(int count);
    }
}
