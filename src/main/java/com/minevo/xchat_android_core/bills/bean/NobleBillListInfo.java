package com.minevo.xchat_android_core.bills.bean;

/**
 * A page of noble bill records; no screen reads its fields yet.
 */
public class NobleBillListInfo {
}
