/*
 * Maps five layout resources to their generated binding classes and converts between layout ids,
 * layout tags and bindable property names. getDataBinder turns a layout resource id into a small
 * private constant through INTERNAL_LAYOUT_ID_LOOKUP, checks that the root view's tag is the
 * expected "layout/<name>_0" string, and then builds the matching binding. Layouts not registered
 * here give null. getLayoutId goes from tag back to resource id, and convertBrIdToString turns a
 * BR id into its property name. The two nested lookup tables are filled in static initializers,
 * which run the first time each holder class is used.
 */
package com.example.federico.stickerscreatorad3;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.example.federico.stickerscreatorad3.databinding.CommunityAuthorLayoutBindingImpl;
import com.example.federico.stickerscreatorad3.databinding.CommunityPackItemBindingImpl;
import com.example.federico.stickerscreatorad3.databinding.CommunityPackPreviewImageviewBindingImpl;
import com.example.federico.stickerscreatorad3.databinding.CommunityStickerpackModalBindingImpl;
import com.example.federico.stickerscreatorad3.databinding.RequestConsetOrProDialogBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_COMMUNITYAUTHORLAYOUT = 1;

  private static final int LAYOUT_COMMUNITYPACKITEM = 2;

  private static final int LAYOUT_COMMUNITYPACKPREVIEWIMAGEVIEW = 3;

  private static final int LAYOUT_COMMUNITYSTICKERPACKMODAL = 4;

  private static final int LAYOUT_REQUESTCONSETORPRODIALOG = 5;

  /**
   * SparseIntArray.get returns 0 for a missing key, so the private constants start at 1 and 0
   * means the layout is not handled here.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    // Keys are layout resource ids; values are the constants that getDataBinder switches on.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.community_author_layout, LAYOUT_COMMUNITYAUTHORLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.community_pack_item, LAYOUT_COMMUNITYPACKITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.community_pack_preview_imageview, LAYOUT_COMMUNITYPACKPREVIEWIMAGEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.community_stickerpack_modal, LAYOUT_COMMUNITYSTICKERPACKMODAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.request_conset_or_pro_dialog, LAYOUT_REQUESTCONSETORPRODIALOG);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unregistered layout id gives 0, skips the whole block and ends in null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A registered layout with no tag on its root view throws instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_COMMUNITYAUTHORLAYOUT: {
          // The string literal's equals is used, so a non-String tag or another layout's tag fails
          // the match and throws below rather than building the wrong binding class.
          if ("layout/community_author_layout_0".equals(tag)) {
            return new CommunityAuthorLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for community_author_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMUNITYPACKITEM: {
          if ("layout/community_pack_item_0".equals(tag)) {
            return new CommunityPackItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for community_pack_item is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMUNITYPACKPREVIEWIMAGEVIEW: {
          if ("layout/community_pack_preview_imageview_0".equals(tag)) {
            return new CommunityPackPreviewImageviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for community_pack_preview_imageview is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMUNITYSTICKERPACKMODAL: {
          if ("layout/community_stickerpack_modal_0".equals(tag)) {
            return new CommunityStickerpackModalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for community_stickerpack_modal is invalid. Received: " + tag);
        }
        case  LAYOUT_REQUESTCONSETORPRODIALOG: {
          if ("layout/request_conset_or_pro_dialog_0".equals(tag)) {
            return new RequestConsetOrProDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for request_conset_or_pro_dialog is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for unknown ids; every constant put in the lookup has its own case, so the
    // switch never falls out without a result.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Guards the views[0] read below.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Known ids still return null after the tag check, because no case here builds a binding from
    // several root views.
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
    // Null and unrecognised tags both give 0.
    if (tag == null) {
      return 0;
    }
    // For example, "layout/community_pack_item_0" gives R.layout.community_pack_item; the null
    // check comes before unboxing.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids outside 0 to 5 give null, because SparseArray.get returns null for a missing key.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity is 1 because exactly one dependency, the base adapters mapper, is added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Same ids as the BR constants, with 0 for "_all".
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(6);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "author");
      sKeys.put(2, "fullSize");
      sKeys.put(3, "pack");
      sKeys.put(4, "packModel");
      sKeys.put(5, "previewImageIndex");
    }
  }

  /**
   * Reverse of INTERNAL_LAYOUT_ID_LOOKUP keyed by root tag; read only by getLayoutId.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put("layout/community_author_layout_0", R.layout.community_author_layout);
      sKeys.put("layout/community_pack_item_0", R.layout.community_pack_item);
      sKeys.put("layout/community_pack_preview_imageview_0", R.layout.community_pack_preview_imageview);
      sKeys.put("layout/community_stickerpack_modal_0", R.layout.community_stickerpack_modal);
      sKeys.put("layout/request_conset_or_pro_dialog_0", R.layout.request_conset_or_pro_dialog);
    }
  }
}
