/*
 * Screen that converts a typed diamond amount into gold. Each edit of the amount field goes to the
 * presenter, which replies through showResult with a gold preview; that preview also enables or
 * disables the confirm button. Tapping confirm hides the keyboard and asks the presenter to
 * validate, and a valid amount comes back as showPasswordDialog. exchangeGold then sends the
 * encoded password and amount. A progress dialog stays open from exchangeGold until
 * onExchangeSuccess or showError dismisses it, and balances arrive through showWalletInfo after
 * every resume.
 */
package com.minevo.doudou.ui.exchange.gold.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseMvpActivity;
import com.minevo.doudou.ui.exchange.gold.presenter.ExchangeGoldPresenter;
import com.minevo.doudou.ui.exchange.gold.view.ExchangeGoldView;
import com.minevo.doudou.ui.widget.password.PassWordDialogFragment;
import com.minevo.xchat_android_library.utils.KeyboardUtils;
import com.minevo.xchat_android_core.pay.bean.WalletInfo;
import com.minevo.xchat_android_core.utils.SharedPreferenceUtils;
import com.minevo.xchat_android_library.base.annotation.PresenterBinding;

import java.util.Locale;

@PresenterBinding(ExchangeGoldPresenter.class)
public class ExchangeGoldActivity   extends BaseMvpActivity<ExchangeGoldView, ExchangeGoldPresenter>
        implements TextWatcher, View.OnClickListener, ExchangeGoldView {

    @BindString(R.string.exchange_gold_title)
    String titleContent;

    @BindString(R.string.exchange_gold_loading)
    String loading;

    @BindString(R.string.exchange_gold_tips)
    String tips;

    @BindView(R.id.et_exchange_gold_diamond_amount)
    EditText inputEditText;
    @BindView(R.id.tv_exchange_gold_diamond_balance)
    TextView diamondBalanceTextView;
    @BindView(R.id.tv_exchange_gold_result)
    TextView resultTextView;
    @BindView(R.id.tv_exchange_gold_gold_balance)
    TextView goldBalanceTextView;
    @BindView(R.id.btn_exchange_gold_confirm)
    TextView confirmButton;
    @BindView(R.id.tv_exchange_gold_tips)
    TextView tipsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_exchange_gold);

        ButterKnife.bind(this);

        initTitleBar(titleContent);
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The tips string is a format pattern, and the exchange rate stored in preferences is
        // filled in on each resume, so a rate changed elsewhere shows up on return.
        tipsView.setText(String.format(Locale.getDefault(), tips, SharedPreferenceUtils.getExchangeRate()));
        // Balances are reloaded on every resume, not just on first creation.
        getMvpPresenter().loadWalletInfo(false);
    }

    private void initListeners() {
        confirmButton.setOnClickListener(this);
        inputEditText.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        String input = inputEditText.getText().toString();
        KeyboardUtils.hideKeyboard(this, inputEditText);
        getMvpPresenter().validateExchangeAmount(input);
    }

    /**
     * Expects the plain wallet password, which passes through DESAndBase64 before it reaches the
     * presenter; the long amount is sent as a decimal string, and the presenter parses it back to
     * an int.
     */
    public void exchangeGold(long goldAmount, String walletPsw) {
        getDialogManager().showProgressDialog(this, loading);
        getMvpPresenter().exchangeGold(DESAndBase64(walletPsw), String.valueOf(goldAmount));
    }

    @Override
    public void showWalletInfo(final WalletInfo walletInfo) {
        diamondBalanceTextView.setText(String.format(Locale.getDefault(), "%.1f", walletInfo.diamondNum));
        goldBalanceTextView.setText(String.format(Locale.getDefault(), "%.1f", walletInfo.goldNum));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void showToast(String msg) {
        toast(msg);
        // Besides showing the message, this resets both balance labels to 0.
        diamondBalanceTextView.setText(String.valueOf(0));
        goldBalanceTextView.setText(String.valueOf(0));
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A lone 0 is cleared, and setText re-enters afterTextChanged with an empty field. The
        // text is read again below, so the presenter sees "" rather than "0", which still gives a
        // preview of "0".
        if(inputEditText.getText().toString().equals("0")){
            inputEditText.setText("");
        }
        String input = inputEditText.getText().toString();
        getMvpPresenter().calculateGoldAmount(input);
    }

    @Override
    public void showToastRes(int stringRes) {
        toast(stringRes);
    }

    @Override
    public void showResult(String result) {
        // The presenter reports "0" for empty, non-numeric or non-multiple-of-ten input, so
        // confirm is enabled only for a nonzero preview.
        confirmButton.setEnabled(!"0".equals(result));
        resultTextView.setText(result);
    }

    @Override
    public void showPasswordDialog(long exchangeAmount) {
        PassWordDialogFragment.newInstance(exchangeAmount).show(getSupportFragmentManager(), "PassWordFragment");
    }

    @Override
    public void onExchangeSuccess(WalletInfo mWalletInfo) {
        getDialogManager().dismissDialog();
        toast(R.string.exchange_gold_success);
        // Clearing the field triggers afterTextChanged, which recalculates the preview as "0" and
        // disables confirm.
        inputEditText.setText("");
        resultTextView.setText("0");
    }

    @Override
    public void showError(String msg) {
        getDialogManager().dismissDialog();
        toast(msg);
    }
}
