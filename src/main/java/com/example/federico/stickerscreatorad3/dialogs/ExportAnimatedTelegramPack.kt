/*
 * Shows where an animated sticker pack was exported and offers to open the sticker bot. The path
 * comes from the activity-scoped DialogsViewModel. Two views trigger openStickerBot and a third
 * closes the dialog. openStickerBot asks the host MainActivity whether the app is available: if
 * so, it starts a VIEW intent and dismisses; if not, it shows a short toast and leaves the dialog
 * open.
 */
package com.example.federico.stickerscreatorad3.dialogs

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import com.example.federico.stickerscreatorad3.MainActivity
import com.example.federico.stickerscreatorad3.R
import com.example.federico.stickerscreatorad3.databinding.ExportAnimatedPackDialogBinding
import com.example.federico.stickerscreatorad3.viewModel.DialogsViewModel

class ExportAnimatedTelegramPack : TransparentBgDialog() {

    companion object {
        fun newInstance() = ExportAnimatedTelegramPack()
    }

    private lateinit var binding: ExportAnimatedPackDialogBinding
    private val dialogsViewModel : DialogsViewModel by activityViewModels()

    override fun initRoot(inflater: LayoutInflater): View {
        binding = ExportAnimatedPackDialogBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // telegramExportedPath must be set on the shared view model before showing this dialog,
        // because it is read only once here.
        binding.exportedAnimatedPackPathTextView.text = dialogsViewModel.telegramExportedPath
        binding.exportAnimatedPackClose.setOnClickListener { dismiss() }
        binding.textView46.setOnClickListener { openStickerBot() }
        binding.exportAnimatedPackOpenStickerBot.setOnClickListener { openStickerBot() }
    }

    private fun openStickerBot() {
        // Does nothing when the fragment is detached; the host is cast to MainActivity unchecked,
        // so it must be one.
        activity?.let { activity ->
            if ((activity as MainActivity).isAppAvailable(activity)) {
                val telegramIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://telegram.me/Stickers"))
                startActivity(telegramIntent)
                dismiss()
            } else {
                Toast.makeText(context, resources.getText(R.string.no_telegram_app), Toast.LENGTH_SHORT).show()
            }
        }
    }
}
