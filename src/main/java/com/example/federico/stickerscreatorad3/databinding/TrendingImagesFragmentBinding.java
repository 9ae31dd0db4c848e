/*
 * Binds the trending_images_fragment layout, whose ConstraintLayout root holds two RecyclerViews.
 * Both inflate overloads inflate the layout and end in bind. bind finds
 * cloudTrendingImagesRecycleView and then trendingBingRecyclerView by id, and builds the binding
 * only if both exist. Otherwise it throws naming the first missing id.
 */
package com.example.federico.stickerscreatorad3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.federico.stickerscreatorad3.R;

public final class TrendingImagesFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView cloudTrendingImagesRecycleView;

  @NonNull
  public final RecyclerView trendingBingRecyclerView;

  /**
   * Private; instances come only from bind, so both list fields are always non-null.
   */
  private TrendingImagesFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView cloudTrendingImagesRecycleView,
      @NonNull RecyclerView trendingBingRecyclerView) {
    this.rootView = rootView;
    this.cloudTrendingImagesRecycleView = cloudTrendingImagesRecycleView;
    this.trendingBingRecyclerView = trendingBingRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrendingImagesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the caller must place the root in a view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrendingImagesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so this returns the layout root; a non-null parent still supplies
    // its layout params.
    View root = inflater.inflate(R.layout.trending_images_fragment, parent, false);
    // With attachToParent true, parent must be non-null or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrendingImagesFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its id in `id`.
    int id;
    missingId: {
      // Checked first: if both lists are missing, only cloudTrendingImagesRecycleView is reported.
      id = R.id.cloudTrendingImagesRecycleView;
      RecyclerView cloudTrendingImagesRecycleView = ViewBindings.findChildViewById(rootView, id);
      if (cloudTrendingImagesRecycleView == null) {
        break missingId;
      }

      id = R.id.trendingBingRecyclerView;
      RecyclerView trendingBingRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (trendingBingRecyclerView == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root; any other root type throws ClassCastException
      // here.
      return new TrendingImagesFragmentBinding((ConstraintLayout) rootView,
          cloudTrendingImagesRecycleView, trendingBingRecyclerView);
    }
    // Only reached by a break, with id left at the failed lookup's value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
