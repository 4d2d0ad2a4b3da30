/*
 * Requests sms codes by handing the call to PayModel, along with the signed-in user's uid and
 * ticket.
 */
package com.minevo.xchat_android_core.code;

import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.pay.PayModel;
import com.minevo.xchat_android_core.utils.net.RxHelper;

import io.reactivex.Single;

/**
 * Sms codes. type says what the code is for: 1 register (the phone must be new), 4 bind a phone,
 * 5 bind Alipay, 6 reset the password; the server reads it too.
 */
public class CodeModel {
    private static final CodeModel INSTANCE = new CodeModel();

    public static CodeModel get() {
        return INSTANCE;
    }

    /** Sends a code to phone; success gives the server's message. */
    public Single<String> sendCode(String phone, int type) {
        // The comparison type == 1 becomes PayModel's boolean argument, and type is also sent as
        // text. For example, type 4 sends false and "4", while type 1 sends true and "1".
        return PayModel.get().getCode(phone, type == 1, AuthModel.get().getCurrentUid(), AuthModel.get().getTicket(), String.valueOf(type))
                .compose(RxHelper.handleStringData());
    }
}
