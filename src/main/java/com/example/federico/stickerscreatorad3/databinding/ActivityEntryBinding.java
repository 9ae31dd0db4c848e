/*
 * Wraps the activity_entry layout: a FrameLayout root holding one ProgressBar and three TextViews.
 * The inflate methods create the tree from that layout and pass it to bind. bind checks the four
 * views in a fixed order, throws naming the first one that is missing, and otherwise builds an
 * immutable holder whose fields point into the tree. getRoot returns the root typed as
 * FrameLayout.
 */
package com.example.federico.stickerscreatorad3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.federico.stickerscreatorad3.R;

/**
 * Instances come only from bind, through the private constructor, so all four view fields are set
 * and non-null whenever an object exists.
 */
public final class ActivityEntryBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ProgressBar entryActivityProgress;

    @NonNull
    public final TextView errorMessage;

    /**
     * errorMessage, errorMessage1 and errorMessage2 are three TextViews with separate ids, and
     * each must be present for bind to succeed.
     */
    @NonNull
    public final TextView errorMessage1;

    @NonNull
    public final TextView errorMessage2;

    /**
     * Parameters arrive in the order bind passes them and map one to one onto the fields.
     */
    private ActivityEntryBinding(@NonNull FrameLayout rootView,
        @NonNull ProgressBar entryActivityProgress, @NonNull TextView errorMessage,
        @NonNull TextView errorMessage1, @NonNull TextView errorMessage2) {
      this.rootView = rootView;
      this.entryActivityProgress = entryActivityProgress;
      this.errorMessage = errorMessage;
      this.errorMessage1 = errorMessage1;
      this.errorMessage2 = errorMessage2;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
                                                                                                      // Returns the view passed to bind, typed as
                                                                                                      // FrameLayout.
                                                                                                      return rootView;
                                                                                                      }

    @NonNull
    public static ActivityEntryBinding inflate(@NonNull LayoutInflater inflater) {
                                                                                                      // Inflates with no parent and leaves the view
                                                                                                      // detached, so the caller must place it in a
                                                                                                      // hierarchy.
                                                                                                      return inflate(inflater, null, false);
                                                                                                      }

    @NonNull
    public static ActivityEntryBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
                                                                                                      // Inflates with attachToRoot false even when
                                                                                                      // attachment is wanted, so the layout's own root is
                                                                                                      // what reaches bind. The parent argument still lets
                                                                                                      // the inflater give that root layout params suited
                                                                                                      // to the parent.
                                                                                                      View root = inflater.inflate(R.layout.activity_entry, parent, false);
                                                                                                      // With attachToParent true, parent must be non-null,
                                                                                                      // or addView throws NullPointerException after
                                                                                                      // inflation.
                                                                                                      if (attachToParent) {
      parent.addView(root);
                                                                                                      }
                                                                                                      return bind(root);
                                                                                                      }

    @NonNull
    public static ActivityEntryBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
                                                                                                      int id;
                                                                                                      // A null from any lookup breaks out of this block
                                                                                                      // past its return, leaving id set to the failed id
                                                                                                      // for the error code below.
                                                                                                      missingId: {
      // The order of these four lookups decides which view is named when several are absent. If
      // both error_message1 and error_message2 were missing, only error_message1 would be
      // reported.
      id = R.id.entry_activity_progress;
                                                                                                      ProgressBar entryActivityProgress = ViewBindings.findChildViewById(rootView, id);
                                                                                                      if (entryActivityProgress == null) {
      break missingId;
                                                                                                      }

      id = R.id.error_message;
                                                                                                      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
                                                                                                      if (errorMessage == null) {
      break missingId;
                                                                                                      }

      id = R.id.error_message1;
                                                                                                      TextView errorMessage1 = ViewBindings.findChildViewById(rootView, id);
                                                                                                      if (errorMessage1 == null) {
      break missingId;
                                                                                                      }

      id = R.id.error_message2;
                                                                                                      TextView errorMessage2 = ViewBindings.findChildViewById(rootView, id);
                                                                                                      if (errorMessage2 == null) {
      break missingId;
                                                                                                      }

                                                                                                      // The FrameLayout cast happens only after all four
                                                                                                      // lookups succeed, so a root of another type throws
                                                                                                      // ClassCastException here rather than the
                                                                                                      // missing-view exception.
                                                                                                      return new ActivityEntryBinding((FrameLayout) rootView,
                                                                                                      entryActivityProgress, errorMessage, errorMessage1, errorMessage2);
                                                                                                      }

    // Reached only through a break. getResourceName gives the full name for the failed id, and the
    // NullPointerException ends bind without building a partial object.
    String missingId = rootView.getResources().getResourceName(id);
                                                                                                      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
                                                                                                      }
                                                                                                      }
