/*
 * Shows a two-option crop dialog and forwards the user's pick to the activity-scoped
 * DialogsViewModel. Tapping either layout first dismisses the dialog and then calls
 * smartcutCallback or shapesCallback on that view model.
 */
package com.example.federico.stickerscreatorad3.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.activityViewModels
import com.example.federico.stickerscreatorad3.databinding.ChooseCropDialogBinding
import com.example.federico.stickerscreatorad3.utility.UiUtility.Companion.clickWithHaptic
import com.example.federico.stickerscreatorad3.viewModel.DialogsViewModel

class ChooseCropDialog : TransparentBgDialog() {

    companion object {
        fun newInstance() = ChooseCropDialog()
    }

    private lateinit var binding: ChooseCropDialogBinding
    private val dialogsViewModel: DialogsViewModel by activityViewModels()

    /**
     * Called by TransparentBgDialog to build the content view; it also sets binding, which
     * onViewCreated reads, so this must run first.
     */
    override fun initRoot(inflater: LayoutInflater): View {
        binding = ChooseCropDialogBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.smartCutChooseLayout.clickWithHaptic {
            dismiss()
            dialogsViewModel.smartcutCallback()
        }
        binding.formCropChooseLayout.clickWithHaptic {
            dismiss()
            dialogsViewModel.shapesCallback()
        }
    }
}
