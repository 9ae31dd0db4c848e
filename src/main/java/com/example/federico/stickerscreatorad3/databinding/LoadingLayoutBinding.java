/*
 * Holds typed references to the views of the loading_layout resource: a ConstraintLayout root,
 * plus a card, a linear layout, three text views and two progress bars. Callers either inflate the
 * layout through one of the two inflate methods, which end in bind, or pass an already inflated
 * root to bind directly. bind looks up each child by id and either returns a fully populated
 * instance or throws, so every public field of a returned instance is non-null.
 */
package com.example.federico.stickerscreatorad3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.federico.stickerscreatorad3.R;

public final class LoadingLayoutBinding implements ViewBinding {
  /**
   * The inflated root is kept private and exposed only through getRoot, which narrows the return
   * type to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView mainLoadingGifCardView;

  @NonNull
  public final LinearLayout mainLoadingLayout;

  @NonNull
  public final TextView percentageLoadingTextView;

  @NonNull
  public final ProgressBar progressBarLoading;

  @NonNull
  public final ProgressBar progressBarLoading2;

  @NonNull
  public final TextView telegramAnimatedExportWarningLoadingTextView;

  @NonNull
  public final TextView textView24;

  /**
   * Private so that instances come only from bind, after every lookup has succeeded.
   */
  private LoadingLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView mainLoadingGifCardView, @NonNull LinearLayout mainLoadingLayout,
      @NonNull TextView percentageLoadingTextView, @NonNull ProgressBar progressBarLoading,
      @NonNull ProgressBar progressBarLoading2,
      @NonNull TextView telegramAnimatedExportWarningLoadingTextView,
      @NonNull TextView textView24) {
    this.rootView = rootView;
    this.mainLoadingGifCardView = mainLoadingGifCardView;
    this.mainLoadingLayout = mainLoadingLayout;
    this.percentageLoadingTextView = percentageLoadingTextView;
    this.progressBarLoading = progressBarLoading;
    this.progressBarLoading2 = progressBarLoading2;
    this.telegramAnimatedExportWarningLoadingTextView = telegramAnimatedExportWarningLoadingTextView;
    this.textView24 = textView24;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the root's layout params be built from parent
    // while this method controls attaching. When attachToParent is true, parent must be non-null
    // or addView throws.
    View root = inflater.inflate(R.layout.loading_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so a failed lookup throws with the root already added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static LoadingLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each step stores the id before the lookup, so a null result leaves id naming that view.
      // For example, if the card is found but mainLoadingLayout is not, id is
      // R.id.mainLoadingLayout on exit.
      id = R.id.mainLoadingGifCardView;
      CardView mainLoadingGifCardView = ViewBindings.findChildViewById(rootView, id);
      if (mainLoadingGifCardView == null) {
        break missingId;
      }

      id = R.id.mainLoadingLayout;
      LinearLayout mainLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLoadingLayout == null) {
        break missingId;
      }

      id = R.id.percentageLoadingTextView;
      TextView percentageLoadingTextView = ViewBindings.findChildViewById(rootView, id);
      if (percentageLoadingTextView == null) {
        break missingId;
      }

      id = R.id.progressBarLoading;
      ProgressBar progressBarLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLoading == null) {
        break missingId;
      }

      id = R.id.progressBarLoading2;
      ProgressBar progressBarLoading2 = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLoading2 == null) {
        break missingId;
      }

      id = R.id.telegramAnimatedExportWarningLoadingTextView;
      TextView telegramAnimatedExportWarningLoadingTextView = ViewBindings.findChildViewById(rootView, id);
      if (telegramAnimatedExportWarningLoadingTextView == null) {
        break missingId;
      }

      id = R.id.textView24;
      TextView textView24 = ViewBindings.findChildViewById(rootView, id);
      if (textView24 == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new LoadingLayoutBinding((ConstraintLayout) rootView, mainLoadingGifCardView,
          mainLoadingLayout, percentageLoadingTextView, progressBarLoading, progressBarLoading2,
          telegramAnimatedExportWarningLoadingTextView, textView24);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // identifies the view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
