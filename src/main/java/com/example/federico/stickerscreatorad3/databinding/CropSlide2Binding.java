/*
 * ViewBinding for crop_slide2 that holds the root LinearLayout, bgTutorialimageView and
 * slideTitleTextView2. inflate creates the view detached and adds it to the parent only when
 * attachToParent is true. bind resolves the image first and then the title. Whichever child is
 * missing first gives the id named in the NullPointerException.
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

public final class CropSlide2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bgTutorialimageView;

  @NonNull
  public final TextView slideTitleTextView2;

  private CropSlide2Binding(@NonNull LinearLayout rootView,
      @NonNull ImageView bgTutorialimageView, @NonNull TextView slideTitleTextView2) {
    this.rootView = rootView;
    this.bgTutorialimageView = bgTutorialimageView;
    this.slideTitleTextView2 = slideTitleTextView2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CropSlide2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CropSlide2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so inflate returns the layout root that bind casts;
    // attaching happens separately.
    View root = inflater.inflate(R.layout.crop_slide2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CropSlide2Binding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so the error names the missing view.
    int id;
    // Lookup order decides the error: with both children missing, the break at the first check
    // leaves id at R.id.bgTutorialimageView, so only that id is reported.
    missingId: {
      id = R.id.bgTutorialimageView;
      ImageView bgTutorialimageView = ViewBindings.findChildViewById(rootView, id);
      if (bgTutorialimageView == null) {
        break missingId;
      }

      id = R.id.slideTitleTextView2;
      TextView slideTitleTextView2 = ViewBindings.findChildViewById(rootView, id);
      if (slideTitleTextView2 == null) {
        break missingId;
      }

      // Reached only when both children are found; the root must be a LinearLayout, otherwise
      // ClassCastException.
      return new CropSlide2Binding((LinearLayout) rootView, bgTutorialimageView,
          slideTitleTextView2);
    }
    // Turns the failing id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
