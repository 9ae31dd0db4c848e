/*
 * A full-screen dialog lets the user pick a weekly, monthly or yearly subscription offer and start
 * its purchase. onViewCreated first sets selectedSku from the subscription singleton's initial
 * offer. It then wires the close, upgrade and period buttons, fills the feature carousel and calls
 * updateUi. Each period button swaps selectedSku and calls updateUi again. updateUi highlights the
 * matching period and rewrites the price and free-trial texts. The upgrade button dismisses the
 * dialog and passes the current selectedSku to the purchase flow.
 */
package com.example.federico.stickerscreatorad3.dialogs

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.android.billingclient.api.ProductDetails
import com.example.federico.stickerscreatorad3.R
import com.example.federico.stickerscreatorad3.databinding.ProDetailsModalBinding
import com.example.federico.stickerscreatorad3.utility.LogUtils
import com.example.federico.stickerscreatorad3.utility.UiUtility.Companion.clickWithHaptic
import com.example.federico.stickerscreatorad3.utility.UserSubStatus
import com.example.federico.stickerscreatorad3.utility.isMonthly
import com.example.federico.stickerscreatorad3.utility.isWeekly
import com.example.federico.stickerscreatorad3.utility.isYearly
import org.imaginativeworld.whynotimagecarousel.model.CarouselItem

class SubDetailsModal : DialogFragment() {

    private lateinit var binding : ProDetailsModalBinding
    /**
     * The offer currently shown and bought. It is lateinit, so it must be assigned in
     * onViewCreated before updateUi or any click listener reads it, or reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var selectedSku: ProductDetails.SubscriptionOfferDetails

    companion object {
        fun newInstance(): SubDetailsModal {
            return SubDetailsModal()
        }
    }

    /**
     * Makes the dialog use the full-screen style instead of the default dialog window.
     */
    override fun getTheme(): Int = R.style.FullScreenDialog

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = ProDetailsModalBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // If fetching the initial offer throws, the dialog is dismissed and the method returns
            // at once. No listener, carousel or updateUi call is set up, so nothing reads the
            // unassigned selectedSku.
            selectedSku = UserSubStatus.getInstance().getInitOffer()
        } catch (e: Exception) {
            e.printStackTrace()
            dismiss()
            return
        }
        view.findViewById<View>(R.id.upgradeToProCloseModal).clickWithHaptic {
            dismiss()
        }
        // The lambda reads selectedSku when the button is clicked, not when it is registered, so
        // the purchase uses the latest period the user chose.
        view.findViewById<View>(R.id.upgradeToProButtonModal).clickWithHaptic {
            dismiss()
            UserSubStatus.getInstance().showPurchaseFinalDetails(
                requireActivity(),
                selectedSku
            )
        }

        //set carousel
        binding.proImageCarousel.registerLifecycle(viewLifecycleOwner)
        // The carousel shows five feature slides, in the order they are added here, each pairing a
        // drawable with a localized caption.
        val list = mutableListOf<CarouselItem>()
        list.add(
            CarouselItem(
                imageDrawable = R.drawable.pro_smart,
                caption = getText(R.string.smart_cut).toString()
            )
        )
        list.add(
            CarouselItem(
                imageDrawable = R.drawable.pro_emoji_text,
                caption = getText(R.string.more_emojis).toString()
            )
        )
        list.add(
            CarouselItem(
                imageDrawable = R.drawable.pro_gif_sticker,
                caption = getText(R.string.search_gis_web).toString()
            )
        )
        list.add(
            CarouselItem(
                imageDrawable = R.drawable.pro_packs,
                caption = getText(R.string.pro_community_feature_modal).toString()
            )
        )
        list.add(
            CarouselItem(
                imageDrawable = R.drawable.no_more_ads,
                caption = getText(R.string.no_more_ads).toString()
            )
        )
        // The list is complete before it is handed to the carousel, so it is set once.
        binding.proImageCarousel.setData(list)

        //coloring image too
        binding.subSelectionLayoutInclude.weeklyImageView.setColorFilter(
            ContextCompat.getColor(
                requireContext(), R.color.colorAccent
            ), PorterDuff.Mode.SRC_IN
        )
        // All three tick images are tinted with the accent color once, up front. Selection later
        // only toggles their visibility, not their color.
        binding.subSelectionLayoutInclude.monthlyImageView.setColorFilter(
            ContextCompat.getColor(
                requireContext(), R.color.colorAccent
            ), PorterDuff.Mode.SRC_IN
        )
        binding.subSelectionLayoutInclude.yearlyImageView.setColorFilter(
            ContextCompat.getColor(
                requireContext(), R.color.colorAccent
            ), PorterDuff.Mode.SRC_IN
        )

        //weekly press
        view.findViewById<View>(R.id.weeklyButton).clickWithHaptic {
            // A null offer leaves the previous selection and the UI untouched, so a period with no
            // offer does nothing when pressed.
            val sku = UserSubStatus.getInstance().getWeeklyOffer(true)
            if (sku != null) {
                selectedSku = sku
                updateUi(view)
            }
        }

        view.findViewById<View>(R.id.monthlyButton).clickWithHaptic {
            val sku = UserSubStatus.getInstance().getMonthOffer(true)

            if (sku != null) {
                selectedSku = sku
                updateUi(view)
            }
        }

        //yearly press
        view.findViewById<View>(R.id.yearlyButton).clickWithHaptic {
            val sku = UserSubStatus.getInstance().getYearlyOffer(true)

            if (sku != null) {
                selectedSku = sku
                updateUi(view)
            }

        }

        // The first render uses the initial offer, before the user presses anything.
        updateUi(view)
    }

    /**
     * Recolors the period selector and rebuilds the price and free-trial texts from selectedSku.
     * If the offer is none of weekly, monthly or yearly, the highlight branches are all skipped
     * and the previous highlight stays.
     */
    private fun updateUi(view: View) {

        if (selectedSku.isWeekly()) {
            weeklySelected(view, true)
            monthlySelected(view, false)
            yearlySelected(view, false)
        } else if (selectedSku.isMonthly()) {
            weeklySelected(view, false)
            monthlySelected(view, true)
            yearlySelected(view, false)
        } else if (selectedSku.isYearly()) {
            weeklySelected(view, false)
            monthlySelected(view, false)
            yearlySelected(view, true)
        }

        val priceText = StringBuilder()
        priceText.append(view.context.getString(R.string.sub_price))
        // Uses the last pricing phase, which under Play Billing's phase order is the recurring
        // price after any trial or intro phase. Example: phases [free P7D, 4.99 P1W] give
        // "<sub_price> 4.99/<week>".
        priceText.append(" ${selectedSku.pricingPhases.pricingPhaseList.last().formattedPrice}")
        priceText.append("/")
        if (selectedSku.isWeekly()) {
            priceText.append(view.context.getString(R.string.week))
        } else if (selectedSku.isYearly()) {
            priceText.append(view.context.getString(R.string.year))
        } else {
            // Every offer that is not weekly or yearly, including monthly ones, gets the
            // four-weeks label.
            priceText.append(view.context.getString(R.string.four_weeks))
        }

        binding.upgradeProPeriodTextView.text = priceText.toString()

        // On an empty pricing phase list, last() and first() throw NoSuchElementException. The
        // catch then hides both free-trial views instead of crashing.
        try {

            //set free trial text visibility
            binding.upgradeProFreeTrialDetailsTextView.text =
                getString(
                    R.string.pro_version_free_trial_end_details,
                    selectedSku.pricingPhases.pricingPhaseList.last().formattedPrice
                )
            // A quick fade to 0.7 and back draws attention to the price that just changed.
            binding.upgradeProPeriodTextView.animate()
                .alpha(0.7f)
                .withEndAction {
                    binding.upgradeProPeriodTextView.animate()
                        .alpha(1f)

                }

            // Resets the trial label to visible, since a previously selected offer without a trial
            // may have hidden it. The else branch hides it again when this offer has none either.
            binding.upgradeProFreeTrialTextView.visibility = View.VISIBLE

            // This is the first phase's ISO 8601 billing period, such as "P7D". For an offer
            // without a trial, the first phase is the recurring one, such as "P1W".
            var freeTrial = selectedSku.pricingPhases.pricingPhaseList.first().billingPeriod

            LogUtils.log(this, "Freetrial selected -> ${selectedSku.basePlanId} ${selectedSku.offerId}")
            LogUtils.log(this, "Freetrial text -> $freeTrial")

            // Only a day-based first period counts as a free trial. "P1W", "P1M" or "P1Y" contain
            // no D and hide both trial views.
            if (freeTrial.contains("D")) {
                // Extracts the day count. "P7D" becomes "P7" after substringBeforeLast("D"), then
                // "7" after substringAfterLast("P").
                freeTrial =
                    freeTrial.substringBeforeLast("D").substringAfterLast("P")
                // A blank count, as from "PD", leaves the trial label's previous text in place.
                // The label still stays visible and still animates.
                if (freeTrial.isNotBlank()) {
                    binding.upgradeProFreeTrialTextView.text =
                        getString(R.string.free_pro_period)
                            .replace("--", freeTrial)
                }

                // A three-step pulse: grow to 1.2, shrink to 0.6, then settle back at normal size.
                // Each step starts from the previous step's end action.
                binding.upgradeProFreeTrialTextView.animate()
                    .scaleX(1.2f)
                    .scaleY(1.2f)
                    .withEndAction {
                        binding.upgradeProFreeTrialTextView.animate()
                            .scaleX(0.6f)
                            .scaleY(0.6f)
                            .withEndAction {
                                binding.upgradeProFreeTrialTextView.animate()
                                    .scaleX(1f)
                                    .scaleY(1f)
                            }
                    }
            } else {
                binding.upgradeProFreeTrialTextView.visibility = View.GONE
                binding.upgradeProFreeTrialDetailsTextView.visibility = View.GONE
            }

        } catch (e: Exception) {
            e.printStackTrace()
            binding.upgradeProFreeTrialTextView.visibility = View.GONE
            binding.upgradeProFreeTrialDetailsTextView.visibility = View.GONE
        }
    }

    /**
     * Highlights the weekly option with accent text and a visible tick, or dims it with
     * colorSubSale text. Unselected ticks use INVISIBLE rather than GONE, so the row keeps its
     * layout space when the selection moves.
     */
    private fun weeklySelected(view: View, value: Boolean = false) {
        if (value) {
            binding.subSelectionLayoutInclude.weeklyTextView.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.colorAccent
                )
            )
            binding.subSelectionLayoutInclude.weeklyImageView.visibility = View.VISIBLE
        } else {
            binding.subSelectionLayoutInclude.weeklyTextView.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.colorSubSale
                )
            )
            binding.subSelectionLayoutInclude.weeklyImageView.visibility = View.INVISIBLE
        }
    }

    /**
     * Same pattern as weeklySelected, but the monthly option also recolors its sale text view.
     */
    private fun monthlySelected(view: View, value: Boolean = false) {
        if (value) {
            binding.subSelectionLayoutInclude.montlyTextView.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.colorAccent
                )
            )
            binding.subSelectionLayoutInclude.montlySaleTextView.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.colorAccent
                )
            )
            binding.subSelectionLayoutInclude.monthlyImageView.visibility = View.VISIBLE
        } else {
            binding.subSelectionLayoutInclude.montlyTextView.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.colorSubSale
                )
            )
            binding.subSelectionLayoutInclude.montlySaleTextView.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.colorSubSale
                )
            )
            binding.subSelectionLayoutInclude.monthlyImageView.visibility = View.INVISIBLE
        }
    }

    /**
     * Same pattern as monthlySelected, applied to the yearly text, sale text and tick.
     */
    private fun yearlySelected(view: View, value: Boolean = false) {
        if (value) {
            binding.subSelectionLayoutInclude.yearlyTextView.setTextColor(
                ContextCompat.getColor(
                    requireContext(), R.color.colorAccent
                )
            )
            binding.subSelectionLayoutInclude.yearlySaleTextView.setTextColor(
                ContextCompat.getColor(
                    requireContext(), R.color.colorAccent
                )
            )
            binding.subSelectionLayoutInclude.yearlyImageView.visibility = View.VISIBLE
        } else {
            binding.subSelectionLayoutInclude.yearlyTextView.setTextColor(
                ContextCompat.getColor(
                    requireContext(), R.color.colorSubSale
                )
            )
            binding.subSelectionLayoutInclude.yearlySaleTextView.setTextColor(
                ContextCompat.getColor(
                    requireContext(), R.color.colorSubSale
                )
            )
            binding.subSelectionLayoutInclude.yearlyImageView.visibility = View.INVISIBLE
        }
    }
}
