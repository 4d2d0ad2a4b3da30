/*
 * Lets the user pick a gender, an age range and a new-user flag, then hands them to a callback.
 * newInstance stores the starting values in the arguments, onCreate copies them into fields, and
 * initViews pushes them into the widgets and wires the listeners once the view exists. The seek
 * bar listener keeps minAge and maxAge current, while gender and the new-user flag are read from
 * the widgets only when commit is tapped. Both commit and close dismiss the dialog.
 */
package com.minevo.doudou.home.fragment

import android.annotation.SuppressLint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.util.SparseIntArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.Switch
import android.widget.TextView
import com.jaygoo.widget.OnRangeChangedListener
import com.jaygoo.widget.RangeSeekBar
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.minevo.doudou.R
import com.minevo.doudou.bindView as findView

/**
 * Filter dialog for gender, age range and new-user flag. Initial values arrive through newInstance
 * arguments. The result goes to the listener; if none is set when commit is tapped, the result is
 * not delivered.
 */
class SquareFilterDialog : DialogFragment() {

    /** 关闭 */
    private val ivClose by findView<ImageView>(R.id.iv_close)
    /** 性别 */
    private val rgGender by findView<RadioGroup>(R.id.rg_gender)
    /** 年龄 */
    private val seekBar by findView<RangeSeekBar>(R.id.seek_bar)
    /** 年龄 */
    private val tvAgeMin by findView<TextView>(R.id.tv_age_min)
    /**
     * Both age labels show the whole-year value followed by "岁", and they are refreshed on every
     * range change.
     */
    private val tvAgeMax by findView<TextView>(R.id.tv_age_max)
    /** 是否新用户 */
    private val switchNewUser by findView<Switch>(R.id.switch_new_user)
    /** 提交 */
    private val tvCommit by findView<TextView>(R.id.tv_commit)
    /** 完成 */
    private lateinit var onCompletedListener: (gender: Int, minAge: Int, maxAge: Int, newUser: Boolean) -> Unit
    /** 筛选条件 */
    private var minAge: Int = 0
    /**
     * These fields hold the current filter. Without arguments they stay at 0, 0, 0 and false.
     */
    private var maxAge: Int = 0
    private var gender: Int = 0
    private var newUser: Boolean = false
    /**
     * Maps each gender code to its radio button id. The keys 0, 1 and 2 are inserted in order, so
     * a key's index in the array equals the code itself, and commit relies on this.
     */
    private val genderIds = SparseIntArray(3)

    init {
        genderIds.put(0, R.id.rb_all)
        genderIds.put(1, R.id.rb_man)
        genderIds.put(2, R.id.rb_woman)
    }

    override fun onStart() {
        super.onStart()
        // A transparent background lets the layout's own background show instead of the default
        // dialog frame.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        // Window attributes are set in onStart because the dialog's window exists by then. The
        // dialog spans the full screen width, wraps its height and sits at the top.
        dialog?.window?.attributes?.apply {
            this.width = ScreenUtil.screenWidth
            this.height = ViewGroup.LayoutParams.WRAP_CONTENT
            this.gravity = Gravity.TOP
            dialog?.window?.attributes = this
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Bundle.getInt returns 0 for a missing key, so a dialog created without newInstance
            // starts every numeric filter at 0.
            minAge = it.getInt("minAge")
            maxAge = it.getInt("maxAge")
            gender = it.getInt("gender")
            newUser = it.getBoolean("newUser")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_filter_square, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    @SuppressLint("SetTextI18n")
    private fun initViews() {
        seekBar.a(minAge, maxAge)
        switchNewUser.isChecked = newUser
        // Selects the button stored for the current code; for gender 2 this checks rb_woman.
        rgGender.check(genderIds[gender])
        tvAgeMin.text = "${minAge}岁"
        tvAgeMax.text = "${maxAge}岁"

        seekBar.setOnRangeChangedListener(object : OnRangeChangedListener {
            override fun onRangeChanged(view: RangeSeekBar, leftValue: Float, rightValue: Float, isFromUser: Boolean) {
                // Float values are truncated, so 23.8 becomes 23.
                tvAgeMin.text = "${leftValue.toInt()}岁"
                tvAgeMax.text = "${rightValue.toInt()}岁"
                minAge = leftValue.toInt()
                maxAge = rightValue.toInt()
            }

            override fun a(view: RangeSeekBar, isLeft: Boolean) {
            }

            override fun b(view: RangeSeekBar, isLeft: Boolean) {
            }

        })

        tvCommit.setOnClickListener {
            // indexOfValue turns the checked button back into a gender code. rb_man sits at index
            // 1, so 1 is passed. If no stored id matches, it returns -1.
            val gender = genderIds.indexOfValue(rgGender.checkedRadioButtonId)
            // Without a listener, the tap only dismisses the dialog. The isInitialized check
            // avoids the exception a lateinit read would throw.
            if (::onCompletedListener.isInitialized) {
                onCompletedListener.invoke(gender, minAge, maxAge, switchNewUser.isChecked)
            }
            // Allowing state loss lets the dismissal go through even after the host has saved its
            // state.
            dismissAllowingStateLoss()
        }
        ivClose.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    /**
     * Must be called before the user taps commit, or the result is not delivered.
     */
    fun setOnCompletedListener(onCompletedListener: (gender: Int, minAge: Int, maxAge: Int, newUser: Boolean) -> Unit) {
        this.onCompletedListener = onCompletedListener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory {
        /**
         * The starting filter goes into the arguments, so it is restored if the fragment is
         * recreated. The listener is not restored and has to be set again.
         */
        fun newInstance(gender: Int, minAge: Int, maxAge: Int, newUser: Boolean): SquareFilterDialog {
            val args = Bundle()
            args.putInt("gender", gender)
            args.putInt("minAge", minAge)
            args.putInt("maxAge", maxAge)
            args.putBoolean("newUser", newUser)
            val dialog = SquareFilterDialog()
            dialog.arguments = args
            return dialog
        }
    }

}
