/*
 * Turns a public chat hall message into the nick, content text and avatar shown in a row; both the
 * hall list and the related-to-me pages use it. Name and avatar come first from the message's chat
 * room extension, then from keys in its remote extension map. The content text depends on the
 * attachment type, with fixed labels for a gift without details and for any other attachment.
 */
package com.minevo.doudou.public_chat_hall.msg.viewholder;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.minevo.doudou.R;
import com.minevo.doudou.ui.image.ImageLoader;
import com.minevo.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.minevo.xchat_android_core.im.custom.bean.GiftAttachment;
import com.minevo.xchat_android_core.public_chat_hall.attachment.AitFriendsAttachment;

import java.util.Map;

/** How a public chat hall message shows: the sender's name and avatar, and the text of its content. */
public class ChatRoomViewHolderHelper {

    /** The sender's nick in the room, else the nick the message carries, else the account. */
    public static String getNameText(ChatRoomMessage message) {
        if (message.getChatRoomMessageExtension() != null && !TextUtils.isEmpty(message.getChatRoomMessageExtension().getSenderNick())) {
            return message.getChatRoomMessageExtension().getSenderNick();
        }
        // A "roomNickName" value from the remote extension is used through toString().
        Object nick = extension(message, "roomNickName");
        return nick != null ? nick.toString() : message.getFromAccount();
    }

    public static String getContentText(ChatRoomMessage message) {
        if (message.getAttachment() instanceof GiftAttachment) {
            GiftReceiveInfo info = ((GiftAttachment) message.getAttachment()).getGiftReceiveInfo();
            // A gift with receive info reads "赠送 <target nick> 礼物x<count>"; for example, target
            // nick A and 3 gifts give "赠送 A 礼物x3".
            return info == null ? "[礼物]" : "赠送 " + info.getTargetNick() + " 礼物x" + info.getGiftNum();
        }
        if (message.getAttachment() instanceof AitFriendsAttachment) {
            return ((AitFriendsAttachment) message.getAttachment()).getAitFriendsInfo().getContent();
        }
        // Plain text messages have no attachment and show their content; any other attachment type
        // gets a fixed label.
        return message.getAttachment() == null ? message.getContent() : "[消息]";
    }

    /** Fills a row of item_public_chat_hall_msg. */
    public static void bind(BaseViewHolder helper, ChatRoomMessage message) {
        helper.setText(R.id.tv_nick, getNameText(message)).setText(R.id.tv_content, getContentText(message));
        // The avatar follows the same order as the name: the extension's sender avatar when it is
        // not null, otherwise "roomAvatar" from the remote extension. An empty avatar string from
        // the extension is still used.
        Object avatar = message.getChatRoomMessageExtension() != null && message.getChatRoomMessageExtension().getSenderAvatar() != null
                ? message.getChatRoomMessageExtension().getSenderAvatar() : extension(message, "roomAvatar");
        // A missing avatar is passed to ImageLoader as null.
        ImageLoader.loadUserHead(helper.itemView.getContext(), avatar == null ? null : avatar.toString(), (ImageView) helper.getView(R.id.iv_avatar), true);
    }

    /**
     * Returns null when there is no remote extension map or the key is absent.
     */
    private static Object extension(ChatRoomMessage message, String key) {
        Map<String, Object> ext = message.getRemoteExtension();
        return ext == null ? null : ext.get(key);
    }
}
