/*
 * Supplies the transformers the models chain onto their Retrofit Singles. handleBeanData and
 * handleStringData check the ServiceResult and turn a failure into a ServerException whose text
 * comes from getValidMessage. handleSchedulers, applied after them, runs the request on the io
 * scheduler and delivers the result on the Android main thread.
 */
package com.minevo.xchat_android_core.utils.net;

import android.text.TextUtils;

import com.minevo.xchat_android_core.bean.response.ServiceResult;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class RxHelper {

    /**
     * Works on the io thread, delivers on the main thread.
     */
    public static <T> SingleTransformer<T, T> handleSchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unwraps a successful result into its data; a failed one, or one without data, fails with a
     * ServerException. Usable with compose and with flatMap.
     */
    public static <T> BeanTransformer<T> handleBeanData() {
        return new BeanTransformer<>();
    }

    /**
     * For calls whose data does not matter: success gives the server's message.
     */
    public static <T> SingleTransformer<ServiceResult<T>, String> handleStringData() {
        // A null message on success becomes an empty string. The data is ignored, so a success
        // with null data still succeeds, unlike with handleBeanData.
        return upstream -> upstream.flatMap(result -> result.isSuccess()
                ? Single.just(result.getMessage() == null ? "" : result.getMessage())
                : Single.<String>error(new ServerException(getValidMessage(result))));
    }

    /**
     * Prefers the server's error message. When that is empty it falls back to a text ending in the
     * result code, so code 500 gives that text followed by 500. A null result gets a fixed
     * empty-reply text.
     */
    public static String getValidMessage(ServiceResult<?> result) {
        if (result == null) {
            return "服务器返回数据为空";
        }
        String message = result.getErrorMessage();
        return TextUtils.isEmpty(message) ? "请求失败，错误码：" + result.getCode() : message;
    }

    public static class BeanTransformer<T> implements SingleTransformer<ServiceResult<T>, T>,
            Function<ServiceResult<T>, SingleSource<T>> {
        @Override
        public SingleSource<T> apply(Single<ServiceResult<T>> upstream) {
            // Passes itself as the flatMap function, so the compose and flatMap routes share the
            // check below.
            return upstream.flatMap(this);
        }

        @Override
        public SingleSource<T> apply(ServiceResult<T> result) {
            // All three conditions must hold. A success reply with null data therefore still
            // fails, with the message built from its code.
            if (result != null && result.isSuccess() && result.getData() != null) {
                return Single.just(result.getData());
            }
            return Single.error(new ServerException(getValidMessage(result)));
        }
    }
}
