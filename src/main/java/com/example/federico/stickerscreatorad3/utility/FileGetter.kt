package com.example.federico.stickerscreatorad3.utility

import java.io.File

/**
 * The File at path; like String.file in StringExtentions.kt, it does not touch the disk.
 */
fun getFile(path: String): File {
    return File(path)
}

// Both functions compile to a static getFile(String), so the extension gets another JVM name.
@JvmName("getFileOf")
fun String.getFile(): File {
    return getFile(this)
}
