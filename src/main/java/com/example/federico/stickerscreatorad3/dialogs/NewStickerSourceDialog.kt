/*
 * Shows the choices for where a new sticker comes from and routes each one through a
 * DialogsViewModel shared at activity scope, so whatever the host stored there decides what each
 * button does. Each source button runs its view-model function first and dismisses only if that
 * call returns without throwing. If it throws, the dialog stays open and a generic error toast
 * appears. An extra text link is shown only when creatingNewStickerFromStickersPage is set, and it
 * hands off to MainActivity instead of the view model.
 */
package com.example.federico.stickerscreatorad3.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import com.example.federico.stickerscreatorad3.MainActivity
import com.example.federico.stickerscreatorad3.R
import com.example.federico.stickerscreatorad3.databinding.ChooseSourceForStickerBinding
import com.example.federico.stickerscreatorad3.utility.UiUtility.Companion.clickWithHaptic
import com.example.federico.stickerscreatorad3.viewModel.DialogsViewModel

class NewStickerSourceDialog : TransparentBgDialog() {

    companion object {

        fun newInstance(): NewStickerSourceDialog {
            return NewStickerSourceDialog()
        }

    }

    private lateinit var binding: ChooseSourceForStickerBinding
    /**
     * Scoped to the activity, so this is the same instance the activity and its other fragments
     * see; a fragment-scoped view model would start without their settings.
     */
    val dialogsViewModel: DialogsViewModel by activityViewModels()

    override fun initRoot(inflater: LayoutInflater): View {
        binding = ChooseSourceForStickerBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // The flag decides both visibility and behaviour of the link, so both branches set the two
        // together.
        if (dialogsViewModel.creatingNewStickerFromStickersPage) {
            binding.creatingStaticFromStickersTextView.visibility = View.VISIBLE
            binding.creatingStaticFromStickersTextView.clickWithHaptic {
                // The dialog is dismissed before the call into the activity. The cast throws if
                // the host is not a MainActivity.
                dismiss()
                (requireActivity() as MainActivity).createAnimatedPackFromDialog()
            }
        } else {
            binding.creatingStaticFromStickersTextView.visibility = View.GONE
            // An empty handler replaces any earlier listener, so the hidden view does nothing even
            // if it receives a click.
            binding.creatingStaticFromStickersTextView.clickWithHaptic {  }
        }


        binding.imageSorceForStickerGalleryButton.clickWithHaptic {
            // dismiss sits after the call inside try, so a failing source leaves the dialog open
            // for another choice; the next three buttons repeat this pattern.
            try {
                dialogsViewModel.galleryFunction()
                dismiss()
            } catch (e: Exception) {
                // activity is null once the fragment is detached, and then the error is dropped
                // without a toast.
                activity?.let { activity ->
                    Toast.makeText(activity, R.string.generic_error, Toast.LENGTH_SHORT).show()
                }
            }
        }

        binding.imageSourceForEmptyStickerButton.clickWithHaptic {
            try {
                dialogsViewModel.emptyFunction()
                dismiss()
            } catch (e: Exception) {
                activity?.let { activity ->
                    Toast.makeText(activity, R.string.generic_error, Toast.LENGTH_SHORT).show()
                }
            }
        }

        binding.staticStickerFromWebButton.clickWithHaptic {
            try {
                dialogsViewModel.webFunction()
                dismiss()
            } catch (e: Exception) {
                activity?.let { activity ->
                    Toast.makeText(activity, R.string.generic_error, Toast.LENGTH_SHORT).show()
                }
            }
        }

        binding.staticStickerFromCloudButton.clickWithHaptic {
            try {
                dialogsViewModel.cloudFunction()
                dismiss()
            } catch (e: Exception) {
                activity?.let { activity ->
                    Toast.makeText(activity, R.string.generic_error, Toast.LENGTH_SHORT).show()
                }
            }
        }

    }


}
