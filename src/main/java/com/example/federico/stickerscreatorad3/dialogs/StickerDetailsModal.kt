/*
 * Shows the current sticker named by MainActivity's currentMainConfig.currentStickerPath in a
 * bottom sheet, with actions to edit, export, share, delete and, when a stored preference allows
 * it, rename. Both view models are scoped to the host activity, so the sheet and the activity
 * share one state. onCreateView inflates the binding, then onViewCreated wires the click handlers
 * before it loads the name and preview. If the path is null or malformed, the exception handler
 * closes the sheet.
 */
package com.example.federico.stickerscreatorad3.dialogs

import android.content.Context.MODE_PRIVATE
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.example.federico.stickerscreatorad3.MainActivity
import com.example.federico.stickerscreatorad3.databinding.StickerDetailsModalBinding
import com.example.federico.stickerscreatorad3.utility.ShareUtility
import com.example.federico.stickerscreatorad3.utility.StickerCreationUtility
import com.example.federico.stickerscreatorad3.utility.UiUtility
import com.example.federico.stickerscreatorad3.viewModel.DialogsViewModel
import com.example.federico.stickerscreatorad3.viewModel.MainViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.io.File

class StickerDetailsModal : BottomSheetDialogFragment() {

    private lateinit var binding: StickerDetailsModalBinding
    /**
     * activityViewModels returns the activity's instances, so edits started here change the state
     * the activity observes.
     */
    private val viewModel: MainViewModel by activityViewModels()
    private val dialogsViewModel: DialogsViewModel by activityViewModels()

    companion object {
        fun newInstance(): StickerDetailsModal {
            return StickerDetailsModal()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // This assignment must run before onViewCreated reads the lateinit binding, which would
        // otherwise throw.
        binding = StickerDetailsModalBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        DialogsUtility.expandSheet(dialog)

        binding.apply {

            UiUtility.clickWithHaptic(linearLayoutEditSticker) {
                getMainActivity()?.run {
                    StickerCreationUtility.editSticker(
                        this, false, viewModel, dialogsViewModel = dialogsViewModel
                    )
                }
            }

            UiUtility.clickWithHaptic(linearLayoutExportSticker) {
                getMainActivity()?.run { exportCurrentSticker() }
            }

            UiUtility.clickWithHaptic(linearLayoutShareSticker) {
                ShareUtility.shareSticker(getMainActivity())
            }

            UiUtility.clickWithHaptic(linearLayoutDeleteSticker) {
                getMainActivity()?.run { deleteSticker() }
            }

            UiUtility.clickWithHaptic(closeStickersOptionModalView) {
                dismiss()
            }

            // The click handlers above are already registered, so this early return skips only the
            // name, rename and preview setup.
            val activity = getMainActivity() ?: return
            try {
                // A null context or a missing key both give false, so renaming stays off by
                // default.
                val canWeRename =
                    context?.getSharedPreferences("whatsapp_pref", MODE_PRIVATE)
                        ?.getBoolean("CAN_RENAME_STICKERS_KEY", false) ?: false

                // INVISIBLE rather than GONE keeps the view's space in the layout.
                stickerPathTextView.visibility =
                    if (!canWeRename) View.INVISIBLE else View.VISIBLE
                // Show the sticker file name without directory and extension
                stickerPathTextView.text = activity.currentMainConfig.currentStickerPath!!.run {
                    // For example, "/dir/cat.webp" gives "cat". A path with no dot makes
                    // lastIndexOf return -1 and substring throw, and the catch below handles it.
                    substring(lastIndexOf("/") + 1, lastIndexOf("."))
                }
                if (canWeRename) {
                    UiUtility.clickWithHaptic(stickerPathTextView) {
                        DialogsUtility.renameSticker(
                            activity, activity.currentMainConfig.currentStickerPath!!
                        )
                    }
                }

                // A signature from the current time gives each load a new cache key, so Glide
                // reads the file again instead of reusing a cached image.
                Glide
                    .with(this@StickerDetailsModal)
                    .load(Uri.fromFile(File(activity.currentMainConfig.currentStickerPath!!)))
                    .apply(
                        RequestOptions()
                            .signature(ObjectKey(System.currentTimeMillis()))
                            .priority(Priority.HIGH)
                    )
                    .into(stickerPreviewImageView)

            } catch (e: Exception) {
                // Any failure above, such as a null path from the !! calls, closes the sheet
                // instead of leaving it half filled.
                e.printStackTrace()
                dismiss()
            }
        }
    }

    private fun getMainActivity(): MainActivity? {
        // as? returns null when the fragment is detached or its host is another activity type, and
        // each caller checks for that null.
        return activity as? MainActivity
    }
}
