/*
 * Binds search results to rows showing id, nickname, avatar and a gender badge whose text is an
 * age in years. Each item is cast to SearchRoomInfo, so an item of any other type throws
 * ClassCastException in convert.
 */
package com.minevo.doudou.ui.pay.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coorchice.library.SuperTextView
import com.minevo.doudou.R
import com.minevo.doudou.ui.image.ImageLoader
import com.minevo.xchat_android_core.room.bean.SearchRoomInfo
import com.minevo.xchat_android_core.utils.CurrentTimeUtils

class GiveSearchAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_lately_give) {


    override fun convert(helper: BaseViewHolder, item: Any) {
        this.bindSearchItem(helper, item as SearchRoomInfo)
    }

    @SuppressLint("SetTextI18n")
    protected fun bindSearchItem(helper: BaseViewHolder, item: SearchRoomInfo) {
        helper.getView<TextView>(R.id.tv_id).text = "Id:" + item.erbanNo.toString()
        helper.getView<TextView>(R.id.tv_nickname).text = item.nick
        val tvGender = helper.getView<SuperTextView>(R.id.tv_gender)
        setGenderStyle(tvGender, item.gender, item.birth)


        ImageLoader.loadUserHead(mContext, item.avatar, helper.getView<ImageView>(R.id.iv_avatar))


    }

    private fun setGenderStyle(view: SuperTextView, gender: Int, birth: Long) {
        // Only gender values 1 and 2 set an icon and a color; for any other value a recycled row
        // keeps the icon and color of its previous item.
        if (gender == 1) {
            view.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_man_white, 0, 0, 0)
            view.a(Color.parseColor("#FF72D1E7"))
        }
        if (gender == 2) {
            view.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_women_white, 0, 0, 0)
            view.a(Color.parseColor("#FFEF82B6"))
        }
        val timeInMillis = CurrentTimeUtils.getCurrentTime() - birth
        // Integer division over 365-day years truncates: a difference of 63,071,999,999 ms, just
        // under 730 days, gives 1, and 63,072,000,000 ms gives 2.
        val age = timeInMillis / 1000 / 60 / 60 / 24 / 365
        view.text = age.toString()
    }
}
