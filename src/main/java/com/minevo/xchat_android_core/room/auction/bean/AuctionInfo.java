package com.minevo.xchat_android_core.room.auction.bean;

/** 竞拍信息，本版本没有竞拍内容 */
public class AuctionInfo {
}
