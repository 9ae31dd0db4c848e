/*
 * Shows the selected sticker pack in a bottom sheet: a four-column grid of its stickers with their
 * emojis, the pack name, the sticker count, and buttons to edit, share, delete, create a sticker,
 * send to Telegram and add to WhatsApp. Everything pack-specific is bound inside the observer of
 * MainViewModel.mainActivityConfig, so each new config rebuilds the adapter and labels and rebinds
 * the Telegram and WhatsApp handlers against that snapshot. A WhatsApp pack with one or two
 * stickers can be padded to three by duplicating its first sticker in a main-thread coroutine
 * before upload.
 */
package com.example.federico.stickerscreatorad3.dialogs

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.example.federico.stickerscreatorad3.MainActivity
import com.example.federico.stickerscreatorad3.R
import com.example.federico.stickerscreatorad3.adapters.GridAdapterPreviewStickers
import com.example.federico.stickerscreatorad3.databinding.StickerpackDetailsModalBinding
import com.example.federico.stickerscreatorad3.guide_slides.TelegramBotGuide
import com.example.federico.stickerscreatorad3.models.MyInterstitialObj
import com.example.federico.stickerscreatorad3.utility.AdsLoaderUtil
import com.example.federico.stickerscreatorad3.utility.PacksUtils
import com.example.federico.stickerscreatorad3.utility.ShareUtility
import com.example.federico.stickerscreatorad3.utility.StickerCreationUtility
import com.example.federico.stickerscreatorad3.utility.TelegramUtils
import com.example.federico.stickerscreatorad3.utility.UiUtility.Companion.clickWithHaptic
import com.example.federico.stickerscreatorad3.viewModel.DialogsViewModel
import com.example.federico.stickerscreatorad3.viewModel.MainSnackbarMode
import com.example.federico.stickerscreatorad3.viewModel.MainViewModel
import com.example.federico.stickerscreatorad3.whatsAppStickers.myWhatsAppUtil.JsonFileManager
import com.example.federico.stickerscreatorad3.whatsapp_stuff.StickerContentProvider
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class StickerPackDetailsModal : BottomSheetDialogFragment() {
    private  val viewModel: MainViewModel by activityViewModels()
    private val dialogsViewModel: DialogsViewModel by activityViewModels()
    /**
     * Interstitial loaded in onViewCreated and shown from the WhatsApp button only while adShown
     * is false.
     */
    private var mInterstitialAd = MyInterstitialObj()
    /**
     * Starts true, so the first WhatsApp tap goes straight to the upload logic; when false, a tap
     * shows the ad and sets it back to true, and the next tap uploads.
     */
    private var adShown = true
    private lateinit var binding: StickerpackDetailsModalBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = StickerpackDetailsModalBinding.inflate(inflater)
        return binding.root
    }

    /**
     * Calls requireActivity on every access, so it throws IllegalStateException if read after the
     * fragment is detached.
     */
    private val mainActivity: MainActivity get() = requireActivity() as MainActivity
    /**
     * Read at call time from the activity rather than from the observed snapshot;
     * duplicateStickerAndAddToPack relies on it for the pack path, position and publisher.
     */
    private val mainConfig get() =  mainActivity.currentMainConfig


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading starts as soon as the view exists so the ad can be ready before the user reaches
        // the WhatsApp button.
        AdsLoaderUtil.loadInterstitial(this.requireContext(),mInterstitialAd)
        DialogsUtility.expandSheet(dialog)

        binding.closeStickersPackModalView.clickWithHaptic {
            this.dismiss()
        }

        binding.linearLayoutEditStickerPack.clickWithHaptic {
            (requireActivity() as MainActivity).pickStickerToAdd()

        }


        binding.linearLayoutShareStickerPack.clickWithHaptic {
            // childCount counts the sticker views currently laid out in the grid, so an empty pack
            // makes this tap do nothing.
            if(binding.stickersGridView.childCount > 0) {
                ShareUtility.sharePack(activity as? MainActivity)
            }

        }

        binding.linearLayoutDeleteStickerPack.clickWithHaptic {
            // This handler deletes no files itself; it closes the sheet and emits the PACK_DELETED
            // snackbar mode through the shared view model.
            this.dismiss()
            viewModel.showSnackBar(MainSnackbarMode.PACK_DELETED)

        }

        binding.linearLayoutCreateStickerStickerPack.clickWithHaptic {
            StickerCreationUtility.createNewSticker(requireActivity() as MainActivity,viewModel,dialogsViewModel)
        }

        // Four stickers per row in the preview grid.
        binding.stickersGridView.layoutManager = GridLayoutManager(requireContext(),4)

        // Runs again on every config emission, replacing the adapter and reassigning every click
        // listener below, so handlers always capture the latest config and emoji list. Both
        // currentStickerPathPack dereferences throw if the path is null.
        viewModel.mainActivityConfig.observe(viewLifecycleOwner) { mainActivityConfig ->
            val addedEmojis =
                JsonFileManager(requireContext()).readAssignedEmojis(mainActivityConfig.currentStickerPathPack!!)
            binding.stickersGridView.adapter = GridAdapterPreviewStickers(
                requireActivity(), mainActivityConfig.currentPackItems, addedEmojis
            ) {
                mainActivity.setUpPreviewStickersOnClick(it)
            }
            // Pack name is the last path segment, e.g. ".../packs/MyPack" becomes "MyPack"; the
            // later pack-id lookup uses this displayed text.
            val packName = mainActivityConfig.currentStickerPathPack!!.substring(mainActivityConfig.currentStickerPathPack!!.lastIndexOf("/") + 1)
            binding.packPreviewtextView.text = packName

            // Tapping the name opens DialogsUtility.createNewPack with the flag set to true.
            binding.packPreviewtextView.clickWithHaptic {
                activity?.let {
                DialogsUtility.createNewPack(it as MainActivity,true)
                }
            }


            binding.previewStickersCountTextView.text =
            getText(R.string.stickers_string).toString() + " " +  mainActivityConfig.currentPackStickerCount()


            // Passes the current count so the provider is only reinitialised for packs WhatsApp
            // can accept (three or more stickers).
            refreshProvider(mainActivityConfig.currentPackStickerCount())
            try {
                // Animated packs are exported as files rather than imported, so the button text
                // and icon change; -0x1 is the ARGB int 0xFFFFFFFF, opaque white.
                if (mainActivity.packIsAnimated()) {
                    binding.addToTelegramTextView.text = getString(R.string.export_for_telegram)
                    binding.addToTelegramIcon.setImageResource(R.drawable.ic_folder_move_grey600_48dp)
                    binding.addToTelegramIcon.imageTintList = ColorStateList.valueOf(
                        -0x1
                    )
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }


            // Animated packs take the export path and return early; static packs fall through to
            // the bot-guide check below.
            binding.uploadToTelegramBtn.clickWithHaptic {
                 if (mainActivity.packIsAnimated()) {

                     // Exporting an empty pack is refused with a snackbar before any progress UI
                     // is reset.
                     if (mainActivityConfig.currentPackStickerCount() == 0) {
                         mainActivity.showInfoSnackBar(R.string.at_least_one_telegram_sticker, -1)
                         return@clickWithHaptic
                     }
                     // Progress is reset before the import so a previous export's percentage is
                     // not shown.
                     dialogsViewModel.resetLoadingPercentage()
                     TelegramUtils.doImport(mainActivityConfig.currentPackItems,
                             addedEmojis,requireActivity(),mainActivity.packIsAnimated(),packName,{ percentage ->

                                 if (activity != null) {
                                     // The progress callback may arrive after the sheet is gone,
                                     // so the dialog state is only updated while an activity is
                                     // attached.
                                     dialogsViewModel.showLoadingPercentage(percentage,true)
                                 }
                             },
                             { exportedTelegramPath ->
                                 activity?.let {
                                     // The exported path is stored in DialogsViewModel before
                                     // buildExportAnimatedPackDialog is called, then the loading
                                     // UI is switched off.
                                     dialogsViewModel.initExportedTelegramPath(exportedTelegramPath)
                                     DialogsUtility.buildExportAnimatedPackDialog(it as MainActivity)
                                     it.loadingUi(false,false)
                                 }
                             })
                     return@clickWithHaptic
                 }


                // static pack
                val sharedPreferences: SharedPreferences = requireContext().getSharedPreferences("whatsapp_pref", Context.MODE_PRIVATE)
                // First tap ever on a static pack records the key and opens the TelegramBotGuide
                // screen instead of importing; every later tap imports directly.
                if (!sharedPreferences.contains("telegram_bot_pack")) {
                    val edit: SharedPreferences.Editor? = sharedPreferences.edit()
                    edit?.putBoolean("telegram_bot_pack", true)
                    // commit writes synchronously, so the key is stored before the guide activity
                    // starts.
                    edit?.commit()
                    startActivity(Intent(requireActivity(), TelegramBotGuide::class.java))
                    requireActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                } else {
                    TelegramUtils.doImport(mainActivityConfig.currentPackItems,addedEmojis,requireActivity(),mainActivity.packIsAnimated())
                }
            }
                // WhatsApp binding: the pack id is looked up by the displayed name; an empty id
                // means no entry was found and the button only reports errors.
                try {
                        val jsonFileManager = JsonFileManager(requireContext())
                        val packId = jsonFileManager.getPackId(binding.packPreviewtextView.text.toString())
                        if (packId != "") {
                            // A pack already added to WhatsApp gets the added-state UI and a
                            // button that only logs.
                            if (PacksUtils.packAddedToWhatsApp(requireActivity(), JsonFileManager(requireContext()).getPackId(binding.packPreviewtextView.text.toString()))) {
                                binding.uploadToWhatsappBtn.clickWithHaptic {
                                    Log.d("uploadingToWhatsApp", "Nothing to do. Already added to Whatsapp")
                                }
                                PacksUtils.changePackUi(true, binding.addToWhatsappIcon, binding.addToWhatsappTextView, binding.addToWhatsappBackgroundView)
                            } else {
                                PacksUtils.changePackUi(false, binding.addToWhatsappIcon, binding.addToWhatsappTextView, binding.addToWhatsappBackgroundView)
                                binding.uploadToWhatsappBtn.clickWithHaptic {
                                    if (!adShown) {
                                        mInterstitialAd.showIfNotPro(requireActivity())
                                        adShown  = true
                                    } else {
                                        // Three or more stickers upload immediately.
                                        if (mainActivityConfig.currentPackStickerCount() > 2) {
                                            PacksUtils.uploadPackToWhatsApp(requireActivity(), binding.packPreviewtextView.text.toString(), packId)
                                            Log.d("uploadingToWhatsApp", "done.")
                                        } else {
                                            // One or two stickers prompt for duplication; zero
                                            // stickers falls to the snackbar in the else branch.
                                            if(mainActivityConfig.currentPackStickerCount() != 0) {
                                                context?.let {
                                                    AlertDialog.Builder(it).setTitle(R.string.at_least_three_stickers)
                                                        .setMessage(R.string.do_you_want_to_proceed_anyways)
                                                        .setNegativeButton(R.string.no_label) { d: DialogInterface?, _: Int ->
                                                            d?.dismiss()
                                                        }
                                                        .setPositiveButton(R.string.yes_label) { d: DialogInterface?, _: Int ->
                                                            d?.dismiss()
                                                                // Launched on Main because it touches views and the
                                                                // activity; duplicateStickerAndAddToPack itself runs
                                                                // on this same thread.
                                                                CoroutineScope(Dispatchers.Main).launch {
                                                                    try {
                                                                        // The item title is used as the file path of the
                                                                        // sticker that gets copied.
                                                                        val uri = mainActivityConfig.currentPackItems.first().title // duplicate a sticker until the pack holds at least three
                                                                        mainActivity.loadingUi(true)
                                                                        // The range is fixed when the loop starts: with one
                                                                        // sticker it is 0..1, two copies; with two stickers
                                                                        // it is 0..0, one copy; either way the pack ends
                                                                        // with three.
                                                                        for (i in 0..2 - mainActivityConfig.currentPackStickerCount()) {
                                                                            duplicateStickerAndAddToPack(uri)
                                                                            // Copies are named by a timestamp with one-second
                                                                            // resolution, so waiting over a second keeps each
                                                                            // new file name distinct.
                                                                            delay(1300)
                                                                        }
                                                                        PacksUtils.uploadPackToWhatsApp(requireActivity(), binding.packPreviewtextView.text.toString(), packId)
                                                                        mainActivity.loadingUi(false)
                                                                    } catch (exception: java.lang.Exception) {
                                                                        // Any failure, including a missing first item or
                                                                        // emoji, hides the loading UI and shows a generic
                                                                        // error instead of uploading.
                                                                        exception.printStackTrace()
                                                                        mainActivity.loadingUi(false)
                                                                        mainActivity.showInfoSnackBar(R.string.generic_error, -1)
                                                                    }
                                                                }

                                                        }.create().show()
                                                }
                                            }else {
                                                mainActivity.showInfoSnackBar(R.string.at_least_three_stickers, -1)
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // No pack id found: UI stays in not-added state and taps explain why
                            // upload is blocked, either too few stickers or a pack that needs
                            // repair.
                            Log.d("uploadingToWhatsApp", "error.")
                            PacksUtils.changePackUi(false, binding.addToWhatsappIcon, binding.addToWhatsappTextView, binding.addToWhatsappBackgroundView)
                            binding.uploadToWhatsappBtn.clickWithHaptic {
                                if (mainActivityConfig.currentPackStickerCount() < 3) {
                                    mainActivity.showInfoSnackBar(R.string.at_least_three_stickers, -1)
                                    Log.d("uploadingToWhatsApp", "error. showing message...")
                                } else {
                                    mainActivity.showInfoSnackBar(R.string.error_with_pack_try_repair, -1)
                                }
                            }
                        }
                } catch (e: java.lang.Exception) {
                    // If the lookup throws, the WhatsApp button keeps whatever handler it had from
                    // the previous emission.
                    e.printStackTrace()
                }
        }
    }
    /**
     * Duplicate one of the pack's sticker and add it to the pack
     * @param path the path of the sticker to duplicate
     */
    @Throws(Exception::class)
    private fun duplicateStickerAndAddToPack(path: String) {
        // Copies a sticker file into the current pack under a timestamp name and records it in the
        // packs JSON with the pack's first assigned emoji. Throws to the caller on any failure.
        val jsonFileManager = JsonFileManager(requireContext())
        // Only the first entry is used below; an empty emoji list throws
        // IndexOutOfBoundsException.
        val assignedEmojis = jsonFileManager.readAssignedEmojis(mainConfig.currentStickerPathPack!!)
        val fileArtworkToAdd = File(path)
        val uriArtworkToAdd = Uri.fromFile(fileArtworkToAdd)
        // Pattern yyyyMMddHHmmss gives a 14-digit name, so two calls within the same second
        // produce the same file.
        val simpleDateFormat = SimpleDateFormat("yyyyMMddHHmmss").format(Date())
        val uniqueName = simpleDateFormat.lowercase(Locale.getDefault()) + ".webp"
        val artworkOutputFile = File(mainConfig.currentStickerPathPack + File.separator + uniqueName)
        // The animated flag comes from the pack at positionPack, so the copy is processed the same
        // way as the rest of the pack.
        val success = PacksUtils.addStickerToPack(
            mainConfig.currentStickerPathPack!!,
            requireActivity(),
            uriArtworkToAdd,
            artworkOutputFile,
            null,
            mainActivity.whatsappPacks[mainConfig.positionPack].animated
        )
        // Refreshes the activity's pack list before the JSON entry is written.
        mainActivity.refreshPackAdapter()
        val packItem = mainActivity.whatsappPacks[mainConfig.positionPack]
        // The success result from addStickerToPack is forwarded so jsonStuff can act on whether
        // the file was added; the new sticker gets the pack's first emoji.
        PacksUtils.jsonStuff(
            artworkOutputFile,
            success,
            requireActivity(),
            null,
            "stickers_creator_packs_info_whatsapp.json",
            mainConfig.currentStickerPathPack!!,
            mainConfig.publisherName,
            packItem.animated,
            assignedEmojis[0]
        )
        // Reloads the pack's stickers into the view model from the current config after the new
        // file is on disk.
        viewModel.loadCurrentPackStickers(mainConfig)
    }
    /**
     * Reinitialises the sticker content provider once the pack holds more than two stickers.
     */
    private fun refreshProvider(packSize: Int) {
        // Packs of two or fewer stickers skip the refresh entirely.
        if (packSize > 2) {
            try {
                val contentResolver = requireContext().contentResolver
                // Acquires the client by the provider's authority string; null if no provider is
                // registered under it.
                val contentProviderClient = contentResolver.acquireContentProviderClient("com.example.stickerscreatorad3.stickercontentprovider")
                try {
                    // A null client throws here and is caught by the outer catch; the cast needs
                    // the provider to run in this process.
                    val provider =  contentProviderClient!!.localContentProvider as StickerContentProvider
                    provider.initResolver()
                } finally {
                    // Closed in finally so the client is released even when the cast or
                    // initResolver fails.
                    contentProviderClient?.close()
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        /**
         * Plain constructor with no arguments; the sheet takes all pack data from the
         * activity-scoped view models.
         */
        fun newInstance()
        = StickerPackDetailsModal()

    }
}
