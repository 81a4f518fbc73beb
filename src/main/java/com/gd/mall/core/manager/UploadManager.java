/*
 * Uploads a local image file as a multipart part named file, typed image/jpg, and returns one
 * field of the server's reply. Both methods build the same request and run it synchronously
 * through the shared MainApiService, so they block the calling thread. uploadPic returns the
 * reply's img field and getImageUrlByUpload returns its imgUrl field.
 */
package com.gd.mall.core.manager;

import com.gd.base.entity.BaseEntity;
import com.gd.mall.core.api.main.MainApiService;
import com.gd.mall.core.api.main.entity.UploadImageEntity;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

public class UploadManager {

    /**
     * 上传图片
     * @param filePath  路径
     */
    public static String uploadPic(String filePath){
        //拍照本地地址
        File imgcompFile = new File(filePath);
        //图片类型
        RequestBody requestFile = RequestBody.create(imgcompFile, MediaType.parse("image/jpg"));
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", imgcompFile.getName(), requestFile);
        String img=null;
        // The execute() call below runs the request on the calling thread rather than queuing it.
        Call<BaseEntity<UploadImageEntity>> call=MainApiService.getMainApiService().uploadFileSync(body);
        // A failed call, an error status or a reply without data leaves the result null.
        try {
            BaseEntity<UploadImageEntity> entity=call.execute().body();
            if (entity!=null && entity.data!=null) img=entity.data.img;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return img;
    }


    /**
     * Sends the same request as uploadPic but returns imgUrl; it returns null on an IOException, a
     * null body or missing data.
     */
    public static String getImageUrlByUpload(String filePath){
        File imgcompFile = new File(filePath);
        //图片类型
        RequestBody requestFile = RequestBody.create(imgcompFile, MediaType.parse("image/jpg"));
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", imgcompFile.getName(), requestFile);
        String img=null;
        Call<BaseEntity<UploadImageEntity>> call=MainApiService.getMainApiService().uploadFileSync(body);
        try {
            BaseEntity<UploadImageEntity> entity=call.execute().body();
            if (entity!=null && entity.data!=null) img=entity.data.imgUrl;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return img;
    }

}
