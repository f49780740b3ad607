/*
 * Stand-in for Amazon In-App Purchasing (billing is not rebuilt here): see PurchasingService.
 */
package com.amazon.device.iap.model;

public class PurchaseResponse {
	public enum RequestStatus {
		SUCCESSFUL, FAILED, INVALID_SKU, ALREADY_PURCHASED, NOT_SUPPORTED
	}

	private final RequestStatus status;
	private final UserData userData;
	private final Receipt receipt;

	public PurchaseResponse(RequestStatus status, UserData userData, Receipt receipt) {
		this.status = status;
		this.userData = userData;
		this.receipt = receipt;
	}

	public RequestStatus getRequestStatus() { return status; }
	public UserData getUserData() { return userData; }
	public Receipt getReceipt() { return receipt; }
}
