/*
 * Shows album photos in a grid and puts a blank UserPhoto first as an add button whenever fewer
 * than eight photos are given. Its showAddButton flag and placeholder mirror hasAddButton in
 * UserInfoModifyActivity, which maps adapter positions back to the photo list.
 */
package com.minevo.doudou.ui.user;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minevo.doudou.R;
import com.minevo.doudou.ui.image.ImageLoader;
import com.minevo.xchat_android_core.user.bean.UserPhoto;

import java.util.ArrayList;
import java.util.List;

public class UserPhotoAdapter extends BaseItemDraggableAdapter<UserPhoto, BaseViewHolder> {
    private boolean showAddButton;

    public UserPhotoAdapter() {
        super(R.layout.list_item_user_photo, null);
    }

    @Override
    public void setNewData(@Nullable List<UserPhoto> data) {
        // Eight photos are shown as given; seven become eight items with the placeholder first.
        // The input is copied into a new list, not wrapped.
        showAddButton = data == null || data.size() < 8;

        List<UserPhoto> sendData = new ArrayList<>();
        if (showAddButton) {
            // 用特殊的UserPhoto表示empty按钮
            sendData.add(new UserPhoto());
        }

        if (data != null) {
            sendData.addAll(data);
        }

        super.setNewData(sendData);
    }

    @Override
    public void remove(int position) {
        // The placeholder is put back when item 0 is now a real photo (pid != 0), which happens
        // after deleting from a full album of eight.
        super.remove(position);

        UserPhoto user = getItem(0);
        if (user != null && user.getPid() != 0) {
            showAddButton = true;
            addData(0, new UserPhoto());
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, UserPhoto item) {
        convertPhoto(helper, item);
    }

    protected void convertPhoto(BaseViewHolder helper, UserPhoto item) {
        // Uses the holder's layout position, so only the item drawn at 0 while showAddButton is
        // set gets the add icon. Every photo view reports child clicks to the activity.
        int layoutPosition = helper.getLayoutPosition();
        helper.addOnClickListener(R.id.iv_user_photo);
        ImageView ivPhoto = helper.getView(R.id.iv_user_photo);
        if (showAddButton && layoutPosition == 0) {
            ivPhoto.setImageResource(R.drawable.icon_add_photo);
        } else {
            ImageLoader.loadSquareThumbnail(mContext, item.getPhotoUrl(), ivPhoto);
        }
    }
}
