/*
 * Binds one cell of a grid of cloud images. The cell holds an error image, a SimpleDraweeView and
 * a progress bar under a LinearLayout root, exposed as non-null final fields. The inflate methods
 * inflate cloud_image_grid_item and call bind, which finds the three children by ID in order. It
 * throws a NullPointerException naming the first one missing, so a returned binding has every
 * field set.
 */
package com.example.federico.stickerscreatorad3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.federico.stickerscreatorad3.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class CloudImageGridItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView cloudImageErrorView;

  /**
   * The field is typed as SimpleDraweeView, so the view under this ID must be of that class, or
   * the assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final SimpleDraweeView cloudImageGridItem;

  /**
   * The field name drops the underscore of its ID, which bind looks up as
   * R.id.cloudImageGridItem_progressBar.
   */
  @NonNull
  public final ProgressBar cloudImageGridItemProgressBar;

  private CloudImageGridItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView cloudImageErrorView, @NonNull SimpleDraweeView cloudImageGridItem,
      @NonNull ProgressBar cloudImageGridItemProgressBar) {
    this.rootView = rootView;
    this.cloudImageErrorView = cloudImageErrorView;
    this.cloudImageGridItem = cloudImageGridItem;
    this.cloudImageGridItemProgressBar = cloudImageGridItemProgressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CloudImageGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CloudImageGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, the inflater returns the new root, not parent, and parent only shapes its
    // LayoutParams; attachToParent true needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.cloud_image_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CloudImageGridItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the ID being searched, so a break reports the first missing view. Example:
    // if only the progress bar is absent, two lookups succeed, id stays
    // R.id.cloudImageGridItem_progressBar, and that name appears in the message.
    missingId: {
      id = R.id.cloudImageErrorView;
      ImageView cloudImageErrorView = ViewBindings.findChildViewById(rootView, id);
      if (cloudImageErrorView == null) {
        break missingId;
      }

      id = R.id.cloudImageGridItem;
      SimpleDraweeView cloudImageGridItem = ViewBindings.findChildViewById(rootView, id);
      if (cloudImageGridItem == null) {
        break missingId;
      }

      id = R.id.cloudImageGridItem_progressBar;
      ProgressBar cloudImageGridItemProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (cloudImageGridItemProgressBar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, so a root of any other class throws a
      // ClassCastException even after all three children were found.
      return new CloudImageGridItemBinding((LinearLayout) rootView, cloudImageErrorView,
          cloudImageGridItem, cloudImageGridItemProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
