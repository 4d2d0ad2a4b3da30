/*
 * Exposes the password reset screen's inputs and code button as fields, and routes the code and
 * confirm taps to one listener.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.minevo.doudou.R;

/** Binding of activity_forget_psw: phone, sms code and new password inputs with their buttons. */
public class ActivityForgetPswBinding extends PlainBinding {
    public final EditText etPhone;
    public final EditText etCode;
    public final TextView btnGetCode;
    public final EditText etPassword;

    public ActivityForgetPswBinding(DataBindingComponent bindingComponent, View root) {
        // The views array follows this id order: entry 1 is et_phone, up to entry 4 for
        // et_password.
        super(bindingComponent, root, R.id.et_phone, R.id.et_code, R.id.btn_get_code, R.id.et_password);
        etPhone = (EditText) views[1];
        etCode = (EditText) views[2];
        btnGetCode = (TextView) views[3];
        etPassword = (EditText) views[4];
    }

    public void setClick(View.OnClickListener click) {
        // btn_get_code is both a field and a click target; btn_confirm is reached only through
        // this listener.
        click(click, R.id.btn_get_code, R.id.btn_confirm);
    }
}
