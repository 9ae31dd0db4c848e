/*
 * Wraps the animated_grid_item layout, giving typed access to its LinearLayout root, a Fresco
 * SimpleDraweeView and a TextView. inflate creates the view tree and delegates to bind, which
 * resolves both children and fails fast with the missing id's resource name rather than return a
 * binding with a null field.
 */
package com.example.federico.stickerscreatorad3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.federico.stickerscreatorad3.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class AnimatedGridItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SimpleDraweeView animatedStickerGridItem;

  @NonNull
  public final TextView frameNumberTextView;

  private AnimatedGridItemBinding(@NonNull LinearLayout rootView,
      @NonNull SimpleDraweeView animatedStickerGridItem, @NonNull TextView frameNumberTextView) {
    this.rootView = rootView;
    this.animatedStickerGridItem = animatedStickerGridItem;
    this.frameNumberTextView = frameNumberTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnimatedGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater builds no layout params for the root from its layout_
    // attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnimatedGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand after inflating so the returned root is the item's own
    // LinearLayout; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.animated_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnimatedGridItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one leaves its id in "id".
    int id;
    missingId: {
      id = R.id.animatedStickerGridItem;
      SimpleDraweeView animatedStickerGridItem = ViewBindings.findChildViewById(rootView, id);
      if (animatedStickerGridItem == null) {
        break missingId;
      }

      id = R.id.frameNumberTextView;
      TextView frameNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (frameNumberTextView == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after both children were
      // found.
      return new AnimatedGridItemBinding((LinearLayout) rootView, animatedStickerGridItem,
          frameNumberTextView);
    }
    // If animatedStickerGridItem is missing, frameNumberTextView is never looked up and id names
    // the first one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
