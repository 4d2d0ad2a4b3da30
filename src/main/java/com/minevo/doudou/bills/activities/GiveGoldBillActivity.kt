/*
 * Shows gold transfer history as a paged list split into dated sections with sticky headers, with
 * pull-to-refresh and an optional single-day filter from a time picker. Refresh and a picked date
 * both run loadData(true), which asks BillModel.getGiveGoldHistory for pageSize items under
 * selectedDate. Load-more runs loadData(false), which continues after the last loaded item's id.
 * Results go through rvDelegate, which applies them to the adapter. tvTime shows the current or
 * picked date until a page arrives and is then hidden.
 */
package com.minevo.doudou.bills.activities

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.jzxiang.pickerview.TimePickerDialog
import com.jzxiang.pickerview.c.a
import com.jzxiang.pickerview.data.Type
import com.minevo.doudou.R
import com.minevo.doudou.base.BaseActivity
import com.minevo.doudou.bills.adapter.GiveGoldBillAdapter
import com.minevo.doudou.ui.image.RecyclerViewHelper
import com.minevo.doudou.ui.widget.decoration.GroupHeaderCallback
import com.minevo.doudou.ui.widget.decoration.GroupItemDecoration
import com.minevo.doudou.ui.widget.marqueeview.DensityUtil
import com.minevo.xchat_android_core.bills.BillModel
import com.minevo.xchat_android_core.bills.bean.GiveGoldBillItem
import com.minevo.xchat_android_core.utils.CurrentTimeUtils
import kotlinx.android.synthetic.main.activity_give_gold_bill.*
import java.text.SimpleDateFormat
import java.util.Locale

class GiveGoldBillActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener, a {
    private lateinit var adapter: GiveGoldBillAdapter
    private lateinit var yearMonthDayBuilder: TimePickerDialog.Builder
    private lateinit var rvDelegate: RecyclerViewHelper<GiveGoldBillItem>

    /**
     * The picked day as yyyy-MM-dd text, or null for no date filter; it is sent with every
     * request.
     */
    private var selectedDate: String? = null
    private var pageNo: Int = 1
    private val pageSize: Int = 20
    /**
     * Records which way ivTop was last animated, so each scroll direction starts only one
     * animation.
     */
    private var topVisible = true
    /**
     * Shared by the header labels, tvTime and the selected-date parameter, so all use the same
     * yyyy-MM-dd form.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_give_gold_bill)
        initTitleBar("转赠记录")

        adapter = GiveGoldBillAdapter()
        rvDelegate = RecyclerViewHelper.Builder<GiveGoldBillItem>()
            .setLayoutManager(LinearLayoutManager(this))
            .setDataStatus(this)
            .setPageSize(pageSize)
            .setRefreshLayout(swipeRefresh)
            .setRecyclerView(recyclerView)
            .setAdapter(adapter)
            .build()

        adapter.setOnLoadMoreListener({
            pageNo++
            loadData(false)

        }, recyclerView)

        swipeRefresh.setOnRefreshListener(this)
        ivTop.setOnClickListener {
            recyclerView.smoothScrollToPosition(0)
        }
        // The builder is assigned further down in onCreate; the lambda reads it only on tap, after
        // onCreate has finished.
        ivDate.setOnClickListener {
            yearMonthDayBuilder
                .a()
                .show(supportFragmentManager, "year_month_day")
        }
        // Moves the back-to-top button away when scrolling down and back when scrolling up
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Each branch moves ivTop by 300 px over 200 ms and flips topVisible, so repeated
                // scroll events in the same direction start no new animation.
                if (dy > 0 && !topVisible) {
                    topVisible = true
                    ObjectAnimator.ofFloat(ivTop, "translationY", 0f, 300f)
                        .setDuration(200)
                        .start()
                } else if (dy < 0 && topVisible) {
                    topVisible = false
                    ObjectAnimator.ofFloat(ivTop, "translationY", 300f, 0f)
                        .setDuration(200)
                        .start()
                }
            }
        })

        yearMonthDayBuilder = TimePickerDialog.Builder()
            .a(Type.YEAR_MONTH_DAY)
            .a("日期选择")
            .a(resources.getColor(R.color.appColor))
            .b(resources.getColor(R.color.timetimepicker_default_text_color))
            .c(resources.getColor(R.color.black))
            .setCallBack(this)

        // getGroupName returns the raw createDay as text, while getGroupView shows it formatted.
        // Both return null for a position with no item.
        val decoration = GroupItemDecoration.Builder.create(object : GroupHeaderCallback {
            override fun getGroupName(pos: Int): String? {
                val index = adapter.getItem(pos)
                return index?.createDay?.toString()
            }

            override fun getGroupView(pos: Int): View? {
                val index = adapter.getItem(pos)
                if (index != null) {
                    val layout = layoutInflater.inflate(R.layout.item_group, null)
                    val tv = layout.findViewById<TextView>(R.id.tv)
                    tv.text = dateFormat.format(index.createDay)
                    return layout
                }
                return null
            }

        })
            .setGroupHeight(DensityUtil.dp2px(this, 50.0))
            .setSticky(true)
            .setGroupBackground(Color.parseColor("#F5F5F5"))
            .build()
        recyclerView.addItemDecoration(decoration)

        // Runs last so the first load finds the adapter, helper, scroll listener and decoration
        // already set.
        onRefresh()
    }

    private fun showTime(millSeconds: Long) {
        tvTime.text = dateFormat.format(millSeconds)
    }

    @SuppressLint("CheckResult")
    private fun loadData(refresh: Boolean) {
        val billModel = BillModel.get()
        // Further pages continue from the id of the last loaded item
        val todayParam = if (refresh) null else adapter.data.last().id
        billModel.getGiveGoldHistory(pageSize, selectedDate, todayParam)
            .compose(bindToLifecycle())
            .doOnError {
                rvDelegate.showLoadResult(refresh)
            }
            .subscribe({ it ->
                rvDelegate.updateData(it, refresh)
                tvTime.visibility = View.GONE
            }, { })
    }

    /**
     * Stores the picked day as the filter, shows it in tvTime and reloads from the first page.
     */
    override fun a(picker: TimePickerDialog, millseconds: Long) {
        selectedDate = dateFormat.format(millseconds)
        showTime(millseconds)
        showLoading()
        loadData(true)
    }

    /**
     * Clears the date filter and shows the current time before reloading, so pulling down always
     * returns to the unfiltered list.
     */
    override fun onRefresh() {
        pageNo = 1
        tvTime.visibility = View.VISIBLE
        showTime(CurrentTimeUtils.getCurrentTime())
        selectedDate = null
        showLoading()
        loadData(true)
    }
}
