/*
 * Wraps the page of followers that AttentionModel.getFansList returns.
 */
package com.minevo.xchat_android_core.user.bean;

import java.util.List;

import lombok.Data;

@Data
public class FansListInfo {
    private List<FansInfo> fansList;
}
