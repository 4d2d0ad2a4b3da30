/*
 * Fixes InAppSharingInfo's type argument to TeamInfo as a concrete class.
 */
package com.minevo.xchat_android_core.share.bean;

import com.minevo.xchat_android_core.team.bean.TeamInfo;

public class InAppSharingTeamInfo extends InAppSharingInfo<TeamInfo> {
}
