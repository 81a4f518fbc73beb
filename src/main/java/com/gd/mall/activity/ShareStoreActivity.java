/*
 * Shows a store poster that can be saved as an image. start passes a StoreDetailEntity under the
 * "storeInfo" extra, and initView reads it back and gives it to the poster view.
 * getShareStoerPosterPic draws that view to a bitmap and saves it, so it only reflects the store
 * after initView has run.
 */
package com.gd.mall.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.gd.base.activity.BaseActivity;
import com.gd.mall.common.utils.CommonUtils;
import com.gd.mall.core.BR;
import com.gd.mall.core.api.main.entity.StoreDetailEntity;
import com.gd.mall.viewmodel.ShareStoreViewModel;
import com.gyf.immersionbar.ImmersionBar;
import com.leaf.teamall.R;
import com.leaf.teamall.databinding.ActivityStoreShareBinding;

public class ShareStoreActivity extends BaseActivity<ActivityStoreShareBinding, ShareStoreViewModel> {
    public static void start(Activity activity, StoreDetailEntity storeDetail) {
        Intent intent = new Intent(activity, ShareStoreActivity.class);
        intent.putExtra("storeInfo", storeDetail);
        activity.startActivity(intent);
    }

    @Override
    public int initContentView(Bundle savedInstanceState) {
        // The status bar uses dark icons, set here before the layout id is returned.
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        return R.layout.activity_store_share;
    }

    @Override
    public ShareStoreViewModel initViewModel() {
        return createViewModel(ShareStoreViewModel.class);
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initView() {
        StoreDetailEntity storeInfo = getIntent().getParcelableExtra("storeInfo");
        mDataBinding.storePosterView.setData(storeInfo);
    }

    /**
     * Returns whatever string CommonUtils.saveBitmap gives for the poster view's current
     * rendering.
     */
    public String getShareStoerPosterPic() {
        return CommonUtils.saveBitmap(this, CommonUtils.getViewBp(mDataBinding.storePosterView));
    }
}
