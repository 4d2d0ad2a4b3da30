/*
 * Lombok event with chained setters, so setFaceReceiveInfos returns the event and it can be posted
 * in one expression.
 */
package com.minevo.xchat_android_core.room.event;

import com.minevo.xchat_android_core.room.face.FaceReceiveInfo;

import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class ReceiveFaceEvent {
    private List<FaceReceiveInfo> faceReceiveInfos;
}
