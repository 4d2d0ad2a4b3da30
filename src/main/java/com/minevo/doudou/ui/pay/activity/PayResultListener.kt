/*
 * Success handler for the giveGold request: it closes the password dialog and the progress dialog,
 * finishes the activity and opens GiveGoldSuccessActivity with the amount typed in editGold and
 * the recipient's nickname.
 */
package com.minevo.doudou.ui.pay.activity

import android.widget.EditText

import com.minevo.doudou.R
import com.minevo.xchat_android_core.user.bean.UserInfo

import io.reactivex.functions.Consumer

internal class PayResultListener(private val info: UserInfo, private val activity: GiveGoldToUserActivity, private val password:String) : Consumer<String> {

    override fun accept(res: String) {
        this.onGiveGoldSuccess(res)
    }

    fun onGiveGoldSuccess(res: String) {
        activity.passwordFragment?.dismissAllowingStateLoss()
        activity.dialogManager.dismissDialog()
        activity.finish()
            GiveGoldSuccessActivity.start(activity.activityContext,activity.findViewById<EditText>(R.id.editGold).text.toString(),info.nick)
    }


}
