/*
 * Stand-in for Amazon In-App Purchasing (billing is not rebuilt here): see PurchasingService.
 */
package com.amazon.device.iap.model;

public class UserDataResponse {
	public enum RequestStatus {
		SUCCESSFUL, FAILED, NOT_SUPPORTED
	}

	private final RequestStatus status;
	private final UserData userData;

	public UserDataResponse(RequestStatus status, UserData userData) {
		this.status = status;
		this.userData = userData;
	}

	public RequestStatus getRequestStatus() { return status; }
	public UserData getUserData() { return userData; }
}
