/*
 * Holds typed references to the views of the activity_cloud layout, so callers reach them without
 * repeated id lookups. inflate inflates the layout and passes the root to bind, and bind can also
 * be used on a root that is already inflated. bind looks up each required child by id in
 * declaration order. It then builds the instance only when all of them exist, otherwise it throws
 * naming the first id not found. Unlike the other views, the root is never searched for; it is
 * cast directly when the instance is built.
 */
package com.example.federico.stickerscreatorad3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.example.federico.stickerscreatorad3.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

public final class ActivityCloudBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot. It is set from the argument to bind, not from a
   * lookup.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AdView adViewCloud;

  @NonNull
  public final ImageView cloudBingImagePreview;

  @NonNull
  public final SimpleDraweeView cloudImagePreview;

  @NonNull
  public final TextView doneCloudImagePreviewButton;

  /**
   * This is a child found by id, distinct from the root, even though both are ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout frameLayout2;

  @NonNull
  public final LinearLayout previewCloudImageBarrierLayout;

  @NonNull
  public final TextView previewCloudImageCancelButton;

  @NonNull
  public final ProgressBar previewCloudImageLoading;

  @NonNull
  public final TextView textView19CloudImage;

  @NonNull
  public final TabLayout trendingTabLayout;

  @NonNull
  public final ViewPager trendingViewPager;

  /**
   * Only bind calls this constructor, and only after every argument has passed its null check.
   */
  private ActivityCloudBinding(@NonNull ConstraintLayout rootView, @NonNull AdView adViewCloud,
      @NonNull ImageView cloudBingImagePreview, @NonNull SimpleDraweeView cloudImagePreview,
      @NonNull TextView doneCloudImagePreviewButton, @NonNull ConstraintLayout frameLayout2,
      @NonNull LinearLayout previewCloudImageBarrierLayout,
      @NonNull TextView previewCloudImageCancelButton, @NonNull ProgressBar previewCloudImageLoading,
      @NonNull TextView textView19CloudImage, @NonNull TabLayout trendingTabLayout,
      @NonNull ViewPager trendingViewPager) {
    this.rootView = rootView;
    this.adViewCloud = adViewCloud;
    this.cloudBingImagePreview = cloudBingImagePreview;
    this.cloudImagePreview = cloudImagePreview;
    this.doneCloudImagePreviewButton = doneCloudImagePreviewButton;
    this.frameLayout2 = frameLayout2;
    this.previewCloudImageBarrierLayout = previewCloudImageBarrierLayout;
    this.previewCloudImageCancelButton = previewCloudImageCancelButton;
    this.previewCloudImageLoading = previewCloudImageLoading;
    this.textView19CloudImage = textView19CloudImage;
    this.trendingTabLayout = trendingTabLayout;
    this.trendingViewPager = trendingViewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCloudBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root has no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCloudBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater only for layout params; attaching waits for the check
    // below. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_cloud, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCloudBinding bind(@NonNull View rootView) {
    int id;
    // A null result at any step breaks out of this block with id left at the failed view's id. The
    // first missing view in this order is the one reported, for example adViewCloud before
    // trendingViewPager if both are absent.
    missingId: {
      id = R.id.adViewCloud;
      // findChildViewById searches the descendants of rootView. A view that exists with another
      // class throws ClassCastException at the cast instead of reaching the missing-id path.
      AdView adViewCloud = (AdView) ViewBindings.findChildViewById(rootView, id);
      if (adViewCloud == null) {
        break missingId;
      }

      id = R.id.cloudBingImagePreview;
      ImageView cloudBingImagePreview = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (cloudBingImagePreview == null) {
        break missingId;
      }

      id = R.id.cloudImagePreview;
      SimpleDraweeView cloudImagePreview = (SimpleDraweeView) ViewBindings.findChildViewById(rootView, id);
      if (cloudImagePreview == null) {
        break missingId;
      }

      id = R.id.doneCloudImagePreviewButton;
      TextView doneCloudImagePreviewButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (doneCloudImagePreviewButton == null) {
        break missingId;
      }

      id = R.id.frameLayout2;
      ConstraintLayout frameLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameLayout2 == null) {
        break missingId;
      }

      id = R.id.previewCloudImageBarrierLayout;
      LinearLayout previewCloudImageBarrierLayout =
          (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (previewCloudImageBarrierLayout == null) {
        break missingId;
      }

      id = R.id.previewCloudImageCancelButton;
      TextView previewCloudImageCancelButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (previewCloudImageCancelButton == null) {
        break missingId;
      }

      id = R.id.previewCloudImageLoading;
      ProgressBar previewCloudImageLoading = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (previewCloudImageLoading == null) {
        break missingId;
      }

      id = R.id.textView19CloudImage;
      TextView textView19CloudImage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView19CloudImage == null) {
        break missingId;
      }

      id = R.id.trendingTabLayout;
      TabLayout trendingTabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (trendingTabLayout == null) {
        break missingId;
      }

      id = R.id.trendingViewPager;
      ViewPager trendingViewPager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
      if (trendingViewPager == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds, so a root that is not a
      // ConstraintLayout throws ClassCastException here, and only when all children were found.
      return new ActivityCloudBinding((ConstraintLayout) rootView, adViewCloud, cloudBingImagePreview,
          cloudImagePreview, doneCloudImagePreviewButton, frameLayout2,
          previewCloudImageBarrierLayout, previewCloudImageCancelButton, previewCloudImageLoading,
          textView19CloudImage, trendingTabLayout, trendingViewPager);
    }
    // getResourceName converts the remembered numeric id into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
