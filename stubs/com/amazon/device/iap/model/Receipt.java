/*
 * Stand-in for Amazon In-App Purchasing (billing is not rebuilt here): see PurchasingService.
 */
package com.amazon.device.iap.model;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Receipt {
	private final String receiptId;
	private final String sku;
	private final Date purchaseDate;
	private final Date cancelDate;

	public Receipt(String receiptId, String sku, Date purchaseDate, Date cancelDate) {
		this.receiptId = receiptId;
		this.sku = sku;
		this.purchaseDate = purchaseDate;
		this.cancelDate = cancelDate;
	}

	public String getReceiptId() { return receiptId; }
	public String getSku() { return sku; }
	public Date getPurchaseDate() { return purchaseDate; }
	public Date getCancelDate() { return cancelDate; }

	public JSONObject toJSON() throws JSONException {
		return new JSONObject().put("receiptId", receiptId).put("sku", sku)
				.put("purchaseDate", purchaseDate).put("cancelDate", cancelDate);
	}
}
