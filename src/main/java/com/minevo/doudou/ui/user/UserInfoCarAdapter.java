/*
 * Binds CarInfo rows to UserInfoCarBinding and collapses a list of more than six cars to its first
 * six rows. getItemCount reports 6 while collapsed, and bindCar turns the sixth row into an expand
 * toggle that hides its send button. The adapter is the click listener on every row binding, so
 * the clicked view's id decides the action: iv_drop flips expanded and rebinds everything, tv_send
 * is forwarded to the OnSendClickListener.
 */
package com.minevo.doudou.ui.user;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.minevo.doudou.R;
import com.minevo.doudou.databinding.UserInfoCarBinding;
import com.minevo.doudou.bindadapter.BaseAdapter;
import com.minevo.doudou.bindadapter.BindingViewHolder;
import com.minevo.xchat_android_core.decoration.car.bean.CarInfo;

public class UserInfoCarAdapter extends BaseAdapter implements View.OnClickListener {

    private boolean expanded = false;

    /**
     * Pushed into every row binding; nothing here changes it after construction.
     */
    private boolean editable = false;

    private OnSendClickListener sendListener;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object next) {
        // Both convert overloads funnel into bindCar, this one casting the holder to
        // BindingViewHolder first.
        bindCar((BindingViewHolder) baseViewHolder, (CarInfo) next);
    }

    @Override
    protected void convert(BindingViewHolder baseViewHolder, Object next) {
        bindCar(baseViewHolder, (CarInfo) next);
    }

    protected void bindCar(BindingViewHolder baseViewHolder, CarInfo carInfo) {
        super.convert(baseViewHolder, carInfo);
        int pos = baseViewHolder.getLayoutPosition();
        UserInfoCarBinding binding = (UserInfoCarBinding) baseViewHolder.getBinding();
        binding.setPosition(pos);
        binding.setEditable(editable);
        binding.setClickListener(this);

        // When collapsed with more than six cars, the sixth row (pos 5) acts as the expand toggle.
        // It hides send and shows the arrow at rotation 0.
        if (!expanded && (pos == 5) && mData.size() > 6) {
            binding.tvSend.setVisibility(View.GONE);
            binding.ivDrop.setVisibility(View.VISIBLE);
            binding.ivDrop.setRotation(expanded ? 180 : 0);
            binding.ivDrop.setEnabled(true);
        } else if (carInfo.getCarId() == -9998) {
            binding.tvSend.setVisibility(View.GONE);
            binding.ivDrop.setVisibility(View.GONE);
            binding.ivDrop.setEnabled(false);
        } else if (carInfo.getCarId() == -9997) {
            binding.tvSend.setVisibility(View.GONE);
            binding.ivDrop.setVisibility(View.VISIBLE);
            binding.ivDrop.setRotation(expanded ? 180 : 0);
            binding.ivDrop.setEnabled(true);
        } else {
            binding.tvSend.setVisibility(View.VISIBLE);
            binding.ivDrop.setVisibility(View.GONE);
            binding.ivDrop.setEnabled(false);
        }
    }

    @Override
    public int getItemCount() {
        // E.g. 9 cars collapsed report 6 rows and expanded report 9; a list of 6 or fewer always
        // reports its full size.
        int size = mData.size();
        if (size > 6 && !expanded) {
            return 6;
        } else {
            return size;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_drop:
                // The full refresh is needed because both the row count and the sixth row's layout
                // depend on expanded, e.g. 9 cars go from 6 rows to 9.
                expanded = !expanded;
                notifyDataSetChanged();
                break;
            case R.id.tv_send:
                if (sendListener != null) {
                    sendListener.onSendClick();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Protected, so instances come from subclasses or from this package.
     */
    protected UserInfoCarAdapter() {
        super(0, 0);
    }

    public void setOnSendClickListener(OnSendClickListener listener) {
        sendListener = listener;
    }

    public interface OnSendClickListener {
        void onSendClick();
    }
}
