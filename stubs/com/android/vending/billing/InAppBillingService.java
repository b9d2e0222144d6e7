// Stand-in for Google Play's billing service, which answers unpaid here.
package com.android.vending.billing;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * Stand-in for Google Play's in-app billing service, which can't be had here. It answers unpaid:
 * it holds no purchases, unless a test's own call adds one.
 */
public class InAppBillingService {
    public static final String INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    public static final String INAPP_DATA_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";

    private static final ArrayList<String> sPurchaseData = new ArrayList<>();
    private static final ArrayList<String> sSignatures = new ArrayList<>();

    /**
     * For tests only: records a purchase, its JSON data and the signature of that data.
     */
    public static synchronized void addPurchase(String purchaseData, String signature) {
        sPurchaseData.add(purchaseData);
        sSignatures.add(signature);
    }

    /**
     * The purchases that the store holds for the package, as two parallel lists.
     */
    public synchronized Bundle getPurchases(String packageName) {
        Bundle purchases = new Bundle();
        purchases.putStringArrayList(INAPP_PURCHASE_DATA_LIST, new ArrayList<>(sPurchaseData));
        purchases.putStringArrayList(INAPP_DATA_SIGNATURE_LIST, new ArrayList<>(sSignatures));
        return purchases;
    }
}
