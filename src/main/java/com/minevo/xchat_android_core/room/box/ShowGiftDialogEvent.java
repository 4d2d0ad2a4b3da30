/*
 * Event object; keyCount is set once in the constructor and is public.
 */
package com.minevo.xchat_android_core.room.box;

/** 钥匙不足时请求打开礼物面板 */
public class ShowGiftDialogEvent {
    public int keyCount;

    public ShowGiftDialogEvent(int keyCount) {
        this.keyCount = keyCount;
    }
}
