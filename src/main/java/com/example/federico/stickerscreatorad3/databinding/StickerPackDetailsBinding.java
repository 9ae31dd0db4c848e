/*
 * Binds the sticker_pack_details layout to one typed field per view: pack name, author, size text,
 * tray image, a sticker list, an add button and an already-added notice, all inside a LinearLayout
 * root. inflate builds the tree and forwards it to bind. bind looks up each required child in a
 * fixed order and returns a binding only when every lookup succeeds; otherwise it throws. The
 * fields are final and set once in the private constructor, so a binding keeps referring to the
 * views it was built from.
 */
package com.example.federico.stickerscreatorad3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.federico.stickerscreatorad3.R;
import com.example.federico.stickerscreatorad3.whatsapp_stuff.BottomFadingRecyclerView;

public final class StickerPackDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout addToWhatsappButton;

  @NonNull
  public final TextView alreadyAddedText;

  @NonNull
  public final TextView author;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView packName;

  @NonNull
  public final TextView packSize;

  @NonNull
  public final BottomFadingRecyclerView stickerList;

  @NonNull
  public final ImageView trayImage;

  private StickerPackDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout addToWhatsappButton, @NonNull TextView alreadyAddedText,
      @NonNull TextView author, @NonNull ConstraintLayout constraintLayout, @NonNull View divider,
      @NonNull TextView packName, @NonNull TextView packSize,
      @NonNull BottomFadingRecyclerView stickerList, @NonNull ImageView trayImage) {
    this.rootView = rootView;
    this.addToWhatsappButton = addToWhatsappButton;
    this.alreadyAddedText = alreadyAddedText;
    this.author = author;
    this.constraintLayout = constraintLayout;
    this.divider = divider;
    this.packName = packName;
    this.packSize = packSize;
    this.stickerList = stickerList;
    this.trayImage = trayImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StickerPackDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StickerPackDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the inflated layout root rather than the parent.
    // When attachToParent is true the root is added manually, which needs a non-null parent.
    View root = inflater.inflate(R.layout.sticker_pack_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StickerPackDetailsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every missing-view check share one error path. Each check stores its
    // id first, so a break leaves id holding the view that failed. For example, if author is
    // absent, the lookups stop before constraintLayout and the message names R.id.author.
    missingId: {
      id = R.id.add_to_whatsapp_button;
      FrameLayout addToWhatsappButton = ViewBindings.findChildViewById(rootView, id);
      if (addToWhatsappButton == null) {
        break missingId;
      }

      id = R.id.already_added_text;
      TextView alreadyAddedText = ViewBindings.findChildViewById(rootView, id);
      if (alreadyAddedText == null) {
        break missingId;
      }

      id = R.id.author;
      TextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.pack_name;
      TextView packName = ViewBindings.findChildViewById(rootView, id);
      if (packName == null) {
        break missingId;
      }

      id = R.id.pack_size;
      TextView packSize = ViewBindings.findChildViewById(rootView, id);
      if (packSize == null) {
        break missingId;
      }

      id = R.id.sticker_list;
      BottomFadingRecyclerView stickerList = ViewBindings.findChildViewById(rootView, id);
      if (stickerList == null) {
        break missingId;
      }

      id = R.id.tray_image;
      ImageView trayImage = ViewBindings.findChildViewById(rootView, id);
      if (trayImage == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout. Any other root type throws
      // ClassCastException here rather than a missing-id error.
      return new StickerPackDetailsBinding((LinearLayout) rootView, addToWhatsappButton,
          alreadyAddedText, author, constraintLayout, divider, packName, packSize, stickerList,
          trayImage);
    }
    // getResourceName turns the stored int id into its package:type/entry name so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
