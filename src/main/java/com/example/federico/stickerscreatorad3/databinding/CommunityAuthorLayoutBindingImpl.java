/*
 * Keeps the author views in step with an AuthorModel by turning its fields into visibility and
 * text updates. Three bits in mDirtyFlags record what has changed: 0x1 when the author's
 * observable synced flag changes, 0x2 when a new author is set, and 0x4 when everything is
 * invalidated. setAuthor, invalidateAll and field-change callbacks set these bits and ask for a
 * rebind; executeBindings later takes the bits, clears them, and updates only the views those bits
 * affect. The synced flag is watched as local field 0, and the watch moves to the new
 * ObservableField each time the bindings run.
 */
package com.example.federico.stickerscreatorad3.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.example.federico.stickerscreatorad3.R;

public class CommunityAuthorLayoutBindingImpl extends CommunityAuthorLayoutBinding {

  /**
   * The layout includes no other layouts, so no included-layout table is needed.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Views that are found by id and are not driven by any expression are placed in binding slots
    // 8 to 16; slots 0 to 7 hold the root view and the views the bindings update.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.textView38, 8);
    sViewsWithIds.put(R.id.space3, 9);
    sViewsWithIds.put(R.id.socialsScrollView, 10);
    sViewsWithIds.put(R.id.imageView12, 11);
    sViewsWithIds.put(R.id.textView36, 12);
    sViewsWithIds.put(R.id.imageView12a, 13);
    sViewsWithIds.put(R.id.textView36a, 14);
    sViewsWithIds.put(R.id.imageView12c, 15);
    sViewsWithIds.put(R.id.textView36c, 16);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  @NonNull
  private final android.widget.LinearLayout mboundView2;

  /**
   * Starts with every bit set; the constructor soon replaces this with 0x4 through invalidateAll.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public CommunityAuthorLayoutBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 17 is the size of the bindings array, enough for slots 0 through 16.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
  }
  private CommunityAuthorLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The local field count of 1 matches the single observable watched, the author's synced field.
    super(bindingComponent, root, 1
        , (android.widget.ProgressBar) bindings[1]
        , (androidx.cardview.widget.CardView) bindings[5]
        , (android.widget.ImageView) bindings[11]
        , (android.widget.ImageView) bindings[13]
        , (android.widget.ImageView) bindings[15]
        , (android.widget.ImageView) bindings[3]
        , (androidx.cardview.widget.CardView) bindings[6]
        , (android.widget.HorizontalScrollView) bindings[10]
        , (android.widget.Space) bindings[9]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[14]
        , (android.widget.TextView) bindings[16]
        , (android.widget.TextView) bindings[8]
        , (androidx.cardview.widget.CardView) bindings[7]
        );
    // Tags are cleared on the expression-driven views once they have been mapped, so the tags no
    // longer hold layout data.
    this.authorLayoutCircularIndicator.setTag(null);
    this.facebookCardView.setTag(null);
    this.imageView21.setTag(null);
    this.instagramCardView.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView2 = (android.widget.LinearLayout) bindings[2];
    this.mboundView2.setTag(null);
    this.textView34.setTag(null);
    this.twitterCardView.setTag(null);
    setRootTag(root);
    // Marks everything dirty so that the first pass sets every bound view, even before any author
    // is set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 is the full-invalidate bit; it falls under both masks used in executeBindings, 0x7
        // and 0x6.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // True until executeBindings clears the flags, for example just after construction.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 1 is the id of the "author" variable
    if (1 == variableId) {
      setAuthor((com.example.federico.stickerscreatorad3.models.AuthorModel) variable);
    }
    else {
      // Any other variable id is ignored, and false tells the caller that this binding has no such
      // variable.
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setAuthor(@Nullable com.example.federico.stickerscreatorad3.models.AuthorModel Author) {
    this.mAuthor = Author;
    synchronized(this) {
        // 0x2 marks a new author, which forces both the synced-dependent views and the social and
        // badge views to be recomputed.
        mDirtyFlags |= 0x2L;
    }
    // Notifies listeners of the binding's own author property, id 1, not the model itself.
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Local field 0 is the author's synced ObservableField that was registered during the last
        // binding pass.
        return onChangeAuthorSynced((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeAuthorSynced(androidx.databinding.ObservableField<java.lang.Boolean> AuthorSynced, int fieldId) {
    // Only a change to the field's value, id 0, marks bit 0x1; returning true tells the base class
    // that the views need rebinding.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // The flags are copied and cleared under the lock, so a change that arrives while this pass
    // runs sets fresh bits and causes another pass rather than being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String authorName = null;
    androidx.databinding.ObservableField<java.lang.Boolean> authorSynced = null;
    java.lang.Boolean authorSyncedGet = null;
    boolean authorHasTwitterLink = false;
    boolean authorIsSynced = false;
    boolean authorHasInstagramLink = false;
    boolean authorHasFacebookLink = false;
    boolean authorAuthorIsAppUser = false;
    int authorLayoutCircularIndicatorVisibility = 0;
    int mboundView2Visibility = 0;
    int imageView21Visibility = 0;
    int twitterCardViewVisibility = 0;
    int instagramCardViewVisibility = 0;
    int facebookCardViewVisibility = 0;
    // A single read of mAuthor is used for the whole pass, so a setAuthor call from another thread
    // cannot mix two authors in one update.
    com.example.federico.stickerscreatorad3.models.AuthorModel author = mAuthor;

    // Any of the three dirty bits needs the synced-dependent values; the social and badge values
    // below are needed only when 0x2 or 0x4 is set.
    if ((dirtyFlags & 0x7L) != 0) {


        if ((dirtyFlags & 0x6L) != 0) {
                // With a null author all four flags stay false, so every social card and the badge
                // are set to GONE.
                if (author != null) {
                    // read author.hasInstagramLink()
                    authorHasInstagramLink = author.hasInstagramLink();
                    // read author.hasFacebookLink()
                    authorHasFacebookLink = author.hasFacebookLink();
                    // read author.hasTwitterLink()
                    authorHasTwitterLink = author.hasTwitterLink();
                    // read author.authorIsAppUser()
                    authorAuthorIsAppUser = author.authorIsAppUser();
                }
            // The high bits set from here on are local branch markers and are never written back
            // to mDirtyFlags.
            if((dirtyFlags & 0x6L) != 0) {
                if(authorHasInstagramLink) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(authorHasFacebookLink) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(authorHasTwitterLink) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(authorAuthorIsAppUser) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }


                // read authorHasInstagramLink ? View.VISIBLE : View.GONE
                instagramCardViewVisibility = ((authorHasInstagramLink) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read authorHasFacebookLink ? View.VISIBLE : View.GONE
                facebookCardViewVisibility = ((authorHasFacebookLink) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read authorHasTwitterLink ? View.VISIBLE : View.GONE
                twitterCardViewVisibility = ((authorHasTwitterLink) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read authorAuthorIsAppUser ? View.VISIBLE : View.GONE
                imageView21Visibility = ((authorAuthorIsAppUser) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // read author.synced
        authorSynced = (author != null) ? author.getSynced() : null;
        // Moves the watch on local field 0 to the current author's synced field, or drops it when
        // that field is null, so that later changes come in through onFieldChange.
        updateRegistration(0, authorSynced);

        // read author.synced.get()
        authorSyncedGet = (authorSynced != null) ? authorSynced.get() : null;

        // read androidx.databinding.ViewDataBinding.safeUnbox(author.synced.get())
        authorIsSynced = androidx.databinding.ViewDataBinding.safeUnbox(authorSyncedGet);
        // Both branches set 0x1000 or 0x800, so the name read below runs whenever this block runs.
        if((dirtyFlags & 0x7L) != 0) {
            if(authorIsSynced) {
                    dirtyFlags |= 0x10000L;
                    dirtyFlags |= 0x1000L;
                    dirtyFlags |= 0x10L;
            }
            else {
                    dirtyFlags |= 0x8000L;
                    dirtyFlags |= 0x800L;
                    dirtyFlags |= 0x8L;
            }
        }


        // read authorIsSynced ? View.INVISIBLE : View.VISIBLE
        authorLayoutCircularIndicatorVisibility = ((authorIsSynced) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
        // read authorIsSynced ? View.VISIBLE : View.INVISIBLE
        mboundView2Visibility = ((authorIsSynced) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
    }

    // read author.getName()
    if ((dirtyFlags & 0x1800L) != 0) {
        // Example: an author with synced true and only an Instagram link makes the indicator
        // INVISIBLE, the link row VISIBLE and only the Instagram card VISIBLE. A null author or a
        // null synced value unboxes to false, which shows the indicator and hides the row.
        authorName = ((author != null) ? author.getName() : null);
    }
    // With no dirty bits the text is not touched at all, because the setText call below is
    // skipped.
    if ((dirtyFlags & 0x7L) == 0) {
        authorName = null;
    }

    // When only the synced bit 0x1 is dirty, just these three views are updated and the social and
    // badge cards keep their earlier visibility.
    if ((dirtyFlags & 0x7L) != 0) {
        this.authorLayoutCircularIndicator.setVisibility(authorLayoutCircularIndicatorVisibility);
        this.mboundView2.setVisibility(mboundView2Visibility);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView34, authorName);
    }
    if ((dirtyFlags & 0x6L) != 0) {
        this.facebookCardView.setVisibility(facebookCardViewVisibility);
        this.imageView21.setVisibility(imageView21Visibility);
        this.instagramCardView.setVisibility(instagramCardViewVisibility);
        this.twitterCardView.setVisibility(twitterCardViewVisibility);
    }
  }
}
