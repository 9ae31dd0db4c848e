/*
 * Wraps the share_slide1 layout, whose root is a LinearLayout, and gives typed access to one image
 * view and two title text views. The inflate overloads create the view tree, and every path ends
 * in bind. bind checks the three children in turn and throws a NullPointerException naming the
 * first id it cannot find. The private constructor runs only after all three are found, so each
 * field of a returned binding is non-null.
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

public final class ShareSlide1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView share1TutorialimageView;

  @NonNull
  public final TextView slideTitleTextView;

  @NonNull
  public final TextView slideTitleTextView2;

  private ShareSlide1Binding(@NonNull LinearLayout rootView,
      @NonNull ImageView share1TutorialimageView, @NonNull TextView slideTitleTextView,
      @NonNull TextView slideTitleTextView2) {
    this.rootView = rootView;
    this.share1TutorialimageView = share1TutorialimageView;
    this.slideTitleTextView = slideTitleTextView;
    this.slideTitleTextView2 = slideTitleTextView2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareSlide1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareSlide1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can derive layout params; false keeps the inflated
    // root as the return value. The explicit addView then attaches it when asked, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.share_slide1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareSlide1Binding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    // The order is the image, then the first title, then the second title. If only
    // slideTitleTextView2 is absent, id ends as R.id.slideTitleTextView2 and that name appears in
    // the message.
    missingId: {
      id = R.id.share1TutorialimageView;
      ImageView share1TutorialimageView = ViewBindings.findChildViewById(rootView, id);
      if (share1TutorialimageView == null) {
        break missingId;
      }

      id = R.id.slideTitleTextView;
      TextView slideTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (slideTitleTextView == null) {
        break missingId;
      }

      id = R.id.slideTitleTextView2;
      TextView slideTitleTextView2 = ViewBindings.findChildViewById(rootView, id);
      if (slideTitleTextView2 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a LinearLayout.
      return new ShareSlide1Binding((LinearLayout) rootView, share1TutorialimageView,
          slideTitleTextView, slideTitleTextView2);
    }
    // Runs only after a break, with id naming the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
