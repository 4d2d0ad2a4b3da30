/*
 * Lists the user's cars in the store cell layout and tracks one selected car. The constructor
 * preselects the car in use. An item tap changes the selection, redraws all rows and hands the car
 * to the callback. A tap on the picture, registered as a child click in convert, passes the car's
 * effect to the callback. updateCarInfo extends a bought or renewed car's days and redraws its
 * row.
 */
package com.minevo.doudou.decoration.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minevo.doudou.R;
import com.minevo.doudou.decoration.view.CarListCallback;
import com.minevo.doudou.ui.image.ImageLoader;
import com.minevo.xchat_android_core.decoration.car.bean.CarInfo;

import java.util.List;

/**
 * The garage: each car with its days left (or expired). A tap selects the car for the price row
 * (buy or renew); a tap on its picture previews its entry effect.
 */
public class MyCarAdapter extends BaseQuickAdapter<CarInfo, BaseViewHolder> {
    private final CarListCallback callback;
    private int selectedPosition;

    public MyCarAdapter(List<CarInfo> data, CarListCallback callback) {
        super(R.layout.item_car_shop, data);
        this.callback = callback;
        // If several cars are in use, the last one wins; if none is, the selection stays at 0.
        // data must not be null.
        for (int i = 0; i < data.size(); i++) if (data.get(i).isUsing()) selectedPosition = i;
        setOnItemClickListener((adapter, view, position) -> {
            selectedPosition = position;
            // A full redraw updates both the old and the new selected rows.
            notifyDataSetChanged();
            callback.onUsingCarChanged(getItem(position));
        });
        setOnItemChildClickListener((adapter, view, position) -> callback.onMessage(getItem(position).getEffect()));
    }

    public List<CarInfo> getCarList() {
        return getData();
    }

    /** The car was bought or renewed: it is usable again. */
    public void updateCarInfo(CarInfo carInfo) {
        for (int i = 0; i < getData().size(); i++) {
            CarInfo car = getData().get(i);
            // Every entry with a matching id is updated, not just the first.
            if (car.getCarId() == carInfo.getCarId()) {
                car.setStatus(3);
                // Negative remaining days count as zero before the bought days are added:
                // remaining -2 with 30 days gives 30, and remaining 5 with 30 gives 35.
                car.setRemainingDay(Math.max(0, car.getRemainingDay()) + car.getDays());
                notifyItemChanged(i + getHeaderLayoutCount());
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, CarInfo item) {
        ImageLoader.loadImageNoAnimate(mContext, item.getPic(), (ImageView) helper.getView(R.id.iv_pic));
        // Status 3 shows the days left; any other status shows the expired text.
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_price, item.getStatus() == 3 ? "剩余" + item.getRemainingDay() + "天" : "已过期")
                .addOnClickListener(R.id.iv_pic);
        // Layout position minus the header count is compared with the data index kept in
        // selectedPosition.
        helper.itemView.setSelected(helper.getLayoutPosition() - getHeaderLayoutCount() == selectedPosition);
    }
}
