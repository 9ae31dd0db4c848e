/*
 * Connects the community_stickerpack_modal layout to a CommunityPackModel and an AuthorModel. The
 * static inflate and bind factories create an instance through ViewDataBinding, and the
 * constructor fills the final view fields. setPack and setAuthor hand the models to the subclass,
 * which keeps them in mPack and mAuthor and pushes them into the views. The getters return
 * whatever was last stored, or null before any set. Overloads without a component argument
 * delegate to the component-taking forms, passing DataBindingUtil.getDefaultComponent().
 */
package com.example.federico.stickerscreatorad3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.example.federico.stickerscreatorad3.R;
import com.example.federico.stickerscreatorad3.models.AuthorModel;
import com.example.federico.stickerscreatorad3.models.CommunityPackModel;

public abstract class CommunityStickerpackModalBinding extends ViewDataBinding {
  @NonNull
  public final ImageView closeCommunityStickersPackModalView;

  @NonNull
  public final TextView communityPackIdTextView;

  @NonNull
  public final ConstraintLayout communityTopLayoutLinearLayout;

  @NonNull
  public final CardView downloadPackCommunityButton;

  @NonNull
  public final TextView downloadPackHintTextView;

  /**
   * include5 is a binding for the included author layout rather than a View, so author data has to
   * be forwarded to it separately.
   */
  @NonNull
  public final CommunityAuthorLayoutBinding include5;

  @NonNull
  public final TextView packCommunityPreviewtextView;

  @NonNull
  public final TextView previewCommunityStickersCountTextView;

  @NonNull
  public final TextView reportPackHintTextView;

  @NonNull
  public final RecyclerView stickersCommunityGridView;

  @NonNull
  public final ProgressBar stickersCommunityModalCircularProgress;

  @NonNull
  public final TextView textView39;

  @NonNull
  public final View viewSpacing5;

  @Bindable
  protected CommunityPackModel mPack;

  /**
   * Holds the author last passed to setAuthor; it is read when the author is handed to include5.
   */
  @Bindable
  protected AuthorModel mAuthor;

  /**
   * _localFieldCount tells the base class how many observed slots to track. The view arguments
   * must arrive in exactly this order, because the subclass passes them by array index.
   */
  protected CommunityStickerpackModalBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView closeCommunityStickersPackModalView,
      TextView communityPackIdTextView, ConstraintLayout communityTopLayoutLinearLayout,
      CardView downloadPackCommunityButton, TextView downloadPackHintTextView,
      CommunityAuthorLayoutBinding include5, TextView packCommunityPreviewtextView,
      TextView previewCommunityStickersCountTextView, TextView reportPackHintTextView,
      RecyclerView stickersCommunityGridView, ProgressBar stickersCommunityModalCircularProgress,
      TextView textView39, View viewSpacing5) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeCommunityStickersPackModalView = closeCommunityStickersPackModalView;
    this.communityPackIdTextView = communityPackIdTextView;
    this.communityTopLayoutLinearLayout = communityTopLayoutLinearLayout;
    this.downloadPackCommunityButton = downloadPackCommunityButton;
    this.downloadPackHintTextView = downloadPackHintTextView;
    this.include5 = include5;
    this.packCommunityPreviewtextView = packCommunityPreviewtextView;
    this.previewCommunityStickersCountTextView = previewCommunityStickersCountTextView;
    this.reportPackHintTextView = reportPackHintTextView;
    this.stickersCommunityGridView = stickersCommunityGridView;
    this.stickersCommunityModalCircularProgress = stickersCommunityModalCircularProgress;
    this.textView39 = textView39;
    this.viewSpacing5 = viewSpacing5;
  }

  /**
   * The implementation below stores the model, marks it dirty and schedules a rebind; null is
   * accepted and clears the pack id and name text.
   */
  public abstract void setPack(@Nullable CommunityPackModel Pack);

  @Nullable
  public CommunityPackModel getPack() {
    return mPack;
  }

  /**
   * Same contract as setPack, but the value ends up on include5 rather than on views of this
   * layout.
   */
  public abstract void setAuthor(@Nullable AuthorModel Author);

  @Nullable
  public AuthorModel getAuthor() {
    return mAuthor;
  }

  @NonNull
  public static CommunityStickerpackModalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the inflated view is added to root; otherwise root only supplies
    // layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommunityStickerpackModalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.community_stickerpack_modal and returns the binding
    // registered for that layout, so the cast holds only while the layout maps to this type.
    return ViewDataBinding.<CommunityStickerpackModalBinding>inflateInternal(inflater, R.layout.community_stickerpack_modal, root, attachToRoot, component);
  }

  @NonNull
  public static CommunityStickerpackModalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommunityStickerpackModalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean the view comes back detached, with no layout params from a
    // container.
    return ViewDataBinding.<CommunityStickerpackModalBinding>inflateInternal(inflater, R.layout.community_stickerpack_modal, null, false, component);
  }

  /**
   * Wraps a view that is already inflated; it must come from community_stickerpack_modal.
   */
  public static CommunityStickerpackModalBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CommunityStickerpackModalBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the base class choose the matching concrete binding for the view.
    return (CommunityStickerpackModalBinding)bind(component, view, R.layout.community_stickerpack_modal);
  }
}
