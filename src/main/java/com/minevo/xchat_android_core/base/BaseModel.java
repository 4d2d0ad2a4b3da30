/*
 * Base for data models, supplying the app Context and helpers that turn ServiceResult responses
 * from RxJava streams into callbacks or into plain data and errors. execute subscribes to an
 * Observable, or to a Single converted to one, and routes success, server failure and thrown
 * errors to a RequestCallback2, with code -1 for every failure. The getFunction and
 * getSingleFunction mappers fit flatMap: they unwrap the data on success and turn a failure into
 * an error. The exception functions map a thrown error to a ServiceResult code and emit that
 * result's message as an error. Transformer moves subscription to the io scheduler and delivery to
 * the Android main thread.
 */
package com.minevo.xchat_android_core.base;

import android.content.Context;

import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_library.net.http.callback.RequestCallback2;
import com.minevo.xchat_android_library.utils.config.BasicConfig;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.functions.Function;

import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

public abstract class BaseModel implements IModel{

    protected Context getContext() {
        return BasicConfig.INSTANCE.getAppContext();
    }

    /**
     * 指定请求CallBack
     *
     * @param observable
     * @param callBack
     * @param <T>
     */
    @SuppressWarnings("unchecked")
    public <T> void execute(Observable<? extends ServiceResult<T>> observable, final RequestCallback2<T> callBack) {
        // The double cast drops the wildcard so the subscriber can be typed on ServiceResult<T>;
        // the cast is unchecked, hence the annotation.
        Observable<ServiceResult<T>> o = ((Observable<ServiceResult<T>>) (Observable<?>) observable);//1.用来做类型转换的
        // Subscribing here starts the request on whatever scheduler the caller attached; this
        // method adds no thread switching.
        o.subscribe(new io.reactivex.observers.DisposableObserver<ServiceResult<T>>() {
            @Override
            public void onNext(ServiceResult<T> accountInfoServiceResult) {
                // A null result, a failed result and a thrown error all reach onFail with code -1,
                // and only the message differs.
                if (accountInfoServiceResult != null) {
                    if (accountInfoServiceResult.isSuccess()) {
                        if (callBack != null) {
                            callBack.onSuccess(accountInfoServiceResult.getData());
                        }
                    } else {
                        if (callBack != null) {
                             callBack.onFail(-1, accountInfoServiceResult.getError());
                        }
                    }
                } else {
                    if (callBack != null) {
                        callBack.onFail(-1, "未知错误!");
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                String error = e.getMessage();
                if (callBack != null) {
                    // Only these two exception types get a fixed message; any other error passes
                    // its own getMessage, which may be null.
                    if (e instanceof UnknownHostException) {
                        // 网络错误
                        error = "网络错误";
                    } else if (e instanceof TimeoutException) {
                        // 请求超时
                        error = "请求超时";
                    }
                    callBack.onFail(-1, error);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 指定请求CallBack
     *
     * @param single
     * @param callBack
     * @param <T>
     */
    @SuppressWarnings("unchecked")
    public <T> void execute(Single<? extends ServiceResult<T>> single, final RequestCallback2<T> callBack) {
        // Converting to an Observable reuses the same callback routing; a Single emits at most
        // once, so onNext runs at most once.
        execute(single.toObservable(), callBack);
    }

    /**
     * 返回Observable型的结果拦截器
     *
     * @param <T>
     * @return
     */
    protected <T> Function<ServiceResult<T>, ObservableSource<T>> getFunction() {
        return result -> {
            // Example: a failed result with code 400 and message "x" gives an error whose message
            // is "400-x".
            if (result == null) {
                return Observable.error(new Throwable("roomInfoServiceResult == null"));
            }
            if (result.isSuccess()) {
                return Observable.just(result.getData());
            }
            int errorCode = result.getCode();
            String errorMessage = result.getErrorMessage();
            return Observable.error(new Throwable(errorCode + "-" + errorMessage) );
        };
    }

    /**
     * 返回Observable型的通用异常拦截器
     *
     * @param <T>
     * @return
     */
    protected <T> Function<Throwable, ObservableSource<? extends ServiceResult<T>>> getCommonExceptionFunction() {
        return new Function<Throwable, ObservableSource<? extends ServiceResult<T>>>() {
            @Override
            public ObservableSource<? extends ServiceResult<T>> apply(Throwable throwable) throws Exception {
                // The new ServiceResult exists only to get the message for the chosen code: 50010
                // for an unknown host and 50011 for every other error.
                ServiceResult<T> serviceResult = new ServiceResult<>();
                if (throwable instanceof UnknownHostException) {
                    serviceResult.setCode(50010);
                } else {
                    serviceResult.setCode(50011);
                }
                return Observable.error(new Throwable(serviceResult.getErrorMessage()));
            }
        };
    }

    /**
     * 返回Single型的结果拦截器
     *
     * @param <T>
     * @return
     */
    protected  <T> Function<ServiceResult<T>, SingleSource<T>> getSingleFunction() {
        return result -> {
            if (result == null) {
                return Single.error(new Throwable("roomInfoServiceResult == null"));
            }
            if (result.isSuccess()) {
                return Single.just(result.getData());
            }
            // Unlike getFunction, this error message carries no code prefix.
            String errorMessage = result.getErrorMessage();
            return Single.error(new Throwable(errorMessage));
        };
    }


    /**
     * 返回Single型的通用异常拦截器
     *
     * @param <T>
     * @return
     */
    protected <T> Function<Throwable, SingleSource<? extends ServiceResult<T>>> getSingleCommonExceptionFunction() {
        return new Function<Throwable, SingleSource<? extends ServiceResult<T>>>() {
            @Override
            public SingleSource<? extends ServiceResult<T>> apply(Throwable throwable) throws Exception {
                ServiceResult<T> serviceResult = new ServiceResult<>();
                // Same code mapping as getCommonExceptionFunction, emitted as a Single error.
                if (throwable instanceof UnknownHostException) {
                    serviceResult.setCode(50010);
                } else {
                    serviceResult.setCode(50011);
                }
                return Single.error(new Throwable(serviceResult.getErrorMessage()));
            }
        };
    }

    /**
     * 统一线程处理
     *
     * @param <T>
     * @return
     */
    public class Transformer<T> implements SingleTransformer<T, T> {
        /**
         * As a non-static inner class, it must be created from a model instance, for example new
         * Transformer<>() inside a subclass, and it can then be passed to Single.compose.
         */
        @Override
        public SingleSource<T> apply(Single<T> upstream) {
            return upstream
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        }
    }
}
