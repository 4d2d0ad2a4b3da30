/*
 * Totals from works/total for one user: the number of works and the number of likes.
 */
package com.minevo.xchat_android_core.friendscircle.bean;

import lombok.Data;

@Data
public class WorksTotalInfo {
    private int worksCount;
    private int likeCount;
}
