/*
 * Gives typed, checked access to the four views of export_animated_pack_dialog. inflate creates
 * the tree unattached and hands its root to bind, which looks up each view by id and fails on the
 * first one missing. A binding is only built once all four views are found.
 */
package com.example.federico.stickerscreatorad3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.federico.stickerscreatorad3.R;

/**
 * Typed, non-null references to the views of layout export_animated_pack_dialog, whose root is a
 * ConstraintLayout.
 */
public final class ExportAnimatedPackDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView exportAnimatedPackClose;

  /**
   * A CardView serves as this dialog's clickable button view.
   */
  @NonNull
  public final CardView exportAnimatedPackOpenStickerBot;

  @NonNull
  public final TextView exportedAnimatedPackPathTextView;

  @NonNull
  public final TextView textView46;

  private ExportAnimatedPackDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView exportAnimatedPackClose,
      @NonNull CardView exportAnimatedPackOpenStickerBot,
      @NonNull TextView exportedAnimatedPackPathTextView, @NonNull TextView textView46) {
    this.rootView = rootView;
    this.exportAnimatedPackClose = exportAnimatedPackClose;
    this.exportAnimatedPackOpenStickerBot = exportAnimatedPackOpenStickerBot;
    this.exportedAnimatedPackPathTextView = exportedAnimatedPackPathTextView;
    this.textView46 = textView46;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExportAnimatedPackDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the layout with no parent container and does not attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExportAnimatedPackDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind sees the layout's own root. The parent is only used for layout
    // params.
    View root = inflater.inflate(R.layout.export_animated_pack_dialog, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExportAnimatedPackDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each missing view breaks out with id naming it. Only a full set of four views reaches the
    // constructor call.
    missingId: {
      id = R.id.exportAnimatedPackClose;
      ImageView exportAnimatedPackClose = ViewBindings.findChildViewById(rootView, id);
      if (exportAnimatedPackClose == null) {
        break missingId;
      }

      id = R.id.exportAnimatedPackOpenStickerBot;
      CardView exportAnimatedPackOpenStickerBot = ViewBindings.findChildViewById(rootView, id);
      if (exportAnimatedPackOpenStickerBot == null) {
        break missingId;
      }

      id = R.id.exportedAnimatedPackPathTextView;
      TextView exportedAnimatedPackPathTextView = ViewBindings.findChildViewById(rootView, id);
      if (exportedAnimatedPackPathTextView == null) {
        break missingId;
      }

      id = R.id.textView46;
      TextView textView46 = ViewBindings.findChildViewById(rootView, id);
      if (textView46 == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ExportAnimatedPackDialogBinding((ConstraintLayout) rootView,
          exportAnimatedPackClose, exportAnimatedPackOpenStickerBot,
          exportedAnimatedPackPathTextView, textView46);
    }
    // Turns the missing id into its resource name so the NullPointerException identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
