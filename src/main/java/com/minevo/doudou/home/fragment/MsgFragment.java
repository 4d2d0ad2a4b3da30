/*
 * Shows the message screen by embedding the message list as a child fragment and routing four
 * header buttons to the friend, attention, fans and contacts screens. The view is inflated and
 * bound in onCreateView, and the binding sends clicks to onViewClicked. onDestroyView releases
 * that binding.
 */
package com.minevo.doudou.home.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseFragment;
import com.minevo.doudou.home.ContactsActivity;
import com.minevo.doudou.ui.im.fragment.MessageListFragment;
import com.minevo.doudou.ui.im.avtivity.FriendListActivity;
import com.minevo.doudou.ui.relation.AttentionListActivity;
import com.minevo.doudou.ui.relation.FansListActivity;

public class MsgFragment extends BaseFragment {

    Unbinder unbinder;

    @SuppressLint("CheckResult")
    @Override
    public void initiate() {
        // commitAllowingStateLoss does not throw if the fragment's state was already saved, but
        // the replacement may then be lost on restore.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_container, new MessageListFragment())
                .commitAllowingStateLoss();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_msg, container, false);
        // The Unbinder is kept so onDestroyView can remove the click listeners the binding
        // attached.
        unbinder = ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_msg;
    }

    @OnClick({R.id.tv_friends, R.id.tv_like, R.id.tv_at_me, R.id.iv_relation})
    public void onViewClicked(View view) {
        // Each case matches one id from the @OnClick list; any other id falls through and does
        // nothing.
        switch (view.getId()) {
            case R.id.tv_friends:
                startActivity(new Intent(mContext, FriendListActivity.class));
                break;
            case R.id.tv_like:
                AttentionListActivity.start(mContext);
                break;
            case R.id.tv_at_me:
                startActivity(new Intent(getActivity(), FansListActivity.class));
                break;
            case R.id.iv_relation:
                startActivity(new Intent(getActivity(), ContactsActivity.class));
                break;
        }
    }
}
