/*
 * Lets the user search contacts by keyword to @-mention them, and lists the results as unselected
 * entries. A search starts from the keyboard search action, the Enter key or the search button.
 * Empty input only shows a toast; otherwise the keyboard is hidden and searchRoom queries the
 * contact model. Results are wrapped and handed to the adapter, and a null or empty result shows
 * the no-data state. The activity is registered on the default EventBus from onCreate to
 * onDestroy, and a selection event makes it post a search-complete event and close.
 */
package com.minevo.doudou.public_chat_hall.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.minevo.doudou.R;
import com.minevo.doudou.databinding.AitFriendsSearchBinding;
import com.minevo.doudou.base.BaseBindingActivity;
import com.minevo.doudou.public_chat_hall.bean.PublicChatHallSearchRoomInfo;
import com.minevo.doudou.public_chat_hall.adapter.AitFriendsSearchAdapter;
import com.minevo.doudou.public_chat_hall.event.AitFriendSelectedEvent;
import com.minevo.doudou.public_chat_hall.event.AitSearchCompleteEvent;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.contacts.ContactModel;
import com.minevo.xchat_android_core.room.bean.SearchRoomInfo;
import com.minevo.xchat_android_library.annotation.FragmentLayout;
import com.minevo.xchat_android_library.utils.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索@好友
 */
@FragmentLayout(R.layout.activity_public_chat_hall_search_friends)
public class AitFriendsSearchActivity extends BaseBindingActivity<AitFriendsSearchBinding> {

    private TextView searchButton;
    private EditText searchEdit;
    private ImageView clearButton;
    private ImageView backButton;
    private RecyclerView recyclerView;
    private AitFriendsSearchAdapter adapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, AitFriendsSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is what lets handleSelected receive selection events; onDestroy unregisters
        // so the bus drops its reference to the closed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void init() {
        recyclerView = findViewById(R.id.recycler_view);

        searchEdit = findViewById(R.id.search_edit);
        searchEdit.addTextChangedListener(textWatcher);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the IME search action and a hardware Enter key trigger a search; returning
                // true consumes the event, even when the input is empty, while any other action
                // returns false and keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String keyWord = v.getText().toString();
                    if (TextUtils.isEmpty(keyWord)) {
                        Toast.makeText(v.getContext(), "请输入搜索内容!", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    // searchButton is assigned later in init, but this listener only runs on user
                    // input after init has finished, so it is set by then.
                    KeyboardUtils.hideSoftInput(AitFriendsSearchActivity.this, searchButton);
                    searchRoom(keyWord);
                    return true;
                }
                return false;
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data; showSearchResult replaces its list after each search.
        adapter = new AitFriendsSearchAdapter(this, null);
        recyclerView.setAdapter(adapter);

        backButton = findViewById(R.id.iv_back);
        // The back, search and clear buttons share this activity's onClick, which tells them apart
        // by view id.
        backButton.setOnClickListener(this);

        searchButton = findViewById(R.id.tv_search);
        searchButton.setOnClickListener(this);

        clearButton = findViewById(R.id.iv_clear_text);
        clearButton.setOnClickListener(this);
        //清除按钮不可见
        clearButton.setVisibility(View.GONE);
    }

    public void showSearchResult(List<SearchRoomInfo> searchResult) {
        // Every result is wrapped with selected set to false, so a new search never carries over
        // earlier selections; for example, three results give three unselected entries.
        if (searchResult != null && searchResult.size() > 0) {
            List<PublicChatHallSearchRoomInfo> resultList = new ArrayList<>();
            PublicChatHallSearchRoomInfo publicChatHallSearchRoomInfo = null;
            for (SearchRoomInfo roomInfo : searchResult) {
                publicChatHallSearchRoomInfo = new PublicChatHallSearchRoomInfo();
                publicChatHallSearchRoomInfo.setSearchRoomInfo(roomInfo);
                publicChatHallSearchRoomInfo.setSelected(false);
                resultList.add(publicChatHallSearchRoomInfo);
            }
            hideStatus();
            adapter.setNewData(resultList);
            adapter.notifyDataSetChanged();
        } else {
            // The adapter is cleared before the no-data state is shown, so results from an earlier
            // search do not stay in the list.
            adapter.setNewData(null);
            showNoData();
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear button is shown only while the field has text; tapping it empties the
            // field, and this callback then hides it again.
            if (TextUtils.isEmpty(s.toString())) {
                clearButton.setVisibility(View.GONE);
            } else {
                clearButton.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == backButton.getId()) {
            finish();
        } else if (id == searchButton.getId()) {
            String keyWord = searchEdit.getText().toString();
            if (TextUtils.isEmpty(keyWord)) {
                Toast.makeText(this, "请输入搜索内容!", Toast.LENGTH_SHORT).show();
                return;
            }
            KeyboardUtils.hideSoftInput(this, searchButton);
            searchRoom(keyWord);
        } else if (id == clearButton.getId()) {
            searchEdit.setText("");
        }
    }

    @SuppressLint("CheckResult")
    public void searchRoom(String keyWord) {
        // The request is composed with this activity's lifecycle binding, and a single callback
        // receives either the result or the error.
        ContactModel.get().searchContacts(keyWord)
                .compose(bindToLifecycle())
                .subscribe(this::handleSearchResult);
    }

    /**
     * Exactly one argument is set. Without an error, the list inside the result goes to
     * showSearchResult; otherwise the error message is shown as a toast.
     */
    private void handleSearchResult(ServiceResult<List<SearchRoomInfo>> serviceResult, Throwable throwable) throws Exception {
        if (throwable == null) {
            showSearchResult(serviceResult.getData());
        } else {
            toast(throwable.getMessage());
        }
    }

    /**
     * Any AitFriendSelectedEvent posts AitSearchCompleteEvent, which makes the friends-selection
     * screen confirm its selection, and then closes this search screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSelected(AitFriendSelectedEvent aitFriendSelectedEvent) {
        EventBus.getDefault().post(new AitSearchCompleteEvent());
        finish();
    }
}
