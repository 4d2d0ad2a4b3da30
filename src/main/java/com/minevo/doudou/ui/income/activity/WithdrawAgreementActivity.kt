/*
 * Shows the withdrawal agreement terms and records the user's acceptance on the server. The submit
 * button sends a request only when the checkbox is ticked. On success it marks the cached login
 * user's withdrawPrtl as 1, broadcasts AgreeWithdrawAgreementEvent and closes the screen.
 */
package com.minevo.doudou.ui.income.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.minevo.doudou.R
import com.minevo.doudou.base.BaseActivity
import com.minevo.xchat_android_core.user.UserModel
import com.minevo.xchat_android_core.withdraw.WithdrawModel
import com.minevo.xchat_android_core.withdraw.event.AgreeWithdrawAgreementEvent
import com.minevo.xchat_android_library.bus.EventBus
import com.minevo.xchat_android_library.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_withdraw_agreement.*

/**
 * @Description: 提现协议条款 (不勾选同意则无法提交)
 */
class WithdrawAgreementActivity : BaseActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, WithdrawAgreementActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_withdraw_agreement)

        initTitleBar("收益提现协议条款")

        tvCommit.setOnClickListener {
            if (cbAgree.isChecked) {
                // The request is bound to this activity's lifecycle. A failure is shown as a toast
                // in doOnError, and the empty error handler in subscribe then absorbs it.
                WithdrawModel.get().agreeAgreement()
                        .compose(bindToLifecycle())
                        .doOnError { toast(it.message) }
                        .subscribe({ it ->
                            UserModel.get().cacheLoginUserInfo?.withdrawPrtl = 1

                            // The cached flag is set before this post, so any subscriber that
                            // reads the cached user already sees 1.
                            EventBus.get().post(AgreeWithdrawAgreementEvent())

                            finish()
                        }, { })
            } else {
                // With the box unticked, only this prompt is shown and no request is sent.
                ToastUtils.show("请同意《收益提现协议条款》")
            }

        }
    }
}
