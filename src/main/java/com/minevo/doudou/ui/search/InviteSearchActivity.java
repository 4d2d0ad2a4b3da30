/*
 * A picker for choosing a user to invite. Each edit of the search box sends a room search, and the
 * returned rows are shown through a RecyclerViewHelper backed by InviteSearchAdapter. Tapping a
 * row checks that the user is a member of the current chat room and is not already on the mic. If
 * both checks pass, the user's uid goes back to the caller as the "account" extra with result code
 * 100. onCreate must bind the views before initViews runs, because the text watcher uses
 * roomListController, which is only built there.
 */
package com.minevo.doudou.ui.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseActivity;
import com.minevo.doudou.ui.image.RecyclerViewHelper;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.room.bean.SearchRoomInfo;
import com.minevo.xchat_android_core.room.model.AvRoomModel;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.utils.ToastUtils;

import java.util.List;

public class InviteSearchActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.search_edit)
    EditText searchEdit;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private InviteSearchAdapter inviteAdapter;
    private RecyclerViewHelper<SearchRoomInfo> roomListController;


    /**
     * Only afterTextChanged does any work, so one request is made per completed edit and there is
     * no delay between keystrokes.
     */
    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @SuppressLint("CheckResult")
        @Override
        public void afterTextChanged(Editable editable) {
            // Clearing the box empties the list with no network call.
            if (TextUtils.isEmpty(editable)) {
                roomListController.setData(null);
            } else {
                // The subscription is tied to the activity lifecycle. handleBeanData unwraps the
                // response to the list before it reaches onSearchResult. The empty error consumer
                // swallows failures after doOnError has run, so an error never reaches RxJava's
                // default error handler.
                AvRoomModel.get()
                        .roomSearch(editable.toString())
                        .compose(InviteSearchActivity.this.bindToLifecycle())
                        .compose(RxHelper.handleBeanData())
                        .doOnError(e -> onSearchError(e))
                        .subscribe(searchRoomInfos -> onSearchResult(searchRoomInfos), e -> { });
            }
        }

        // Runs from doOnError just before the error is swallowed, so the helper can leave its
        // loading state.
        private void onSearchError(Throwable e) throws Exception {
            roomListController.showLoadResult(true);
        }

        private void onSearchResult(List<SearchRoomInfo> searchRoomInfos) throws Exception {
            roomListController.setData(searchRoomInfos);
        }
    };

    /**
     * Request code 200 pairs with result code 100 and the "account" extra set in onItemClick, and
     * the caller reads both in onActivityResult.
     */
    public static void start(Activity context) {
        Intent i = new Intent(context, InviteSearchActivity.class);
        context.startActivityForResult(i, 200);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        searchEdit.addTextChangedListener(searchWatcher);
        searchEdit.setHint("搜索昵称/甜声号");
        inviteAdapter = new InviteSearchAdapter();
        roomListController = new RecyclerViewHelper.Builder<SearchRoomInfo>()
                .setAdapter(inviteAdapter)
                .setLayoutManager(new LinearLayoutManager(this))
                .setDataStatus(this)
                .setRecyclerView(recyclerView)
                .build();

        inviteAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
    }

    /**
     * The row is read from inviteAdapter by position, and a null item ignores the tap.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        SearchRoomInfo info = inviteAdapter.getItem(position);

        if (info == null) {
            return;
        }

        // Membership is looked up by the uid as a String. A user who is not in the room gets a
        // toast and the activity stays open.
        if (AvRoomDataManager.get()
                .getChatRoomMember(String.valueOf(info.getUid())) == null) {
            ToastUtils.show("该用户不在房间内!");
            return;
        }

        boolean onMic = AvRoomDataManager.get()
                .isOnMic(info.getUid());

        if (onMic) {
            ToastUtils.show("该用户已经在麦上了!");
            return;
        }

        // The uid is returned as a String even though SearchRoomInfo holds it as a number.
        Intent intent = new Intent();
        intent.putExtra("account", String.valueOf(info.getUid()));
        setResult(100, intent);
        finish();
    }

    @OnClick({R.id.cancel})
    public void onViewClicked() {
        finish();
    }
}
