/*
 * Declares one asynchronous Retrofit GET whose callback receives AppInfo directly, without the
 * BaseResponse wrapper.
 */
package net.drareren.pandago.network.service;

import net.drareren.pandago.network.model.AppInfo;

import retrofit.Callback;
import retrofit.http.GET;

/**
 * 获取应用的更新信息
 */
public interface UpdateService {

    @GET("/apps/latest/YOUR_APP_ID?api_token=YOUR_API_TOKEN")
    void checkUpdate(final Callback<AppInfo> callback);
}
