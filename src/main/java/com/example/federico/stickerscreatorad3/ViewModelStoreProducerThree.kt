/*
 * Returns the activity's ViewModel store on each call, so ViewModels created through it are scoped
 * to that activity.
 */
package com.example.federico.stickerscreatorad3

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProducerThree(private val activity: ComponentActivity) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore = activity.viewModelStore
}
