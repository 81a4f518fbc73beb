/*
 * Shows a web page inside a fragment and links it to native code. newInstance stores the URL and
 * display flags as arguments; initView reads them, sets up the WebView clients, script bridges and
 * download listener, and loads the page when a network is connected. Calls from the page reach
 * onJsCallback and go to the view model, and its LiveData replies go back to the page through
 * sendResult. A file-chooser request goes through onUploadFile, which stores the page callback,
 * accept type and mode in fields that the permission, picker, camera and compression callbacks
 * read later. The result and failure branches call clearFileUpload, which answers the callback
 * when needed and resets that state.
 */
package com.gd.mall.hybrid.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.gd.base.R;
import com.gd.base.fragment.BaseFragment;
import com.gd.mall.common.thirdlib.pictureselector.GlideEngine;
import com.gd.mall.common.utils.CommonUtils;
import com.gd.mall.core.BR;
import com.gd.mall.core.upgrade.DownloadUtil;
import com.gd.mall.hybrid.activity.HybridActivity;
import com.gd.mall.hybrid.api.BlobFileInterface;
import com.gd.mall.hybrid.api.JsApi;
import com.gd.mall.viewmodel.HybridViewModel;
import com.leaf.teamall.databinding.FragmentHybridLayoutBinding;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Hybrid（混合开发）功能页面
 *
 */
public class HybridFragment extends BaseFragment<FragmentHybridLayoutBinding, HybridViewModel> implements JsApi.OnJsCallback {
    //权限请求的页面码
    private static final int REQUEST_FILE_PERMISSION = 100;
    private static final int REQUEST_GALLERY_PERMISSION = 101;
    private static final int REQUEST_CAMERA_PERMISSION = 102;

    /**
     * Request codes for startActivityForResult, matched in onActivityResult. Gallery picks made
     * with PictureSelector come back under PictureConfig.CHOOSE_REQUEST instead.
     */
    private static final int REQUEST_CODE_FILE = 200;     //选择文件
    private static final int REQUEST_CODE_GALLERY = 201;  //选择图片或视频（相册）
    private static final int REQUEST_CODE_CAMERA = 202;   //拍摄图片或视频（相机）

    /**
     * Argument key that initView reads to choose whether the title bar is GONE or VISIBLE.
     */
    public static final String KEY_ISHIDE_TITLE = "isHide";//是否隐藏标题栏

    /**
     * Built the first time it is needed and then reused. clearFileUpload dismisses it whenever the
     * upload state is reset.
     */
    private UploadImageChooseDialog mUploadImageChooseDialog;
    /**
     * The page's pending chooser callback, or null when no upload is open. It is answered with
     * either a Uri array or null, and clearFileUpload then drops it.
     */
    private WebViewFileUploadCallback mFileUploadCallback;
    /**
     * The MIME type sent by the page. It picks image or video capture, filters the gallery, and
     * sets the type of the system file picker.
     */
    private String mFileUploadAcceptType;
    /**
     * The chooser mode. MODE_OPEN_MULTIPLE allows up to 9 gallery picks, and any other value
     * allows 1. clearFileUpload sets it back to MODE_OPEN.
     */
    private int mFileUploadMode;
    /**
     * Set by createCameraTempUri. onActivityResult falls back to it when the camera result intent
     * carries no data Uri.
     */
    private Uri mFileUploadCameraTempUri; //本地url
    /**
     * The camera output file that compressPic hands to Luban.
     */
    private File mFileUploadCameraTempFile;  //本地文件

    private String mUrl;
    /**
     * When true, a loading dialog covers page loads and the content background is set to white.
     */
    private boolean mShowProgressDialog;
    private boolean mSupportZoom;
    /**
     * Created in initView and used to delay the page reveal. onDestroyView clears it so a pending
     * reveal cannot touch views that are gone.
     */
    private Handler mWebHandler;
    /**
     * Set true on the first onPageFinished. No code shown here sets it back to false.
     */
    private boolean mIsPageFinished = false; //页面是否已经加载完成

    /**
     * 构建Hybrid页面
     *
     * @param url             页面地址
     * @param isHideTitleBar  是否隐藏标题栏
     * @return                页面对象
     */
    public static <T extends HybridFragment> T newInstance(String url, boolean isHideTitleBar, Class<T> classType) {
        // Same as the full overload, with zoom and the progress dialog both turned off.
        return newInstance(url, isHideTitleBar, false, false, classType);
    }

    /**
     * 构建Hybrid页面
     *
     * @param url             页面地址
     * @param isHideTitleBar  是否隐藏标题栏
     * @param supportZoom     页面是否支持缩放
     * @param showProgressDialog 是否使用进度提示窗替代原有页面加载进度显示
     * @return                页面对象
     */
    public static <T extends HybridFragment> T newInstance(String url, boolean isHideTitleBar, boolean supportZoom, boolean showProgressDialog, Class<T> classType) {
        // The fragment is built by reflection, so classType needs a public no-argument
        // constructor. On IllegalAccessException or InstantiationException the trace is printed
        // and null is returned, so callers can receive null.
        T fragment = null;
        try {
            fragment = classType.newInstance();
            Bundle bundle = new Bundle();
            // These keys must match the strings read back in initView and initWebView.
            bundle.putString("url", url);
            bundle.putBoolean(KEY_ISHIDE_TITLE, isHideTitleBar);
            bundle.putBoolean("support_zoom", supportZoom);
            bundle.putBoolean("show_progressdialog", showProgressDialog);
            fragment.setArguments(bundle);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        }
        return fragment;
    }

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return com.leaf.teamall.R.layout.fragment_hybrid_layout;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public HybridViewModel initViewModel() {
        return createViewModel(HybridViewModel.class);
    }

    /**
     * Index keys into the SparseArray posted on h5CallBackLiveData. The observer in initView reads
     * the function name and the callback data with them.
     */
    public static final int KEY_H5_FUNCTION_NAME = 0x01;
    public static final int KEY_H5_CALLBACK_DATA = 0x02;

    @Override
    public void initView() {
        if (getArguments() != null) {
            mUrl = getArguments().getString("url");
            // An empty URL shows a toast and finishes the activity through close. Setup still runs
            // below, so the WebView is configured anyway.
            if (TextUtils.isEmpty(mUrl)){
                ToastUtils.showShort("网址为空，请尝试退出后重新进入");
                close();
            }
            boolean isHide = getArguments().getBoolean(KEY_ISHIDE_TITLE);
            mDataBinding.titleLayout.setVisibility(isHide ? View.GONE : View.VISIBLE);
        }
        // Created before initWebView because onPageFinished posts its delayed reveal to this
        // handler.
        mWebHandler = new Handler();
        initWebView();
        // Tapping the error view retries the load without a dialog.
        mDataBinding.errorView.setOnClickListener(v -> initLoading(false));
        mDataBinding.titleBack.setOnClickListener(v -> {
            // Back first steps through the WebView history. The activity finishes only when there
            // is no earlier page.
            if (!goBack()) {
                close();
            }
        });
        mDataBinding.titleClose.setOnClickListener(v -> close());
        // Tied to this fragment's lifecycle. Each posted array becomes one sendResult call, so
        // view-model replies reach the page through the bridge.
        mViewModel.h5CallBackLiveData.observe(this, new Observer<SparseArray<String>>() {
            @Override
            public void onChanged(SparseArray<String> h5CallBack) {
                String functionName = h5CallBack.get(KEY_H5_FUNCTION_NAME);
                String callBackData = h5CallBack.get(KEY_H5_CALLBACK_DATA);
                sendResult(functionName, callBackData);
            }
        });
    }

    /**
     * 页面设置
     */
    private void initWebView() {
        mSupportZoom = getArguments().getBoolean("support_zoom", false);
        mShowProgressDialog = getArguments().getBoolean("show_progressdialog", false);
        if (mShowProgressDialog) {
            setBackground(Color.WHITE);
        }
        // Exposes BlobFileInterface to page scripts under the name "Android". The blob branch of
        // the download listener loads the string built by
        // BlobFileInterface.getBase64StringFromBlobUrl into this same WebView.
        mDataBinding.webview.addJavascriptInterface(new BlobFileInterface(getContext()), "Android");
        mDataBinding.webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // A new load hides any error view left from an earlier failure.
                mDataBinding.errorView.setVisibility(View.GONE);
                if (mShowProgressDialog) {
                    showLoadingDialog();
                }
                Log.i("GD","h5加载开始-"+url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mIsPageFinished = true;
                // The reveal waits 1000 ms. Only then is the dialog dismissed, the WebView shown
                // and the progress bar hidden.
                mWebHandler.postDelayed(() -> {
                    dismissLoadingDialog();
                    mDataBinding.webview.setVisibility(View.VISIBLE);
                    mDataBinding.webviewProgress.setVisibility(View.GONE);
                },1000);
                // The host is told only when it is a HybridActivity. Other activities get no
                // notice.
                if (getActivity() instanceof HybridActivity) {
                    ((HybridActivity) getActivity()).onPageFinished();
                }
                Log.i("GD","h5加载结束");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // This older overload stops on API 23 and up, where the request-based overload
                // below handles errors, so a failure is not handled twice.
                if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.M) {
                    return;
                }
                Log.i("GD","h5加载失败");
                mDataBinding.webview.setVisibility(View.GONE);
                mDataBinding.errorView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only a main-frame failure swaps in the error view. A failing sub-resource, such
                // as one image, leaves the page shown.
                if (request.isForMainFrame()) {
                    Log.i("GD","h5加载失败");
                    mDataBinding.webview.setVisibility(View.GONE);
                    mDataBinding.errorView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //页面之间跳转拦截
                if (TextUtils.equals(url, "yc://webpage/close")) {//网页请求关闭页面
                    closeForResult();
                    return true;
                }

                // tel: links go to the system dialer. If nothing can handle them, the exception is
                // swallowed and the URL falls through to the later checks and then to default
                // loading.
                if (url.startsWith("tel:")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                    }
                }

                //处理部分微信跳转
                if (url.startsWith("weixin://") || url.startsWith("alipays://") || url.startsWith("alipay") || url.startsWith("mqqapi://")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                    }
                }

                //处理与H5集成页面支付宝支付
                if(url.startsWith("https://mclient.alipay.com")){
                    PayTask alipay = new PayTask(getActivity());
                    boolean result = alipay.payInterceptorWithUrl(url, true, new H5PayCallback() {
                        @Override
                        public void onPayResult(H5PayResultModel result) {
                            final String url = result.getReturnUrl();
                            String resultCode = result.getResultCode();
                            if(!TextUtils.isEmpty(url)){
                                // The return URL is loaded through runOnUiThread because WebView
                                // calls must run on the UI thread.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.loadUrl(url);
                                    }
                                });
                            }
                            // Result code 9000 is shown as success and 6001 as cancelled. Any
                            // other code shows nothing.
                            if (TextUtils.equals(resultCode, "9000")) {
                                //处理支付成功逻辑
                                ToastUtils.showShort("支付成功");
                            } else if (TextUtils.equals(resultCode, "6001")) {
                                //处理支付取消逻辑
                                ToastUtils.showShort("用户取消支付");
                            }
                        }
                    });
                    if(result){
                        return true;
                    }
                }

                // The default returns false, so the WebView loads the URL itself.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        mDataBinding.webview.setWebChromeClient(new YCWebChormeClient(this));
        // Zoom is on only when the argument asks for it. Built-in controls are enabled but their
        // on-screen buttons are hidden, which leaves pinch as the way to zoom.
        if (mSupportZoom) {
            WebSettings webSettings = mDataBinding.webview.getSettings();
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
        }
        // These settings apply whatever the zoom flag is. JavaScript and DOM storage are on for
        // every page this fragment loads.
        WebSettings webSettings = mDataBinding.webview.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);//HTML5 DOM方法
        webSettings.setJavaScriptEnabled(true);//使用JS需要进行设置

        // 传递this用于回调
        mDataBinding.webview.addJavascriptObject(new JsApi(this), null);
        mDataBinding.webview.setDownloadListener(new MyWebViewDownLoadListener());
        // The first load comes last, so all clients and bridges are attached before any callback
        // can fire.
        initLoading(false);
    }

    public void setTitle(String title) {
        mDataBinding.title.setText(title);
    }

    /**
     * When offline, nothing is loaded; the error view and a toast appear instead. Both callers
     * shown pass false, so no dialog is shown from here.
     */
    private void initLoading(boolean isShowProgress) {
        if (NetworkUtils.isConnected()) {
            if (isShowProgress)
                showLoadingDialog();
            mDataBinding.webview.loadUrl(mUrl);
        } else {
            mDataBinding.errorView.setVisibility(View.VISIBLE);
            Toast.makeText(getContext(), "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    public boolean canGoBack() {
        // Checks for null so a call made without a bound WebView returns false instead of failing.
        return mDataBinding.webview != null && mDataBinding.webview.canGoBack();
    }

    public boolean goBack() {
        if (canGoBack()) {
            mDataBinding.webview.goBack();//返回上个页面
            return true;
        } else {
            return false;
        }
    }

    protected void closeForResult() {
        // getActivity is null when the fragment is not attached, so the isAdded guard skips the
        // call.
        if (isAdded()) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    protected void close() {
        if (isAdded()) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroyView() {
        // The WebView is destroyed and the handler is cleared before super.onDestroyView, so the
        // delayed reveal posted in onPageFinished never runs on a destroyed view.
        if (mDataBinding.webview != null) {
            mDataBinding.webview.destroy();
        }
        if (mWebHandler != null) {
            mWebHandler.removeCallbacksAndMessages(null);
            mWebHandler = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onJsCallback(String functionName, Object data) {
        // Hands page calls to the view model along with this fragment. Replies return through
        // h5CallBackLiveData and the observer set in initView.
        mViewModel.onJsCallback(this, functionName, data);
    }

    /**
     * 和H5进行通信
     *
     * @param functionName  函数名
     * @param params        参数列表
     */
    public void sendResult(String functionName, Object... params) {
        // Forwards the varargs to the bridge's callHandler. The observer in initView always passes
        // one String as the data.
        mDataBinding.webview.callHandler(functionName, params);
    }

    public void loadUrl(String url) {
        mDataBinding.webview.loadUrl(url);
    }

    /**
     * 处理上传文件选择
     *
     * @param fileUploadCallback 上传文件回调
     * @param acceptType         上传文件类型
     * @param isCapture          为true时直接使用相机，否则弹出来源选择框
     */
    public void onUploadFile(WebViewFileUploadCallback fileUploadCallback, String acceptType, boolean isCapture,int fileUploadMode) {
        // Any earlier callback still waiting is answered with null first, so the page's previous
        // chooser is not left open. Only then is the new request stored.
        clearFileUpload(true);
        mFileUploadCallback = fileUploadCallback;
        mFileUploadAcceptType = acceptType;
        mFileUploadMode = fileUploadMode;
        // Image and video types show the permission explanation first; capture goes straight to
        // the camera, otherwise the source dialog opens. Any other type opens the system file
        // picker, and a failure there only shows a toast.
        if (CommonUtils.startsWithIgnoreCase(acceptType, "image/")
                || CommonUtils.startsWithIgnoreCase(acceptType, "video/")) {//图片/视频
            if (isCapture) {
                //检查权限
                CommonUtils.showPermissionExplainDialog(getActivity(), "为了您能正常使用拍照上传图片功能，“八仙茶馆”需要申请您的“相机和存储”权限，如您拒绝授权将无法体验上述服务，但不影响您使用其他功能或服务。", () -> {
                    uploadFileFromCamera(true);
                }, new String[]{PermissionConstants.CAMERA, PermissionConstants.STORAGE});
            } else {
                CommonUtils.showPermissionExplainDialog(getActivity(), "为了您能正常使用拍照上传图片功能，“八仙茶馆”需要申请您的“相机和存储”权限，如您拒绝授权将无法体验上述服务，但不影响您使用其他功能或服务。", () -> {
                    showUploadImageChooseDialog();
                }, new String[]{PermissionConstants.CAMERA, PermissionConstants.STORAGE});
            }
        } else {//其他格式文件
            try {
                uploadFileFromFile(true);
            } catch (Exception e) {
                ToastUtils.showShort("不支持的文件类型");
            }
        }
    }

    private void showUploadImageChooseDialog() {
        // The dialog and its callback are set up once. Later uploads show the same instance again.
        if (mUploadImageChooseDialog == null) {
            mUploadImageChooseDialog = new UploadImageChooseDialog();
            mUploadImageChooseDialog.setCallback(new UploadImageChooseDialog.Callback() {
                @Override
                public void onUploadFromGallery() {
                    uploadFileFromGallery(true);
                }

                @Override
                public void onUploadFromCamera() {
                    uploadFileFromCamera(true);
                }

                @Override
                public void onUploadCancel() {
                    clearFileUpload(true);
                }
            });
        }
        mUploadImageChooseDialog.show(getChildFragmentManager(), "ychybrid_image_choose_dialog");
    }


    /**
     * 从文件获取文件(文件)
     *
     * @param checkPermission 是否检查权限
     */
    private void uploadFileFromFile(boolean checkPermission) {
        if (checkPermission) {
            // Missing storage permission is requested under REQUEST_FILE_PERMISSION. This call
            // then returns, and the flow resumes in onRequestPermissionsResult.
            String[] ungrantedPermissions = getUngrantedPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
            if (ungrantedPermissions != null && ungrantedPermissions.length > 0) {//请求权限
                requestPermissions(ungrantedPermissions, REQUEST_FILE_PERMISSION);
                return;
            }
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (TextUtils.isEmpty(mFileUploadAcceptType)) {
            intent.setType("*/*");
        } else {
            intent.setType(mFileUploadAcceptType);
        }
        // With no picker on the device the page's chooser is answered, so it can ask again.
        try {
            startActivityForResult(intent, REQUEST_CODE_FILE);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort("不支持的文件类型");
            clearFileUpload(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_FILE_PERMISSION) {
            // granted starts true only when there are results, so an empty array from an
            // interrupted request counts as denied. Each result is then ANDed in: for example,
            // [GRANTED, DENIED] gives false, and the page callback is answered with null.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                // The retry passes false so the permission check is not repeated.
                uploadFileFromFile(false);
            } else {
                clearFileUpload(true);
            }
        }
    }

    /**
     * 从文件获取文件(媒体资料库)
     *
     * @param checkPermission 是否检查权限
     */
    private void uploadFileFromGallery(boolean checkPermission) {
        if (checkPermission) {
            // Here the library's callback is used instead of onRequestPermissionsResult. A denial
            // shows the settings tip and answers the page with null.
            if (!PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) { //没有权限
                String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                PermissionUtils.permission(permissions)
                        .callback(new PermissionUtils.FullCallback() {
                            @Override
                            public void onGranted(List<String> permissionsGranted) {
                                uploadFileFromGallery();
                            }

                            @Override
                            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                                showPermissionTipDialog("请开启存储权限,否则将无法从相册获取头像上传");
                                clearFileUpload(true);
                            }
                        })
                        .request();
            } else {
                uploadFileFromGallery();
            }
        } else {
            uploadFileFromGallery();
        }
    }

    private void uploadFileFromGallery() {
        // "image/..." limits the gallery to images. "video/mp4", any other type or null all leave
        // it at ofAll.
        int type = PictureMimeType.ofAll();
        if (CommonUtils.startsWithIgnoreCase(mFileUploadAcceptType, "image/")) {
            type = PictureMimeType.ofImage();
        } else if (CommonUtils.startsWithIgnoreCase(mFileUploadAcceptType, "video/")) {
            //视频也按全部类型处理
            type = PictureMimeType.ofAll();
        }
        // The picker returns under PictureConfig.CHOOSE_REQUEST. In MODE_OPEN_MULTIPLE up to 9
        // items can be picked, otherwise exactly 1.
        PictureSelector.create(this)
                .openGallery(type)
                .imageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_default_style)
                .minSelectNum(1)
                .maxSelectNum(mFileUploadMode == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE ? 9 : 1)
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)
                .isPreviewImage(true)// 是否可预览图片
                .isPreviewVideo(true)// 是否可预览视频
                .isCamera(false)
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .isEnableCrop(false)
                .isCompress(true)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .freeStyleCropEnabled(true)// 裁切框是否可拖拽
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * 从文件获取文件(相机)
     *
     * @param checkPermission 是否检查权限
     */
    private void uploadFileFromCamera(boolean checkPermission) {
        if (checkPermission) {
            if (!PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) { //没有权限
                String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                PermissionUtils.permission(permissions)
                        .callback(new PermissionUtils.FullCallback() {
                            @Override
                            public void onGranted(List<String> permissionsGranted) {
                                // Even in onGranted both permissions are checked again. If either
                                // is missing, it is handled the same way as a denial.
                                if (!permissionsGranted.contains(Manifest.permission.CAMERA) ||
                                        !permissionsGranted.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    showPermissionTipDialog("请开启相机和存储权限,否则将无法拍照上传头像");
                                    clearFileUpload(true);
                                } else {
                                    uploadFileFromCamera();
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                                showPermissionTipDialog("请开启相机和存储权限,否则将无法拍照上传头像");
                                clearFileUpload(true);
                            }
                        })
                        .request();
            } else {
                uploadFileFromCamera();
            }
        } else {
            uploadFileFromCamera();
        }
    }

    private void uploadFileFromCamera() {
        String fileSuffix = ".jpg";
        Intent intent = null;
        if (CommonUtils.startsWithIgnoreCase(mFileUploadAcceptType, "image/")) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            fileSuffix = ".jpg";
        } else {
            intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            fileSuffix = ".mp4";
        }
        // The temp Uri is passed as EXTRA_OUTPUT so the camera writes into the temp file that
        // compressPic later reads.
        Uri fileUri = createCameraTempUri(fileSuffix);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    private void showPermissionTipDialog(String message) {
        // "去设置" opens this app's details screen and "以后再说" only closes the dialog. A touch outside
        // does not dismiss it.
        Dialog dialog = new AlertDialog.Builder(getContext()).setTitle("温馨提示")
                .setMessage(message)
                .setPositiveButton("去设置", (dialog1, which) -> PermissionUtils.launchAppDetailsSettings())
                .setNegativeButton("以后再说", (dialog1, which) ->{})
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 清除选择的文件信息
     *
     * @param notifyCallback 是否需要回调
     */
    private void clearFileUpload(boolean notifyCallback) {
        // true answers the page with null, meaning nothing was chosen. Success paths pass false
        // because the callback already received its Uris, so it is never answered twice by these
        // paths.
        if (notifyCallback) {
            if (mFileUploadCallback != null) {
                mFileUploadCallback.onReceiveValue(null);
            }
        }
        if (mUploadImageChooseDialog != null) {
            mUploadImageChooseDialog.dismissAllowingStateLoss();
        }
        mFileUploadCallback = null;
        mFileUploadAcceptType = null;
        mFileUploadCameraTempUri = null;
        mFileUploadCameraTempFile = null;
        mFileUploadMode = WebChromeClient.FileChooserParams.MODE_OPEN;
    }

    private Uri createCameraTempUri(String fileSuffix) {
        try {
            // The temp file goes into the external cache directory, and a creation failure is
            // swallowed. onUploadFile cleared these fields beforehand, so a failed creation
            // returns a null Uri.
            mFileUploadCameraTempFile = File.createTempFile("upload_temp_file_", fileSuffix, getContext().getExternalCacheDir());
        } catch (Exception e) {
        }
        if (mFileUploadCameraTempFile != null) {
            mFileUploadCameraTempUri = getUriByFile(mFileUploadCameraTempFile);
        }
        return mFileUploadCameraTempUri;
    }

    private String[] getUngrantedPermissions(String[] permissions) {
        // Returns only the permissions not yet granted, or null when all are granted or the input
        // is empty. The caller treats null and an empty array the same way.
        if (permissions != null && permissions.length > 0) {
            List<String> ungrantedPermissions = new ArrayList<>(permissions.length);
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                    ungrantedPermissions.add(permission);
                }
            }
            if (!ungrantedPermissions.isEmpty()) {
                return ungrantedPermissions.toArray(new String[ungrantedPermissions.size()]);
            }
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For gallery and camera codes, the Uri comes from the result intent or else from the
        // camera temp Uri. If either exists, compressPic finishes the upload; a cancel or no Uri
        // answers null.
        if (requestCode == REQUEST_CODE_GALLERY || requestCode == REQUEST_CODE_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = null;
                if (data != null) {
                    uri = data.getData();
                }
                if (uri == null) {
                    uri = mFileUploadCameraTempUri;
                }
                if (uri != null) {
                    compressPic();//对本地图片进行压缩
                } else {
                    clearFileUpload(true);
                }
            } else {
                clearFileUpload(true);
            }
        } else if (requestCode == REQUEST_CODE_FILE) {
            Uri uri = null;
            if (data != null) {
                uri = data.getData();
            }
            if (uri != null) {
                if (mFileUploadCallback != null) {
                    mFileUploadCallback.onReceiveValue(new Uri[]{uri});
                }
                clearFileUpload(false);
            } else {
                clearFileUpload(true);
            }
        }else if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            // The Uri array matches the selection size, so Uris keep the picker's order. An empty
            // or cancelled selection answers the page with null.
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (CollectionUtils.isNotEmpty(selectList)) {
                int uriIndex = 0;
                Uri[] uris = new Uri[selectList.size()];
                //优先使用压缩后的文件，其次真实路径，最后Android Q下的路径
                for (LocalMedia media : selectList) {
                    File mediaFile = null;
                    if (media.isCompressed()) {
                        mediaFile = new File(media.getCompressPath());
                    }
                    if (mediaFile == null || !mediaFile.exists()) {
                        mediaFile = new File(media.getRealPath());
                    }
                    if (mediaFile == null || !mediaFile.exists()) {
                        mediaFile = new File(media.getAndroidQToPath());
                    }
                    uris[uriIndex++] = getUriByFile(mediaFile);
                }
                if (mFileUploadCallback != null) {
                    mFileUploadCallback.onReceiveValue(uris);
                }
                clearFileUpload(false);
            } else {
                clearFileUpload(true);
            }
        }
    }

    private void compressPic() {
        // Luban leaves files under 100 KB uncompressed. onStart shows the loading dialog, and both
        // outcomes dismiss it: success sends one Uri for the result file, and an error answers
        // null.
        Luban.with(getContext())
                .load(mFileUploadCameraTempFile)
                .ignoreBy(100)
                // A recorded video is no picture: it goes up as it is, like a GIF.
                .filter(path -> !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif")
                        || path.toLowerCase().endsWith(".mp4")))
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(File file) {
                        dismissLoadingDialog();//上传的是压缩过的临时图片
                        if (mFileUploadCallback != null) {
                            mFileUploadCallback.onReceiveValue(new Uri[]{getUriByFile(file)});
                        }
                        clearFileUpload(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        clearFileUpload(true);
                    }
                }).launch();

    }

    private Uri getUriByFile(File file) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
            return Uri.fromFile(file);
        }
        return FileProvider.getUriForFile(getContext(), getContext().getApplicationInfo().packageName+".FileProvider", file);
    }

    private class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            //权限请求
            if (!PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE).request();
            } else if (!TextUtils.isEmpty(url)) {//网页的下载地址
                if (url.startsWith("blob")) {
                    mDataBinding.webview.loadUrl(BlobFileInterface.getBase64StringFromBlobUrl(url));
                } else {
                    //从地址中取文件名
                    String fileName = url.substring(url.lastIndexOf("/") + 1);
                    DownloadUtil.get().download(url, fileName, "", new DownloadUtil.OnDownloadListener() {

                        @Override
                        public void onDownloadSuccess(File file) {
                            //结束异步任务，在主线程执行
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Intent openFileIntent = new Intent(Intent.ACTION_VIEW);
                                    Uri uri;
                                    // On API 24 and up the viewer gets a FileProvider Uri with
                                    // read permission granted. If no app can open the file, the
                                    // original URL is opened in an outside browser instead.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        openFileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        uri = FileProvider.getUriForFile(getContext(), getContext().getApplicationInfo().packageName + ".FileProvider", file);
                                    } else {
                                        uri = Uri.fromFile(file);
                                    }
                                    openFileIntent.setDataAndType(uri, CommonUtils.getMIMEType(file));
                                    openFileIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    try {
                                        startActivity(openFileIntent);
                                    } catch (Exception e) {
                                        openInSystemWebview(url);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onDownloading(int progress) {
                        }

                        @Override
                        public void onDownloadFailed() {
                            // A failed download also falls back to opening the URL outside the
                            // app.
                            openInSystemWebview(url);
                        }
                    });
                }
            }
        }
    }

    /**
     * 用默认浏览器打开H5网页
     * @param url
     */
    private void openInSystemWebview(String url) {
        // If no app can handle the URL, the exception is swallowed and nothing happens.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        try {
            startActivity(intent);
        } catch (Exception e) {

        }
    }

    public void setBackground(int color) {
        // Colors the content layout behind the WebView. initWebView uses it to turn the background
        // white when the progress dialog is on.
        mDataBinding.layoutContent.setBackgroundColor(color);
    }

    public boolean isPageFinished() {
        // Reports whether any page has finished loading since this fragment was built.
        return mIsPageFinished;
    }

    /**
     * Receives the chosen Uris: an array of one or more items on success, or null when the choice
     * was cancelled or failed.
     */
    public interface WebViewFileUploadCallback {
        public void onReceiveValue(Uri[] uris);
    }

    /**
     * A source picker with gallery and camera buttons. Each button calls its callback and then
     * dismisses the dialog. Back or an outside touch reaches onCancel and reports onUploadCancel;
     * a dismiss alone does not.
     */
    public static class UploadImageChooseDialog extends DialogFragment {

        /**
         * Set only through setCallback. Every use checks it for null first.
         */
        Callback callback;

        public void setCallback(Callback callback) {
            this.callback = callback;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Passing 0 as the theme keeps the default dialog theme, with the title area removed.
            setStyle(STYLE_NO_TITLE, 0);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(com.gd.mall.core.R.layout.layout_choose_file, container, false);
            View fromGallery = rootView.findViewById(com.gd.mall.core.R.id.from_gallery);
            View fromCamera = rootView.findViewById(com.gd.mall.core.R.id.from_camera);
            fromGallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onUploadFromGallery();
                    }
                    dismissAllowingStateLoss();
                }
            });
            fromCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onUploadFromCamera();
                    }
                    dismissAllowingStateLoss();
                }
            });
            return rootView;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            super.onCancel(dialog);
            if (callback != null) {
                callback.onUploadCancel();
            }
        }

        public static interface Callback {
            public void onUploadFromGallery();

            public void onUploadFromCamera();

            public void onUploadCancel();
        }
    }
}
