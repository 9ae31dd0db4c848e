/*
 * Wraps the activity_erase layout, whose RelativeLayout root is exposed both through getRoot and
 * as the field provaRelative. Its fields also hold an ad view, the app's CustomBottomMenu, a
 * FrameLayout, three more RelativeLayouts and two ImageViews. The inflate methods create the tree
 * from that layout and pass the root to bind. bind fills every field in a fixed order and calls
 * the private constructor only when all lookups succeed; otherwise it throws naming the first
 * missing id.
 */
package com.example.federico.stickerscreatorad3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.federico.stickerscreatorad3.R;
import com.example.federico.stickerscreatorad3.custom_views.CustomBottomMenu;
import com.google.android.gms.ads.AdView;

/**
 * The constructor is private and is reached only from bind after all checks, so every public field
 * is non-null in any instance.
 */
public final class ActivityEraseBinding implements ViewBinding {
@NonNull
private final RelativeLayout rootView;

@NonNull
public final AdView adViewErase;

@NonNull
public final CustomBottomMenu eraseBottomMenu;

/**
 * Bound by its own id as a FrameLayout, so the view under that id in the layout must be a
 * FrameLayout or a subclass.
 */
@NonNull
public final FrameLayout eraseWidthFrameLayout;

@NonNull
public final RelativeLayout imageLayout;

@NonNull
public final RelativeLayout layoutButtons;

@NonNull
public final ImageView nextBordermageView1;

@NonNull
public final ImageView nextEmojimageView1;

/**
 * Holds the same object as rootView, because bind takes it from the root by cast instead of from a
 * child lookup.
 */
@NonNull
public final RelativeLayout provaRelative;

@NonNull
public final RelativeLayout skipLayout1;

/**
 * Parameters match the fields one to one and in the order bind passes them. Adding a view means
 * updating the fields, this signature, the assignments and bind together.
 */
private ActivityEraseBinding(@NonNull RelativeLayout rootView, @NonNull AdView adViewErase,
    @NonNull CustomBottomMenu eraseBottomMenu, @NonNull FrameLayout eraseWidthFrameLayout,
    @NonNull RelativeLayout imageLayout, @NonNull RelativeLayout layoutButtons,
    @NonNull ImageView nextBordermageView1, @NonNull ImageView nextEmojimageView1,
    @NonNull RelativeLayout provaRelative, @NonNull RelativeLayout skipLayout1) {
      // Plain stores; no nulls can arrive because bind breaks out before calling here whenever a
      // lookup fails.
      this.rootView = rootView;
      this.adViewErase = adViewErase;
      this.eraseBottomMenu = eraseBottomMenu;
      this.eraseWidthFrameLayout = eraseWidthFrameLayout;
      this.imageLayout = imageLayout;
      this.layoutButtons = layoutButtons;
      this.nextBordermageView1 = nextBordermageView1;
      this.nextEmojimageView1 = nextEmojimageView1;
      this.provaRelative = provaRelative;
      this.skipLayout1 = skipLayout1;
      }

@Override
@NonNull
public RelativeLayout getRoot() {
                                                                                                            // Returns the bound root, the same object as
                                                                                                            // provaRelative.
                                                                                                            return rootView;
                                                                                                            }

@NonNull
public static ActivityEraseBinding inflate(@NonNull LayoutInflater inflater) {
                                                                                                            // Uses a null parent and no attachment, so the
                                                                                                            // returned root has no parent until the caller adds
                                                                                                            // it somewhere.
                                                                                                            return inflate(inflater, null, false);
                                                                                                            }

@NonNull
public static ActivityEraseBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
                                                                                                            // Inflates detached even when attachment is
                                                                                                            // requested, so bind receives the layout's root
                                                                                                            // rather than the parent. Passing parent still lets
                                                                                                            // the inflater choose matching layout params for
                                                                                                            // that root.
                                                                                                            View root = inflater.inflate(R.layout.activity_erase, parent, false);
                                                                                                            // When attachToParent is true, parent must be
                                                                                                            // non-null, or addView throws NullPointerException.
                                                                                                            // The view is added before bind runs, so a failing
                                                                                                            // bind leaves it in parent.
                                                                                                            if (attachToParent) {
      parent.addView(root);
                                                                                                            }
                                                                                                            return bind(root);
                                                                                                            }

/**
 * Accepts a view already holding this layout. Its root must be a RelativeLayout, since it is cast
 * twice, and every looked-up id must exist below it.
 */
@NonNull
public static ActivityEraseBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
                                                                                                            int id;
                                                                                                            // Any failed lookup breaks out of this block,
                                                                                                            // skipping its return and reaching the error code
                                                                                                            // with id still naming the failed view.
                                                                                                            missingId: {
      // The lookups run in field order, so when several ids are absent only the first one checked
      // is reported. For example, if both imageLayout and skipLayout1 were missing, the message
      // would name imageLayout.
      id = R.id.adViewErase;
                                                                                                            AdView adViewErase = ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (adViewErase == null) {
      break missingId;
                                                                                                            }

      id = R.id.eraseBottomMenu;
                                                                                                            // The result is cast to the app's CustomBottomMenu
                                                                                                            // at this assignment, so a view of another class
                                                                                                            // under this id throws ClassCastException instead of
                                                                                                            // taking the break.
                                                                                                            CustomBottomMenu eraseBottomMenu = ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (eraseBottomMenu == null) {
      break missingId;
                                                                                                            }

      id = R.id.eraseWidthFrameLayout;
                                                                                                            FrameLayout eraseWidthFrameLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (eraseWidthFrameLayout == null) {
      break missingId;
                                                                                                            }

      id = R.id.imageLayout;
                                                                                                            RelativeLayout imageLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (imageLayout == null) {
      break missingId;
                                                                                                            }

      id = R.id.layoutButtons;
                                                                                                            RelativeLayout layoutButtons = ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (layoutButtons == null) {
      break missingId;
                                                                                                            }

      id = R.id.nextBordermageView1;
                                                                                                            ImageView nextBordermageView1 = ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (nextBordermageView1 == null) {
      break missingId;
                                                                                                            }

      id = R.id.nextEmojimageView1;
                                                                                                            ImageView nextEmojimageView1 = ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (nextEmojimageView1 == null) {
      break missingId;
                                                                                                            }

                                                                                                            // The root itself is the provaRelative view, so no
                                                                                                            // lookup or null check is needed and id is left
                                                                                                            // unchanged. A root that is not a RelativeLayout
                                                                                                            // throws ClassCastException here, after the seven
                                                                                                            // earlier lookups have already succeeded.
                                                                                                            RelativeLayout provaRelative = (RelativeLayout) rootView;

      // id is reassigned before this lookup, so a missing skipLayout1 is reported by its own name
      // even though the step above did not touch id.
      id = R.id.skipLayout1;
                                                                                                            RelativeLayout skipLayout1 = ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (skipLayout1 == null) {
      break missingId;
                                                                                                            }

                                                                                                            // Reached only when every lookup found its view; the
                                                                                                            // root goes in as both rootView and, through
                                                                                                            // provaRelative, as a field.
                                                                                                            return new ActivityEraseBinding((RelativeLayout) rootView, adViewErase,
                                                                                                            eraseBottomMenu, eraseWidthFrameLayout, imageLayout, layoutButtons,
                                                                                                            nextBordermageView1, nextEmojimageView1, provaRelative, skipLayout1);
                                                                                                            }

// Reached only through a break. getResourceName converts the failed numeric id to its resource
// name, and the thrown NullPointerException means no binding object is returned.
String missingId = rootView.getResources().getResourceName(id);
                                                                                                            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
                                                                                                            }
                                                                                                            }
