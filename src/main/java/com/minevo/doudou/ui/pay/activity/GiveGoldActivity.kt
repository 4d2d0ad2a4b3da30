/*
 * Lists recent gold-gift recipients and leads to GiveGoldToUserActivity in one of two ways. The
 * user can tap a listed recipient, or open GiveGoldSearchActivity for a result and pick one there.
 * onResume reloads the list every time the screen comes to the front, so it is refreshed after
 * returning from a gift. A search result arrives in onActivityResult as a SearchRoomInfo, which is
 * turned into a UserInfo before being passed on.
 */
package com.minevo.doudou.ui.pay.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.minevo.doudou.R
import com.minevo.doudou.base.BaseActivity
import com.minevo.doudou.common.EmptyViewFactory
import com.minevo.doudou.ui.pay.adapter.LatelyGiveAdapter
import com.minevo.xchat_android_core.room.bean.SearchRoomInfo
import com.minevo.xchat_android_core.user.UserModel
import com.minevo.xchat_android_core.user.bean.UserInfo
import kotlinx.android.synthetic.main.activity_give_gold.*

/**
 * @desc : 转赠金币
 */
class GiveGoldActivity : BaseActivity() {

    // Assigned in onCreate, which runs before onResume reads it.
    private lateinit var adapter: LatelyGiveAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_give_gold)

        initTitleBar("金币转增")

        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = LatelyGiveAdapter()
        adapter.bindToRecyclerView(recyclerView)
        adapter.setEmptyView(EmptyViewFactory.createEmptyView(this, 1))
        adapter.setOnItemClickListener { _, _, position ->
            adapter.getItem(position)?.let {
                // The adapter holds items typed as Any, so the tapped item is cast back to
                // UserInfo.
                GiveGoldToUserActivity.start(this, it as UserInfo)
            }
        }

        llSearch.setOnClickListener {
            GiveGoldSearchActivity.start(this)
        }
    }

    @SuppressLint("CheckResult")
    override fun onResume() {
        super.onResume()
        // setNewData replaces the whole list with the response. Errors are toasted and then
        // absorbed by the empty handler.
        UserModel.get().giveUserList.compose(bindToLifecycle())
                .doOnError {
                    toast(it.message)
                }
                .subscribe({ it ->
                    adapter.setNewData(it.toMutableList<Any>())
                }, {})
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 65298: request code used by GiveGoldSearchActivity.start
        if (resultCode == Activity.RESULT_OK && requestCode == 65298) {
            var userInfo = UserInfo()

            // Only birth, erbanNo, uid, nick and avatar are copied from the search result into the
            // new UserInfo.
            data?.getParcelableExtra<SearchRoomInfo?>("searchRoomInfo")?.let {
                userInfo.birth = it.birth
                userInfo.erbanNo = it.erbanNo
                userInfo.uid = it.uid
                userInfo.nick = it.nick
                userInfo.avatar = it.avatar
            }


            GiveGoldToUserActivity.start(this, userInfo)
        }
    }
}
