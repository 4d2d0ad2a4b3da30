/*
 * Warns that the user has too few keys. The buy action closes this dialog, finishes the hosting
 * activity and posts a ShowGiftDialogEvent carrying keyCount over the EventBus. keyCount is read
 * when the button is tapped, so setKeyCount may be called at any point before that.
 */
package com.minevo.doudou.avroom.goldbox

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.minevo.doudou.R
import com.minevo.doudou.base.BaseDialog
import com.minevo.xchat_android_core.room.box.ShowGiftDialogEvent
import com.minevo.xchat_android_library.bus.EventBus
import kotlinx.android.synthetic.main.dialog_key_deficiency.*

class KeyDeficiencyDialog : BaseDialog() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_key_deficiency, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    @SuppressLint("SetTextI18n")
    private fun initViews() {
        tvContent.text = "钥匙数量不足"
        // activity?.finish() does nothing once the dialog is detached, but the event is still
        // posted either way.
        stvBuy.setOnClickListener {
            dismissAllowingStateLoss()
            activity?.finish()
            EventBus.get().post(ShowGiftDialogEvent(keyCount))
        }

        ivClose.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    private var keyCount = 1

    // Returns this so the count can be chained before showing; without a call the event carries
    // the default 1.
    fun setKeyCount(keyCount: Int): KeyDeficiencyDialog {
        this.keyCount = keyCount
        return this
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
