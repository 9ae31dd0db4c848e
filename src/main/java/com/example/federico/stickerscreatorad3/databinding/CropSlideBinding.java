/*
 * ViewBinding for crop_slide that holds the root LinearLayout, fgTutorialimageView and
 * slideTitleTextView. inflate creates the view detached and adds it to the parent only when
 * attachToParent is true. bind looks up both children in order. The first child not found stops
 * the lookup, and its id is named in a NullPointerException.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.federico.stickerscreatorad3.R;

public final class CropSlideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView fgTutorialimageView;

  @NonNull
  public final TextView slideTitleTextView;

  private CropSlideBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView fgTutorialimageView, @NonNull TextView slideTitleTextView) {
    this.rootView = rootView;
    this.fgTutorialimageView = fgTutorialimageView;
    this.slideTitleTextView = slideTitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CropSlideBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CropSlideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so inflate returns the layout root that bind casts;
    // attaching happens separately.
    View root = inflater.inflate(R.layout.crop_slide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CropSlideBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so the error names the missing view.
    int id;
    // id tracks the lookup in progress. For example, if fgTutorialimageView is missing, the break
    // happens with id still R.id.fgTutorialimageView, and the title is never looked up.
    missingId: {
      id = R.id.fgTutorialimageView;
      ImageView fgTutorialimageView = ViewBindings.findChildViewById(rootView, id);
      if (fgTutorialimageView == null) {
        break missingId;
      }

      id = R.id.slideTitleTextView;
      TextView slideTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (slideTitleTextView == null) {
        break missingId;
      }

      // Reached only when both children exist; the cast needs the root to be a LinearLayout.
      return new CropSlideBinding((LinearLayout) rootView, fgTutorialimageView, slideTitleTextView);
    }
    // Resolves the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
