/*
 * Shows the current room's ranking gift panel as a full-screen bottom sheet: it loads panel data
 * for the room, fills a four-column gift grid and the rank, heat and key texts, and lets the user
 * pick one gift and send it. It registers with greenrobot EventBus in onCreate and unregisters in
 * onStop, and in between each wallet update refreshes the gold count and reloads the panel.
 * selectedPosition is shared by the loader, the item click and the send button, and it stays -1,
 * which blocks sending, until the first load. Every view lookup goes through findCachedView.
 */
package com.minevo.doudou.avroom.gift

import android.annotation.SuppressLint
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.BottomSheetDialog
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.DisplayMetrics
import android.util.SparseArray
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.coorchice.library.SuperTextView
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.minevo.doudou.R
import com.minevo.doudou.avroom.goldbox.SelectBoxDialog
import com.minevo.doudou.ui.image.ImageLoader
import com.minevo.doudou.ui.pay.activity.ChargeActivity
import com.minevo.doudou.ui.webview.CommonWebViewActivity
import com.minevo.doudou.ui.widget.DMTextView
import com.minevo.xchat_android_core.UriProvider
import com.minevo.xchat_android_core.UserUtils
import com.minevo.xchat_android_core.gift.GiftModel
import com.minevo.xchat_android_core.gift.bean.GiftInfo
import com.minevo.xchat_android_core.gift.bean.RankGiftPanelInfo
import com.minevo.xchat_android_core.manager.AvRoomDataManager
import com.minevo.xchat_android_core.pay.PayModel
import com.minevo.xchat_android_core.pay.event.UpdateWalletInfoEvent
import com.minevo.xchat_android_core.room.bean.ShowUserInfoDialog
import com.minevo.xchat_android_library.bus.EventBus
import com.minevo.xchat_android_library.utils.ToastUtils

import io.reactivex.disposables.Disposable

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RankGiftDialog(context: Context) : BottomSheetDialog(context, R.style.ErbanBottomSheetDialog),
    View.OnClickListener {
    private val rankGiftAdapter: RankGiftAdapter = RankGiftAdapter()

    /**
     * Created on the first findCachedView call and keyed by view id.
     */
    private var viewCache: SparseArray<View>? = null
    /**
     * Holds only the latest panel subscription, because each loadRankGiftPanel call overwrites it.
     * onStop disposes whichever one is current.
     */
    private var disposable: Disposable? = null

    // -1 until the first panel data has been loaded
    private var selectedPosition = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        org.greenrobot.eventbus.EventBus.getDefault().register(this)
        setContentView(R.layout.dialog_rank_gift)
        setupBottomSheet()

        setClickListeners(
            findCachedView(R.id.btnRecharge),
            findCachedView(R.id.tvRank),
            findCachedView(R.id.tvHelp),
            findCachedView(R.id.btnSend),
            findCachedView(R.id.stvGotoOpenBox),
            findCachedView(R.id.ivAvatar)
        )

        // Clears every item's flag before setting the tapped one, so at most one gift is selected.
        // For example, with 0 selected, tapping 2 unsets item 0, sets item 2 and makes
        // selectedPosition 2. Tapping the selected cell again does nothing.
        rankGiftAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            if (selectedPosition != position) {
                for (giftInfo in rankGiftAdapter.data) {
                    giftInfo.isSelected = false
                }
                rankGiftAdapter.getItem(position)?.isSelected = true

                selectedPosition = position
                rankGiftAdapter.notifyDataSetChanged()
            }
        }
        ImageLoader.loadUserHead(
            context,
            AvRoomDataManager.get().avatar,
            findCachedView(R.id.ivAvatar) as ImageView?
        )

        val recyclerView = findCachedView(R.id.recyclerView) as RecyclerView
        recyclerView.layoutManager = GridLayoutManager(context, 4)
        // Attaches the adapter to the same RecyclerView that got the four-column GridLayoutManager
        // just above.
        rankGiftAdapter.bindToRecyclerView(findCachedView(R.id.recyclerView) as RecyclerView)

        (findCachedView(R.id.tvGold) as TextView).text =
            PayModel.get().currentWalletInfo.goldNum.toString()

        loadRankGiftPanel()
    }

    @SuppressLint("SetTextI18n")
    private fun loadRankGiftPanel() {
        // Only an onNext handler is given. A null result leaves every view unchanged.
        disposable = GiftModel.get().getRankGiftPanel(UserUtils.getCurrentRoomUid())
            .subscribe { result: RankGiftPanelInfo? ->
                if (result != null) {
                    (findCachedView(R.id.tvHeatValue) as TextView).text = result.hotVal
                    // The grid data is set only on the first load. Later reloads, such as those
                    // after a wallet update, refresh only the texts, so the user's selection
                    // survives. If giftList is null or empty, selectedPosition still becomes 0,
                    // and the getItem null check in btnSend then sends nothing.
                    if (selectedPosition == -1) {
                        selectedPosition = 0
                        result.giftList?.firstOrNull()?.apply {
                            isSelected = true
                        }
                        rankGiftAdapter.setNewData(result.giftList)
                    }

                    (findCachedView(R.id.stvCurrentRank) as SuperTextView).text =
                        "No.${result.rank}"
                    (findCachedView(R.id.tvKeyNum) as DMTextView).text = result.prizeKeyNum

                    // A rank that parses to 1 shows the lead over the next entry (diffNext). Any
                    // other rank, or a null rank, shows the gap to the entry above (diffPre). For
                    // example, "1" gives the lead text and "3" gives the gap text.
                    if (result.rank?.toInt() == 1) {
                        (findCachedView(R.id.tvDiffValue) as TextView).text =
                            "领先下一名${result.diffNext}热度值"
                    } else {
                        (findCachedView(R.id.tvDiffValue) as TextView).text =
                            "还差${result.diffPre}热度值超越上一名"
                    }
                }
            }
    }

    /**
     * Runs on the main thread, so both the wallet text and the reload start from the UI thread.
     * The reload replaces the disposable field.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWalletInfoUpdate(money: UpdateWalletInfoEvent?) {
        (findCachedView(R.id.tvGold) as TextView).text =
            PayModel.get().currentWalletInfo?.goldNum.toString()

        loadRankGiftPanel()
    }

    /**
     * Null views are skipped, so a missing id in the layout does not throw here.
     */
    private fun setClickListeners(vararg views: View?) {
        for (view in views) {
            view?.setOnClickListener(this)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnRecharge -> {
                context.let { ChargeActivity.start(context) }
            }

            R.id.btnSend -> {
                // Guards the window before the first panel result arrives, when no gift index
                // exists yet.
                if (selectedPosition == -1) {
                    ToastUtils.show("数据初始化中,请稍后再试~")
                    return
                }
                val giftInfo: GiftInfo? = rankGiftAdapter.getItem(selectedPosition)
                if (giftInfo != null) {
                    // Sends the selected gift using the current user's uid and the current room
                    // uid.
                    GiftModel.get().sendRoomGift(
                        giftInfo,
                        UserUtils.getUserUid(),
                        UserUtils.getCurrentRoomUid(),
                        1,
                        6,
                        null,
                        false
                    ).subscribe()
                }
            }

            R.id.stvGotoOpenBox -> {
                val selectBoxDialog = SelectBoxDialog()
                // Requires the dialog's context to be a ContextWrapper whose base context is a
                // FragmentActivity, otherwise the cast throws.
                val mActivity = (context as ContextWrapper).baseContext as FragmentActivity
                selectBoxDialog.showDialog(mActivity)
                // Dismisses this sheet after the box dialog has been shown on the activity.
                dismiss()
            }

            R.id.ivAvatar -> {
                val roomInfo = AvRoomDataManager.get().mCurrentRoomInfo
                EventBus.get().post(ShowUserInfoDialog(roomInfo?.uid.toString(), -2))
            }

            R.id.tvRank -> {
                CommonWebViewActivity.startWithUrl(context, UriProvider.getHitRankUrl())
            }

            R.id.tvHelp -> {
                CommonWebViewActivity.startWithUrl(
                    context,
                    UriProvider.getHitRankHelpUrl()
                )
            }
        }
    }

    /**
     * Undoes both the subscription and the EventBus registration made in onCreate.
     */
    override fun onStop() {
        super.onStop()
        disposable?.dispose()
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
    }

    private fun setupBottomSheet() {
        setCanceledOnTouchOutside(true)
        // design_bottom_sheet is the container BottomSheetDialog provides. Its behavior is set to
        // open expanded and cannot be swiped away.
        findViewById<FrameLayout>(R.id.design_bottom_sheet)?.let {
            BottomSheetBehavior.from(it)?.apply {
                skipCollapsed = false
                isHideable = false
                state = BottomSheetBehavior.STATE_EXPANDED
                peekHeight = ScreenUtil.dip2px(1000f)
            }
        }

        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getRealMetrics(DisplayMetrics())

        window?.let { window ->
            window.setLayout(-1, -1)
            window.let {
                it.setDimAmount(0.5f)
            }
        }
    }

    /**
     * Memoizes findViewById by id. A view that is found is looked up only once, but an id that
     * resolves to null is stored as null and searched again on the next call.
     */
    fun findCachedView(viewId: Int): View? {
        viewCache = viewCache ?: SparseArray()
        var view = viewCache!!.get(viewId)
        if (view == null) {
            view = findViewById(viewId)
            viewCache!!.put(viewId, view)
        }
        return view
    }
}
