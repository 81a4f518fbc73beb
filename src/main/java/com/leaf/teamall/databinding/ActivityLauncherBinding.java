/*
 * Abstract binding for the launcher layout. It holds the launcher ImageView and a bindable view
 * model slot. Its static factories inflate the layout, or attach to a view already inflated from
 * it, through ViewDataBinding, which creates the generated subclass. That subclass implements
 * setViewModel.
 */
package com.leaf.teamall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gd.mall.viewmodel.LauncherViewModel;
import com.leaf.teamall.R;

/**
 * Binding for R.layout.activity_launcher. It exposes ivLauncher and a LauncherViewModel.
 */
public abstract class ActivityLauncherBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivLauncher;

  /**
   * Written by the subclass's setViewModel and returned as is by getViewModel.
   */
  @Bindable
  protected LauncherViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks. The ImageView arrives
   * already looked up from the binding slots.
   */
  protected ActivityLauncherBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivLauncher) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivLauncher = ivLauncher;
  }

  public abstract void setViewModel(@Nullable LauncherViewModel viewModel);

  @Nullable
  public LauncherViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityLauncherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Overloads without a component argument fall back to DataBindingUtil's default binding
    // component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLauncherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityLauncherBinding>inflateInternal(inflater, R.layout.activity_launcher, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLauncherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLauncherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the root to a window
    // or container.
    return ViewDataBinding.<ActivityLauncherBinding>inflateInternal(inflater, R.layout.activity_launcher, null, false, component);
  }

  public static ActivityLauncherBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLauncherBinding bind(@NonNull View view, @Nullable Object component) {
    // Finds or creates the binding for a view inflated from activity_launcher. The cast assumes
    // the view came from that layout.
    return (ActivityLauncherBinding)bind(component, view, R.layout.activity_launcher);
  }
}
