/*
 * Binds one preview image cell of a pack. It sizes the image square from either a full-size or a
 * small dimension resource. It sets the progress indicator visibility from the model's
 * toggleLoadingVisibility call, using the preview index and the image view. Each setter sets one
 * bit in mDirtyFlags and requests a rebind. executeBindings recomputes only the groups whose mask
 * bits are set. The model's thumbsReady field is observed in slot 0, so a readiness change
 * recomputes the indicator visibility.
 */
package com.example.federico.stickerscreatorad3.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.federico.stickerscreatorad3.R;

public class CommunityPackPreviewImageviewBindingImpl extends CommunityPackPreviewImageviewBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are no includes and no views found only by id. The three tagged views fill slots 0
        // to 2.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public CommunityPackPreviewImageviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private CommunityPackPreviewImageviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: slot 0 holds the thumbsReady observation registered in executeBindings.
        super(bindingComponent, root, 1
            , (android.widget.ProgressBar) bindings[1]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.packPreviewCircularIndicator.setTag(null);
        this.stickerPreviewDraweeCommunity.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 alone passes both the 0x17 and 0x18 masks, so the first pass sets both the
                // size and the indicator visibility.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 5: previewImageIndex, 4: packModel, 2: fullSize
        if (5 == variableId) {
            // The variable is cast to Integer and auto-unboxed to int, so passing null for this id
            // throws a NullPointerException.
            setPreviewImageIndex((java.lang.Integer) variable);
        }
        else if (4 == variableId) {
            setPackModel((com.example.federico.stickerscreatorad3.models.CommunityPackModel) variable);
        }
        else if (2 == variableId) {
            setFullSize((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPreviewImageIndex(int PreviewImageIndex) {
        this.mPreviewImageIndex = PreviewImageIndex;
        synchronized(this) {
            // 0x2 is in the 0x17 mask. A new index therefore re-reads readiness and calls
            // toggleLoadingVisibility with that index.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    public void setPackModel(@Nullable com.example.federico.stickerscreatorad3.models.CommunityPackModel PackModel) {
        this.mPackModel = PackModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public void setFullSize(@Nullable java.lang.Boolean FullSize) {
        this.mFullSize = FullSize;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePackModelThumbsReady((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangePackModelThumbsReady(androidx.databinding.ObservableField<java.lang.Boolean> PackModelThumbsReady, int fieldId) {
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
        // The snapshot is taken and the flags cleared under the lock, so bits set during binding
        // are kept for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.content.res.Resources stickerPreviewDraweeCommunityGetResourcesGetDimension = null;
        boolean fullSizeUnboxed = false;
        boolean packModelThumbsReady = false;
        java.lang.Boolean fullSize = mFullSize;
        com.example.federico.stickerscreatorad3.models.CommunityPackModel packModel = mPackModel;
        // packModel.thumbsReady
        androidx.databinding.ObservableField<java.lang.Boolean> packModelThumbsReady1 = null;
        // packModel.thumbsReady.get()
        java.lang.Boolean packModelThumbsReadyGet = null;
        // packModel.toggleLoadingVisibility(previewImageIndex, stickerPreviewDraweeCommunity)
        int packModelToggleLoadingVisibility = 0;
        float stickerPreviewDraweeCommunityGetResourcesGetDimension1 = 0;

        // The 0x17 mask covers thumbsReady, previewImageIndex, packModel and invalidateAll. For
        // example, setPreviewImageIndex(3) gives 0x2, which enters this branch and sets 0x40 or
        // 0x20. The 0x60 block then calls toggleLoadingVisibility with index 3.
        if ((dirtyFlags & 0x17L) != 0) {

            if (packModel != null) {
                packModelThumbsReady1 = packModel.getThumbsReady();
            }
            // Re-points slot 0 at the current model's field. A null model drops the registration.
            updateRegistration(0, packModelThumbsReady1);
            if (packModelThumbsReady1 != null) {
                packModelThumbsReadyGet = packModelThumbsReady1.get();
            }

            packModelThumbsReady = androidx.databinding.ViewDataBinding.safeUnbox(packModelThumbsReadyGet);

            if ((dirtyFlags & 0x17L) != 0) {

                    // One of 0x40 or 0x20 is always set, so the 0x60 block runs whenever this
                    // branch ran, whatever the readiness value.
                    if (packModelThumbsReady) {
                        dirtyFlags |= 0x40L;
                    }
                    else {
                        dirtyFlags |= 0x20L;
                    }
            }
        }
        // The 0x18 mask covers fullSize and invalidateAll. A null fullSize unboxes to false and
        // selects the small dimension.
        if ((dirtyFlags & 0x18L) != 0) {

                fullSizeUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(fullSize);

            if ((dirtyFlags & 0x18L) != 0) {

                    if (fullSizeUnboxed) {
                        dirtyFlags |= 0x100L;
                    }
                    else {
                        dirtyFlags |= 0x80L;
                    }
            }
            if (fullSizeUnboxed) {
                    // read stickerPreviewDraweeCommunity.getResources().getDimension(R.dimen.community_preview_fullSize_imageView)
                    stickerPreviewDraweeCommunityGetResourcesGetDimension = stickerPreviewDraweeCommunity.getResources();
                    // getDimension returns the size in pixels as a float, scaled for the device.
                    stickerPreviewDraweeCommunityGetResourcesGetDimension1 = stickerPreviewDraweeCommunityGetResourcesGetDimension.getDimension(R.dimen.community_preview_fullSize_imageView);
                }
                else {
                    // read stickerPreviewDraweeCommunity.getResources().getDimension(R.dimen.community_preview_small_imageView)
                    stickerPreviewDraweeCommunityGetResourcesGetDimension = stickerPreviewDraweeCommunity.getResources();
                    stickerPreviewDraweeCommunityGetResourcesGetDimension1 = stickerPreviewDraweeCommunityGetResourcesGetDimension.getDimension(R.dimen.community_preview_small_imageView);
                }
        }
        if ((dirtyFlags & 0x60L) != 0) {

                if (packModel != null) {
                    // read packModel.toggleLoadingVisibility(previewImageIndex, stickerPreviewDraweeCommunity)
                    packModelToggleLoadingVisibility = packModel.toggleLoadingVisibility(mPreviewImageIndex, stickerPreviewDraweeCommunity);
                }
        }

        if ((dirtyFlags & 0x17L) != 0) {
            // Uses the same mask as the readiness branch, so the indicator is only updated when
            // toggleLoadingVisibility may have been called.
            this.packPreviewCircularIndicator.setVisibility(packModelToggleLoadingVisibility);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // Width and height get the same value, so the image is always square.
            com.example.federico.stickerscreatorad3.utility.UiUtility.setLayoutWidth(this.stickerPreviewDraweeCommunity, stickerPreviewDraweeCommunityGetResourcesGetDimension1);
            com.example.federico.stickerscreatorad3.utility.UiUtility.setLayoutHeight(this.stickerPreviewDraweeCommunity, stickerPreviewDraweeCommunityGetResourcesGetDimension1);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: packModel.thumbsReady
        0x2L: previewImageIndex
        0x4L: packModel
        0x8L: fullSize
        0x10L: invalidateAll
        0x20L / 0x40L: packModel.thumbsReady false / true
        0x80L / 0x100L: fullSize false / true
    */
}
