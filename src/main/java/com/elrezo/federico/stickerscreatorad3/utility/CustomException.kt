/*
 * Exception with message code and snackbar duration; message returns the code as text.
 */
package com.elrezo.federico.stickerscreatorad3.utility

class CustomException (val messageCode: Int, val snackBarDuration: Int): Exception(){

        override val message: String?
                get(){
                    return this.messageCode.toString()
                }
}
