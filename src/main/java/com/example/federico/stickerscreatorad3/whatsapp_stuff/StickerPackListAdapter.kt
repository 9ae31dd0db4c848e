package com.example.federico.stickerscreatorad3.whatsapp_stuff

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.federico.stickerscreatorad3.databinding.StickerPacksListItemBinding

/**
 * One sticker_packs_list_item row per pack, showing its name and publisher. The add button is
 * hidden for packs already added to WhatsApp, so a notifyDataSetChanged after the whitelist check
 * updates it.
 */
class StickerPackListAdapter(private val stickerPacks: List<StickerPack>) :
    RecyclerView.Adapter<StickerPackListAdapter.ViewHolder>() {

    class ViewHolder(val binding: StickerPacksListItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(StickerPacksListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val stickerPack = stickerPacks[position]
        holder.binding.stickerPackTitle.text = stickerPack.name
        holder.binding.stickerPackPublisher.text = stickerPack.publisher
        holder.binding.addButtonOnList.visibility = if (stickerPack.isWhitelisted) View.GONE else View.VISIBLE
    }

    override fun getItemCount(): Int {
        return stickerPacks.size
    }
}
