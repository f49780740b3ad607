package cz.talriria.android.aponialib;

import android.app.Activity;
import android.os.Bundle;

/**
 * The activity base: hands itself to the application while it lives.
 */
public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This runs after super.onCreate. The rate dialog is shown on the activity that was set
		// last.
		MainApplication.getInstance().setActivity(this);
	}

	@Override
	protected void onDestroy() {
		MainApplication.getInstance().setActivity(null);
		super.onDestroy();
	}
}
