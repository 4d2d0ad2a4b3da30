/*
 * Binds each HomeRoom in a hot-rooms list into the common room row. The row shows the avatar with
 * a default fallback, the tag text with its styled background, the lock icon, the online count and
 * the title. A click on the row opens the room by its uid.
 */
package com.minevo.doudou.room.adapter

import android.taobao.windvane.config.GlobalConfig
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.minevo.doudou.R
import com.minevo.doudou.avroom.activity.AVRoomActivity
import com.minevo.doudou.ui.image.ImageLoader
import com.minevo.xchat_android_core.home.bean.HomeRoom

/**
 * 功能：房间-热门列表适配器
 */
class RoomHotAdapter : BaseQuickAdapter<HomeRoom, BaseViewHolder>(R.layout.item_room_common) {


    override fun convert(helper: BaseViewHolder, item: HomeRoom) {
        bindItem(helper, item)
    }

    protected fun bindItem(helper: BaseViewHolder, item: HomeRoom) {
        val roomTag = item.roomTag
        ImageLoader.loadImageWithError(GlobalConfig.context, item.avatar, helper.getView<View>(R.id.iv_room_image) as ImageView, R.drawable.default_avatar)

        RoomTagStyler.setTagBackground(GlobalConfig.context, roomTag, helper.getView(R.id.tv_room_tag))

        // The boolean is the visible flag, so the lock icon shows only when roomPwd is non-empty
        // and is gone otherwise.
        helper.setGone(R.id.iv_room_lock, !TextUtils.isEmpty(item.roomPwd))
        helper.setText(R.id.tv_room_online, item.onlineNum.toString())
        helper.setText(R.id.tv_room_title, item.title)
        helper.setText(R.id.tv_room_tag, roomTag)

        //点击事件
        helper.itemView.setOnClickListener(RoomHotClickListener(roomTag, item))
    }

    /**
     * Opens AVRoomActivity for room.uid through the global context. A new instance is attached on
     * every bind, so a recycled row always opens the room it currently shows.
     */
    private class RoomHotClickListener(private val roomTag: String?, private val room: HomeRoom) : View.OnClickListener {

        override fun onClick(v: View) {
            AVRoomActivity.start(GlobalConfig.context, room.uid)
        }
    }
}
