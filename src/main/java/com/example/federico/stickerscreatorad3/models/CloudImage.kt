/*
 * Describes one image by its URL, local thumbnail and original paths and cloud thumbnail path, and
 * makes collections of images sortable by name.
 */
package com.example.federico.stickerscreatorad3.models

data class CloudImage(
    var url: String = "",
    var thumbPath: String = "",
    var originalPath: String = "",


    var name: String = "",


    var cloudThumbPath: String = ""


): Comparable<CloudImage> {
    /**
     * A path holding only whitespace counts as missing, just like an empty one.
     */
    fun hasOriginalPath(): Boolean {
        return originalPath.isNotBlank()
    }

    // Sorts by name in descending order
    override fun compareTo(other: CloudImage): Int {
        // Swapping the operands reverses String order, so "b" sorts before "a"; the comparison is
        // case-sensitive.
        return other.name.compareTo(this.name)
    }

}
