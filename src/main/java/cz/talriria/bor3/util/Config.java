/*
 * Gives this app its build settings: its own constants, values written into fields inherited from
 * the library Config by a static block, and shared instances of its resource classes.
 */
package cz.talriria.bor3.util;

import cz.talriria.bor3.czsk.R;

public class Config extends cz.talriria.android.aponialib.util.Config {
    public static final String APP_TRACKING_APPSFLYER_DEVKEY      = "";
    public static final boolean GOOGLE_PLAY_LICENSING             = false;
    public static final String GOOGLE_PLAY_PUBLIC_KEY             = "";
    public static final boolean POLARIS_ENABLED                   = true;

    static {
        // GENERAL
        PACKAGE_NAME       = "cz.talriria.bor3";
        // The static block runs once, when this subclass is first initialized; reading these
        // inherited fields only through the library class does not trigger it.
        ACTIVITY_NAME      = "BorActivity";
        APP_NAME           = "Talriria GPS Navigation";
        DEFAULT_DIR        = "Talriria GPS Navigation";
        // ACCOUNTING
        APP_TRACKING_GOOGLE_ANALYTICS      =  1;
        APP_TRACKING_GA_PROPERTY_ID        = "UA-00000000-0";
        // SCANNING
        SCANNING_CODES                     = false;
    }

    /**
     * One shared instance each of the app's R class and its string, layout, id, drawable and color
     * classes.
     */
    public static final R r = new R();
    public static final R.string r_string = new R.string();
    public static final R.layout r_layout = new R.layout();
    public static final R.id r_id = new R.id();
    public static final R.drawable r_drawable = new R.drawable();
    public static final R.color r_color = new R.color();

}
