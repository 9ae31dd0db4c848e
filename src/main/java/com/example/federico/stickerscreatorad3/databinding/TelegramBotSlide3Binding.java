/*
 * Binds the telegram_bot_slide_3 layout: an image and a title text view under a ConstraintLayout
 * root. inflate builds the tree and passes its root to bind. bind finds the image, then the title,
 * and throws with the first missing view's resource name if either lookup fails.
 */
package com.example.federico.stickerscreatorad3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.federico.stickerscreatorad3.R;

public final class TelegramBotSlide3Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView19;

  @NonNull
  public final TextView titleTelegramBot;

  /**
   * Private; only bind calls it, after both children are found.
   */
  private TelegramBotSlide3Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView19, @NonNull TextView titleTelegramBot) {
    this.rootView = rootView;
    this.imageView19 = imageView19;
    this.titleTelegramBot = titleTelegramBot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TelegramBotSlide3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TelegramBotSlide3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root comes back for bind. Attaching, when asked, happens
    // by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.telegram_bot_slide_3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TelegramBotSlide3Binding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its id in `id`.
    int id;
    missingId: {
      id = R.id.imageView19;
      ImageView imageView19 = ViewBindings.findChildViewById(rootView, id);
      if (imageView19 == null) {
        break missingId;
      }

      // Shares the id title_telegram_bot with the first slide. The search covers only this root's
      // descendants, so each binding finds its own title.
      id = R.id.title_telegram_bot;
      TextView titleTelegramBot = ViewBindings.findChildViewById(rootView, id);
      if (titleTelegramBot == null) {
        break missingId;
      }

      // The root cast runs last. A root of any other type throws ClassCastException here, not the
      // missing-view exception.
      return new TelegramBotSlide3Binding((ConstraintLayout) rootView, imageView19,
          titleTelegramBot);
    }
    // Reached only through a break; id then names the view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
