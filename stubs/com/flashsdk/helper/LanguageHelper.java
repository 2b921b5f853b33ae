package com.flashsdk.helper;

import android.content.Context;
import android.content.res.Configuration;

import com.flashsdk.controller.AppController;
import com.flashsdk.util.StringUtils;

import java.util.Locale;

// Replacement for the com.flashsdk library, which no registry serves: written from this project's calls.
public class LanguageHelper {

    /**
     * A context whose resources use language, or the stored choice when language is "", or the
     * system's language when nothing was chosen.
     */
    public static Context updateResources(Context context, String language) {
        if (StringUtils.isStringNull(language)) {
            language = AppController.getAppLanguage(context);
        }
        if (StringUtils.isStringNull(language)) {
            return context;
        }
        Locale locale = Locale.forLanguageTag(language);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
