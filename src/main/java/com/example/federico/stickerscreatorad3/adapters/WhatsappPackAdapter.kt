/*
 * Binds a list of PackItemWhatsApp entries to list rows, reusing each row's child views through a
 * ViewHolder kept in the view's tag. Each row shows the full title and the part after its last
 * slash as the name, shows either the animated or the static marker, loads the preview with Glide
 * and sends menu taps to MainActivity. The list given to ArrayAdapter is the same data list, so
 * addAll, removeItem and restoreData edit it in place and then call notifyDataSetChanged.
 * getPositionOf matches names with the same after-last-slash rule used for the displayed name.
 */
package com.example.federico.stickerscreatorad3.adapters

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.example.federico.stickerscreatorad3.R
import com.example.federico.stickerscreatorad3.MainActivity
import com.example.federico.stickerscreatorad3.models.PackItemWhatsApp
import com.example.federico.stickerscreatorad3.utility.LogUtils
import com.example.federico.stickerscreatorad3.utility.UiUtility.Companion.clickWithHaptic

/**
 * mContext is cast to Activity when inflating rows and to MainActivity on menu taps, so both casts
 * must hold.
 */
class WhatsappPackAdapter(private val mContext: Context,
							  val data: ArrayList<PackItemWhatsApp>
) : ArrayAdapter<Any>(mContext, R.layout.whatsapp_pack_item,data) {

	override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

		// Check if an existing view is being reused, otherwise inflate the view
		lateinit var view: View
		val viewHolder: ViewHolder
		if (convertView == null) {
			val inflater = (mContext as Activity).layoutInflater
			view = inflater.inflate(R.layout.whatsapp_pack_item, parent, false)
			viewHolder = ViewHolder()

			viewHolder.packTitle = view.findViewById(R.id.stickerPackNametextView)
			viewHolder.fullpath = view.findViewById(R.id.fullPathToPackTextView)
			viewHolder.previewPackimageView = view.findViewById(R.id.previewStickerPackimageView)
			viewHolder.menuPack = view.findViewById(R.id.ripplePackItem)
			viewHolder.stickerIsAnimated = view.findViewById(R.id.stickerIsAnimated)
			viewHolder.stickerIsStatic = view.findViewById(R.id.stickerIsStatic)

			view.tag = viewHolder
		} else {
			view = convertView
			viewHolder = convertView.tag as ViewHolder
		}

		val dataModel = data[position]

		viewHolder.fullpath!!.text = dataModel.title

		// Example: title "a/b/MyPack" gives "MyPack"; a title with no slash gives lastIndexOf -1,
		// so substring(0) keeps the whole title.
		viewHolder.packTitle!!.text = dataModel.title.substring( dataModel.title.lastIndexOf("/") + 1)

		// The listener is set again on every bind, so a recycled row reports the current title and
		// position rather than its previous item's.
		viewHolder.menuPack!!.clickWithHaptic {
			(mContext as MainActivity).showStickerPackMenu(dataModel.title,position)
		}

		viewHolder.stickerIsAnimated!!.visibility = if(dataModel.animated) View.VISIBLE else View.GONE
		viewHolder.stickerIsStatic!!.visibility = if(!dataModel.animated) View.VISIBLE else View.GONE

		// Caricamento immagine anteprima
		Glide.with(mContext)
			.load(dataModel.image)
			.thumbnail(0.5f)
			.transition(DrawableTransitionOptions.withCrossFade())
			.apply(RequestOptions.diskCacheStrategyOf( DiskCacheStrategy.NONE))
			.into(view.findViewById<ImageView>(R.id.previewStickerPackimageView))

		// Return the completed view to render on screen
		view.setPadding(0,0,0,if(position == data.lastIndex) 300 else 0)
		// The bottom padding is set on every row and is 300 only on the last one, so a recycled
		// row never keeps the extra space.
		return view
	}

	// Replaces the current content with the given collection
	override fun addAll(collection: MutableCollection<out Any>) {
		// Clearing first makes addAll replace the content rather than append; the cast needs the
		// collection to be an ArrayList.
		data.clear()
		data.addAll(collection as ArrayList<PackItemWhatsApp>)
		notifyDataSetChanged()
	}



	class ViewHolder {
		var fullpath: TextView? = null
		var packTitle: TextView? = null
		var previewPackimageView: ImageView? = null
		var menuPack: LinearLayout? = null
		var stickerIsAnimated: View? = null
		var stickerIsStatic: View? = null
	}

	fun removeItem(index: Int){
		this.data.removeAt(index)
		notifyDataSetChanged()
	}

	fun restoreData(index: Int,item: PackItemWhatsApp){
		this.data.add(index,item)
		notifyDataSetChanged()
	}

	/**
	 * Returns the first index whose title after its last slash equals packName, or null when none
	 * matches.
	 */
	fun getPositionOf(packName: String): Int?{

		var index = -1
		for( (i,value) in data.withIndex()){
			if (value.title.substringAfterLast("/") == packName){
				index = i
				break
			}
		}

		LogUtils.log(this,"Index of $packName is $index")
		return if(index!=-1) index else null

	}



}
