/*
 * Wraps the animated_slide2 layout with the same shape as the first slide binding but its own ids:
 * a LinearLayout root, an ImageView and a TextView, all resolved by bind before construction.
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

public final class AnimatedSlide2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView animatedSticker1TutorialimageView2;

  @NonNull
  public final TextView slideAnimatedTitleTextView2;

  private AnimatedSlide2Binding(@NonNull LinearLayout rootView,
      @NonNull ImageView animatedSticker1TutorialimageView2,
      @NonNull TextView slideAnimatedTitleTextView2) {
    this.rootView = rootView;
    this.animatedSticker1TutorialimageView2 = animatedSticker1TutorialimageView2;
    this.slideAnimatedTitleTextView2 = slideAnimatedTitleTextView2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnimatedSlide2Binding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument overload returns a view with no parent; the caller must add getRoot() to
    // a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnimatedSlide2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the result is this layout's root, which bind needs; a true
    // attachToParent with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.animated_slide2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnimatedSlide2Binding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one leaves its id in "id".
    int id;
    // Each failed lookup breaks out of this block to the throw below; reaching the return means
    // both views exist.
    missingId: {
      id = R.id.animatedSticker1TutorialimageView2;
      ImageView animatedSticker1TutorialimageView2 = ViewBindings.findChildViewById(rootView, id);
      if (animatedSticker1TutorialimageView2 == null) {
        break missingId;
      }

      id = R.id.slideAnimatedTitleTextView2;
      TextView slideAnimatedTitleTextView2 = ViewBindings.findChildViewById(rootView, id);
      if (slideAnimatedTitleTextView2 == null) {
        break missingId;
      }

      // Fails with ClassCastException when rootView is not a LinearLayout.
      return new AnimatedSlide2Binding((LinearLayout) rootView, animatedSticker1TutorialimageView2,
          slideAnimatedTitleTextView2);
    }
    // For example, a view holding only animatedSticker1TutorialimageView2 ends here with id set to
    // R.id.slideAnimatedTitleTextView2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
