/*
 * Binds ServiceResult to a raw Gson JsonObject, leaving the payload untyped for callers.
 */
package com.minevo.xchat_android_core.bean.response.result;

import com.google.gson.JsonObject;
import com.minevo.xchat_android_core.bean.response.ServiceResult;

public class RequestChargeResult extends ServiceResult<JsonObject> {
}
