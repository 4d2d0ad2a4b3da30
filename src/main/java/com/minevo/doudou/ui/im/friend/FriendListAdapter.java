/*
 * Binds each friend-list row from a UserInfo item: a profile tap handler, an optional send button,
 * the signature with a placeholder text when it is empty, and a tags view built from gender, birth
 * date, official flag, new-user flag and the user's tags. Both convert overloads cast the item and
 * end up in bindUser, which first runs the base adapter's binding. The send-button flag and list
 * type are read at bind time and tap time, so they should be set before data is shown.
 */
package com.minevo.doudou.ui.im.friend;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.minevo.config.AppConstants;
import com.minevo.doudou.R;
import com.minevo.doudou.UserProfileLauncher;
import com.minevo.doudou.bindadapter.BaseAdapter;
import com.minevo.doudou.bindadapter.BindingViewHolder;
import com.minevo.doudou.databinding.ListItemFriendBinding;
import com.minevo.doudou.ui.widget.TagsView;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_library.utils.AccountUtils;

public class FriendListAdapter extends BaseAdapter {

    //是否显示赠送按钮
    private boolean showSendButton;

    private int listType;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The cast only holds when the base adapter created a BindingViewHolder for this holder
        // type; otherwise it throws ClassCastException.
        bindUser((BindingViewHolder) helper, (UserInfo) item);
    }

    @Override
    protected void convert(BindingViewHolder helper, Object item) {
        bindUser(helper, (UserInfo) item);
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public void setShowSendButton(boolean showSendButton) {
        this.showSendButton = showSendButton;
    }

    public FriendListAdapter(int layoutResId, int holderType) {
        super(layoutResId, holderType);
    }

    protected void bindUser(BindingViewHolder holder, UserInfo info) {
        // Runs the base adapter's own binding for the item before the row-specific views below are
        // filled.
        super.convert(holder, info);
        ListItemFriendBinding binding = (ListItemFriendBinding) holder.getBinding();
        //点击打开用户资料
        binding.profileView.setOnClickListener((view)->
             onUserClick(info,view)
        );
        //赠送按钮
        holder.setVisible(R.id.tv_send, showSendButton)
                .addOnClickListener(R.id.tv_send);
        //签名
        holder.setText(R.id.tv_user_desc, TextUtils.isEmpty(info.getUserDesc()) ? "这个家伙很懒,什么也没留下~" : info.getUserDesc());
        //标签
        TagsView tagsView = holder.getView(R.id.tags_view);
        // Each setter returns the view so the calls chain; official is true only when getDefUser()
        // returns 2.
        tagsView.setGenderAndAge(info.getGender(), info.getBirth())
                .setOfficial(info.getDefUser() == 2)
                .setNewUser(info.isNewUser())
                .setTags(info.getUserTagList());
    }
    //概要 item点击事件
    private void onUserClick(UserInfo info, View view) {
        // Null items and the system account never open a profile.
        if (info == null || AppConstants.SYSTEM_UID == info.getUid()) {
            return;
        }
        // With the send button shown or list type 4, a profile tap does nothing here, because the
        // row then works as a picker handled by the fragment's click listeners.
        if (showSendButton||listType==4) {
        } else {
            UserProfileLauncher.openUserInfo(mContext, AccountUtils.parseLong(String.valueOf(info.getUid())));
        }
    }

}
