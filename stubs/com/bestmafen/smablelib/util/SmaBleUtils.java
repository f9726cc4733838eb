// Stand-in for the watch SDK (com.bestmafen.smablelib), written from the app's calls only.
package com.bestmafen.smablelib.util;

import java.util.Locale;
import java.util.TimeZone;

public class SmaBleUtils {
    /**
     * Languages by the number sent to the watch (write(2, 52, code, 1)). The watch's own numbering
     * is not known here: the stand-in numbers them by their place in this list, English when the
     * phone's language is not in it.
     */
    private static final String[] LANGUAGES = {"zh", "en", "de", "fr", "es", "it", "pt", "ru", "ja", "ko"};

    public static TimeZone getDefaultTimeZone() {
        return TimeZone.getDefault();
    }

    public static int getLanguageCode() {
        String language = Locale.getDefault().getLanguage();
        for (int i = 0; i < LANGUAGES.length; i++) {
            if (LANGUAGES[i].equals(language)) return i;
        }
        return 1;
    }
}
