/*
 * Carries a payment status code and its message across Android components as a Parcelable.
 */
package com.minevo.xchat_android_core.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the payment screen hands back: the channel's status code and the text shown for it.
 */
public class PaymentResult implements Parcelable {
    private final String code;
    private final String msg;

    public PaymentResult(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order matters: createFromParcel reads code and then msg, so both sides must keep the
        // same order when fields are added.
        dest.writeString(code);
        dest.writeString(msg);
    }

    public static final Creator<PaymentResult> CREATOR = new Creator<PaymentResult>() {
        @Override
        public PaymentResult createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first readString is the code and the
            // second is the message, matching writeToParcel.
            return new PaymentResult(in.readString(), in.readString());
        }

        @Override
        public PaymentResult[] newArray(int size) {
            return new PaymentResult[size];
        }
    };
}
