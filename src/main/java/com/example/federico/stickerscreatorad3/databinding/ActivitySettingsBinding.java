/*
 * Turns the settings layout into an object whose final fields hold each of its required views, so
 * callers can reach them without their own findViewById calls and casts. Both inflate overloads
 * inflate R.layout.activity_settings and then hand the new view to bind. bind looks each child up
 * by ID in a fixed order, and it can also be called directly on a view that is already inflated.
 * Instances come only from bind, so either every view is found or no object is created: the first
 * absent ID aborts with a NullPointerException that names it.
 */
package com.example.federico.stickerscreatorad3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.federico.stickerscreatorad3.R;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Holds nothing but view references, and they never change after construction, so a binding stays
 * tied to the one view tree it was built from.
 */
public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * bind casts the view it receives to ConstraintLayout only after every child lookup has
   * succeeded, so a missing child is reported before a root of the wrong type causes a
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AdView adViewSettings;

  @NonNull
  public final EditText authorInputEditText;

  @NonNull
  public final TextView authorNameTextView;

  @NonNull
  public final SwitchCompat canRenameStickerSwitch;

  @NonNull
  public final TextView chooseAnimatedToUploadTextView;

  @NonNull
  public final TextView currentImportingTextView;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final ImageView imageView7;

  @NonNull
  public final CardView importedCardView;

  @NonNull
  public final RecyclerView importedRecycledView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final RelativeLayout loadingJsonSettingLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final CardView repairJsonCardView;

  @NonNull
  public final FloatingActionButton repairJsonFab;

  @NonNull
  public final LinearLayout repairLayout;

  @NonNull
  public final LinearLayout rippleRepairPacks;

  @NonNull
  public final LinearLayout rippleResetApp;

  @NonNull
  public final RelativeLayout settingsFabRelative;

  @NonNull
  public final TextView showTelegramGuideTextView2;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView16;

  @NonNull
  public final TextView textView8;

  /**
   * Typed as plain View, so any widget class carrying this ID passes the lookup, while the typed
   * fields above require their exact class.
   */
  @NonNull
  public final View viewSpacing3;

  /**
   * Only bind calls this, and only after each argument has been found non-null, so no field of an
   * instance is ever null.
   */
  private ActivitySettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AdView adViewSettings, @NonNull EditText authorInputEditText,
      @NonNull TextView authorNameTextView, @NonNull SwitchCompat canRenameStickerSwitch,
      @NonNull TextView chooseAnimatedToUploadTextView, @NonNull TextView currentImportingTextView,
      @NonNull ImageView imageView6, @NonNull ImageView imageView7,
      @NonNull CardView importedCardView, @NonNull RecyclerView importedRecycledView,
      @NonNull LinearLayout linearLayout, @NonNull RelativeLayout loadingJsonSettingLayout,
      @NonNull ProgressBar progressBar, @NonNull CardView repairJsonCardView,
      @NonNull FloatingActionButton repairJsonFab, @NonNull LinearLayout repairLayout,
      @NonNull LinearLayout rippleRepairPacks, @NonNull LinearLayout rippleResetApp,
      @NonNull RelativeLayout settingsFabRelative, @NonNull TextView showTelegramGuideTextView2,
      @NonNull TextView textView10, @NonNull TextView textView16, @NonNull TextView textView8,
      @NonNull View viewSpacing3) {
    this.rootView = rootView;
    this.adViewSettings = adViewSettings;
    this.authorInputEditText = authorInputEditText;
    this.authorNameTextView = authorNameTextView;
    this.canRenameStickerSwitch = canRenameStickerSwitch;
    this.chooseAnimatedToUploadTextView = chooseAnimatedToUploadTextView;
    this.currentImportingTextView = currentImportingTextView;
    this.imageView6 = imageView6;
    this.imageView7 = imageView7;
    this.importedCardView = importedCardView;
    this.importedRecycledView = importedRecycledView;
    this.linearLayout = linearLayout;
    this.loadingJsonSettingLayout = loadingJsonSettingLayout;
    this.progressBar = progressBar;
    this.repairJsonCardView = repairJsonCardView;
    this.repairJsonFab = repairJsonFab;
    this.repairLayout = repairLayout;
    this.rippleRepairPacks = rippleRepairPacks;
    this.rippleResetApp = rippleResetApp;
    this.settingsFabRelative = settingsFabRelative;
    this.showTelegramGuideTextView2 = showTelegramGuideTextView2;
    this.textView10 = textView10;
    this.textView16 = textView16;
    this.textView8 = textView8;
    this.viewSpacing3 = viewSpacing3;
  }

  /**
   * Returns the same object that was passed to bind, already typed as ConstraintLayout; all the
   * other fields are views inside this tree.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is passed, so the inflater builds no container layout params for the root and does
   * not attach it; the caller places getRoot() itself.
   */
  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is passed to the inflater only so that it can build matching layout params for the
   * root; attaching is done here with addView instead. parent may be null only when attachToParent
   * is false, because parent.addView is called otherwise.
   */
  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false because with true the inflater would return parent rather than
    // the layout root, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Inflates nothing; it works on any view whose tree holds the IDs below. id is set before each
   * lookup, so after a break it still names the view that was not found.
   */
  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the constructor and falling
    // through to the exception below; the only normal exit is the return inside it.
    missingId: {
      id = R.id.adViewSettings;
      // The generic result is cast to the variable's type, so a view with this ID but a different
      // class throws ClassCastException here instead of being reported as missing.
      AdView adViewSettings = ViewBindings.findChildViewById(rootView, id);
      if (adViewSettings == null) {
        break missingId;
      }

      id = R.id.authorInputEditText;
      EditText authorInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (authorInputEditText == null) {
        break missingId;
      }

      id = R.id.authorNameTextView;
      TextView authorNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (authorNameTextView == null) {
        break missingId;
      }

      id = R.id.canRenameStickerSwitch;
      SwitchCompat canRenameStickerSwitch = ViewBindings.findChildViewById(rootView, id);
      if (canRenameStickerSwitch == null) {
        break missingId;
      }

      id = R.id.chooseAnimatedToUploadTextView;
      TextView chooseAnimatedToUploadTextView = ViewBindings.findChildViewById(rootView, id);
      if (chooseAnimatedToUploadTextView == null) {
        break missingId;
      }

      id = R.id.currentImportingTextView;
      TextView currentImportingTextView = ViewBindings.findChildViewById(rootView, id);
      if (currentImportingTextView == null) {
        break missingId;
      }

      id = R.id.imageView6;
      ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.imageView7;
      ImageView imageView7 = ViewBindings.findChildViewById(rootView, id);
      if (imageView7 == null) {
        break missingId;
      }

      id = R.id.importedCardView;
      CardView importedCardView = ViewBindings.findChildViewById(rootView, id);
      if (importedCardView == null) {
        break missingId;
      }

      id = R.id.importedRecycledView;
      RecyclerView importedRecycledView = ViewBindings.findChildViewById(rootView, id);
      if (importedRecycledView == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.loadingJsonSettingLayout;
      RelativeLayout loadingJsonSettingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingJsonSettingLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.repairJsonCardView;
      CardView repairJsonCardView = ViewBindings.findChildViewById(rootView, id);
      if (repairJsonCardView == null) {
        break missingId;
      }

      id = R.id.repairJsonFab;
      FloatingActionButton repairJsonFab = ViewBindings.findChildViewById(rootView, id);
      if (repairJsonFab == null) {
        break missingId;
      }

      id = R.id.repairLayout;
      LinearLayout repairLayout = ViewBindings.findChildViewById(rootView, id);
      if (repairLayout == null) {
        break missingId;
      }

      id = R.id.rippleRepairPacks;
      LinearLayout rippleRepairPacks = ViewBindings.findChildViewById(rootView, id);
      if (rippleRepairPacks == null) {
        break missingId;
      }

      id = R.id.rippleResetApp;
      LinearLayout rippleResetApp = ViewBindings.findChildViewById(rootView, id);
      if (rippleResetApp == null) {
        break missingId;
      }

      id = R.id.settingsFabRelative;
      RelativeLayout settingsFabRelative = ViewBindings.findChildViewById(rootView, id);
      if (settingsFabRelative == null) {
        break missingId;
      }

      id = R.id.showTelegramGuideTextView2;
      TextView showTelegramGuideTextView2 = ViewBindings.findChildViewById(rootView, id);
      if (showTelegramGuideTextView2 == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.textView16;
      TextView textView16 = ViewBindings.findChildViewById(rootView, id);
      if (textView16 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.viewSpacing3;
      View viewSpacing3 = ViewBindings.findChildViewById(rootView, id);
      if (viewSpacing3 == null) {
        break missingId;
      }

      // Reached only when all lookups above returned a view.
      return new ActivitySettingsBinding((ConstraintLayout) rootView, adViewSettings,
          authorInputEditText, authorNameTextView, canRenameStickerSwitch,
          chooseAnimatedToUploadTextView, currentImportingTextView, imageView6, imageView7,
          importedCardView, importedRecycledView, linearLayout, loadingJsonSettingLayout,
          progressBar, repairJsonCardView, repairJsonFab, repairLayout, rippleRepairPacks,
          rippleResetApp, settingsFabRelative, showTelegramGuideTextView2, textView10, textView16,
          textView8, viewSpacing3);
    }
    // Example: if textView8 were absent, id still holds R.id.textView8, getResourceName gives a
    // name of the form package:id/textView8, and the message becomes "Missing required view with
    // ID: package:id/textView8".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means a caller can never hold a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
