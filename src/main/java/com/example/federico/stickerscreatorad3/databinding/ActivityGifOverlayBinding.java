/*
 * Turns the activity_gif_overlay layout into one object holding a typed, final reference to each
 * of its required child views and to its ConstraintLayout root. Control runs through inflate,
 * which builds the view tree and can attach it to a parent, then through bind, which looks up
 * every child by resource id in a fixed order and hands them all to the private constructor. An
 * instance therefore exists only when every lookup succeeded. The first id that finds nothing
 * stops bind with a NullPointerException naming that resource. Instances hold no other state, and
 * their fields never change after construction.
 */
package com.example.federico.stickerscreatorad3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.example.federico.stickerscreatorad3.R;
import com.example.federico.stickerscreatorad3.custom_views.MemesDecorationsImages;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.tabs.TabLayout;
import com.rtugeek.android.colorseekbar.ColorSeekBar;

/**
 * Implements ViewBinding by returning the stored root from getRoot. The class is final and its
 * constructor private, so the static inflate and bind methods are the only way to obtain an
 * instance.
 */
public final class ActivityGifOverlayBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and read through getRoot. Bind casts the view it
   * receives to ConstraintLayout before storing it here, so a layout whose root is another type
   * fails that cast and never reaches this field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below is final and marked non-null because bind passes a view to the
   * constructor only after checking that its lookup did not return null. Each field's declared
   * type is the type bind assigned that lookup result to.
   */
  @NonNull
  public final AdView adViewGifOverlay;

  @NonNull
  public final AdView adViewGifOverlayMain;

  @NonNull
  public final SimpleDraweeView animatedGifOverlayStickerPreview;

  @NonNull
  public final CardView cardView3;

  @NonNull
  public final ColorSeekBar colorSliderGifOverlay;

  @NonNull
  public final TextView decorationCurrentOverlayRotationTextView;

  @NonNull
  public final TextView decorationOverlayHintTextView;

  @NonNull
  public final TextView doneGifOverlayPreviewButton;

  @NonNull
  public final FloatingActionButton emojiOverlayFab;

  /**
   * fabColor0gifOverlay through fabColor7gifOverlay are eight separate CardView fields, each found
   * by its own id in ascending digit order in bind. None is optional, so removing any one of them
   * from the layout makes bind throw.
   */
  @NonNull
  public final CardView fabColor0gifOverlay;

  @NonNull
  public final CardView fabColor1gifOverlay;

  @NonNull
  public final CardView fabColor2gifOverlay;

  @NonNull
  public final CardView fabColor3gifOverlay;

  @NonNull
  public final CardView fabColor4gifOverlay;

  @NonNull
  public final CardView fabColor5gifOverlay;

  @NonNull
  public final CardView fabColor6gifOverlay;

  @NonNull
  public final CardView fabColor7gifOverlay;

  @NonNull
  public final FloatingActionButton flipEmojiOverlayImageFab;

  @NonNull
  public final GridView fontsLinearLayoutGifOverlay;

  /**
   * Typed as plain View, so any view class may carry this id in the layout, while every other
   * field here needs its matching subclass.
   */
  @NonNull
  public final View gifOverlayGestureLayout;

  @NonNull
  public final GridView gifOverlayLayout;

  @NonNull
  public final RelativeLayout gifOverlayLayoutAppear;

  @NonNull
  public final ImageView gifOverlayNextFrame;

  /**
   * Bind assigns the lookup result to this ViewPager type, so a different view class under this id
   * fails at that assignment with a ClassCastException.
   */
  @NonNull
  public final ViewPager gifOverlayPages;

  @NonNull
  public final ImageView gifOverlayPreviousFrame;

  @NonNull
  public final SwitchMaterial gifOverlaySelectBaseSwitch;

  @NonNull
  public final SeekBar gifOverlaySelectionSeekBar;

  @NonNull
  public final TabLayout gifOverlayTabLayout;

  @NonNull
  public final EditText gifOverlayTextInput;

  @NonNull
  public final ImageView imageViewGifOverlay14;

  @NonNull
  public final ImageView imageViewGifOverlayAddText;

  @NonNull
  public final ImageView imageViewGifOverlayResetText;

  @NonNull
  public final LinearLayout importedImagesExternalGifOverlayLayout;

  @NonNull
  public final ConstraintLayout linearGifOverlayText;

  @NonNull
  public final LinearLayout linearLayout8gifoverlay;

  /**
   * MemesDecorationsImages comes from this app's custom_views package, and the layout must declare
   * that class, or a subclass of it, under this id.
   */
  @NonNull
  public final MemesDecorationsImages memesDecorationsGifOverlayLayout;

  @NonNull
  public final RelativeLayout offsetRelativeGifOverlay;

  @NonNull
  public final LinearLayout previewGifOverlayBarrierLayout;

  @NonNull
  public final LinearLayout previewGifOverlayBaseLayout;

  @NonNull
  public final TextView previewGifOverlayCancelButton;

  @NonNull
  public final LinearLayout previewGifOverlayFrameLayoutEdit;

  @NonNull
  public final TextView textView33;

  @NonNull
  public final TextView textViewGifOverlay19;

  @NonNull
  public final TextView textViewGifOverlay26;

  @NonNull
  public final TextView textViewGifOverlay26a;

  @NonNull
  public final LinearLayout tryPremiumGifOverlayLayout;

  /**
   * Copies each argument into its field and checks nothing itself, relying on the caller to have
   * ruled out null, as bind does. Parameter order matches the field order and bind's argument
   * list, so adding a view means changing the field, this list, the assignments and the call in
   * bind together.
   */
  private ActivityGifOverlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull AdView adViewGifOverlay, @NonNull AdView adViewGifOverlayMain,
      @NonNull SimpleDraweeView animatedGifOverlayStickerPreview, @NonNull CardView cardView3,
      @NonNull ColorSeekBar colorSliderGifOverlay,
      @NonNull TextView decorationCurrentOverlayRotationTextView,
      @NonNull TextView decorationOverlayHintTextView, @NonNull TextView doneGifOverlayPreviewButton,
      @NonNull FloatingActionButton emojiOverlayFab, @NonNull CardView fabColor0gifOverlay,
      @NonNull CardView fabColor1gifOverlay, @NonNull CardView fabColor2gifOverlay,
      @NonNull CardView fabColor3gifOverlay, @NonNull CardView fabColor4gifOverlay,
      @NonNull CardView fabColor5gifOverlay, @NonNull CardView fabColor6gifOverlay,
      @NonNull CardView fabColor7gifOverlay,
      @NonNull FloatingActionButton flipEmojiOverlayImageFab,
      @NonNull GridView fontsLinearLayoutGifOverlay, @NonNull View gifOverlayGestureLayout,
      @NonNull GridView gifOverlayLayout, @NonNull RelativeLayout gifOverlayLayoutAppear,
      @NonNull ImageView gifOverlayNextFrame, @NonNull ViewPager gifOverlayPages,
      @NonNull ImageView gifOverlayPreviousFrame,
      @NonNull SwitchMaterial gifOverlaySelectBaseSwitch,
      @NonNull SeekBar gifOverlaySelectionSeekBar, @NonNull TabLayout gifOverlayTabLayout,
      @NonNull EditText gifOverlayTextInput, @NonNull ImageView imageViewGifOverlay14,
      @NonNull ImageView imageViewGifOverlayAddText,
      @NonNull ImageView imageViewGifOverlayResetText,
      @NonNull LinearLayout importedImagesExternalGifOverlayLayout,
      @NonNull ConstraintLayout linearGifOverlayText, @NonNull LinearLayout linearLayout8gifoverlay,
      @NonNull MemesDecorationsImages memesDecorationsGifOverlayLayout,
      @NonNull RelativeLayout offsetRelativeGifOverlay,
      @NonNull LinearLayout previewGifOverlayBarrierLayout,
      @NonNull LinearLayout previewGifOverlayBaseLayout,
      @NonNull TextView previewGifOverlayCancelButton,
      @NonNull LinearLayout previewGifOverlayFrameLayoutEdit, @NonNull TextView textView33,
      @NonNull TextView textViewGifOverlay19, @NonNull TextView textViewGifOverlay26,
      @NonNull TextView textViewGifOverlay26a, @NonNull LinearLayout tryPremiumGifOverlayLayout) {
    this.rootView = rootView;
    this.adViewGifOverlay = adViewGifOverlay;
    this.adViewGifOverlayMain = adViewGifOverlayMain;
    this.animatedGifOverlayStickerPreview = animatedGifOverlayStickerPreview;
    this.cardView3 = cardView3;
    this.colorSliderGifOverlay = colorSliderGifOverlay;
    this.decorationCurrentOverlayRotationTextView = decorationCurrentOverlayRotationTextView;
    this.decorationOverlayHintTextView = decorationOverlayHintTextView;
    this.doneGifOverlayPreviewButton = doneGifOverlayPreviewButton;
    this.emojiOverlayFab = emojiOverlayFab;
    this.fabColor0gifOverlay = fabColor0gifOverlay;
    this.fabColor1gifOverlay = fabColor1gifOverlay;
    this.fabColor2gifOverlay = fabColor2gifOverlay;
    this.fabColor3gifOverlay = fabColor3gifOverlay;
    this.fabColor4gifOverlay = fabColor4gifOverlay;
    this.fabColor5gifOverlay = fabColor5gifOverlay;
    this.fabColor6gifOverlay = fabColor6gifOverlay;
    this.fabColor7gifOverlay = fabColor7gifOverlay;
    this.flipEmojiOverlayImageFab = flipEmojiOverlayImageFab;
    this.fontsLinearLayoutGifOverlay = fontsLinearLayoutGifOverlay;
    this.gifOverlayGestureLayout = gifOverlayGestureLayout;
    this.gifOverlayLayout = gifOverlayLayout;
    this.gifOverlayLayoutAppear = gifOverlayLayoutAppear;
    this.gifOverlayNextFrame = gifOverlayNextFrame;
    this.gifOverlayPages = gifOverlayPages;
    this.gifOverlayPreviousFrame = gifOverlayPreviousFrame;
    this.gifOverlaySelectBaseSwitch = gifOverlaySelectBaseSwitch;
    this.gifOverlaySelectionSeekBar = gifOverlaySelectionSeekBar;
    this.gifOverlayTabLayout = gifOverlayTabLayout;
    this.gifOverlayTextInput = gifOverlayTextInput;
    this.imageViewGifOverlay14 = imageViewGifOverlay14;
    this.imageViewGifOverlayAddText = imageViewGifOverlayAddText;
    this.imageViewGifOverlayResetText = imageViewGifOverlayResetText;
    this.importedImagesExternalGifOverlayLayout = importedImagesExternalGifOverlayLayout;
    this.linearGifOverlayText = linearGifOverlayText;
    this.linearLayout8gifoverlay = linearLayout8gifoverlay;
    this.memesDecorationsGifOverlayLayout = memesDecorationsGifOverlayLayout;
    this.offsetRelativeGifOverlay = offsetRelativeGifOverlay;
    this.previewGifOverlayBarrierLayout = previewGifOverlayBarrierLayout;
    this.previewGifOverlayBaseLayout = previewGifOverlayBaseLayout;
    this.previewGifOverlayCancelButton = previewGifOverlayCancelButton;
    this.previewGifOverlayFrameLayoutEdit = previewGifOverlayFrameLayoutEdit;
    this.textView33 = textView33;
    this.textViewGifOverlay19 = textViewGifOverlay19;
    this.textViewGifOverlay26 = textViewGifOverlay26;
    this.textViewGifOverlay26a = textViewGifOverlay26a;
    this.tryPremiumGifOverlayLayout = tryPremiumGifOverlayLayout;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout, so callers get the root without
   * casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Builds the tree with no parent and never attaches it. With a null parent, the inflater does
   * not build layout parameters for the root element against any parent.
   */
  @NonNull
  public static ActivityGifOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since this method calls addView on it.
   * When it is false, parent may be null and only informs the inflater.
   */
  @NonNull
  public static ActivityGifOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, because LayoutInflater returns the
    // parent rather than the new tree when it attaches itself. Passing false keeps root pointing
    // at the layout's own root view, which bind needs. The parent is still passed so that the
    // root's layout parameters are built for that parent's type.
    View root = inflater.inflate(R.layout.activity_gif_overlay, parent, false);
    // Attaching happens here instead, after inflation, by adding the root as the parent's last
    // child.
    if (attachToParent) {
      parent.addView(root);
    }
    // The whole tree exists before bind runs, so every child lookup sees the finished hierarchy.
    // Bind's NullPointerException propagates from here unchanged.
    return bind(root);
  }

  /**
   * Also accepts a tree that was inflated elsewhere. Each lookup asks
   * ViewBindings.findChildViewById for an id under this view, and this view itself becomes the
   * ConstraintLayout root.
   */
  @NonNull
  public static ActivityGifOverlayBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is not found.
    int id;
    // A labeled block serves as a single error exit. Any break lands after the block with id still
    // holding the lookup that failed. Setting id before each lookup is what makes that hold: if a
    // new lookup skipped that assignment, the message would name the previous view instead.
    missingId: {
      // Lookups run in the order of the field names, and only the first missing id is ever
      // reported. For example, if adViewGifOverlay and cardView3 were both absent, the message
      // names adViewGifOverlay and cardView3 is never checked.
      id = R.id.adViewGifOverlay;
      // A null result means no view under rootView carries this id. The break then skips all later
      // lookups and the constructor call.
      AdView adViewGifOverlay = ViewBindings.findChildViewById(rootView, id);
      if (adViewGifOverlay == null) {
        break missingId;
      }

      id = R.id.adViewGifOverlayMain;
      AdView adViewGifOverlayMain = ViewBindings.findChildViewById(rootView, id);
      if (adViewGifOverlayMain == null) {
        break missingId;
      }

      id = R.id.animatedGifOverlayStickerPreview;
      SimpleDraweeView animatedGifOverlayStickerPreview = ViewBindings.findChildViewById(rootView, id);
      if (animatedGifOverlayStickerPreview == null) {
        break missingId;
      }

      id = R.id.cardView3;
      CardView cardView3 = ViewBindings.findChildViewById(rootView, id);
      if (cardView3 == null) {
        break missingId;
      }

      id = R.id.colorSliderGifOverlay;
      ColorSeekBar colorSliderGifOverlay = ViewBindings.findChildViewById(rootView, id);
      if (colorSliderGifOverlay == null) {
        break missingId;
      }

      id = R.id.decorationCurrentOverlayRotationTextView;
      TextView decorationCurrentOverlayRotationTextView = ViewBindings.findChildViewById(rootView, id);
      if (decorationCurrentOverlayRotationTextView == null) {
        break missingId;
      }

      id = R.id.decorationOverlayHintTextView;
      TextView decorationOverlayHintTextView = ViewBindings.findChildViewById(rootView, id);
      if (decorationOverlayHintTextView == null) {
        break missingId;
      }

      id = R.id.doneGifOverlayPreviewButton;
      TextView doneGifOverlayPreviewButton = ViewBindings.findChildViewById(rootView, id);
      if (doneGifOverlayPreviewButton == null) {
        break missingId;
      }

      id = R.id.emojiOverlayFab;
      FloatingActionButton emojiOverlayFab = ViewBindings.findChildViewById(rootView, id);
      if (emojiOverlayFab == null) {
        break missingId;
      }

      id = R.id.fabColor0gifOverlay;
      CardView fabColor0gifOverlay = ViewBindings.findChildViewById(rootView, id);
      if (fabColor0gifOverlay == null) {
        break missingId;
      }

      id = R.id.fabColor1gifOverlay;
      CardView fabColor1gifOverlay = ViewBindings.findChildViewById(rootView, id);
      if (fabColor1gifOverlay == null) {
        break missingId;
      }

      id = R.id.fabColor2gifOverlay;
      CardView fabColor2gifOverlay = ViewBindings.findChildViewById(rootView, id);
      if (fabColor2gifOverlay == null) {
        break missingId;
      }

      id = R.id.fabColor3gifOverlay;
      CardView fabColor3gifOverlay = ViewBindings.findChildViewById(rootView, id);
      if (fabColor3gifOverlay == null) {
        break missingId;
      }

      id = R.id.fabColor4gifOverlay;
      CardView fabColor4gifOverlay = ViewBindings.findChildViewById(rootView, id);
      if (fabColor4gifOverlay == null) {
        break missingId;
      }

      id = R.id.fabColor5gifOverlay;
      CardView fabColor5gifOverlay = ViewBindings.findChildViewById(rootView, id);
      if (fabColor5gifOverlay == null) {
        break missingId;
      }

      id = R.id.fabColor6gifOverlay;
      CardView fabColor6gifOverlay = ViewBindings.findChildViewById(rootView, id);
      if (fabColor6gifOverlay == null) {
        break missingId;
      }

      id = R.id.fabColor7gifOverlay;
      CardView fabColor7gifOverlay = ViewBindings.findChildViewById(rootView, id);
      if (fabColor7gifOverlay == null) {
        break missingId;
      }

      id = R.id.flipEmojiOverlayImageFab;
      FloatingActionButton flipEmojiOverlayImageFab = ViewBindings.findChildViewById(rootView, id);
      if (flipEmojiOverlayImageFab == null) {
        break missingId;
      }

      id = R.id.fontsLinearLayoutGifOverlay;
      GridView fontsLinearLayoutGifOverlay = ViewBindings.findChildViewById(rootView, id);
      if (fontsLinearLayoutGifOverlay == null) {
        break missingId;
      }

      id = R.id.gifOverlayGestureLayout;
      // Assigned to View, so this lookup can fail only because the view is absent, never because
      // of its type.
      View gifOverlayGestureLayout = ViewBindings.findChildViewById(rootView, id);
      if (gifOverlayGestureLayout == null) {
        break missingId;
      }

      id = R.id.gifOverlayLayout;
      GridView gifOverlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (gifOverlayLayout == null) {
        break missingId;
      }

      id = R.id.gifOverlayLayoutAppear;
      RelativeLayout gifOverlayLayoutAppear = ViewBindings.findChildViewById(rootView, id);
      if (gifOverlayLayoutAppear == null) {
        break missingId;
      }

      id = R.id.gifOverlayNextFrame;
      ImageView gifOverlayNextFrame = ViewBindings.findChildViewById(rootView, id);
      if (gifOverlayNextFrame == null) {
        break missingId;
      }

      id = R.id.gifOverlayPages;
      ViewPager gifOverlayPages = ViewBindings.findChildViewById(rootView, id);
      if (gifOverlayPages == null) {
        break missingId;
      }

      id = R.id.gifOverlayPreviousFrame;
      ImageView gifOverlayPreviousFrame = ViewBindings.findChildViewById(rootView, id);
      if (gifOverlayPreviousFrame == null) {
        break missingId;
      }

      id = R.id.gifOverlaySelectBaseSwitch;
      SwitchMaterial gifOverlaySelectBaseSwitch = ViewBindings.findChildViewById(rootView, id);
      if (gifOverlaySelectBaseSwitch == null) {
        break missingId;
      }

      id = R.id.gifOverlaySelectionSeekBar;
      SeekBar gifOverlaySelectionSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (gifOverlaySelectionSeekBar == null) {
        break missingId;
      }

      id = R.id.gifOverlayTabLayout;
      TabLayout gifOverlayTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (gifOverlayTabLayout == null) {
        break missingId;
      }

      id = R.id.gifOverlayTextInput;
      EditText gifOverlayTextInput = ViewBindings.findChildViewById(rootView, id);
      if (gifOverlayTextInput == null) {
        break missingId;
      }

      id = R.id.imageViewGifOverlay14;
      ImageView imageViewGifOverlay14 = ViewBindings.findChildViewById(rootView, id);
      if (imageViewGifOverlay14 == null) {
        break missingId;
      }

      id = R.id.imageViewGifOverlayAddText;
      ImageView imageViewGifOverlayAddText = ViewBindings.findChildViewById(rootView, id);
      if (imageViewGifOverlayAddText == null) {
        break missingId;
      }

      id = R.id.imageViewGifOverlayResetText;
      ImageView imageViewGifOverlayResetText = ViewBindings.findChildViewById(rootView, id);
      if (imageViewGifOverlayResetText == null) {
        break missingId;
      }

      id = R.id.importedImagesExternalGifOverlayLayout;
      LinearLayout importedImagesExternalGifOverlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (importedImagesExternalGifOverlayLayout == null) {
        break missingId;
      }

      id = R.id.linearGifOverlayText;
      ConstraintLayout linearGifOverlayText = ViewBindings.findChildViewById(rootView, id);
      if (linearGifOverlayText == null) {
        break missingId;
      }

      id = R.id.linearLayout8gifoverlay;
      LinearLayout linearLayout8gifoverlay = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout8gifoverlay == null) {
        break missingId;
      }

      id = R.id.memesDecorationsGifOverlayLayout;
      // A view of another class under this id throws ClassCastException at this assignment.
      // Nothing catches it, so it escapes bind rather than producing the missing-view message.
      MemesDecorationsImages memesDecorationsGifOverlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (memesDecorationsGifOverlayLayout == null) {
        break missingId;
      }

      id = R.id.offsetRelativeGifOverlay;
      RelativeLayout offsetRelativeGifOverlay = ViewBindings.findChildViewById(rootView, id);
      if (offsetRelativeGifOverlay == null) {
        break missingId;
      }

      id = R.id.previewGifOverlayBarrierLayout;
      LinearLayout previewGifOverlayBarrierLayout = ViewBindings.findChildViewById(rootView, id);
      if (previewGifOverlayBarrierLayout == null) {
        break missingId;
      }

      id = R.id.previewGifOverlayBaseLayout;
      LinearLayout previewGifOverlayBaseLayout = ViewBindings.findChildViewById(rootView, id);
      if (previewGifOverlayBaseLayout == null) {
        break missingId;
      }

      id = R.id.previewGifOverlayCancelButton;
      TextView previewGifOverlayCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (previewGifOverlayCancelButton == null) {
        break missingId;
      }

      id = R.id.previewGifOverlayFrameLayoutEdit;
      LinearLayout previewGifOverlayFrameLayoutEdit = ViewBindings.findChildViewById(rootView, id);
      if (previewGifOverlayFrameLayoutEdit == null) {
        break missingId;
      }

      id = R.id.textView33;
      TextView textView33 = ViewBindings.findChildViewById(rootView, id);
      if (textView33 == null) {
        break missingId;
      }

      id = R.id.textViewGifOverlay19;
      TextView textViewGifOverlay19 = ViewBindings.findChildViewById(rootView, id);
      if (textViewGifOverlay19 == null) {
        break missingId;
      }

      id = R.id.textViewGifOverlay26;
      TextView textViewGifOverlay26 = ViewBindings.findChildViewById(rootView, id);
      if (textViewGifOverlay26 == null) {
        break missingId;
      }

      id = R.id.textViewGifOverlay26a;
      TextView textViewGifOverlay26a = ViewBindings.findChildViewById(rootView, id);
      if (textViewGifOverlay26a == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means every earlier variable is non-null.
      id = R.id.tryPremiumGifOverlayLayout;
      LinearLayout tryPremiumGifOverlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (tryPremiumGifOverlayLayout == null) {
        break missingId;
      }

      // The block's only exit that does not throw. The cast of rootView to ConstraintLayout
      // happens here, after all child lookups, so a wrong root type is detected only once every
      // child has been found.
      return new ActivityGifOverlayBinding((ConstraintLayout) rootView, adViewGifOverlay,
          adViewGifOverlayMain, animatedGifOverlayStickerPreview, cardView3, colorSliderGifOverlay,
          decorationCurrentOverlayRotationTextView, decorationOverlayHintTextView,
          doneGifOverlayPreviewButton, emojiOverlayFab, fabColor0gifOverlay, fabColor1gifOverlay,
          fabColor2gifOverlay, fabColor3gifOverlay, fabColor4gifOverlay, fabColor5gifOverlay,
          fabColor6gifOverlay, fabColor7gifOverlay, flipEmojiOverlayImageFab,
          fontsLinearLayoutGifOverlay, gifOverlayGestureLayout, gifOverlayLayout,
          gifOverlayLayoutAppear, gifOverlayNextFrame, gifOverlayPages, gifOverlayPreviousFrame,
          gifOverlaySelectBaseSwitch, gifOverlaySelectionSeekBar, gifOverlayTabLayout,
          gifOverlayTextInput, imageViewGifOverlay14, imageViewGifOverlayAddText,
          imageViewGifOverlayResetText, importedImagesExternalGifOverlayLayout,
          linearGifOverlayText, linearLayout8gifoverlay, memesDecorationsGifOverlayLayout,
          offsetRelativeGifOverlay, previewGifOverlayBarrierLayout, previewGifOverlayBaseLayout,
          previewGifOverlayCancelButton, previewGifOverlayFrameLayoutEdit, textView33,
          textViewGifOverlay19, textViewGifOverlay26, textViewGifOverlay26a,
          tryPremiumGifOverlayLayout);
    }
    // Reached only through a break, with id set to the failed lookup. getResourceName turns the
    // numeric id into its full package:type/entry name, so the message identifies the view by its
    // id name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException whichever view is absent. Inflate calls bind without
    // catching it, so it also reaches inflate's caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
