/*
 * Opens the invite-friend screen for a given ShareInfoEntity. start puts the entity in the Intent
 * under the "shareInfo" extra, and initView reads it back and passes it to the view model's
 * initData. The layout is bound to the view model through the viewModel binding variable.
 */
package com.gd.mall.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.gd.base.activity.BaseActivity;
import com.gd.mall.core.BR;
import com.gd.mall.core.api.main.entity.ShareInfoEntity;
import com.gd.mall.viewmodel.InvateFriendViewModel;
import com.leaf.teamall.R;
import com.leaf.teamall.databinding.ActivityInvateFriendBinding;

public class InvateFriendActivity extends BaseActivity<ActivityInvateFriendBinding, InvateFriendViewModel> {
    public static void start(Activity activity, ShareInfoEntity shareInfoEntity) {
        Intent intent = new Intent(activity, InvateFriendActivity.class);
        // The key "shareInfo" must match the one read in initView, or the view model is given
        // null.
        intent.putExtra("shareInfo", shareInfoEntity);
        activity.startActivity(intent);
    }

    @Override
    public InvateFriendViewModel initViewModel() {
        return createViewModel(InvateFriendViewModel.class);
    }

    @Override
    public void initView() {
        ShareInfoEntity shareInfoEntity = getIntent().getParcelableExtra("shareInfo");
        mViewModel.initData(shareInfoEntity);
    }

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_invate_friend;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }
}
