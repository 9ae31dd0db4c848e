package com.example.federico.stickerscreatorad3

import androidx.lifecycle.Observer

/**
 * Observers are removed based on the equals result. When you observe something with a
 * lambda you lose the reference to the underlying [Observer] instance, so this adapter
 * compares by the wrapped function, which lets the observer be removed later.
 */
class ObserverAdapter<T>(private val function: (T) -> Unit) : Observer<T> {

    override fun onChanged(value: T) {
        function(value)
    }

    /**
     * Equal when wrapping the same function instance, so a fresh adapter around it can remove the
     * original.
     */
    override fun equals(other: Any?): Boolean =
        other is ObserverAdapter<*> && function == other.function

    /**
     * Hashes the function to stay consistent with equals.
     */
    override fun hashCode(): Int =
        function.hashCode()
}
