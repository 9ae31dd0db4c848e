/*
 * Binds the sticker_details_modal layout, whose root is a ConstraintLayout, and exposes seventeen
 * child views as public final fields. Four groups of fields are named for delete, edit, export and
 * share, each with an ImageView, a LinearLayout and a TextView. The rest are a close image, a
 * preview image, a path text, a card and an outer linear layout. inflate produces the tree and
 * calls bind, which finds every child in a fixed order and builds the binding only when none is
 * missing; otherwise it throws a NullPointerException naming the first absent id.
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

public final class StickerDetailsModalBinding implements ViewBinding {
  /**
   * Unlike the share and pro bindings, the root is a ConstraintLayout; getRoot and the cast in
   * bind both depend on that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeStickersOptionModalView;

  @NonNull
  public final ImageView imageViewDeleteSticker;

  @NonNull
  public final ImageView imageViewEditSticker;

  @NonNull
  public final ImageView imageViewExportSticker;

  @NonNull
  public final ImageView imageViewShareSticker;

  /**
   * Found by its own id anywhere under the root. bind does not check that the image and text of
   * the same action sit inside it.
   */
  @NonNull
  public final LinearLayout linearLayoutDeleteSticker;

  @NonNull
  public final LinearLayout linearLayoutEditSticker;

  @NonNull
  public final LinearLayout linearLayoutExportSticker;

  @NonNull
  public final LinearLayout linearLayoutShareSticker;

  @NonNull
  public final TextView stickerPathTextView;

  @NonNull
  public final ImageView stickerPreviewImageView;

  @NonNull
  public final CardView stickersOptionCardView;

  /**
   * Looked up independently of stickersOptionCardView, so bind sets no nesting rule between the
   * two.
   */
  @NonNull
  public final LinearLayout stickersOptionLayoutLinear;

  @NonNull
  public final TextView textViewDeleteSticker;

  @NonNull
  public final TextView textViewEditSticker;

  @NonNull
  public final TextView textViewExportSticker;

  @NonNull
  public final TextView textViewShareSticker;

  /**
   * Private, so a binding exists only after bind has found all seventeen views and none of these
   * arguments can be null.
   */
  private StickerDetailsModalBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeStickersOptionModalView, @NonNull ImageView imageViewDeleteSticker,
      @NonNull ImageView imageViewEditSticker, @NonNull ImageView imageViewExportSticker,
      @NonNull ImageView imageViewShareSticker, @NonNull LinearLayout linearLayoutDeleteSticker,
      @NonNull LinearLayout linearLayoutEditSticker, @NonNull LinearLayout linearLayoutExportSticker,
      @NonNull LinearLayout linearLayoutShareSticker, @NonNull TextView stickerPathTextView,
      @NonNull ImageView stickerPreviewImageView, @NonNull CardView stickersOptionCardView,
      @NonNull LinearLayout stickersOptionLayoutLinear, @NonNull TextView textViewDeleteSticker,
      @NonNull TextView textViewEditSticker, @NonNull TextView textViewExportSticker,
      @NonNull TextView textViewShareSticker) {
    this.rootView = rootView;
    this.closeStickersOptionModalView = closeStickersOptionModalView;
    this.imageViewDeleteSticker = imageViewDeleteSticker;
    this.imageViewEditSticker = imageViewEditSticker;
    this.imageViewExportSticker = imageViewExportSticker;
    this.imageViewShareSticker = imageViewShareSticker;
    this.linearLayoutDeleteSticker = linearLayoutDeleteSticker;
    this.linearLayoutEditSticker = linearLayoutEditSticker;
    this.linearLayoutExportSticker = linearLayoutExportSticker;
    this.linearLayoutShareSticker = linearLayoutShareSticker;
    this.stickerPathTextView = stickerPathTextView;
    this.stickerPreviewImageView = stickerPreviewImageView;
    this.stickersOptionCardView = stickersOptionCardView;
    this.stickersOptionLayoutLinear = stickersOptionLayoutLinear;
    this.textViewDeleteSticker = textViewDeleteSticker;
    this.textViewEditSticker = textViewEditSticker;
    this.textViewExportSticker = textViewExportSticker;
    this.textViewShareSticker = textViewShareSticker;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StickerDetailsModalBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StickerDetailsModalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With parent and false, the inflater uses parent for layout params but returns the
    // ConstraintLayout itself. attaching then happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.sticker_details_modal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StickerDetailsModalBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    // Lookups follow the field order, which is alphabetical by id name, and stop at the first
    // miss. For example, if linearLayoutExportSticker is absent, the seven lookups before it
    // succeed, id holds R.id.linearLayoutExportSticker, and the views already found are discarded.
    missingId: {
      id = R.id.closeStickersOptionModalView;
      ImageView closeStickersOptionModalView = ViewBindings.findChildViewById(rootView, id);
      if (closeStickersOptionModalView == null) {
        break missingId;
      }

      id = R.id.imageViewDeleteSticker;
      ImageView imageViewDeleteSticker = ViewBindings.findChildViewById(rootView, id);
      if (imageViewDeleteSticker == null) {
        break missingId;
      }

      id = R.id.imageViewEditSticker;
      ImageView imageViewEditSticker = ViewBindings.findChildViewById(rootView, id);
      if (imageViewEditSticker == null) {
        break missingId;
      }

      id = R.id.imageViewExportSticker;
      ImageView imageViewExportSticker = ViewBindings.findChildViewById(rootView, id);
      if (imageViewExportSticker == null) {
        break missingId;
      }

      id = R.id.imageViewShareSticker;
      ImageView imageViewShareSticker = ViewBindings.findChildViewById(rootView, id);
      if (imageViewShareSticker == null) {
        break missingId;
      }

      id = R.id.linearLayoutDeleteSticker;
      LinearLayout linearLayoutDeleteSticker = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutDeleteSticker == null) {
        break missingId;
      }

      id = R.id.linearLayoutEditSticker;
      LinearLayout linearLayoutEditSticker = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutEditSticker == null) {
        break missingId;
      }

      id = R.id.linearLayoutExportSticker;
      LinearLayout linearLayoutExportSticker = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutExportSticker == null) {
        break missingId;
      }

      id = R.id.linearLayoutShareSticker;
      LinearLayout linearLayoutShareSticker = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutShareSticker == null) {
        break missingId;
      }

      // From here the s-prefixed ids are searched: path text, preview image, card and option
      // layout, before the four text views.
      id = R.id.stickerPathTextView;
      TextView stickerPathTextView = ViewBindings.findChildViewById(rootView, id);
      if (stickerPathTextView == null) {
        break missingId;
      }

      id = R.id.stickerPreviewImageView;
      ImageView stickerPreviewImageView = ViewBindings.findChildViewById(rootView, id);
      if (stickerPreviewImageView == null) {
        break missingId;
      }

      id = R.id.stickersOptionCardView;
      CardView stickersOptionCardView = ViewBindings.findChildViewById(rootView, id);
      if (stickersOptionCardView == null) {
        break missingId;
      }

      id = R.id.stickersOptionLayoutLinear;
      LinearLayout stickersOptionLayoutLinear = ViewBindings.findChildViewById(rootView, id);
      if (stickersOptionLayoutLinear == null) {
        break missingId;
      }

      id = R.id.textViewDeleteSticker;
      TextView textViewDeleteSticker = ViewBindings.findChildViewById(rootView, id);
      if (textViewDeleteSticker == null) {
        break missingId;
      }

      id = R.id.textViewEditSticker;
      TextView textViewEditSticker = ViewBindings.findChildViewById(rootView, id);
      if (textViewEditSticker == null) {
        break missingId;
      }

      id = R.id.textViewExportSticker;
      TextView textViewExportSticker = ViewBindings.findChildViewById(rootView, id);
      if (textViewExportSticker == null) {
        break missingId;
      }

      id = R.id.textViewShareSticker;
      TextView textViewShareSticker = ViewBindings.findChildViewById(rootView, id);
      if (textViewShareSticker == null) {
        break missingId;
      }

      // Runs only when all seventeen lookups returned a view. The cast throws ClassCastException
      // if the root passed to bind is not a ConstraintLayout.
      return new StickerDetailsModalBinding((ConstraintLayout) rootView,
          closeStickersOptionModalView, imageViewDeleteSticker, imageViewEditSticker,
          imageViewExportSticker, imageViewShareSticker, linearLayoutDeleteSticker,
          linearLayoutEditSticker, linearLayoutExportSticker, linearLayoutShareSticker,
          stickerPathTextView, stickerPreviewImageView, stickersOptionCardView,
          stickersOptionLayoutLinear, textViewDeleteSticker, textViewEditSticker,
          textViewExportSticker, textViewShareSticker);
    }
    // Reached only through a break, so id holds the first lookup that failed; getResourceName
    // turns it into a readable package:type/entry string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
