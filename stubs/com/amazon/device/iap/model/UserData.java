/*
 * Stand-in for Amazon In-App Purchasing (billing is not rebuilt here): see PurchasingService.
 */
package com.amazon.device.iap.model;

public class UserData {
	private final String userId;

	public UserData(String userId) {
		this.userId = userId;
	}

	public String getUserId() { return userId; }
}
