// Stand-in for the NetEase IM UI kit (works on the in-memory IM of com.netease.nimlib.NimServer).
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * One row of the message list: the sender's avatar (left for received, right for sent messages),
 * in team sessions the sender's name, and the content view that a subclass inflates and binds.
 */
public abstract class MsgViewHolderBase {
    protected Context context;
    protected View view;
    protected IMMessage message;
    protected FrameLayout contentContainer;
    private LinearLayout column;
    private TextView avatarLeft, avatarRight, nameText, failText;

    /** The list's adapter: the rows keep no reference to it. */
    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    /** The content view, by default the layout getContentResId() inflated. */
    protected View createContentView(ViewGroup parent) {
        return LayoutInflater.from(context).inflate(getContentResId(), parent, false);
    }

    /** A middle item (a tip) is centred, without avatar or name. */
    protected boolean isMiddleItem() {
        return false;
    }

    protected void onItemClick() {
    }

    protected View findViewById(int id) {
        return view.findViewById(id);
    }

    protected boolean isReceivedMessage() {
        return message.getDirect() == MsgDirectionEnum.In;
    }

    private TextView avatar() {
        // The avatar is a grey square with the first letter of the sender's name; the UI kit's
        // holder loads the user's avatar image.
        TextView t = new TextView(context);
        int size = ScreenUtil.dip2px(40);
        t.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        t.setGravity(Gravity.CENTER);
        t.setBackgroundColor(Color.LTGRAY);
        t.setOnClickListener(v -> {
            if (NimUIKitImpl.sessionListener != null) NimUIKitImpl.sessionListener.onAvatarClicked(context, message);
        });
        t.setOnLongClickListener(v -> {
            if (NimUIKitImpl.sessionListener != null) NimUIKitImpl.sessionListener.onAvatarLongClicked(context, message);
            return true;
        });
        return t;
    }

    public final View createView(ViewGroup parent) {
        context = parent.getContext();
        int pad = ScreenUtil.dip2px(8);
        LinearLayout row = new LinearLayout(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setPadding(pad, pad / 2, pad, pad / 2);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(pad, 0, pad, 0);
        nameText = new TextView(context);
        nameText.setTextSize(12);
        contentContainer = new FrameLayout(context);
        // A failed message only gets this red text, which cannot be tapped; the UI kit's holder
        // shows an alert icon, and tapping it sends the message again.
        failText = new TextView(context);
        failText.setText("发送失败");
        failText.setTextColor(Color.RED);
        column.addView(nameText);
        column.addView(contentContainer);
        column.addView(failText);
        row.addView(avatarLeft = avatar());
        row.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(avatarRight = avatar());
        view = row;
        contentContainer.addView(createContentView(contentContainer));
        contentContainer.setOnClickListener(v -> onItemClick());
        inflateContentView();
        return row;
    }

    /**
     * No send time is shown; the UI kit's holder shows a time label above each message that its
     * adapter marks for one.
     */
    public final void convert(IMMessage m) {
        message = m;
        boolean middle = isMiddleItem(), received = isReceivedMessage();
        String name = m.getFromAccount() == null ? "" : NimUserInfoCache.getInstance().getUserDisplayName(m.getFromAccount());
        avatarLeft.setVisibility(!middle && received ? View.VISIBLE : View.GONE);
        avatarRight.setVisibility(!middle && !received ? View.VISIBLE : View.GONE);
        (received ? avatarLeft : avatarRight).setText(name.isEmpty() ? "" : name.substring(0, 1));
        nameText.setText(name);
        nameText.setVisibility(!middle && received && m.getSessionType() == SessionTypeEnum.Team ? View.VISIBLE : View.GONE);
        failText.setVisibility(m.getStatus() == MsgStatusEnum.fail ? View.VISIBLE : View.GONE);
        column.setGravity(middle ? Gravity.CENTER_HORIZONTAL : received ? Gravity.START : Gravity.END);
        bindContentView();
    }

    /** The kit's own holders: text, image, tip / notification, and custom messages with no registered holder. */
    public static class Text extends MsgViewHolderBase {
        protected TextView text;

        public Text(BaseMultiItemFetchLoadAdapter adapter) {
            super(adapter);
        }

        @Override
        protected int getContentResId() {
            return 0;
        }

        @Override
        protected View createContentView(ViewGroup parent) {
            text = new TextView(context);
            int pad = ScreenUtil.dip2px(8);
            text.setPadding(pad, pad, pad, pad);
            return text;
        }

        @Override
        protected void inflateContentView() {
        }

        @Override
        protected void bindContentView() {
            text.setBackgroundColor(isMiddleItem() ? Color.TRANSPARENT : isReceivedMessage() ? Color.WHITE : 0xFFB3E5FC);
            text.setText(MoonUtil.replaceEmoticons(context, message.getContent(), 0.6f, 0));
        }
    }

    public static class Tip extends Text {
        public Tip(BaseMultiItemFetchLoadAdapter adapter) {
            super(adapter);
        }

        @Override
        protected boolean isMiddleItem() {
            return true;
        }

        @Override
        protected void bindContentView() {
            super.bindContentView();
            if (message.getContent() == null && message.getAttachment() instanceof NotificationAttachment) {
                text.setText(((NotificationAttachment) message.getAttachment()).getType().name());
            }
        }
    }

    public static class Unknown extends Text {
        public Unknown(BaseMultiItemFetchLoadAdapter adapter) {
            super(adapter);
        }

        @Override
        protected void bindContentView() {
            super.bindContentView();
            text.setText("[暂不支持的消息]");
        }
    }

    public static class Image extends MsgViewHolderBase {
        private ImageView image;

        public Image(BaseMultiItemFetchLoadAdapter adapter) {
            super(adapter);
        }

        @Override
        protected int getContentResId() {
            return 0;
        }

        @Override
        protected View createContentView(ViewGroup parent) {
            image = new ImageView(context);
            image.setAdjustViewBounds(true);
            image.setMaxWidth(ScreenUtil.dip2px(160));
            image.setMaxHeight(ScreenUtil.dip2px(160));
            return image;
        }

        @Override
        protected void inflateContentView() {
        }

        @Override
        protected void bindContentView() {
            ImageAttachment a = (ImageAttachment) message.getAttachment();
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inSampleSize = Math.max(1, Math.max(a.getWidth(), a.getHeight()) / ScreenUtil.dip2px(160));
            image.setImageBitmap(BitmapFactory.decodeFile(a.getPath(), o));
        }
    }
}
