// Stand-in for Google Play Billing's ProductDetails and its nested offer and pricing classes
// (billing library not served by any registry here). The stand-in BillingClient reads them with
// Gson from the catalog file that the system property billing.catalog names (JSON names = field names).
package com.android.billingclient.api;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * Holds one catalog product that Gson fills field by field through the private constructors. It
 * has less than the Play Billing class: getters for the product id and type are absent, and there
 * are no one-time purchase offers, only subscription offers with their pricing phases.
 */
public final class ProductDetails {

    String productId;
    private String productType;
    @Nullable
    private List<SubscriptionOfferDetails> subscriptionOfferDetails;

    private ProductDetails() {
    }

    @Nullable
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return subscriptionOfferDetails;
    }

    @Override
    public String toString() {
        return "ProductDetails{productId='" + productId + "', productType='" + productType
                + "', subscriptionOfferDetails=" + subscriptionOfferDetails + "}";
    }

    public static final class SubscriptionOfferDetails {
        private String basePlanId;
        @Nullable
        private String offerId;
        private String offerToken;
        private PricingPhases pricingPhases;

        private SubscriptionOfferDetails() {
        }

        public String getBasePlanId() {
            return basePlanId;
        }

        @Nullable
        public String getOfferId() {
            return offerId;
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }

        @Override
        public String toString() {
            return "SubscriptionOfferDetails{basePlanId='" + basePlanId + "', offerId='" + offerId
                    + "', offerToken='" + offerToken + "', pricingPhases=" + pricingPhases + "}";
        }
    }

    public static final class PricingPhases {
        private List<PricingPhase> pricingPhaseList;

        private PricingPhases() {
        }

        public List<PricingPhase> getPricingPhaseList() {
            return pricingPhaseList;
        }

        @Override
        public String toString() {
            return pricingPhaseList.toString();
        }
    }

    public static final class PricingPhase {
        private String formattedPrice;
        private long priceAmountMicros;
        private String billingPeriod;

        private PricingPhase() {
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getBillingPeriod() {
            return billingPeriod;
        }

        @Override
        public String toString() {
            return "PricingPhase{formattedPrice='" + formattedPrice + "', priceAmountMicros="
                    + priceAmountMicros + ", billingPeriod='" + billingPeriod + "'}";
        }
    }
}
