/*
 * Shows a bottom sheet that previews one community sticker pack and lets the user download or
 * report it. The pack and its author arrive through the activity-scoped CommunityViewModel.
 * Tapping download starts a lifecycle coroutine that loads the user's profile into
 * myAuthorProfile, asks a Firebase callable for the server time and checks the download allowance.
 * downloadFinal then fetches the pack zip into a temporary cloud directory, and unZipPacks copies
 * its files into the app's pack directory and updates the profile document. A LoadingDialog found
 * by its tag marks the busy state, and isInsideDirectory guards each path built from pack data
 * before files are written.
 */
package com.example.federico.stickerscreatorad3.dialogs

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.example.federico.stickerscreatorad3.MainActivity
import com.example.federico.stickerscreatorad3.R
import com.example.federico.stickerscreatorad3.adapters.CommunityStickersAdapter
import com.example.federico.stickerscreatorad3.databinding.CommunityStickerpackModalBinding
import com.example.federico.stickerscreatorad3.models.AuthorModel
import com.example.federico.stickerscreatorad3.models.CommunityPackModel
import com.example.federico.stickerscreatorad3.utility.CloudUtility
import com.example.federico.stickerscreatorad3.utility.DataGetter
import com.example.federico.stickerscreatorad3.utility.SharedPrefsUtility
import com.example.federico.stickerscreatorad3.utility.StorageUtils
import com.example.federico.stickerscreatorad3.utility.UiUtility.Companion.clickWithHaptic
import com.example.federico.stickerscreatorad3.utility.UserSubStatus
import com.example.federico.stickerscreatorad3.viewModel.CommunityViewModel
import com.example.federico.stickerscreatorad3.viewModel.DialogsViewModel
import com.example.federico.stickerscreatorad3.whatsAppStickers.myWhatsAppUtil.JsonFileManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.functions.HttpsCallableResult
import com.google.firebase.functions.ktx.functions
import com.google.firebase.ktx.Firebase
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

class CommunityStickersPackModal : BottomSheetDialogFragment() {
    lateinit var binding : CommunityStickerpackModalBinding
    /**
     * Cached author profile of the signed-in user: once loaded, later download taps reuse it
     * instead of fetching again, and unZipPacks dereferences it with !!, relying on this cache
     * being filled first.
     */
    var myAuthorProfile : AuthorModel? = null
    /**
     * Scoped to the activity, so the pack and author chosen on another screen are the ones
     * observed here.
     */
    private val communityViewModel by activityViewModels<CommunityViewModel>()
    private val dialogsViewModel by activityViewModels<DialogsViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

         binding = CommunityStickerpackModalBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.closeCommunityStickersPackModalView.clickWithHaptic {
            dismiss()
        }

        // Placeholder label until currentPack emits; the observer below appends the real sticker
        // count.
        binding.previewCommunityStickersCountTextView.text =
            getText(R.string.stickers_string).toString() + " "

        // Chooses the hint text by subscription state and formats it with downloadablePacksCount.
        binding.downloadPackHintTextView.text = getString(if(UserSubStatus.instance.subAvailable()) R.string.pro_user_download_hint else R.string.free_user_download_every, UserSubStatus.instance.downloadablePacksCount)

        DialogsUtility.expandSheet(dialog)

        // Sticker previews are laid out three per row.
        binding.stickersCommunityGridView.layoutManager = GridLayoutManager(requireContext(), 3)

        communityViewModel.currentAuthor.observe(viewLifecycleOwner) {
            binding.author = it!!
        }


            // A null pack means it has not loaded yet, so the spinner stays visible. Each non-null
            // emission rebinds the adapter and replaces the click listeners, so only the latest
            // pack's handlers stay active.
            communityViewModel.currentPack.observe(viewLifecycleOwner){ currentPack ->
                if (currentPack != null){
                    binding.pack = currentPack

                    // Long-pressing the preview reveals the pack id view; nothing here hides it
                    // again while the sheet is open.
                    binding.packCommunityPreviewtextView.setOnLongClickListener{
                        binding.communityPackIdTextView.visibility = View.VISIBLE
                        return@setOnLongClickListener true
                    }

                    binding.previewCommunityStickersCountTextView.text = getText(R.string.stickers_string).toString() + " " + currentPack.stickersCount
                    binding.stickersCommunityModalCircularProgress.visibility = View.INVISIBLE

                    // The preview data and the index below are both read from <tmp packs
                    // dir>/<packId>/stickers/, so those files must already be on disk when the
                    // pack is shown.
                    val stickersUtil = DataGetter.getCommunityStickersData(StorageUtils.getTmpPacksCloudDirectory(requireContext()) + currentPack.packId + "/stickers/")

                    val indexFilePath = StorageUtils.getTmpPacksCloudDirectory(requireContext()) + currentPack.packId + "/stickers/sticker_index.json"
                    val stickers = JsonFileManager(requireContext()).readCommunityAssignedEmojis(indexFilePath, currentPack.name)
                    Log.d("CommunityModal", indexFilePath)

                    // The empty lambda leaves taps on a preview sticker with no action.
                    binding.stickersCommunityGridView.adapter = CommunityStickersAdapter(requireActivity(), stickersUtil, stickers) {}

                    binding.downloadPackCommunityButton.clickWithHaptic {
                        // The network waits run on IO; the decision that touches the UI and view
                        // model is switched to Main further down.
                        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                            loadingUi(true)
                            delay(300)
                            // With no signed-in user there is no profile to check, so loading is
                            // hidden and the download stops.
                            val id = FirebaseAuth.getInstance().uid ?: run {
                                withContext(Dispatchers.Main) { loadingUi(false) }
                                return@launch
                            }
                            var canDownload = false
                            // Fallback time from the local clock, truncated to whole seconds, used
                            // if the server call or its parsing fails.
                            var cloudMillis = Timestamp.now().seconds * 1000

                            try {
                                // Only fetched when not cached; a failure here aborts the whole
                                // download, unlike the server time below.
                                myAuthorProfile = myAuthorProfile ?: CloudUtility.getProfileModel(id)
                            } catch (exception: Exception) {
                                exception.printStackTrace()
                                withContext(Dispatchers.Main) { loadingUi(false) }
                                return@launch
                            }
                            try {
                                val response: HttpsCallableResult = Firebase.functions
                                    .getHttpsCallable("getServerTimeForPacks-getServerTimeForPacks\n")
                                    .call(hashMapOf("m" to 2)).await()
                                val res = response.data.toString()
                                // Take the value between '=' and the last '}' as seconds and convert it to millis
                                cloudMillis = (res.subSequence(res.indexOf("=") + 1 , res.lastIndexOf("}")).toString().toLong()) * 1000

                            } catch (exception: java.lang.Exception) {
                                exception.printStackTrace()
                            }

                            Log.d("CommunityModal", "---> $cloudMillis")
                            withContext(Dispatchers.Main){
                                // The check combines subscription state, the locally stored
                                // downloadable count and the server time. A null profile and a
                                // false result both fall to the else branch.
                                if (myAuthorProfile?.canDownload(UserSubStatus.instance.subAvailable(), SharedPrefsUtility.getDownloadableCount(requireContext()), cloudMillis) == true)
                                    canDownload = true

                                if (canDownload)
                                    downloadFinal(currentPack, id, cloudMillis)
                                else {
                                    // A loaded profile that was refused means the limit was
                                    // reached; a null profile can only be reported as a generic
                                    // error.
                                    if (myAuthorProfile != null) {
                                        Log.d("CommunityModal", "limit reached!")
                                        val limit = "${UserSubStatus.instance.downloadablePacksCount}/${UserSubStatus.instance.downloadablePacksCount}"
                                        showToast(getString(R.string.packs_limit_reached, limit))
                                    } else showToast(getString(R.string.generic_error))
                                    loadingUi(false)
                                }
                            }
                        }

                    }

                    binding.reportPackHintTextView.clickWithHaptic {
                        // The ACTION_SENDTO mailto: intent is set as the selector, so the chooser
                        // offers only email apps, while the ACTION_SEND intent carries the
                        // recipient, subject and body.
                        val testIntent = Intent(Intent.ACTION_SENDTO)
                        testIntent.data = Uri.parse("mailto:")
                        val emailIntent = Intent(Intent.ACTION_SEND)
                        val emailRecipients = arrayOf("abuse@mail.example")
                        // The subject carries the pack id so the report identifies the pack even
                        // if names repeat.
                        val emailSubject = "Report P_id: ${currentPack.packId}"
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, emailRecipients)
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject)
                        emailIntent.putExtra(Intent.EXTRA_TEXT, "${currentPack.name}: ")
                        emailIntent.selector = testIntent
                        requireActivity().startActivity(Intent.createChooser(emailIntent, "Report ${currentPack.packId}"))
                    }

                }
                else binding.stickersCommunityModalCircularProgress.visibility = View.VISIBLE
            }
    }

   /**
    * Called on Main from the download handler; only the zip download itself is moved to IO.
    */
   private suspend fun downloadFinal(currentPack: CommunityPackModel, uid: String, cloudMillis : Long) {
        val tmpDir = File(StorageUtils.getTmpPacksCloudDirectory(requireContext()))
        // Rejects a pack id that would resolve outside the temporary directory, such as one
        // containing "../".
        if (!isInsideDirectory(tmpDir, File(StorageUtils.getTmpPacksCloudDirectory(requireContext()) + currentPack.packId))) {
            showToast(getString(R.string.generic_error))
            loadingUi(false)
            return
        }
        withContext(Dispatchers.IO){
            val downloadDir = StorageUtils.getTmpPacksCloudDirectory(requireContext()) + currentPack.packId
            val overrideZip = communityViewModel.shouldOverrideFinalZip(currentPack)

            CloudUtility.downloadPackZip(currentPack, downloadDir, thumb = false, override = overrideZip, fullPack = true)
        }
        val finalPath =  StorageUtils.getTmpPacksCloudDirectory(requireContext()) + currentPack.packId + "/stickers_final"

        val finalFile = File(finalPath)

        // The presence of stickers_final is the only success check. On success the host's pack
        // list is refreshed and the sheet closes; otherwise a generic error is shown.
        if (finalFile.exists()){
            unZipPacks(finalFile.path, currentPack, uid, cloudMillis)
            refreshPacks()
            dismiss()
        }
       else showToast(getString(R.string.generic_error))
        loadingUi(false)
    }

    private fun unZipPacks(packPath : String, currentPack : CommunityPackModel, id : String, cloudMillis: Long){
        try {
            Log.d("zip", "path zip $packPath")

            // Keep only visible sticker, tray and index files
            val folderFiles = File(packPath).listFiles().filter { (it.name.endsWith(".webp") || it.name.endsWith(".json") || it.name.endsWith(".png")) && !it.name.startsWith(".") }
            Log.d("zip", "folder files $folderFiles")

            // The destination is named after the pack name, not its id, so two packs with the same
            // name map to one folder and the second import takes the "already exists" branch.
            val packFolderPath = StorageUtils.getAppDirectory(requireContext())
                .toString() + File.separator + currentPack.name
            val stickerPackDir = File(packFolderPath + File.separator)

            // The pack name gets the same containment check as the pack id, this time against the
            // app directory.
            if (!isInsideDirectory(File(StorageUtils.getAppDirectory(requireContext()).toString()), stickerPackDir)) {
                showToast(getString(R.string.generic_error))
                return
            }

            // An existing folder counts as already imported: nothing is copied and the download is
            // not counted.
            if (!stickerPackDir.exists()) {
                Log.d("zip", "pack name ${currentPack.name}")
                val packDirectory = File(packFolderPath + File.separator)
                packDirectory.mkdirs()
                try {
                    // Copy the files into the pack directory
                    for (file in folderFiles) {
                        file.copyTo(File(packFolderPath + File.separator + file.name), true)
                    }

                    JsonFileManager(requireContext()).insertImportedPack(packFolderPath)
                } catch (e: Exception) {
                    // Deleting the partial folder keeps a retry from being blocked by the exists
                    // check above; rethrowing sends the error to the outer catch, which shows a
                    // generic error.
                    packDirectory.deleteRecursively()
                    throw e
                }
                val stickerPack =  File(StorageUtils.getAppDirectory(requireContext())
                    .toString() + File.separator + currentPack.name + File.separator + "sticker_index.json")
                // The index file is removed only after insertImportedPack has processed the
                // folder.
                stickerPack.delete()

                // Example with downloadablePacksCount 5 and down_count 2: packs is 3 (at most 5),
                // so without a reset countToShow is 3 and the message is "2  (3/5)". After a
                // reset, or when packs exceeds 5, countToShow is 1, giving "4  (1/5)".
                val packs = (myAuthorProfile!!.down_count + 1)
                val countToShow = if (packs <= UserSubStatus.instance.downloadablePacksCount) {
                    if (myAuthorProfile!!.shouldResetTimestamp(UserSubStatus.instance.subAvailable(), cloudMillis)) 1 else myAuthorProfile!!.down_count + 1
                } else 1
                val countMsg = "${UserSubStatus.instance.downloadablePacksCount - countToShow}  ($countToShow/${UserSubStatus.instance.downloadablePacksCount})"

                showToast(getString(if(UserSubStatus.instance.subAvailable()) R.string.pro_packs_downloading else R.string.free_packs_downloading, countMsg))
                // Records the download on the profile document, passing the same server-derived
                // time used for the allowance check.
                CloudUtility.updateProfileDoc(myAuthorProfile!!, id, true, UserSubStatus.instance.subAvailable(),
                    cloudMillis)

            } else {
                Log.d("zip", "directory already exists $packPath")
                showToast(getString(R.string.problem_importing_shared_packs) + " " + currentPack.name)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            showToast(getString(R.string.generic_error))
        }
    }


    /**
     * Canonical paths resolve ".." and symlinks before comparing. The appended separator keeps a
     * sibling such as /a/tmp2 from matching base /a/tmp, and the base itself returns false.
     */
    private fun isInsideDirectory(base: File, target: File): Boolean {
        val basePath = base.canonicalPath
        val targetPath = target.canonicalPath
        return targetPath.startsWith(basePath + File.separator)
    }

    private fun openLink(link: String) {
        val formattedLink = if (!link.startsWith("http://") && !link.startsWith("https://")) "https://$link" else link
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(formattedLink))
        startActivity(intent)
    }

    internal fun showToast(msg: String){
        Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Showing stores createGif in the shared view model before the dialog appears. Hiding finds
     * the dialog by the same tag and does nothing if none is found.
     */
    private fun loadingUi(isLoading: Boolean, createGif: Boolean = false) {
        if (isLoading) {
            dialogsViewModel.showGifInterface = createGif
            LoadingDialog.newInstance().show(requireActivity().supportFragmentManager, "main_loading_dialog")
        } else {
            val loading: Fragment? =
                requireActivity().supportFragmentManager.findFragmentByTag("main_loading_dialog")
            (loading as LoadingDialog?)?.dismiss()
        }
    }

    private fun refreshPacks() {
        // Only a MainActivity host gets its pack list refreshed; any other host is left unchanged.
        if (requireActivity() is MainActivity) (requireActivity() as MainActivity).refreshPacks()
    }

    companion object {

        fun newInstance() = CommunityStickersPackModal()

    }
}
