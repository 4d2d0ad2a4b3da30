/*
 * Converts a MsgListInfo into display strings for MsgListAdapter. The constructor does all the
 * work once, replacing empty avatar, nick and content with "", formatting the creation time, and
 * choosing an action sentence from actionType and the info's refType. The getters only return
 * those stored values.
 */
package com.minevo.doudou.ui.im.adapter;

import android.text.TextUtils;

import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.minevo.xchat_android_core.friendscircle.bean.MsgListInfo;

public class MsgListItem {

    private String worksId;

    private long sourceUid;
    private boolean refDeleted;
    private String avatar;
    private String nick;
    private String content;

    private String actionText = "";

    private String time;
    private String cover;

    private int refType;

    /**
     * A null info leaves every field at its default, so all strings except actionText are null and
     * sourceUid and refType are 0.
     */
    public MsgListItem(MsgListInfo info, int actionType) {

        if(info != null) {
            worksId = info.getWorksId();
            sourceUid = info.getSourceUid();
            refDeleted = info.isRefIsDeleted();
            avatar = TextUtils.isEmpty(info.getSourceAvatar()) ? "" : info.getSourceAvatar();
            nick = TextUtils.isEmpty(info.getSourceNick()) ? "" : info.getSourceNick();
            // When the referenced item is deleted, a fixed "content deleted" text replaces the
            // real content, even if the content is not empty.
            if (info.isRefIsDeleted()) {
                content = "内容已删除";
            } else {
                content = TextUtils.isEmpty(info.getContent()) ? "" : info.getContent();
            }
            time = TimeUtil.getTimeShowString(info.getCreateTime(), true);
            cover = info.getCover();
            refType = info.getRefType();
            // actionType picks the verb (1 for like, 2 for mention, 3 for comment or reply) and
            // refType picks the target (1 for a work, 2 for a comment). For example, actionType 3
            // with refType 2 gives "replied to your comment". Any other refType or actionType
            // leaves actionText as "".
            switch (actionType) {
                case 1:
                    if (info.getRefType() == 1) {
                        actionText = "赞了你的作品";
                    } else if (info.getRefType() == 2) {
                        actionText = "赞了你的评论";
                    } else {
                        actionText = "";
                    }
                    break;
                case 2:
                    if (info.getRefType() == 1) {
                        actionText = "在作品中提到了你";
                    } else if (info.getRefType() == 2) {
                        actionText = "在评论中提到了你";
                    } else {
                        actionText = "";
                    }
                    break;
                case 3:
                    if (info.getRefType() == 1) {
                        actionText = "评论了你的作品";
                    } else if (info.getRefType() == 2) {
                        actionText = "回复了你的评论";
                    } else {
                        actionText = "";
                    }
                    break;
                default:
                    actionText = "";
                    break;
            }

        }

    }

    public boolean isRefDeleted() {
        return refDeleted;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNick() {
        return nick;
    }

    public String getContent() {
        return content;
    }

    public String getActionText() {
        return actionText;
    }

    public String getTime() {
        return time;
    }

    public String getCover() {
        return cover;
    }

    public String getWorksId() {
        return worksId;
    }

    public int getRefType() {
        return refType;
    }

    public long getSourceUid() {
        return sourceUid;
    }
}
