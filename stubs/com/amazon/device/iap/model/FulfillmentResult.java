/*
 * Stand-in for Amazon In-App Purchasing (billing is not rebuilt here): see PurchasingService.
 */
package com.amazon.device.iap.model;

public enum FulfillmentResult {
	FULFILLED, UNAVAILABLE
}
