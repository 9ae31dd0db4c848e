/*
 * Holds a pack search filter (tag, language, text, animated flag) with checks for optional
 * criteria and a field-by-field comparison.
 */
package com.example.federico.stickerscreatorad3.models

data class PacksQuery(
        var tag: CommunityPackModel.CloudTags = CommunityPackModel.CloudTags.ALL, val language: String = "",
        val text: String = "", var animated: Boolean = false) {


    fun hasLanguage() = language.isNotBlank()
    fun searchingText() = text.isNotBlank()
    /**
     * Turns the animated flag into a number: true gives 1, false gives 0.
     */
    val queryAnimated get() = (if (animated) 1 else 0)

    fun sameAs(value: PacksQuery?): Boolean {
        if (value == null) return false
        return value.tag == tag && value.language == language &&
                value.text == text && value.animated == animated
    }

    fun duplicate() = PacksQuery(tag, language, text, animated)
}
