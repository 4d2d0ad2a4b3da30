/*
 * Reply envelope that carries the wallet information as its payload.
 */
package com.minevo.xchat_android_core.bean.response.result;

import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.pay.bean.WalletInfo;

public class WalletInfoResult extends ServiceResult<WalletInfo> {
}
