package com.velmerex.sfnemm.multilingual;

/**
 * The app's languages; the code is what the "language" preference and App.languageMap hold.
 */
public enum LanguageType {
    CHINESE("ch"),
    ENGLISH("en"),
    VIETNAMESE("vi");

    private final String language;

    LanguageType(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }
}
