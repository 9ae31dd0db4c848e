/*
 * Wraps the choose_crop_dialog layout, which holds a CardView, two LinearLayouts, three ImageViews
 * and three TextViews under a ConstraintLayout root. Inflating goes through bind, which resolves
 * all nine children under the root by id before anything is constructed, and any single missing id
 * aborts the whole binding with an exception. The resulting object is immutable: its public fields
 * are final and set once in the private constructor, and getRoot returns the same ConstraintLayout
 * every time.
 */
package com.example.federico.stickerscreatorad3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.federico.stickerscreatorad3.R;

public final class ChooseCropDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView chooseImageSourceCropDialog;

  @NonNull
  public final ImageView formCropChooseImageView;

  @NonNull
  public final LinearLayout formCropChooseLayout;

  @NonNull
  public final ImageView imageView13;

  @NonNull
  public final ImageView smartCutChooseImageView;

  @NonNull
  public final LinearLayout smartCutChooseLayout;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView textView14;

  private ChooseCropDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView chooseImageSourceCropDialog, @NonNull ImageView formCropChooseImageView,
      @NonNull LinearLayout formCropChooseLayout, @NonNull ImageView imageView13,
      @NonNull ImageView smartCutChooseImageView, @NonNull LinearLayout smartCutChooseLayout,
      @NonNull TextView textView12, @NonNull TextView textView13, @NonNull TextView textView14) {
    this.rootView = rootView;
    this.chooseImageSourceCropDialog = chooseImageSourceCropDialog;
    this.formCropChooseImageView = formCropChooseImageView;
    this.formCropChooseLayout = formCropChooseLayout;
    this.imageView13 = imageView13;
    this.smartCutChooseImageView = smartCutChooseImageView;
    this.smartCutChooseLayout = smartCutChooseLayout;
    this.textView12 = textView12;
    this.textView13 = textView13;
    this.textView14 = textView14;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseCropDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the result is a detached root that the caller must place
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseCropDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred to addView so that bind always receives this layout's root; passing
    // attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.choose_crop_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseCropDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one leaves its id in "id".
    int id;
    // Order matters only for the message: chooseImageSourceCropDialog is checked first and
    // textView14 last, and the first null ends the search.
    missingId: {
      id = R.id.chooseImageSourceCropDialog;
      CardView chooseImageSourceCropDialog = ViewBindings.findChildViewById(rootView, id);
      if (chooseImageSourceCropDialog == null) {
        break missingId;
      }

      id = R.id.formCropChooseImageView;
      ImageView formCropChooseImageView = ViewBindings.findChildViewById(rootView, id);
      if (formCropChooseImageView == null) {
        break missingId;
      }

      id = R.id.formCropChooseLayout;
      LinearLayout formCropChooseLayout = ViewBindings.findChildViewById(rootView, id);
      if (formCropChooseLayout == null) {
        break missingId;
      }

      id = R.id.imageView13;
      ImageView imageView13 = ViewBindings.findChildViewById(rootView, id);
      if (imageView13 == null) {
        break missingId;
      }

      id = R.id.smartCutChooseImageView;
      ImageView smartCutChooseImageView = ViewBindings.findChildViewById(rootView, id);
      if (smartCutChooseImageView == null) {
        break missingId;
      }

      id = R.id.smartCutChooseLayout;
      LinearLayout smartCutChooseLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartCutChooseLayout == null) {
        break missingId;
      }

      id = R.id.textView12;
      TextView textView12 = ViewBindings.findChildViewById(rootView, id);
      if (textView12 == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView textView13 = ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      id = R.id.textView14;
      TextView textView14 = ViewBindings.findChildViewById(rootView, id);
      if (textView14 == null) {
        break missingId;
      }

      // ClassCastException here if rootView is some other view type, even though every child was
      // found.
      return new ChooseCropDialogBinding((ConstraintLayout) rootView, chooseImageSourceCropDialog,
          formCropChooseImageView, formCropChooseLayout, imageView13, smartCutChooseImageView,
          smartCutChooseLayout, textView12, textView13, textView14);
    }
    // Example: if only textView13 is absent, seven lookups succeed, the eighth breaks with id
    // equal to R.id.textView13, textView14 is never searched, and getResourceName converts the id
    // to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
