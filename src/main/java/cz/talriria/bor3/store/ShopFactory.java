package cz.talriria.bor3.store;

import cz.talriria.android.aponialib.MainActivity;

public class ShopFactory {
	/**
	 * Makes the store that installed this package, or null when none of ours did.
	 */
	public static IStoreRequest createShop(MainActivity activity) {
		String source = activity.getPackageManager().getInstallerPackageName(activity.getPackageName());
		// Amazon is the only store tried; onCreate runs only when it installed this package.
		IStoreRequest store = new Amazon();
		if (!store.isManagedBy(source)) {
			return null;
		}
		store.onCreate(activity);
		return store;
	}
}
