package com.example.federico.stickerscreatorad3.utility

import com.example.federico.stickerscreatorad3.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class IntentCallbackLoadingCloud(
    val activity: MainActivity
) {
    suspend fun execute(){
        //metto il caricamento finchè il file non sarà lavorato
        withContext(Dispatchers.Main){
            // Only the UI toggles move to Main; createUserDoc runs on the caller's dispatcher.
            activity.loadingUi(true)
        }
        //aspetto
        delay(300)
        //creo il documento dell'utente
        CloudUtility.createUserDoc(activity.auth.uid)
        // Skipped if createUserDoc throws, so the loading UI stays shown.
        withContext(Dispatchers.Main){
            activity.loadingUi(false)
        }
    }
}
