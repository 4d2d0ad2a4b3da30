/*
 * Groups the discover page's panels and ads as they arrive in the data of the find/get answer.
 */
package com.minevo.xchat_android_core.find;

import java.util.List;

import lombok.Data;

/**
 * The discover page: up to four panels and a row of ads.
 */
@Data
public class FindInfo {
    private List<FindPanelInfo> panelList;
    private List<FindAdvInfo> advList;
}
