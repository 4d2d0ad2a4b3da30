/*
 * Exposes the three password rows and the divider under the old one as fields, and routes the
 * commit and forget taps to one listener.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

import com.minevo.doudou.R;
import com.minevo.doudou.ui.widget.PwdInputView;

/** Binding of activity_modify_pwd: old, new and confirmed password rows. */
public class ActivityModifyPwdBinding extends PlainBinding {
    public final PwdInputView etOldPwd;
    /**
     * Kept as a field apart from the rows so the divider can be shown or hidden together with the
     * old password row.
     */
    public final View oldPwdDivider;
    public final PwdInputView etNewPwd;
    public final PwdInputView etConfirmPwd;

    public ActivityModifyPwdBinding(DataBindingComponent bindingComponent, View root) {
        // The views array follows this id order: entry 1 is et_old_pwd, then the divider, the new
        // row and the confirm row.
        super(bindingComponent, root, R.id.et_old_pwd, R.id.old_pwd_divider, R.id.et_new_pwd, R.id.et_confirm_pwd);
        etOldPwd = (PwdInputView) views[1];
        oldPwdDivider = (View) views[2];
        etNewPwd = (PwdInputView) views[3];
        etConfirmPwd = (PwdInputView) views[4];
    }

    public void setClick(View.OnClickListener click) {
        // btn_commit and btn_forget have no fields; this listener is the only hook for them.
        click(click, R.id.btn_commit, R.id.btn_forget);
    }
}
