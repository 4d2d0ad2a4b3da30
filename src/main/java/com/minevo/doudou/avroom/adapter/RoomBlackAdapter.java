/*
 * Binds blacklisted users through data binding and reports row taps to a BlackUserClickListener
 * with the tapped UserInfo.
 */
package com.minevo.doudou.avroom.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.minevo.doudou.bindadapter.BaseAdapter;
import com.minevo.doudou.bindadapter.BindingViewHolder;
import com.minevo.doudou.databinding.UserItemBinding;
import com.minevo.xchat_android_core.user.bean.UserInfo;

public class RoomBlackAdapter extends BaseAdapter {

    private BlackUserClickListener listener;

    public RoomBlackAdapter(int modelId, int bindingVariable) {
        super(modelId, bindingVariable);
    }

    /**
     * Both convert overloads lead to bindUser, so holders must be BindingViewHolder and items
     * UserInfo, or the casts throw ClassCastException.
     */
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindUser((BindingViewHolder) helper, (UserInfo) item);
    }

    @Override
    protected void convert(BindingViewHolder helper, Object item) {
        bindUser(helper, (UserInfo) item);
    }

    public void setListener(BlackUserClickListener listener) {
        this.listener = listener;
    }

    protected void bindUser(BindingViewHolder helper, final UserInfo userInfo) {
        // Runs the base data binding first, then sets a new click listener that captures this
        // row's user.
        super.convert(helper, userInfo);
        UserItemBinding binding = (UserItemBinding) helper.getBinding();
        binding.clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing while no listener is set.
                if (listener != null) {
                    listener.onUserClick(userInfo);
                }
            }
        });
    }

    public interface BlackUserClickListener {
        void onUserClick(UserInfo userInfo);
    }
}
