/*
 * Wraps the ranking page's list of families under the key familys.
 */
package com.minevo.xchat_android_core.family.bean.response;

import java.util.List;

import lombok.Data;

@Data
public class RespFamilyRankList {
    private List<RankingFamilyInfo> familys;
}
