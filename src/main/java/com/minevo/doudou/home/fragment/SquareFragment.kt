/*
 * Shows a paged, pull-to-refresh list of users fetched from HomeModel, narrowed by gender, age
 * range and an online-only flag. initiate wraps the adapter in a RecyclerViewHelper, then hooks up
 * load-more, item clicks, pull-to-refresh and the filter button, and each of these paths ends in
 * loadList. The filter fields and pageIndex are shared state. The filter dialog rewrites the
 * filters and forces a refresh, which resets pageIndex to 1, while load-more increments pageIndex
 * before fetching. Results go to the helper together with a flag saying whether to replace or
 * append.
 */
package com.minevo.doudou.home.fragment

import android.annotation.SuppressLint
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.minevo.doudou.R
import com.minevo.doudou.bindView as viewById
import com.minevo.doudou.UserProfileLauncher
import com.minevo.doudou.avroom.activity.AVRoomActivity
import com.minevo.doudou.base.BaseFragment
import com.minevo.doudou.common.EmptyViewFactory
import com.minevo.doudou.home.adapter.SquareAdapter
import com.minevo.doudou.ui.image.RecyclerViewHelper
import com.minevo.xchat_android_core.home.HomeModel
import com.minevo.xchat_android_core.statistic.StatUtil
import com.minevo.xchat_android_core.user.bean.UserInfo
import com.minevo.xchat_android_library.utils.ClickUtils
import com.minevo.xchat_android_library.utils.ToastUtils

/**
 * Square fragment for discovering users with filtering
 */
class SquareFragment : BaseFragment() {

    private val recyclerView by viewById<RecyclerView>(R.id.recycler_view)
    private val refreshLayout by viewById<SwipeRefreshLayout>(R.id.refresh_layout)
    private val ivFilter by viewById<ImageView>(R.id.iv_filter)

    private lateinit var rvDelegate: RecyclerViewHelper<UserInfo>
    private lateinit var squareAdapter: SquareAdapter

    /**
     * These starting filters (gender 0, ages 18 to 50, not online-only) are sent with the first
     * request and preselected when the filter dialog opens.
     */
    private var filterGender: Int = 0
    private var filterMinAge: Int = 18
    private var filterMaxAge: Int = 50
    private var filterOnlineOnly: Boolean = false

    /**
     * One-based page number. A refresh resets it to 1, load-more raises it before fetching, and a
     * failed load-more lowers it again so the same page is asked for next time.
     */
    private var pageIndex = 1

    override fun getRootLayoutId(): Int = R.layout.fragment_square

    override fun initiate() {
        squareAdapter = SquareAdapter()

        rvDelegate = RecyclerViewHelper.Builder<UserInfo>()
            .setRefreshLayout(refreshLayout)
            .setRecyclerView(recyclerView)
            .setLayoutManager(LinearLayoutManager(context))
            .setEmptyView(EmptyViewFactory.create(context, 2, "没找到符合条件的用户"))
            .setAdapter(squareAdapter)
            .build()

        // Incrementing before loadList(false) makes the request ask for the next page; after page
        // 1 is shown, reaching the end requests page 2.
        squareAdapter.setOnLoadMoreListener({
            pageIndex++
            loadList(false)
            StatUtil.onEvent("douyoulist_flip", "抖友列表_翻页加载")
        }, recyclerView)

        squareAdapter.setOnItemClickListener { _, _, position ->
            val item = squareAdapter.getItem(position)
            // Skips null items and taps that come within 500 ms of the previous one.
            if (item != null && !ClickUtils.isFastClick(500)) {
                // A user who is currently in a room opens that room by userInRoomUid instead of
                // their profile.
                if (item.isInRoom) {
                    // Enter the room the user is in
                    AVRoomActivity.start(context, item.userInRoomUid, 2, item.nick)
                } else {
                    UserProfileLauncher.openUserInfo(context, item.uid)
                }
                StatUtil.onEvent("douyoulist_clickitem", "抖友列表_点击列表项")
            }
        }

        refreshLayout.setOnRefreshListener {
            loadList(true)
            StatUtil.onEvent("douyoulist_dropdownrefresh", "抖友列表_下拉刷新列表")
        }

        ivFilter.setOnClickListener(FilterClickListener())

        // The first load runs as a refresh, so paging starts at 1 and the spinner shows.
        loadList(true)
    }

    @SuppressLint("CheckResult")
    private fun loadList(isRefresh: Boolean) {
        // Only a refresh resets the page and shows the spinner; a load-more keeps the already
        // incremented pageIndex.
        if (isRefresh) {
            pageIndex = 1
            refreshLayout.isRefreshing = true
        }

        // Asks for 20 users per page through the base fragment's bindToLifecycle. On success the
        // helper replaces or appends by isRefresh. On failure a load-more rolls pageIndex back,
        // the helper ends the load state, and the error is toasted.
        HomeModel.get().getSquareList(filterGender, filterMinAge, filterMaxAge, filterOnlineOnly, pageIndex, 20)
            .compose<List<UserInfo>>(bindToLifecycle<List<UserInfo>>())
            .subscribe({ list ->
                rvDelegate.updateData(list, isRefresh)
            }, { throwable ->
                if (!isRefresh) pageIndex--
                rvDelegate.showLoadResult(isRefresh)
                ToastUtils.showError(throwable)
            })
    }

    private inner class FilterClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // The dialog is seeded with the current filters so it shows what the list is using.
            val filterDialog = SquareFilterDialog.newInstance(filterGender, filterMinAge, filterMaxAge, filterOnlineOnly)
            // All four filters are replaced together, then loadList(true) reloads from page 1 with
            // the new values.
            filterDialog.setOnCompletedListener { gender, minAge, maxAge, onlineOnly ->
                filterGender = gender
                filterMinAge = minAge
                filterMaxAge = maxAge
                filterOnlineOnly = onlineOnly
                loadList(true)
                StatUtil.onEvent("douyoulist_screen", "抖友列表_筛选刷新列表")
            }
            filterDialog.show(fragmentManager, "FilterSquareDialogFragment")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
    }
}
