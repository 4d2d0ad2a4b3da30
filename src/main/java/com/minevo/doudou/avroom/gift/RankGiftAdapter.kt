/*
 * Binds each GiftInfo to one cell of the rank-gift grid: the price with its number in a colored
 * span, the name, the image with a placeholder, the selected state and three badge icons.
 * RankGiftDialog owns the list and flips isSelected on items, and this binding reflects it.
 */
package com.minevo.doudou.avroom.gift

import android.graphics.Color
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.minevo.doudou.R
import com.minevo.doudou.avroom.widget.MessageView
import com.minevo.doudou.ui.image.ImageLoader
import com.minevo.xchat_android_core.gift.bean.GiftInfo

class RankGiftAdapter : BaseQuickAdapter<GiftInfo, BaseViewHolder>(R.layout.list_item_rank_gift) {

    /**
     * BaseQuickAdapter calls this for every row it binds, and all the work is done in
     * bindGiftItem.
     */
    public override fun convert(helper: BaseViewHolder, item: GiftInfo) {
        bindGiftItem(helper, item)
    }

    protected fun bindGiftItem(helper: BaseViewHolder, item: GiftInfo) {
        // Only the price view is null-checked, so a layout without gift_gold skips the price while
        // the views below are used directly.
        helper.getView<TextView>(R.id.gift_gold)?.let {
            val builder = MessageView.MessageViewBuilder(it)
            builder.append(item.goldPrice.toString(), ForegroundColorSpan(Color.parseColor("#29CEF9")))
            builder.append("金币")
            it.text = builder.build()
        }

        helper.getView<TextView>(R.id.gift_name).text = item.giftName
        ImageLoader.loadPlaceholderImage(
                mContext,
                item.giftUrl,
                helper.getView(R.id.gift_image),
                R.drawable.default_cover
        )
        // Mirrors the item's isSelected flag, which the dialog's item click sets on exactly one
        // gift, so state-based backgrounds can highlight it.
        helper.itemView.isSelected = item.isSelected


        val ivGiftEffect = helper.getView<ImageView>(R.id.icon_gift_effect)
        // GONE rather than INVISIBLE, so a hidden badge takes no layout space.
        ivGiftEffect.visibility = if (item.isHasEffect) View.VISIBLE else View.GONE
        val ivGiftLimitTime = helper.getView<ImageView>(R.id.icon_gift_limit_time)
        ivGiftLimitTime.visibility = if (item.isHasTimeLimit) View.VISIBLE else View.GONE
        val ivGiftNew = helper.getView<ImageView>(R.id.icon_gift_new)
        ivGiftNew.visibility = if (item.isHasLatest) View.VISIBLE else View.GONE
    }
}
