/*
 * Base for the app's view models, each holding the Application and its own UIChangeLiveData.
 * Methods such as showLoadingDialog, dismissLoadingDialog and finish set values on those LiveData
 * fields, and the observing BaseActivity or BaseFragment performs the matching UI work; other
 * events are fired by setting values on the LiveData the getters expose. Network calls go through
 * RetrofitProvider, whose results arrive on the main thread, and storage permission prompts
 * through CommonUtils.
 */
package com.gd.base.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.constant.PermissionConstants;
import com.gd.mall.common.net.INetCallback;
import com.gd.mall.common.net.RetrofitProvider;
import com.gd.mall.common.utils.CommonUtils;

import java.util.Map;

import io.reactivex.Observable;

/**
 * Base view model. UI work is asked of the bound screen through the events of
 * getUIChangeLiveData(), which BaseActivity and BaseFragment observe.
 */
public class BaseViewModel extends AndroidViewModel {
    /**
     * Created with the view model and shared by every screen that observes it.
     */
    private final UIChangeLiveData mUIChangeLiveData = new UIChangeLiveData();

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    public UIChangeLiveData getUIChangeLiveData() {
        return mUIChangeLiveData;
    }

    /**
     * 显示加载框
     */
    public void showLoadingDialog() {
        showLoadingDialog("");
    }

    /**
     * setValue must run on the main thread and notifies observers on each call; LiveData also
     * keeps the title, so an observer registered later, such as a recreated fragment view,
     * receives it at once.
     */
    public void showLoadingDialog(String title) {
        mUIChangeLiveData.showDialogEvent.setValue(title);
    }

    /**
     * 隐藏加载框
     */
    public void dismissLoadingDialog() {
        // Void events carry null; setValue still notifies active observers each time, so the call
        // itself is the signal.
        mUIChangeLiveData.dismissDialogEvent.setValue(null);
    }

    /**
     * 关闭界面
     */
    public void finish() {
        mUIChangeLiveData.finishEvent.setValue(null);
    }

    /**
     * The activity that hosts the view, found through its context's wrappers; null when none.
     */
    public Activity getActivity(View view) {
        // Walks down the wrapper chain: for a view inflated with a ContextThemeWrapper around an
        // activity, the first context is no Activity, getBaseContext yields the activity and it is
        // returned; a chain that reaches a context which is not a ContextWrapper without meeting
        // an Activity gives null.
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Explains why storage is needed, asks for it and runs the action once it is granted.
     */
    public void showStoragePermissionDialog(View view, Runnable runnable) {
        // Runs the runnable at once when storage is already granted; otherwise only after every
        // requested permission is granted.
        CommonUtils.showPermissionExplainDialog(getActivity(view), "为了向您提供文件存储、图片保存、分享及上传等服务，“示例商城”需要申请您的“存储”权限，如您拒绝授权将无法体验上述服务，但不影响您使用其他功能或服务。",
                runnable, new String[]{PermissionConstants.STORAGE});
    }

    /**
     * 执行网络请求
     */
    public <T> void excuteHttpRequest(Observable<T> observable, INetCallback<T> callback) {
        // onSuccess and onComplete arrive on the main thread, so callbacks may call setValue on
        // LiveData directly.
        RetrofitProvider.excute(observable, callback);
    }

    /**
     * 与View的契约UI回调事件
     */
    public static class UIChangeLiveData {
        /**
         * The fields are private but the getters return the mutable objects, so subclasses fire
         * events such as startActivityEvent by calling setValue on them.
         */
        private final MutableLiveData<String> showDialogEvent = new MutableLiveData<>();
        private final MutableLiveData<Void> dismissDialogEvent = new MutableLiveData<>();
        /**
         * Read by BaseFragment under BaseActivity.KEY_CLASS and KEY_BUNDLE; the for-result map
         * also needs an Integer under KEY_REQUEST_CODE.
         */
        private final MutableLiveData<Map<String, Object>> startActivityEvent = new MutableLiveData<>();
        private final MutableLiveData<Map<String, Object>> startActivityForResultEvent = new MutableLiveData<>();
        private final MutableLiveData<Void> finishEvent = new MutableLiveData<>();
        private final MutableLiveData<Void> onBackPressedEvent = new MutableLiveData<>();
        private final MutableLiveData<Void> hideSoftKeybordEvent = new MutableLiveData<>();

        public MutableLiveData<String> getShowDialogEvent() {
            return showDialogEvent;
        }

        public MutableLiveData<Void> getDismissDialogEvent() {
            return dismissDialogEvent;
        }

        public MutableLiveData<Map<String, Object>> getStartActivityEvent() {
            return startActivityEvent;
        }

        public MutableLiveData<Map<String, Object>> getStartActivityForResultEvent() {
            return startActivityForResultEvent;
        }

        public MutableLiveData<Void> getFinishEvent() {
            return finishEvent;
        }

        public MutableLiveData<Void> getOnBackPressedEvent() {
            return onBackPressedEvent;
        }

        public MutableLiveData<Void> getHideSoftKeybordEvent() {
            return hideSoftKeybordEvent;
        }
    }
}
