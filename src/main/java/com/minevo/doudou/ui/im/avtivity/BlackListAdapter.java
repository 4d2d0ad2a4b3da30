/*
 * Binds each NimUserInfo row to a name, an avatar and a remove button, and prefers the app's
 * cached UserInfo over the IM profile. The remove button calls
 * BlackListManager.removeFromBlackList and drops the row only after that call succeeds. updateData
 * replaces the whole list.
 */
package com.minevo.doudou.ui.im.avtivity;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.minevo.doudou.R;
import com.minevo.doudou.ui.image.ImageLoader;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_library.utils.AccountUtils;
import com.minevo.xchat_android_library.utils.ToastUtils;

import java.util.List;

/** Rows of black-listed users, each with a button that takes the user off the list. */
public class BlackListAdapter extends BaseQuickAdapter<NimUserInfo, BaseViewHolder> {

    public BlackListAdapter(RecyclerView recyclerView) {
        super(R.layout.item_black_list);
    }

    public void updateData(List<NimUserInfo> users) {
        setNewData(users);
    }

    @Override
    protected void convert(BaseViewHolder helper, NimUserInfo item) {
        UserInfo user = UserModel.get().getCacheUserInfoByUid(AccountUtils.parseLong(item.getAccount()));
        // The name is chosen in this order: cached nick, then IM name, then the raw account on the
        // next line. For example, with no cached user and an empty IM name, the row shows the
        // account itself.
        String name = user != null && !TextUtils.isEmpty(user.getNick()) ? user.getNick() : item.getName();
        helper.setText(R.id.tv_name, TextUtils.isEmpty(name) ? item.getAccount() : name);
        // When a cached user exists, its avatar is used even if empty. The IM avatar is used only
        // when there is no cached user.
        ImageLoader.loadUserHead(mContext, user != null ? user.getAvatar() : item.getAvatar(), (ImageView) helper.getView(R.id.iv_avatar), true);
        helper.getView(R.id.tv_remove).setOnClickListener(v -> BlackListManager.getInstance().removeFromBlackList(item.getAccount())
                .subscribe((ok, t) -> {
                    if (t != null) {
                        ToastUtils.show(t.getMessage());
                    } else if (getData().indexOf(item) >= 0) {
                        remove(getData().indexOf(item));
                    }
                }));
    }
}
