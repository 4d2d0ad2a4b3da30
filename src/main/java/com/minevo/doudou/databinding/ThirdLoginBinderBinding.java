/*
 * Maps the phone form shown after a third-party login through PlainBinding, in the order of the
 * ids given to the base constructor. The form holds phone and code inputs, the get-code button,
 * the agreement box and the submit button. setClick gives one listener to four views. Two of them,
 * the clear icon and the agreement text, are found only by id.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.minevo.doudou.R;

/** Binding of activity_third_login_binder: phone and code inputs, the agreement box and buttons. */
public class ThirdLoginBinderBinding extends PlainBinding {
    public final EditText etPhone;
    public final EditText etCode;
    public final TextView btnGetCode;
    public final CheckBox cbAgreement;
    public final TextView btnRegist;

    public ThirdLoginBinderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, R.id.et_phone, R.id.et_code, R.id.btn_get_code, R.id.cb_agreement,
                R.id.btn_regist);
        etPhone = (EditText) views[1];
        etCode = (EditText) views[2];
        btnGetCode = (TextView) views[3];
        cbAgreement = (CheckBox) views[4];
        btnRegist = (TextView) views[5];
    }

    public void setClick(View.OnClickListener click) {
        // The listener is shared, so it must tell the views apart by id.
        click(click, R.id.iv_clear_phone, R.id.tv_agreement, R.id.btn_get_code, R.id.btn_regist);
    }
}
