/*
 * Wraps the add_text_to_sticker_tab layout in an object with typed references to its root
 * ConstraintLayout, an ImageView and a TextView. Both inflate overloads end in bind, which finds
 * every child by id before the private constructor runs, so a returned binding holds no null view.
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

public final class AddTextToStickerTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView2a;

  @NonNull
  public final TextView textView17a;

  private AddTextToStickerTabBinding(@NonNull ConstraintLayout rootView,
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
  public static AddTextToStickerTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddTextToStickerTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so bind gets the layout's own root rather than the parent;
    // the view is added afterwards only when attachToParent is true, and a null parent then throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.add_text_to_sticker_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddTextToStickerTabBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one leaves its id in "id".
    int id;
    missingId: {
      id = R.id.imageView2a;
      ImageView imageView2a = ViewBindings.findChildViewById(rootView, id);
      if (imageView2a == null) {
        break missingId;
      }

      id = R.id.textView17a;
      TextView textView17a = ViewBindings.findChildViewById(rootView, id);
      if (textView17a == null) {
        break missingId;
      }

      return new AddTextToStickerTabBinding((ConstraintLayout) rootView, imageView2a, textView17a);
    }
    // Reached only by break: if imageView2a is found but textView17a is not, id still holds
    // R.id.textView17a and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
