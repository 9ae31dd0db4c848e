/*
 * Holds the card view and title text view of the custom_chip_view layout under a ConstraintLayout
 * root. Inflation hands the new root to bind, which needs both children present and throws, naming
 * the first one missing.
 */
package com.example.federico.stickerscreatorad3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.federico.stickerscreatorad3.R;

public final class CustomChipViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView customChipCard;

  @NonNull
  public final TextView customChipTitleTextView;

  /**
   * Only bind calls this, after both lookups succeed, so both public fields are non-null for the
   * life of the holder.
   */
  private CustomChipViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView customChipCard, @NonNull TextView customChipTitleTextView) {
    this.rootView = rootView;
    this.customChipCard = customChipCard;
    this.customChipTitleTextView = customChipTitleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomChipViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomChipViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes its layout params from the parent when one is given. When attachToParent is
    // true, the parent must also be non-null for the addView call.
    View root = inflater.inflate(R.layout.custom_chip_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomChipViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.customChipCard;
      CardView customChipCard = ViewBindings.findChildViewById(rootView, id);
      if (customChipCard == null) {
        break missingId;
      }

      // Searched only if the card was found; if both views are missing, only customChipCard is
      // reported.
      id = R.id.customChipTitleTextView;
      TextView customChipTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (customChipTitleTextView == null) {
        break missingId;
      }

      // The cast assumes the root of this layout is a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new CustomChipViewBinding((ConstraintLayout) rootView, customChipCard,
          customChipTitleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
