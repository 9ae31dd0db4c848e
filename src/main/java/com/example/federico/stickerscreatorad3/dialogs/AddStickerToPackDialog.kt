/*
 * A dialog that confirms adding an image to the selected WhatsApp sticker pack together with
 * chosen emojis, or changes the emojis of an existing sticker and offers delete and re-edit
 * actions. Its inputs come from the host activity's current MainActivityConfig, and
 * changingEmojiIndex picks the mode: -1 means adding, any other value is the index of the existing
 * sticker. onViewCreated starts an interstitial load, wires the buttons and emoji popup, previews
 * the image with Glide and fades the layout in. Confirming writes the pack data and reloads the
 * stickers through MainViewModel, and every close path runs through dismissThis.
 */
package com.example.federico.stickerscreatorad3.dialogs

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast

import androidx.fragment.app.activityViewModels

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.example.federico.stickerscreatorad3.MainActivity
import com.example.federico.stickerscreatorad3.R
import com.example.federico.stickerscreatorad3.databinding.AddStickerToPackDialogBinding
import com.example.federico.stickerscreatorad3.models.MyInterstitialObj
import com.example.federico.stickerscreatorad3.utility.AdsLoaderUtil
import com.example.federico.stickerscreatorad3.utility.LogUtils
import com.example.federico.stickerscreatorad3.utility.MainActivityConfig
import com.example.federico.stickerscreatorad3.utility.PacksUtils
import com.example.federico.stickerscreatorad3.utility.ScreenDimentionsReader
import com.example.federico.stickerscreatorad3.utility.StickerCreationUtility
import com.example.federico.stickerscreatorad3.utility.UiUtility.Companion.clickWithHaptic
import com.example.federico.stickerscreatorad3.utility.UserSubStatus
import com.example.federico.stickerscreatorad3.viewModel.DialogsViewModel
import com.example.federico.stickerscreatorad3.viewModel.MainViewModel
import com.example.federico.stickerscreatorad3.whatsAppStickers.myWhatsAppUtil.JsonFileManager
import com.vanniktech.emoji.EmojiPopup

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The root view comes from initRoot, which the TransparentBgDialog base calls to get it.
 */
class AddStickerToPackDialog : TransparentBgDialog() {
    private lateinit var binding: AddStickerToPackDialogBinding
    private var emojiPopup: EmojiPopup? = null
    private val viewModel: MainViewModel by activityViewModels()
    private val dialogsViewModel: DialogsViewModel by activityViewModels()
    /**
     * Starts true and is cleared on the first onViewCreated, so an instance asks for an
     * interstitial load once even if its view is created again.
     */
    var adLoadSent = true
    private var mInterstitialAd = MyInterstitialObj()
    /**
     * Assigns the lateinit binding, so this must run before onViewCreated touches any view.
     */
    override fun initRoot(inflater: LayoutInflater): View {
        binding = AddStickerToPackDialogBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Both getters re-read on each access; requireActivity throws when the fragment is detached,
     * and the cast assumes the host is MainActivity.
     */
    private val mainActivity get() = requireActivity() as MainActivity
    private val mainConfig: MainActivityConfig get() = mainActivity.currentMainConfig

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (adLoadSent) {
            adLoadSent = false
            AdsLoaderUtil.loadInterstitial(requireContext(), mInterstitialAd)
        }
        // Back and outside taps do not close the dialog, so it closes only through the cancel,
        // done and edit handlers.
        isCancelable = false
        binding.cancelStickerAddTextView.clickWithHaptic { dismissThis() }
        binding.doneStickerAddTextView.clickWithHaptic {
            // Blocks repeated taps while files are written; it is enabled again after both the
            // success and the failure paths.
            binding.doneStickerAddTextView.isClickable = false
            try {
                // Adding mode: the sticker gets a fourteen-digit yyyyMMddHHmmss name plus ".webp"
                // inside the current pack folder.
                if (mainConfig.changingEmojiIndex == -1) {
                    val timeStamp = SimpleDateFormat("yyyyMMddHHmmss").format(Date())
                    val stickerName =
                        timeStamp.lowercase(Locale.getDefault()) + ".webp"
                    val finalStickerFile = File(
                        mainConfig.currentStickerPathPack + File.separator + stickerName
                    )
                    // The returned output is passed to jsonStuff next, so the file must be written
                    // before the JSON entry is recorded with the emojis typed into
                    // emojiconEditText.
                    val output = PacksUtils.addStickerToPack(
                        mainConfig.currentStickerPathPack!!,
                        requireActivity(), mainConfig.addingStickerUri, finalStickerFile, null,
                        mainActivity.whatsappPacks[mainConfig.positionPack].animated
                    )
                    mainActivity.refreshPackAdapter()
                    PacksUtils.jsonStuff(
                        finalStickerFile, output, requireActivity(),
                        binding.emojiconEditText, "stickers_creator_packs_info_whatsapp.json",
                        mainConfig.currentStickerPathPack!!,
                        mainConfig.publisherName,
                        mainActivity.whatsappPacks[mainConfig.positionPack].animated
                    )
                    // Reloads the pack from its stored data so the list shows the new sticker.
                    viewModel.loadCurrentPackStickers(mainConfig)
                    // Ads are offered only when the item count is a multiple of three: 3 or 6
                    // pass, 4 does not, and showIfNotPro decides again for pro users.
                    if (mainConfig.currentPackItems.size % 3 == 0) {
                        if (UserSubStatus.getInstance().showingAds()) mInterstitialAd.showIfNotPro(
                            requireActivity()
                        )
                    }
                    dismissThis()
                } else {
                    //change emojis with new here
                    val _list =
                        PacksUtils.extractEmojiFromString(binding.emojiconEditText.text.toString())
                    if (_list.size != 1 && _list.size != 2) throw Exception("emoji") else {
                        val jsonFileManager = JsonFileManager(requireContext())
                        try {
                            // The emojis of the sticker at changingEmojiIndex are replaced, then
                            // the pack is reloaded to show them.
                            jsonFileManager.changeStickerEmojis(
                                mainConfig.currentStickerPathPack!!,
                                mainConfig.changingEmojiIndex,
                                _list as List<String>
                            )
                            viewModel.loadCurrentPackStickers(mainConfig)
                        } catch (e: Exception) {
                            // Any failure while writing or reloading is turned into the "file"
                            // message, which the outer handler shows as a JSON error toast.
                            throw Exception("file")
                        }
                        dismissThis()
                    }
                }
            } catch (e: Exception) {
                // Toasts are shown only while an activity is still attached; other messages are
                // logged and get a generic toast.
                activity?.let { theAct ->
                    when (e.message) {
                        "file" -> Toast.makeText(
                            theAct,
                            R.string.json_error, Toast.LENGTH_LONG
                        ).show()

                        "emojis" -> Toast.makeText(
                            theAct,
                            R.string.emoji_problem_choose_different_please, Toast.LENGTH_SHORT
                        ).show()

                        else -> {
                            LogUtils.log(this, e.message.toString())
                            e.printStackTrace()
                            Toast.makeText(
                                theAct,
                                R.string.error_delete_one_emoji, Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            }
            binding.doneStickerAddTextView.isClickable = true
        }
        // The popup is anchored to the preview layout and attached to emojiconEditText below.
        val emojiPopupBuilder = EmojiPopup.Builder.fromRootView(binding.previewStickerToAddLayout)
            .setOnSoftKeyboardOpenListener {
                // The popup toggles on keyboard open only while the add layout is not moved down
                // by a full screen height.
                if (binding.addStickerToPackLayout.translationY != ScreenDimentionsReader.getReader(
                        requireContext()
                    )!!.heigth.toFloat()
                )
                    emojiPopup!!.toggle()
            }
            .setOnEmojiPopupDismissListener {
                // Closing the emoji popup also hides the soft keyboard for the text field.
                val inputManager =
                    requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.hideSoftInputFromWindow(binding.emojiconEditText.windowToken, 0)
            }
        emojiPopup = emojiPopupBuilder.build(binding.emojiconEditText as EditText)

        // Picks the animated or the static preview view from the selected pack's animated flag;
        // with no pack data neither preview is loaded.
        if (mainActivity.whatsAppAdapterData().isNotEmpty()) {
            if (mainActivity.whatsAppAdapterData()[mainConfig.positionPack].animated) {
                binding.previewStickerToAddimageView.visibility =
                    View.GONE
                binding.previewStickerToAddAnimatedStickerLayout.visibility =
                    View.VISIBLE
                // The timestamp signature gives each load a new cache key, so a file rewritten at
                // the same URI is fetched again instead of served from Glide's cache.
                Glide.with(this).load(mainConfig.addingStickerUri).apply(
                    RequestOptions().signature(
                        ObjectKey(System.currentTimeMillis())
                    ).priority(
                        Priority.HIGH
                    )
                ).into(binding.previewStickerToAddimageViewAnimatedSticker)
            } else {
                binding.previewStickerToAddAnimatedStickerLayout.visibility =
                    View.GONE
                binding.previewStickerToAddimageView
                    .visibility = View.VISIBLE
                Glide.with(this).load(mainConfig.addingStickerUri).apply(
                    RequestOptions().signature(
                        ObjectKey(System.currentTimeMillis())
                    ).priority(
                        Priority.HIGH
                    )
                ).into(
                    binding.previewStickerToAddimageView
                )
            }
        }
        // The delete and edit icons show only for an existing sticker; at alpha 0 they can still
        // be tapped, so their handlers check the index again.
        if (mainConfig.changingEmojiIndex != -1) {
            binding.deleteStickerFromPackImageView.alpha = 1f
            binding.editStickerFromPackImageView.alpha = 1f
        } else {
            binding.deleteStickerFromPackImageView.alpha = 0f
            binding.editStickerFromPackImageView.alpha = 0f
        }
        binding.deleteStickerFromPackImageView.clickWithHaptic {
            if (mainConfig.changingEmojiIndex != -1) {
                // Removal is handed to a separate dialog with the sticker index; this dialog stays
                // open.
                DialogsUtility.launchRemoveStickerDialog(
                    mainActivity,
                    viewModel,
                    mainConfig.changingEmojiIndex
                )
            }
        }
        binding.editStickerFromPackImageView.clickWithHaptic {
            if (binding.editStickerFromPackImageView.alpha != 0f && mainConfig.changingEmojiIndex != -1) {
                activity?.let {
                    // The sticker's path is stored in the config before editSticker is called,
                    // then the pack menu is hidden and this dialog closes.
                    mainConfig.currentStickerPath =
                        mainConfig.addingStickerUri!!.path.toString()
                    StickerCreationUtility.editSticker(
                        mainActivity, true, viewModel,
                        mainActivity.whatsAppAdapterData()[mainConfig.positionPack].animated,
                        dialogsViewModel
                    )
                    DialogsUtility.hideStickerPackMenuIfVisible(it.supportFragmentManager)
                    dismissThis()
                }
            }
        }
        // Puts the layout back at its resting position before the 150 ms fade-in, and it becomes
        // clickable only when the fade ends.
        binding.addStickerToPackLayout.translationY = 0f

        //fade in the add sticker layout
        binding.addStickerToPackLayout.animate()
            .alpha(1f)
            .setDuration(150)
            .withEndAction {
                try {
                    binding.addStickerToPackLayout.isClickable =
                        true
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        // Editing pre-fills the field with the sticker's stored emojis; a null entry gives an
        // empty field, and read errors are only printed.
        if (mainConfig.changingEmojiIndex != -1) {
            try {
                binding.emojiconEditText.setText(
                    JsonFileManager(requireContext()).readAssignedEmojis(
                        mainConfig.currentStickerPathPack!!
                    )[mainConfig.changingEmojiIndex]?.toString() ?: ""
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Closes the emoji popup with the dialog so it is not left over the activity.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        emojiPopup?.dismiss()
    }

    /**
     * Closing goes through DialogsUtility with the activity's fragment manager and config, not
     * dismiss(), and does nothing when no activity is attached.
     */
    private fun dismissThis() {
        activity?.let {
            mainActivity.run {
                DialogsUtility.hideAddToStickerPackLayout(
                    supportFragmentManager, mainActivityConfig
                )
            }
        }
    }

    companion object {
        /**
         * Takes no arguments because all input is read from the activity's config.
         */
        fun newInstance(): AddStickerToPackDialog {
            return AddStickerToPackDialog()
        }
    }
}
