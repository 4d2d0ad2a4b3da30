/*
 * Shows the family currency screen: a title bar with a help action that opens a web page, a
 * balance text and a list of records. onCreate builds an anonymous adapter over raw JSON objects
 * and attaches it to the list. It then loads the money data once; the result either reports the
 * error or fills the balance and replaces the adapter's data. The load is bound to the activity
 * lifecycle, so its result is not delivered after the activity ends.
 */
package com.minevo.doudou.family.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseActivity;
import com.minevo.doudou.base.TitleBar;
import com.minevo.doudou.ui.webview.CommonWebViewActivity;
import com.minevo.xchat_android_core.UriProvider;
import com.minevo.xchat_android_core.family.model.FamilyModel;

import java.util.ArrayList;
import java.util.List;

/** The user's family currency: balance and records, newest first. */
public class FamilyCurrencyActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, FamilyCurrencyActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_currency);
        initTitleBar(getString(R.string.title_family_currency));
        // Guarded because mTitleBar can be null, in which case no help action is added.
        if (mTitleBar != null) mTitleBar.addAction(new TitleBar.TextAction(getString(R.string.family_help)) {
            @Override
            public void performAction(View view) {
                CommonWebViewActivity.startWithUrl(FamilyCurrencyActivity.this, UriProvider.getFamilyCurrencyHelpUrl());
            }
        });
        BaseQuickAdapter<JsonObject, BaseViewHolder> adapter = new BaseQuickAdapter<JsonObject, BaseViewHolder>(R.layout.item_team_weekly_bill_transcation_record) {
            @Override
            protected void convert(BaseViewHolder helper, JsonObject item) {
                // The nickname cell is emptied. Each record must have desc, amount and time keys,
                // since get returns null for a missing key and the getAs call then throws.
                // String.valueOf on a double always shows a decimal, so an amount of 5 shows as
                // 5.0.
                helper.setText(R.id.tv_nick, "")
                        .setText(R.id.tv_desc, item.get("desc").getAsString())
                        .setText(R.id.tv_amount, String.valueOf(item.get("amount").getAsDouble()))
                        .setText(R.id.tv_time, TimeUtil.getDateTimeString(item.get("time").getAsLong(), "MM-dd HH:mm"));
            }
        };
        RecyclerView list = findViewById(R.id.rv_bill);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // The result arrives as (money, t). On error, money is absent, so the callback returns
        // before reading it.
        FamilyModel.Instance().loadMyMoney().compose(bindToLifecycle()).subscribe((money, t) -> {
            if (t != null) {
                toast(t.getMessage());
                // Shows the network error state after the toast.
                showNetworkErr();
                return;
            }
            ((TextView) findViewById(R.id.tv_total)).setText(getString(R.string.family_currency_balance, money.get("balance").getAsDouble()));
            List<JsonObject> records = new ArrayList<>();
            // Records are kept in the order received; nothing here sorts them.
            for (JsonElement e : money.getAsJsonArray("records")) records.add(e.getAsJsonObject());
            // setNewData replaces any earlier rows.
            adapter.setNewData(records);
        });
    }
}
