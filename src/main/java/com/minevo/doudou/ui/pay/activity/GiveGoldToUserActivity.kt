/*
 * Sends gold to the user passed in the "user" extra: it shows that user's id, nickname and avatar
 * and the current gold balance, and takes the amount in editGold. A tap on tvSure goes to
 * SendClickListener, which stores a GivePasswordDialog in passwordFragment and registers this
 * activity on it through setPasswordChangedListener. Then a reads the password, calls
 * PayModel.giveGold and hands success to PayResultListener. passwordFragment and activityContext
 * are internal so those listener classes can reach them.
 */
package com.minevo.doudou.ui.pay.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.jungly.gridpasswordview.GridPasswordView
import com.minevo.doudou.R
import com.minevo.doudou.base.BaseActivity
import com.minevo.doudou.ui.image.ImageLoader
import com.minevo.doudou.ui.pay.password.GivePasswordDialog
import com.minevo.xchat_android_core.pay.PayModel
import com.minevo.xchat_android_core.user.bean.UserInfo

class GiveGoldToUserActivity : BaseActivity(), TextWatcher, GridPasswordView.a {

    private var userInfo: UserInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_give_gold_to_user)
        // Must run before initViews, which reads userInfo; without the extra the user labels stay
        // unset and tvSure gets no click listener.
        userInfo = intent.getSerializableExtra("user") as UserInfo?
        this.initViews()
    }

    @SuppressLint("SetTextI18n")
    private fun initViews() {
        this.initTitleBar("转赠到甜声帐号")

        userInfo?.let {
            val tvId = findViewById<TextView>(R.id.tvId)
            tvId.text = "Id:" + it.erbanNo

            val tvNickname = findViewById<TextView>(R.id.tvNickname)
            tvNickname.text = it.nick

            val ivAvatar = findViewById<ImageView>(R.id.ivAvatar)
            ImageLoader.loadUserHead(context, it.avatar, ivAvatar)

            findViewById<TextView>(R.id.tvSure).setOnClickListener(SendClickListener(it,this))
        }

        val textHint = findViewById<TextView>(R.id.tvCoin)
        val currentWalletInfo = PayModel.get().currentWalletInfo
        // Shows "0" when no wallet info is cached.
        val goldNum = currentWalletInfo?.goldNum?.toString() ?: "0"
        textHint.text = goldNum


        val editText = findViewById<EditText>(R.id.editGold)
        editText.addTextChangedListener(this)
    }

    // Submits the transfer once the six-digit password has been entered
    override fun a(psw: String) {
        val password = passwordFragment?.passwordView?.password ?: ""
        // The request is sent only when the password read from passwordFragment's passwordView,
        // not psw, has exactly six characters.
        if (password.length == 6) {
            userInfo?.let {
                this.dialogManager.showProgressDialog(context)
                // The amount is the raw editGold text. On error doOnError shows the message,
                // clears the password for retyping and hides the progress dialog; the empty second
                // lambda in subscribe then takes the error so it is not raised again.
                PayModel.get().giveGold(it.uid,findViewById<EditText>(R.id.editGold).text.toString(), password)
                        .compose(bindToLifecycle())
                        .doOnError { t ->
                            this.toast(t.message)
                            passwordFragment?.passwordView?.clearPassword()
                            this.dialogManager.dismissDialog()
                        }
                        .subscribe(PayResultListener(it,this,password), { })
            }

        }

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        // Blank text, including text of only spaces, shrinks the field and disables tvSure;
        // anything else enlarges it and enables tvSure.
        if (s.isNullOrBlank()) {
            findViewById<EditText>(R.id.editGold).textSize = 15f
            findViewById<TextView>(R.id.tvSure).isEnabled = false
        } else {
            findViewById<EditText>(R.id.editGold).textSize = 35f
            findViewById<TextView>(R.id.tvSure).isEnabled = true

        }


    }


    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun afterTextChanged(s: Editable?) {}


    @SuppressLint("CheckResult")
    override fun b(psw: String) {
    }

    internal val activityContext: Context
        get() = context

    internal var passwordFragment: GivePasswordDialog? = null


    companion object {

        fun start(context: Context, user: UserInfo) {
            val intent = Intent(context, GiveGoldToUserActivity::class.java)
            intent.putExtra("user", user)
            context.startActivity(intent)

        }
    }
}
