/*
 * Carries one comment as the server sends it. replies holds nested CommentInfo objects of the same
 * shape. replyCount, likeCount and like carry the counters and like state shown beside each entry.
 */
package com.minevo.xchat_android_core.friendscircle;

import java.util.List;

import lombok.Data;

/**
 * A comment on a voice post, or a reply (parentId set) to one. type 3 is a reply to a reply,
 * addressed to targetUid / targetNick; author marks the post's author.
 */
@Data
public class CommentInfo {
    private String id;
    private String parentId;
    private long uid;
    private String nick;
    private String avatar;
    private String content;
    private long createTime;
    private int type;
    private long targetUid;
    private String targetNick;
    private long worksUid;
    private boolean author;
    private int likeCount;
    private boolean like;
    private int replyCount;
    private List<CommentInfo> replies;
}
