/*
 * Maps the register form's inputs, eye toggle, agreement box and buttons in the order of the ids
 * given to PlainBinding, so views[1] is the phone input and views[7] is the register button.
 * setClick gives one listener to five views. Two of them, the clear-phone icon and the agreement
 * text, are found by id only and have no field.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.minevo.doudou.R;

/** Binding of activity_register: phone, code and password inputs, the agreement box and buttons. */
public class RegisterBinding extends PlainBinding {
    public final EditText etPhone;
    public final EditText etCode;
    public final TextView btnGetCode;
    public final EditText etPassword;
    public final ImageView ivEyes;
    public final CheckBox cbAgreement;
    public final TextView btnRegist;

    public RegisterBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, R.id.et_phone, R.id.et_code, R.id.btn_get_code, R.id.et_password,
                R.id.iv_eyes, R.id.cb_agreement, R.id.btn_regist);
        etPhone = (EditText) views[1];
        etCode = (EditText) views[2];
        btnGetCode = (TextView) views[3];
        etPassword = (EditText) views[4];
        ivEyes = (ImageView) views[5];
        cbAgreement = (CheckBox) views[6];
        btnRegist = (TextView) views[7];
    }

    public void setClick(View.OnClickListener click) {
        // Every id receives the same listener object, so the listener must branch on the clicked
        // view's id.
        click(click, R.id.tv_agreement, R.id.btn_get_code, R.id.btn_regist, R.id.iv_clear_phone, R.id.iv_eyes);
    }
}
