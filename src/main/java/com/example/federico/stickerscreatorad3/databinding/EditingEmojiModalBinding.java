/*
 * Binds the 28 child views of the editing_emoji_modal layout, whose root is a LinearLayout: five
 * seek bars, a recycler view, a card view, and groups of image views, text views and linear
 * layouts. Both inflate overloads create the view tree and pass its root to bind. bind looks up
 * every child by id in a fixed order and either builds the holder or throws, naming the first
 * absent id. The holder only stores references; it sets no listeners, ranges, adapters or text, so
 * callers must configure the views after binding.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.federico.stickerscreatorad3.R;

/**
 * Unlike the holders of the other layouts here, this one types its root as LinearLayout, so
 * getRoot returns that type and callers can use its API without casting.
 */
public final class EditingEmojiModalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout alphaEmojiLayout;

  /**
   * This class sets none of this seek bar's max, progress or change listener; callers must do that
   * after binding.
   */
  @NonNull
  public final SeekBar alphaSettingsSeekBar;

  @NonNull
  public final TextView alphaTextView;

  @NonNull
  public final CardView cardView2;

  @NonNull
  public final ImageView closeEditingModalView;

  @NonNull
  public final TextView constrastTextView;

  @NonNull
  public final LinearLayout contrastEmojiLayout;

  @NonNull
  public final SeekBar contrastSeekBar;

  @NonNull
  public final ImageView crownFlipBaseImageView;

  @NonNull
  public final LinearLayout duplicateEmojiRipple;

  @NonNull
  public final ImageView editingEmojiImageView;

  @NonNull
  public final SeekBar emojiHeightBar;

  @NonNull
  public final SeekBar emojiWidthBar;

  /**
   * bind attaches no adapter or layout manager, and a RecyclerView without an adapter displays no
   * items until a caller supplies one.
   */
  @NonNull
  public final RecyclerView filtersRecyclerView;

  @NonNull
  public final LinearLayout flipEmojiRipple;

  @NonNull
  public final LinearLayout heightEmojiLayout;

  @NonNull
  public final ImageView imageView17;

  @NonNull
  public final ImageView imageView17a;

  @NonNull
  public final LinearLayout saturationEmojiLayout;

  @NonNull
  public final SeekBar saturationSeekBar;

  @NonNull
  public final TextView saturationTextView;

  @NonNull
  public final LinearLayout settingsLinear1;

  @NonNull
  public final TextView textView27;

  @NonNull
  public final TextView textView27a;

  @NonNull
  public final TextView textView28;

  @NonNull
  public final TextView textView28a;

  @NonNull
  public final TextView textView30;

  @NonNull
  public final LinearLayout widthEmojiLayout;

  /**
   * Parameters follow the same alphabetical order as the fields and the lookups in bind. Several
   * share a type (eight TextViews, eight LinearLayouts, five SeekBars, five ImageViews), so
   * swapping two arguments of one type would still compile and bind the wrong view.
   */
  private EditingEmojiModalBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout alphaEmojiLayout, @NonNull SeekBar alphaSettingsSeekBar,
      @NonNull TextView alphaTextView, @NonNull CardView cardView2,
      @NonNull ImageView closeEditingModalView, @NonNull TextView constrastTextView,
      @NonNull LinearLayout contrastEmojiLayout, @NonNull SeekBar contrastSeekBar,
      @NonNull ImageView crownFlipBaseImageView, @NonNull LinearLayout duplicateEmojiRipple,
      @NonNull ImageView editingEmojiImageView, @NonNull SeekBar emojiHeightBar,
      @NonNull SeekBar emojiWidthBar, @NonNull RecyclerView filtersRecyclerView,
      @NonNull LinearLayout flipEmojiRipple, @NonNull LinearLayout heightEmojiLayout,
      @NonNull ImageView imageView17, @NonNull ImageView imageView17a,
      @NonNull LinearLayout saturationEmojiLayout, @NonNull SeekBar saturationSeekBar,
      @NonNull TextView saturationTextView, @NonNull LinearLayout settingsLinear1,
      @NonNull TextView textView27, @NonNull TextView textView27a, @NonNull TextView textView28,
      @NonNull TextView textView28a, @NonNull TextView textView30,
      @NonNull LinearLayout widthEmojiLayout) {
    this.rootView = rootView;
    this.alphaEmojiLayout = alphaEmojiLayout;
    this.alphaSettingsSeekBar = alphaSettingsSeekBar;
    this.alphaTextView = alphaTextView;
    this.cardView2 = cardView2;
    this.closeEditingModalView = closeEditingModalView;
    this.constrastTextView = constrastTextView;
    this.contrastEmojiLayout = contrastEmojiLayout;
    this.contrastSeekBar = contrastSeekBar;
    this.crownFlipBaseImageView = crownFlipBaseImageView;
    this.duplicateEmojiRipple = duplicateEmojiRipple;
    this.editingEmojiImageView = editingEmojiImageView;
    this.emojiHeightBar = emojiHeightBar;
    this.emojiWidthBar = emojiWidthBar;
    this.filtersRecyclerView = filtersRecyclerView;
    this.flipEmojiRipple = flipEmojiRipple;
    this.heightEmojiLayout = heightEmojiLayout;
    this.imageView17 = imageView17;
    this.imageView17a = imageView17a;
    this.saturationEmojiLayout = saturationEmojiLayout;
    this.saturationSeekBar = saturationSeekBar;
    this.saturationTextView = saturationTextView;
    this.settingsLinear1 = settingsLinear1;
    this.textView27 = textView27;
    this.textView27a = textView27a;
    this.textView28 = textView28;
    this.textView28a = textView28a;
    this.textView30 = textView30;
    this.widthEmojiLayout = widthEmojiLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditingEmojiModalBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root LinearLayout gets no layout params from a container and stays
    // detached; the caller must add it to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditingEmojiModalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching is requested, so the addView below is
    // the only place the root joins the parent. attachToParent true with a null parent throws
    // there.
    View root = inflater.inflate(R.layout.editing_emoji_modal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Whether attached or not, the same bind step checks all 28 children, so an inflated layout
    // that lacks one throws before the caller gets a holder.
    return bind(root);
  }

  @NonNull
  public static EditingEmojiModalBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in alphabetical id order starting here; when several views are missing, only
      // the alphabetically first is reported.
      id = R.id.alphaEmojiLayout;
      LinearLayout alphaEmojiLayout = ViewBindings.findChildViewById(rootView, id);
      if (alphaEmojiLayout == null) {
        break missingId;
      }

      id = R.id.alphaSettingsSeekBar;
      SeekBar alphaSettingsSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (alphaSettingsSeekBar == null) {
        break missingId;
      }

      id = R.id.alphaTextView;
      TextView alphaTextView = ViewBindings.findChildViewById(rootView, id);
      if (alphaTextView == null) {
        break missingId;
      }

      id = R.id.cardView2;
      CardView cardView2 = ViewBindings.findChildViewById(rootView, id);
      if (cardView2 == null) {
        break missingId;
      }

      id = R.id.closeEditingModalView;
      ImageView closeEditingModalView = ViewBindings.findChildViewById(rootView, id);
      if (closeEditingModalView == null) {
        break missingId;
      }

      // The id R.id.constrastTextView must match the layout's id exactly. Changing either side
      // alone makes this lookup return null, and bind throws with that name.
      id = R.id.constrastTextView;
      TextView constrastTextView = ViewBindings.findChildViewById(rootView, id);
      if (constrastTextView == null) {
        break missingId;
      }

      id = R.id.contrastEmojiLayout;
      LinearLayout contrastEmojiLayout = ViewBindings.findChildViewById(rootView, id);
      if (contrastEmojiLayout == null) {
        break missingId;
      }

      id = R.id.contrastSeekBar;
      SeekBar contrastSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (contrastSeekBar == null) {
        break missingId;
      }

      id = R.id.crownFlipBaseImageView;
      ImageView crownFlipBaseImageView = ViewBindings.findChildViewById(rootView, id);
      if (crownFlipBaseImageView == null) {
        break missingId;
      }

      id = R.id.duplicateEmojiRipple;
      LinearLayout duplicateEmojiRipple = ViewBindings.findChildViewById(rootView, id);
      if (duplicateEmojiRipple == null) {
        break missingId;
      }

      id = R.id.editingEmojiImageView;
      ImageView editingEmojiImageView = ViewBindings.findChildViewById(rootView, id);
      if (editingEmojiImageView == null) {
        break missingId;
      }

      id = R.id.emojiHeightBar;
      SeekBar emojiHeightBar = ViewBindings.findChildViewById(rootView, id);
      if (emojiHeightBar == null) {
        break missingId;
      }

      id = R.id.emojiWidthBar;
      SeekBar emojiWidthBar = ViewBindings.findChildViewById(rootView, id);
      if (emojiWidthBar == null) {
        break missingId;
      }

      id = R.id.filtersRecyclerView;
      // A view with this id that is not a RecyclerView causes a ClassCastException at this
      // assignment, because the generic result of findChildViewById is cast to the declared type.
      // Only a missing view leads to the named-id exception.
      RecyclerView filtersRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (filtersRecyclerView == null) {
        break missingId;
      }

      id = R.id.flipEmojiRipple;
      LinearLayout flipEmojiRipple = ViewBindings.findChildViewById(rootView, id);
      if (flipEmojiRipple == null) {
        break missingId;
      }

      id = R.id.heightEmojiLayout;
      LinearLayout heightEmojiLayout = ViewBindings.findChildViewById(rootView, id);
      if (heightEmojiLayout == null) {
        break missingId;
      }

      // Only the id links this field to the layout; imageView17 and imageView17a are separate ids,
      // and each must exist.
      id = R.id.imageView17;
      ImageView imageView17 = ViewBindings.findChildViewById(rootView, id);
      if (imageView17 == null) {
        break missingId;
      }

      id = R.id.imageView17a;
      ImageView imageView17a = ViewBindings.findChildViewById(rootView, id);
      if (imageView17a == null) {
        break missingId;
      }

      id = R.id.saturationEmojiLayout;
      LinearLayout saturationEmojiLayout = ViewBindings.findChildViewById(rootView, id);
      if (saturationEmojiLayout == null) {
        break missingId;
      }

      id = R.id.saturationSeekBar;
      SeekBar saturationSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (saturationSeekBar == null) {
        break missingId;
      }

      id = R.id.saturationTextView;
      TextView saturationTextView = ViewBindings.findChildViewById(rootView, id);
      if (saturationTextView == null) {
        break missingId;
      }

      id = R.id.settingsLinear1;
      LinearLayout settingsLinear1 = ViewBindings.findChildViewById(rootView, id);
      if (settingsLinear1 == null) {
        break missingId;
      }

      // Five text views are fetched from here in id order: textView27, textView27a, textView28,
      // textView28a, textView30. A missing textView28a, for example, is reported only if the three
      // before it were found.
      id = R.id.textView27;
      TextView textView27 = ViewBindings.findChildViewById(rootView, id);
      if (textView27 == null) {
        break missingId;
      }

      id = R.id.textView27a;
      TextView textView27a = ViewBindings.findChildViewById(rootView, id);
      if (textView27a == null) {
        break missingId;
      }

      id = R.id.textView28;
      TextView textView28 = ViewBindings.findChildViewById(rootView, id);
      if (textView28 == null) {
        break missingId;
      }

      id = R.id.textView28a;
      TextView textView28a = ViewBindings.findChildViewById(rootView, id);
      if (textView28a == null) {
        break missingId;
      }

      id = R.id.textView30;
      TextView textView30 = ViewBindings.findChildViewById(rootView, id);
      if (textView30 == null) {
        break missingId;
      }

      // Last lookup; getting past it means all 28 children exist.
      id = R.id.widthEmojiLayout;
      LinearLayout widthEmojiLayout = ViewBindings.findChildViewById(rootView, id);
      if (widthEmojiLayout == null) {
        break missingId;
      }

      // The root cast requires the layout's top view to be a LinearLayout, matching getRoot; any
      // other root type throws ClassCastException even though every child was found.
      return new EditingEmojiModalBinding((LinearLayout) rootView, alphaEmojiLayout,
          alphaSettingsSeekBar, alphaTextView, cardView2, closeEditingModalView,
          constrastTextView, contrastEmojiLayout, contrastSeekBar, crownFlipBaseImageView,
          duplicateEmojiRipple, editingEmojiImageView, emojiHeightBar, emojiWidthBar,
          filtersRecyclerView, flipEmojiRipple, heightEmojiLayout, imageView17, imageView17a,
          saturationEmojiLayout, saturationSeekBar, saturationTextView, settingsLinear1,
          textView27, textView27a, textView28, textView28a, textView30, widthEmojiLayout);
    }
    // Example: if alphaEmojiLayout and alphaSettingsSeekBar are found but alphaTextView is absent,
    // id still equals R.id.alphaTextView. The message then ends with that entry's resource name,
    // and the remaining 25 lookups are skipped.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is the only failure bind signals for an absent view; callers that want
    // to recover must catch it around bind or inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
