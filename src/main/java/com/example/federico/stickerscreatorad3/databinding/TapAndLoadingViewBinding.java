/*
 * Binds the tap_and_loading_view layout, whose ConstraintLayout root holds an image, a card, a
 * progress bar and a text view. inflate creates the tree and hands its root to bind. bind looks up
 * the four children in a fixed order and builds the binding only if all are found; otherwise it
 * throws naming the first missing id.
 */
package com.example.federico.stickerscreatorad3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.federico.stickerscreatorad3.R;

public final class TapAndLoadingViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView20;

  @NonNull
  public final CardView tapAndLoadingViewCard;

  @NonNull
  public final ProgressBar tapAndLoadingViewProgress;

  @NonNull
  public final TextView textView37;

  /**
   * Private: bind is the only caller, and only after every child was found non-null.
   */
  private TapAndLoadingViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView20, @NonNull CardView tapAndLoadingViewCard,
      @NonNull ProgressBar tapAndLoadingViewProgress, @NonNull TextView textView37) {
    this.rootView = rootView;
    this.imageView20 = imageView20;
    this.tapAndLoadingViewCard = tapAndLoadingViewCard;
    this.tapAndLoadingViewProgress = tapAndLoadingViewProgress;
    this.textView37 = textView37;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TapAndLoadingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TapAndLoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root that bind needs, not the
    // parent.
    View root = inflater.inflate(R.layout.tap_and_loading_view, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true; otherwise addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TapAndLoadingViewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its id in `id`.
    int id;
    missingId: {
      // If imageView20 is missing, the later ids are never checked. The message names only it,
      // even when others are also absent.
      id = R.id.imageView20;
      ImageView imageView20 = ViewBindings.findChildViewById(rootView, id);
      if (imageView20 == null) {
        break missingId;
      }

      id = R.id.tapAndLoadingViewCard;
      CardView tapAndLoadingViewCard = ViewBindings.findChildViewById(rootView, id);
      if (tapAndLoadingViewCard == null) {
        break missingId;
      }

      id = R.id.tapAndLoadingViewProgress;
      ProgressBar tapAndLoadingViewProgress = ViewBindings.findChildViewById(rootView, id);
      if (tapAndLoadingViewProgress == null) {
        break missingId;
      }

      id = R.id.textView37;
      TextView textView37 = ViewBindings.findChildViewById(rootView, id);
      if (textView37 == null) {
        break missingId;
      }

      // The cast runs only after all four lookups pass. A root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new TapAndLoadingViewBinding((ConstraintLayout) rootView, imageView20,
          tapAndLoadingViewCard, tapAndLoadingViewProgress, textView37);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
