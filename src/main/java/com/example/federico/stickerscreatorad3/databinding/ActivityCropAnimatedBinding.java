/*
 * Wraps the activity_crop_animated layout, exposing only its ConstraintLayout root with no child
 * views. inflate inflates the layout and hands the root to bind, which just checks it for null and
 * casts it.
 */
package com.example.federico.stickerscreatorad3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.federico.stickerscreatorad3.R;

public final class ActivityCropAnimatedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityCropAnimatedBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCropAnimatedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCropAnimatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment happens separately below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_crop_animated, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCropAnimatedBinding bind(@NonNull View rootView) {
    // No child lookups run, so this explicit check is the only guard before the cast. A null root
    // throws with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ConstraintLayout throws ClassCastException here.
    return new ActivityCropAnimatedBinding((ConstraintLayout) rootView);
  }
}
