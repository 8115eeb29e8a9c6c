/*
 * Stores app settings in one private SharedPreferences file through a lazily built singleton, and
 * resolves the language code the app uses. getString fills an unset or empty value with a
 * locale-based default and saves it before reading it back. getCurrLanguage maps that code to a
 * LanguageBean with a localized display name. The first getInstance call sets the static
 * preferences handle and editor and fixes the kept context.
 */
package com.velmerex.sfnemm.multilingual;

import android.content.Context;
import android.content.SharedPreferences;

import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.model.LanguageBean;
import com.velmerex.sfnemm.until.App;

import java.util.Locale;

public class SpUtil {
    public final static String LANGUAGE = "language";
    private static final String SP_NAME = "poemTripSpref";
    private static SpUtil spUtil;
    private static SharedPreferences hmSpref;
    private static SharedPreferences.Editor editor;
    private Context mContext;

    private LanguageBean currLanguage = null;

    private SpUtil(Context context) {
        mContext = context;
        hmSpref = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        editor = hmSpref.edit();
    }

    /**
     * Double-checked lock: the outer test avoids locking once the instance is built, and the inner
     * one stops a thread that waited on the lock from building a second instance. Later context
     * arguments are ignored.
     */
    public static SpUtil getInstance(Context context) {
        if (spUtil == null) {
            synchronized (SpUtil.class) {
                if (spUtil == null) {
                    spUtil = new SpUtil(context);
                }
            }
        }
        return spUtil;
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        // commit writes synchronously, so a read right after it sees the new value.
        editor.commit();
    }

    public String getString(String key) {
        // An unset key also returns the empty default, so missing and empty values both get a
        // locale-based default that is written first.
        if (hmSpref.getString(key, "").equals("")) {
            Locale curLocale = App.getRes().getConfiguration().locale;
            if (curLocale.equals(Locale.SIMPLIFIED_CHINESE)) {
                putString(key, LanguageType.CHINESE.getLanguage());
            } else if (curLocale.getLanguage().equals(Locale.ENGLISH.getLanguage())) {
                if (App.languageMap != null && App.languageMap.containsKey(LanguageType.ENGLISH.getLanguage())) {
                    putString(key, LanguageType.ENGLISH.getLanguage());
                } else {
                    putString(key, LanguageType.CHINESE.getLanguage());
                }
            } else {
                if (App.languageMap != null && App.languageMap.containsKey(LanguageType.ENGLISH.getLanguage())) {
                    putString(key, LanguageType.VIETNAMESE.getLanguage());
                } else {
                    putString(key, LanguageType.CHINESE.getLanguage());
                }
            }
        }
        return hmSpref.getString(key, "");
    }

    /**
     * An unmatched code leaves the bean from an earlier call in place, or null if none was built.
     */
    public LanguageBean getCurrLanguage() {
        String language = SpUtil.getInstance(mContext).getString(SpUtil.LANGUAGE);
        if (language.equals(LanguageType.CHINESE.getLanguage())) {
            currLanguage = new LanguageBean(language, App.getResString(R.string.chinese));
        } else if (language.equals(LanguageType.ENGLISH.getLanguage())) {
            currLanguage = new LanguageBean(language, App.getResString(R.string.english));
        } else if (language.equals(LanguageType.VIETNAMESE.getLanguage())) {
            currLanguage = new LanguageBean(language, App.getResString(R.string.vietnamese));
        }
        return currLanguage;
    }
}
