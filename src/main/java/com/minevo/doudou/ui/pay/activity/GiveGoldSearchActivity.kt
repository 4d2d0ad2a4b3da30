/*
 * Searches for a gold recipient while the user types and returns the tapped result to the caller.
 * start opens this screen for a result with request code 65298, which GiveGoldActivity checks in
 * onActivityResult. Each text change either clears the list or sends a roomSearch request whose
 * results are passed to the RecyclerViewHelper. Tapping a row sets RESULT_OK with the item under
 * "searchRoomInfo" and finishes.
 */
package com.minevo.doudou.ui.pay.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import com.minevo.doudou.R
import com.minevo.doudou.base.BaseActivity
import com.minevo.doudou.common.EmptyViewFactory
import com.minevo.doudou.ui.image.RecyclerViewHelper
import com.minevo.doudou.ui.pay.adapter.GiveSearchAdapter
import com.minevo.xchat_android_core.room.bean.SearchRoomInfo
import com.minevo.xchat_android_core.room.model.AvRoomModel
import com.minevo.xchat_android_core.utils.net.RxHelper
import kotlinx.android.synthetic.main.activity_give_gold_search.*

/**
 * @desc : 搜索转赠金币的对象
 */
class GiveGoldSearchActivity : BaseActivity(), TextWatcher {

    companion object {
        fun start(activity: Activity) {
            // This request code must match the one GiveGoldActivity compares against, or the
            // picked result is ignored.
            activity.startActivityForResult(Intent(activity, GiveGoldSearchActivity::class.java), 65298)
        }
    }

    // Built in onCreate before the text listener is attached, so onTextChanged always finds it
    // initialised.
    private lateinit var rvDelegate: RecyclerViewHelper<SearchRoomInfo>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_give_gold_search)

        val searchRoomAdapter = GiveSearchAdapter()
        rvDelegate = RecyclerViewHelper.Builder<SearchRoomInfo>()
                .setPageSize(Integer.MAX_VALUE)
                .setEmptyView(EmptyViewFactory.createEmptyView(this, 2))
                .setLayoutManager(LinearLayoutManager(this))
                .setRecyclerView(recyclerView)
                .setAdapter(searchRoomAdapter as com.chad.library.adapter.base.BaseQuickAdapter<SearchRoomInfo, com.chad.library.adapter.base.BaseViewHolder>)
                .build()

        // The "searchRoomInfo" key must match the key GiveGoldActivity reads with
        // getParcelableExtra.
        searchRoomAdapter.setOnItemClickListener { _, _, position ->
            setResult(Activity.RESULT_OK, Intent().apply {
                searchRoomAdapter.getItem(position)?.let {
                    putExtra("searchRoomInfo", it as Parcelable)
                }
            })

            finish()
        }

        editSearch.addTextChangedListener(this)

        tvCancel.setOnClickListener { finish() }
    }

    @SuppressLint("CheckResult")
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        // Clearing the field empties the list locally and sends no request.
        if (s.isNullOrEmpty()) {
            rvDelegate.setData(null)

        } else {
            // Each change to non-empty text sends its own search with the full current text. For
            // example, typing "12" sends one search for "1" and another for "12".
            AvRoomModel.get().roomSearch(s.toString())
                    .compose(RxHelper.handleBeanData())
                    .doOnError {
                        // On error, showLoadResult(true) is called and the empty subscribe handler
                        // absorbs the exception.
                        rvDelegate.showLoadResult(true)
                    }
                    .compose(bindToLifecycle())
                    .subscribe({ it ->
                        rvDelegate.setData(it)
                    }, { })
        }
    }

    // TextWatcher requires this method and beforeTextChanged; all handling is done in
    // onTextChanged.
    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }
}
