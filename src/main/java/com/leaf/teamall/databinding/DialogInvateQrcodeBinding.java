/*
 * Declares typed references to six views of the dialog_invate_qrcode layout, plus static entry
 * points that inflate that layout or bind an already inflated view and return this abstract type.
 * The short inflate and bind overloads supply DataBindingUtil's default component and delegate to
 * the deprecated overloads. Those overloads call ViewDataBinding's inflateInternal or bind with
 * this layout id and cast the result. The constructor passes the root and field count to
 * ViewDataBinding, then stores the six views it is handed.
 */
package com.leaf.teamall.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.leaf.teamall.R;

/**
 * This is generated code. Do not modify!
 */
public abstract class DialogInvateQrcodeBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Every view field is final and is filled once by the constructor, so callers read views from
     * these fields instead of looking them up.
     */
    @NonNull
    public final android.widget.ImageView btnClose;
    @NonNull
    public final android.widget.FrameLayout flShare;
    @NonNull
    public final android.widget.ImageView imgCode;
    @NonNull
    public final android.widget.ImageView imgShare;
    @NonNull
    public final android.widget.ImageView ivShareLogo;
    @NonNull
    public final android.widget.TextView tvAmount;

    protected DialogInvateQrcodeBinding(@Nullable Object bindingComponent, @NonNull android.view.View root, int localFieldCount
        , android.widget.ImageView btnClose, android.widget.FrameLayout flShare, android.widget.ImageView imgCode
        , android.widget.ImageView imgShare, android.widget.ImageView ivShareLogo, android.widget.TextView tvAmount
    ) {
        // localFieldCount tells the base class how many observable fields this binding tracks.
        super(bindingComponent, root, localFieldCount);
        this.btnClose = btnClose;
        this.flShare = flShare;
        this.imgCode = imgCode;
        this.imgShare = imgShare;
        this.ivShareLogo = ivShareLogo;
        this.tvAmount = tvAmount;
    }

    @NonNull
    public static DialogInvateQrcodeBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogInvateQrcodeBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and attachToRoot false, so the caller must add the returned root
        // view to a container itself.
        return (DialogInvateQrcodeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_invate_qrcode, null, false, bindingComponent);
    }

    @NonNull
    public static DialogInvateQrcodeBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogInvateQrcodeBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot
        , @Nullable Object bindingComponent) {
        // When attachToRoot is true, the inflated layout is also added to root as well as being
        // returned through this binding.
        return (DialogInvateQrcodeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_invate_qrcode, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static DialogInvateQrcodeBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogInvateQrcodeBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        return (DialogInvateQrcodeBinding) bind(bindingComponent, view, R.layout.dialog_invate_qrcode);
    }
}
