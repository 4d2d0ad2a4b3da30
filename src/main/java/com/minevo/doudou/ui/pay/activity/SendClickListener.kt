/*
 * Handles a tap on tvSure: each tap builds a new GivePasswordDialog for the typed amount and the
 * recipient's nickname, stores it in the activity's passwordFragment and registers the activity on
 * it before showing it.
 */
package com.minevo.doudou.ui.pay.activity

import android.view.View
import android.widget.EditText

import com.minevo.doudou.R
import com.minevo.doudou.ui.pay.password.GivePasswordDialog
import com.minevo.xchat_android_core.user.bean.UserInfo

internal class SendClickListener(private val info: UserInfo, private val activity: GiveGoldToUserActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        activity.passwordFragment = GivePasswordDialog.newInstance(activity.findViewById<EditText>(R.id.editGold).text.toString(),info.nick)
        activity.passwordFragment?.setPasswordChangedListener(activity)
        activity.passwordFragment?.show(activity.supportFragmentManager, "GiveGoldPassWordFragment")
    }
}
