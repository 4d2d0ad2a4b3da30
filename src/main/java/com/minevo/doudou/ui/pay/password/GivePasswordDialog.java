/*
 * Full-width dialog that asks for a password before gold is transferred to another user.
 * newInstance stores the gold amount and nickname as arguments; onCreateView inflates the layout,
 * and initView wires the close and forgot-password actions and fills both labels.
 * setPasswordChangedListener must be called before the view is created, because initView passes
 * the stored field to the grid only once. getPasswordView returns null until the view exists.
 */
package com.minevo.doudou.ui.pay.password;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.jungly.gridpasswordview.GridPasswordView;
import com.minevo.doudou.R;
import com.minevo.doudou.ui.setting.VerifyPhoneActivity;

public class GivePasswordDialog extends DialogFragment {

    private GiveGoldPasswordView passwordView;
    private GridPasswordView.OnPasswordChangedListener passwordChangedListener;

    /**
     * Both values travel in the argument bundle so they survive recreation of the fragment. For
     * example, gold "100" is later shown as "100金币".
     */
    public static GivePasswordDialog newInstance(String gold, String nickname) {
        GivePasswordDialog passwordDialog = new GivePasswordDialog();
        Bundle bundle = new Bundle();
        bundle.putString("gold", gold);
        bundle.putString("nickname",nickname);
        passwordDialog.setArguments(bundle);
        return passwordDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window only exists by onStart, so the transparent background and sizing are
        // applied here. The step is skipped if the window is null.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
            WindowManager.LayoutParams windowParams = window.getAttributes();
            DisplayMetrics dm = new DisplayMetrics();
            // getMetrics refills the same DisplayMetrics right after getRealMetrics, so the width
            // applied below comes from getMetrics.
            window.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
            window.getWindowManager().getDefaultDisplay().getMetrics(dm);

            // Width is set to the display width and height fills the parent, so the dialog's own
            // layout covers the screen over a transparent window.
            windowParams.width = dm.widthPixels;
            windowParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(windowParams);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.dialog_give_gold_password, container);
        initView(inflate);
        return inflate;
    }

    private void initView(View inflate) {
        passwordView = (GiveGoldPasswordView) inflate.findViewById(R.id.give_gold_password_view);
        passwordView.getCloseImageView().setOnClickListener(v-> onCloseClick(v));
        passwordView.getForgetTextView().setOnClickListener(v->onForgetClick(v));
        // Passes whatever listener is stored at this moment; a listener set after the view is
        // created never reaches the grid.
        passwordView.getPswView().setOnPasswordChangedListener(passwordChangedListener);
        if (getArguments()!=null){
            // Labels are filled only when arguments exist, so a dialog built without newInstance
            // keeps the layout's default texts.
            passwordView.getTvNickname().setText("转赠给:"+ getArguments().getString("nickname"));
            passwordView.getTvGold().setText(getArguments().getString("gold")+"金币");
        }
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    private void onForgetClick(View v) {
        // Opens phone verification with the flag true and leaves this dialog open behind it.
        VerifyPhoneActivity.start(getActivity(),true);
    }

    public void setPasswordChangedListener(GridPasswordView.OnPasswordChangedListener passwordChangedListener) {
        this.passwordChangedListener = passwordChangedListener;
    }

    public GiveGoldPasswordView getPasswordView() {
        return passwordView;
    }
}
