/*
 * Keeps a list of chat room messages and shows them in a RecyclerView, one TextView per message.
 * While attached, it subscribes to two IMNetEaseManager streams and appends every message they
 * deliver; detaching clears those subscriptions but keeps the list. format() turns each message
 * into styled text by its kind. A tap on a single-recipient gift line opens a GiftDialog aimed at
 * that recipient, which sends through the listener set from outside.
 */
package com.minevo.doudou.avroom.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.minevo.doudou.avroom.gift.GiftDialog;
import com.minevo.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.minevo.xchat_android_core.gift.bean.MultiGiftReceiveInfo;
import com.minevo.xchat_android_core.im.custom.bean.GiftAttachment;
import com.minevo.xchat_android_core.im.custom.bean.MultiGiftAttachment;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

/**
 * 房间公屏：显示聊天室的文字、提示、进房和礼物消息（最多 200 条）。点礼物消息可以再送同一个人。
 */
public class MessageView extends RecyclerView {
    /**
     * MAX caps the list length, and NICK is the colour given to nicknames.
     */
    private static final int MAX = 200, NICK = 0xFFFFD200;
    private final List<ChatRoomMessage> messages = new ArrayList<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private GiftDialog.OnSendGiftListener giftListener;

    public MessageView(Context context) {
        this(context, null);
    }

    public MessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new Adapter<ViewHolder>() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView text = new TextView(parent.getContext());
                text.setTextColor(Color.WHITE);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                text.setPadding(0, 6, 0, 6);
                return new ViewHolder(text) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                ChatRoomMessage message = messages.get(position);
                ((TextView) holder.itemView).setText(format((TextView) holder.itemView, message));
                // The click listener is set on each bind because holders are reused and must act
                // on the message they now show.
                holder.itemView.setOnClickListener(v -> onMessageClick(message));
            }

            @Override
            public int getItemCount() {
                return messages.size();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        disposables.add(IMNetEaseManager.get().getChatRoomMsgFlowable().subscribe(this::addMessage));
        // Only events of kind 3 that carry a message become screen lines; all other events are
        // ignored.
        disposables.add(IMNetEaseManager.get().getChatRoomEventObservable()
                .filter(event -> event.getEvent() == 3 && event.getChatRoomMessage() != null)
                .subscribe(event -> addMessage(event.getChatRoomMessage())));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    private void addMessage(ChatRoomMessage message) {
        messages.add(message);
        // Dropping the oldest keeps at most MAX lines: the 201st message removes the first. Every
        // index then shifts, so the whole adapter is refreshed.
        if (messages.size() > MAX) messages.remove(0);
        getAdapter().notifyDataSetChanged();
        // Each new message scrolls to the bottom, even if the user had scrolled up.
        scrollToPosition(messages.size() - 1);
    }

    public void clear() {
        messages.clear();
        getAdapter().notifyDataSetChanged();
    }

    public void release() {
        // clear() rather than dispose() leaves the container usable, so attaching again subscribes
        // afresh.
        disposables.clear();
    }

    public void setGiftDialogBtnClickListener(GiftDialog.OnSendGiftListener listener) {
        giftListener = listener;
    }

    private void onMessageClick(ChatRoomMessage message) {
        // Only single-target gift lines react. Multi-gift lines, text and notices do nothing, as
        // does any line tapped before a listener is set.
        if (!(message.getAttachment() instanceof GiftAttachment) || giftListener == null) return;
        // The dialog opens aimed at the uid that received the tapped gift.
        GiftDialog dialog = new GiftDialog(getContext(), ((GiftAttachment) message.getAttachment()).getGiftReceiveInfo().getTargetUid(), false);
        dialog.setSendGiftListener(giftListener);
        dialog.show();
    }

    private static CharSequence format(TextView view, ChatRoomMessage message) {
        MessageViewBuilder builder = new MessageViewBuilder(view);
        // A message without an extension shows an empty sender name.
        String nick = message.getChatRoomMessageExtension() == null ? "" : message.getChatRoomMessageExtension().getSenderNick();
        if (message.getMsgType() == MsgTypeEnum.text) {
            builder.append(nick + "：", new ForegroundColorSpan(NICK)).append(message.getContent());
        } else if (message.getAttachment() instanceof ChatRoomNotificationAttachment) {
            ChatRoomNotificationAttachment notice = (ChatRoomNotificationAttachment) message.getAttachment();
            // Only the first target nick is shown; an absent or empty list gives an empty name.
            String target = notice.getTargetNicks() == null || notice.getTargetNicks().isEmpty() ? "" : notice.getTargetNicks().get(0);
            // Only member-in notices get a phrase after the name; other notice types show just the
            // name.
            builder.append(target, new ForegroundColorSpan(NICK)).append(notice.getType() == NotificationType.ChatRoomMemberIn ? " 进入了房间" : "");
        } else if (message.getAttachment() instanceof GiftAttachment) {
            GiftReceiveInfo gift = ((GiftAttachment) message.getAttachment()).getGiftReceiveInfo();
            builder.append(gift.getNick(), new ForegroundColorSpan(NICK)).append(" 送给 ").append(gift.getTargetNick(), new ForegroundColorSpan(NICK))
                    .append(" " + (gift.getGift() == null ? "" : gift.getGift().getGiftName()) + " x" + gift.getGiftNum());
        } else if (message.getAttachment() instanceof MultiGiftAttachment) {
            // Multi-gift lines name the sender and the gift but no recipient.
            MultiGiftReceiveInfo gift = ((MultiGiftAttachment) message.getAttachment()).getMultiGiftReceiveInfo();
            builder.append(gift.getNick(), new ForegroundColorSpan(NICK)).append(" 全麦送出 ")
                    .append((gift.getGift() == null ? "" : gift.getGift().getGiftName()) + " x" + gift.getGiftNum());
        } else if (message.getContent() != null) {
            // Any other kind of message shows its content plain; without content, the line stays
            // empty.
            builder.append(message.getContent());
        }
        return builder.build();
    }

    /**
     * 拼一段带颜色等样式的文字。
     */
    public static class MessageViewBuilder {
        private final SpannableStringBuilder builder = new SpannableStringBuilder();

        public MessageViewBuilder(TextView textView) {
        }

        /**
         * The span covers only the text just appended, from the length before to the length after.
         * It is exclusive at both ends, so text appended later stays unstyled.
         */
        public MessageViewBuilder append(CharSequence text, Object span) {
            int start = builder.length();
            builder.append(text == null ? "" : text);
            builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        public MessageViewBuilder append(CharSequence text) {
            builder.append(text == null ? "" : text);
            return this;
        }

        public SpannableStringBuilder build() {
            // Returns the live builder, not a copy, so later appends would change text already
            // handed out.
            return builder;
        }
    }
}
