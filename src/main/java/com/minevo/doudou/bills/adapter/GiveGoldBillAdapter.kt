/*
 * Binds one gold-transfer bill row per item: the avatar, the time of day, the counterpart's
 * nickname and a signed, coloured amount. The sign of goldNum decides every direction-dependent
 * part, so a positive value means received and any other value means given.
 */
package com.minevo.doudou.bills.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.minevo.doudou.R
import com.minevo.doudou.ui.image.ImageLoader
import com.minevo.xchat_android_core.bills.bean.GiveGoldBillItem
import java.text.SimpleDateFormat
import java.util.Locale

class GiveGoldBillAdapter : BaseQuickAdapter<GiveGoldBillItem, BaseViewHolder>(R.layout.item_give_gold_bill) {

    override fun convert(helper: BaseViewHolder, item: GiveGoldBillItem) {
        val user = item.user

        ImageLoader.loadUserHead(mContext, user.avatar, helper.getView<View>(R.id.ivAvatar) as ImageView)
        // Only hours, minutes and seconds are shown. Each bind builds a new formatter with the
        // device locale.
        helper.setText(R.id.tvTime, SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(item.createTime))
                .setText(R.id.tvNickname, (if (item.goldNum > 0) "转赠人:" else "转赠给:") + user.nick)
                .setText(R.id.tvGold, (if (item.goldNum > 0) "+" else "") + item.goldNum.toString())
                .setTextColor(R.id.tvGold, Color.parseColor(if (item.goldNum > 0) "#EA3B36" else "#333333"))
    }
}
