/*
 * Binds the share_slide layout, which has a LinearLayout root, to one image view and one title
 * text view. The inflate overloads produce the view tree and pass it to bind. bind finds both
 * children and only then calls the private constructor; otherwise it throws a NullPointerException
 * with the resource name of the first id not found.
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

public final class ShareSlideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView shareTutorialimageView;

  /**
   * Same id as the titles of the other share slides; the lookup here only sees this layout's tree.
   */
  @NonNull
  public final TextView slideTitleTextView;

  private ShareSlideBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView shareTutorialimageView, @NonNull TextView slideTitleTextView) {
    this.rootView = rootView;
    this.shareTutorialimageView = shareTutorialimageView;
    this.slideTitleTextView = slideTitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareSlideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareSlideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout's own root while still using parent for layout
    // params. attachToParent true then needs a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.share_slide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareSlideBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    // The image is checked first. If only the title is missing, id has already advanced to
    // R.id.slideTitleTextView when the block is left.
    missingId: {
      id = R.id.shareTutorialimageView;
      ImageView shareTutorialimageView = ViewBindings.findChildViewById(rootView, id);
      if (shareTutorialimageView == null) {
        break missingId;
      }

      id = R.id.slideTitleTextView;
      TextView slideTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (slideTitleTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout.
      return new ShareSlideBinding((LinearLayout) rootView, shareTutorialimageView,
          slideTitleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
