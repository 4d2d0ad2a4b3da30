/*
 * Dialog that collects the payment password and passes it back to its host activity. newInstance
 * puts the amount into the arguments, onCreate reads it back, onCreateView wires the close,
 * forgot-password and password-grid listeners, and onPasswordDone closes the dialog and calls the
 * matching method on the host.
 */
package com.minevo.doudou.ui.widget.password;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jungly.gridpasswordview.GridPasswordView;
import com.minevo.doudou.R;
import com.minevo.doudou.ui.exchange.gold.activity.ExchangeGoldActivity;
import com.minevo.doudou.ui.setting.VerifyPhoneActivity;
import com.minevo.doudou.ui.wallet.RedPacketWithdrawActivity;
import com.minevo.doudou.ui.withdraw.WithdrawActivity;

/**
 * Asks for the six-digit payment password; once it is complete the dialog closes and hands the
 * password to the screen that opened it. amount is the diamonds to exchange, 0 when none is shown.
 */
public class PassWordDialogFragment extends DialogFragment {
    /**
     * Read in onCreate; it is also the value handed to exchangeGold.
     */
    private long amount;

    public static PassWordDialogFragment newInstance(long amount) {
        PassWordDialogFragment fragment = new PassWordDialogFragment();
        Bundle bundle = new Bundle();
        // Kept in the arguments Bundle rather than only in a field, so the platform restores it
        // when the fragment is recreated.
        bundle.putLong("amount", amount);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.dialog);
        // Missing arguments give 0, which leaves the amount row as the layout defines it.
        amount = getArguments() == null ? 0 : getArguments().getLong("amount");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_pass_word, container, false);
        // Only a positive amount makes the row visible and formats it into the string resource.
        if (amount > 0) {
            TextView amountView = view.findViewById(R.id.tv_amount);
            amountView.setVisibility(View.VISIBLE);
            amountView.setText(getString(R.string.pass_word_dialog_amount, amount));
        }
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        // Opens phone verification without closing this dialog.
        view.findViewById(R.id.tv_forget).setOnClickListener(v -> VerifyPhoneActivity.start(getActivity(), true));
        ((GridPasswordView) view.findViewById(R.id.grid_password)).setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            // a ignores its input; only b acts.
            @Override
            public void a(String psw) {
            }

            @Override
            public void b(String psw) {
                onPasswordDone(psw);
            }
        });
        return view;
    }

    private void onPasswordDone(String password) {
        FragmentActivity activity = getActivity();
        // The host is read before dismiss(), so the reference is already held when the callback
        // below runs.
        dismiss();
        // Hosts other than these three get no call, so the entered password is dropped.
        if (activity instanceof ExchangeGoldActivity) {
            ((ExchangeGoldActivity) activity).exchangeGold(amount, password);
        } else if (activity instanceof WithdrawActivity) {
            ((WithdrawActivity) activity).requestWithdraw(password);
        } else if (activity instanceof RedPacketWithdrawActivity) {
            ((RedPacketWithdrawActivity) activity).submitWithdraw(password);
        }
    }
}
