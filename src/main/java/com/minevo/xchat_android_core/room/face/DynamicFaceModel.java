/*
 * Loads the face list once at construction and keeps it in memory; getFaceInfos retries while the
 * list is still null and no request is running. Each remote pack is fetched and unzipped into
 * filesDir/face/<id> inside the same Rx chain. The item's path is then replaced with that
 * directory, from which FaceInfo.getFacePath builds frame file names. Incoming chat room batches
 * are split three ways: face messages are posted at once, custom non-face messages go to GiftModel
 * in one list, and other types are dropped.
 */
package com.minevo.xchat_android_core.room.face;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.gift.GiftModel;
import com.minevo.xchat_android_core.im.custom.bean.CustomAttachment;
import com.minevo.xchat_android_core.im.custom.bean.FaceAttachment;
import com.minevo.xchat_android_core.room.event.ReceiveFaceEvent;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.net.http.HttpRequestBuilder;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import io.reactivex.Single;
import retrofit2.http.GET;

/**
 * 房间里的动态表情（含能量瓶）：表情列表来自服务端，表情包（zip）解压到本地后 path 指向解压目录；
 * 收到的表情消息转成 ReceiveFaceEvent 交给麦位播放，同批的礼物消息交给 GiftModel。
 */
public class DynamicFaceModel extends BaseModel {
    private static final DynamicFaceModel INSTANCE = new DynamicFaceModel();
    private final Api api = HttpRequestBuilder.create(Api.class);
    /**
     * Null until the first load succeeds; after that, only a later successful load replaces it.
     */
    private List<FaceInfo> faceInfos;
    /**
     * Set while a request is in flight, so repeated getFaceInfos calls during the wait start no
     * second request.
     */
    private boolean loading;

    interface Api {
        @GET("room/face/list")
        Single<ServiceResult<List<FaceInfo>>> getFaceList();
    }

    private DynamicFaceModel() {
        load();
    }

    private void load() {
        loading = true;
        // Unpacking runs as a map step before handleSchedulers, so one failed download fails the
        // whole load and faceInfos stays null.
        api.getFaceList().compose(RxHelper.handleBeanData())
                .map(this::unpack)
                .compose(RxHelper.handleSchedulers())
                .subscribe(list -> {
                    faceInfos = list;
                    loading = false;
                }, e -> loading = false);
    }

    public static DynamicFaceModel get() {
        return INSTANCE;
    }

    /** 还没加载好时为 null（加载失败过的话重新加载） */
    public List<FaceInfo> getFaceInfos() {
        if (faceInfos == null && !loading) load();
        return faceInfos;
    }

    /**
     * Linear search; returns null both when the id is unknown and when the list has not loaded
     * yet.
     */
    public FaceInfo findFaceInfoById(int id) {
        if (faceInfos != null) {
            for (FaceInfo info : faceInfos) if (info.getId() == id) return info;
        }
        return null;
    }

    public void onReceiveChatRoomMessages(List<ChatRoomMessage> messages) {
        List<ChatRoomMessage> gifts = new ArrayList<>();
        for (ChatRoomMessage message : messages) {
            if (message.getMsgType() != MsgTypeEnum.custom) continue;
            // Every custom message's attachment is cast to CustomAttachment; getFirst then decides
            // between face and everything else.
            CustomAttachment attachment = (CustomAttachment) message.getAttachment();
            if (attachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_FACE) {
                EventBus.getDefault().post(new ReceiveFaceEvent().setFaceReceiveInfos(((FaceAttachment) attachment).getFaceReceiveInfos()));
            } else {
                gifts.add(message);
            }
        }
        // Non-face custom messages are handed to GiftModel in arrival order, in one call, and only
        // when the batch held any.
        if (!gifts.isEmpty()) GiftModel.get().onReceiveChatRoomMessages(gifts);
    }

    /** path 为 http 地址的表情包下载解压到本地 */
    private List<FaceInfo> unpack(List<FaceInfo> list) throws Exception {
        // Example: a face with id 7 unpacks into filesDir/face/7, and its path becomes that
        // absolute directory.
        File root = new File(getContext().getFilesDir(), "face");
        for (FaceInfo info : list) {
            // Paths not starting with http are taken as already local and kept unchanged.
            if (info.getPath() == null || !info.getPath().startsWith("http")) continue;
            File dir = new File(root, String.valueOf(info.getId()));
            // An existing directory counts as already unpacked, so it is reused without
            // downloading again.
            if (!dir.isDirectory()) {
                dir.mkdirs();
                try (ZipInputStream zip = new ZipInputStream(new URL(info.getPath()).openStream())) {
                    for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                        if (e.isDirectory()) continue;
                        // Only the last part of the entry's name is kept, so a/b/3.png lands as
                        // dir/3.png and all frames sit directly in dir.
                        try (OutputStream out = new FileOutputStream(new File(dir, new File(e.getName()).getName()))) {
                            copy(zip, out);
                        }
                    }
                } catch (Exception ex) {
                    // A half-written directory is removed before rethrowing, so the next load
                    // finds no directory and downloads again.
                    deleteDir(dir);
                    throw ex;
                }
            }
            info.setPath(dir.getAbsolutePath());
        }
        return list;
    }

    /**
     * Deletes only direct children, which is enough because unpack never creates subdirectories.
     */
    private static void deleteDir(File dir) {
        File[] files = dir.listFiles();
        if (files != null) for (File f : files) f.delete();
        dir.delete();
    }

    private static void copy(InputStream in, OutputStream out) throws Exception {
        byte[] buf = new byte[8192];
        // Copies in 8 KB chunks until read reports the end of the current zip entry.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
    }
}
