/*
 * Binds the telegram_bot_slide_2 layout: an image and a title text view under a ConstraintLayout
 * root. Both inflate overloads end in bind. bind looks up the image, then the title, and builds
 * the binding only when both are present. Otherwise it throws a NullPointerException naming the
 * first missing id.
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

public final class TelegramBotSlide2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView telegramBotTutorialimageView;

  @NonNull
  public final TextView titleTelegramBot2;

  /**
   * Private, so the two fields are always the non-null views bind found.
   */
  private TelegramBotSlide2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView telegramBotTutorialimageView, @NonNull TextView titleTelegramBot2) {
    this.rootView = rootView;
    this.telegramBotTutorialimageView = telegramBotTutorialimageView;
    this.titleTelegramBot2 = titleTelegramBot2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TelegramBotSlide2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached and the root's layout params are not
    // resolved against a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TelegramBotSlide2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so it returns the layout root itself rather than the
    // parent.
    View root = inflater.inflate(R.layout.telegram_bot_slide_2, parent, false);
    // attachToParent true with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TelegramBotSlide2Binding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its id in `id`.
    int id;
    missingId: {
      // If this lookup fails, the title is never checked and the message names only this id.
      id = R.id.telegramBotTutorialimageView;
      ImageView telegramBotTutorialimageView = ViewBindings.findChildViewById(rootView, id);
      if (telegramBotTutorialimageView == null) {
        break missingId;
      }

      id = R.id.title_telegram_bot2;
      TextView titleTelegramBot2 = ViewBindings.findChildViewById(rootView, id);
      if (titleTelegramBot2 == null) {
        break missingId;
      }

      // Casts the root only after both lookups succeed. A non-ConstraintLayout root throws
      // ClassCastException here.
      return new TelegramBotSlide2Binding((ConstraintLayout) rootView, telegramBotTutorialimageView,
          titleTelegramBot2);
    }
    // getResourceName turns the failing id into package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
