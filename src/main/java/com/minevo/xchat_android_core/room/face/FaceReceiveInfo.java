/*
 * Data of one face sent in the room: who sent it, which face, and its result frames.
 */
package com.minevo.xchat_android_core.room.face;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class FaceReceiveInfo implements Serializable {
    private long uid;
    private String nick;
    private int faceId;
    /** 结果帧的序号，没有结果的表情为空 */
    private List<Integer> resultIndexes;
}
