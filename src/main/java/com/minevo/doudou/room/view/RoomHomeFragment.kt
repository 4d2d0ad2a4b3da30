/*
 * Shows a list of rooms in a lazily loaded fragment. loadData fetches the home sections and shows
 * the rooms of the section whose type is 3, and swipe-to-refresh runs loadData again. Load-more
 * pages through getHomeData and appends each page through RecyclerViewHelper. The page counter is
 * shared by these paths: loadData resets it, and load-more raises it before each request and
 * lowers it again if the request fails. Both lateinit fields are set in initiate, so calling
 * loadData or load-more before initiate would throw UninitializedPropertyAccessException.
 */
package com.minevo.doudou.room.view

import android.annotation.SuppressLint
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.minevo.doudou.R
import com.minevo.doudou.base.LazyLoadFragment
import com.minevo.doudou.bindView
import com.minevo.doudou.room.adapter.RoomHotAdapter
import com.minevo.doudou.room.placeholder.RoomPlaceholder
import com.minevo.doudou.ui.image.RecyclerViewHelper
import com.minevo.xchat_android_core.home.HomeModel
import com.minevo.xchat_android_core.home.bean.HomeInfo
import com.minevo.xchat_android_core.home.bean.HomeRoom
import com.minevo.xchat_android_core.home.bean.RoomHomeInfo
import com.minevo.xchat_android_library.utils.ToastUtils
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

class RoomHomeFragment : LazyLoadFragment() {

    private val recyclerView: RecyclerView by bindView(R.id.recycler_view)
    private val refreshLayout: SwipeRefreshLayout by bindView(R.id.refresh_layout)
    private lateinit var roomHotAdapter: RoomHotAdapter

    private lateinit var rvDelegate: RecyclerViewHelper<HomeRoom>
    /**
     * Number of the page last requested from getHomeData; loadData sets it to 1, so the first
     * load-more asks for page 2.
     */
    private var page = 1
    private val pageSize: Int = 15

    override fun getRootLayoutId(): Int = R.layout.fragment_room_main

    override fun initiate() {
        roomHotAdapter = RoomHotAdapter()
        recyclerView.isNestedScrollingEnabled
        rvDelegate = RecyclerViewHelper.Builder<HomeRoom>()
                .setAdapter(roomHotAdapter)
                .setRecyclerView(recyclerView)
                .setLayoutManager(LinearLayoutManager(mContext))
                .setPageSize(pageSize).build()
        // Raises page before fetching so the request asks for the next page; fetchHomeInfo undoes
        // the increment if the request fails.
        roomHotAdapter.setOnLoadMoreListener({
            page++
            fetchHomeInfo()
        }, recyclerView)
        roomHotAdapter.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener { loadData() }
    }

    @SuppressLint("CheckResult")
    override fun loadData() {
        page = 1
        // bindToLifecycle ties the subscription to the fragment's lifecycle; on error the refresh
        // spinner is turned off before the toast so it does not stay visible.
        HomeModel.get().roomHomeInfo
                .compose(bindToLifecycle())
                .subscribe({ roomHomeInfoList: List<RoomHomeInfo> -> onRoomHomeInfo(roomHomeInfoList) }, { throwable: Throwable ->
                    refreshLayout.isRefreshing = false
                    RoomHomeInfoErrorHandler.accept(throwable)
                })
    }

    private fun onRoomHomeInfo(roomHomeInfoList: List<RoomHomeInfo>) {
        refreshLayout.isRefreshing = false
        // Uses the data of the first section with type 3; if no section matches, null is passed to
        // setNewData, and the adapter's content is replaced rather than appended to.
        roomHotAdapter.setNewData(roomHomeInfoList.firstOrNull { it.type == 3 }?.data)
        // Posted on the default EventBus after every successful home load.
        EventBus.getDefault().post(RoomPlaceholder())
    }

    @SuppressLint("CheckResult")
    private fun fetchHomeInfo() {
        HomeModel.get().getHomeData(page, pageSize)
                .compose(bindToLifecycle())
                .subscribe({ onHomeInfo(it) }, { throwable: Throwable ->
                    RoomHomeDataErrorHandler.accept(throwable)
                    // Example: load-more raised page from 1 to 2 and the request failed; page goes
                    // back to 1, so the next load-more asks for page 2 again, and
                    // showLoadResult(false) reports it as a load-more result.
                    page--
                    rvDelegate.showLoadResult(false)
                })
    }

    private fun onHomeInfo(homeInfo: HomeInfo) {
        rvDelegate.appendData(homeInfo.listRoom)
    }

    /**
     * Stateless singleton consumers that show the throwable's message as a toast; this one serves
     * paging errors and the one below serves home-section errors.
     */
    private object RoomHomeDataErrorHandler : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            ToastUtils.show(throwable.message)
        }
    }

    private object RoomHomeInfoErrorHandler : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            ToastUtils.show(throwable.message)
        }
    }
}
