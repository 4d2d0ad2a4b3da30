package com.minevo.xchat_android_core.gift.bean

import com.google.gson.annotations.SerializedName

/**
排行周期内，用户等级
 */
data class RankGiftPanelInfo(
        var hotVal:String? = null,
        var diffPre:String? = null,
        var diffNext:String? = null,
        @SerializedName(value = "giftVOs")
        var giftList : List<GiftInfo>? = null,
        var rank : String? = null,
        var prizeKeyNum : String? = null
)
