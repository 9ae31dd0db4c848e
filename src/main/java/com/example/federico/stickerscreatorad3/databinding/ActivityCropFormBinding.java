/*
 * Binds the activity_crop_form layout to typed fields in the same way: inflate builds the tree and
 * bind resolves each required child by ID before the private constructor stores them. It differs
 * in which children it requires, among them relativeCrop and skipCropFormLayout. The root doubles
 * as cropImageLayout1. Any absent child makes bind throw, naming that child's resource.
 */
package com.example.federico.stickerscreatorad3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.federico.stickerscreatorad3.R;
import com.example.federico.stickerscreatorad3.custom_views.CustomBottomMenu;

/**
 * Only bind creates instances, reached directly or through either inflate overload.
 */
public final class ActivityCropFormBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomBottomMenu cropFormBottomMenu;

  /**
   * Found by ID beneath the root; it is a different object from cropImageLayout1, which is the
   * root itself.
   */
  @NonNull
  public final RelativeLayout cropImageLayout;

  /**
   * Same object as rootView, since bind hands the root in for both.
   */
  @NonNull
  public final RelativeLayout cropImageLayout1;

  @NonNull
  public final ConstraintLayout fabsLayoutCrop;

  @NonNull
  public final ImageView nextBordermageViewFormCrop;

  @NonNull
  public final ImageView nextEmojimageViewFormCrop;

  @NonNull
  public final ImageView nextErasemageViewFormCrop;

  @NonNull
  public final RelativeLayout relativeCrop;

  @NonNull
  public final RelativeLayout skipCropFormLayout;

  private ActivityCropFormBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomBottomMenu cropFormBottomMenu, @NonNull RelativeLayout cropImageLayout,
      @NonNull RelativeLayout cropImageLayout1, @NonNull ConstraintLayout fabsLayoutCrop,
      @NonNull ImageView nextBordermageViewFormCrop, @NonNull ImageView nextEmojimageViewFormCrop,
      @NonNull ImageView nextErasemageViewFormCrop, @NonNull RelativeLayout relativeCrop,
      @NonNull RelativeLayout skipCropFormLayout) {
    this.rootView = rootView;
    this.cropFormBottomMenu = cropFormBottomMenu;
    this.cropImageLayout = cropImageLayout;
    this.cropImageLayout1 = cropImageLayout1;
    this.fabsLayoutCrop = fabsLayoutCrop;
    this.nextBordermageViewFormCrop = nextBordermageViewFormCrop;
    this.nextEmojimageViewFormCrop = nextEmojimageViewFormCrop;
    this.nextErasemageViewFormCrop = nextErasemageViewFormCrop;
    this.relativeCrop = relativeCrop;
    this.skipCropFormLayout = skipCropFormLayout;
  }

  /**
   * Gives the outermost RelativeLayout, the view to show or add to a parent.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCropFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflation: no parent, and attachToParent is false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCropFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView afterwards keeps the parent's layout parameters
    // without attaching twice.
    View root = inflater.inflate(R.layout.activity_crop_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCropFormBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the error path after it can read the last ID tried.
    int id;
    // The first null result jumps past the constructor to the exception below.
    missingId: {
      // The bottom menu is checked first, so when it is missing it is reported ahead of any other
      // absent view.
      id = R.id.cropFormBottomMenu;
      CustomBottomMenu cropFormBottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (cropFormBottomMenu == null) {
        break missingId;
      }

      id = R.id.cropImageLayout;
      RelativeLayout cropImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (cropImageLayout == null) {
        break missingId;
      }

      // Cast, not looked up; if the root is some other view type, this throws ClassCastException
      // before the later lookups run.
      RelativeLayout cropImageLayout1 = (RelativeLayout) rootView;

      id = R.id.fabsLayoutCrop;
      ConstraintLayout fabsLayoutCrop = ViewBindings.findChildViewById(rootView, id);
      if (fabsLayoutCrop == null) {
        break missingId;
      }

      id = R.id.nextBordermageViewFormCrop;
      ImageView nextBordermageViewFormCrop = ViewBindings.findChildViewById(rootView, id);
      if (nextBordermageViewFormCrop == null) {
        break missingId;
      }

      id = R.id.nextEmojimageViewFormCrop;
      ImageView nextEmojimageViewFormCrop = ViewBindings.findChildViewById(rootView, id);
      if (nextEmojimageViewFormCrop == null) {
        break missingId;
      }

      id = R.id.nextErasemageViewFormCrop;
      ImageView nextErasemageViewFormCrop = ViewBindings.findChildViewById(rootView, id);
      if (nextErasemageViewFormCrop == null) {
        break missingId;
      }

      id = R.id.relativeCrop;
      RelativeLayout relativeCrop = ViewBindings.findChildViewById(rootView, id);
      if (relativeCrop == null) {
        break missingId;
      }

      id = R.id.skipCropFormLayout;
      RelativeLayout skipCropFormLayout = ViewBindings.findChildViewById(rootView, id);
      if (skipCropFormLayout == null) {
        break missingId;
      }

      // Built only after all eight lookups found their views, so no field of the new binding is
      // null.
      return new ActivityCropFormBinding((RelativeLayout) rootView, cropFormBottomMenu,
          cropImageLayout, cropImageLayout1, fabsLayoutCrop, nextBordermageViewFormCrop,
          nextEmojimageViewFormCrop, nextErasemageViewFormCrop, relativeCrop, skipCropFormLayout);
    }
    // Looks up the resource name for the ID that failed, so the message shows a name rather than a
    // bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
