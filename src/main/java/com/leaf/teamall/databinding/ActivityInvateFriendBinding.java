/*
 * Declares the typed handle for the activity_invate_friend layout, exposing its YCTitleBar and an
 * InvateFriendViewModel variable. The static inflate and bind methods pass this layout's id to
 * ViewDataBinding, with the shorter overloads supplying the default component. A concrete subclass
 * must implement setViewModel, while getViewModel simply returns mViewModel.
 */
package com.leaf.teamall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gd.mall.common.view.YCTitleBar;
import com.gd.mall.viewmodel.InvateFriendViewModel;
import com.leaf.teamall.R;

public abstract class ActivityInvateFriendBinding extends ViewDataBinding {
  @NonNull
  public final YCTitleBar titlebar;

  /**
   * Starts as null; getViewModel returns it as is, so callers must handle null.
   */
  @Bindable
  protected InvateFriendViewModel mViewModel;

  protected ActivityInvateFriendBinding(Object _bindingComponent, View _root,
      int _localFieldCount, YCTitleBar titlebar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titlebar = titlebar;
  }

  public abstract void setViewModel(@Nullable InvateFriendViewModel viewModel);

  @Nullable
  public InvateFriendViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityInvateFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; inflateInternal then inflates activity_invate_friend
    // into root, attaching only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityInvateFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityInvateFriendBinding>inflateInternal(inflater, R.layout.activity_invate_friend, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityInvateFriendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityInvateFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityInvateFriendBinding>inflateInternal(inflater, R.layout.activity_invate_friend, null, false, component);
  }

  public static ActivityInvateFriendBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityInvateFriendBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an activity_invate_friend layout for the cast to hold.
    return (ActivityInvateFriendBinding)bind(component, view, R.layout.activity_invate_friend);
  }
}
