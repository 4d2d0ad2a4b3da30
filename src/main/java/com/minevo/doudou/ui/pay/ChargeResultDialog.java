/*
 * Shows the amount of gold credited by a redemption in a dialog with no title, whose only button
 * closes it. The amount passed to the constructor is written as "<n>金币" once onCreate has inflated
 * the layout.
 */
package com.minevo.doudou.ui.pay;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.minevo.doudou.R;

/**
 * 充值结果
 */
public class ChargeResultDialog extends Dialog implements View.OnClickListener {

    private int goldAmount;
    private TextView goldText;
    private Button chargeButton;

    public ChargeResultDialog(@NonNull Context context, int goldAmount) {
        super(context, R.style.dialog);
        this.goldAmount = goldAmount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or the window throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.charge_dialog);
        bindViews();
        bindClickListener();
    }

    private void bindClickListener() {
        this.chargeButton.setOnClickListener(this);
    }

    private void bindViews() {
        this.goldText = (TextView) this.findViewById(R.id.gold_text);
        this.chargeButton = (Button) this.findViewById(R.id.btn_charge);
        // For example, 100 becomes "100金币".
        goldText.setText(goldAmount + "金币");
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
