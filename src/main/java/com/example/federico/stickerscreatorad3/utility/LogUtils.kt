/*
 * Debug logging helpers that tag each message with the caller's simple class name; the list
 * overload logs one line per item between dashed separator lines.
 */
package com.example.federico.stickerscreatorad3.utility

import android.util.Log

object LogUtils {

    fun log(caller: Any, text: String) {
        val tag = caller.javaClass.simpleName
        Log.d(tag, text)
    }

    fun log(caller: Any, list: List<String>) {
        val tag = caller.javaClass.simpleName
        Log.d(tag, "---------------")
        for (item in list){
            Log.d(tag, item)
        }
        Log.d(tag, "---------------")
    }
}
