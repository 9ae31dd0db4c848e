/*
 * Wraps the activity_emoji layout so callers reach its views through typed, final fields instead
 * of repeated id lookups. Both inflate methods build the view tree from that layout and pass the
 * new root to bind. bind looks up each required view below the root in one fixed sequence, and
 * only when all succeed does it call the private constructor, which stores them. A missing id
 * makes bind throw, so a partly filled object never exists. After construction nothing changes:
 * getRoot and the fields keep pointing into the tree that was bound.
 */
package com.example.federico.stickerscreatorad3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.rtugeek.android.colorseekbar.ColorSeekBar;

/**
 * Implements ViewBinding so generic code can fetch the root through getRoot. The only constructor
 * is private and is called only from bind after every lookup has returned a view, so each public
 * field is non-null whenever an instance exists.
 */
public final class ActivityEmojiBinding implements ViewBinding {
/**
 * The layout's top-level view. It is private and exposed only through getRoot, which returns it
 * typed as RelativeLayout rather than as a plain View.
 */
@NonNull
private final RelativeLayout rootView;

/**
 * This and adViewEmoji2 are bound to two separate ids, so the layout must declare both ad views
 * for bind to succeed.
 */
@NonNull
public final AdView adViewEmoji;

@NonNull
public final AdView adViewEmoji2;

@NonNull
public final RelativeLayout allEmojiLayout;

/**
 * Typed as the ColorSeekBar widget; if the view under this id in the layout is of another class,
 * the assignment in bind throws ClassCastException.
 */
@NonNull
public final ColorSeekBar colorSlider;

@NonNull
public final TextView decorationCurrentRotationTextView;

@NonNull
public final TextView decorationHintTextView;

@NonNull
public final FloatingActionButton emojiFab;

@NonNull
public final RelativeLayout emojiLayoutAppear;

/**
 * Resolved as a ViewPager; it is only referenced here, and any adapter or page wiring is left to
 * the code that uses this binding.
 */
@NonNull
public final ViewPager emojiPages;

@NonNull
public final TabLayout emojiTabLayout;

@NonNull
public final TextInputEditText emojiTextInput;

@NonNull
public final GridView emojisLayout;

/**
 * fabColor0 to fabColor7 are eight independent CardView fields, each with its own id and its own
 * null check in bind, so a layout that lacks any one of them fails to bind.
 */
@NonNull
public final CardView fabColor0;

@NonNull
public final CardView fabColor1;

@NonNull
public final CardView fabColor2;

@NonNull
public final CardView fabColor3;

@NonNull
public final CardView fabColor4;

@NonNull
public final CardView fabColor5;

@NonNull
public final CardView fabColor6;

@NonNull
public final CardView fabColor7;

@NonNull
public final FloatingActionButton flipEmojiImageFab;

@NonNull
public final GridView fontsLinearLayout;

@NonNull
public final RelativeLayout gesturesLayout;

@NonNull
public final ImageView imageView14;

@NonNull
public final ImageView imageViewResetText;

@NonNull
public final LinearLayout importedImagesExternalLayout;

@NonNull
public final LinearLayout linearLayout8;

@NonNull
public final ConstraintLayout linearText;

/**
 * Typed as the app's MemesDecorationsImages view, so the layout must place that custom class, or a
 * subclass of it, under this id.
 */
@NonNull
public final MemesDecorationsImages memesDecorationsEmojisLayout;

@NonNull
public final RelativeLayout offsetRelative;

@NonNull
public final TextView textView26;

@NonNull
public final TextView textView26a;

@NonNull
public final LinearLayout tryPremiumEmojisLayout;

@NonNull
public final RelativeLayout wrapperEmojilayout;

/**
 * Parameters map one to one onto the fields and arrive in the same order bind passes them. Adding
 * a view therefore means changing the field list, this signature, the assignments, the lookup
 * sequence in bind and the final constructor call together.
 */
private ActivityEmojiBinding(@NonNull RelativeLayout rootView, @NonNull AdView adViewEmoji,
    @NonNull AdView adViewEmoji2, @NonNull RelativeLayout allEmojiLayout,
    @NonNull ColorSeekBar colorSlider, @NonNull TextView decorationCurrentRotationTextView,
    @NonNull TextView decorationHintTextView, @NonNull FloatingActionButton emojiFab,
    @NonNull RelativeLayout emojiLayoutAppear, @NonNull ViewPager emojiPages,
    @NonNull TabLayout emojiTabLayout, @NonNull TextInputEditText emojiTextInput,
    @NonNull GridView emojisLayout, @NonNull CardView fabColor0, @NonNull CardView fabColor1,
    @NonNull CardView fabColor2, @NonNull CardView fabColor3, @NonNull CardView fabColor4,
    @NonNull CardView fabColor5, @NonNull CardView fabColor6, @NonNull CardView fabColor7,
    @NonNull FloatingActionButton flipEmojiImageFab, @NonNull GridView fontsLinearLayout,
    @NonNull RelativeLayout gesturesLayout, @NonNull ImageView imageView14,
    @NonNull ImageView imageViewResetText, @NonNull LinearLayout importedImagesExternalLayout,
    @NonNull LinearLayout linearLayout8, @NonNull ConstraintLayout linearText,
    @NonNull MemesDecorationsImages memesDecorationsEmojisLayout,
    @NonNull RelativeLayout offsetRelative, @NonNull TextView textView26,
    @NonNull TextView textView26a, @NonNull LinearLayout tryPremiumEmojisLayout,
    @NonNull RelativeLayout wrapperEmojilayout) {
      // No checks happen here, because bind has already rejected every null before calling this
      // constructor.
      this.rootView = rootView;
      this.adViewEmoji = adViewEmoji;
      this.adViewEmoji2 = adViewEmoji2;
      this.allEmojiLayout = allEmojiLayout;
      this.colorSlider = colorSlider;
      this.decorationCurrentRotationTextView = decorationCurrentRotationTextView;
      this.decorationHintTextView = decorationHintTextView;
      this.emojiFab = emojiFab;
      this.emojiLayoutAppear = emojiLayoutAppear;
      this.emojiPages = emojiPages;
      this.emojiTabLayout = emojiTabLayout;
      this.emojiTextInput = emojiTextInput;
      this.emojisLayout = emojisLayout;
      this.fabColor0 = fabColor0;
      this.fabColor1 = fabColor1;
      this.fabColor2 = fabColor2;
      this.fabColor3 = fabColor3;
      this.fabColor4 = fabColor4;
      this.fabColor5 = fabColor5;
      this.fabColor6 = fabColor6;
      this.fabColor7 = fabColor7;
      this.flipEmojiImageFab = flipEmojiImageFab;
      this.fontsLinearLayout = fontsLinearLayout;
      this.gesturesLayout = gesturesLayout;
      this.imageView14 = imageView14;
      this.imageViewResetText = imageViewResetText;
      this.importedImagesExternalLayout = importedImagesExternalLayout;
      this.linearLayout8 = linearLayout8;
      this.linearText = linearText;
      this.memesDecorationsEmojisLayout = memesDecorationsEmojisLayout;
      this.offsetRelative = offsetRelative;
      this.textView26 = textView26;
      this.textView26a = textView26a;
      this.tryPremiumEmojisLayout = tryPremiumEmojisLayout;
      this.wrapperEmojilayout = wrapperEmojilayout;
      }

@Override
@NonNull
public RelativeLayout getRoot() {
                                          // Returns the same object that was passed to bind, so
                                          // for an inflated binding it is the view that inflate
                                          // created.
                                          return rootView;
                                          }

@NonNull
public static ActivityEmojiBinding inflate(@NonNull LayoutInflater inflater) {
                                          // Passes a null parent and false, so the root is
                                          // inflated without layout params from any parent and
                                          // stays detached; the caller must add it to a hierarchy
                                          // or set it as activity content.
                                          return inflate(inflater, null, false);
                                          }

@NonNull
public static ActivityEmojiBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
                                          // Always inflates with attachToRoot false. Passing the
                                          // parent still lets the inflater create layout params
                                          // for the root that suit the parent's type, and
                                          // returning the layout's own root here is what lets bind
                                          // receive that root rather than the parent.
                                          View root = inflater.inflate(R.layout.activity_emoji, parent, false);
                                          // When attachToParent is true, parent must be non-null;
                                          // with null, addView throws NullPointerException after
                                          // the layout has already been inflated.
                                          if (attachToParent) {
                                          parent.addView(root);
                                          }
                                          // The attachment, if asked for, happens before bind
                                          // runs, so a layout missing a required id throws from
                                          // bind with the root already added to parent.
                                          return bind(root);
                                          }

/**
 * Works on any view that already holds this layout, for example one inflated elsewhere. Every
 * required id must exist below rootView, and rootView itself must be a RelativeLayout, because the
 * constructor call casts it.
 */
@NonNull
public static ActivityEmojiBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
                                          int id;
                                          // Every failed lookup breaks out of this labeled block
                                          // and skips its return, so control falls to the shared
                                          // error code after the block with id still holding the
                                          // id that failed. A full run returns from inside the
                                          // block and never reaches that code.
                                          missingId: {
                                          // Lookups follow the field order, and the first null
                                          // stops the sequence. If both fabColor3 and textView26
                                          // were absent, the break at fabColor3 fires first, and
                                          // only fabColor3 is named in the exception.
                                          id = R.id.adViewEmoji;
                                          // findChildViewById returns null when nothing below
                                          // rootView has this id. Its generic result is cast to
                                          // AdView at this assignment, so a view of another class
                                          // under the id throws ClassCastException here instead of
                                          // taking the break.
                                          AdView adViewEmoji = ViewBindings.findChildViewById(rootView, id);
                                          if (adViewEmoji == null) {
                                          break missingId;
                                          }

                                          id = R.id.adViewEmoji2;
                                          AdView adViewEmoji2 = ViewBindings.findChildViewById(rootView, id);
                                          if (adViewEmoji2 == null) {
                                          break missingId;
                                          }

                                          id = R.id.allEmojiLayout;
                                          RelativeLayout allEmojiLayout = ViewBindings.findChildViewById(rootView, id);
                                          if (allEmojiLayout == null) {
                                          break missingId;
                                          }

                                          id = R.id.colorSlider;
                                          ColorSeekBar colorSlider = ViewBindings.findChildViewById(rootView, id);
                                          if (colorSlider == null) {
                                          break missingId;
                                          }

                                          id = R.id.decorationCurrentRotationTextView;
                                          TextView decorationCurrentRotationTextView = ViewBindings.findChildViewById(rootView, id);
                                          if (decorationCurrentRotationTextView == null) {
                                          break missingId;
                                          }

                                          id = R.id.decorationHintTextView;
                                          TextView decorationHintTextView = ViewBindings.findChildViewById(rootView, id);
                                          if (decorationHintTextView == null) {
                                          break missingId;
                                          }

                                          id = R.id.emojiFab;
                                          FloatingActionButton emojiFab = ViewBindings.findChildViewById(rootView, id);
                                          if (emojiFab == null) {
                                          break missingId;
                                          }

                                          id = R.id.emojiLayoutAppear;
                                          RelativeLayout emojiLayoutAppear = ViewBindings.findChildViewById(rootView, id);
                                          if (emojiLayoutAppear == null) {
                                          break missingId;
                                          }

                                          id = R.id.emojiPages;
                                          ViewPager emojiPages = ViewBindings.findChildViewById(rootView, id);
                                          if (emojiPages == null) {
                                          break missingId;
                                          }

                                          id = R.id.emojiTabLayout;
                                          TabLayout emojiTabLayout = ViewBindings.findChildViewById(rootView, id);
                                          if (emojiTabLayout == null) {
                                          break missingId;
                                          }

                                          id = R.id.emojiTextInput;
                                          TextInputEditText emojiTextInput = ViewBindings.findChildViewById(rootView, id);
                                          if (emojiTextInput == null) {
                                          break missingId;
                                          }

                                          id = R.id.emojisLayout;
                                          GridView emojisLayout = ViewBindings.findChildViewById(rootView, id);
                                          if (emojisLayout == null) {
                                          break missingId;
                                          }

                                          // The eight colour cards are checked in index order. A
                                          // layout that has fabColor0 to fabColor4 but lacks
                                          // fabColor5 passes five checks and then breaks at
                                          // fabColor5.
                                          id = R.id.fabColor0;
                                          CardView fabColor0 = ViewBindings.findChildViewById(rootView, id);
                                          if (fabColor0 == null) {
                                          break missingId;
                                          }

                                          id = R.id.fabColor1;
                                          CardView fabColor1 = ViewBindings.findChildViewById(rootView, id);
                                          if (fabColor1 == null) {
                                          break missingId;
                                          }

                                          id = R.id.fabColor2;
                                          CardView fabColor2 = ViewBindings.findChildViewById(rootView, id);
                                          if (fabColor2 == null) {
                                          break missingId;
                                          }

                                          id = R.id.fabColor3;
                                          CardView fabColor3 = ViewBindings.findChildViewById(rootView, id);
                                          if (fabColor3 == null) {
                                          break missingId;
                                          }

                                          id = R.id.fabColor4;
                                          CardView fabColor4 = ViewBindings.findChildViewById(rootView, id);
                                          if (fabColor4 == null) {
                                          break missingId;
                                          }

                                          id = R.id.fabColor5;
                                          CardView fabColor5 = ViewBindings.findChildViewById(rootView, id);
                                          if (fabColor5 == null) {
                                          break missingId;
                                          }

                                          id = R.id.fabColor6;
                                          CardView fabColor6 = ViewBindings.findChildViewById(rootView, id);
                                          if (fabColor6 == null) {
                                          break missingId;
                                          }

                                          id = R.id.fabColor7;
                                          CardView fabColor7 = ViewBindings.findChildViewById(rootView, id);
                                          if (fabColor7 == null) {
                                          break missingId;
                                          }

                                          id = R.id.flipEmojiImageFab;
                                          FloatingActionButton flipEmojiImageFab = ViewBindings.findChildViewById(rootView, id);
                                          if (flipEmojiImageFab == null) {
                                          break missingId;
                                          }

                                          id = R.id.fontsLinearLayout;
                                          GridView fontsLinearLayout = ViewBindings.findChildViewById(rootView, id);
                                          if (fontsLinearLayout == null) {
                                          break missingId;
                                          }

                                          // gesturesLayout, offsetRelative, allEmojiLayout,
                                          // emojiLayoutAppear and wrapperEmojilayout are all
                                          // RelativeLayouts found by different ids, so none of
                                          // them can stand in for another.
                                          id = R.id.gesturesLayout;
                                          RelativeLayout gesturesLayout = ViewBindings.findChildViewById(rootView, id);
                                          if (gesturesLayout == null) {
                                          break missingId;
                                          }

                                          id = R.id.imageView14;
                                          ImageView imageView14 = ViewBindings.findChildViewById(rootView, id);
                                          if (imageView14 == null) {
                                          break missingId;
                                          }

                                          id = R.id.imageViewResetText;
                                          ImageView imageViewResetText = ViewBindings.findChildViewById(rootView, id);
                                          if (imageViewResetText == null) {
                                          break missingId;
                                          }

                                          id = R.id.importedImagesExternalLayout;
                                          LinearLayout importedImagesExternalLayout = ViewBindings.findChildViewById(rootView, id);
                                          if (importedImagesExternalLayout == null) {
                                          break missingId;
                                          }

                                          id = R.id.linearLayout8;
                                          LinearLayout linearLayout8 = ViewBindings.findChildViewById(rootView, id);
                                          if (linearLayout8 == null) {
                                          break missingId;
                                          }


                                           // The view under this id must be a ConstraintLayout or
                                           // a subclass, because the result is cast to that type
                                           // at this assignment.
                                           id = R.id.linearText;
                                            ConstraintLayout linearText = ViewBindings.findChildViewById(rootView, id);
                                            if (linearText == null) {
                                            break missingId;
                                            }

                                          id = R.id.memesDecorationsEmojisLayout;
                                          // The result is cast to the custom
                                          // MemesDecorationsImages type here, so a plain view
                                          // placed under this id causes ClassCastException rather
                                          // than the missing-view error.
                                          MemesDecorationsImages memesDecorationsEmojisLayout = ViewBindings.findChildViewById(rootView, id);
                                          if (memesDecorationsEmojisLayout == null) {
                                          break missingId;
                                          }

                                          id = R.id.offsetRelative;
                                          RelativeLayout offsetRelative = ViewBindings.findChildViewById(rootView, id);
                                          if (offsetRelative == null) {
                                          break missingId;
                                          }

                                          id = R.id.textView26;
                                          TextView textView26 = ViewBindings.findChildViewById(rootView, id);
                                          if (textView26 == null) {
                                          break missingId;
                                          }

                                          id = R.id.textView26a;
                                          TextView textView26a = ViewBindings.findChildViewById(rootView, id);
                                          if (textView26a == null) {
                                          break missingId;
                                          }

                                          id = R.id.tryPremiumEmojisLayout;
                                          LinearLayout tryPremiumEmojisLayout = ViewBindings.findChildViewById(rootView, id);
                                          if (tryPremiumEmojisLayout == null) {
                                          break missingId;
                                          }

                                          id = R.id.wrapperEmojilayout;
                                          RelativeLayout wrapperEmojilayout = ViewBindings.findChildViewById(rootView, id);
                                          if (wrapperEmojilayout == null) {
                                          break missingId;
                                          }

                                          // Reached only when every lookup returned a view. The
                                          // root is cast to RelativeLayout only at this point, so
                                          // a root of another type passes all the lookups and then
                                          // throws ClassCastException rather than the missing-view
                                          // exception.
                                          return new ActivityEmojiBinding((RelativeLayout) rootView, adViewEmoji,
                                          adViewEmoji2, allEmojiLayout, colorSlider, decorationCurrentRotationTextView,
                                          decorationHintTextView, emojiFab, emojiLayoutAppear, emojiPages,
                                          emojiTabLayout, emojiTextInput, emojisLayout, fabColor0, fabColor1, fabColor2,
                                          fabColor3, fabColor4, fabColor5, fabColor6, fabColor7, flipEmojiImageFab,
                                          fontsLinearLayout, gesturesLayout, imageView14, imageViewResetText,
                                          importedImagesExternalLayout, linearLayout8, linearText,
                                          memesDecorationsEmojisLayout, offsetRelative, textView26, textView26a,
                                          tryPremiumEmojisLayout, wrapperEmojilayout);
                                          }

// Reached only through a break. getResourceName turns the numeric id into its full resource name,
// so a missing emojiFab produces a name ending in id/emojiFab, which is appended to the message.
String missingId = rootView.getResources().getResourceName(id);
                                          // Signals the absent view with NullPointerException
                                          // instead of returning, so callers never receive an
                                          // object with unfilled fields.
                                          throw new NullPointerException("Missing required view with ID: ".concat(missingId));
                                          }
                                          }
