/*
 * Returns the activity's default ViewModel provider factory, read from the activity on every call
 * instead of captured once.
 */
package com.example.federico.stickerscreatorad3

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProducerTwo(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
