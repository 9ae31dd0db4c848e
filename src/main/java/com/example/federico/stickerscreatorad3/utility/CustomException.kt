/*
 * Exception carrying an integer message code and snackbar duration, reporting the code as its
 * message text.
 */
package com.example.federico.stickerscreatorad3.utility

class CustomException(val messageCode: Int, val snackBarDuration: Int) : Exception() {

    override val message: String? get() {

        // A messageCode of 42 yields the message "42".
        return messageCode.toString()
    }
}
