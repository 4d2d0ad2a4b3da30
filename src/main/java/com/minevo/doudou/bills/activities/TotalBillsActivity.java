/*
 * Shows one bill kind at a time in a paged list. A tab row built from KINDS calls selectKind,
 * which records kind and loads page 1. Refresh and load more call load with page 1 or page + 1.
 * load picks the BillModel request for kind and hands the results to RecyclerViewHelper, which
 * shows the list and its empty view. page only moves when a page arrives, so a failed load more
 * asks for the same page again.
 */
package com.minevo.doudou.bills.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseActivity;
import com.minevo.doudou.common.EmptyViewFactory;
import com.minevo.doudou.ui.image.RecyclerViewHelper;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.bills.BillModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import io.reactivex.Single;

/**
 * The wallet's bills, one kind at a time: gift expenses, gift income, charges, withdrawals and red
 * packets, newest first, 20 a page; gold gifts to users have their own screen.
 */
public class TotalBillsActivity extends BaseActivity {
    /**
     * The last entry is not a list kind: selectKind opens GiveGoldBillActivity for it, so kind
     * stays between 0 and 4.
     */
    private static final String[] KINDS = {"礼物支出", "礼物收入", "充值记录", "提现记录", "红包记录", "转赠记录"};
    private static final int PAGE_SIZE = 20;
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    private LinearLayout kindsLayout;
    private RecyclerViewHelper<Map<String, Object>> listHelper;
    private BaseQuickAdapter<Map<String, Object>, BaseViewHolder> adapter;
    private int kind;
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_bills);
        initTitleBar("账单");
        kindsLayout = findViewById(R.id.ll_bill_types);
        for (int i = 0; i < KINDS.length; i++) {
            TextView tab = new TextView(this);
            tab.setText(KINDS[i]);
            tab.setGravity(Gravity.CENTER);
            final int index = i;
            tab.setOnClickListener(v -> selectKind(index));
            // Width 0 with weight 1 gives every tab an equal share of the row.
            kindsLayout.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        SwipeRefreshLayout refreshLayout = findViewById(R.id.swipe_refresh);
        adapter = new BaseQuickAdapter<Map<String, Object>, BaseViewHolder>(R.layout.item_bill) {
            @Override
            protected void convert(BaseViewHolder helper, Map<String, Object> item) {
                // Rows are raw maps. createTime must be a Number of epoch milliseconds, or the
                // cast fails while the row is bound.
                helper.setText(R.id.tv_title, String.valueOf(item.get("objName")))
                        .setText(R.id.tv_amount, String.valueOf(item.get("amount")))
                        .setText(R.id.tv_time, timeFormat.format(((Number) item.get("createTime")).longValue()));
            }
        };
        listHelper = new RecyclerViewHelper.Builder<Map<String, Object>>()
                .setLayoutManager(new LinearLayoutManager(this))
                .setRecyclerView(recyclerView)
                .setRefreshLayout(refreshLayout)
                .setPageSize(PAGE_SIZE)
                .setAdapter(adapter)
                .setEmptyView(EmptyViewFactory.createEmptyView(this, 1))
                .build();
        refreshLayout.setOnRefreshListener(() -> load(1));
        // page + 1 is read when load more fires, so it builds on the last page that succeeded.
        adapter.setOnLoadMoreListener(() -> load(page + 1), recyclerView);
        selectKind(0);
    }

    private void selectKind(int index) {
        // Leaves kind and the selected tab unchanged, so returning to this screen shows the
        // previous list.
        if (index == KINDS.length - 1) {
            startActivity(new Intent(this, GiveGoldBillActivity.class));
            return;
        }
        kind = index;
        for (int i = 0; i < kindsLayout.getChildCount(); i++) kindsLayout.getChildAt(i).setSelected(i == index);
        load(1);
    }

    @SuppressWarnings("unchecked")
    private void load(int pageNo) {
        BillModel model = BillModel.get();
        // Any kind other than 0 to 3 falls through to the red packet request.
        Single<? extends ServiceResult<Object>> bills = kind == 0 ? model.getGiftExpendBills(pageNo, PAGE_SIZE, 0)
                : kind == 1 ? model.getGiftIncomeBills(pageNo, PAGE_SIZE, 0)
                : kind == 2 ? model.getChargeBills(pageNo, PAGE_SIZE, 0)
                : kind == 3 ? model.getWithdrawBills(pageNo, PAGE_SIZE, 0)
                : model.getRedBagBills(pageNo, PAGE_SIZE, 0);
        // Captures the kind this request is for. A reply that arrives after the user switched tabs
        // is dropped, so it cannot overwrite the new kind's list.
        int shown = kind;
        bills.compose(bindToLifecycle()).subscribe((result, error) -> {
            if (shown != kind) return;
            if (error != null || !result.isSuccess()) {
                toast(error != null ? error.getMessage() : result.getMessage());
                // A failure shows the message, from the exception or from the server result, and
                // tells the helper whether it was the first page.
                listHelper.showLoadResult(pageNo == 1);
                return;
            }
            // Example: on page 2, load more calls load(3), and only a success here makes page 3.
            page = pageNo;
            List<Map<String, Object>> list = result.getData() == null ? new ArrayList<>() : (List<Map<String, Object>>) result.getData();
            listHelper.updateData(list, pageNo == 1);
            // An empty first page shows the empty view; any other successful result hides the
            // screen's status view.
            if (list.isEmpty() && pageNo == 1) listHelper.showLoadResult(true);
            else hideStatus();
        });
    }
}
