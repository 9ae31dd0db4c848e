/*
 * ViewBinding for crop_slide1 that holds the root LinearLayout, modeTutorialimageView and
 * slideTitleTextView. inflate creates the view detached and adds it to the parent only when
 * attachToParent is true. bind then looks up both children in order. The first child not found
 * ends the lookup, and its id is reported in a NullPointerException.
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

public final class CropSlide1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView modeTutorialimageView;

  @NonNull
  public final TextView slideTitleTextView;

  private CropSlide1Binding(@NonNull LinearLayout rootView,
      @NonNull ImageView modeTutorialimageView, @NonNull TextView slideTitleTextView) {
    this.rootView = rootView;
    this.modeTutorialimageView = modeTutorialimageView;
    this.slideTitleTextView = slideTitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CropSlide1Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CropSlide1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so inflate returns the layout root that bind casts;
    // attaching happens separately.
    View root = inflater.inflate(R.layout.crop_slide1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CropSlide1Binding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so the error names the missing view.
    int id;
    // id is updated before each lookup, so a break reports the view that failed. For example, if
    // the image is found but the title is not, id holds R.id.slideTitleTextView when the block
    // exits.
    missingId: {
      id = R.id.modeTutorialimageView;
      ImageView modeTutorialimageView = ViewBindings.findChildViewById(rootView, id);
      if (modeTutorialimageView == null) {
        break missingId;
      }

      id = R.id.slideTitleTextView;
      TextView slideTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (slideTitleTextView == null) {
        break missingId;
      }

      // Reached only when both views exist; the root must be a LinearLayout for the cast to
      // succeed.
      return new CropSlide1Binding((LinearLayout) rootView, modeTutorialimageView,
          slideTitleTextView);
    }
    // Converts the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
