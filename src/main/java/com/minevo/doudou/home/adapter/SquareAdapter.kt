/*
 * Binds one user card per UserInfo in the square list. Each card shows the avatar, nickname, a bio
 * with a fallback text, an in-room badge, an online label, and an age badge whose background
 * depends on gender. The adapter starts with no data.
 */
package com.minevo.doudou.home.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.minevo.doudou.R
import com.minevo.doudou.ui.image.ImageLoader
import com.minevo.xchat_android_core.user.bean.UserInfo

class SquareAdapter : BaseQuickAdapter<UserInfo, BaseViewHolder>(R.layout.item_square, null) {

    override fun convert(helper: BaseViewHolder, item: UserInfo) {
        // 头像
        ImageLoader.loadUserHead(mContext, item.avatar, helper.getView<View>(R.id.iv_avatar) as ImageView)
        helper.setText(R.id.tv_nickname, item.nick)
                .setText(R.id.tv_user_desc, if (item.userDesc == null) "这个家伙很懒,什么也没有留下~" else item.userDesc)
                .setGone(R.id.iv_in_room, item.isInRoom)
                .setText(R.id.tv_online, if (item.isOnline) "在线" else "刚刚")
                .setText(R.id.tv_gender, item.age.toString())
                .setBackgroundRes(R.id.tv_gender, if (item.gender == 1) R.drawable.ic_age_man else R.drawable.ic_age_woman)
    }
}
