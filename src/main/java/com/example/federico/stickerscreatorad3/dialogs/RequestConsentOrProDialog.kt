/*
 * Blocking dialog over SplashActivity that offers two ways forward: ask again for ad consent, or
 * open the subscription paywall. With cancelation turned off, the user must tap one of the two
 * buttons. Each button disables itself on the first tap so a second tap cannot start its flow
 * again. The consent path resets the activity's consentInformation and reruns chooseConsent while
 * the loading layout is shown. The paywall path records the choice and launches the purchase flow
 * through UserSubStatus.
 */
package com.example.federico.stickerscreatorad3.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.example.federico.stickerscreatorad3.SplashActivity
import com.example.federico.stickerscreatorad3.databinding.RequestConsetOrProDialogBinding
import com.example.federico.stickerscreatorad3.utility.UiUtility.Companion.clickWithHaptic
import com.example.federico.stickerscreatorad3.utility.UserSubStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RequestConsentOrProDialog : DialogFragment() {

    companion object {

        fun newInstance(): RequestConsentOrProDialog {
            return RequestConsentOrProDialog()
        }

    }

    lateinit var binding: RequestConsetOrProDialogBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        DialogsUtility.setTransparentBackground(dialog)
        binding = RequestConsetOrProDialogBinding.inflate(inflater, container, false)
        return binding.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Back presses and touches outside the dialog no longer close it.
        isCancelable = false

        binding.requestNewConsentButton.clickWithHaptic {
            binding.requestNewConsentButton.isClickable = false
            // Runs on the main dispatcher, so UI calls are allowed and delay suspends instead of
            // blocking the thread. The loading layout stays up about 2000 ms after chooseConsent
            // returns.
            CoroutineScope(Dispatchers.Main).launch {

                // The activity reference is captured before dismiss, so it is still usable for the
                // steps after the dialog closes.
                activity?.let { activity ->
                    activity as SplashActivity
                    activity.showLoadingLayout(true)
                    // The dialog goes first: chooseConsent's answer starts MainActivity only while
                    // no dialog is shown.
                    dismiss()
                    activity.consentInformation.reset()
                    activity.chooseConsent()
                    delay(2000)
                    activity.showLoadingLayout(false)
                }
            }
        }

        binding.showPaywallButton.clickWithHaptic {

            binding.showPaywallButton.isClickable = false

            activity?.let { activity ->
                activity as SplashActivity
                activity.userChooseToShowPaywallInsteadOfAdsAgreement()
                UserSubStatus.getInstance().launchPurchaseFlow(
                    activity, activity.supportFragmentManager
                )
            }

            // Runs outside the let, so the dialog closes even when no activity is attached.
            dismiss()
        }

    }


}
