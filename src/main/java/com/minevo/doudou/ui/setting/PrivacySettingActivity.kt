/*
 * Shows a privacy switch that starts from the cached login user and sends each toggle to the
 * server through UserModel.setPrivacy. The cached UserInfo is updated only after that call
 * succeeds.
 */
package com.minevo.doudou.ui.setting

import android.os.Bundle
import android.widget.CompoundButton
import android.widget.Switch
import com.minevo.doudou.R
import com.minevo.doudou.bindView
import com.minevo.doudou.base.BaseActivity
import com.minevo.xchat_android_core.user.UserModel
import com.minevo.xchat_android_core.user.bean.UserInfo
import com.minevo.xchat_android_library.utils.ToastUtils
import io.reactivex.functions.BiConsumer

class PrivacySettingActivity : BaseActivity() {

    private val switchPrivacy by bindView<Switch>(R.id.switch_privacy)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_setting)
        initTitleBar(getString(R.string.privacy_setting))
        val userModel = UserModel.get()
        val myUserInfo = userModel.cacheLoginUserInfo
        // With no cached user the switch starts off. The value is set before the listener is
        // attached, so this first assignment does not trigger a server call.
        switchPrivacy.isChecked = myUserInfo?.isPrivacy ?: false
        switchPrivacy.setOnCheckedChangeListener(PrivacyChangeListener(myUserInfo))
    }


    /**
     * Keeps the UserInfo object read in onCreate, so a successful call writes to that same cached
     * object.
     */
    private class PrivacyChangeListener(private val userInfo: UserInfo?) : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            UserModel.get().setPrivacy(isChecked)
                    .subscribe(BiConsumer<String, Throwable> { aVoid, throwable ->
                        if (throwable != null) {
                            ToastUtils.showException(throwable)
                        } else {
                            ToastUtils.showToast("设置成功！")
                            // Only the success branch writes the cached flag, so an error leaves
                            // the cached value as it was. A null userInfo skips the write but
                            // still shows the toast.
                            userInfo?.isPrivacy = isChecked

                        }
                    })
        }

    }
}
