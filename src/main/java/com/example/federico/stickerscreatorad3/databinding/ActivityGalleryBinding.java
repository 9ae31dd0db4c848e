/*
 * Gives typed references to the views of the gallery layout: an image, three image views, a colour
 * seek bar inside its bar layout, and an ad view. inflate creates the layout and passes its root
 * to bind, and bind can also be called directly on a root that is already inflated. bind checks
 * every required child before building the immutable instance, and it names the first missing ID
 * in a NullPointerException.
 */
package com.example.federico.stickerscreatorad3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.federico.stickerscreatorad3.R;
import com.google.android.gms.ads.AdView;
import com.rtugeek.android.colorseekbar.ColorSeekBar;

public final class ActivityGalleryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView, because this ID sits on the root view itself rather than on a child.
   */
  @NonNull
  public final RelativeLayout activityGallery;

  @NonNull
  public final AdView adViewBorder;

  @NonNull
  public final RelativeLayout borderBarColorLayout;

  @NonNull
  public final ColorSeekBar colorSeekBarBorderSticker;

  @NonNull
  public final ImageView imageViewGalleryChoosen;

  @NonNull
  public final ImageView imageViewSolidBorder;

  @NonNull
  public final ImageView imageViewStickerBorderd;

  private ActivityGalleryBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityGallery, @NonNull AdView adViewBorder,
      @NonNull RelativeLayout borderBarColorLayout,
      @NonNull ColorSeekBar colorSeekBarBorderSticker,
      @NonNull ImageView imageViewGalleryChoosen, @NonNull ImageView imageViewSolidBorder,
      @NonNull ImageView imageViewStickerBorderd) {
    this.rootView = rootView;
    this.activityGallery = activityGallery;
    this.adViewBorder = adViewBorder;
    this.borderBarColorLayout = borderBarColorLayout;
    this.colorSeekBarBorderSticker = colorSeekBarBorderSticker;
    this.imageViewGalleryChoosen = imageViewGalleryChoosen;
    this.imageViewSolidBorder = imageViewSolidBorder;
    this.imageViewStickerBorderd = imageViewStickerBorderd;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching, so the root has no layout params from a
   * parent.
   */
  @NonNull
  public static ActivityGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is done by hand after inflating with attachToRoot false; parent must be non-null
   * when attachToParent is true, or addView throws NullPointerException.
   */
  @NonNull
  public static ActivityGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGalleryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast rather than looked up because the root carries this ID; a root that is not a
      // RelativeLayout fails here with ClassCastException.
      RelativeLayout activityGallery = (RelativeLayout) rootView;

      // From here on, id is set before each lookup so that a break leaves it naming the view that
      // was not found; a missing adViewBorder, for instance, stops the checks at the first step.
      id = R.id.adViewBorder;
      AdView adViewBorder = ViewBindings.findChildViewById(rootView, id);
      if (adViewBorder == null) {
        break missingId;
      }

      id = R.id.borderBarColorLayout;
      RelativeLayout borderBarColorLayout = ViewBindings.findChildViewById(rootView, id);
      if (borderBarColorLayout == null) {
        break missingId;
      }

      id = R.id.colorSeekBarBorderSticker;
      ColorSeekBar colorSeekBarBorderSticker = ViewBindings.findChildViewById(rootView, id);
      if (colorSeekBarBorderSticker == null) {
        break missingId;
      }

      id = R.id.imageViewGalleryChoosen;
      ImageView imageViewGalleryChoosen = ViewBindings.findChildViewById(rootView, id);
      if (imageViewGalleryChoosen == null) {
        break missingId;
      }

      id = R.id.imageViewSolidBorder;
      ImageView imageViewSolidBorder = ViewBindings.findChildViewById(rootView, id);
      if (imageViewSolidBorder == null) {
        break missingId;
      }

      id = R.id.imageViewStickerBorderd;
      ImageView imageViewStickerBorderd = ViewBindings.findChildViewById(rootView, id);
      if (imageViewStickerBorderd == null) {
        break missingId;
      }

      return new ActivityGalleryBinding((RelativeLayout) rootView, activityGallery, adViewBorder,
          borderBarColorLayout, colorSeekBarBorderSticker, imageViewGalleryChoosen,
          imageViewSolidBorder, imageViewStickerBorderd);
    }
    // Only a break reaches this point, and by then id holds the failed ID, which is turned into
    // its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
