/*
 * Wraps the animated_slide1 layout and exposes its LinearLayout root, an ImageView and a title
 * TextView. The two inflate overloads differ only in parent handling and both hand the new view to
 * bind; bind can also wrap a view inflated elsewhere, provided both ids exist beneath it.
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

public final class AnimatedSlide1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView animatedSticker1TutorialimageView;

  @NonNull
  public final TextView slideAnimatedTitleTextView;

  /**
   * Private so that only bind, after every lookup succeeded, can build an instance; the fields are
   * final and never reassigned.
   */
  private AnimatedSlide1Binding(@NonNull LinearLayout rootView,
      @NonNull ImageView animatedSticker1TutorialimageView,
      @NonNull TextView slideAnimatedTitleTextView) {
    this.rootView = rootView;
    this.animatedSticker1TutorialimageView = animatedSticker1TutorialimageView;
    this.slideAnimatedTitleTextView = slideAnimatedTitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnimatedSlide1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnimatedSlide1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can use it for layout params; adding the view
    // happens below when attachToParent is true, which throws if parent is null.
    View root = inflater.inflate(R.layout.animated_slide1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnimatedSlide1Binding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one leaves its id in "id".
    int id;
    missingId: {
      id = R.id.animatedSticker1TutorialimageView;
      ImageView animatedSticker1TutorialimageView = ViewBindings.findChildViewById(rootView, id);
      if (animatedSticker1TutorialimageView == null) {
        break missingId;
      }

      id = R.id.slideAnimatedTitleTextView;
      TextView slideAnimatedTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (slideAnimatedTitleTextView == null) {
        break missingId;
      }

      return new AnimatedSlide1Binding((LinearLayout) rootView, animatedSticker1TutorialimageView,
          slideAnimatedTitleTextView);
    }
    // Only the break statements lead here, and id then holds the lookup that returned null, turned
    // into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
