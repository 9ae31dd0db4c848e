/*
 * Binds the add_image_to_sticker_tab layout: an ImageView and a TextView under a ConstraintLayout
 * root. inflate can optionally attach the new root to a parent, and then calls bind. bind checks
 * the two IDs in order and returns a binding only when both views are present. Otherwise it throws
 * a NullPointerException that carries the resource name of the missing view.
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

public final class AddImageToStickerTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView2a;

  @NonNull
  public final TextView textView17a;

  private AddImageToStickerTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView2a, @NonNull TextView textView17a) {
    this.rootView = rootView;
    this.imageView2a = imageView2a;
    this.textView17a = textView17a;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddImageToStickerTabBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given LayoutParams; the caller
    // handles both when it places the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddImageToStickerTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.add_image_to_sticker_tab, parent, false);
    // addView is called on parent without a null check, so attachToParent true requires a real
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddImageToStickerTabBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.imageView2a;
      ImageView imageView2a = ViewBindings.findChildViewById(rootView, id);
      if (imageView2a == null) {
        break missingId;
      }

      // Checked only after imageView2a was found; when both views are absent, only imageView2a's
      // ID is reported.
      id = R.id.textView17a;
      TextView textView17a = ViewBindings.findChildViewById(rootView, id);
      if (textView17a == null) {
        break missingId;
      }

      // The unchecked-looking cast is enforced at run time, and a root of any other class throws
      // ClassCastException here.
      return new AddImageToStickerTabBinding((ConstraintLayout) rootView, imageView2a, textView17a);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
