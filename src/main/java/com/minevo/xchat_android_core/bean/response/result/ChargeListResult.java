/*
 * Binds the reply envelope to a list of charge items for parsing.
 */
package com.minevo.xchat_android_core.bean.response.result;

import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.pay.bean.ChargeBean;

import java.util.List;

public class ChargeListResult extends ServiceResult<List<ChargeBean>> {
}
