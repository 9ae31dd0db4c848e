package com.example.federico.stickerscreatorad3

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Wraps a function as a LiveData Observer; equality and hash code
// follow the wrapped function.
@Suppress("UNCHECKED_CAST")
internal class ObserverFunctionAdapter(
    private val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: Any?) {
        function(value)
    }

    /**
     * Matches only another Observer that is also a FunctionAdapter, so two wrappers of the same
     * function count as the same observer.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate

    /**
     * Kept consistent with equals.
     */
    override fun hashCode(): Int = functionDelegate.hashCode()
}
