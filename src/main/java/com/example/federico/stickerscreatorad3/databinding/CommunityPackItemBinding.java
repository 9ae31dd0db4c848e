/*
 * Defines the typed binding for one community pack list item, which holds the item's card, its
 * name and sticker-count text, its animated and static badges, a load-more view and three nested
 * preview bindings. Each view is stored in a public final field, and the pack model sits in a
 * bindable field that a concrete subclass must fill through setPackModel. The static inflate and
 * bind methods create views from R.layout.community_pack_item or wrap an existing view tree, and
 * then cast the result to this type.
 */
package com.example.federico.stickerscreatorad3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.federico.stickerscreatorad3.R;
import com.example.federico.stickerscreatorad3.custom_views.TapAndLoadingView;
import com.example.federico.stickerscreatorad3.models.CommunityPackModel;

public abstract class CommunityPackItemBinding extends ViewDataBinding {
  @NonNull
  public final CardView communityPackItemCardView;

  @NonNull
  public final ImageView imageView8;

  @NonNull
  public final ImageView imageView8a;

  /**
   * A binding object for a preview layout included in this item, not a plain view; include3 and
   * include4 are the same kind.
   */
  @NonNull
  public final CommunityPackPreviewImageviewBinding include2;

  @NonNull
  public final CommunityPackPreviewImageviewBinding include3;

  @NonNull
  public final CommunityPackPreviewImageviewBinding include4;

  /**
   * The load-more view is part of every item's layout, so each row carries one whether or not it
   * is shown.
   */
  @NonNull
  public final TapAndLoadingView loadMorePacksView;

  @NonNull
  public final LinearLayout stickerCommunityIsAnimated;

  @NonNull
  public final LinearLayout stickerCommunityIsStatic;

  @NonNull
  public final TextView stickerCommunityPackNametextView;

  @NonNull
  public final TextView stickersCountTextView;

  @NonNull
  public final TextView textView25;

  @NonNull
  public final TextView textView25a;

  @NonNull
  public final View viewSpacing4;

  /**
   * The pack shown by this item, or null until setPackModel is first called.
   */
  @Bindable
  protected CommunityPackModel mPackModel;

  /**
   * Stores the views and nested bindings exactly as given; _localFieldCount tells the base class
   * how many observables a subclass may watch.
   */
  protected CommunityPackItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView communityPackItemCardView, ImageView imageView8, ImageView imageView8a,
      CommunityPackPreviewImageviewBinding include2, CommunityPackPreviewImageviewBinding include3,
      CommunityPackPreviewImageviewBinding include4, TapAndLoadingView loadMorePacksView,
      LinearLayout stickerCommunityIsAnimated, LinearLayout stickerCommunityIsStatic,
      TextView stickerCommunityPackNametextView, TextView stickersCountTextView, TextView textView25,
      TextView textView25a, View viewSpacing4) {
    super(_bindingComponent, _root, _localFieldCount);
    this.communityPackItemCardView = communityPackItemCardView;
    this.imageView8 = imageView8;
    this.imageView8a = imageView8a;
    this.include2 = include2;
    this.include3 = include3;
    this.include4 = include4;
    this.loadMorePacksView = loadMorePacksView;
    this.stickerCommunityIsAnimated = stickerCommunityIsAnimated;
    this.stickerCommunityIsStatic = stickerCommunityIsStatic;
    this.stickerCommunityPackNametextView = stickerCommunityPackNametextView;
    this.stickersCountTextView = stickersCountTextView;
    this.textView25 = textView25;
    this.textView25a = textView25a;
    this.viewSpacing4 = viewSpacing4;
  }

  /**
   * A subclass must store the model in mPackModel and schedule a rebind so that the views show the
   * new pack.
   */
  public abstract void setPackModel(@Nullable CommunityPackModel packModel);

  @Nullable
  public CommunityPackModel getPackModel() {
    return mPackModel;
  }

  @NonNull
  public static CommunityPackItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default binding component and then defers to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static CommunityPackItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the new item is not
    // attached to it.
    return ViewDataBinding.<CommunityPackItemBinding>inflateInternal(inflater, R.layout.community_pack_item, root, attachToRoot, component);
  }

  @NonNull
  public static CommunityPackItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, which suits callers that attach the item themselves.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static CommunityPackItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false gives a detached item view tree.
    return ViewDataBinding.<CommunityPackItemBinding>inflateInternal(inflater, R.layout.community_pack_item, null, false, component);
  }

  @NonNull
  public static CommunityPackItemBinding bind(@NonNull View view) {
    // The view must be the root of a community_pack_item tree; it is bound with the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static CommunityPackItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds the view against R.layout.community_pack_item and casts the result to this type.
    return (CommunityPackItemBinding)bind(component, view, R.layout.community_pack_item);
  }
}
