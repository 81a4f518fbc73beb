/*
 * Typed binding for the layout_goods_poster layout that exposes its one GoodsPosterView as a final
 * field. Every inflate overload ends in ViewDataBinding.inflateInternal with that layout id.
 * Omitted arguments are filled in as the default binding component, a null parent and
 * attach-to-root false. bind wraps a view that was already inflated, and a subclass builds the
 * instance and passes the poster view in.
 */
package com.gd.mall.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gd.mall.core.R;
import com.gd.mall.core.view.GoodsPosterView;

public abstract class LayoutGoodsPosterBinding extends ViewDataBinding {
  @NonNull
  public final GoodsPosterView goodsPoster;

  /**
   * Subclasses pass in the poster view already found in the inflated layout; it is stored once and
   * never reassigned.
   */
  protected LayoutGoodsPosterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      GoodsPosterView goodsPoster) {
    super(_bindingComponent, _root, _localFieldCount);
    this.goodsPoster = goodsPoster;
  }

  @NonNull
  public static LayoutGoodsPosterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component from DataBindingUtil, which stays null unless the
    // app has set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.layout_goods_poster, root, attachToRoot, bindingComponent)
   */
  @NonNull
  @Deprecated
  public static LayoutGoodsPosterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<LayoutGoodsPosterBinding>inflateInternal(inflater, R.layout.layout_goods_poster, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static LayoutGoodsPosterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.layout_goods_poster, null, false, component)
   */
  @NonNull
  @Deprecated
  public static LayoutGoodsPosterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent, so the root gets no parent layout params and is never attached.
    return ViewDataBinding.<LayoutGoodsPosterBinding>inflateInternal(inflater, R.layout.layout_goods_poster, null, false, bindingComponent);
  }

  public static LayoutGoodsPosterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static LayoutGoodsPosterBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Passes the layout id so the base class can match the view against layout_goods_poster before
    // the result is cast to this type.
    return (LayoutGoodsPosterBinding)bind(bindingComponent, view, R.layout.layout_goods_poster);
  }
}
