/*
 * A user search screen that doubles as a recipient picker for gifting a car, headwear or
 * background. Each edit clears the list, shows loading and calls roomSearch. handleSearchResult
 * then sends the outcome to showRoomList or showSearchError. When the screen is opened through
 * startSend, the send button on a row opens a confirm dialog built from sendType and the matching
 * info object. Confirming calls DecorationSender with the chosen uid.
 */
package com.minevo.doudou.ui.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nim.uikit.StatusBarUtil;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseActivity;
import com.minevo.doudou.common.widget.dialog.CommonDialog;
import com.minevo.doudou.decoration.viewmodel.DecorationSender;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.decoration.backgroud.bean.BgInfo;
import com.minevo.xchat_android_core.decoration.car.bean.CarInfo;
import com.minevo.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.minevo.xchat_android_core.room.bean.SearchRoomInfo;
import com.minevo.xchat_android_core.room.model.AvRoomModel;
import com.minevo.xchat_android_library.utils.NetworkUtils;

import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
    private EditText searchEdit;
    private TextView cancelView;
    private RecyclerView resultList;
    private SearchRoomAdapter roomAdapter;

    /**
     * The watcher posts what-0 messages 800 ms after each edit and removes them on the next edit
     * and in onDestroy. SearchHandler only reads the query string out of the message.
     */
    private Handler handler = new SearchHandler();
    /**
     * Read from the "isCar" extra, defaulting to 1. showGiftConfirm treats 1 as headwear, 2 as car
     * and 3 as background, and any other value shows no dialog.
     */
    private int sendType;
    private CarInfo carInfo;
    private HeadWearInfo headWearInfo;
    private BgInfo bgInfo;

    /**
     * The info objects are read back with getSerializableExtra under the keys "carInfo",
     * "wearInfo" and "bgInfo". Callers may pass null for the kinds they are not sending.
     */
    public static void startSend(Context context,
                                 boolean isSend,
                                 int isCar,
                                 CarInfo carInfo,
                                 HeadWearInfo headWearInfo,
                                 BgInfo bgInfo) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("isSend", isSend);
        intent.putExtra("isCar", isCar);
        intent.putExtra("carInfo", carInfo);
        intent.putExtra("wearInfo", headWearInfo);
        intent.putExtra("bgInfo", bgInfo);
        context.startActivity(intent);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            LogUtil.i("afterTextChanged", s.toString());
            // Drops the message queued by the previous edit, so at most one delayed message is
            // ever pending.
            handler.removeMessages(0);
            // Clears old rows first so stale results are not shown under the loading state.
            roomAdapter.setRooms(null);
            roomAdapter.notifyDataSetChanged();
            if (StringUtil.isEmpty(s.toString())) {
                showNoData();
            } else {
                showLoading();
                Message msg = Message.obtain();
                msg.what = 0;
                msg.obj = s.toString();
                handler.sendMessageDelayed(msg, 800);
                // The search itself starts immediately and does not wait for the delayed message.
                SearchActivity.this.searchRooms(s.toString());
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        StatusBarUtil.StatusBarLightMode(this);
        initViews();
    }

    private void initViews() {
        // Outside send mode, sendType stays 0 and the info fields stay null. As a result,
        // showGiftConfirm returns without a dialog.
        boolean send = getIntent().getBooleanExtra("isSend", false);
        if (send) {
            sendType = getIntent().getIntExtra("isCar", 1);
            carInfo = (CarInfo) getIntent().getSerializableExtra("carInfo");
            headWearInfo = (HeadWearInfo) getIntent().getSerializableExtra("wearInfo");
            bgInfo = (BgInfo) getIntent().getSerializableExtra("bgInfo");
        }

        resultList = (RecyclerView) findViewById(R.id.recycler_view);
        cancelView = (TextView) findViewById(R.id.cancel);
        searchEdit = (EditText) findViewById(R.id.search_edit);
        searchEdit.addTextChangedListener(searchWatcher);
        resultList.setLayoutManager(new LinearLayoutManager(this));
        roomAdapter = new SearchRoomAdapter(this, null);
        roomAdapter.setShowSend(send);
        // The adapter calls this only from the row's send button. The uid becomes a String by
        // concatenation with "".
        roomAdapter.setClickListener(room -> SearchActivity.this.showGiftConfirm(room.getUid() + "",
                room.getNick()));
        resultList.setAdapter(roomAdapter);
        cancelView.setOnClickListener(this);
    }

    /**
     * The BiConsumer form receives either the result or the throwable, and handleSearchResult
     * tells the two apart.
     */
    @SuppressLint("CheckResult")
    private void searchRooms(String name) {
        AvRoomModel.get()
                .roomSearch(name)
                .compose(bindToLifecycle())
                .subscribe((result, throwable) -> handleSearchResult(result, throwable));
    }

    /**
     * There are four outcomes. A throwable shows its message, a successful result shows its data,
     * a failed result shows its error text, and a null result with no throwable shows a generic
     * error.
     */
    private void handleSearchResult(ServiceResult<List<SearchRoomInfo>> result, Throwable throwable) throws Exception {
        if (throwable != null) {
            showSearchError(throwable.getMessage());
        } else if (result != null && result.isSuccess()) {
            showResults(result.getData());
        } else if (result != null && !result.isSuccess()) {
            showSearchError(result.getError());
        } else {
            showSearchError("未知错误");
        }
    }


    public void showResults(List<SearchRoomInfo> result) {
        showRoomList(result);
    }

    /**
     * A null or empty list shows the no-data state instead of an empty list.
     */
    private void showRoomList(List<SearchRoomInfo> result) {
        if (result != null && result.size() > 0) {
            hideStatus();
            roomAdapter.setRooms(result);
            roomAdapter.notifyDataSetChanged();
        } else {
            showNoData();
        }
    }

    /**
     * With a connection, the error is toasted and the no-data view is shown. Offline, only the
     * network error view appears and no toast is shown.
     */
    public void showSearchError(String error) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            toast(error);
            showNoData();
        } else {
            showNetworkErr();
        }

    }

    @Override
    public void showNoData() {
        showNoData(getString(R.string.dearch_no_data));
    }

    @Override
    public void onClick(View view) {
        finish();
    }

    /**
     * Discards any pending delayed message so none is delivered after the activity ends.
     */
    @Override
    protected void onDestroy() {
        handler.removeMessages(0);
        super.onDestroy();
    }

    private static class SearchHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String name = (String) msg.obj;
        }
    }

    /**
     * The message is chosen by sendType together with a non-null matching info object. For
     * example, sendType 2 with a null carInfo falls through to the return and no dialog is shown.
     */
    public void showGiftConfirm(String uid, String nick) {
        String msg;
        if (sendType == 2 && carInfo != null) {
            msg = "您将赠送给" + nick + "“"
                    + carInfo.getName() + "”" + "\n" + "有效期"
                    + carInfo.getDays() + "天";
        } else if (sendType == 1 && headWearInfo != null) {
            msg = "您将赠送给" + nick + "“"
                    + headWearInfo.getName() + "”" + "\n" + "有效期"
                    + headWearInfo.getDays() + "天";
        } else if (sendType == 3 && bgInfo != null) {
            msg = "您将赠送给" + nick + "“"
                    + bgInfo.getName() + "”" + "\n" + "有效期"
                    + bgInfo.getDays() + "天";
        } else {
            return;
        }
        // Highlight the nickname that follows the 5-character prefix
        SpannableString spannableString = new SpannableString(msg);
        // With the nickname "Amy", both spans cover indices 5 to 8, so only the nickname is
        // enlarged 1.2 times and drawn in #333333.
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.2f);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
        spannableString.setSpan(sizeSpan, 5, 5 + nick.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(colorSpan, 5, 5 + nick.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        getDialogManager().showOkCancelDialog("购买提示",
                spannableString, "确定", "取消", new CommonDialog.DialogCallback() {
                    @Override
                    public void onCancel() {
                        getDialogManager().dismissDialog();
                    }

                    @Override
                    public void onOk() {
                        getDialogManager().dismissDialog();
                        getDialogManager().showProgressDialog(SearchActivity.this, "加载中...");
                        sendGift(uid);
                    }
                });

    }

    /**
     * On success, doOnSuccess shows a tip. On failure, the progress dialog is dismissed and the
     * throwable's message is toasted.
     */
    private void sendGift(String uid) {
        DecorationSender.getInstance().sendGift(sendType,
                headWearInfo,
                carInfo,
                bgInfo,
                uid)
                .compose(bindToLifecycle())
                .doOnSuccess(s -> onGiftSent(s))
                .subscribe(s -> {
                }, throwable -> {
                    getDialogManager().dismissDialog();
                    toast(throwable.getMessage());
                });
    }

    private void onGiftSent(String s) throws Exception {
        getDialogManager().showTip("赠送成功");
    }
}
