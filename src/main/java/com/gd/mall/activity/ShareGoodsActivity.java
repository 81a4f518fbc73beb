/*
 * Shows a goods poster that can be saved as an image. start passes a GoodsDetailEntity under the
 * "goodsInfo" extra, and initView reads it back and gives it to the poster view.
 * getShareGoodsPosterPic draws that view to a bitmap and saves it, so it only reflects the goods
 * after initView has run.
 */
package com.gd.mall.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.gd.base.activity.BaseActivity;
import com.gd.mall.common.utils.CommonUtils;
import com.gd.mall.core.BR;
import com.gd.mall.core.api.main.entity.GoodsDetailEntity;
import com.gd.mall.viewmodel.ShareGoodsViewModel;
import com.gyf.immersionbar.ImmersionBar;
import com.leaf.teamall.R;
import com.leaf.teamall.databinding.ActivityGoodsShareBinding;

public class ShareGoodsActivity extends BaseActivity<ActivityGoodsShareBinding, ShareGoodsViewModel> {
    public static void start(Activity activity, GoodsDetailEntity goodsDetail) {
        Intent intent = new Intent(activity, ShareGoodsActivity.class);
        intent.putExtra("goodsInfo", goodsDetail);
        activity.startActivity(intent);
    }

    @Override
    public int initContentView(Bundle savedInstanceState) {
        // The status bar uses dark icons, set here before the layout id is returned.
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        return R.layout.activity_goods_share;
    }

    @Override
    public ShareGoodsViewModel initViewModel() {
        return createViewModel(ShareGoodsViewModel.class);
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initView() {
        GoodsDetailEntity goodsDetail = getIntent().getParcelableExtra("goodsInfo");
        mDataBinding.goodsPosterView.setData(goodsDetail);
    }

    /**
     * Returns whatever string CommonUtils.saveBitmap gives for the poster view's current
     * rendering.
     */
    public String getShareGoodsPosterPic() {
        return CommonUtils.saveBitmap(this, CommonUtils.getViewBp(mDataBinding.goodsPosterView));
    }
}
