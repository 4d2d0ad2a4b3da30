/*
 * Fixes InAppSharingInfo's type argument to FamilyInfo as a concrete class.
 */
package com.minevo.xchat_android_core.share.bean;

import com.minevo.xchat_android_core.family.bean.FamilyInfo;

public class InAppSharingFamilyInfo extends InAppSharingInfo<FamilyInfo> {
}
