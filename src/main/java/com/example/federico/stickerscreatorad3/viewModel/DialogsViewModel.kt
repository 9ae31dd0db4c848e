/*
 * Holds state and callbacks shared by dialogs: a loading percentage published as LiveData, flags
 * for Telegram export and GIF display, and function properties that callers assign before
 * invoking. showLoadingPercentage feeds loadingPercentage, while any value above 100 calls
 * resetLoadingPercentage instead, which posts -1 and clears the Telegram flag.
 */
package com.example.federico.stickerscreatorad3.viewModel

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

class DialogsViewModel(application: Application) : AndroidViewModel(application) {


    /**
     * Starts at -1, the same value resetLoadingPercentage posts.
     */
    val loadingPercentage: MutableLiveData<Int> by lazy {
        MutableLiveData(-1)
    }

    var showTelegramAnimatedExport:Boolean = false
    var telegramExportedPath: String = ""

    /**
     * Reading any lateinit callback before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var launchCrop: (hasToPerformCrop:Boolean,originalImageUriToCrop: Uri, isNewSticker: Boolean) -> Unit

    lateinit var emptyFunction: () -> Unit

    lateinit var shapesCallback:()->Unit
    lateinit var smartcutCallback:()->Unit
    lateinit var galleryFunction: () -> Unit
    lateinit var cloudFunction: () -> Unit
    lateinit var webFunction: () -> Unit

    //functions and resources
    lateinit var  gifUri: Uri

    var function:(Uri,Class<*>)->Unit = { _, _->}
    var requestCode:Int? = null

    //Shapes
    var creatingNewStickerFromStickersPage = false


    var showGifInterface = false


    /** Aggiorna la percentuale di caricamento; oltre 100 la ripristina */
    fun showLoadingPercentage(newProgressValue: Int, showTelegramWarning: Boolean = false){
        // For example, 100 is posted as is, while 101 resets to -1.
        if(newProgressValue <= 100){
            showTelegramAnimatedExport = showTelegramWarning
            loadingPercentage.postValue(newProgressValue)
        }else{
            resetLoadingPercentage()
        }
    }
    fun resetLoadingPercentage() { loadingPercentage.postValue(-1) ; showTelegramAnimatedExport = false }



    //esportazione telegram
    fun initExportedTelegramPath(path: String) {
        telegramExportedPath = path
    }

}
