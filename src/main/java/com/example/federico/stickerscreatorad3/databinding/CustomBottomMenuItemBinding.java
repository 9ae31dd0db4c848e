/*
 * Wraps the custom_bottom_menu_item layout, which has two image views and a text view under a
 * ConstraintLayout root. inflate builds the view tree and passes its root to bind, which finds
 * each child by id and returns the holder or throws, naming the first child that is absent.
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

public final class CustomBottomMenuItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bottomMenuItemImageView;

  @NonNull
  public final ImageView bottomMenuItemProView;

  @NonNull
  public final TextView bottomMenuItemTextView;

  /**
   * Private; bind is the only caller, and it passes only non-null views.
   */
  private CustomBottomMenuItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bottomMenuItemImageView, @NonNull ImageView bottomMenuItemProView,
      @NonNull TextView bottomMenuItemTextView) {
    this.rootView = rootView;
    this.bottomMenuItemImageView = bottomMenuItemImageView;
    this.bottomMenuItemProView = bottomMenuItemProView;
    this.bottomMenuItemTextView = bottomMenuItemTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomBottomMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomBottomMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view afterwards still takes layout params
    // from the parent, while this method decides on attachment. A true flag with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.custom_bottom_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomBottomMenuItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.bottomMenuItemImageView;
      // findChildViewById is generic, so a view with this id but another type fails here with
      // ClassCastException instead of returning null.
      ImageView bottomMenuItemImageView = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenuItemImageView == null) {
        break missingId;
      }

      id = R.id.bottomMenuItemProView;
      ImageView bottomMenuItemProView = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenuItemProView == null) {
        break missingId;
      }

      id = R.id.bottomMenuItemTextView;
      TextView bottomMenuItemTextView = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenuItemTextView == null) {
        break missingId;
      }

      return new CustomBottomMenuItemBinding((ConstraintLayout) rootView, bottomMenuItemImageView,
          bottomMenuItemProView, bottomMenuItemTextView);
    }
    // If the image view is present but bottomMenuItemProView is absent, id is
    // R.id.bottomMenuItemProView at this point. That name goes into the exception, and the text
    // view is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
