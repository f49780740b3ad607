/*
 * Stand-in for Amazon In-App Purchasing, a billing service that is not rebuilt here. It answers
 * unpaid, to the registered listener on the main thread: there is no catalogue, no receipt and no
 * purchase.
 */
package com.amazon.device.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;

import java.util.Collections;
import java.util.Set;

public final class PurchasingService {
	public static final boolean IS_SANDBOX_MODE = true;

	private static PurchasingListener sListener;

	public static void registerListener(Context context, PurchasingListener listener) {
		sListener = listener;
	}

	public static void getProductData(final Set<String> skus) {
		answer(new Runnable() {
			public void run() {
				// Every sku asked for comes back unavailable here, whereas Amazon's service
				// answers with the catalogue's products.
				sListener.onProductDataResponse(new ProductDataResponse(ProductDataResponse.RequestStatus.SUCCESSFUL,
						Collections.<String, Product>emptyMap(), skus));
			}
		});
	}

	public static void getPurchaseUpdates(boolean reset) {
		answer(new Runnable() {
			public void run() {
				sListener.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(
						PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL, null, Collections.<Receipt>emptyList(), false));
			}
		});
	}

	public static void purchase(String sku) {
		answer(new Runnable() {
			public void run() {
				// Every purchase fails here, whereas Amazon's service runs the purchase flow.
				sListener.onPurchaseResponse(new PurchaseResponse(PurchaseResponse.RequestStatus.FAILED, null, null));
			}
		});
	}

	public static void notifyFulfillment(String receiptId, FulfillmentResult result) {
		Log.i("PurchasingService", "notifyFulfillment " + receiptId + " " + result);
	}

	private static void answer(Runnable response) {
		new Handler(Looper.getMainLooper()).post(response);
	}
}
