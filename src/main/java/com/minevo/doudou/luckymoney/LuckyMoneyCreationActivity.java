/*
 * init() builds the form and shows the user's balance once loadMyMoney answers. On send, the
 * inputs are checked, LuckyMoneyModel.send is called, and on success a team message carrying the
 * returned info is posted before the screen closes. The team id comes only from the intent extra
 * that start() sets.
 */
package com.minevo.doudou.luckymoney;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseBindingActivity;
import com.minevo.doudou.databinding.ActivityLuckyMoneyCreationBinding;
import com.minevo.xchat_android_core.family.model.FamilyModel;
import com.minevo.xchat_android_core.luckymoney.LuckyMoneyModel;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.share.bean.SessionType;
import com.minevo.xchat_android_library.annotation.FragmentLayout;

/** Creates a lucky money for a team chat: total family currency, number of packets and a greeting. */
@FragmentLayout(R.layout.activity_lucky_money_creation)
public class LuckyMoneyCreationActivity extends BaseBindingActivity<ActivityLuckyMoneyCreationBinding> {

    private EditText amountEdit, countEdit, titleEdit;

    public static void start(Context context, String tid) {
        context.startActivity(new Intent(context, LuckyMoneyCreationActivity.class).putExtra("EXTRA_TEAM_ID", tid));
    }

    @Override
    protected void init() {
        initTitleBar(getString(R.string.title_lucky_money_creation));
        amountEdit = findViewById(R.id.et_amount);
        countEdit = findViewById(R.id.et_count);
        titleEdit = findViewById(R.id.et_title);
        findViewById(R.id.btn_send).setOnClickListener(this::send);
        // The subscriber gets either a value or a throwable; on failure money is null and the
        // balance view keeps its layout text.
        FamilyModel.Instance().loadMyMoney().compose(bindToLifecycle()).subscribe((money, t) -> {
            if (money != null) ((TextView) findViewById(R.id.tv_balance)).setText(getString(R.string.lucky_money_balance, money.get("balance").getAsDouble()));
        });
    }

    private void send(View v) {
        String amount = amountEdit.getText().toString().trim(), count = countEdit.getText().toString().trim();
        if (TextUtils.isEmpty(amount) || TextUtils.isEmpty(count)) {
            toast(getString(R.string.tips_lucky_money_empty));
            return;
        }
        int n;
        double total;
        try {
            // Text that is not a number gets the same toast as empty fields.
            n = Integer.parseInt(count);
            total = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            toast(getString(R.string.tips_lucky_money_empty));
            return;
        }
        // The total must cover at least one unit per packet: 5 packets need a total of 5 or more,
        // so 4.5 for 5 packets is refused.
        if (n < 1 || total < n) {
            toast(getString(R.string.tips_lucky_money_too_small));
            return;
        }
        // A blank greeting falls back to the default title string.
        String title = TextUtils.isEmpty(titleEdit.getText().toString().trim()) ? getString(R.string.lucky_money_default_title) : titleEdit.getText().toString().trim();
        String tid = getIntent().getStringExtra("EXTRA_TEAM_ID");
        // The button stays disabled until the request answers, which blocks a second send while
        // one is in flight.
        v.setEnabled(false);
        // The raw amount text is sent, not the parsed total, so "10.0" and "10" reach the model as
        // they were typed.
        LuckyMoneyModel.get().send(tid, amount, n).compose(bindToLifecycle()).subscribe((info, t) -> {
            v.setEnabled(true);
            if (t != null) {
                // On failure only the error is shown and the screen stays open for another try.
                toast(t.getMessage());
                return;
            }
            IMNetEaseManager.get().sendLuckyMoneyMessage(SessionType.TEAM, tid, title, info);
            finish();
        });
    }
}
