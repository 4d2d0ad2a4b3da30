/*
 * One album photo, held in UserInfo.privatePhoto; it is Serializable so that a serialized UserInfo
 * can include it.
 */
package com.minevo.xchat_android_core.user.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * A photo in the user's album; pid 0 stands for the "add photo" cell.
 */
@Data
public class UserPhoto implements Serializable {
    private long pid;
    private String photoUrl;
}
