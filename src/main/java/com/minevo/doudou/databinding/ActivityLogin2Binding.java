/*
 * Exposes the login screen's inputs, password eye and login button as fields, and routes all its
 * taps to one listener.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.minevo.doudou.R;

/** Binding of activity_login2: phone and password inputs, the password eye and the login button. */
public class ActivityLogin2Binding extends PlainBinding {
    public final EditText etPhone;
    public final EditText etPassword;
    public final ImageView ivEyes;
    public final TextView stvLogin;

    public ActivityLogin2Binding(DataBindingComponent bindingComponent, View root) {
        // The views array follows this id order, so entry 3 is iv_eyes and entry 4 is stv_login.
        super(bindingComponent, root, R.id.et_phone, R.id.et_password, R.id.iv_eyes, R.id.stv_login);
        etPhone = (EditText) views[1];
        etPassword = (EditText) views[2];
        ivEyes = (ImageView) views[3];
        stvLogin = (TextView) views[4];
    }

    public void setClick(View.OnClickListener click) {
        // iv_eyes and stv_login are both fields and click targets. The agreement, forgot-password,
        // register, clear and third-party login ids get the listener without a field, so the
        // listener must tell all nine apart by id.
        click(click, R.id.tv_agreement, R.id.tv_agreement_2, R.id.tv_forgetPwd, R.id.tv_register,
                R.id.iv_clear_phone, R.id.iv_eyes, R.id.stv_login, R.id.iv_qq_login, R.id.iv_wechat_login);
    }
}
