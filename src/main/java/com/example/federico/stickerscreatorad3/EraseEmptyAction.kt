/*
 * A no-op object that fits wherever a () -> Unit callback is expected.
 */
package com.example.federico.stickerscreatorad3

internal object EraseEmptyAction : () -> Unit {
    override fun invoke() {}
}
