/*
 * Serializable Lombok bean describing one dynamic face's frame ranges and timings. path first
 * holds the pack address and, once DynamicFaceModel unpacks it, the local frame directory.
 */
package com.minevo.xchat_android_core.room.face;

import java.io.File;
import java.io.Serializable;

import lombok.Data;

/**
 * A dynamic face: frames animationIndexStart..animationIndexEnd play repeatCount times, then
 * resultCount result frames (indexes from resultIndexStart) show for resultDuration ms. All frames
 * are the files {path}/{index}.png of the unpacked face resource.
 */
@Data
public class FaceInfo implements Serializable {
    private int id;
    /** 2 为龙珠 */
    private int faceType;
    private String path;
    private int animationIndexStart;
    private int animationIndexEnd;
    private int animationDuration;
    private int repeatCount;
    private int resultIndexStart;
    private int resultCount;
    private int resultDuration;
    /** 结果帧的组合方式：0 单张，1 并列，2 重叠，3 背景 */
    private int displayType;

    /**
     * Example: path /f/face/7 and index 12 give /f/face/7/12.png; nothing checks that the file
     * exists.
     */
    public String getFacePath(int index) {
        return path + File.separator + index + ".png";
    }
}
