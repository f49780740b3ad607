/*
 * Logs each state change of the default Bluetooth adapter. The constructor registers a receiver
 * for ACTION_STATE_CHANGED on the application, and Destroy() unregisters it. Call Destroy() once
 * per instance, because Android throws when a receiver that is not registered is unregistered.
 */
package cz.talriria.bor3.network;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cz.talriria.android.aponialib.Log;
import cz.talriria.bor3.BorApplication;

/**
 * The app's link to the Bluetooth adapter: listens to the default adapter's state until Destroy().
 */
public class BluetoothCom {
	private static Log sLog = new Log(BluetoothCom.class.getSimpleName());

	private final BorApplication mApp;

	private final BroadcastReceiver mStateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// When EXTRA_STATE is absent, BluetoothAdapter.ERROR is logged in its place.
			sLog.i("Bluetooth adapter state: ",
					intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR));
		}
	};

	public BluetoothCom(BorApplication app) {
		mApp = app;
		mApp.registerReceiver(mStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
	}

	public void Destroy() {
		mApp.unregisterReceiver(mStateReceiver);
	}
}
