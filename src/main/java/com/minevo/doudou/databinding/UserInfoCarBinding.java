/*
 * Shows one car of a profile. setVariable writes the car's picture URL and name into two private
 * views as soon as variable 11 is set, while the send button and expand arrow are exposed for
 * callers. Position and editability are only stored. setClickListener wires one listener to the
 * arrow and the send button.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.minevo.doudou.R;
import com.minevo.doudou.bindadapter.ViewAdapter;
import com.minevo.xchat_android_core.decoration.car.bean.CarInfo;

/** Binding of item_user_car: a car of the profile (variable 11), its send button and the expand arrow. */
public class UserInfoCarBinding extends PlainBinding {
    private final ImageView ivCar;
    private final TextView tvName;
    public final TextView tvSend;
    public final ImageView ivDrop;
    protected int mPosition;
    protected boolean mEditable;

    public UserInfoCarBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, R.id.iv_car, R.id.tv_name, R.id.tv_send, R.id.iv_drop);
        ivCar = (ImageView) views[1];
        tvName = (TextView) views[2];
        tvSend = (TextView) views[3];
        ivDrop = (ImageView) views[4];
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other id returns false, marking the value as unhandled.
        if (variableId != 11) return false;
        // Null clears the name and passes a null URL. A value of another type throws
        // ClassCastException.
        CarInfo carInfo = (CarInfo) variable;
        ViewAdapter.setNomalUrl(ivCar, carInfo == null ? null : carInfo.getPic());
        tvName.setText(carInfo == null ? null : carInfo.getName());
        return true;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public void setEditable(boolean editable) {
        mEditable = editable;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        // Both views share the listener, so it must branch on view id.
        click(clickListener, R.id.iv_drop, R.id.tv_send);
    }
}
