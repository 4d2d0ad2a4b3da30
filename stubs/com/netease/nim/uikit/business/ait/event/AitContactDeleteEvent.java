// Stand-in for the NetEase IM UI kit (works on the in-memory IM of com.netease.nimlib.NimServer).
package com.netease.nim.uikit.business.ait.event;

public class AitContactDeleteEvent {
    private final String account;

    public AitContactDeleteEvent(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }
}
