package com.example.federico.stickerscreatorad3.viewModel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.example.federico.stickerscreatorad3.models.ImageItem
import com.example.federico.stickerscreatorad3.models.PackItemWhatsApp
import com.example.federico.stickerscreatorad3.utility.DataGetter
import com.example.federico.stickerscreatorad3.utility.MainActivityConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class MainViewModel(application: Application) : AndroidViewModel(application) {


    //ViewModel properties
    val showingSnackbar: MutableLiveData<MainSnackbarMode> by lazy { MutableLiveData<MainSnackbarMode>() }

    /** current config of the main activity */
    val mainActivityConfig: MutableLiveData<MainActivityConfig> by lazy { MutableLiveData<MainActivityConfig>() }


    /**elementi che servono per aver traccia di che sticker e pack elimini o hai eliminato*/
    val deletingSticker by lazy { MutableLiveData<ImageItem>() }//valore che tiene traccia dell'ultimo elemento che hai cancellato = uno sticker
    val deletingPack by lazy { MutableLiveData<PackItemWhatsApp>() }//valore che tiene traccia dell'ultimo elemento cancellato = un pack


    /** Mostra SnackBar */
    fun showSnackBar(mode : MainSnackbarMode = MainSnackbarMode.STICKER_DELETED){
        showingSnackbar.postValue(mode)
    }


    fun setCurrentConfig(config:  MainActivityConfig){
        this.mainActivityConfig.postValue(config)
    }

    /**
     * Returns 0 until a config has been delivered. A postValue still pending is not seen by value.
     */
    val currentPackStickersCount:Int get() {
        return this.mainActivityConfig.value?.let{
            it.currentPackStickerCount()
        }?:0
    }


    private val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onCleared() {
        ioScope.cancel()
        super.onCleared()
    }

    fun loadCurrentPackStickers(config: MainActivityConfig) {
        // File reading runs on the IO dispatcher. This scope is cancelled when the
        // ViewModel is cleared.
        ioScope.launch{

            // currentStickerPathPack must be non-null here, or this throws on the IO thread. The
            // passed config is mutated in place, then reposted.
            config.currentPackItems = DataGetter.getPreviewStickersData(config.currentStickerPathPack!!,".webp")
            mainActivityConfig.postValue(config)
        }
    }

    /**
     * Passing null clears the tracked item. postValue makes this callable from any thread.
     */
    fun setDeletingSticker(newElement:ImageItem?) = deletingSticker.postValue(newElement)
    fun setDeletingPack(newElement:PackItemWhatsApp?) = deletingPack.postValue(newElement)
}
