/*
 * One family member, as the member list and the family details return it.
 */
package com.minevo.xchat_android_core.family.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class FamilyMemberInfo implements Serializable {
    private long uid;
    private String icon;
    private String nick;
}
