/*
 * Stand-in for Amazon In-App Purchasing (billing is not rebuilt here): see PurchasingService.
 */
package com.amazon.device.iap.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Product {
	private final String sku;
	private final String title;
	private final String price;

	public Product(String sku, String title, String price) {
		this.sku = sku;
		this.title = title;
		this.price = price;
	}

	public JSONObject toJSON() throws JSONException {
		return new JSONObject().put("sku", sku).put("title", title).put("price", price);
	}
}
