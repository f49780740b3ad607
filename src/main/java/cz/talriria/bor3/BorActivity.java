/*
 * Launcher activity: once MainActivity has handed it to the application, it shows Config's main
 * layout.
 */
package cz.talriria.bor3;

import android.os.Bundle;

import cz.talriria.android.aponialib.MainActivity;
import cz.talriria.bor3.util.Config;

/**
 * The launcher activity: shows the main screen.
 */
public class BorActivity extends MainActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Config.r_layout.main);
	}
}
