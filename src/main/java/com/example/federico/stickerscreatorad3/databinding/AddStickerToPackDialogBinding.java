/*
 * Wraps an inflated add_sticker_to_pack_dialog layout and exposes thirteen of its children as
 * typed, non-null fields alongside the root ConstraintLayout. These include a CardView, three
 * RelativeLayouts, an EmojiEditText and a SimpleDraweeView. The path always runs from inflate to
 * bind to the private constructor. bind checks the thirteen IDs in field order and stops at the
 * first one absent, so a binding never exists with some fields unset. Callers reach the root
 * through getRoot and work on the same view objects that live in the inflated hierarchy.
 */
package com.example.federico.stickerscreatorad3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.federico.stickerscreatorad3.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.vanniktech.emoji.EmojiEditText;

public final class AddStickerToPackDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView addStickerToPackLayout;

  @NonNull
  public final TextView cancelStickerAddTextView;

  @NonNull
  public final ImageView deleteStickerFromPackImageView;

  @NonNull
  public final TextView doneStickerAddTextView;

  @NonNull
  public final ImageView editStickerFromPackImageView;

  @NonNull
  public final RelativeLayout editStickerFromPackRelativeLayout;

  /**
   * Its layout ID is emojicon_edit_text, not the field's name, so a search of the layout for the
   * field name will not find this view.
   */
  @NonNull
  public final EmojiEditText emojiconEditText;

  @NonNull
  public final RelativeLayout previewStickerToAddAnimatedStickerLayout;

  @NonNull
  public final RelativeLayout previewStickerToAddLayout;

  @NonNull
  public final ImageView previewStickerToAddimageView;

  /**
   * Held as its concrete SimpleDraweeView type, so callers can use that class's own methods
   * without a cast.
   */
  @NonNull
  public final SimpleDraweeView previewStickerToAddimageViewAnimatedSticker;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView9;

  /**
   * Private, so only bind creates instances, and it passes all thirteen views only after each one
   * has passed its null check.
   */
  private AddStickerToPackDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView addStickerToPackLayout, @NonNull TextView cancelStickerAddTextView,
      @NonNull ImageView deleteStickerFromPackImageView, @NonNull TextView doneStickerAddTextView,
      @NonNull ImageView editStickerFromPackImageView,
      @NonNull RelativeLayout editStickerFromPackRelativeLayout,
      @NonNull EmojiEditText emojiconEditText,
      @NonNull RelativeLayout previewStickerToAddAnimatedStickerLayout,
      @NonNull RelativeLayout previewStickerToAddLayout,
      @NonNull ImageView previewStickerToAddimageView,
      @NonNull SimpleDraweeView previewStickerToAddimageViewAnimatedSticker,
      @NonNull TextView textView, @NonNull TextView textView9) {
    this.rootView = rootView;
    this.addStickerToPackLayout = addStickerToPackLayout;
    this.cancelStickerAddTextView = cancelStickerAddTextView;
    this.deleteStickerFromPackImageView = deleteStickerFromPackImageView;
    this.doneStickerAddTextView = doneStickerAddTextView;
    this.editStickerFromPackImageView = editStickerFromPackImageView;
    this.editStickerFromPackRelativeLayout = editStickerFromPackRelativeLayout;
    this.emojiconEditText = emojiconEditText;
    this.previewStickerToAddAnimatedStickerLayout = previewStickerToAddAnimatedStickerLayout;
    this.previewStickerToAddLayout = previewStickerToAddLayout;
    this.previewStickerToAddimageView = previewStickerToAddimageView;
    this.previewStickerToAddimageViewAnimatedSticker = previewStickerToAddimageViewAnimatedSticker;
    this.textView = textView;
    this.textView9 = textView9;
  }

  /**
   * Returns the same ConstraintLayout that bind received, typed as ConstraintLayout so callers
   * need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddStickerToPackDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is left detached and without LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddStickerToPackDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only to build the root's LayoutParams; the root is attached
    // separately below, so that attaching depends only on attachToParent.
    View root = inflater.inflate(R.layout.add_sticker_to_pack_dialog, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here, before bind
      // runs; a root added here stays attached even if bind later throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddStickerToPackDialogBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    // Each lookup sets id first, so a break leaves id holding exactly the ID that failed, and the
    // code after the block reads it from there.
    missingId: {
      // Order of lookups decides the error: a layout lacking both this CardView and textView9
      // reports addStickerToPackLayout, because the later checks never run.
      id = R.id.addStickerToPackLayout;
      CardView addStickerToPackLayout = ViewBindings.findChildViewById(rootView, id);
      if (addStickerToPackLayout == null) {
        break missingId;
      }

      id = R.id.cancelStickerAddTextView;
      TextView cancelStickerAddTextView = ViewBindings.findChildViewById(rootView, id);
      if (cancelStickerAddTextView == null) {
        break missingId;
      }

      id = R.id.deleteStickerFromPackImageView;
      ImageView deleteStickerFromPackImageView = ViewBindings.findChildViewById(rootView, id);
      if (deleteStickerFromPackImageView == null) {
        break missingId;
      }

      id = R.id.doneStickerAddTextView;
      TextView doneStickerAddTextView = ViewBindings.findChildViewById(rootView, id);
      if (doneStickerAddTextView == null) {
        break missingId;
      }

      id = R.id.editStickerFromPackImageView;
      ImageView editStickerFromPackImageView = ViewBindings.findChildViewById(rootView, id);
      if (editStickerFromPackImageView == null) {
        break missingId;
      }

      id = R.id.editStickerFromPackRelativeLayout;
      RelativeLayout editStickerFromPackRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (editStickerFromPackRelativeLayout == null) {
        break missingId;
      }

      // The error message for this lookup shows the underscore form emojicon_edit_text, the name
      // used in the layout, not the field name.
      id = R.id.emojicon_edit_text;
      EmojiEditText emojiconEditText = ViewBindings.findChildViewById(rootView, id);
      if (emojiconEditText == null) {
        break missingId;
      }

      id = R.id.previewStickerToAddAnimatedStickerLayout;
      RelativeLayout previewStickerToAddAnimatedStickerLayout = ViewBindings.findChildViewById(rootView, id);
      if (previewStickerToAddAnimatedStickerLayout == null) {
        break missingId;
      }

      id = R.id.previewStickerToAddLayout;
      RelativeLayout previewStickerToAddLayout = ViewBindings.findChildViewById(rootView, id);
      if (previewStickerToAddLayout == null) {
        break missingId;
      }

      id = R.id.previewStickerToAddimageView;
      ImageView previewStickerToAddimageView = ViewBindings.findChildViewById(rootView, id);
      if (previewStickerToAddimageView == null) {
        break missingId;
      }

      id = R.id.previewStickerToAddimageViewAnimatedSticker;
      // If a view with this ID exists but is not a SimpleDraweeView, the assignment throws
      // ClassCastException instead of breaking to the missing-view error.
      SimpleDraweeView previewStickerToAddimageViewAnimatedSticker = ViewBindings.findChildViewById(rootView, id);
      if (previewStickerToAddimageViewAnimatedSticker == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeed. The cast then requires the layout root
      // itself to be a ConstraintLayout.
      return new AddStickerToPackDialogBinding((ConstraintLayout) rootView, addStickerToPackLayout,
          cancelStickerAddTextView, deleteStickerFromPackImageView, doneStickerAddTextView,
          editStickerFromPackImageView, editStickerFromPackRelativeLayout, emojiconEditText,
          previewStickerToAddAnimatedStickerLayout, previewStickerToAddLayout,
          previewStickerToAddimageView, previewStickerToAddimageViewAnimatedSticker, textView,
          textView9);
    }
    // getResourceName gives the full package:type/entry name of the failed ID, so the message
    // points at the exact layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the NonNull return of bind true on every path that
    // completes normally.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
