package com.velmerex.sfnemm.multilingual;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

/**
 * Wraps a context so that its resources use the chosen language.
 */
public class LanguageUtil {

    /**
     * "ch" gives simplified Chinese, "en" English, "vi" Vietnamese; any other code leaves the
     * context as it is.
     */
    public static Context attachBaseContext(Context context, String language) {
        Locale locale;
        if (LanguageType.CHINESE.getLanguage().equals(language)) {
            locale = Locale.SIMPLIFIED_CHINESE;
        } else if (LanguageType.ENGLISH.getLanguage().equals(language)) {
            locale = Locale.ENGLISH;
        } else if (LanguageType.VIETNAMESE.getLanguage().equals(language)) {
            locale = new Locale("vi");
        } else {
            return context;
        }
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.createConfigurationContext(configuration);
        }
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }
}
