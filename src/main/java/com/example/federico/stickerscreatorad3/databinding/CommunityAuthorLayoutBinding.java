/*
 * Defines the typed binding for the community author layout, which shows one author's name, social
 * link cards, a loading indicator and an app-user badge. Each public final field holds one view
 * from the layout, and the author model sits in a bindable field that the concrete binding reads
 * when it refreshes the views. The static inflate and bind methods are the only ways in: inflate
 * creates the views from R.layout.community_author_layout, bind wraps a view that already exists,
 * and both return the concrete binding cast to this type.
 */
package com.example.federico.stickerscreatorad3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.federico.stickerscreatorad3.R;
import com.example.federico.stickerscreatorad3.models.AuthorModel;

public abstract class CommunityAuthorLayoutBinding extends ViewDataBinding {
  /**
   * Shown while the author is not yet synced and hidden once it is; the concrete binding makes
   * that switch.
   */
  @NonNull
  public final ProgressBar authorLayoutCircularIndicator;

  @NonNull
  public final CardView facebookCardView;

  @NonNull
  public final ImageView imageView12;

  @NonNull
  public final ImageView imageView12a;

  @NonNull
  public final ImageView imageView12c;

  @NonNull
  public final ImageView imageView21;

  @NonNull
  public final CardView instagramCardView;

  @NonNull
  public final HorizontalScrollView socialsScrollView;

  @NonNull
  public final Space space3;

  @NonNull
  public final TextView textView34;

  @NonNull
  public final TextView textView36;

  @NonNull
  public final TextView textView36a;

  @NonNull
  public final TextView textView36c;

  @NonNull
  public final TextView textView38;

  @NonNull
  public final CardView twitterCardView;

  /**
   * The author being displayed, or null if none has been set. It is written only through
   * setAuthor, so that the views are marked for refresh.
   */
  @Bindable
  protected AuthorModel mAuthor;

  /**
   * The views are passed in already found and cast, and are only stored here. _localFieldCount
   * tells the base class how many observable values the subclass may watch.
   */
  protected CommunityAuthorLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar authorLayoutCircularIndicator, CardView facebookCardView, ImageView imageView12,
      ImageView imageView12a, ImageView imageView12c, ImageView imageView21,
      CardView instagramCardView, HorizontalScrollView socialsScrollView, Space space3,
      TextView textView34, TextView textView36, TextView textView36a, TextView textView36c,
      TextView textView38, CardView twitterCardView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.authorLayoutCircularIndicator = authorLayoutCircularIndicator;
    this.facebookCardView = facebookCardView;
    this.imageView12 = imageView12;
    this.imageView12a = imageView12a;
    this.imageView12c = imageView12c;
    this.imageView21 = imageView21;
    this.instagramCardView = instagramCardView;
    this.socialsScrollView = socialsScrollView;
    this.space3 = space3;
    this.textView34 = textView34;
    this.textView36 = textView36;
    this.textView36a = textView36a;
    this.textView36c = textView36c;
    this.textView38 = textView38;
    this.twitterCardView = twitterCardView;
  }

  /**
   * The implementation must store the model in mAuthor and schedule a rebind, or the views will
   * keep showing the old author.
   */
  public abstract void setAuthor(@Nullable AuthorModel author);

  @Nullable
  public AuthorModel getAuthor() {
    return mAuthor;
  }

  @NonNull
  public static CommunityAuthorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default binding component, then defers to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static CommunityAuthorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the new views are not attached to root, which then only supplies
    // layout parameters.
    return ViewDataBinding.<CommunityAuthorLayoutBinding>inflateInternal(inflater, R.layout.community_author_layout, root, attachToRoot, component);
  }

  @NonNull
  public static CommunityAuthorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must attach the root view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static CommunityAuthorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null root with attachToRoot false gives a detached view tree.
    return ViewDataBinding.<CommunityAuthorLayoutBinding>inflateInternal(inflater, R.layout.community_author_layout, null, false, component);
  }

  @NonNull
  public static CommunityAuthorLayoutBinding bind(@NonNull View view) {
    // The view must be the root of a community_author_layout tree; it is bound with the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static CommunityAuthorLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Checks the view against R.layout.community_author_layout, then casts the resulting binding
    // to this type.
    return (CommunityAuthorLayoutBinding)bind(component, view, R.layout.community_author_layout);
  }
}
