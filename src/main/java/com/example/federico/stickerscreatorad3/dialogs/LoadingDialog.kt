/*
 * Shows a loading dialog that the user cannot cancel, driven by the activity-scoped
 * DialogsViewModel. Flags read once at view creation choose between a GIF card and a plain
 * progress bar. The loadingPercentage LiveData keeps the percentage text and the animated-export
 * warning current while the view lives.
 */
package com.example.federico.stickerscreatorad3.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.example.federico.stickerscreatorad3.R
import com.example.federico.stickerscreatorad3.databinding.LoadingLayoutBinding
import com.example.federico.stickerscreatorad3.viewModel.DialogsViewModel

class LoadingDialog : TransparentBgDialog() {
    private lateinit var binding: LoadingLayoutBinding
    /**
     * Scoped to the activity, so the screen that sets the flags and posts progress shares this
     * same instance.
     */
    val dialogsViewModel: DialogsViewModel by activityViewModels()

    companion object {
        fun newInstance() = LoadingDialog()
    }

    override fun initRoot(inflater: LayoutInflater): View {
        binding = LoadingLayoutBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses and outside taps cannot close it; it goes away only when dismissed in code.
        isCancelable = false

        if (dialogsViewModel.showGifInterface) {
            binding.mainLoadingGifCardView.visibility = View.VISIBLE
            binding.progressBarLoading2.visibility = View.GONE
        } else {
            binding.mainLoadingGifCardView.visibility = View.GONE
            binding.progressBarLoading2.visibility = View.VISIBLE
        }

        binding.telegramAnimatedExportWarningLoadingTextView.visibility =
            if (dialogsViewModel.showTelegramAnimatedExport) View.VISIBLE else View.GONE

        // Observe progress
        dialogsViewModel.loadingPercentage
            .observe(viewLifecycleOwner) {
                val percentageTextView: TextView = view.findViewById(R.id.percentageLoadingTextView)
                // A value of -1 hides the percentage; any other value shows, for example, 42 as
                // "42%".
                percentageTextView.visibility = if (it == -1) View.GONE
                else View.VISIBLE
                percentageTextView.text =
                    "$it%"
                // The warning flag is not observable itself, so it is re-read on every progress
                // update to pick up changes made during loading.
                binding.telegramAnimatedExportWarningLoadingTextView.visibility =
                    if (dialogsViewModel.showTelegramAnimatedExport) View.VISIBLE
                    else View.GONE
            }
    }
}
