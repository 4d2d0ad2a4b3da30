/*
 * Lets the user pick which box to open. Each row starts GoldBoxActivity with its own box type (3
 * or 1), closes the dialog and logs a statistics event. During view setup, BoxModel's open status
 * is fetched once; it fills the time-limit label and decides whether the diamond row accepts taps.
 * Unlike BaseDialog, this dialog's onStart changes only the window background, not its width, dim
 * or gravity.
 */
package com.minevo.doudou.avroom.goldbox

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.trello.rxlifecycle2.components.support.RxDialogFragment
import com.minevo.doudou.R
import com.minevo.xchat_android_core.room.box.BoxModel
import com.minevo.xchat_android_core.statistic.StatUtil
import kotlinx.android.synthetic.main.layout_select_box.*

class SelectBoxDialog : RxDialogFragment() {

    override fun onStart() {
        super.onStart()
        // The dialog window exists by onStart, so the transparent background can be applied here.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_select_box, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    @SuppressLint("CheckResult", "SetTextI18n")
    private fun initViews() {
        llDiamondBox.setOnClickListener {
            GoldBoxActivity.startWithBoxType(context, 3)
            dismissAllowingStateLoss()
            StatUtil.onEvent("box_choose_diamond", "宝箱_选择开钻石宝箱")
        }

        llGoldBox.setOnClickListener {
            GoldBoxActivity.startWithBoxType(context, 1)
            dismissAllowingStateLoss()
            StatUtil.onEvent("box_choose_golden", "宝箱_选择开黄金宝箱")
        }

        // The diamond box stays disabled until the server reports it as open
        llDiamondBox.isEnabled = false
        val boxModel = BoxModel.get()
        // bindToLifecycle ends the subscription with the dialog's lifecycle, so the callback
        // cannot touch views after they are gone. On error, the empty handler leaves the diamond
        // row disabled and the label unchanged.
        boxModel.getBoxOpenStatusInfo().compose(bindToLifecycle())
            .subscribe({ boxOpenStatusInfo ->
                tvTimeLimit.text =
                    "限时" + boxOpenStatusInfo.startTime + "-" + boxOpenStatusInfo.endTime
                llDiamondBox.isEnabled = boxOpenStatusInfo.isOpening
            }, { })
    }

    // Does nothing when activity is null; the fixed tag names the fragment in the activity's
    // fragment manager.
    fun showDialog(activity: FragmentActivity?) {
        if (activity != null) {
            show(activity.supportFragmentManager, "SelectBoxDialog")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
