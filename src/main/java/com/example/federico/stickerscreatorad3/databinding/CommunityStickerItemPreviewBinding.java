/*
 * Holds typed references to the emoji text view and the image view inside a sticker preview item
 * whose root is a RelativeLayout. inflate inflates the layout without attaching it, adds it to the
 * parent only when asked, and then calls bind. bind looks up each child by id and throws a
 * NullPointerException that names the first id it cannot find.
 */
package com.example.federico.stickerscreatorad3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.federico.stickerscreatorad3.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.vanniktech.emoji.EmojiTextView;

public final class CommunityStickerItemPreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EmojiTextView stickerAssignedEmojis;

  @NonNull
  public final SimpleDraweeView stickerPreviewDrawee;

  private CommunityStickerItemPreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull EmojiTextView stickerAssignedEmojis,
      @NonNull SimpleDraweeView stickerPreviewDrawee) {
    this.rootView = rootView;
    this.stickerAssignedEmojis = stickerAssignedEmojis;
    this.stickerPreviewDrawee = stickerPreviewDrawee;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunityStickerItemPreviewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommunityStickerItemPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the inflated root itself is returned. The parent still
    // supplies layout params. If attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.community_sticker_item_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunityStickerItemPreviewBinding bind(@NonNull View rootView) {
    int id;
    // A labelled block: each failed lookup breaks out with id still holding the id that was not
    // found, and control drops to the exception below.
    missingId: {
      id = R.id.stickerAssignedEmojis;
      EmojiTextView stickerAssignedEmojis = ViewBindings.findChildViewById(rootView, id);
      if (stickerAssignedEmojis == null) {
        break missingId;
      }

      id = R.id.stickerPreviewDrawee;
      SimpleDraweeView stickerPreviewDrawee = ViewBindings.findChildViewById(rootView, id);
      if (stickerPreviewDrawee == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout. A view of another type throws a
      // ClassCastException.
      return new CommunityStickerItemPreviewBinding((RelativeLayout) rootView, stickerAssignedEmojis,
          stickerPreviewDrawee);
    }
    // Turns the missing id into its resource name so the message shows which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
