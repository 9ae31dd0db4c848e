// Stand-in for Google Play Billing's BillingClient (billing library not served by any registry
// here). It never talks to Play and the user is always unpaid: connection setup answers OK, the
// product query answers OK with the asked-for products of the JSON catalog file (an array of
// ProductDetails, see there) that the system property billing.catalog names, or none without one;
// the purchase and history queries answer OK with an empty list, launchBillingFlow answers
// USER_CANCELED and the purchases listener gets USER_CANCELED with no purchases, and
// acknowledging answers "item not owned". There is no way to make it report a purchase.
// Answers come on the main thread, as the real library's do, so none arrives inside the call.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public final class BillingClient {

    private static final int ITEM_NOT_OWNED = 8;

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static final class ProductType {
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;

        private BillingResponseCode() {
        }
    }

    private static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void startConnection(BillingClientStateListener listener) {
        mainHandler.post(() -> {
            ready = true;
            listener.onBillingSetupFinished(ok());
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params,
                                          PurchaseHistoryResponseListener listener) {
        mainHandler.post(() -> listener.onPurchaseHistoryResponse(ok(), new ArrayList<>()));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        mainHandler.post(() -> listener.onQueryPurchasesResponse(ok(), new ArrayList<>()));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params,
                                         ProductDetailsResponseListener listener) {
        List<ProductDetails> products = new ArrayList<>();
        String catalog = System.getProperty("billing.catalog");
        if (catalog != null) {
            try (Reader reader = Files.newBufferedReader(Paths.get(catalog))) {
                for (ProductDetails product : new Gson().fromJson(reader, ProductDetails[].class)) {
                    if (params.productList.stream().anyMatch(asked -> asked.productId.equals(product.productId))) {
                        products.add(product);
                    }
                }
            } catch (IOException e) {
                // no catalog file: no products
            }
        }
        mainHandler.post(() -> listener.onProductDetailsResponse(ok(), products));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult canceled = new BillingResult(BillingResponseCode.USER_CANCELED,
                "No purchase can be made here (stand-in billing).");
        if (purchasesUpdatedListener != null) {
            mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(canceled, null));
        }
        return canceled;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(
                new BillingResult(ITEM_NOT_OWNED, "No purchase with this token (stand-in billing).")));
    }
}
