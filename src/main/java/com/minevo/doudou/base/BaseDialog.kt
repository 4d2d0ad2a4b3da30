/*
 * Base for dialogs shown as a centered, dimmed card. onStart sizes the window to
 * ScreenUtil.getDialogWidth() wide and wrap-content tall, clears its background and sets dim to
 * 0.5. show(activity) is a null-tolerant shortcut that adds the dialog without a tag.
 */
package com.minevo.doudou.base

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.v4.app.FragmentActivity
import android.view.Gravity
import android.view.ViewGroup
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.trello.rxlifecycle2.components.support.RxDialogFragment

open class BaseDialog : RxDialogFragment() {
    override fun onStart() {
        super.onStart()
        val width = ScreenUtil.getDialogWidth()
        val window = dialog?.window
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val params = window.attributes
            params.width = width
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.dimAmount = 0.5f
            params.gravity = Gravity.CENTER
            // The changed attributes must be assigned back for the window to apply them.
            window.attributes = params
        }
    }

    fun show(activity: FragmentActivity?) {
        if (activity != null) {
            show(activity.supportFragmentManager, null)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
