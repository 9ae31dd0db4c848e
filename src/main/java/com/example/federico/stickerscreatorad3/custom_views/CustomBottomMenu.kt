/*
 * A bottom menu view that inflates its own layout and, in initViews, builds one item view per
 * BottomMenuItem into either a fixed row or a scrollable row, choosing by MenuType which extras (a
 * pulsing auto button, a value seek bar) are shown. Tapping an item first calls selectItem, which
 * recolors every item by comparing it with the active one, then runs that item's callback.
 * selectItem finds each view by its index in allItems, so the container's children must be in the
 * same order as the items list. Showing and hiding only move translationY, and isShowing reads
 * that offset back.
 */
package com.example.federico.stickerscreatorad3.custom_views

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.example.federico.stickerscreatorad3.R
import com.example.federico.stickerscreatorad3.databinding.CustomBottomMenuBinding
import com.example.federico.stickerscreatorad3.utility.UiUtility.Companion.clickWithHaptic

class CustomBottomMenu(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * NONE falls to the empty branch in initViews, which adds no views but still records the items
     * and shows the menu.
     */
    enum class MenuType{
        NONE, SMART_CROP, FORM_CROP, ERASE, EMOJIS
    }

    private var animationAutoFab = 0
    /**
     * attachToRoot is true, so the layout's views become children of this view as soon as it is
     * constructed.
     */
    private val binding: CustomBottomMenuBinding = CustomBottomMenuBinding.inflate(LayoutInflater.from(context), this, true)
    private lateinit var activeItem: BottomMenuItem
    /**
     * Position i here matches child i of whichever container initViews filled; selectItem depends
     * on that pairing.
     */
    private val allItems: ArrayList<BottomMenuItem> = arrayListOf()

    /**
     * Equality for highlighting goes through sameAs, not data-class equals, because equals would
     * also compare the callback lambdas.
     */
    data class BottomMenuItem(val drawableId: Int, val text: String, val isPro: Boolean = false, val callback: () -> Unit) {
        fun sameAs(other: BottomMenuItem): Boolean {
            return this.drawableId == other.drawableId && this.text == other.text
        }
    }

    fun initViews(type: MenuType, items: List<BottomMenuItem>, selected: BottomMenuItem? = null, autoFabCallback: () -> Unit = {}){
        when(type){
            MenuType.SMART_CROP -> {
                // Auto FAB
                binding.customBottomMenuAutoFab.clickWithHaptic {
                    autoFabCallback()
                }
                binding.customBottomMenuAutoFab.visibility = View.VISIBLE
                // Pivots of 0.5 relative to self scale the button around its centre from 1 to
                // 1.15; REVERSE with repeatCount 30 gives 31 passes of 400 ms, about 12.4 seconds
                // of pulsing.
                ScaleAnimation(1f, 1.15f, 1f, 1.15f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
                    duration = 400L
                    repeatMode = Animation.REVERSE
                    repeatCount = 30
                    binding.customBottomMenuAutoFab.animation = this
                    binding.customBottomMenuAutoFab.animation.start()
                }
                // Value SeekBar
                binding.customBottomMenuValueBar.visibility = View.VISIBLE
                // Items
                binding.customBottomMenuLayout.visibility = View.VISIBLE
                binding.customBottomMenuScrollableLayout.visibility = View.GONE
                items.forEach { item ->
                    val view = LayoutInflater.from(context).inflate(R.layout.custom_bottom_menu_item, null)
                    view.findViewById<ImageView>(R.id.bottomMenuItemImageView).setImageResource(item.drawableId)
                    view.findViewById<TextView>(R.id.bottomMenuItemTextView).text = item.text
                    view.findViewById<ImageView>(R.id.bottomMenuItemProView).visibility = if(item.isPro) View.VISIBLE else View.INVISIBLE
                    // The highlight is updated before the callback runs, so the callback already
                    // sees the new selection drawn.
                    view.clickWithHaptic {
                        selectItem(item)
                        item.callback()
                    }
                    binding.customBottomMenuLayout.addView(view)
                }
            }
            MenuType.EMOJIS -> {
                // This branch leaves the value bar's visibility as the layout set it.
                binding.customBottomMenuAutoFab.visibility = View.GONE
                binding.customBottomMenuLayout.visibility = View.VISIBLE
                binding.customBottomMenuScrollableLayout.visibility = View.GONE
                items.forEach { item ->
                    val view = LayoutInflater.from(context).inflate(R.layout.custom_bottom_menu_item, null)
                    view.findViewById<ImageView>(R.id.bottomMenuItemImageView).setImageResource(item.drawableId)
                    view.findViewById<TextView>(R.id.bottomMenuItemTextView).text = item.text
                    view.findViewById<ImageView>(R.id.bottomMenuItemProView).visibility = if(item.isPro) View.VISIBLE else View.INVISIBLE
                    view.clickWithHaptic {
                        selectItem(item)
                        item.callback()
                    }
                    binding.customBottomMenuLayout.addView(view)
                }
                // A trailing invisible item view takes up one slot after the real items; it has no
                // entry in allItems, so selectItem never recolors it.
                val view = LayoutInflater.from(context).inflate(R.layout.custom_bottom_menu_item, null)
                view.visibility = View.INVISIBLE
                binding.customBottomMenuLayout.addView(view)
            }
            MenuType.ERASE -> {
                // Hide Auto FAB
                binding.customBottomMenuAutoFab.visibility = View.GONE
                // Value SeekBar
                binding.customBottomMenuValueBar.visibility = View.VISIBLE
                // Items
                binding.customBottomMenuLayout.visibility = View.VISIBLE
                binding.customBottomMenuScrollableLayout.visibility = View.GONE
                items.forEach { item ->
                    val view = LayoutInflater.from(context).inflate(R.layout.custom_bottom_menu_item, null)
                    view.findViewById<ImageView>(R.id.bottomMenuItemImageView).setImageResource(item.drawableId)
                    view.findViewById<TextView>(R.id.bottomMenuItemTextView).text = item.text
                    view.findViewById<ImageView>(R.id.bottomMenuItemProView).visibility = if(item.isPro) View.VISIBLE else View.INVISIBLE
                    view.clickWithHaptic {
                        selectItem(item)
                        item.callback()
                    }
                    binding.customBottomMenuLayout.addView(view)
                }
            }
            MenuType.FORM_CROP -> {
                // Auto FAB
                binding.customBottomMenuAutoFab.visibility = View.GONE
                // Leaving the fixed row without children is what makes selectItem look in the
                // scrollable child instead.
                binding.customBottomMenuLayout.visibility = View.GONE
                // Items
                binding.customBottomMenuScrollableLayout.visibility = View.VISIBLE
                items.forEach { item ->
                    val view = LayoutInflater.from(context).inflate(R.layout.custom_bottom_menu_item, null)
                    view.findViewById<ImageView>(R.id.bottomMenuItemImageView).setImageResource(item.drawableId)
                    view.findViewById<TextView>(R.id.bottomMenuItemTextView).text = item.text
                    view.findViewById<ImageView>(R.id.bottomMenuItemProView).visibility = if(item.isPro) View.VISIBLE else View.INVISIBLE
                    view.clickWithHaptic {
                        selectItem(item)
                        item.callback()
                    }
                    // The padding is in raw pixels, not dp, so its visual size varies with screen
                    // density.
                    view.setPadding(35,0,35,0)
                    binding.customBottomMenuScrollableChild.addView(view)
                }
            }
            else -> {
                //Empty
            }
        }

        // allItems is refilled only after the views exist, and before the selection below, because
        // selectItem iterates allItems.
        allItems.clear()
        allItems.addAll(items)
        if(selected != null)
            selectItem(selected)

        // The menu is placed at its resting position at once, without animating in.
        showingLayout(showing = true, animating = false)
    }

    fun showingLayout(showing: Boolean = true, animating: Boolean = true){
        // The hidden offset is 1.5 times the current height; for example, a 200 px tall menu moves
        // down 300 px. If height is still 0 before layout, hiding leaves it in place.
        if(animating) animate().translationY(if(showing) 0f else height * 1.5f)
        else translationY = if(showing) 0f else height * 1.5f
    }

    fun isShowing(): Boolean{
        // This is true only at an offset of exactly 0, so it reads false partway through a
        // slide-in animation.
        return translationY == 0f
    }

    fun toggleVisibility(){
        showingLayout(showing = !isShowing(), animating = false)
    }

    fun getValueBar(): SeekBar{
        return binding.customBottomMenuValueBar
    }

    /**
     * A selectedIndex other than -1 takes precedence; with -1, selected must be non-null or the !!
     * throws.
     */
    fun selectItem(selected: BottomMenuItem?, selectedIndex: Int = -1){
        activeItem = if(selectedIndex != -1) allItems[selectedIndex] else selected!!
        allItems.forEachIndexed { currentIndex: Int, currentItem: BottomMenuItem ->
            val tintColorId = if(currentItem.sameAs(activeItem)) R.color.colorWhite else R.color.inactive_bottomview_icon
            // The container is chosen by whether the fixed row has any children; SMART_CROP, ERASE
            // and EMOJIS fill it, while FORM_CROP fills the scrollable child.
            val view = if(binding.customBottomMenuLayout.childCount > 0) binding.customBottomMenuLayout.getChildAt(currentIndex) else binding.customBottomMenuScrollableChild.getChildAt(currentIndex)
            // SRC_IN keeps the icon's shape and replaces its colour, white for the active item and
            // the inactive colour for all others.
            view.findViewById<ImageView>(R.id.bottomMenuItemImageView).setColorFilter(ContextCompat.getColor(context, tintColorId), PorterDuff.Mode.SRC_IN)
            view.findViewById<TextView>(R.id.bottomMenuItemTextView).setTextColor(context.getColor(tintColorId))
        }
    }
}
