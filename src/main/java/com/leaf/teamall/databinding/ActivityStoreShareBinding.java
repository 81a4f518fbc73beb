/*
 * Abstract binding for the store share layout. The constructor receives the poster view and five
 * LinearLayouts that a generated subclass has already looked up. The static inflate and bind
 * methods reach that subclass through ViewDataBinding with R.layout.activity_store_share. The view
 * model slot is written by the subclass's setViewModel and read back by getViewModel.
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

import com.gd.mall.core.view.StorePosterView;
import com.gd.mall.viewmodel.ShareStoreViewModel;
import com.leaf.teamall.R;

/**
 * Binding base for R.layout.activity_store_share: the store poster, the five share buttons and a
 * ShareStoreViewModel.
 */
public abstract class ActivityStoreShareBinding extends ViewDataBinding {
  @NonNull
  public final StorePosterView storePosterView;

  /**
   * The fields are v1, v2, v3, v5 and v6. There is no v4, so code that picks these views by number
   * must skip 4.
   */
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
  protected ShareStoreViewModel mViewModel;

  /**
   * Arguments are assigned in the order passed. The five LinearLayouts share a type, so two
   * swapped arguments would still compile but store the wrong views in these fields.
   */
  protected ActivityStoreShareBinding(Object _bindingComponent, View _root, int _localFieldCount,
      StorePosterView storePosterView, LinearLayout v1, LinearLayout v2,
      LinearLayout v3, LinearLayout v5, LinearLayout v6) {
    super(_bindingComponent, _root, _localFieldCount);
    this.storePosterView = storePosterView;
    this.v1 = v1;
    this.v2 = v2;
    this.v3 = v3;
    this.v5 = v5;
    this.v6 = v6;
  }

  public abstract void setViewModel(@Nullable ShareStoreViewModel viewModel);

  @Nullable
  public ShareStoreViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityStoreShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Overloads without a component argument use DataBindingUtil's default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityStoreShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityStoreShareBinding>inflateInternal(inflater, R.layout.activity_store_share, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityStoreShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityStoreShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching; the caller adds the root where it is needed.
    return ViewDataBinding.<ActivityStoreShareBinding>inflateInternal(inflater, R.layout.activity_store_share, null, false, component);
  }

  public static ActivityStoreShareBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityStoreShareBinding bind(@NonNull View view, @Nullable Object component) {
    // Finds or creates the binding for a view already inflated from this layout. The cast assumes
    // the view came from activity_store_share.
    return (ActivityStoreShareBinding)bind(component, view, R.layout.activity_store_share);
  }
}
