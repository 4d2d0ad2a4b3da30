/*
 * Maps the phone verification screen through PlainBinding, in the id order given to the base
 * constructor: the title, the tip, the phone and code inputs, and the two buttons. No listener is
 * wired here, so callers attach clicks to btnGetCode and btnSubmit directly.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.minevo.doudou.R;

/** Binding of activity_verify_phone: phone and code inputs, the code and submit buttons. */
public class VerifyPhoneBinding extends PlainBinding {
    public final TextView verifyTitle;
    public final TextView verifyTip;
    public final EditText etPhone;
    public final EditText etCode;
    public final TextView btnGetCode;
    public final TextView btnSubmit;

    public VerifyPhoneBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, R.id.verify_title, R.id.verify_tip, R.id.et_phone, R.id.et_code,
                R.id.btn_get_code, R.id.btn_submit);
        verifyTitle = (TextView) views[1];
        verifyTip = (TextView) views[2];
        etPhone = (EditText) views[3];
        etCode = (EditText) views[4];
        btnGetCode = (TextView) views[5];
        btnSubmit = (TextView) views[6];
    }
}
