/*
 * Wraps a Kotlin lambda as a lifecycle Observer, passing each onChanged value straight to it.
 * Equality and hash come from the wrapped function, so two wrappers of the same lambda compare
 * equal.
 */
package com.example.federico.stickerscreatorad3

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver(
    private val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(`object`: Any?) =
        function(`object`)

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Any Observer that is also a FunctionAdapter matches if it wraps the same function delegate.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter &&
            functionDelegate == other.functionDelegate
    override fun hashCode(): Int = functionDelegate.hashCode()
}
