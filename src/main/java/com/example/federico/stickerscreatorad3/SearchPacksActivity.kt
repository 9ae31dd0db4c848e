/*
 * Shows community sticker packs in a paged list, lets the user filter them with tag chips and an
 * animated/static switch, and runs a search whose results replace that list. CommunityViewModel
 * holds all the state. Its generalPacks and searchPacks LiveData feed the two lists, and
 * queryChanged drives which chip looks chosen. Both lists page by passing the last shown pack's id
 * and update time back to the view model. A dialog tagged "loading_anim" is shown when a search
 * starts and is dismissed when non-null search results arrive. Tapping a pack in either list asks
 * for its stickers and opens the pack modal.
 */
package com.example.federico.stickerscreatorad3

import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.federico.stickerscreatorad3.adapters.CommunityPacksAdapter
import com.example.federico.stickerscreatorad3.custom_views.CustomChipView
import com.example.federico.stickerscreatorad3.databinding.ActivitySearchPacksBinding
import com.example.federico.stickerscreatorad3.dialogs.CommunityStickersPackModal
import com.example.federico.stickerscreatorad3.dialogs.LoadingDialog
import com.example.federico.stickerscreatorad3.models.CommunityPackModel
import com.example.federico.stickerscreatorad3.utility.SharedPrefsUtility
import com.example.federico.stickerscreatorad3.utility.StorageUtils
import com.example.federico.stickerscreatorad3.utility.UiUtility
import com.example.federico.stickerscreatorad3.utility.UiUtility.Companion.clickWithHaptic
import com.example.federico.stickerscreatorad3.viewModel.CommunityViewModel
import com.example.federico.stickerscreatorad3.viewModel.DialogsViewModel

class SearchPacksActivity : AppCompatActivity(){
    lateinit var binding: ActivitySearchPacksBinding
    private val dialogsViewModel: DialogsViewModel by viewModels()
    val communityViewModel : CommunityViewModel by viewModels()

    private var loading : Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySearchPacksBinding.inflate(layoutInflater)
        setContentView(binding.root)

        title = getString(R.string.search)
        supportActionBar?.subtitle = getString(R.string.search_packs)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_chevron_left_white_48dp)

        // The tap handler requests the pack's stickers into the temporary cloud packs directory,
        // then opens the modal. If the view has no last pack, loadMore does nothing, so no request
        // is sent without a cursor.
        binding.searchCommunityView.initViews(
            onPackTap = {
                communityViewModel.getPackStickers(it, StorageUtils.getTmpPacksCloudDirectory(this@SearchPacksActivity))
                CommunityStickersPackModal.newInstance().show(supportFragmentManager, "community_pack_modal")
            },
            loadMore = {
                binding.searchCommunityView.getLastPack()?.let {
                    // With init set to false, the last pack's packId and update_time serve as the
                    // cursor, so the request continues after the packs already shown.
                    communityViewModel.loadPacks(
                        init = false,
                        StorageUtils.getTmpPacksCloudDirectory(this@SearchPacksActivity),
                        SharedPrefsUtility.getValueNewPacksFromShared(this@SearchPacksActivity.applicationContext),
                        startingDocId = it.packId,
                        startingTimeStamp = it.update_time,
                    )
                }
            },
            this@SearchPacksActivity
        )

        // Each list that is emitted is passed to addPacks on the community view.
        communityViewModel.generalPacks.observe(this){
            binding.searchCommunityView.addPacks(it)
        }

        // The first page uses init set to true and no cursor. The new-packs value is read from
        // shared preferences on each call.
        communityViewModel.loadPacks(
            true,
            StorageUtils.getTmpPacksCloudDirectory(this@SearchPacksActivity),
            SharedPrefsUtility.getValueNewPacksFromShared(applicationContext)
        )
        // This must run before the queryChanged observer, because that observer casts every child
        // of the tag layout to CustomChipView. Here, only this method adds those children.
        setupQueryViews()
        // Every chip receives the selected tag, so each one can mark or unmark itself by comparing
        // the tag with its own.
        communityViewModel.queryChanged.observe(this){
            for (view in binding.packsTagsLinearLayout.children){
                (view as CustomChipView).choosedByUser(it.tag)
            }
        }

        // A search hides the general list and shows the loading dialog. In the searchPacks
        // callback, it then installs a new adapter with an empty list, so earlier results are
        // dropped before the first page of results loads.
        binding.searchPacksButton.clickWithHaptic{
            binding.searchCommunityView.visibility = View.GONE
            isLoading(true)
            communityViewModel.searchPacks {
                binding.searchPacksRecyclerView.adapter = CommunityPacksAdapter(
                    mContext = this,
                    ArrayList(),
                    { chosenPack ->
                        communityViewModel.getPackStickers(
                            chosenPack,
                            StorageUtils.getTmpPacksCloudDirectory(this)
                        )
                        CommunityStickersPackModal.newInstance()
                            .show(supportFragmentManager, "community_pack_modal")
                    },
                    {
                        (binding.searchPacksRecyclerView.adapter as CommunityPacksAdapter).getLastItemPack()?.let {
                            communityViewModel.loadSearchedPacks(
                                init = false,
                                StorageUtils.getTmpPacksCloudDirectory(this),
                                it.packId,
                                it.update_time
                            )
                        }

                    })
                communityViewModel.loadSearchedPacks(
                    true,
                    StorageUtils.getTmpPacksCloudDirectory(this)
                )
            }
        }
        // Non-null results close the loading dialog and are added to the current adapter. Because
        // of the safe cast, results are ignored if no CommunityPacksAdapter is installed. A null
        // value only hides the list and leaves the dialog open.
        communityViewModel.searchPacks.observe(this){
            if (it != null){
                isLoading(false)
                binding.searchPacksRecyclerView.visibility = View.VISIBLE
                (binding.searchPacksRecyclerView.adapter as? CommunityPacksAdapter)?.addData(it)
            }else{
                binding.searchPacksRecyclerView.visibility = View.GONE
            }
        }

    }

    /**
     * Clearing the layout first means a repeated call does not duplicate chips. One chip is added
     * for each CloudTags value, in enum order.
     */
    private fun setupQueryViews(){
        binding.packsTagsLinearLayout.removeAllViews()
        CommunityPackModel.CloudTags.values().forEach {
            binding.packsTagsLinearLayout.addView(CustomChipView(this, null).apply {
                initView(getTagText(it.code),it){
                    communityViewModel.selectQueryTag(it)
                    Log.d("CustomChip", it.name)
                }
            })
        }

        // Each toggle sends the animated flag to the view model and relabels the switch: checked
        // gives animated_pack, and unchecked gives static_pack.
        binding.packsQuerySwitch.setOnCheckedChangeListener { _, isChecked ->
            communityViewModel.selectQueryAnimated(isChecked)
            binding.packsQuerySwitch.text = getString(
                when(isChecked){
                    true -> R.string.animated_pack
                    false -> R.string.static_pack
                }
            )
        }
        binding.searchPacksRecyclerView.layoutManager = LinearLayoutManager(this)
    }

    /**
     * Tag codes 0 to 4 map to string resources. Any other code is labelled "--".
     */
    private fun getTagText(tagCode: Int) : String{
        return when(tagCode){
            0 -> getString(R.string.tag_all)
            1 -> getString(R.string.tag_real_person)
            2 -> getString(R.string.tag_cartoon)
            3 -> getString(R.string.tag_movie)
            4 -> getString(R.string.tag_text)
            else -> "--"
        }
    }

    /**
     * The dialog is looked up by its tag, so dismissal only finds a dialog shown through this
     * method.
     */
    private fun isLoading(value: Boolean){
        loading = value
        if (value){
            LoadingDialog().show(supportFragmentManager, "loading_anim")
        }else{
            supportFragmentManager.findFragmentByTag("loading_anim")?.let {
                (it as LoadingDialog).dismiss()
            }
        }
    }

    /**
     * The up arrow gives haptic feedback, then acts like back. Every other item also returns true,
     * so it is reported as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId){
            android.R.id.home -> {
                UiUtility.performHaptic(window.decorView)
                onBackPressed()
                return true
            }
        }
        return true
    }

    /**
     * After the default back handling, the exit animation new_sticker_out is applied.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.none_animation, R.anim.new_sticker_out)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onPostResume() {
        super.onPostResume()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
