/*
 * Binds the add_emoji_to_sticker_tab layout. inflate creates the view hierarchy detached and, when
 * asked, adds it to the given parent before handing it to bind. bind resolves one ImageView and
 * one TextView by ID, in that order. It then either returns a binding holding both views plus the
 * ConstraintLayout root, or throws with the resource name of the first view that was not found.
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

public final class AddEmojiToStickerTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView2b;

  @NonNull
  public final TextView textView17b;

  private AddEmojiToStickerTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView2b, @NonNull TextView textView17b) {
    this.rootView = rootView;
    this.imageView2b = imageView2b;
    this.textView17b = textView17b;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddEmojiToStickerTabBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout attributes produce no LayoutParams, so whichever
    // container later receives the root has to supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddEmojiToStickerTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.add_emoji_to_sticker_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddEmojiToStickerTabBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.imageView2b;
      ImageView imageView2b = ViewBindings.findChildViewById(rootView, id);
      if (imageView2b == null) {
        break missingId;
      }

      // id now holds textView17b's ID, so if this lookup fails the message names textView17b
      // rather than imageView2b.
      id = R.id.textView17b;
      TextView textView17b = ViewBindings.findChildViewById(rootView, id);
      if (textView17b == null) {
        break missingId;
      }

      // Both views are known to be non-null here; the cast of rootView still throws
      // ClassCastException if the root is not a ConstraintLayout.
      return new AddEmojiToStickerTabBinding((ConstraintLayout) rootView, imageView2b, textView17b);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
