/*
 * Lists a user's cars and collapses to six rows when there are more than six. While collapsed,
 * getItemCount reports six and bindCar turns row index 5 into an expand arrow. Tapping the arrow
 * flips expanded and redraws everything, so the count and arrow change together. Cars with carId
 * -9998 hide both car and arrow, and -9997 shows only the arrow. Only row 0 shows the send or buy
 * button, labelled by buyNow, whose tap calls CarActionListener.
 */
package com.minevo.doudou.user.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minevo.doudou.R;
import com.minevo.doudou.ui.image.ImageLoader;
import com.minevo.xchat_android_core.decoration.car.bean.CarInfo;

import java.util.List;

public class UserInfoCarListAdapter extends BaseQuickAdapter<CarInfo, BaseViewHolder> {

    private boolean buyNow;
    /**
     * Shared by getItemCount and bindCar; only onExpandClick changes it.
     */
    private boolean expanded = false; // 是否展开，默认折叠
    private CarActionListener listener;

    public UserInfoCarListAdapter(int layoutResId, @Nullable List<CarInfo> data, boolean buyNow, CarActionListener listener) {
        super(layoutResId, data);
        this.buyNow = buyNow;
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, CarInfo item) {
        bindCar(helper, item); // 同时绑定购买和展开/折叠的逻辑
    }

    protected void bindCar(BaseViewHolder helper, CarInfo item) {
        FrameLayout layout = helper.getView(R.id.fl_car_layout);
        FrameLayout fl_car_image = helper.getView(R.id.fl_car_image);
        TextView car_send = helper.getView(R.id.tv_car_send);
        ImageView iv_car_image = helper.getView(R.id.iv_car_image);
        TextView tv_car_status = helper.getView(R.id.tv_car_status);
        ImageView iv_drop = helper.getView(R.id.iv_drop);

        // Position 0 decides the button row and position 5 the collapsed arrow row.
        int pos = helper.getLayoutPosition();
        boolean first = pos == 0;

        // 逻辑处理：展开/折叠逻辑
        // 判断当前item是否是第6个（即5） 或者 特殊 carId（-9997、-9998）
        if (! expanded && pos == 5 && mData.size() > 6){
            // While collapsed with more than six rows, row index 5 is the sixth and last visible
            // row, so it shows the expand arrow instead of a car, whatever its carId.
            layout.setVisibility(View.GONE);
            iv_drop.setVisibility(View.VISIBLE);
            // Inside this branch expanded is false, so the arrow always sits at 0 degrees here.
            iv_drop.setRotation(expanded ? 180f : 0f);
            iv_drop.setEnabled(true);
        }else if (item.getCarId() == -9998){
            // 特殊占位
            layout.setVisibility(View.GONE);
            iv_drop.setVisibility(View.GONE);
            iv_drop.setEnabled(false);
        }else if (item.getCarId() == -9997){
            // 展开/折叠占位
            layout.setVisibility(View.GONE);
            iv_drop.setVisibility(View.VISIBLE);
            iv_drop.setRotation(expanded ? 180f : 0f);
            iv_drop.setEnabled(true);
        }else {
            // 普通车辆显示
            layout.setVisibility(View.VISIBLE);
            iv_drop.setVisibility(View.GONE);
            iv_drop.setEnabled(false);
        }

        // 处理"送TA一台"或"立即购买"逻辑
        fl_car_image.setVisibility(first ? View.GONE : View.VISIBLE);
        car_send.setVisibility(first ? View.VISIBLE : View.GONE);
        car_send.setEnabled(first);
        if (buyNow) {
            car_send.setText(mContext.getString(R.string.buy_now));
        } else {
            car_send.setText(mContext.getString(R.string.send_him));
        }

        // 加载车辆图片
        ImageLoader.loadImageNoAnimate(mContext, item.getPic(), iv_car_image);
        // 展示车辆状态
        tv_car_status.setVisibility(item.getStatus() == 3 ? View.GONE : View.VISIBLE);
        tv_car_status.setText(item.getStatus() == 1 ? "已下架" : "已过期");

        // 事件绑定
        car_send.setOnClickListener(this::onBuyClick);
        iv_drop.setOnClickListener(this::onExpandClick);
    }

    /**
     * "送TA一台"或"立即购买"点击事件
     */
    private void onBuyClick(View v) {
        if (listener != null) {
            listener.onAction();
        }
    }

    /**
     * 点击"展开/折叠"
     */
    private void onExpandClick(View v) {
        // With nine cars, collapsed, the count is 6 and row 5 is the arrow. After a tap the count
        // is 9 and row 5 is drawn from its own carId.
        expanded = !expanded;
        notifyDataSetChanged();
    }

    /**
     * 重写 getItemCount 方法控制显式条目数
     * 当有超过6个车辆数据时，默认仅显示6个
     * 点击展开时，显示所有车辆数量
     */
    @Override
    public int getItemCount() {
        // Seven cars collapsed give 6; six or fewer give their own count either way.
        int total = mData.size();
        if (total > 6 && ! expanded) {
            return 6; // 折叠时只显示前6项
        }
        return total; // 不超过6个或已展开时全部显示
    }

    public interface CarActionListener {
        void onAction();  // 用于 onBuyClick 点击事件
    }
}
