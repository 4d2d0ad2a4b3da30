/*
 * Sends one file as a multipart request and returns the URL string from the reply payload.
 */
package com.minevo.xchat_android_core.file;

import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.net.http.HttpRequestBuilder;

import java.io.File;

import io.reactivex.Single;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Uploads a local file (picture, recording, log) to the server, which answers its URL.
 */
public class FileModel extends BaseModel {

    interface Api {
        @Multipart
        @POST("file/upload")
        Single<ServiceResult<String>> upload(@Part MultipartBody.Part file);
    }

    private static final FileModel INSTANCE = new FileModel();

    public static FileModel get() {
        return INSTANCE;
    }

    private final Api api = HttpRequestBuilder.create(Api.class);

    /** The URL of the uploaded file at path; delivered on the main thread. */
    public Single<String> uploadFile(String path) {
        // Only the path is wrapped here. OkHttp opens the file when the request body is written,
        // so a missing or unreadable path fails the returned Single rather than throwing from this
        // call.
        File file = new File(path);
        // The part is named "file" and keeps the local file name. Every file is sent as
        // octet-stream, whatever its type.
        return api.upload(MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file)))
                .compose(RxHelper.handleBeanData()).compose(RxHelper.handleSchedulers());
    }
}
