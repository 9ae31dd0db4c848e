/*
 * Holds typed references to the views of the act_video_trimmer layout, so callers reach them
 * without repeated id lookups. An instance comes from inflate, which inflates the layout and
 * passes its root to bind, or from calling bind directly on a root that is already inflated. bind
 * resolves each child by id in a fixed order and wraps the included controller view in its own
 * binding. It then either returns a complete instance or throws, naming the first id it could not
 * find. Every field is set once in the private constructor and never reassigned.
 */
package com.example.federico.stickerscreatorad3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.federico.stickerscreatorad3.R;
import com.google.android.exoplayer2.ui.PlayerView;

public final class ActVideoTrimmerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView, because bind casts the root itself instead of searching
   * for a child.
   */
  @NonNull
  public final ConstraintLayout coordinatorLayout;

  @NonNull
  public final ImageView imagePlayPause;

  /**
   * Holds the binding built from the included view, not the included view itself.
   */
  @NonNull
  public final ViewVideoControllerBinding include;

  @NonNull
  public final PlayerView playerViewLib;

  @NonNull
  public final TextView textView35;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView txtCurrentDuration;

  @NonNull
  public final TextView txtEndDuration;

  @NonNull
  public final TextView txtStartDuration;

  private ActVideoTrimmerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout coordinatorLayout, @NonNull ImageView imagePlayPause,
      @NonNull ViewVideoControllerBinding include, @NonNull PlayerView playerViewLib,
      @NonNull TextView textView35, @NonNull Toolbar toolbar,
      @NonNull TextView txtCurrentDuration, @NonNull TextView txtEndDuration,
      @NonNull TextView txtStartDuration) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.imagePlayPause = imagePlayPause;
    this.include = include;
    this.playerViewLib = playerViewLib;
    this.textView35 = textView35;
    this.toolbar = toolbar;
    this.txtCurrentDuration = txtCurrentDuration;
    this.txtEndDuration = txtEndDuration;
    this.txtStartDuration = txtStartDuration;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActVideoTrimmerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActVideoTrimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the parent
    // while leaving attachment to the step below. When attachToParent is true, parent must
    // therefore be non-null.
    View root = inflater.inflate(R.layout.act_video_trimmer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActVideoTrimmerBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block with id still holding that view's id, so
    // the code after the block reports the first missing view in lookup order. For example, if
    // toolbar and txt_end_duration are both absent, only toolbar is named.
    missingId: {
      // The cast runs before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException rather than the missing-view error.
      ConstraintLayout coordinatorLayout = (ConstraintLayout) rootView;

      id = R.id.image_play_pause;
      ImageView imagePlayPause = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imagePlayPause == null) {
        break missingId;
      }

      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // This runs before the remaining lookups, so anything it throws surfaces before
      // player_view_lib and the later ids are checked.
      ViewVideoControllerBinding binding_include = ViewVideoControllerBinding.bind(include);

      id = R.id.player_view_lib;
      PlayerView playerViewLib = (PlayerView) ViewBindings.findChildViewById(rootView, id);
      if (playerViewLib == null) {
        break missingId;
      }

      id = R.id.textView35;
      TextView textView35 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView35 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txt_current_duration;
      TextView txtCurrentDuration = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtCurrentDuration == null) {
        break missingId;
      }

      id = R.id.txt_end_duration;
      TextView txtEndDuration = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtEndDuration == null) {
        break missingId;
      }

      id = R.id.txt_start_duration;
      TextView txtStartDuration = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtStartDuration == null) {
        break missingId;
      }

      return new ActVideoTrimmerBinding((ConstraintLayout) rootView, coordinatorLayout,
          imagePlayPause, binding_include, playerViewLib, textView35, toolbar, txtCurrentDuration,
          txtEndDuration, txtStartDuration);
    }
    // getResourceName turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
