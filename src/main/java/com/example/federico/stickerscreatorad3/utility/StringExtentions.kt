/*
 * String extensions that treat a string as a filesystem path, plus unescaping of Java escape
 * sequences.
 */
package com.example.federico.stickerscreatorad3.utility

import android.net.Uri
import java.io.File
import org.apache.commons.text.StringEscapeUtils

fun String.getUnescaped() : String{
    return StringEscapeUtils.unescapeJava(this)
}

val String.file : File
    get() = File(this)

fun String.getUri() : Uri{
    return Uri.fromFile(File(this))
}

fun String.getFileName() : String{
    return this.substringAfterLast("/")
}

fun String.linkedFileExists() : Boolean{
    return File(this).exists()
}

/**
 * mkdirs also creates missing parents, and it returns false when the directory already exists.
 */
fun String.makeDirectoryIfNotExists() : Boolean{
    return File(this).mkdirs()
}

@JvmName("makeDirectoryAt")
fun makeDirectoryIfNotExists(path: String) = path.makeDirectoryIfNotExists()

@JvmName("linkedFileExistsAt")
fun linkedFileExists(path: String) = path.linkedFileExists()

/**
 * "a/b.gif" gives ".gif", but a string with no dot gives the whole string with a dot in front:
 * "abc" gives ".abc".
 */
fun String.getExtension() : String{
    return "."+this.substringAfterLast(".")
}
