/*
 * Shows a paged list of community packs where the last item in the data list also acts as the
 * footer that asks for more. Each row binds its pack to the layout and sends taps to
 * onClickFunction. The footer row also gets a load-more view; tapping it waits briefly, calls
 * loadMore, then resets the view two seconds later. New pages come back through addData, which
 * appends to the shared list. getLastItemPack exposes the current tail item.
 */
package com.example.federico.stickerscreatorad3.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.federico.stickerscreatorad3.databinding.CommunityPackItemBinding
import com.example.federico.stickerscreatorad3.models.CommunityPackModel
import com.example.federico.stickerscreatorad3.utility.UiUtility
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CommunityPacksAdapter(
    val mContext: Context,
    private var data: ArrayList<CommunityPackModel>,
    private val onClickFunction: (CommunityPackModel) -> Unit,
    private val loadMore: () -> Unit
) : RecyclerView.Adapter<CommunityPacksAdapter.ViewHolder>() {

    /**
     * The footer is the last real pack, not an extra row, so the count stays data.size; with 5
     * packs, position 4 is the footer.
     */
    private var VIEW_TYPE_ITEM = 0
    private val VIEW_TYPE_FOOTER = 1

    override fun getItemViewType(position: Int): Int {
        return if (position == data.size - 1) VIEW_TYPE_FOOTER else VIEW_TYPE_ITEM
    }

    inner class ViewHolder(private val binding: CommunityPackItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(
            packModel: CommunityPackModel,
            tapCallback: (CommunityPackModel) -> Unit,
            loadMore: (() -> Unit)?,
        ) {
            binding.packModel = packModel
            UiUtility.clickWithHaptic(binding.communityPackItemCardView) {
                tapCallback(packModel)
            }
            // Runs on the main dispatcher because both loadMore and resetView touch the UI; the
            // 2000 ms wait gives loading time to start before the view becomes tappable again.
            binding.loadMorePacksView.initView {
                // Short delay before loading, then reset the footer once loading had time to start
                CoroutineScope(Dispatchers.Main).launch {
                    delay(200)
                    loadMore!!()
                    delay(2000)
                    binding.loadMorePacksView.resetView()
                }
            }
            // Only the footer row is bound with a non-null loadMore, so the load-more view is
            // hidden on every other row, including recycled ones.
            binding.loadMorePacksView.visibility = if (loadMore == null) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = CommunityPackItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The footer row gets a lambda that calls the adapter's loadMore; every other row gets
        // null.
        holder.bind(data[position], onClickFunction,
            if (getItemViewType(position) == VIEW_TYPE_FOOTER) { { loadMore() } } else null)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    fun addData(imagesList: List<CommunityPackModel>) {
        // The start is taken before addAll so the range notice points at the new items; with 10
        // packs and 5 added it reports positions 10 to 14.
        val startPos = data.size
        data.addAll(imagesList)
        this.notifyItemRangeInserted(startPos, imagesList.size)
    }

    /**
     * Returns null on an empty list rather than throwing, so callers can tell there is no item to
     * page from.
     */
    fun getLastItemPack(): CommunityPackModel? {
        if (data.isEmpty()) { return null }
        return data.last()
    }
}
