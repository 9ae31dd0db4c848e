/*
 * Groups a list of file names with directory names and a thumbnail suffix.
 */
package com.example.federico.stickerscreatorad3.models

data class CloudImagesConfig(
    var files: MutableList<String> = mutableListOf(),
    var thumbsDirName: String = "",
    var dirName: String = "",
    var thumbsSuffix: String = "_250x250."
)
