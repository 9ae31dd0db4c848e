/*
 * Holds the add_decorations_gif_dialog layout's root ConstraintLayout and its two ImageViews, and
 * is built only through inflate or bind. Both inflate overloads end in bind, which finds each
 * ImageView by ID in a fixed order. bind calls the private constructor only when both are present;
 * otherwise it throws, naming the first ID that was absent.
 */
package com.example.federico.stickerscreatorad3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.federico.stickerscreatorad3.R;

public final class AddDecorationsGifDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView addDecorationGifDialogImageView;

  @NonNull
  public final ImageView imageView18;

  private AddDecorationsGifDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView addDecorationGifDialogImageView, @NonNull ImageView imageView18) {
    this.rootView = rootView;
    this.addDecorationGifDialogImageView = addDecorationGifDialogImageView;
    this.imageView18 = imageView18;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddDecorationsGifDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddDecorationsGifDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent here only shapes the root's LayoutParams; attaching happens below and needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.add_decorations_gif_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddDecorationsGifDialogBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.addDecorationGifDialogImageView;
      ImageView addDecorationGifDialogImageView = ViewBindings.findChildViewById(rootView, id);
      if (addDecorationGifDialogImageView == null) {
        break missingId;
      }

      // Reached only if the first ImageView was found, so a layout missing both views reports
      // addDecorationGifDialogImageView, not imageView18.
      id = R.id.imageView18;
      ImageView imageView18 = ViewBindings.findChildViewById(rootView, id);
      if (imageView18 == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout, even when both ImageViews
      // were found inside it.
      return new AddDecorationsGifDialogBinding((ConstraintLayout) rootView,
          addDecorationGifDialogImageView, imageView18);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
