package com.elrezo.federico.stickerscreatorad3

import android.content.DialogInterface

/**
 * Cancels the dialog shown when back is pressed in the erase screen
 */
internal object EraseBackPressedCancelListener : DialogInterface.OnClickListener {

    /**
     * cancel() rather than dismiss() also fires any cancel listener.
     */
    override fun onClick(dialogInterface: DialogInterface?, i: Int) {
        dialogInterface!!.cancel()
    }
}
