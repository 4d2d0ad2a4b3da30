/*
 * Plain carrier of a friend-relationship change, with public fields.
 */
package com.minevo.xchat_android_core.manager;

import java.util.List;

/** 好友关系变化；event 2 表示好友列表已更新，accounts 为全部好友 */
public class RelationShipEvent {
    public int event;
    public List<String> accounts;
}
