/*
 * Gives typed access to the activity_hybrid_layout layout, whose only referenced view is a
 * FrameLayout named webviewContainer, and declares no data variables. The static inflate and bind
 * overloads all resolve to ViewDataBinding with that layout id, and the shorter ones supply the
 * default component from DataBindingUtil.
 */
package com.leaf.teamall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.leaf.teamall.R;

public abstract class ActivityHybridLayoutBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout webviewContainer;

  protected ActivityHybridLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout webviewContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    // In the concrete subclass this is the layout root itself, so attaching or removing it affects
    // the whole inflated tree.
    this.webviewContainer = webviewContainer;
  }

  @NonNull
  public static ActivityHybridLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHybridLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityHybridLayoutBinding>inflateInternal(inflater, R.layout.activity_hybrid_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityHybridLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHybridLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and attachToRoot false: the returned root is not yet in any hierarchy.
    return ViewDataBinding.<ActivityHybridLayoutBinding>inflateInternal(inflater, R.layout.activity_hybrid_layout, null, false, component);
  }

  public static ActivityHybridLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHybridLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts whatever binding the library returns for this layout id; the view must be that
    // layout's root.
    return (ActivityHybridLayoutBinding)bind(component, view, R.layout.activity_hybrid_layout);
  }
}
