package com.gd.mall.viewmodel;

import android.app.Activity;
import android.app.Application;

import com.gd.mall.activity.ShareStoreActivity;

/**
 * Share panel for the store poster: the goods panel's five buttons, sharing the store poster.
 */
public class ShareStoreViewModel extends ShareGoodsViewModel {

    public ShareStoreViewModel(Application application) {
        super(application);
    }

    @Override
    protected String getPosterPic(Activity context) {
        return ((ShareStoreActivity) context).getShareStoerPosterPic();
    }
}
