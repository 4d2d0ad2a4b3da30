/*
 * Lists the cached faces in a five-column grid of first-frame images. A tap closes the dialog and
 * sends a custom chat room message naming the face, plus one random result for faces that have
 * results. After a successful send it posts a ReceiveFaceEvent carrying the same receive info. The
 * list is filled only in onCreate, so faces loaded later appear only in a newly created dialog.
 */
package com.minevo.doudou.ui.widget.expression;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.minevo.doudou.R;
import com.minevo.xchat_android_core.im.custom.bean.CustomAttachment;
import com.minevo.xchat_android_core.im.custom.bean.FaceAttachment;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.room.event.ReceiveFaceEvent;
import com.minevo.xchat_android_core.room.face.DynamicFaceModel;
import com.minevo.xchat_android_core.room.face.FaceInfo;
import com.minevo.xchat_android_core.room.face.FaceReceiveInfo;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_library.utils.ToastUtils;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * The room's faces in a grid (the energy bottle, type 2, has its own button). A tap sends the face
 * (with a random result frame when it has results) to the room and plays it on the sender's seat.
 */
public class ExpressionDialog extends BottomSheetDialog {
    private final List<FaceInfo> faces = new ArrayList<>();
    private final Random random = new Random();

    public ExpressionDialog(Context context) {
        super(context, R.style.ErbanBottomSheetDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<FaceInfo> all = DynamicFaceModel.get().getFaceInfos();
        // A null list means the faces are not loaded yet. The toast is shown and the grid stays
        // empty.
        if (all == null) ToastUtils.show(getContext(), getContext().getString(R.string.expression_dialog_loading));
        else for (FaceInfo face : all) if (face.getFaceType() != 2) faces.add(face);
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setBackgroundColor(0xFFFFFFFF);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        recyclerView.setAdapter(new FaceAdapter());
        setContentView(recyclerView);
    }

    @SuppressLint("CheckResult")
    private void sendFace(FaceInfo face) {
        // The dialog closes even when nothing can be sent.
        dismiss();
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        UserInfo user = UserModel.get().getCacheLoginUserInfo();
        // Without a current room or a cached login user there is no target or sender, so the tap
        // ends here.
        if (roomInfo == null || user == null) return;
        FaceReceiveInfo receiveInfo = new FaceReceiveInfo();
        receiveInfo.setUid(user.getUid());
        receiveInfo.setNick(user.getNick());
        receiveInfo.setFaceId(face.getId());
        if (face.getResultCount() > 0) {
            // One result frame is chosen uniformly. With a start of 10 and a count of 6, the index
            // is 10 plus 0 to 5, giving 10 to 15.
            receiveInfo.setResultIndexes(Collections.singletonList(face.getResultIndexStart() + random.nextInt(face.getResultCount())));
        }
        // The same list goes into the message and into the local event, so both carry the same
        // result.
        List<FaceReceiveInfo> receiveInfos = Collections.singletonList(receiveInfo);
        FaceAttachment attachment = new FaceAttachment(CustomAttachment.CUSTOM_MSG_HEADER_TYPE_FACE,
                CustomAttachment.CUSTOM_MSG_SUB_TYPE_FACE_SEND);
        attachment.setUid(user.getUid());
        attachment.setFaceReceiveInfos(receiveInfos);
        // Our own message does not come back to us, so the face is played here once it is sent.
        IMNetEaseManager.get().sendChatRoomMessage(ChatRoomMessageBuilder.createChatRoomCustomMessage(
                String.valueOf(roomInfo.getRoomId()), attachment), false)
                .subscribe((message, e) -> {
                    // The local event is posted only when the send reports no error. The message
                    // value is unused.
                    if (e == null) EventBus.getDefault().post(new ReceiveFaceEvent().setFaceReceiveInfos(receiveInfos));
                });
    }

    private class FaceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // This converts 64dp to pixels. At density 2 the cell is 128 pixels tall, and size / 6
            // gives 21 pixels of padding on each side.
            int size = (int) (64 * parent.getResources().getDisplayMetrics().density);
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            imageView.setPadding(size / 6, size / 6, size / 6, size / 6);
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FaceInfo face = faces.get(position);
            // Loads the face's first animation frame from its local file as the still preview.
            Glide.with(holder.itemView).load(new File(face.getFacePath(face.getAnimationIndexStart()))).into((ImageView) holder.itemView);
            // The click handler is reset on every bind, so a recycled cell always sends the face
            // it now shows.
            holder.itemView.setOnClickListener(v -> sendFace(face));
        }

        @Override
        public int getItemCount() {
            return faces.size();
        }
    }
}
