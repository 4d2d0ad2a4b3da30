/*
 * @Data on a final field yields a constructor taking success, plus isSuccess().
 */
package com.minevo.xchat_android_core.auth.event;

import lombok.Data;

@Data
public class GetCurrentUidEvent {
    private final boolean success;
}
