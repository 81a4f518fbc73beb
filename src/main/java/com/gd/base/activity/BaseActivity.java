/*
 * A base activity that inflates a data-binding layout, attaches a view model to it and turns the
 * view model's UI events into loading-dialog, navigation, finish, back and keyboard actions.
 * onCreate sets the order: the subclass supplies the layout id, the binding variable id and the
 * view model, then the observers are registered, then initData and initView run. The view model
 * has to be non-null by the time observers are registered, because registration dereferences it
 * directly. One loading dialog is built lazily and shared by the show and dismiss calls, while
 * onResume and onPause keep a resumed flag and report to UMengUtils.
 */
package com.gd.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.gd.base.R;
import com.gd.base.viewmodel.BaseViewModel;
import com.gd.mall.common.utils.UMengUtils;
import com.gd.mall.common.view.LoadingDialog;

public abstract class BaseActivity<V extends ViewDataBinding, VM extends BaseViewModel> extends AppCompatActivity {
    public static final String KEY_CLASS = "class";
    public static final String KEY_BUNDLE = "bundle";
    public static final String KEY_REQUEST_CODE = "requestCode";
    public static final String KEY_ROUTER_PATH = "routerPath";
    protected V mDataBinding;
    protected VM mViewModel;
    private int mViewModelId;
    /**
     * True only between onResume and onPause; isActivityResumed returns it.
     */
    private boolean mIsResumed = false;
    /**
     * Built by the first showLoadingDialog call and reused after that, so its title is set only
     * once.
     */
    private LoadingDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding and mViewModel must be set up before observers are registered, since
        // registration reads mViewModel.
        initViewDataBinding(savedInstanceState);
        registorUIChangeLiveDataCallBack();
        initData();
        initView();
        mIsResumed = false;
    }

    @Override
    protected void onDestroy() {
        // A loading dialog still shown goes with its window.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
        // Detaches the binding from the data it observes once the activity is destroyed.
        if (mDataBinding != null) {
            mDataBinding.unbind();
        }
    }

    private void initViewDataBinding(Bundle savedInstanceState) {
        // 绑定视图布局
        mDataBinding = DataBindingUtil.setContentView(this, initContentView(savedInstanceState));
        // The variable id is read first so setVariable knows which layout variable gets the view
        // model, e.g. BR.viewModel (1).
        mViewModelId = initVariableId();
        mViewModel = initViewModel();
        // With a null view model the layout variable is simply left unset.
        if (mViewModel != null) {
            mDataBinding.setVariable(mViewModelId, mViewModel);
        }
        // 让ViewModel拥有View的生命周期感应
        mDataBinding.setLifecycleOwner(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsResumed = true;
        UMengUtils.uMengAgentResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsResumed = false;
        UMengUtils.uMengAgentPause(this);
    }

    /**
     * Returns the view model of the given class scoped to this activity, created through the
     * application factory on the first request and returned again on later requests.
     */
    public <T extends ViewModel> T createViewModel(Class<T> clazz) {
        return new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(getApplication())).get(clazz);
    }

    public boolean isActivityResumed() {
        return mIsResumed;
    }

    public abstract VM initViewModel();

    public abstract void initView();

    public void initData() {
    }

    /**
     * 初始化变量的id, BR中的id
     *
     * @return BR中的id
     */
    public abstract int initVariableId();

    /**
     * 初始化根布局
     *
     * @param savedInstanceState savedInstanceState
     * @return 布局layout的id
     */
    public abstract int initContentView(Bundle savedInstanceState);

    /**
     * 显示加载框
     */
    public void showLoadingDialog() {
        showLoadingDialog("");
    }

    /**
     * 显示加载框
     */
    public void showLoadingDialog(String title) {
        // The title is applied only when the dialog is first built, so a later call with a
        // different title shows the old one.
        if (mProgressDialog == null) {
            mProgressDialog = new LoadingDialog(this);
            mProgressDialog.setTitle(title);
        }
        // Showing is skipped when the window is destroyed or finishing.
        if (!isDestroyed() && !isFinishing()) {
            mProgressDialog.show();
        }
    }

    /**
     * 隐藏加载框
     */
    public void dismissLoadingDialog() {
        // Dismissal needs a built, visible dialog on a live activity.
        if (mProgressDialog != null && mProgressDialog.isShowing() && !isDestroyed()) {
            mProgressDialog.dismiss();
        }
    }


    /**
     * 跳转页面
     *
     * @param clz 所跳转的目的Activity类
     */
    public void startActivity(Class<?> clz) {
        startActivity(new Intent(this, clz));
    }

    /**
     * 跳转页面
     *
     * @param clz    所跳转的目的Activity类
     * @param bundle 跳转所携带的信息
     */
    public void startActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(this, clz);
        // A null bundle starts the activity without extras.
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftKeybord() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View v = getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from.
        if (v == null || imm == null) {
            return;
        }
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


    /**
     * 注册 ViewModel 与View的契约UI回调事件
     */
    protected void registorUIChangeLiveDataCallBack() {
        //加载对话框显示
        mViewModel.getUIChangeLiveData().getShowDialogEvent().observe(this, title -> showLoadingDialog(title));
        //加载对话框消失
        mViewModel.getUIChangeLiveData().getDismissDialogEvent().observe(this, v -> dismissLoadingDialog());
        //跳入新页面
        mViewModel.getUIChangeLiveData().getStartActivityEvent().observe(this, params -> {
            // params is a map keyed by the KEY_ constants, where KEY_CLASS holds the target
            // activity class.
            Class<?> clz = (Class<?>) params.get(BaseActivity.KEY_CLASS);
            Bundle bundle = null;
            if (params.containsKey(BaseActivity.KEY_BUNDLE)) {
                bundle = (Bundle) params.get(BaseActivity.KEY_BUNDLE);
            }
            startActivity(clz, bundle);
        });
        //跳入新页面 startActivityForResult
        mViewModel.getUIChangeLiveData().getStartActivityForResultEvent().observe(this, params -> {
            Class<?> clz = (Class<?>) params.get(BaseActivity.KEY_CLASS);
            // The value is unboxed to int, so the map must hold KEY_REQUEST_CODE as an Integer.
            int requestCode = (int) params.get(BaseActivity.KEY_REQUEST_CODE);
            // Unlike the plain start event, the bundle is read without containsKey, and a missing
            // key gives null and no extras.
            Bundle bundle = (Bundle) params.get(BaseActivity.KEY_BUNDLE);
            Intent intent = new Intent(getActivity(), clz);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startActivityForResult(intent, requestCode);

        });
        //关闭界面
        mViewModel.getUIChangeLiveData().getFinishEvent().observe(this, v -> finish());
        //backPressed
        mViewModel.getUIChangeLiveData().getOnBackPressedEvent().observe(this, v -> onBackPressed());
        //关闭软键盘
        mViewModel.getUIChangeLiveData().getHideSoftKeybordEvent().observe(this, v -> hideSoftKeybord());

    }

    protected View getEmptyView() {
        // Inflated with no parent, so its layout params come from the container it is later added
        // to.
        return getLayoutInflater().inflate(R.layout.layout_empty_view, null, false);
    }

    @Override
    public Resources getResources() {
        // Every call resets the shared configuration to defaults before returning, so values such
        // as font scale go back to defaults (font scale 1.0) on each resource lookup.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * Returns this activity; it is used as the Intent context in the for-result navigation
     * observer.
     */
    public Activity getActivity() {
        return this;
    }
}
