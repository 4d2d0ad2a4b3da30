/*
 * Exposes the settings rows and value texts as fields, filled in the order their ids are passed.
 * setClick routes the taps of every row to one listener.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;

import com.minevo.doudou.R;

/** Binding of activity_setting: the setting rows and the texts shown on them. */
public class ActivitySettingBinding extends PlainBinding {
    public final View rlyLab;
    public final View rlyThirdLogin;
    public final TextView tvThirdPlatform;
    public final TextView tvThirdAccount;
    public final TextView tvBindPhone;
    public final TextView tvAlipayAccount;
    public final TextView tvLoginPwd;
    public final TextView tvPayPwd;
    public final TextView tvVersion;

    public ActivitySettingBinding(DataBindingComponent bindingComponent, View root) {
        // Nine ids map to views entries 1 to 9 in this order, so adding a row means inserting the
        // id and shifting the casts that follow.
        super(bindingComponent, root, R.id.rly_lab, R.id.rly_third_login, R.id.tv_third_platform,
                R.id.tv_third_account, R.id.tv_bind_phone, R.id.tv_alipay_account, R.id.tv_login_pwd, R.id.tv_pay_pwd,
                R.id.tv_version);
        rlyLab = (View) views[1];
        rlyThirdLogin = (View) views[2];
        tvThirdPlatform = (TextView) views[3];
        tvThirdAccount = (TextView) views[4];
        tvBindPhone = (TextView) views[5];
        tvAlipayAccount = (TextView) views[6];
        tvLoginPwd = (TextView) views[7];
        tvPayPwd = (TextView) views[8];
        tvVersion = (TextView) views[9];
    }

    public void setClick(View.OnClickListener click) {
        // Only rly_lab among these ids also has a field. The other thirteen rows and buttons are
        // reached only through this listener, which must tell them apart by view id.
        click(click, R.id.rly_contact_us, R.id.rly_update, R.id.rly_check, R.id.rly_help, R.id.rly_content,
                R.id.rly_lab, R.id.rly_community_norms, R.id.rly_binder, R.id.rly_alipay_binder, R.id.rly_privacy,
                R.id.btn_login_out, R.id.tv_black_manager, R.id.rly_login_pwd, R.id.rly_pay_pwd);
    }
}
