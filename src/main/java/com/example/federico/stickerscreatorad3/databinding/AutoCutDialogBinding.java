/*
 * Wraps the auto_cut_dialog layout, exposing its ConstraintLayout root and eight child views: two
 * image views, a progress bar, a LinearLayout and four text views. inflate builds the layout and
 * passes the root to bind, which looks the children up one by one in a fixed order and stops at
 * the first gap with an exception naming it. Only when all eight are found does the private
 * constructor store them in final public fields, so callers can use any field without a null
 * check.
 */
package com.example.federico.stickerscreatorad3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.federico.stickerscreatorad3.R;

public final class AutoCutDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView autoCutCancelTextView;

  @NonNull
  public final ImageView autoCutDialogImageView;

  @NonNull
  public final ProgressBar autoCutDialogProgressBar;

  @NonNull
  public final TextView autoCutDoneTextView;

  @NonNull
  public final LinearLayout linearLayout6;

  @NonNull
  public final ImageView showImageDifferenceImageView;

  @NonNull
  public final TextView textView40;

  @NonNull
  public final TextView textView41;

  /**
   * Private and fed only by bind, so each argument has already been checked for null.
   */
  private AutoCutDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView autoCutCancelTextView, @NonNull ImageView autoCutDialogImageView,
      @NonNull ProgressBar autoCutDialogProgressBar, @NonNull TextView autoCutDoneTextView,
      @NonNull LinearLayout linearLayout6, @NonNull ImageView showImageDifferenceImageView,
      @NonNull TextView textView40, @NonNull TextView textView41) {
    this.rootView = rootView;
    this.autoCutCancelTextView = autoCutCancelTextView;
    this.autoCutDialogImageView = autoCutDialogImageView;
    this.autoCutDialogProgressBar = autoCutDialogProgressBar;
    this.autoCutDoneTextView = autoCutDoneTextView;
    this.linearLayout6 = linearLayout6;
    this.showImageDifferenceImageView = showImageDifferenceImageView;
    this.textView40 = textView40;
    this.textView41 = textView41;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AutoCutDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment: the returned root is detached and has no layout params derived
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AutoCutDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so the returned view is the dialog layout's root and not
    // parent; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.auto_cut_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutoCutDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one leaves its id in "id".
    int id;
    // Because each break leaves the current id in place, the reported view is the earliest missing
    // one in this lookup order, even if later ones are absent too.
    missingId: {
      id = R.id.autoCutCancelTextView;
      TextView autoCutCancelTextView = ViewBindings.findChildViewById(rootView, id);
      if (autoCutCancelTextView == null) {
        break missingId;
      }

      id = R.id.autoCutDialogImageView;
      ImageView autoCutDialogImageView = ViewBindings.findChildViewById(rootView, id);
      if (autoCutDialogImageView == null) {
        break missingId;
      }

      id = R.id.autoCutDialogProgressBar;
      ProgressBar autoCutDialogProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (autoCutDialogProgressBar == null) {
        break missingId;
      }

      id = R.id.autoCutDoneTextView;
      TextView autoCutDoneTextView = ViewBindings.findChildViewById(rootView, id);
      if (autoCutDoneTextView == null) {
        break missingId;
      }

      id = R.id.linearLayout6;
      LinearLayout linearLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout6 == null) {
        break missingId;
      }

      id = R.id.showImageDifferenceImageView;
      ImageView showImageDifferenceImageView = ViewBindings.findChildViewById(rootView, id);
      if (showImageDifferenceImageView == null) {
        break missingId;
      }

      id = R.id.textView40;
      TextView textView40 = ViewBindings.findChildViewById(rootView, id);
      if (textView40 == null) {
        break missingId;
      }

      id = R.id.textView41;
      TextView textView41 = ViewBindings.findChildViewById(rootView, id);
      if (textView41 == null) {
        break missingId;
      }

      // The cast is the last check: a root that is not a ConstraintLayout throws
      // ClassCastException only after all eight lookups passed.
      return new AutoCutDialogBinding((ConstraintLayout) rootView, autoCutCancelTextView,
          autoCutDialogImageView, autoCutDialogProgressBar, autoCutDoneTextView, linearLayout6,
          showImageDifferenceImageView, textView40, textView41);
    }
    // Example: with all views present except linearLayout6, the block breaks at the fifth lookup
    // and id holds R.id.linearLayout6, so showImageDifferenceImageView and the two text views
    // after it are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
