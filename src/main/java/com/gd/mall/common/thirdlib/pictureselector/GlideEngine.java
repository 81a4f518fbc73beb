/*
 * Image loader handed to PictureSelector, which calls these methods to draw grid thumbnails,
 * folder covers and previews with Glide. One instance is shared through createGlideEngine; the
 * private constructor keeps other code from making more.
 */
package com.gd.mall.common.thirdlib.pictureselector;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * PictureSelector的图片加载引擎，通过Glide加载
 */
public class GlideEngine implements ImageEngine {
    private static GlideEngine instance;

    private GlideEngine() {

    }

    /**
     * Lazily creates the single shared instance.
     */
    public static GlideEngine createGlideEngine() {
        if (instance == null) {
            // The null check is repeated inside the class lock so a thread that waited for the
            // lock uses the instance another thread just created instead of making a second.
            synchronized (GlideEngine.class) {
                if (instance == null) {
                    instance = new GlideEngine();
                }
            }
        }
        return instance;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 预览网络大图，长图也显示在imageView中
     */
    @Override
    public void loadImage(Context context, String url, ImageView imageView,
                          SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        // Every preview, long image or not, goes to the plain ImageView: the subsampling view is
        // hidden and the ordinary one shown before loading.
        longImageView.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 相册目录封面
     */
    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        // Decoded as a bitmap resized to 180 by 180 pixels and center-cropped, so covers stay
        // small in memory whatever the source size.
        Glide.with(context).asBitmap().load(url).override(180, 180).centerCrop().into(imageView);
    }

    /**
     * 图片列表
     */
    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        // Requested at 200 by 200 and center-cropped, filling a square cell and cutting off
        // overflow.
        Glide.with(context).load(url).override(200, 200).centerCrop().into(imageView);
    }
}
