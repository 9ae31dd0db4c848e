/*
 * Shows one selectable chip for a CloudTags value. initView sets the label and tag and wires a
 * tap, through UiUtility.clickWithHaptic, to report that tag. The parent then calls choosedByUser
 * on each chip with the selected tag, so the matching chip turns accent colored and the others
 * primary dark.
 */
package com.example.federico.stickerscreatorad3.custom_views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.example.federico.stickerscreatorad3.R
import com.example.federico.stickerscreatorad3.databinding.CustomChipViewBinding
import com.example.federico.stickerscreatorad3.models.CommunityPackModel.CloudTags
import com.example.federico.stickerscreatorad3.utility.UiUtility

class CustomChipView (context: Context, attrs: AttributeSet?) : ConstraintLayout(context,attrs){
    private lateinit var binding: CustomChipViewBinding
    /**
     * Stays ALL until initView assigns the chip's own tag.
     */
    private var tag: CloudTags = CloudTags.ALL
    private var choosed: Boolean = false

    init {
        binding = CustomChipViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun initView(text: String, tag: CloudTags, onTap: (CloudTags) -> Unit){
        this.binding.customChipTitleTextView.text = text
        this.tag = tag
        UiUtility.clickWithHaptic(binding.customChipCard) {
            // Reports the tag parameter captured when initView ran.
            onTap(tag)
        }
    }

    fun choosedByUser(selected: CloudTags){
        // Compares tags by equality, so chips that share a tag all highlight together.
        this.choosed = selected == tag
        if(this.choosed){
            binding.customChipCard.setCardBackgroundColor(
                ContextCompat.getColorStateList(
                    context,
                    R.color.colorAccent
                )
            )
        }else
            binding.customChipCard.setCardBackgroundColor(
                ContextCompat.getColorStateList(
                    context,
                    R.color.colorPrimaryDark
                )
            )
    }
}
