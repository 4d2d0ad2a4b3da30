/*
 * Lays out recommended rooms in a staggered grid. The first three positions get featured layouts
 * and sizes, and every later position is a full-span common row. getDefItemViewType picks the
 * layout by position, and bindItem then resizes the item and its image by layoutPosition. A room
 * with uid 0 is drawn as an empty placeholder with its listeners cleared. Any other room shows its
 * avatar, tag, online count and title, and opens on click.
 */
package com.minevo.doudou.room.adapter

import android.support.v7.widget.StaggeredGridLayoutManager
import android.taobao.windvane.config.GlobalConfig
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.minevo.doudou.R
import com.minevo.doudou.avroom.activity.AVRoomActivity
import com.minevo.doudou.ui.image.ImageLoader
import com.minevo.xchat_android_core.home.bean.HomeRoom

/**
 * 功能：房间-推荐列表适配器
 */
class RoomRecommendAdapter : BaseMultiItemQuickAdapter<HomeRoom, BaseViewHolder>(null) {

    /**
     * These type ids must match the values returned by getDefItemViewType.
     */
    init {
        addItemType(0, R.layout.item_room_official_1)
        addItemType(1, R.layout.item_room_official_2)
        addItemType(2, R.layout.item_room_common)
    }

    override fun convert(helper: BaseViewHolder, item: HomeRoom) {
        bindItem(helper, item)
    }

    /**
     * The view type depends only on position, not on the item: position 0 gives 0, positions 1 and
     * 2 give 1, and position 5 gives 2.
     */
    override fun getDefItemViewType(position: Int): Int {
        when (position) {
            0 -> return 0
            1, 2 -> return 1
        }
        return 2
    }

    protected fun bindItem(helper: BaseViewHolder, item: HomeRoom) {
        val itemView = helper.itemView
        val layoutParams = itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams
        val imageView = helper.getView<View>(R.id.iv_room_image) as ImageView
        //用于修改第2、3个item图片的宽
        val width = (ScreenUtil.screenWidth - ScreenUtil.dip2px(40f)) / 3 - ScreenUtil.dip2px(8f)
        when (helper.layoutPosition) {
            0 -> {
                // The first item takes two thirds of the screen width, with a height 15dp shorter.
                // At 1080 px and 3x density that is 720 wide by 675 tall.
                layoutParams.width = ScreenUtil.screenWidth / 3 * 2
                layoutParams.height = ScreenUtil.screenWidth / 3 * 2 - ScreenUtil.dip2px(15f)
            }

            // Positions 1 and 2 share the image width but differ in height (minus 4dp versus minus
            // 11dp), giving 348 px and 327 px at 1080 px and 3x density.
            1 -> {
                layoutParams.height = ScreenUtil.screenWidth / 3 - ScreenUtil.dip2px(4f)
                imageView.layoutParams.width = width
            }

            2 -> {
                layoutParams.height = ScreenUtil.screenWidth / 3 - ScreenUtil.dip2px(11f)
                imageView.layoutParams.width = width
            }

            else -> layoutParams.setFullSpan(true)
        }

        // The online count shows only for real rooms (uid not 0). The lock shows only when a
        // password is set.
        helper.setGone(R.id.tv_room_online, item.uid != 0L)
                .setGone(R.id.iv_room_lock, !TextUtils.isEmpty(item.roomPwd))

        // A uid of 0 marks an empty slot. The tag background and both click listeners are cleared
        // so a recycled view does not keep a previous room's style or click target.
        if (item.uid == 0L) {
            imageView.setImageResource(R.drawable.ic_room_bg_default_pink)
            helper.setText(R.id.tv_room_title, "虚位以待")
                    .setText(R.id.tv_room_tag, "")
            helper.getView<View>(R.id.tv_room_tag).background = null
            imageView.setOnClickListener(null)
            helper.itemView.setOnClickListener(null)
        } else {
            val roomTag = item.roomTag

            RoomTagStyler.setTagBackground(GlobalConfig.context, roomTag, helper.getView(R.id.tv_room_tag))
            ImageLoader.loadTransformedImage(GlobalConfig.context, item.avatar, imageView, R.drawable.default_avatar, ScreenUtil.dip2px(12f))

            helper.setText(R.id.tv_room_online, item.onlineNum.toString() + "人在线")
                    .setText(R.id.tv_room_title, item.title)
                    .setText(R.id.tv_room_tag, roomTag)

            //点击事件
            if (helper.layoutPosition < 3) {
                // In the top three positions only the image is clickable; later rows take the
                // click on the whole item.
                imageView.setOnClickListener(RoomRecommendTopClickListener(item))
            } else {
                helper.itemView.setOnClickListener(RoomRecommendClickListener(item))
            }
        }
    }

    /**
     * Both listener classes start the same activity with room.uid. They differ only in which view
     * they are attached to.
     */
    private class RoomRecommendTopClickListener(private val room: HomeRoom) : View.OnClickListener {

        override fun onClick(v: View) {
            AVRoomActivity.start(GlobalConfig.context, room.uid)
        }
    }

    private class RoomRecommendClickListener(private val room: HomeRoom) : View.OnClickListener {

        override fun onClick(v: View) {
            AVRoomActivity.start(GlobalConfig.context, room.uid)
        }
    }
}
