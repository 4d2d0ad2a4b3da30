/*
 * Shows the rooms of one tab, chosen by the tab_id argument, paging through getMainDataByTab 20
 * rooms at a time, and opens a room when it is tapped. loadData and refresh both call
 * fetchRooms(true), while load-more raises page and calls fetchRooms(false). RecyclerViewHelper
 * then replaces or appends the list, controls the refresh layout, and shows an empty view built by
 * KtvHelper. page and isFirstLoad are shared between these callbacks and the network responses.
 */
package com.minevo.doudou.room.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.minevo.doudou.R
import com.minevo.doudou.avroom.activity.AVRoomActivity
import com.minevo.doudou.avroom.ktv.KtvHelper
import com.minevo.doudou.base.LazyLoadFragment
import com.minevo.doudou.bindView
import com.minevo.doudou.room.adapter.RoomHotAdapter
import com.minevo.doudou.ui.image.RecyclerViewHelper
import com.minevo.xchat_android_core.home.HomeModel
import com.minevo.xchat_android_core.home.bean.HomeRoom
import com.minevo.xchat_android_core.utils.NetworkUtil
import com.minevo.xchat_android_library.utils.ToastUtils
import io.reactivex.functions.Consumer

class RoomTabFragment : LazyLoadFragment() {

   private val recyclerView: RecyclerView by bindView(R.id.recycler_view)
   private val refreshLayout: SwipeRefreshLayout by bindView(R.id.refresh_layout)
   private lateinit var adapter: RoomHotAdapter
   private lateinit var rvDelegate: RecyclerViewHelper<HomeRoom>
   /**
    * Stays -1 only when the fragment has no arguments; a Bundle without tab_id makes getInt return
    * 0.
    */
   private var tabId: Int = -1
   private var page = 1
   /**
    * True until the first successful response arrives; that response is applied after a 250 ms
    * delay, and later ones are applied at once.
    */
   private var isFirstLoad = true

   override fun getRootLayoutId(): Int = R.layout.fragment_room_main

   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      tabId = arguments?.getInt("tab_id") ?: -1
   }

   override fun initiate() {
      adapter = RoomHotAdapter()
      // The page size of 20 matches the count passed to getMainDataByTab in fetchRooms.
      rvDelegate = RecyclerViewHelper.Builder<HomeRoom>()
              .setAdapter(adapter)
              .setLayoutManager(LinearLayoutManager(mContext))
              .setPageSize(20)
              .setEmptyView(KtvHelper.createEmptyView(mContext, 4))
              .setRefreshLayout(refreshLayout)
              .setRecyclerView(recyclerView).build()
      adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
         override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            // getItem returns null for a position outside the data, so such clicks do nothing;
            // otherwise the room screen opens for the item's uid.
            val homeRoom = this@RoomTabFragment.adapter.getItem(position) ?: return
            val uid = homeRoom.uid
            AVRoomActivity.start(context, uid)
         }
      })
      adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
         override fun onLoadMoreRequested() {
            page++
            fetchRooms(false)
         }
      }, recyclerView)
      refreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
         override fun onRefresh() {
            // Going back to the first page makes the refreshed list replace the old one instead of
            // continuing after the last loaded page.
            page = 1
            fetchRooms(true)
         }
      })
   }

   /**
    * Uses page as it stands, without resetting it; on the first call it is still 1.
    */
   override fun loadData() {
      fetchRooms(true)
   }

   @SuppressLint("CheckResult")
   private fun fetchRooms(isRefresh: Boolean) {
      // Shows the spinner for refreshes and hides it for load-more.
      refreshLayout.isRefreshing = isRefresh
      // With no network, no request is made and showLoadResult is called at once for this kind of
      // load.
      if (NetworkUtil.isNetAvailable(mContext)) {
         HomeModel.get()
                 .getMainDataByTab(tabId, page, 20)
                 .compose(bindToLifecycle())
                 .subscribe({ homeRooms: List<HomeRoom> ->
                    if (isFirstLoad) {
                       // isFirstLoad is cleared as soon as the delayed update is scheduled, not
                       // when the update runs.
                       recyclerView.postDelayed({ rvDelegate.updateData(homeRooms, isRefresh) }, 250)
                       isFirstLoad = false
                    } else rvDelegate.updateData(homeRooms, isRefresh)
                 }, { throwable: Throwable ->
                    RoomTabErrorHandler.accept(throwable)
                    // Only load-more rolls page back, for example from 3 to 2; a failed refresh
                    // leaves page at 1.
                    if (!isRefresh) page--
                    rvDelegate.showLoadResult(isRefresh)
                 })
      } else rvDelegate.showLoadResult(isRefresh)
   }

   /**
    * Stateless singleton consumer that shows the throwable's message as a toast.
    */
   private object RoomTabErrorHandler : Consumer<Throwable> {
      override fun accept(throwable: Throwable) {
         ToastUtils.show(throwable.message)
      }
   }
}
