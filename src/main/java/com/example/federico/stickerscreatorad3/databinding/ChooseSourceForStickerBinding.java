/*
 * Gives typed access to the views of the choose_source_for_sticker layout through public final
 * fields, all filled in one pass by bind. Both inflate methods inflate the layout and then call
 * bind, and bind may also be called directly on a tree that already exists. Every child is
 * searched by ID in a fixed order, and the first one absent ends the search with an exception
 * naming it, so no instance is ever built with a null field. The root ConstraintLayout is stored
 * twice, as the private root and as chooseSourceFromStickerLayout.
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

/**
 * Only bind creates instances, through the private constructor; fields are final and set once.
 */
public final class ChooseSourceForStickerBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view a caller adds to a container or passes to setContentView.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView chooseSourceForStickerCardView;

  /**
   * bind fills this with the root view itself, not with a searched child, so it and getRoot are
   * the same object.
   */
  @NonNull
  public final ConstraintLayout chooseSourceFromStickerLayout;

  @NonNull
  public final TextView creatingStaticFromStickersTextView;

  @NonNull
  public final LinearLayout imageSorceForStickerGalleryButton;

  @NonNull
  public final LinearLayout imageSourceForEmptyStickerButton;

  @NonNull
  public final ImageView imageView3a;

  @NonNull
  public final ImageView imageView4a;

  @NonNull
  public final ImageView imageViewStickerFromCloud;

  @NonNull
  public final ImageView imageViewStickerFromWeb;

  @NonNull
  public final LinearLayout staticStickerFromCloudButton;

  @NonNull
  public final LinearLayout staticStickerFromWebButton;

  @NonNull
  public final TextView textView20a;

  @NonNull
  public final TextView textView21a;

  @NonNull
  public final TextView textView22a;

  @NonNull
  public final TextView textViewStickerFromCloud;

  @NonNull
  public final TextView textViewStickerFromWeb;

  private ChooseSourceForStickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView chooseSourceForStickerCardView,
      @NonNull ConstraintLayout chooseSourceFromStickerLayout,
      @NonNull TextView creatingStaticFromStickersTextView,
      @NonNull LinearLayout imageSorceForStickerGalleryButton,
      @NonNull LinearLayout imageSourceForEmptyStickerButton, @NonNull ImageView imageView3a,
      @NonNull ImageView imageView4a, @NonNull ImageView imageViewStickerFromCloud,
      @NonNull ImageView imageViewStickerFromWeb,
      @NonNull LinearLayout staticStickerFromCloudButton,
      @NonNull LinearLayout staticStickerFromWebButton, @NonNull TextView textView20a,
      @NonNull TextView textView21a, @NonNull TextView textView22a,
      @NonNull TextView textViewStickerFromCloud, @NonNull TextView textViewStickerFromWeb) {
    this.rootView = rootView;
    this.chooseSourceForStickerCardView = chooseSourceForStickerCardView;
    this.chooseSourceFromStickerLayout = chooseSourceFromStickerLayout;
    this.creatingStaticFromStickersTextView = creatingStaticFromStickersTextView;
    this.imageSorceForStickerGalleryButton = imageSorceForStickerGalleryButton;
    this.imageSourceForEmptyStickerButton = imageSourceForEmptyStickerButton;
    this.imageView3a = imageView3a;
    this.imageView4a = imageView4a;
    this.imageViewStickerFromCloud = imageViewStickerFromCloud;
    this.imageViewStickerFromWeb = imageViewStickerFromWeb;
    this.staticStickerFromCloudButton = staticStickerFromCloudButton;
    this.staticStickerFromWebButton = staticStickerFromWebButton;
    this.textView20a = textView20a;
    this.textView21a = textView21a;
    this.textView22a = textView22a;
    this.textViewStickerFromCloud = textViewStickerFromCloud;
    this.textViewStickerFromWeb = textViewStickerFromWeb;
  }

  /**
   * The return type is narrowed to ConstraintLayout, so no cast is needed to use layout-specific
   * methods on the root.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseSourceForStickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must attach getRoot itself, and the root's layout_
    // attributes are not turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseSourceForStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, even when attachToParent is true, so the inflater returns
    // the new root rather than parent. Passing parent still lets it make LayoutParams of the right
    // type.
    View root = inflater.inflate(R.layout.choose_source_for_sticker, parent, false);
    // A true attachToParent requires a non-null parent; with null, addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional attach and searches only inside root, so attaching does not
    // change what it finds.
    return bind(root);
  }

  @NonNull
  public static ChooseSourceForStickerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each search, so breaking out leaves it holding the first missing ID,
    // and no later search runs. Example: without staticStickerFromWebButton, the nine lookups from
    // chooseSourceForStickerCardView through staticStickerFromCloudButton succeed, id becomes
    // R.id.staticStickerFromWebButton, and the break skips the five text lookups that follow.
    missingId: {
      id = R.id.chooseSourceForStickerCardView;
      // Searches the descendants of rootView and yields null when the ID is absent. A view of a
      // different class under this ID throws a ClassCastException at this assignment.
      CardView chooseSourceForStickerCardView = ViewBindings.findChildViewById(rootView, id);
      if (chooseSourceForStickerCardView == null) {
        break missingId;
      }

      // The root is cast rather than searched, so a root that is not a ConstraintLayout throws a
      // ClassCastException here, not the missing-view exception below.
      ConstraintLayout chooseSourceFromStickerLayout = (ConstraintLayout) rootView;

      id = R.id.creatingStaticFromStickersTextView;
      TextView creatingStaticFromStickersTextView = ViewBindings.findChildViewById(rootView, id);
      if (creatingStaticFromStickersTextView == null) {
        break missingId;
      }

      id = R.id.imageSorceForStickerGalleryButton;
      LinearLayout imageSorceForStickerGalleryButton = ViewBindings.findChildViewById(rootView, id);
      if (imageSorceForStickerGalleryButton == null) {
        break missingId;
      }

      id = R.id.imageSourceForEmptyStickerButton;
      LinearLayout imageSourceForEmptyStickerButton = ViewBindings.findChildViewById(rootView, id);
      if (imageSourceForEmptyStickerButton == null) {
        break missingId;
      }

      id = R.id.imageView3a;
      ImageView imageView3a = ViewBindings.findChildViewById(rootView, id);
      if (imageView3a == null) {
        break missingId;
      }

      id = R.id.imageView4a;
      ImageView imageView4a = ViewBindings.findChildViewById(rootView, id);
      if (imageView4a == null) {
        break missingId;
      }

      id = R.id.imageViewStickerFromCloud;
      ImageView imageViewStickerFromCloud = ViewBindings.findChildViewById(rootView, id);
      if (imageViewStickerFromCloud == null) {
        break missingId;
      }

      id = R.id.imageViewStickerFromWeb;
      ImageView imageViewStickerFromWeb = ViewBindings.findChildViewById(rootView, id);
      if (imageViewStickerFromWeb == null) {
        break missingId;
      }

      id = R.id.staticStickerFromCloudButton;
      LinearLayout staticStickerFromCloudButton = ViewBindings.findChildViewById(rootView, id);
      if (staticStickerFromCloudButton == null) {
        break missingId;
      }

      id = R.id.staticStickerFromWebButton;
      LinearLayout staticStickerFromWebButton = ViewBindings.findChildViewById(rootView, id);
      if (staticStickerFromWebButton == null) {
        break missingId;
      }

      id = R.id.textView20a;
      TextView textView20a = ViewBindings.findChildViewById(rootView, id);
      if (textView20a == null) {
        break missingId;
      }

      id = R.id.textView21a;
      TextView textView21a = ViewBindings.findChildViewById(rootView, id);
      if (textView21a == null) {
        break missingId;
      }

      id = R.id.textView22a;
      TextView textView22a = ViewBindings.findChildViewById(rootView, id);
      if (textView22a == null) {
        break missingId;
      }

      id = R.id.textViewStickerFromCloud;
      TextView textViewStickerFromCloud = ViewBindings.findChildViewById(rootView, id);
      if (textViewStickerFromCloud == null) {
        break missingId;
      }

      id = R.id.textViewStickerFromWeb;
      TextView textViewStickerFromWeb = ViewBindings.findChildViewById(rootView, id);
      if (textViewStickerFromWeb == null) {
        break missingId;
      }

      // Reached only after every search succeeded. The cast root fills both the rootView and
      // chooseSourceFromStickerLayout parameters.
      return new ChooseSourceForStickerBinding((ConstraintLayout) rootView,
          chooseSourceForStickerCardView, chooseSourceFromStickerLayout,
          creatingStaticFromStickersTextView, imageSorceForStickerGalleryButton,
          imageSourceForEmptyStickerButton, imageView3a, imageView4a, imageViewStickerFromCloud,
          imageViewStickerFromWeb, staticStickerFromCloudButton, staticStickerFromWebButton,
          textView20a, textView21a, textView22a, textViewStickerFromCloud, textViewStickerFromWeb);
    }
    // Only a break reaches here. The integer in id is turned into its resource name so that the
    // message points at the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so a layout missing any required ID fails immediately inside bind or
    // inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
