/*
 * Resolves layout resource ids to binding instances through two lookups. INTERNAL_LAYOUT_ID_LOOKUP
 * turns an R.layout id into a small local constant, and the switch in getDataBinder checks the
 * root view's tag against the one expected for that layout before it builds the binding.
 * getLayoutId works the other way, from a tag string to a layout id, and convertBrIdToString names
 * binding variable ids. Ids and tags not in these tables give null or 0, which leaves them to
 * other mappers such as those returned by collectDependencies.
 */
package com.leaf.teamall;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.leaf.teamall.databinding.ActivityGoodsShareBindingImpl;
import com.leaf.teamall.databinding.ActivityHybridLayoutBindingImpl;
import com.leaf.teamall.databinding.ActivityInvateFriendBindingImpl;
import com.leaf.teamall.databinding.ActivityLauncherBindingImpl;
import com.leaf.teamall.databinding.ActivityStoreShareBindingImpl;
import com.leaf.teamall.databinding.DialogInvateQrcodeBindingImpl;
import com.leaf.teamall.databinding.FragmentHybridLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps the app's layout resource ids to their binding classes; core's mapper and the adapters'
 * mapper come in as dependencies.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local keys start at 1 because SparseIntArray.get returns 0 for a missing id, so 0 can mean
   * "not one of these layouts".
   */
  private static final int LAYOUT_ACTIVITYGOODSSHARE = 1;

  private static final int LAYOUT_ACTIVITYHYBRIDLAYOUT = 2;

  private static final int LAYOUT_ACTIVITYINVATEFRIEND = 3;

  private static final int LAYOUT_ACTIVITYLAUNCHER = 4;

  private static final int LAYOUT_ACTIVITYSTORESHARE = 5;

  private static final int LAYOUT_DIALOGINVATEQRCODE = 6;

  private static final int LAYOUT_FRAGMENTHYBRIDLAYOUT = 7;

  /**
   * A capacity of 7 matches the seven layouts put below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(7);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_goods_share, LAYOUT_ACTIVITYGOODSSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_hybrid_layout, LAYOUT_ACTIVITYHYBRIDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_invate_friend, LAYOUT_ACTIVITYINVATEFRIEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_launcher, LAYOUT_ACTIVITYLAUNCHER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_store_share, LAYOUT_ACTIVITYSTORESHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_invate_qrcode, LAYOUT_DIALOGINVATEQRCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_hybrid_layout, LAYOUT_FRAGMENTHYBRIDLAYOUT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown id gives 0 and falls through to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // An untagged root is rejected before the switch, whatever the layout.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYGOODSSHARE: {
          // The tag names the layout and its variant. Only "_0" is accepted here, and any other
          // tag throws below.
          if("layout/activity_goods_share_0".equals(tag)) {
            return new ActivityGoodsShareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_goods_share is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHYBRIDLAYOUT: {
          if("layout/activity_hybrid_layout_0".equals(tag)) {
            return new ActivityHybridLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_hybrid_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYINVATEFRIEND: {
          if("layout/activity_invate_friend_0".equals(tag)) {
            return new ActivityInvateFriendBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_invate_friend is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLAUNCHER: {
          if("layout/activity_launcher_0".equals(tag)) {
            return new ActivityLauncherBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_launcher is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSTORESHARE: {
          if("layout/activity_store_share_0".equals(tag)) {
            return new ActivityStoreShareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_store_share is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGINVATEQRCODE: {
          if("layout/dialog_invate_qrcode_0".equals(tag)) {
            return new DialogInvateQrcodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_invate_qrcode is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHYBRIDLAYOUT: {
          if("layout/fragment_hybrid_layout_0".equals(tag)) {
            return new FragmentHybridLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_hybrid_layout is invalid. Received: " + tag);
        }
      }
    }
    // Also reached for every layout outside this table.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array of root views gives null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // After the tag check, even a known id ends at null, because this method has no switch over
    // the layouts.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the "no layout" value.
    if (tag == null) {
      return 0;
    }
    // "layout/activity_launcher_0" gives R.layout.activity_launcher; an unknown tag gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Gives null for any id other than 0 and 1.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The base adapters' mapper from the binding library and the core module's mapper; the
    // capacity of 2 matches.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.gd.mall.core.DataBinderMapperImpl());
    return result;
  }

  /**
   * A nested holder, so the array is built only on the first convertBrIdToString call.
   */
  private static class InnerBrLookup {
    /**
     * Index 0, "_all", stands for every variable, and 1 is the viewModel variable.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
    }
  }

  /**
   * A nested holder, so the map is built only on the first getLayoutId call with a non-null tag.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(7);

    static {
      // The same seven layouts as INTERNAL_LAYOUT_ID_LOOKUP, keyed by tag instead of id. Both
      // tables and the switch must change together when a layout is added.
      sKeys.put("layout/activity_goods_share_0", com.leaf.teamall.R.layout.activity_goods_share);
      sKeys.put("layout/activity_hybrid_layout_0", com.leaf.teamall.R.layout.activity_hybrid_layout);
      sKeys.put("layout/activity_invate_friend_0", com.leaf.teamall.R.layout.activity_invate_friend);
      sKeys.put("layout/activity_launcher_0", com.leaf.teamall.R.layout.activity_launcher);
      sKeys.put("layout/activity_store_share_0", com.leaf.teamall.R.layout.activity_store_share);
      sKeys.put("layout/dialog_invate_qrcode_0", com.leaf.teamall.R.layout.dialog_invate_qrcode);
      sKeys.put("layout/fragment_hybrid_layout_0", com.leaf.teamall.R.layout.fragment_hybrid_layout);
    }
  }
}
