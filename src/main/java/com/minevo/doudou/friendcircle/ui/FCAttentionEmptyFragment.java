/*
 * Shows recommended users to someone who follows nobody, lets them select users, and follows all
 * selected users in one request. ButterKnife binds the views in onFindViews and releases them in
 * onDestroyView. initiate builds a three-column grid and loads the first batch of recommendations.
 * The "换一批" button requests a new batch. The "一键关注" button joins the uids of the selected items
 * and sends them to batchFollow. Tapping a card flips its selection flag. A successful follow asks
 * the host FCAttentionActivity, if that is the host, to refresh.
 */
package com.minevo.doudou.friendcircle.ui;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseFragment;
import com.minevo.doudou.friendcircle.adapter.FCAttentionEmptyAdapter;
import com.minevo.doudou.ui.image.RecyclerViewHelper;
import com.minevo.xchat_android_core.friendscircle.FCModel;
import com.minevo.xchat_android_core.friendscircle.bean.FCAttentionUserInfo;
import com.minevo.xchat_android_library.utils.CollectionUtils;
import com.minevo.xchat_android_library.utils.ToastUtils;

import java.util.List;

/**
 * 动态模块-没关注任何好友数据界面fragemnt
 */
public class FCAttentionEmptyFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_exchange)
    TextView tvExchange;
    @BindView(R.id.tv_attention_all)
    TextView tvAttentionAll;
    /**
     * Holds the view binding created in onFindViews; after onDestroyView unbinds it, the bound
     * view fields are null and must not be touched.
     */
    Unbinder binding;
    private FCAttentionEmptyAdapter adapter;

    /**
     * Owns the adapter and grid together, so results and load errors go through it rather than
     * straight to the adapter.
     */
    private RecyclerViewHelper<FCAttentionUserInfo> pageListHelper;

    public static FCAttentionEmptyFragment newInstance() {
        return new FCAttentionEmptyFragment();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_fc_attention_empty;
    }

    @Override
    public void onFindViews() {
        binding = ButterKnife.bind(this, mView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.unbind();
    }

    @Override
    public void initiate() {
        // The assignment inside setAdapter also stores the adapter in the field, which onClick and
        // onItemClick read later.
        pageListHelper = new RecyclerViewHelper.Builder<FCAttentionUserInfo>()
                .setRecyclerView(recyclerView)
                .setLayoutManager(new GridLayoutManager(mContext, 3))
                .setAdapter(adapter = new FCAttentionEmptyAdapter())
                .build();

        adapter.setOnItemClickListener(this);

        // With no item animator, the notifyItemChanged call in onItemClick redraws a toggled card
        // in place without the default change animation.
        recyclerView.setItemAnimator(null);

        loadRecommendUsers();
    }

    @SuppressLint("CheckResult")
    public void loadRecommendUsers() {
        // Requests six users each time, both on first load and on every "换一批" tap. bindToLifecycle
        // drops the result if the fragment's lifecycle ends first.
        FCModel.get().getRecommentUser(6)
                .compose(bindToLifecycle())
                .subscribe(this::showRecommendUsers, this::showRecommendError);
    }

    private void showRecommendUsers(List<FCAttentionUserInfo> userInfoList) throws Exception {
        // Always passes true, the same flag the comment screen passes for its first page, so each
        // batch is handled as a first page.
        pageListHelper.updateData(userInfoList, true);
    }

    private void showRecommendError(Throwable throwable) throws Exception {
        // Reports the failure with the same first-page flag used for successful loads.
        pageListHelper.showLoadResult(true);
    }

    @OnClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_exchange: //换一批
                loadRecommendUsers();
                break;
            case R.id.tv_attention_all: //一键关注
                List<FCAttentionUserInfo> data = adapter.getData();
                // An empty grid gets the same prompt as a grid with nothing selected.
                if (CollectionUtils.isEmpty(data)) {
                    ToastUtils.show("请选择你要关注的人哦~");
                } else {
                    // Items not marked unchecked count as selected. For example, uids 11 and 12
                    // selected and 13 unchecked build "11,12," here.
                    StringBuilder builder = new StringBuilder();
                    for (FCAttentionUserInfo info : data) {
                        if (!info.unchecked()) {
                            builder.append(info.getUid())
                                    .append(",");
                        }
                    }
                    if (builder.length() > 0) {
                        // Drops the trailing comma, so "11,12," becomes "11,12". A length of zero
                        // means no item was selected.
                        builder.deleteCharAt(builder.length() - 1);
                        String uids = builder.toString();
                        FCModel.get().batchFollow(uids)
                                .compose(bindToLifecycle())
                                .subscribe(this::onFollowDone, throwable -> ToastUtils.show("关注失败，请稍后重试"));
                    } else {
                        ToastUtils.show("请选择你要关注的人哦~");
                    }
                }
                break;
        }
    }

    /**
     * The uids string from the response is not used. Only a host of type FCAttentionActivity is
     * refreshed; any other host is left alone.
     */
    private void onFollowDone(String uids) throws Exception {
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity instanceof FCAttentionActivity)
            ((FCAttentionActivity) fragmentActivity).onRefresh();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads from the field rather than the adapter parameter. getItem gives null for a
        // position outside the data, which the check below skips.
        FCAttentionUserInfo userInfo = this.adapter.getItem(position);
        if (userInfo != null) {
            userInfo.setUnchecked(!userInfo.unchecked());
            this.adapter.notifyItemChanged(position);
        }
    }
}
