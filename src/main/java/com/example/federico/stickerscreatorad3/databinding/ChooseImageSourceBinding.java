/*
 * Wraps the views of the choose_image_source layout in one object whose public final fields give
 * typed access to each child that has an ID. A caller either inflates the layout through one of
 * the two inflate methods, both of which end in bind, or hands bind a view tree it already has.
 * bind looks up every child by ID, stops at the first one that is absent, and runs the private
 * constructor only when all were found, so an instance never holds a null field. The root
 * ConstraintLayout also fills chooseImageSourceLayout, so that field and getRoot return the same
 * view.
 */
package com.example.federico.stickerscreatorad3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.federico.stickerscreatorad3.R;

/**
 * Instances come only from bind, because the constructor is private; each field is set once and
 * never reassigned.
 */
public final class ChooseImageSourceBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and handed out through getRoot as the ViewBinding
   * interface expects.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView chooseFrameImageView;

  @NonNull
  public final SeekBar chooseFrameSeekBar;

  @NonNull
  public final CardView chooseImageSourceCardView;

  @NonNull
  public final CardView chooseImageSourceCropDialog;

  /**
   * Not found by a child search: bind assigns the root view itself here, so this field is the same
   * object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout chooseImageSourceLayout;

  @NonNull
  public final ImageView formCropChooseImageView;

  @NonNull
  public final LinearLayout formCropFrameChooseLayout;

  @NonNull
  public final LinearLayout imageSorceGalleryButton;

  @NonNull
  public final LinearLayout imageSourceGifButton;

  @NonNull
  public final ImageView imageView11;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final ImageView smartCutChooseImageView;

  @NonNull
  public final LinearLayout smartCutFrameChooseLayout;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView textView14;

  @NonNull
  public final TextView textView20;

  @NonNull
  public final TextView textView21;

  @NonNull
  public final TextView textView22;

  @NonNull
  public final TextView textView23;

  /**
   * Typed as a plain View, so only base View methods are available on it without a cast.
   */
  @NonNull
  public final View viewSpacing;

  private ChooseImageSourceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView chooseFrameImageView, @NonNull SeekBar chooseFrameSeekBar,
      @NonNull CardView chooseImageSourceCardView, @NonNull CardView chooseImageSourceCropDialog,
      @NonNull ConstraintLayout chooseImageSourceLayout,
      @NonNull ImageView formCropChooseImageView, @NonNull LinearLayout formCropFrameChooseLayout,
      @NonNull LinearLayout imageSorceGalleryButton, @NonNull LinearLayout imageSourceGifButton,
      @NonNull ImageView imageView11, @NonNull ImageView imageView3, @NonNull ImageView imageView4,
      @NonNull ImageView imageView5, @NonNull ImageView smartCutChooseImageView,
      @NonNull LinearLayout smartCutFrameChooseLayout, @NonNull TextView textView12,
      @NonNull TextView textView13, @NonNull TextView textView14, @NonNull TextView textView20,
      @NonNull TextView textView21, @NonNull TextView textView22, @NonNull TextView textView23,
      @NonNull View viewSpacing) {
    this.rootView = rootView;
    this.chooseFrameImageView = chooseFrameImageView;
    this.chooseFrameSeekBar = chooseFrameSeekBar;
    this.chooseImageSourceCardView = chooseImageSourceCardView;
    this.chooseImageSourceCropDialog = chooseImageSourceCropDialog;
    this.chooseImageSourceLayout = chooseImageSourceLayout;
    this.formCropChooseImageView = formCropChooseImageView;
    this.formCropFrameChooseLayout = formCropFrameChooseLayout;
    this.imageSorceGalleryButton = imageSorceGalleryButton;
    this.imageSourceGifButton = imageSourceGifButton;
    this.imageView11 = imageView11;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.imageView5 = imageView5;
    this.smartCutChooseImageView = smartCutChooseImageView;
    this.smartCutFrameChooseLayout = smartCutFrameChooseLayout;
    this.textView12 = textView12;
    this.textView13 = textView13;
    this.textView14 = textView14;
    this.textView20 = textView20;
    this.textView21 = textView21;
    this.textView22 = textView22;
    this.textView23 = textView23;
    this.viewSpacing = viewSpacing;
  }

  /**
   * The return type is narrowed to ConstraintLayout, so callers get constraint-specific methods
   * without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseImageSourceBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root's layout_ attributes have no parent to build
    // LayoutParams from. The caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseImageSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false so that the inflater can build LayoutParams suited to
    // parent without attaching. Attaching is done by hand below, so the view returned here is
    // always the inflated root and never parent, which is what bind needs.
    View root = inflater.inflate(R.layout.choose_image_source, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException before any binding happens.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so the same tree is searched whether or not it was added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static ChooseImageSourceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before searching, so a break out of this block leaves id
    // naming the first missing view, and later views are never searched. Example: if imageView3 is
    // absent, the nine lookups from chooseFrameImageView through imageView11 succeed, the break
    // leaves id equal to R.id.imageView3, and the exception names that ID.
    missingId: {
      id = R.id.chooseFrameImageView;
      // findChildViewById searches rootView's descendants and returns null when no view has the
      // ID. Its generic result is cast to the declared type, so a view of another class under this
      // ID throws a ClassCastException.
      ImageView chooseFrameImageView = ViewBindings.findChildViewById(rootView, id);
      if (chooseFrameImageView == null) {
        break missingId;
      }

      id = R.id.chooseFrameSeekBar;
      SeekBar chooseFrameSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (chooseFrameSeekBar == null) {
        break missingId;
      }

      id = R.id.chooseImageSourceCardView;
      CardView chooseImageSourceCardView = ViewBindings.findChildViewById(rootView, id);
      if (chooseImageSourceCardView == null) {
        break missingId;
      }

      id = R.id.chooseImageSourceCropDialog;
      CardView chooseImageSourceCropDialog = ViewBindings.findChildViewById(rootView, id);
      if (chooseImageSourceCropDialog == null) {
        break missingId;
      }

      // There is no lookup and no null check here. If the root is not a ConstraintLayout, this
      // cast throws a ClassCastException instead of the missing-view exception.
      ConstraintLayout chooseImageSourceLayout = (ConstraintLayout) rootView;

      id = R.id.formCropChooseImageView;
      ImageView formCropChooseImageView = ViewBindings.findChildViewById(rootView, id);
      if (formCropChooseImageView == null) {
        break missingId;
      }

      id = R.id.formCropFrameChooseLayout;
      LinearLayout formCropFrameChooseLayout = ViewBindings.findChildViewById(rootView, id);
      if (formCropFrameChooseLayout == null) {
        break missingId;
      }

      id = R.id.imageSorceGalleryButton;
      LinearLayout imageSorceGalleryButton = ViewBindings.findChildViewById(rootView, id);
      if (imageSorceGalleryButton == null) {
        break missingId;
      }

      id = R.id.imageSourceGifButton;
      LinearLayout imageSourceGifButton = ViewBindings.findChildViewById(rootView, id);
      if (imageSourceGifButton == null) {
        break missingId;
      }

      id = R.id.imageView11;
      ImageView imageView11 = ViewBindings.findChildViewById(rootView, id);
      if (imageView11 == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.imageView5;
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.smartCutChooseImageView;
      ImageView smartCutChooseImageView = ViewBindings.findChildViewById(rootView, id);
      if (smartCutChooseImageView == null) {
        break missingId;
      }

      id = R.id.smartCutFrameChooseLayout;
      LinearLayout smartCutFrameChooseLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartCutFrameChooseLayout == null) {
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

      id = R.id.textView20;
      TextView textView20 = ViewBindings.findChildViewById(rootView, id);
      if (textView20 == null) {
        break missingId;
      }

      id = R.id.textView21;
      TextView textView21 = ViewBindings.findChildViewById(rootView, id);
      if (textView21 == null) {
        break missingId;
      }

      id = R.id.textView22;
      TextView textView22 = ViewBindings.findChildViewById(rootView, id);
      if (textView22 == null) {
        break missingId;
      }

      id = R.id.textView23;
      TextView textView23 = ViewBindings.findChildViewById(rootView, id);
      if (textView23 == null) {
        break missingId;
      }

      id = R.id.viewSpacing;
      View viewSpacing = ViewBindings.findChildViewById(rootView, id);
      if (viewSpacing == null) {
        break missingId;
      }

      // Reached only when every lookup found a view. The root is cast again for the rootView
      // parameter, so both ConstraintLayout arguments are the same object.
      return new ChooseImageSourceBinding((ConstraintLayout) rootView, chooseFrameImageView,
          chooseFrameSeekBar, chooseImageSourceCardView, chooseImageSourceCropDialog,
          chooseImageSourceLayout, formCropChooseImageView, formCropFrameChooseLayout,
          imageSorceGalleryButton, imageSourceGifButton, imageView11, imageView3, imageView4,
          imageView5, smartCutChooseImageView, smartCutFrameChooseLayout, textView12, textView13,
          textView14, textView20, textView21, textView22, textView23, viewSpacing);
    }
    // Runs only after a break. It turns the integer held in id into its resource name so that the
    // message shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so inflate and bind declare nothing. A layout that lacks any
    // required ID fails here, at bind time, and not later when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
