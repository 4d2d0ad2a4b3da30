/*
 * Lists blacklisted users. onCreate binds the layout, shows loading and asks
 * BlackListManagePresenter for the list. The presenter answers with onBlackListLoaded, which shows
 * either an empty state or the list, or with onBlackListError, which shows a network error and a
 * toast. onReloadDate repeats the request.
 */
package com.minevo.doudou.ui.im.avtivity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseMvpActivity;
import com.minevo.doudou.databinding.ActivityFriendBlackListManageBinding;
import com.minevo.xchat_android_library.base.annotation.PresenterBinding;
import com.minevo.xchat_android_library.utils.CollectionUtils;

import java.util.List;

@PresenterBinding(BlackListManagePresenter.class)
public class BlackListManageActivity extends BaseMvpActivity<BlackListManageView, BlackListManagePresenter>
        implements View.OnClickListener, BlackListManageView {

    private ActivityFriendBlackListManageBinding binding;
    private BlackListAdapter adapter;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, BlackListManageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_friend_black_list_manage);
        initViews();
    }

    private void initViews() {
        showLoading();
        binding.backButton.setOnClickListener(this);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BlackListAdapter(binding.recyclerView);
        binding.recyclerView.setAdapter(adapter);

        // The request is sent after the adapter is attached, so the callback always has an adapter
        // to fill.
        getMvpPresenter().loadBlackList();
    }

    @Override
    public void onReloadDate() {
        super.onReloadDate();
        showLoading();
        getMvpPresenter().loadBlackList();
    }

    /**
     * Only the back button has this listener, so any click finishes the screen.
     */
    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onBlackListLoaded(List<NimUserInfo> userInfoList) {
        // A null or empty list shows the no-data state, and the adapter is not updated.
        if (CollectionUtils.isEmpty(userInfoList)) {
            showNoData();
        } else {
            hideStatus();
            adapter.updateData(userInfoList);
        }
    }

    @Override
    public void onBlackListError(Throwable e) {
        showNetworkErr();
        toast("获取黑名单失败");
    }
}
