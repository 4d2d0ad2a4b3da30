/*
 * Fetches one team's bill by the backend id passed as EXTRA_ID, then shows the total in tv_total
 * and each record as a row. Records stay raw JsonObjects and are read field by field in convert,
 * so the backend's field names are what this screen depends on.
 */
package com.minevo.doudou.team.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseBindingActivity;
import com.minevo.doudou.databinding.ActivityTeamWeeklyBillBinding;
import com.minevo.doudou.team.model.TeamInfoLoader;
import com.minevo.xchat_android_library.annotation.FragmentLayout;

import java.util.ArrayList;
import java.util.List;

/** The owner's statistics of a team: this week's family currency spent in it, record by record. */
@FragmentLayout(R.layout.activity_team_weekly_bill)
public class TeamWeeklyBillActivity extends BaseBindingActivity<ActivityTeamWeeklyBillBinding> {

    public static void start(Context context, String teamId) {
        context.startActivity(new Intent(context, TeamWeeklyBillActivity.class).putExtra("EXTRA_ID", teamId));
    }

    @Override
    protected void init() {
        initTitleBar(getString(R.string.title_team_weekly_bill));
        BaseQuickAdapter<JsonObject, BaseViewHolder> adapter = new BaseQuickAdapter<JsonObject, BaseViewHolder>(R.layout.item_team_weekly_bill_transcation_record) {
            @Override
            protected void convert(BaseViewHolder helper, JsonObject item) {
                // nick may be absent or JSON null and then shows empty; desc, amount and time are
                // read without such checks. amount prints as a double, so 12 shows as 12.0, and
                // time is read as a long and formatted as MM-dd HH:mm.
                helper.setText(R.id.tv_nick, item.has("nick") && !item.get("nick").isJsonNull() ? item.get("nick").getAsString() : "")
                        .setText(R.id.tv_desc, item.get("desc").getAsString())
                        .setText(R.id.tv_amount, String.valueOf(item.get("amount").getAsDouble()))
                        .setText(R.id.tv_time, TimeUtil.getDateTimeString(item.get("time").getAsLong(), "MM-dd HH:mm"));
            }
        };
        RecyclerView list = findViewById(R.id.rv_bill);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // The loading status stays until the request ends, and each outcome replaces it with the
        // network error, the no-data status or the list.
        showLoading();
        new TeamInfoLoader().loadWeeklyBill(getIntent().getStringExtra("EXTRA_ID")).compose(bindToLifecycle()).subscribe((bill, t) -> {
            if (t != null) {
                toast(t.getMessage());
                showNetworkErr();
                return;
            }
            ((TextView) findViewById(R.id.tv_total)).setText(getString(R.string.team_weekly_total, bill.get("total").getAsDouble()));
            List<JsonObject> records = new ArrayList<>();
            // records must be a JSON array of objects; each element is unwrapped into one
            // JsonObject row.
            for (JsonElement e : bill.getAsJsonArray("records")) records.add(e.getAsJsonObject());
            adapter.setNewData(records);
            if (records.isEmpty()) showNoData(getString(R.string.team_weekly_no_bill));
            else hideStatus();
        });
    }
}
