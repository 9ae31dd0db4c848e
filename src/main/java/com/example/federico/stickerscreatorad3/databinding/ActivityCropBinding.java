/*
 * Wraps the activity_crop layout in typed view references so callers need no findViewById calls of
 * their own. Either inflate overload builds the view tree and passes it to bind. bind looks up
 * every required child by resource ID and hands them all to the private constructor in one call. A
 * missing child stops construction with an exception naming that ID, so a binding that gets built
 * holds no null view fields.
 */
package com.example.federico.stickerscreatorad3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.federico.stickerscreatorad3.R;
import com.example.federico.stickerscreatorad3.custom_views.CustomBottomMenu;

/**
 * The constructor is private, so instances come only from bind, whether called directly or through
 * inflate.
 */
public final class ActivityCropBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and reached through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout cropImageLayout;

  /**
   * Holds the same object as rootView, because bind passes the root for both arguments.
   */
  @NonNull
  public final RelativeLayout cropImageLayout1;

  @NonNull
  public final LinearLayout cropProgressLayout;

  @NonNull
  public final FrameLayout eraseWidthFrameLayoutCrop;

  @NonNull
  public final ConstraintLayout fabsLayoutCrop;

  @NonNull
  public final ProgressBar loadingCropProgressBar;

  @NonNull
  public final ImageView nextBordermageView;

  @NonNull
  public final ImageView nextEmojimageView;

  @NonNull
  public final ImageView nextErasemageView;

  @NonNull
  public final RelativeLayout skipLayout;

  @NonNull
  public final CustomBottomMenu smartCropBottomMenu;

  /**
   * Stores the views exactly as bind found them, with no checks of its own, since bind has already
   * rejected nulls.
   */
  private ActivityCropBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout cropImageLayout, @NonNull RelativeLayout cropImageLayout1,
      @NonNull LinearLayout cropProgressLayout, @NonNull FrameLayout eraseWidthFrameLayoutCrop,
      @NonNull ConstraintLayout fabsLayoutCrop, @NonNull ProgressBar loadingCropProgressBar,
      @NonNull ImageView nextBordermageView, @NonNull ImageView nextEmojimageView,
      @NonNull ImageView nextErasemageView, @NonNull RelativeLayout skipLayout,
      @NonNull CustomBottomMenu smartCropBottomMenu) {
    this.rootView = rootView;
    this.cropImageLayout = cropImageLayout;
    this.cropImageLayout1 = cropImageLayout1;
    this.cropProgressLayout = cropProgressLayout;
    this.eraseWidthFrameLayoutCrop = eraseWidthFrameLayoutCrop;
    this.fabsLayoutCrop = fabsLayoutCrop;
    this.loadingCropProgressBar = loadingCropProgressBar;
    this.nextBordermageView = nextBordermageView;
    this.nextEmojimageView = nextEmojimageView;
    this.nextErasemageView = nextErasemageView;
    this.skipLayout = skipLayout;
    this.smartCropBottomMenu = smartCropBottomMenu;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the result is detached and the XML root's layout parameters are
   * not generated.
   */
  @NonNull
  public static ActivityCropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. The parent is still passed so layout parameters
    // suited to it are created, and attaching happens separately through addView.
    View root = inflater.inflate(R.layout.activity_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both overloads end here, so bind's missing-view check covers inflated layouts too.
    return bind(root);
  }

  @NonNull
  public static ActivityCropBinding bind(@NonNull View rootView) {
    // Each lookup assigns id before searching, so on failure it still holds the ID of the view
    // that was not found.
    int id;
    // A null lookup breaks out of this labeled block to the error path below and skips the
    // constructor call.
    missingId: {
      id = R.id.cropImageLayout;
      RelativeLayout cropImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (cropImageLayout == null) {
        break missingId;
      }

      // The root itself serves as cropImageLayout1, with no lookup. A root that is not a
      // RelativeLayout fails here with a ClassCastException, not with the missing-view error.
      RelativeLayout cropImageLayout1 = (RelativeLayout) rootView;

      // Lookups run in a fixed order, so only the first absent view is reported. For example, with
      // both cropProgressLayout and skipLayout gone, the message names cropProgressLayout.
      id = R.id.cropProgressLayout;
      LinearLayout cropProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (cropProgressLayout == null) {
        break missingId;
      }

      id = R.id.eraseWidthFrameLayoutCrop;
      FrameLayout eraseWidthFrameLayoutCrop = ViewBindings.findChildViewById(rootView, id);
      if (eraseWidthFrameLayoutCrop == null) {
        break missingId;
      }

      id = R.id.fabsLayoutCrop;
      ConstraintLayout fabsLayoutCrop = ViewBindings.findChildViewById(rootView, id);
      if (fabsLayoutCrop == null) {
        break missingId;
      }

      id = R.id.loadingCropProgressBar;
      ProgressBar loadingCropProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingCropProgressBar == null) {
        break missingId;
      }

      id = R.id.nextBordermageView;
      ImageView nextBordermageView = ViewBindings.findChildViewById(rootView, id);
      if (nextBordermageView == null) {
        break missingId;
      }

      id = R.id.nextEmojimageView;
      ImageView nextEmojimageView = ViewBindings.findChildViewById(rootView, id);
      if (nextEmojimageView == null) {
        break missingId;
      }

      id = R.id.nextErasemageView;
      ImageView nextErasemageView = ViewBindings.findChildViewById(rootView, id);
      if (nextErasemageView == null) {
        break missingId;
      }

      id = R.id.skipLayout;
      RelativeLayout skipLayout = ViewBindings.findChildViewById(rootView, id);
      if (skipLayout == null) {
        break missingId;
      }

      id = R.id.smartCropBottomMenu;
      CustomBottomMenu smartCropBottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (smartCropBottomMenu == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view.
      return new ActivityCropBinding((RelativeLayout) rootView, cropImageLayout, cropImageLayout1,
          cropProgressLayout, eraseWidthFrameLayoutCrop, fabsLayoutCrop, loadingCropProgressBar,
          nextBordermageView, nextEmojimageView, nextErasemageView, skipLayout, smartCropBottomMenu
          );
    }
    // Turns the numeric ID into its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
