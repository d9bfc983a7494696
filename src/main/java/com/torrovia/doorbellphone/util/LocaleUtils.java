package com.torrovia.doorbellphone.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * The app's chosen language, kept as "default_language" in the "app" preferences, the key the camera
 * module reads: the locale's string ("en", "zh_CN"), "none" until one is chosen.
 */
public class LocaleUtils {

    public static final Locale chineseLocale = Locale.SIMPLIFIED_CHINESE;
    public static final Locale englishLocale = Locale.ENGLISH;

    public static Locale getCurrentLocale(Context context) {
        String[] language = AppUtils.ReadSharedPerference("app", "default_language").split("_");
        return new Locale(language[0], language.length > 1 ? language[1] : "");
    }

    public static boolean needUpdateLocale(Context context, Locale locale) {
        return !getCurrentLocale(context).equals(locale);
    }

    /** Stores the choice and applies it to the application's resources. */
    public static void updateLocale(Context context, Locale locale) {
        AppUtils.SharedPerferencesCreat("app", "default_language", locale.toString());
        Resources resources = context.getApplicationContext().getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
