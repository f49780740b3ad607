/*
 * Connects Amazon in-app purchasing to native code. onCreate registers this object as the SDK
 * listener, constructs the native peer and creates a handler on the activity's main looper; each
 * request method posts its PurchasingService call to that handler, so onCreate must run before any
 * request. The SDK answers through the on*Response callbacks, which turn products and receipts
 * into JSON strings and pass them, with the status enum's ordinal, to the nat* methods. Because
 * statuses cross as ordinals, onCreate logs every constant of the three status enums with its
 * ordinal.
 */
package cz.talriria.bor3.store;

import android.content.Context;
import android.os.Handler;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;

import cz.talriria.android.aponialib.Log;
import cz.talriria.android.aponialib.MainActivity;
import cz.talriria.bor3.BorApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class Amazon implements PurchasingListener, IStoreRequest {
	
	static Log sLog = new Log(Amazon.class.getSimpleName(), true, true); 

	/**
	 * Created in onCreate; until then every request method would fail on a null handler.
	 */
	private Handler mHandler;
	
    static Context _getAppContext() {
        return BorApplication.getInstance();
    }

    private int mNativePointer;
	
	@Override
	public void onCreate(MainActivity activity) {
		PurchasingService.registerListener(_getAppContext(), this);
		sLog.d(null, "SDK version:", "2.0.1", " build version:", "2.0.46.0");
		sLog.i(null, "Is sandbox mode:", PurchasingService.IS_SANDBOX_MODE);
		
		nativeConstruct();

    	for(ProductDataResponse.RequestStatus c : ProductDataResponse.RequestStatus.class.getEnumConstants()) {
    		sLog.d("ProductDataResponse.RequestStatus: ", c, "=", c.ordinal());
    	}
    	for(PurchaseUpdatesResponse.RequestStatus c : PurchaseUpdatesResponse.RequestStatus.class.getEnumConstants()) {
    		sLog.d("PurchaseUpdatesResponse.RequestStatus: ", c, "=", c.ordinal());
    	}
    	for(PurchaseResponse.RequestStatus c : PurchaseResponse.RequestStatus.class.getEnumConstants()) {
    		sLog.d("PurchaseResponse.RequestStatus: ", c, "=", c.ordinal());
    	}		

		// Requests are posted here, so PurchasingService calls run on the main thread whatever
		// thread the caller uses.
		mHandler = new Handler(activity.getMainLooper());
	}

	@Override
	public void onUpdate(MainActivity activity) {
		
	}

	@Override
	public void onDestroy() {
		// Ends the native peer created by nativeConstruct in onCreate; the listener registration
		// is left as it is.
		nativeDestruct();
	}
	

	/**
	 *  Called when item data has been received from Amazon.
	 */
    @Override
    public void onProductDataResponse(ProductDataResponse productDataResponse) {
        String[] ids = null;
        String[] products = null;
        try {
	    	final ProductDataResponse.RequestStatus status = productDataResponse.getRequestStatus();
	        sLog.i("Product data status: " + status.toString());

	        switch (status) {
	        case SUCCESSFUL:
	            final Map<String, Product> productData = productDataResponse.getProductData();
	            if (productData != null) {
	                ids = new String[productData.size()];
	                products = new String[productData.size()];
	            	int i = 0;
		            for (Map.Entry<String, Product> entry : productData.entrySet()) {
		            	try {
			            	ids[i] = entry.getKey();
			            	products[i] = entry.getValue().toJSON().toString();
		            	} catch(JSONException e) {
		            		sLog.e("JSON error on product " + ids[i], e);
		            	}
		            	++i;
			        }
	            } else {
	            	sLog.e("No product data received.");
	            }
	            
	            final Collection<String> unavailableIds = productDataResponse.getUnavailableSkus();
	            for (String id : unavailableIds) {
	            	sLog.w("Unavailable id in store: " + id);
	            }
	            break;
	        case FAILED:
	        case NOT_SUPPORTED:
	        	break;
	        }
            natOnProductData(status.ordinal(), ids, products);
        } catch (Exception e) {
        	sLog.e(e, "onProductDataResponse got exception");
        	natOnProductData(ProductDataResponse.RequestStatus.FAILED.ordinal(), ids, products);
        }
    }

	/**
	 * Called when a purchase completed.
	 */
    @Override
    public void onPurchaseResponse(PurchaseResponse purchaseResponse) {
        String userId = null;
        final boolean isAmazonSandbox = PurchasingService.IS_SANDBOX_MODE; 
        try {
            String receiptJsonString = _toJson(purchaseResponse.getReceipt());
            userId = _getUserId(purchaseResponse.getUserData());
            sLog.d(null, "Purchase response status=", purchaseResponse.getRequestStatus());
            natOnPurchase(purchaseResponse.getRequestStatus().ordinal(), userId, receiptJsonString, isAmazonSandbox);
        } catch (JSONException e) {
            sLog.e(e, "Failed to convert receipt to JSON.");
            natOnPurchase(PurchaseResponse.RequestStatus.FAILED.ordinal(), userId, null, isAmazonSandbox);
        } catch (Exception e) {
            sLog.e(e, "Failed to handle purchase response.");
            natOnPurchase(PurchaseResponse.RequestStatus.FAILED.ordinal(), userId, null, isAmazonSandbox);
        }
    }

    /**
     * Returns null for a null receipt or when the SDK gives no JSON. Otherwise it adds
     * "purchaseDateMillis" in epoch milliseconds, using 0 when the receipt has no purchase date.
     * Example: a date of 1000 ms gives "purchaseDateMillis":1000.
     */
    private static String _toJson(Receipt receipt) throws JSONException {
    	String receiptJsonString = null;
    	if (null != receipt) {
    		long purchasedAt = 0;
    		if (null != receipt.getPurchaseDate()) {
    			purchasedAt = receipt.getPurchaseDate().getTime();
        	} else {
        		sLog.e("Receipt without valid purchase date.");
        	}
			                
	        JSONObject jsonObject = receipt.toJSON();
	        if (null == jsonObject) {
	        	sLog.e("Receipt conversion to JSON failed.");
	        } else {
	        	jsonObject = jsonObject.put("purchaseDateMillis", purchasedAt);
	        	if (null == jsonObject) {
	        		sLog.e("Add timestamp to receipt resulted in null object.");
	        	} else {
		            receiptJsonString = jsonObject.toString();
	        	}
	        }
    	}
	    return receiptJsonString;
    }

	/**
	 * Called with a page of purchase receipts; cancelled ones are skipped and
	 * hasMore() tells whether further pages follow.
	 */	
    @Override
    public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse purchaseUpdatesResponse) {
        String userId = null;
    	String[] receipts = null;
    	try {
        	List<Receipt> receiptList = purchaseUpdatesResponse.getReceipts();
            if (null != receiptList) {
            	ArrayList<String> tempReceipts = new ArrayList<String>(receiptList.size());
                for (Receipt r : receiptList) {
                	try {
                		Date cancelDate = r.getCancelDate();
                		// A receipt with a cancel date is dropped; one whose JSON fails is only
                		// logged and skipped. A receipt for which _toJson returns null is still
                		// added, as a null entry.
                		if(null == cancelDate) {
	                        String receiptJsonString = _toJson(r);
		                	sLog.d("Receipt item SKU=", r.getSku(), " purchase=", r.getReceiptId(), " purchased=",
		                			r.getPurchaseDate().getTime(), " has JSON: ", receiptJsonString);
		                	tempReceipts.add(receiptJsonString);
                		} else {
		                	sLog.w(null, "Skipping cancelled purchase ", r.getReceiptId(), " at ", cancelDate);
                		}
                	} catch (JSONException e) {
	                	sLog.e(e, "Failed to create JSON from receipt.", r.getReceiptId());
                	}
                }
            	receipts = tempReceipts.toArray(new String[tempReceipts.size()]);
            }

            userId = _getUserId(purchaseUpdatesResponse.getUserData());
        	natOnPurchaseUpdates(purchaseUpdatesResponse.getRequestStatus().ordinal(), userId, receipts, purchaseUpdatesResponse.hasMore(), PurchasingService.IS_SANDBOX_MODE);
            
    	} catch (Exception e) {
        	sLog.e(e, "onPurchaseUpdatesResponse got exception.");
        	natOnPurchaseUpdates(PurchaseUpdatesResponse.RequestStatus.FAILED.ordinal(), userId, receipts, false, PurchasingService.IS_SANDBOX_MODE);
    	}
    }

	/**
	 *  Called when the userId data for the Amazon Appstore Sandbox
	 *  and Live environment is available.
	 */	
    @Override
    public void onUserDataResponse(UserDataResponse userDataResponse) {

        final UserDataResponse.RequestStatus status = userDataResponse.getRequestStatus();

        switch (status) {
        case SUCCESSFUL:
        	final UserData user = userDataResponse.getUserData();
        	natSetUserId(user.getUserId());
            break;

        case FAILED:
        case NOT_SUPPORTED:
        	sLog.e(null, "Invalid user: ", status);
            break;
        }

    }
	
    /**
     * Null or empty input posts nothing and returns false. Duplicate IDs collapse into the set. A
     * true result only means the request was queued; product data arrives later in
     * onProductDataResponse.
     */
    public boolean requestItemInformationList(final String[] ids) {
        boolean ret = false;
    	if ((null != ids) && (0 != ids.length)) {
            final Set<String> skus = new HashSet<String>(Arrays.asList(ids));
            ret = mHandler.post(new Runnable() {
				@Override
				public void run() {
					PurchasingService.getProductData(skus);
				}
			});
    	}
    	return ret;
    }

    /**
     * Results arrive in onPurchaseUpdatesResponse, possibly as several pages; isRestore is passed
     * unchanged to getPurchaseUpdates.
     */
    public boolean requestPurchasedItemInformationList(final boolean isRestore) {
        return mHandler.post(new Runnable() {
			@Override
			public void run() {
				PurchasingService.getPurchaseUpdates(isRestore);
			}
		});
    }

    /**
     * Returns whether the purchase was queued; its outcome comes later through onPurchaseResponse.
     */
    public boolean requestPurchaseItem(final String id) {
        return mHandler.post(new Runnable() {
			@Override
			public void run() {
				  PurchasingService.purchase(id);
			}
		});
    }

	/**
	 * fulfill true reports FULFILLED and false reports UNAVAILABLE; whether the post was queued is
	 * not returned.
	 */
	public void requestFulfillment(final String receiptId, boolean fulfill) {
    	final FulfillmentResult result = fulfill ? FulfillmentResult.FULFILLED : FulfillmentResult.UNAVAILABLE;
    	mHandler.post(new Runnable() {
			
			@Override
			public void run() {
		    	PurchasingService.notifyFulfillment(receiptId, result);				
			}
		});
	}

    static private String _getUserId(UserData user) {
    	String userId = null;
        if (null != user) {
        	userId = user.getUserId();
        }
        return userId;
    }

	@Override
	public boolean isManagedBy(String source) {
        if ("com.amazon.venezia".equals(source) || !"com.android.vending".equals(source)) {
        	return true;
        }
		return false;
	}

	@Override
	public String getDetailsUri(String packageName) {
        return "amzn://apps/android?p=" + packageName;
	}

	@Override
	public native int getType();
	
    /**
     * nativeConstruct in onCreate and nativeDestruct in onDestroy bracket the native peer that the
     * nat* callbacks report to.
     */
    private final native void nativeConstruct();
    private final native void nativeDestruct();    
    private native void natOnProductData(int status, String[] ids, String[] products);
    private native void natOnPurchase(int status, String userId, String receipt, boolean isSandbox);
    private native void natOnPurchaseUpdates(int status, String userId, String[] receipts, boolean hasMore, boolean isSandbox);
    private native void natSetUserId(String userId);
}
