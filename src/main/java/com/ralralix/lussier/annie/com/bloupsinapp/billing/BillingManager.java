/*
 * Keeps the set of product ids that count as bought. The private constructor makes one
 * getPurchases call, then walks the parallel lists of purchase data and signatures. It keeps a
 * product id only if the id is among those requested and Security.verifyPurchase accepts the data
 * with its signature. getInstance builds this once and keeps it in a static field, so later calls
 * ignore their arguments. isPurchased answers from that first snapshot only.
 */
package com.ralralix.lussier.annie.com.bloupsinapp.billing;

import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.android.vending.billing.InAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Knows which of the app's products were bought: on creation it asks the store for the
 * purchases and keeps those of the given product ids whose signature Security accepts.
 */
public class BillingManager {
    private static final String TAG = BillingManager.class.getSimpleName();
    private static BillingManager sInstance;

    private final Set<String> mPurchasedProductIds = new HashSet<>();

    private BillingManager(Application application, String[] productIds) {
        List<String> wanted = Arrays.asList(productIds);
        Bundle purchases = new InAppBillingService().getPurchases(application.getPackageName());
        // Entry i of the data list goes with entry i of the signature list.
        ArrayList<String> dataList = purchases.getStringArrayList(InAppBillingService.INAPP_PURCHASE_DATA_LIST);
        ArrayList<String> signatureList = purchases.getStringArrayList(InAppBillingService.INAPP_DATA_SIGNATURE_LIST);
        for (int i = 0; i < dataList.size(); i++) {
            try {
                // Each data entry is a JSON object whose "productId" names the product.
                String productId = new JSONObject(dataList.get(i)).getString("productId");
                if (wanted.contains(productId) && Security.verifyPurchase(dataList.get(i), signatureList.get(i))) {
                    mPurchasedProductIds.add(productId);
                }
            } catch (JSONException e) {
                Log.w(TAG, "Unreadable purchase data: " + dataList.get(i));
            }
        }
    }

    /**
     * Returns the one instance, made on the first call.
     */
    public static synchronized BillingManager getInstance(Application application, String[] productIds) {
        if (sInstance == null) {
            sInstance = new BillingManager(application, productIds);
        }
        return sInstance;
    }

    public boolean isPurchased(String productId) {
        return mPurchasedProductIds.contains(productId);
    }
}
