/*
 * Empty marker event; posting it makes PrizeRecordFragment reload its first page.
 */
package com.minevo.doudou.avroom.goldbox;

public class PrizeRefreshEvent {
}
