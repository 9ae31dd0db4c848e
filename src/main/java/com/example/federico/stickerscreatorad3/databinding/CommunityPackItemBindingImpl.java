/*
 * Binds one community pack to its list item. It shows the pack name, an animated or static badge,
 * an "others" sticker count and four included preview-image bindings. Each change marks bits in
 * the shared mDirtyFlags word, which is guarded by synchronized(this), and then asks for a rebind.
 * executeBindings takes a snapshot of those bits, reads the model, and updates only the views
 * those bits cover. It then pushes the model into the previews and runs their pending bindings in
 * the same pass. The model's thumbsReady field is observed, so a change in it rebuilds the count
 * text without re-reading the name or the badges.
 */
package com.example.federico.stickerscreatorad3.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.federico.stickerscreatorad3.R;

public class CommunityPackItemBindingImpl extends CommunityPackItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The item uses 18 binding slots. Slots 0 to 6 are tagged layout views, slots 7 to 10 are
        // the included preview bindings, and slots 11 to 17 are views found only by id.
        // mapBindings below must be given the same count.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(18);
        // Slot 1, the LinearLayout kept as mboundView1, contains the single preview include placed
        // in slot 7. executeBindings later makes it full size with image index 0.
        sIncludes.setIncludes(1, 
            new String[] {"community_pack_preview_imageview"},
            new int[] {7},
            new int[] {R.layout.community_pack_preview_imageview});
        // Slot 5, the ConstraintLayout kept as mboundView5, contains three preview includes in
        // slots 8, 9 and 10. The constructor passes these to the superclass, where they become
        // include2, include3 and include4.
        sIncludes.setIncludes(5, 
            new String[] {"community_pack_preview_imageview", "community_pack_preview_imageview", "community_pack_preview_imageview"},
            new int[] {8, 9, 10},
            new int[] {R.layout.community_pack_preview_imageview, R.layout.community_pack_preview_imageview,
                R.layout.community_pack_preview_imageview});
        // Maps plain view ids to slots 11 to 17 so mapBindings can place those views. The slot
        // numbers must match the bindings[] indexes read in the private constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.communityPackItemCardView, 11);
        sViewsWithIds.put(R.id.imageView8, 12);
        sViewsWithIds.put(R.id.textView25, 13);
        sViewsWithIds.put(R.id.imageView8a, 14);
        sViewsWithIds.put(R.id.textView25a, 15);
        sViewsWithIds.put(R.id.viewSpacing4, 16);
        sViewsWithIds.put(R.id.loadMorePacksView, 17);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @Nullable
    private final com.example.federico.stickerscreatorad3.databinding.CommunityPackPreviewImageviewBinding mboundView7;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView5;

    public CommunityPackItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills an 18-entry array using the two static
        // tables. The private constructor then casts each entry by its index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private CommunityPackItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count 4 is the number of observable local fields. They are handled in onFieldChange
        // as 0 for include3, 1 for thumbsReady, 2 for include4 and 3 for include2. The casts below
        // depend on the slot layout in the static tables.
        super(bindingComponent, root, 4
            , (androidx.cardview.widget.CardView) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[14]
            , (com.example.federico.stickerscreatorad3.databinding.CommunityPackPreviewImageviewBinding) bindings[8]
            , (com.example.federico.stickerscreatorad3.databinding.CommunityPackPreviewImageviewBinding) bindings[9]
            , (com.example.federico.stickerscreatorad3.databinding.CommunityPackPreviewImageviewBinding) bindings[10]
            , (com.example.federico.stickerscreatorad3.custom_views.TapAndLoadingView) bindings[17]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[15]
            , (android.view.View) bindings[16]
            );
        // Links each small preview binding to this binding as its container, so the child is
        // driven by this binding's rebind rather than scheduling one of its own.
        setContainedBinding(this.include2);
        setContainedBinding(this.include3);
        setContainedBinding(this.include4);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the layout tag that mapBindings used to locate this view, so the tag is not left
        // on the live view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView7 = (com.example.federico.stickerscreatorad3.databinding.CommunityPackPreviewImageviewBinding) bindings[7];
        setContainedBinding(this.mboundView7);;
        this.mboundView5 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.stickerCommunityIsAnimated.setTag(null);
        this.stickerCommunityIsStatic.setTag(null);
        this.stickerCommunityPackNametextView.setTag(null);
        this.stickersCountTextView.setTag(null);
        // Stores this binding on the root view so a later lookup by view returns this instance.
        setRootTag(root);
        // Marks everything dirty so the first executeBindings applies the fixed preview sizes and
        // indexes as well as the model values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The bit is assigned rather than OR-ed, but 0x20 alone is enough to pass every
                // mask in executeBindings (0x32, 0x30 and 0x20). So all views are recomputed.
                mDirtyFlags = 0x20L;
        }
        // The children are invalidated too, because their own dirty words drive their part of the
        // pass started by executeBindingsOn.
        mboundView7.invalidateAll();
        include2.invalidateAll();
        include3.invalidateAll();
        include4.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending work exists if this binding's bits are set or if any of the four previews
            // still has work. The previews are checked in order, and the first true result
            // returns.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView7.hasPendingBindings()) {
            return true;
        }
        if (include2.hasPendingBindings()) {
            return true;
        }
        if (include3.hasPendingBindings()) {
            return true;
        }
        if (include4.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 4: packModel
        if (4 == variableId) {
            setPackModel((com.example.federico.stickerscreatorad3.models.CommunityPackModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPackModel(@Nullable com.example.federico.stickerscreatorad3.models.CommunityPackModel PackModel) {
        this.mPackModel = PackModel;
        synchronized(this) {
            // 0x10 is the packModel bit, and it falls inside the 0x30 and 0x32 masks. The next
            // executeBindings therefore re-reads the name, the badge, thumbsReady and the count
            // text.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passes the lifecycle owner on to all four previews so their observation follows the same
        // owner as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        mboundView7.setLifecycleOwner(lifecycleOwner);
        include2.setLifecycleOwner(lifecycleOwner);
        include3.setLifecycleOwner(lifecycleOwner);
        include4.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The localFieldId values match the slots registered with updateRegistration. An unknown
        // id returns false, and no rebind is triggered.
        switch (localFieldId) {
            case 0 :
                return onChangeInclude3((com.example.federico.stickerscreatorad3.databinding.CommunityPackPreviewImageviewBinding) object, fieldId);
            case 1 :
                return onChangePackModelThumbsReady((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeInclude4((com.example.federico.stickerscreatorad3.databinding.CommunityPackPreviewImageviewBinding) object, fieldId);
            case 3 :
                return onChangeInclude2((com.example.federico.stickerscreatorad3.databinding.CommunityPackPreviewImageviewBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeInclude3(com.example.federico.stickerscreatorad3.databinding.CommunityPackPreviewImageviewBinding Include3, int fieldId) {
        // Only a change reported with fieldId 0, meaning all properties of include3, sets its bit.
        // Other field ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePackModelThumbsReady(androidx.databinding.ObservableField<java.lang.Boolean> PackModelThumbsReady, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // The 0x2 bit passes the 0x32 mask but not 0x30. A thumbsReady change
                    // therefore recomputes only the readiness check and the count text.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInclude4(com.example.federico.stickerscreatorad3.databinding.CommunityPackPreviewImageviewBinding Include4, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInclude2(com.example.federico.stickerscreatorad3.databinding.CommunityPackPreviewImageviewBinding Include2, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes the flags and clears them inside one locked block. Changes that arrive while the
        // views are being bound set fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String packModelOtherStickersCount = null;
        boolean packModelPackIsAnimated = false;
        com.example.federico.stickerscreatorad3.models.CommunityPackModel packModel = mPackModel;
        int packModelPackIsAnimatedViewGONEViewVISIBLE = 0;
        int packModelPackIsAnimatedViewVISIBLEViewGONE = 0;
        boolean boxedPackModelThumbsReady = false;
        java.lang.String p1Name = null;
        androidx.databinding.ObservableField<java.lang.Boolean> packModelThumbsReadyField = null;
        java.lang.Boolean packModelThumbsReady = null;
        java.lang.String stickersCountText = null;

        // The mask 0x32 covers thumbsReady, packModel and invalidateAll. For example, when only
        // thumbsReady changes the value is 0x2, so this branch runs but the 0x30 block inside it
        // is skipped.
        if ((dirtyFlags & 0x32L) != 0) {
            if ((dirtyFlags & 0x30L) != 0) {

                    // With a null model, packIsAnimated stays false and the name stays null. The
                    // static badge is then shown, the animated badge is hidden and the name text
                    // is cleared.
                    if (packModel != null) {
                        // read packModel.packIsAnimated and packModel.name
                        packModelPackIsAnimated = packModel.getPackIsAnimated();
                        p1Name = packModel.getName();
                    }

                    if ((dirtyFlags & 0x30L) != 0) {

                            if (packModelPackIsAnimated) {
                                // Records in the local flags which animated branch was taken:
                                // 0xa00 for true and 0x500 for false.
                                dirtyFlags |= 0xa00L;
                            }
                            else {
                                dirtyFlags |= 0x500L;
                            }
                    }
                            // The two badges always get opposite visibility. If the pack is
                            // animated, the static badge is GONE and the animated badge is
                            // VISIBLE; otherwise the reverse.
                            packModelPackIsAnimatedViewGONEViewVISIBLE = packModelPackIsAnimated ? android.view.View.GONE : android.view.View.VISIBLE;
                            packModelPackIsAnimatedViewVISIBLEViewGONE = packModelPackIsAnimated ? android.view.View.VISIBLE : android.view.View.GONE;
            }

                if (packModel != null) {
                    // read packModel.thumbsReady
                    packModelThumbsReadyField = packModel.getThumbsReady();
                }
            // Points observer slot 1 at the current model's thumbsReady field. Passing null drops
            // the old registration, so a replaced model no longer triggers rebinds.
            updateRegistration(1, packModelThumbsReadyField);


            if (packModelThumbsReadyField != null) {
                // read packModel.thumbsReady.get()
                packModelThumbsReady = packModelThumbsReadyField.get();
            }

                // safeUnbox turns a null Boolean into false, so a missing field or an unset value
                // counts as not ready.
                boxedPackModelThumbsReady = androidx.databinding.ViewDataBinding.safeUnbox(packModelThumbsReady);

            if ((dirtyFlags & 0x32L) != 0) {

                    if (boxedPackModelThumbsReady) {
                        // Exactly one of 0x80 or 0x40 is always set here. So the 0xc0 test below
                        // passes whenever this branch ran, whatever the readiness value was.
                        dirtyFlags |= 0x80L;
                    }
                    else {
                        dirtyFlags |= 0x40L;
                    }
            }
        }
        if ((dirtyFlags & 0xc0L) != 0) {

                if (packModel != null) {
                    // read packModel.otherStickersCount
                    packModelOtherStickersCount = packModel.getOtherStickersCount();
                }

                // The count string is passed as the format argument of others_sticker_count. With
                // a null model, null is passed.
                stickersCountText = stickersCountTextView.getResources().getString(R.string.others_sticker_count, packModelOtherStickersCount);
        }
        // Runs only on invalidation. The first preview is set to full size with image index 0, and
        // the other three are small with indexes 1, 2 and 3.
        if ((dirtyFlags & 0x20L) != 0) {
            this.mboundView7.setFullSize(true);
            this.mboundView7.setPreviewImageIndex(0);
            this.include2.setFullSize(false);
            this.include2.setPreviewImageIndex(1);
            this.include3.setFullSize(false);
            this.include3.setPreviewImageIndex(2);
            this.include4.setFullSize(false);
            this.include4.setPreviewImageIndex(3);
        }
        // The same model goes to all four previews whenever the model changes or everything is
        // invalidated, so each preview reads its own image by index.
        if ((dirtyFlags & 0x30L) != 0) {
            this.include2.setPackModel(packModel);
            this.include3.setPackModel(packModel);
            this.include4.setPackModel(packModel);
            this.mboundView7.setPackModel(packModel);
            this.stickerCommunityIsAnimated.setVisibility(packModelPackIsAnimatedViewVISIBLEViewGONE);
            this.stickerCommunityIsStatic.setVisibility(packModelPackIsAnimatedViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.stickerCommunityPackNametextView, p1Name);
        }
        // Uses the same mask as the branch that built stickersCountText, so the text is never set
        // from the null default when it was not recomputed.
        if ((dirtyFlags & 0x32L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.stickersCountTextView, stickersCountText);
        }
        // Runs each child's pending bindings after its variables were set above, so the previews
        // update in the same frame.
        executeBindingsOn(mboundView7);
        executeBindingsOn(include2);
        executeBindingsOn(include3);
        executeBindingsOn(include4);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: include3
        0x2L: packModel.thumbsReady
        0x4L: include4
        0x8L: include2
        0x10L: packModel
        0x20L: invalidateAll
        0x40L / 0x80L: packModel.thumbsReady false / true
        0x500L / 0xa00L: packModel.packIsAnimated false / true
    */
}
