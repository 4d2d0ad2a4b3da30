/*
 * Song search screen with a text box, a cloud of past-keyword tags, and a paged result list.
 * Tapping a result opens the song-choosing dialog, but only for users who are on the mic.
 * KtvSearchViewModel holds the keyword and the stored history and loads the results. search() is
 * the single entry point for the search button, the keyboard action and taps on history tags. Each
 * accepted keyword is placed at the front of the tag cloud before the view model loads the first
 * page; load-more asks it for the next page. The screen closes itself when a KtvEvent of type 10
 * is posted.
 */
package com.minevo.doudou.avroom.ktv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.coorchice.library.SuperTextView;
import com.google.android.flexbox.FlexboxLayout;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseBindingActivity;
import com.minevo.doudou.bindadapter.BaseAdapter;
import com.minevo.doudou.databinding.SearchListBinding;
import com.minevo.doudou.reciever.ConnectiveChangedReceiver;
import com.minevo.doudou.utils.SessionUtils;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.room.ktv.bean.MusicInfo;
import com.minevo.xchat_android_core.room.ktv.event.KtvEvent;
import com.minevo.xchat_android_core.utils.SharedPreferenceUtils;
import com.minevo.xchat_android_library.annotation.FragmentLayout;
import com.minevo.xchat_android_library.bus.EventBus;
import com.minevo.xchat_android_library.utils.ClickUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.List;

@FragmentLayout(layout = R.layout.activity_ktv_search_song)
public class KtvSearchSongActivity extends BaseBindingActivity<SearchListBinding> implements TextWatcher, TextView.OnEditorActionListener,
        BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    private KtvSearchViewModel historyHelper;

    public static void start(Context context) {
        // Ignores a second call within 500 ms, so a double tap opens only one screen.
        if (ClickUtils.isFastClick(500L)) {
            return;
        }
        Intent intent = new Intent(context, KtvSearchSongActivity.class);
        context.startActivity(intent);
    }

    private BaseAdapter<MusicInfo> resultAdapter;

    @Override
    @SuppressLint("CheckResult")
    protected void init() {
        historyHelper = new KtvSearchViewModel(mBinding);
        mBinding.setViewModel(historyHelper);
        mBinding.setClickListener(this);
        // Pull-to-refresh is switched off; results change only through search and load-more.
        mBinding.refreshLayout.setEnabled(false);
        mBinding.searchInput.addTextChangedListener(this);
        resultAdapter = new BaseAdapter<>(R.layout.list_item_ktv_search, 3);
        resultAdapter.setOnLoadMoreListener(this, mBinding.listView);
        mBinding.listView.setLayoutManager(new LinearLayoutManager(context));
        mBinding.listView.setAdapter(resultAdapter);
        resultAdapter.setOnItemClickListener(this);
        // Empty view of kind 5; connectiveWifi restores this kind after a lost connection.
        View emptyView = KtvHelper.createEmptyView(context, 5);
        resultAdapter.setEmptyView(emptyView);
        mBinding.searchInput.setOnEditorActionListener(this);

        // With no stored history the hint label is hidden. Otherwise one tag is added for each
        // stored keyword, in stored order.
        if (historyHelper.getSearchHistory().size() == 0) {
            mBinding.hintText.setVisibility(View.GONE);
        } else {
            List<String> data = historyHelper.getSearchHistory();
            for (String item :
                    data) {
                SuperTextView historyView = createHistoryView(item);
                FlexboxLayout.LayoutParams params = createHistoryParams();
                mBinding.tagLayout.addView(historyView, params);
            }
        }
        // bindToLifecycle ends the subscription with the activity. Only events of type 10 pass the
        // filter, and each one finishes the screen.
        EventBus.get().toObservable(KtvEvent.class)
                .compose(bindToLifecycle())
                .filter((Predicate<KtvEvent>) KtvSearchSongActivity::isCloseEvent)
                .subscribe((Consumer<KtvEvent>) this::onCloseEvent);
    }

    private static boolean isCloseEvent(KtvEvent event) throws Exception {
        return event.getType() == 10;
    }

    private void onCloseEvent(KtvEvent event) throws Exception {
        finish();
    }

    private SuperTextView createHistoryView(String keyword) {
        // Inflated without a parent, so its layout params come from createHistoryParams when the
        // tag is added.
        SuperTextView historyView = (SuperTextView) LayoutInflater.from(context).inflate(R.layout.item_ktv_search_history, null);
        historyView.setText(keyword);
        historyView.setMaxLines(1);
        // Tapping a tag fills the input with its keyword and runs the same search as the button.
        historyView.setOnClickListener(v -> onHistoryClick(keyword, v));
        return historyView;
    }

    private void onHistoryClick(String keyword, View v) {
        mBinding.searchInput.setText(keyword);
        search(keyword);
    }

    private FlexboxLayout.LayoutParams createHistoryParams() {
        // Tags wrap their text, are 30 dp tall, and get a 10 dp left margin and a 5 dp top margin.
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ScreenUtil.dip2px(30));
        params.setMargins(ScreenUtil.dip2px(10), ScreenUtil.dip2px(5), 0, 0);
        return params;
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.ib_close:
                finish();
                break;
            case R.id.tv_clear_history:
                mBinding.tagLayout.removeAllViews();
                mBinding.hintText.setVisibility(View.GONE);
                // Clears the history saved under the ktv_history key, along with the tags on
                // screen.
                SharedPreferenceUtils.remove("ktv_history");
                break;
            case R.id.ib_clear_edt:
                // Emptying the input fires afterTextChanged, which hides the results and shows the
                // empty layout.
                mBinding.searchInput.setText("");
                break;
            case R.id.tv_search:
                this.search(mBinding.searchInput.getText().toString());
                break;
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only an empty input changes visibility here; typed text leaves the list hidden until
        // search() shows it.
        if (TextUtils.isEmpty(s.toString())) {
            mBinding.listView.setVisibility(View.GONE);
            mBinding.emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /*******************************搜索************************************/

    private void search(String keyword) {
        // Blank input shows a toast and returns before any view or history changes.
        if (TextUtils.isEmpty(keyword)) {
            toast("请输入搜索关键字~");
            return;
        }
        hideIME();
        mBinding.listView.setVisibility(View.VISIBLE);
        mBinding.emptyLayout.setVisibility(View.GONE);
        // The tag cloud is touched only when the view model reports the keyword as newly added.
        boolean added = historyHelper.addSearchHistory(keyword);
        if (added) {
            if (mBinding.hintText.getVisibility() == View.GONE) {
                mBinding.hintText.setVisibility(View.VISIBLE);
            }

            // Keeps at most 12 tags. With 12 shown, the last one is dropped before the new one is
            // inserted at index 0, so the count stays at 12.
            if (mBinding.tagLayout.getChildCount() == 12) {
                mBinding.tagLayout.removeViewAt(11);
            }

            SuperTextView historyView = createHistoryView(keyword);
            FlexboxLayout.LayoutParams params = createHistoryParams();
            mBinding.tagLayout.addView(historyView, 0, params);
        }
        // The keyword must be set before loadData(false), which loads the first page for it.
        historyHelper.setKeyword(keyword);
        historyHelper.loadData(this, false);
    }


    @Override
    public void onLoadMoreRequested() {
        // Passing true asks the view model for the next page of the current keyword.
        historyHelper.loadData(this, true);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (ClickUtils.isFastClick(500L)) {
            return;
        }
        // Only users on the mic may choose a song; anyone else gets a tips dialog instead.
        if (AvRoomDataManager.get().isOnMic(SessionUtils.getUid())) {
            KtvSelectSongDialog.newInstance(context, resultAdapter.getData().get(position)).showDialog();
        } else {
            getDialogManager().showTipsDialog("提示", "只有麦上用户才可以点歌喔~~", false, null);
        }
    }
/******************************软键盘搜索*****************************************/

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The Send, Done and Search actions, or a hardware Enter key-down, all run the search.
        // Returning true consumes the event; other actions are left to the system.
        if (actionId == EditorInfo.IME_ACTION_SEND
                || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
            search(mBinding.searchInput.getText().toString());
            return true;
        }
        return false;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy. The connectivity callbacks below check
        // resultAdapter because it is set only in init.
        ConnectiveChangedReceiver.get().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ConnectiveChangedReceiver.get().unregister(this);
    }


    @Override
    public void change2NoConnection() {
        super.change2NoConnection();
        if (resultAdapter != null) {
            View emptyView = KtvHelper.createEmptyView(context, 1);
            resultAdapter.setEmptyView(emptyView);
        }
    }

    @Override
    public void connectiveMobileData() {
        // Mobile data is handled exactly like wifi.
        connectiveWifi();
    }

    @Override
    public void connectiveWifi() {
        if (resultAdapter != null) {
            // Restores the empty view of kind 5 that init installs.
            View emptyView = KtvHelper.createEmptyView(context, 5);
            resultAdapter.setEmptyView(emptyView);
        }
    }
}
