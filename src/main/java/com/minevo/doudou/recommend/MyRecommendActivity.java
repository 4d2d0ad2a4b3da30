/*
 * Shows the user's recommend cards split into two tabs on the client. One tab holds cards with
 * uses left and an end time after now; the other holds all the rest. loadCards fetches the whole
 * list into cards, and showTab filters it for the chosen tab, so switching tabs needs no network
 * call. The row binding and the tap handler read the tab field, and an OK result for request code
 * 8888 reloads the list.
 */
package com.minevo.doudou.recommend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseActivity;
import com.minevo.xchat_android_core.recommend.RecommendCard;
import com.minevo.xchat_android_core.recommend.RecommendModel;
import com.minevo.xchat_android_core.utils.CurrentTimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * My recommend cards: tab 0 those still usable (uses left, not expired), each opening
 * UseRecommendCardActivity; tab 1 those used up or expired.
 */
public class MyRecommendActivity extends BaseActivity {
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
    private TextView[] tabs;
    private SwipeRefreshLayout refreshLayout;
    private BaseQuickAdapter<RecommendCard, BaseViewHolder> adapter;
    /**
     * The last full list from the model; showTab filters it without reloading.
     */
    private List<RecommendCard> cards = new ArrayList<>();
    /**
     * 0 for the usable tab, 1 for used-up or expired cards.
     */
    private int tab;

    public static void start(Context context) {
        start(context, 0);
    }

    public static void start(Context context, int tab) {
        context.startActivity(new Intent(context, MyRecommendActivity.class).putExtra("tab", tab));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_recommend);
        initTitleBar("我的推荐位");
        tabs = new TextView[]{findViewById(R.id.tv_usable), findViewById(R.id.tv_used)};
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setOnClickListener(v -> showTab(index));
        }
        adapter = new BaseQuickAdapter<RecommendCard, BaseViewHolder>(R.layout.item_recommend_card) {
            @Override
            protected void convert(BaseViewHolder helper, RecommendCard item) {
                helper.setText(R.id.tv_time, dateFormat.format(item.getValidStartTime()) + "-" + dateFormat.format(item.getValidEndTime()))
                        .setText(R.id.tv_count, "剩余" + item.getCount() + "次")
                        .setGone(R.id.tv_use, tab == 0);
            }
        };
        // Only usable cards open the use screen; taps on tab 1 do nothing.
        adapter.setOnItemClickListener((a, view, position) -> {
            if (tab == 0) UseRecommendCardActivity.start(this, adapter.getItem(position));
        });
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        refreshLayout = findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(this::loadCards);
        // Any tab extra other than 1 falls back to tab 0.
        tab = getIntent().getIntExtra("tab", 0) == 1 ? 1 : 0;
        loadCards();
    }

    private void loadCards() {
        refreshLayout.setRefreshing(true);
        RecommendModel.get().getMyRecommendCards()
                .compose(bindToLifecycle())
                .subscribe((list, error) -> {
                    // The spinner stops on both success and error. On error the old cards stay and
                    // the tab is not redrawn.
                    refreshLayout.setRefreshing(false);
                    if (error != null) {
                        toast(error.getMessage());
                        return;
                    }
                    cards = list;
                    showTab(tab);
                });
    }

    private void showTab(int index) {
        tab = index;
        for (int i = 0; i < tabs.length; i++) tabs[i].setSelected(i == index);
        // Both tabs compare against one "now", so each card lands on exactly one tab.
        long now = CurrentTimeUtils.getCurrentTime();
        List<RecommendCard> shown = new ArrayList<>();
        for (RecommendCard card : cards) {
            // A card is usable when it has uses left and has not expired, and the equality keeps
            // usable cards on tab 0 and the rest on tab 1. For example, count 2 with an end time
            // in the past goes to tab 1, and count 0 goes to tab 1 whatever the time.
            if ((card.getCount() > 0 && card.getValidEndTime() > now) == (index == 0)) shown.add(card);
        }
        adapter.setNewData(shown);
        if (shown.isEmpty()) showNoData();
        else hideStatus();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 8888 with RESULT_OK triggers a reload.
        if (requestCode == 8888 && resultCode == RESULT_OK) loadCards();
    }
}
