/*
 * Declares the typed handle for the goods-share screen's layout: it holds direct references to a
 * GoodsPosterView and five LinearLayouts from activity_goods_share, plus the bound
 * ShareGoodsViewModel. Callers get an instance through the static inflate or bind methods, each of
 * which passes this layout's id to ViewDataBinding. They then hand it a view model through
 * setViewModel, which a concrete subclass implements.
 */
package com.leaf.teamall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gd.mall.core.view.GoodsPosterView;
import com.gd.mall.viewmodel.ShareGoodsViewModel;
import com.leaf.teamall.R;

public abstract class ActivityGoodsShareBinding extends ViewDataBinding {
  @NonNull
  public final GoodsPosterView goodsPosterView;

  @NonNull
  public final LinearLayout v1;

  @NonNull
  public final LinearLayout v2;

  @NonNull
  public final LinearLayout v3;

  @NonNull
  public final LinearLayout v5;

  @NonNull
  public final LinearLayout v6;

  @Bindable
  protected ShareGoodsViewModel mViewModel;

  protected ActivityGoodsShareBinding(Object _bindingComponent, View _root, int _localFieldCount,
      GoodsPosterView goodsPosterView, LinearLayout v1, LinearLayout v2,
      LinearLayout v3, LinearLayout v5, LinearLayout v6) {
    super(_bindingComponent, _root, _localFieldCount);
    this.goodsPosterView = goodsPosterView;
    this.v1 = v1;
    this.v2 = v2;
    this.v3 = v3;
    this.v5 = v5;
    this.v6 = v6;
  }

  /**
   * ActivityGoodsShareBindingImpl implements this by storing the model in mViewModel, flagging it
   * dirty and requesting a rebind so the click listeners are reattached.
   */
  public abstract void setViewModel(@Nullable ShareGoodsViewModel viewModel);

  @Nullable
  public ShareGoodsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityGoodsShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component, so this overload behaves like the four-argument one
    // with getDefaultComponent() passed in.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGoodsShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityGoodsShareBinding>inflateInternal(inflater, R.layout.activity_goods_share, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityGoodsShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGoodsShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // itself.
    return ViewDataBinding.<ActivityGoodsShareBinding>inflateInternal(inflater, R.layout.activity_goods_share, null, false, component);
  }

  public static ActivityGoodsShareBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityGoodsShareBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an activity_goods_share layout; the cast assumes the binding
    // found or created for it is of this type.
    return (ActivityGoodsShareBinding)bind(component, view, R.layout.activity_goods_share);
  }
}
