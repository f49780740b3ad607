/*
 * Tests the Amazon store through PurchasingService, which posts its answers to the main looper, so
 * idle() delivers them. Requests return true or false right away. Answers reach the listener
 * methods, which log nat* messages under apomain; some tests call those methods directly with
 * responses that they build. A status of 0 is expected for SUCCESSFUL and 1 for FAILED, and the
 * sandbox flag is 1.
 */
package cz.talriria.bor3.store;

import static cz.talriria.bor3.AppTest.messages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;

import cz.talriria.bor3.BorActivity;
import cz.talriria.bor3.BorApplication;
import cz.talriria.bor3.util.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AmazonTest {
	private Amazon store;

	@Before
	public void startApp() {
		Robolectric.buildActivity(BorActivity.class).setup();
		// The activity setup made this store; AppTest expects it to be an Amazon store.
		store = (Amazon) BorApplication.getInstance().getStore();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean engineGot(String message) {
		return messages("apomain").contains(message);
	}

	@Test
	public void productInformationAsksEachIdOnce() {
		// Both a null list and an empty list are refused with false, before anything is asked.
		assertFalse(store.requestItemInformationList(null));
		assertFalse(store.requestItemInformationList(new String[0]));
		assertTrue(store.requestItemInformationList(new String[] { "maps", "maps", "voice" }));
		idle();
		// "maps" is passed twice, yet exactly one answer arrives and "maps" is logged unavailable
		// once, so duplicate ids are merged. PurchasingService reports every asked id as
		// unavailable, so the ids and products lists are empty.
		assertEquals(1, Collections.frequency(messages("apomain"), "natOnProductData status=0 ids=[] products=[]"));
		assertEquals(1, Collections.frequency(messages(Config.LOG_TAG), "Amazon: Unavailable id in store: maps"));
	}

	@Test
	public void productDataIsConvertedToJson() throws Exception {
		Map<String, Product> products = new LinkedHashMap<String, Product>();
		products.put("maps", new Product("maps", "Maps", "1.99"));
		products.put("voice", new Product("voice", "Voice", "0.99"));
		store.onProductDataResponse(new ProductDataResponse(ProductDataResponse.RequestStatus.SUCCESSFUL, products,
				Collections.<String>emptySet()));
		// The LinkedHashMap keeps insertion order, so ids and product JSON follow the order maps,
		// voice. Each product becomes, for example, {"sku":"maps","title":"Maps","price":"1.99"}.
		assertTrue(engineGot("natOnProductData status=0 ids=[maps, voice] products=["
				+ products.get("maps").toJSON() + ", " + products.get("voice").toJSON() + "]"));
	}

	@Test
	public void restoreSendsOnlyLiveReceipts() throws Exception {
		assertTrue(store.requestPurchasedItemInformationList(true));
		idle();
		// PurchasingService answers with no user, no receipts and no more pages, hence
		// userId=null, receipts=[] and hasMore=0.
		assertTrue(engineGot("natOnPurchaseUpdates status=0 userId=null receipts=[] hasMore=0 isSandbox=1"));
		Receipt cancelled = new Receipt("r1", "maps", new Date(1000), new Date(2000));
		Receipt live = new Receipt("r2", "voice", new Date(3000), null);
		store.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL,
				new UserData("u1"), Arrays.asList(cancelled, live), true));
		// r1 has a cancel date and is left out. r2 is sent as its JSON plus purchaseDateMillis
		// 3000, its purchase date in milliseconds; hasMore true becomes 1.
		assertTrue(engineGot("natOnPurchaseUpdates status=0 userId=u1 receipts=["
				+ live.toJSON().put("purchaseDateMillis", 3000L) + "] hasMore=1 isSandbox=1"));
	}

	@Test
	public void purchaseFailsUnpaidAndPassesReceiptOnSuccess() throws Exception {
		assertTrue(store.requestPurchaseItem("maps"));
		idle();
		// PurchasingService fails every purchase with no user and no receipt.
		assertTrue(engineGot("natOnPurchase status=1 userId=null receipt=null isSandbox=1"));
		Receipt receipt = new Receipt("r3", "maps", new Date(5000), null);
		store.onPurchaseResponse(new PurchaseResponse(PurchaseResponse.RequestStatus.SUCCESSFUL, new UserData("u1"),
				receipt));
		// On success, the receipt JSON also carries purchaseDateMillis 5000, taken from the
		// purchase date.
		assertTrue(engineGot("natOnPurchase status=0 userId=u1 receipt="
				+ receipt.toJSON().put("purchaseDateMillis", 5000L) + " isSandbox=1"));
	}

	@Test
	public void fulfilmentNotifiesFulfilledOrUnavailable() {
		store.requestFulfillment("r2", true);
		store.requestFulfillment("r3", false);
		idle();
		// true maps to FULFILLED and false to UNAVAILABLE; notifyFulfillment logs each of them
		// under the tag PurchasingService.
		assertEquals(Arrays.asList("notifyFulfillment r2 FULFILLED", "notifyFulfillment r3 UNAVAILABLE"),
				messages("PurchasingService"));
	}

	@Test
	public void userIdReachesEngineOnlyOnSuccess() {
		store.onUserDataResponse(new UserDataResponse(UserDataResponse.RequestStatus.FAILED, new UserData("u0")));
		assertTrue(messages(Config.LOG_TAG).contains("Amazon: Invalid user: FAILED"));
		store.onUserDataResponse(new UserDataResponse(UserDataResponse.RequestStatus.SUCCESSFUL, new UserData("u1")));
		// The failed response is logged as an invalid user, and its user id never reaches apomain.
		assertFalse(engineGot("natSetUserId u0"));
		assertTrue(engineGot("natSetUserId u1"));
	}

	@Test
	public void storeIdentity() {
		// The installer package decides the store: the Amazon appstore's package matches and the
		// Play Store's package does not.
		assertFalse(store.isManagedBy("com.android.vending"));
		assertTrue(store.isManagedBy("com.amazon.venezia"));
		assertEquals("amzn://apps/android?p=cz.talriria.bor3.czsk", store.getDetailsUri("cz.talriria.bor3.czsk"));
		assertEquals(1, store.getType());
		store.onDestroy();
		// onDestroy is expected to log nativeDestruct under apomain.
		assertTrue(engineGot("nativeDestruct"));
	}
}
