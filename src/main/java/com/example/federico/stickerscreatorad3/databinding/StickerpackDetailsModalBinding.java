/*
 * Gives typed access to thirty-one views inside the stickerpack_details_modal layout through
 * public fields, so callers don't look each one up themselves. Instances come from inflate, which
 * inflates the layout and hands its root to bind, or from bind called directly on a root inflated
 * elsewhere. bind looks up every id in a fixed order, and only when all are found does it cast the
 * root to ConstraintLayout and pass everything to the private constructor. The first id it can't
 * find stops it with a NullPointerException that names that id. All fields are final, so the
 * references never change after construction.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.federico.stickerscreatorad3.R;

/**
 * Implements ViewBinding, so getRoot must return the view the instance was built from; every
 * public field is non-null once bind has returned.
 */
public final class StickerpackDetailsModalBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it already typed as
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The add-to-Telegram group is a CardView, an ImageView, a LinearLayout and a TextView, each
   * found by its own id, so the layout must keep all four ids.
   */
  @NonNull
  public final CardView addToTelegramBackgroundView;

  @NonNull
  public final ImageView addToTelegramIcon;

  @NonNull
  public final LinearLayout addToTelegramLayout;

  @NonNull
  public final TextView addToTelegramTextView;

  /**
   * Same four-type group as the Telegram one above, looked up under the addToWhatsapp ids; each is
   * a separate required lookup.
   */
  @NonNull
  public final CardView addToWhatsappBackgroundView;

  @NonNull
  public final ImageView addToWhatsappIcon;

  @NonNull
  public final LinearLayout addToWhatsappLayout;

  @NonNull
  public final TextView addToWhatsappTextView;

  @NonNull
  public final ImageView closeStickersPackModalView;

  /**
   * These image views, and further down the matching LinearLayouts and TextViews, share the
   * CreateSticker, Delete, Edit and Share suffixes; all twelve are required one by one.
   */
  @NonNull
  public final ImageView imageViewCreateStickerStickerPack;

  @NonNull
  public final ImageView imageViewDeleteStickerPack;

  @NonNull
  public final ImageView imageViewEditStickerPack;

  @NonNull
  public final ImageView imageViewShareStickerPack;

  /**
   * Holds a ConstraintLayout, so only ConstraintLayout and ViewGroup methods are available on it.
   */
  @NonNull
  public final ConstraintLayout linearLayout4;

  @NonNull
  public final LinearLayout linearLayoutCreateStickerStickerPack;

  @NonNull
  public final LinearLayout linearLayoutDeleteStickerPack;

  @NonNull
  public final LinearLayout linearLayoutEditStickerPack;

  @NonNull
  public final LinearLayout linearLayoutShareStickerPack;

  @NonNull
  public final TextView packPreviewtextView;

  @NonNull
  public final TextView previewStickersCountTextView;

  @NonNull
  public final CardView stickerPackOptionCardView;

  @NonNull
  public final LinearLayout stickerPackOptionLayoutLinear;

  /**
   * The binding sets no adapter or layout manager on this RecyclerView, so it shows nothing until
   * the caller supplies both.
   */
  @NonNull
  public final RecyclerView stickersGridView;

  @NonNull
  public final LinearLayout stickersPreviewLayout;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textViewCreateStickerStickerPack;

  @NonNull
  public final TextView textViewDeleteStickerPack;

  @NonNull
  public final TextView textViewEditStickerPack;

  @NonNull
  public final TextView textViewShareStickerPack;

  /**
   * Both upload fields are LinearLayouts, not Button widgets, so click listeners go on the layouts
   * themselves.
   */
  @NonNull
  public final LinearLayout uploadToTelegramBtn;

  @NonNull
  public final LinearLayout uploadToWhatsappBtn;

  /**
   * Private, so bind is the only way to create an instance; it stores each argument unchanged with
   * no checks. The argument order must match bind's call exactly, because many parameters share a
   * type and a swap would still compile.
   */
  private StickerpackDetailsModalBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView addToTelegramBackgroundView, @NonNull ImageView addToTelegramIcon,
      @NonNull LinearLayout addToTelegramLayout, @NonNull TextView addToTelegramTextView,
      @NonNull CardView addToWhatsappBackgroundView, @NonNull ImageView addToWhatsappIcon,
      @NonNull LinearLayout addToWhatsappLayout, @NonNull TextView addToWhatsappTextView,
      @NonNull ImageView closeStickersPackModalView,
      @NonNull ImageView imageViewCreateStickerStickerPack,
      @NonNull ImageView imageViewDeleteStickerPack, @NonNull ImageView imageViewEditStickerPack,
      @NonNull ImageView imageViewShareStickerPack, @NonNull ConstraintLayout linearLayout4,
      @NonNull LinearLayout linearLayoutCreateStickerStickerPack,
      @NonNull LinearLayout linearLayoutDeleteStickerPack,
      @NonNull LinearLayout linearLayoutEditStickerPack,
      @NonNull LinearLayout linearLayoutShareStickerPack, @NonNull TextView packPreviewtextView,
      @NonNull TextView previewStickersCountTextView,
      @NonNull CardView stickerPackOptionCardView,
      @NonNull LinearLayout stickerPackOptionLayoutLinear, @NonNull RecyclerView stickersGridView,
      @NonNull LinearLayout stickersPreviewLayout, @NonNull TextView textView11,
      @NonNull TextView textViewCreateStickerStickerPack,
      @NonNull TextView textViewDeleteStickerPack, @NonNull TextView textViewEditStickerPack,
      @NonNull TextView textViewShareStickerPack, @NonNull LinearLayout uploadToTelegramBtn,
      @NonNull LinearLayout uploadToWhatsappBtn) {
    this.rootView = rootView;
    this.addToTelegramBackgroundView = addToTelegramBackgroundView;
    this.addToTelegramIcon = addToTelegramIcon;
    this.addToTelegramLayout = addToTelegramLayout;
    this.addToTelegramTextView = addToTelegramTextView;
    this.addToWhatsappBackgroundView = addToWhatsappBackgroundView;
    this.addToWhatsappIcon = addToWhatsappIcon;
    this.addToWhatsappLayout = addToWhatsappLayout;
    this.addToWhatsappTextView = addToWhatsappTextView;
    this.closeStickersPackModalView = closeStickersPackModalView;
    this.imageViewCreateStickerStickerPack = imageViewCreateStickerStickerPack;
    this.imageViewDeleteStickerPack = imageViewDeleteStickerPack;
    this.imageViewEditStickerPack = imageViewEditStickerPack;
    this.imageViewShareStickerPack = imageViewShareStickerPack;
    this.linearLayout4 = linearLayout4;
    this.linearLayoutCreateStickerStickerPack = linearLayoutCreateStickerStickerPack;
    this.linearLayoutDeleteStickerPack = linearLayoutDeleteStickerPack;
    this.linearLayoutEditStickerPack = linearLayoutEditStickerPack;
    this.linearLayoutShareStickerPack = linearLayoutShareStickerPack;
    this.packPreviewtextView = packPreviewtextView;
    this.previewStickersCountTextView = previewStickersCountTextView;
    this.stickerPackOptionCardView = stickerPackOptionCardView;
    this.stickerPackOptionLayoutLinear = stickerPackOptionLayoutLinear;
    this.stickersGridView = stickersGridView;
    this.stickersPreviewLayout = stickersPreviewLayout;
    this.textView11 = textView11;
    this.textViewCreateStickerStickerPack = textViewCreateStickerStickerPack;
    this.textViewDeleteStickerPack = textViewDeleteStickerPack;
    this.textViewEditStickerPack = textViewEditStickerPack;
    this.textViewShareStickerPack = textViewShareStickerPack;
    this.uploadToTelegramBtn = uploadToTelegramBtn;
    this.uploadToWhatsappBtn = uploadToWhatsappBtn;
  }

  /**
   * Returns the root that was passed to bind, narrowed from View to ConstraintLayout; this is the
   * view a caller places on screen.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and leaves the root detached, so the root gets no layout params from a
   * parent and the caller attaches it later.
   */
  @NonNull
  public static StickerpackDetailsModalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, since attaching calls parent.addView.
   */
  @NonNull
  public static StickerpackDetailsModalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so the root's layout attributes are resolved against it, but attachToRoot
    // is always false so that inflate returns this layout's own root instead of parent.
    View root = inflater.inflate(R.layout.stickerpack_details_modal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so a missing id throws even though the view has already been
    // added to parent.
    return bind(root);
  }

  /**
   * Works on any inflated tree whose root is a ConstraintLayout with all thirty-one ids among its
   * descendants. It throws NullPointerException for a missing id and ClassCastException for a root
   * of another type.
   */
  @NonNull
  public static StickerpackDetailsModalBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name after the block.
    int id;
    // A failed lookup breaks out of this labelled block, skipping the return and falling through
    // to the throw, with id still holding the id that wasn't found.
    missingId: {
      // Lookups run in this order, so when several ids are missing only the first one in the
      // sequence is reported.
      id = R.id.addToTelegram_backgroundView;
      // findChildViewById searches the root's descendants and returns the match cast to the
      // variable's type. A view of another type under this id throws ClassCastException here
      // instead of reaching the missing-id throw.
      CardView addToTelegramBackgroundView = ViewBindings.findChildViewById(rootView, id);
      // No lookup is optional, so removing any of these ids from the layout makes every bind call
      // fail.
      if (addToTelegramBackgroundView == null) {
        break missingId;
      }

      id = R.id.addToTelegram_Icon;
      ImageView addToTelegramIcon = ViewBindings.findChildViewById(rootView, id);
      if (addToTelegramIcon == null) {
        break missingId;
      }

      id = R.id.addToTelegram_layout;
      LinearLayout addToTelegramLayout = ViewBindings.findChildViewById(rootView, id);
      if (addToTelegramLayout == null) {
        break missingId;
      }

      id = R.id.addToTelegram_textView;
      TextView addToTelegramTextView = ViewBindings.findChildViewById(rootView, id);
      if (addToTelegramTextView == null) {
        break missingId;
      }

      id = R.id.addToWhatsapp_backgroundView;
      CardView addToWhatsappBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (addToWhatsappBackgroundView == null) {
        break missingId;
      }

      id = R.id.addToWhatsapp_Icon;
      ImageView addToWhatsappIcon = ViewBindings.findChildViewById(rootView, id);
      if (addToWhatsappIcon == null) {
        break missingId;
      }

      id = R.id.addToWhatsapp_layout;
      LinearLayout addToWhatsappLayout = ViewBindings.findChildViewById(rootView, id);
      if (addToWhatsappLayout == null) {
        break missingId;
      }

      id = R.id.addToWhatsapp_textView;
      TextView addToWhatsappTextView = ViewBindings.findChildViewById(rootView, id);
      if (addToWhatsappTextView == null) {
        break missingId;
      }

      id = R.id.closeStickersPackModalView;
      ImageView closeStickersPackModalView = ViewBindings.findChildViewById(rootView, id);
      if (closeStickersPackModalView == null) {
        break missingId;
      }

      id = R.id.imageViewCreateStickerStickerPack;
      ImageView imageViewCreateStickerStickerPack = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCreateStickerStickerPack == null) {
        break missingId;
      }

      id = R.id.imageViewDeleteStickerPack;
      ImageView imageViewDeleteStickerPack = ViewBindings.findChildViewById(rootView, id);
      if (imageViewDeleteStickerPack == null) {
        break missingId;
      }

      id = R.id.imageViewEditStickerPack;
      ImageView imageViewEditStickerPack = ViewBindings.findChildViewById(rootView, id);
      if (imageViewEditStickerPack == null) {
        break missingId;
      }

      id = R.id.imageViewShareStickerPack;
      ImageView imageViewShareStickerPack = ViewBindings.findChildViewById(rootView, id);
      if (imageViewShareStickerPack == null) {
        break missingId;
      }

      id = R.id.linearLayout4;
      ConstraintLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = R.id.linearLayoutCreateStickerStickerPack;
      LinearLayout linearLayoutCreateStickerStickerPack = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCreateStickerStickerPack == null) {
        break missingId;
      }

      id = R.id.linearLayoutDeleteStickerPack;
      LinearLayout linearLayoutDeleteStickerPack = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutDeleteStickerPack == null) {
        break missingId;
      }

      id = R.id.linearLayoutEditStickerPack;
      LinearLayout linearLayoutEditStickerPack = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutEditStickerPack == null) {
        break missingId;
      }

      id = R.id.linearLayoutShareStickerPack;
      LinearLayout linearLayoutShareStickerPack = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutShareStickerPack == null) {
        break missingId;
      }

      id = R.id.packPreviewtextView;
      TextView packPreviewtextView = ViewBindings.findChildViewById(rootView, id);
      if (packPreviewtextView == null) {
        break missingId;
      }

      id = R.id.previewStickersCountTextView;
      TextView previewStickersCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (previewStickersCountTextView == null) {
        break missingId;
      }

      id = R.id.stickerPackOptionCardView;
      CardView stickerPackOptionCardView = ViewBindings.findChildViewById(rootView, id);
      if (stickerPackOptionCardView == null) {
        break missingId;
      }

      id = R.id.stickerPackOptionLayoutLinear;
      LinearLayout stickerPackOptionLayoutLinear = ViewBindings.findChildViewById(rootView, id);
      if (stickerPackOptionLayoutLinear == null) {
        break missingId;
      }

      id = R.id.stickersGridView;
      RecyclerView stickersGridView = ViewBindings.findChildViewById(rootView, id);
      if (stickersGridView == null) {
        break missingId;
      }

      id = R.id.stickersPreviewLayout;
      LinearLayout stickersPreviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (stickersPreviewLayout == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textViewCreateStickerStickerPack;
      TextView textViewCreateStickerStickerPack = ViewBindings.findChildViewById(rootView, id);
      if (textViewCreateStickerStickerPack == null) {
        break missingId;
      }

      id = R.id.textViewDeleteStickerPack;
      TextView textViewDeleteStickerPack = ViewBindings.findChildViewById(rootView, id);
      if (textViewDeleteStickerPack == null) {
        break missingId;
      }

      id = R.id.textViewEditStickerPack;
      TextView textViewEditStickerPack = ViewBindings.findChildViewById(rootView, id);
      if (textViewEditStickerPack == null) {
        break missingId;
      }

      id = R.id.textViewShareStickerPack;
      TextView textViewShareStickerPack = ViewBindings.findChildViewById(rootView, id);
      if (textViewShareStickerPack == null) {
        break missingId;
      }

      id = R.id.uploadToTelegramBtn;
      LinearLayout uploadToTelegramBtn = ViewBindings.findChildViewById(rootView, id);
      if (uploadToTelegramBtn == null) {
        break missingId;
      }

      id = R.id.uploadToWhatsappBtn;
      LinearLayout uploadToWhatsappBtn = ViewBindings.findChildViewById(rootView, id);
      if (uploadToWhatsappBtn == null) {
        break missingId;
      }

      // Reached only after all thirty-one lookups succeed; the cast of rootView comes last, so a
      // wrong root type is caught only after every child was found.
      return new StickerpackDetailsModalBinding((ConstraintLayout) rootView,
          addToTelegramBackgroundView, addToTelegramIcon, addToTelegramLayout, addToTelegramTextView,
          addToWhatsappBackgroundView, addToWhatsappIcon, addToWhatsappLayout, addToWhatsappTextView,
          closeStickersPackModalView, imageViewCreateStickerStickerPack, imageViewDeleteStickerPack,
          imageViewEditStickerPack, imageViewShareStickerPack, linearLayout4,
          linearLayoutCreateStickerStickerPack, linearLayoutDeleteStickerPack,
          linearLayoutEditStickerPack, linearLayoutShareStickerPack, packPreviewtextView,
          previewStickersCountTextView, stickerPackOptionCardView, stickerPackOptionLayoutLinear,
          stickersGridView, stickersPreviewLayout, textView11, textViewCreateStickerStickerPack,
          textViewDeleteStickerPack, textViewEditStickerPack, textViewShareStickerPack,
          uploadToTelegramBtn, uploadToWhatsappBtn);
    }
    // getResourceName returns the full package:type/entry name, for example
    // com.example.federico.stickerscreatorad3:id/textView11 when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a caller never receives a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
