/*
 * Keeps the app's editable branding and user-facing text in a private SharedPreferences file, so
 * values set at run time outlive a restart. Each setting is a key with a built-in default; its
 * getter returns the stored value or that default, and its setter saves a new value. No setup step
 * is needed beyond the constructor. DownloadService builds one in onStartCommand and reads the
 * download title and result messages from it.
 */
package com.lorvalio.batch26;

import android.content.Context;
import android.content.SharedPreferences;

public class AppConfig {

    /**
     * The preferences file's name. Renaming it, or any key below, leaves values saved under the
     * old name behind, and the getters fall back to their defaults.
     */
    private static final String PREF_NAME = "AppConfig";
    /**
     * Set once in the constructor and shared by every getter and setter. Because a same-named file
     * yields the same in-process object, a value set through one AppConfig is seen by the others.
     */
    private SharedPreferences prefs;

    /**
     * Each key must be distinct. Two settings with the same key would read and overwrite one
     * stored value.
     */
    private static final String KEY_APP_NAME = "app_name";
    private static final String KEY_APP_URL = "app_url";
    private static final String KEY_SLOGAN = "app_slogan";
    private static final String KEY_LOGO_PATH = "logo_path";

    private static final String KEY_SPLASH_TITLE_1 = "splash_title_1";
    private static final String KEY_SPLASH_TITLE_2 = "splash_title_2";
    private static final String KEY_SPLASH_TITLE_3 = "splash_title_3";

    private static final String KEY_NO_INTERNET_TITLE = "no_internet_title";
    private static final String KEY_NO_INTERNET_DESC = "no_internet_desc";
    private static final String KEY_RETRY_TEXT = "retry_text";

    private static final String KEY_SSL_TITLE = "ssl_title";
    private static final String KEY_SSL_MSG = "ssl_msg";
    private static final String KEY_SSL_YES = "ssl_yes";
    private static final String KEY_SSL_NO = "ssl_no";

    /**
     * DownloadService reads the title for each enqueued request and the success or failed text for
     * its completion toasts.
     */
    private static final String KEY_DL_START = "dl_start";
    private static final String KEY_DL_SUCCESS = "dl_success";
    private static final String KEY_DL_FAILED = "dl_failed";
    private static final String KEY_DL_TITLE = "dl_title";

    private static final String KEY_PICKER_TITLE = "picker_title";
    private static final String KEY_PICKER_CAMERA = "picker_camera";
    private static final String KEY_PICKER_GALLERY = "picker_gallery";

    // Defaults
    private static final String DEFAULT_APP_NAME = "Sample Works Ltd.";
    /**
     * Default site address, returned until setAppUrl stores another.
     */
    private static final String DEFAULT_APP_URL = "https://sampleworks.example/";
    private static final String DEFAULT_SLOGAN = "Premium Solution for You";

    /**
     * Defaults for the three splash titles, one per numbered key.
     */
    private static final String DEFAULT_TITLE_1 = "Loading Assets...";
    private static final String DEFAULT_TITLE_2 = "Connecting to Server...";
    private static final String DEFAULT_TITLE_3 = "Ready to Go!";

    /**
     * The defaults from here on are written as Unicode escapes. They are returned exactly as
     * written when nothing has been stored under their key.
     */
    private static final String DEFAULT_NO_INTERNET = "\u0987\u09a8\u09cd\u099f\u09be\u09b0\u09a8\u09c7\u099f \u0995\u09be\u09a8\u09c7\u0995\u09b6\u09a8 \u09a8\u09c7\u0987";
    private static final String DEFAULT_NO_INTERNET_DESC = "\u0986\u09aa\u09a8\u09be\u09b0 \u0987\u09a8\u09cd\u099f\u09be\u09b0\u09a8\u09c7\u099f \u0995\u09be\u09a8\u09c7\u0995\u09b6\u09a8 \u099a\u09c7\u0995 \u0995\u09b0\u09c1\u09a8";
    private static final String DEFAULT_RETRY = "\u0986\u09ac\u09be\u09b0 \u099a\u09c7\u09b7\u09cd\u099f\u09be \u0995\u09b0\u09c1\u09a8";

    private static final String DEFAULT_SSL_TITLE = "SSL Error";
    private static final String DEFAULT_SSL_MSG = "\u098f\u0987 \u0993\u09af\u09bc\u09c7\u09ac\u09b8\u09be\u0987\u099f\u09c7\u09b0 SSL \u09b8\u09be\u09b0\u09cd\u099f\u09bf\u09ab\u09bf\u0995\u09c7\u099f \u09a8\u09bf\u09af\u09bc\u09c7 \u09b8\u09ae\u09b8\u09cd\u09af\u09be \u0986\u099b\u09c7\u0964 \u09a4\u09ac\u09c1\u0993 \u09b2\u09cb\u09a1 \u0995\u09b0\u09ac\u09c7\u09a8?";
    private static final String DEFAULT_SSL_YES = "\u09b9\u09cd\u09af\u09be\u0981";
    private static final String DEFAULT_SSL_NO = "\u09a8\u09be";

    private static final String DEFAULT_DL_START = "\u09a1\u09be\u0989\u09a8\u09b2\u09cb\u09a1 \u09b6\u09c1\u09b0\u09c1 \u09b9\u09af\u09bc\u09c7\u099b\u09c7";
    private static final String DEFAULT_DL_SUCCESS = "\u09a1\u09be\u0989\u09a8\u09b2\u09cb\u09a1 \u09b8\u09ae\u09cd\u09aa\u09c2\u09b0\u09cd\u09a3 \u09b9\u09af\u09bc\u09c7\u099b\u09c7";
    private static final String DEFAULT_DL_FAILED = "\u09a1\u09be\u0989\u09a8\u09b2\u09cb\u09a1 \u09ac\u09cd\u09af\u09b0\u09cd\u09a5 \u09b9\u09af\u09bc\u09c7\u099b\u09c7";
    private static final String DEFAULT_DL_TITLE = "\u09ab\u09be\u0987\u09b2 \u09a1\u09be\u0989\u09a8\u09b2\u09cb\u09a1";

    private static final String DEFAULT_PICKER_TITLE = "\u099b\u09ac\u09bf \u09a8\u09bf\u09b0\u09cd\u09ac\u09be\u099a\u09a8 \u0995\u09b0\u09c1\u09a8";
    private static final String DEFAULT_PICKER_CAMERA = "\u0995\u09cd\u09af\u09be\u09ae\u09c7\u09b0\u09be";
    private static final String DEFAULT_PICKER_GALLERY = "\u0997\u09cd\u09af\u09be\u09b2\u09be\u09b0\u09bf";


    /**
     * MODE_PRIVATE keeps the file readable only by this app. The context is used only here and is
     * not stored.
     */
    public AppConfig(Context context) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Each getter returns the default only when the key is absent. A stored empty string comes
     * back as an empty string, and a non-string value under the key makes getString throw
     * ClassCastException. Each setter uses apply, which updates the in-memory map at once and
     * writes to disk later, reporting no failure. Setting null removes the key, so the matching
     * getter returns its default again.
     */
    public String getAppName() { return prefs.getString(KEY_APP_NAME, DEFAULT_APP_NAME); }
    public void setAppName(String value) { prefs.edit().putString(KEY_APP_NAME, value).apply(); }

    public String getAppUrl() { return prefs.getString(KEY_APP_URL, DEFAULT_APP_URL); }
    public void setAppUrl(String value) { prefs.edit().putString(KEY_APP_URL, value).apply(); }

    public String getSlogan() { return prefs.getString(KEY_SLOGAN, DEFAULT_SLOGAN); }
    public void setSlogan(String value) { prefs.edit().putString(KEY_SLOGAN, value).apply(); }

    /**
     * Unlike the other settings this one has no default, so callers get null until a path is set
     * and must handle that.
     */
    public String getLogoPath() { return prefs.getString(KEY_LOGO_PATH, null); }
    public void setLogoPath(String value) { prefs.edit().putString(KEY_LOGO_PATH, value).apply(); }

    /**
     * Splash titles 1 to 3 are separate keys, so setting one leaves the other two at their stored
     * or default values.
     */
    public String getSplashTitle1() { return prefs.getString(KEY_SPLASH_TITLE_1, DEFAULT_TITLE_1); }
    public void setSplashTitle1(String value) { prefs.edit().putString(KEY_SPLASH_TITLE_1, value).apply(); }

    public String getSplashTitle2() { return prefs.getString(KEY_SPLASH_TITLE_2, DEFAULT_TITLE_2); }
    public void setSplashTitle2(String value) { prefs.edit().putString(KEY_SPLASH_TITLE_2, value).apply(); }

    public String getSplashTitle3() { return prefs.getString(KEY_SPLASH_TITLE_3, DEFAULT_TITLE_3); }
    public void setSplashTitle3(String value) { prefs.edit().putString(KEY_SPLASH_TITLE_3, value).apply(); }

    public String getNoInternetTitle() { return prefs.getString(KEY_NO_INTERNET_TITLE, DEFAULT_NO_INTERNET); }
    public void setNoInternetTitle(String value) { prefs.edit().putString(KEY_NO_INTERNET_TITLE, value).apply(); }

    public String getNoInternetDesc() { return prefs.getString(KEY_NO_INTERNET_DESC, DEFAULT_NO_INTERNET_DESC); }
    public void setNoInternetDesc(String value) { prefs.edit().putString(KEY_NO_INTERNET_DESC, value).apply(); }

    public String getRetryText() { return prefs.getString(KEY_RETRY_TEXT, DEFAULT_RETRY); }
    public void setRetryText(String value) { prefs.edit().putString(KEY_RETRY_TEXT, value).apply(); }

    /**
     * The SSL title default is plain text, while the message and both answers below are escaped
     * strings.
     */
    public String getSslTitle() { return prefs.getString(KEY_SSL_TITLE, DEFAULT_SSL_TITLE); }
    public void setSslTitle(String value) { prefs.edit().putString(KEY_SSL_TITLE, value).apply(); }

    public String getSslMsg() { return prefs.getString(KEY_SSL_MSG, DEFAULT_SSL_MSG); }
    public void setSslMsg(String value) { prefs.edit().putString(KEY_SSL_MSG, value).apply(); }

    public String getSslYes() { return prefs.getString(KEY_SSL_YES, DEFAULT_SSL_YES); }
    public void setSslYes(String value) { prefs.edit().putString(KEY_SSL_YES, value).apply(); }

    public String getSslNo() { return prefs.getString(KEY_SSL_NO, DEFAULT_SSL_NO); }
    public void setSslNo(String value) { prefs.edit().putString(KEY_SSL_NO, value).apply(); }

    /**
     * Download texts are read again whenever a new AppConfig is built. DownloadService makes one
     * per start command, so a change is picked up by the next download started.
     */
    public String getDlStart() { return prefs.getString(KEY_DL_START, DEFAULT_DL_START); }
    public void setDlStart(String value) { prefs.edit().putString(KEY_DL_START, value).apply(); }

    public String getDlSuccess() { return prefs.getString(KEY_DL_SUCCESS, DEFAULT_DL_SUCCESS); }
    public void setDlSuccess(String value) { prefs.edit().putString(KEY_DL_SUCCESS, value).apply(); }

    public String getDlFailed() { return prefs.getString(KEY_DL_FAILED, DEFAULT_DL_FAILED); }
    public void setDlFailed(String value) { prefs.edit().putString(KEY_DL_FAILED, value).apply(); }

    public String getDlTitle() { return prefs.getString(KEY_DL_TITLE, DEFAULT_DL_TITLE); }
    public void setDlTitle(String value) { prefs.edit().putString(KEY_DL_TITLE, value).apply(); }

    /**
     * Picker texts follow the same pattern: the title plus two choice labels, each kept under its
     * own key.
     */
    public String getPickerTitle() { return prefs.getString(KEY_PICKER_TITLE, DEFAULT_PICKER_TITLE); }
    public void setPickerTitle(String value) { prefs.edit().putString(KEY_PICKER_TITLE, value).apply(); }

    public String getPickerCamera() { return prefs.getString(KEY_PICKER_CAMERA, DEFAULT_PICKER_CAMERA); }
    public void setPickerCamera(String value) { prefs.edit().putString(KEY_PICKER_CAMERA, value).apply(); }

    public String getPickerGallery() { return prefs.getString(KEY_PICKER_GALLERY, DEFAULT_PICKER_GALLERY); }
    public void setPickerGallery(String value) { prefs.edit().putString(KEY_PICKER_GALLERY, value).apply(); }
}
