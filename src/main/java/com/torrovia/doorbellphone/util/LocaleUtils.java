package com.torrovia.doorbellphone.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * The app's chosen language, kept as "language" in the "app" preferences ("none" until one is chosen).
 */
public class LocaleUtils {

    public static final Locale chineseLocale = Locale.SIMPLIFIED_CHINESE;
    public static final Locale englishLocale = Locale.ENGLISH;

    public static Locale getCurrentLocale(Context context) {
        return new Locale(AppUtils.ReadSharedPerference("app", "language"));
    }

    public static boolean needUpdateLocale(Context context, Locale locale) {
        return !getCurrentLocale(context).equals(locale);
    }

    /** Stores the choice and applies it to the application's resources. */
    public static void updateLocale(Context context, Locale locale) {
        AppUtils.SharedPerferencesCreat("app", "language", locale.toString());
        Resources resources = context.getApplicationContext().getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
