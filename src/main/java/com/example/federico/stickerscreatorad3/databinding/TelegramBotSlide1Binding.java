/*
 * Binds the telegram_bot_slide_1 layout: an image and a title text view under a ConstraintLayout
 * root. inflate produces the root and passes it to bind. bind finds the image and then the title
 * by id, and throws with the missing view's resource name if either is absent.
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

public final class TelegramBotSlide1Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView16;

  @NonNull
  public final TextView titleTelegramBot;

  /**
   * Private; only bind calls it, after both children are found.
   */
  private TelegramBotSlide1Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView16, @NonNull TextView titleTelegramBot) {
    this.rootView = rootView;
    this.imageView16 = imageView16;
    this.titleTelegramBot = titleTelegramBot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TelegramBotSlide1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TelegramBotSlide1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root. Attaching, if asked, is done
    // by hand below and needs a non-null parent.
    View root = inflater.inflate(R.layout.telegram_bot_slide_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TelegramBotSlide1Binding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its id in `id`.
    int id;
    missingId: {
      id = R.id.imageView16;
      ImageView imageView16 = ViewBindings.findChildViewById(rootView, id);
      if (imageView16 == null) {
        break missingId;
      }

      // title_telegram_bot is also looked up by the third slide's binding. Lookups search only
      // within the given root, so the two layouts do not clash.
      id = R.id.title_telegram_bot;
      TextView titleTelegramBot = ViewBindings.findChildViewById(rootView, id);
      if (titleTelegramBot == null) {
        break missingId;
      }

      return new TelegramBotSlide1Binding((ConstraintLayout) rootView, imageView16,
          titleTelegramBot);
    }
    // Runs only after a break; id then holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
