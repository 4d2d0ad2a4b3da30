package com.minevo.xchat_android_core.bills.result;

import com.minevo.xchat_android_core.bean.response.ServiceResult;

/**
 * A page of bill records; no screen reads the records yet, so they stay untyped.
 */
public class ChargeResult extends ServiceResult<Object> {
}
