/*
 * Lists font asset file names, drawing each row in its own typeface loaded from the assets folder
 * named by fontsDirName. The selected font is shown in the chosen color and all others in gray.
 * selectedFont changes that selection and redraws the list.
 */
package com.example.federico.stickerscreatorad3.adapters

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.example.federico.stickerscreatorad3.R

class FontsAdapter(context: Context,
                   layoutId: Int,
                   val data: ArrayList<String>,
                   private val fontsDirName: String,
                   selectedFont: String,
                   selectedColor: Int):
    ArrayAdapter<String>(context,layoutId,data) {

    private var currentSelectedFont = selectedFont
    private var currentSelectedColor = selectedColor

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        if(view==null){
            view = LayoutInflater.from(context).inflate(R.layout.font_item,parent,false)
        }
        val font = getItem(position)
        val textView = view!!.findViewById<TextView>(R.id.textView29)
        // A typeface is created from assets on every getView call, including for recycled rows.
        textView.typeface = Typeface.createFromAsset(context.assets,fontsDirName + font)
        // the last four characters are the font file extension
        textView.text = font!!.substring(0,font.length - 4)
        textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
        textView.setPadding(0,25,0,25)
        // The selection is stored without its extension, so for "Roboto.ttf" it must equal
        // "Roboto" to get the selected color.
        textView.setTextColor(if(currentSelectedFont == font.substring(0,font.length - 4)){
            currentSelectedColor
        }else{
            Color.GRAY
        })
        return view!!
    }

    /**
     * A null argument keeps its current value, so the color and the font can change independently;
     * every call redraws all rows.
     */
    fun selectedFont(selectedFont: String? = null, selectedColor:Int? = null){
        currentSelectedColor = selectedColor ?: currentSelectedColor
        currentSelectedFont = selectedFont ?: currentSelectedFont
        notifyDataSetChanged()
    }
}
