/*
 * Gives typed access to the image view and the title text view of the share_slide2 layout, which
 * has a LinearLayout root. inflate builds the tree and defers to bind. bind finds both children
 * before the private constructor stores them, or throws a NullPointerException with the name of
 * the first missing id.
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

public final class ShareSlide2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView share2TutorialimageView;

  /**
   * The same R.id value is searched by ShareSlide1Binding and ShareSlideBinding, each only within
   * its own view tree.
   */
  @NonNull
  public final TextView slideTitleTextView;

  private ShareSlide2Binding(@NonNull LinearLayout rootView,
      @NonNull ImageView share2TutorialimageView, @NonNull TextView slideTitleTextView) {
    this.rootView = rootView;
    this.share2TutorialimageView = share2TutorialimageView;
    this.slideTitleTextView = slideTitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareSlide2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareSlide2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; false returns the inflated root itself, and
    // attachToParent true requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.share_slide2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareSlide2Binding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    // If the image is missing, id stays R.id.share2TutorialimageView and the title is never
    // searched.
    missingId: {
      id = R.id.share2TutorialimageView;
      ImageView share2TutorialimageView = ViewBindings.findChildViewById(rootView, id);
      if (share2TutorialimageView == null) {
        break missingId;
      }

      id = R.id.slideTitleTextView;
      TextView slideTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (slideTitleTextView == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; any other view type throws ClassCastException
      // here.
      return new ShareSlide2Binding((LinearLayout) rootView, share2TutorialimageView,
          slideTitleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
