/*
 * Exposes the image view and text view of the erase_guide_slide layout under a ConstraintLayout
 * root. inflate turns the resource into views, and bind checks that both children exist, returning
 * the holder or throwing with the name of the first missing id.
 */
package com.example.federico.stickerscreatorad3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.federico.stickerscreatorad3.R;

public final class EraseGuideSlideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView eraseTutorialImageView;

  @NonNull
  public final TextView eraseTutorialTextView;

  /**
   * Private; reached only from bind, once both views are found.
   */
  private EraseGuideSlideBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView eraseTutorialImageView, @NonNull TextView eraseTutorialTextView) {
    this.rootView = rootView;
    this.eraseTutorialImageView = eraseTutorialImageView;
    this.eraseTutorialTextView = eraseTutorialTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EraseGuideSlideBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the caller is responsible for
    // placing the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EraseGuideSlideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here. Attaching happens below and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.erase_guide_slide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EraseGuideSlideBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.eraseTutorialImageView;
      ImageView eraseTutorialImageView = ViewBindings.findChildViewById(rootView, id);
      if (eraseTutorialImageView == null) {
        break missingId;
      }

      // Searched only after the image view is found; if both are missing, the exception names
      // eraseTutorialImageView.
      id = R.id.eraseTutorialTextView;
      TextView eraseTutorialTextView = ViewBindings.findChildViewById(rootView, id);
      if (eraseTutorialTextView == null) {
        break missingId;
      }

      return new EraseGuideSlideBinding((ConstraintLayout) rootView, eraseTutorialImageView,
          eraseTutorialTextView);
    }
    // getResourceName turns the failing id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
