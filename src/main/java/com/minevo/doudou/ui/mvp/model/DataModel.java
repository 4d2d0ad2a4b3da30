/*
 * Model template that gets a DataService instance from HttpRequestBuilder.create when constructed;
 * the interface declares no calls.
 */
package com.minevo.doudou.ui.mvp.model;

import com.minevo.xchat_android_core.manager.BaseMvpModel;
import com.minevo.xchat_android_library.net.http.HttpRequestBuilder;

/**
 * 数据model样本
 */
public class DataModel extends BaseMvpModel {

    public interface DataService {
    }

    private DataService mService = HttpRequestBuilder.create(DataService.class);



}
