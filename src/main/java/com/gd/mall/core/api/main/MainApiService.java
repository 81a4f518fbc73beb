/*
 * Declares the mall's HTTP endpoints as a Retrofit interface, and getMainApiService builds an
 * implementation from the shared Retrofit of RetrofitProvider. Responses arrive wrapped in
 * BaseEntity, and the full URLs in some @POST annotations override the Retrofit base URL.
 */
package com.gd.mall.core.api.main;

import com.gd.base.entity.BaseEntity;
import com.gd.mall.common.net.RetrofitProvider;
import com.gd.mall.core.api.main.entity.ShareInfoEntity;
import com.gd.mall.core.api.main.entity.UploadImageEntity;
import com.gd.mall.core.api.main.entity.VersionEntity;

import io.reactivex.Observable;

import java.util.HashMap;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface MainApiService {

  /**
   * Each call runs Retrofit.create again, so callers may keep the result.
   */
  static MainApiService getMainApiService() {
    return RetrofitProvider.getRetrofit().create(MainApiService.class);
  }

  @Multipart
  @POST("xxxxx")
  Observable<BaseEntity<UploadImageEntity>> uploadFile(@Part MultipartBody.Part file);

  /**
   * Same upload as uploadFile, but returned as a Call that the caller can execute on its own
   * thread.
   */
  @Multipart
  @POST("xxxxx")
  Call<BaseEntity<UploadImageEntity>> uploadFileSync(@Part MultipartBody.Part file);

  /**
   * 检查版本
   */
  @POST("https://buyer.mall.example/mall-buyer/client/appUpgrade/upgradeInfo")
  Observable<BaseEntity<VersionEntity>> checkVersion(@Body HashMap<String, Object> params);


  /**
   * 领取分享粉末
   */
  @POST("https://buyer.mall.example/api/common/lock/powder")
  Observable<BaseEntity<ShareInfoEntity>> requestLockPowder();
}
