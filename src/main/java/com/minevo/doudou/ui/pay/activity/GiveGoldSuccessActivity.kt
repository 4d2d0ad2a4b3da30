/*
 * Confirmation screen shown after a gold gift. It displays the recipient nickname and the amount,
 * both passed as string extras by start, and closes when the confirm button is tapped.
 */
package com.minevo.doudou.ui.pay.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.minevo.doudou.R
import com.minevo.doudou.base.BaseActivity
import kotlinx.android.synthetic.main.activity_give_gold_success.*

/**
 * @desc : 转赠金币成功界面
 */
class GiveGoldSuccessActivity : BaseActivity() {

    companion object {
        fun start(context: Context, gold: String, nickname: String) {
            var intent = Intent(context, GiveGoldSuccessActivity::class.java)
            intent.putExtra("gold", gold)
            intent.putExtra("nickname", nickname)

            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_give_gold_success)

        initTitleBar("转赠到甜声帐号")

        tvNickname.text = "转赠给:" + intent.getStringExtra("nickname")

        val gold: String = intent.getStringExtra("gold")
        // The amount arrives as a string and is parsed here, so "100" shows as "100金币". A string
        // that is not an integer, such as "1.5", makes toInt throw NumberFormatException.
        tvGold.text = "${gold.toInt()}金币"

        tvSure.setOnClickListener { finish() }
    }
}
