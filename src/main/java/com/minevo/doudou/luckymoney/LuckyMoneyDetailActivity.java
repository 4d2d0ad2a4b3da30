/*
 * Loads one lucky money by the id passed to start(). When the detail arrives, it fills a receiver
 * list and shows the sender, the user's own amount and a claimed-of-total summary. The detail is
 * read as raw JSON: receivers is an array of objects with nick and amount, and the top level holds
 * senderNick, myAmount and count.
 */
package com.minevo.doudou.luckymoney;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseBindingActivity;
import com.minevo.doudou.databinding.ActivityLuckyMoneyDetailBinding;
import com.minevo.xchat_android_core.luckymoney.LuckyMoneyModel;
import com.minevo.xchat_android_library.annotation.FragmentLayout;

import java.util.ArrayList;
import java.util.List;

/** A lucky money: sender, what the user got, and who got how much. */
@FragmentLayout(R.layout.activity_lucky_money_detail)
public class LuckyMoneyDetailActivity extends BaseBindingActivity<ActivityLuckyMoneyDetailBinding> {

    public static void start(Context context, String id) {
        context.startActivity(new Intent(context, LuckyMoneyDetailActivity.class).putExtra("EXTRA_ID", id));
    }

    @Override
    protected void init() {
        initTitleBar(getString(R.string.title_lucky_money_detail));
        BaseQuickAdapter<JsonObject, BaseViewHolder> adapter = new BaseQuickAdapter<JsonObject, BaseViewHolder>(R.layout.item_lucky_money_member_list) {
            @Override
            protected void convert(BaseViewHolder helper, JsonObject item) {
                // nick goes through text(), which tolerates a missing key; amount is shown as a
                // double, so 1 shows as 1.0.
                helper.setText(R.id.tv_nick, text(item, "nick")).setText(R.id.tv_amount, String.valueOf(item.get("amount").getAsDouble()));
            }
        };
        RecyclerView list = findViewById(R.id.rv_receivers);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        LuckyMoneyModel.get().detail(getIntent().getStringExtra("EXTRA_ID")).compose(bindToLifecycle()).subscribe((d, t) -> {
            // On error only a toast appears and the page stays empty.
            if (t != null) {
                toast(t.getMessage());
                return;
            }
            List<JsonObject> receivers = new ArrayList<>();
            for (JsonElement e : d.getAsJsonArray("receivers")) receivers.add(e.getAsJsonObject());
            // receivers.size() also feeds the summary against count, e.g. 3 receivers listed of a
            // count of 10.
            adapter.setNewData(receivers);
            ((TextView) findViewById(R.id.tv_sender)).setText(getString(R.string.lucky_money_sender, text(d, "senderNick")));
            ((TextView) findViewById(R.id.tv_amount)).setText(String.valueOf(d.get("myAmount").getAsDouble()));
            ((TextView) findViewById(R.id.tv_summary)).setText(getString(R.string.lucky_money_summary, receivers.size(), d.get("count").getAsInt()));
        });
    }

    /**
     * Returns an empty string for a missing key or a JSON null, so callers never pass null to
     * setText or to format strings.
     */
    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
