/*
 * Wraps the nested_grid_item layout, a LinearLayout root holding one ImageView,
 * nestedStickerImage, reached through inflate or bind.
 */
package com.example.federico.stickerscreatorad3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.federico.stickerscreatorad3.R;

public final class NestedGridItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView nestedStickerImage;

  private NestedGridItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView nestedStickerImage) {
    this.rootView = rootView;
    this.nestedStickerImage = nestedStickerImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NestedGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NestedGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root's layout params come from parent when one is given; attaching is done separately
    // and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.nested_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NestedGridItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // With a single required child, the only lookup failure is this ImageView missing, and the
      // exception then names nestedStickerImage.
      id = R.id.nestedStickerImage;
      ImageView nestedStickerImage = ViewBindings.findChildViewById(rootView, id);
      if (nestedStickerImage == null) {
        break missingId;
      }

      // Casting the root assumes the layout's top element is a LinearLayout; any other root type
      // throws ClassCastException.
      return new NestedGridItemBinding((LinearLayout) rootView, nestedStickerImage);
    }
    // Resolves the saved id to its resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
