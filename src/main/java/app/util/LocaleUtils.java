/*
 * Maps a stored language index to a display name and a Locale. It stores the user's choice in
 * APPUser and pushes the locale into a context's resources. The two arrays are parallel: index 0
 * is English and index 1 is Spanish.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

import muu.downloader.pinterest.model.APPUser;

/**
 * The app's languages; the index into languageNames is what APPUser stores.
 */
public class LocaleUtils {
    public static final String[] languageNames = {"English", "Español"};
    public static final Locale[] locales = {Locale.ENGLISH, new Locale("es")};

    public static String getCurrentName(Context context) {
        // An index beyond the arrays throws. The context argument is not used.
        return languageNames[APPUser.getIntance().getLanguage()];
    }

    /**
     * Stores the chosen language and shows it in this activity's resources.
     */
    public static void applyLocale(Activity activity, int index) {
        APPUser.getIntance().setLanguage(index);
        updateResources(activity, index);
    }

    public static void updateResources(Context context, int index) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locales[index]);
        // Changes the resources' configuration in place. BaseActivity calls this before setting up
        // each screen, so screens created afterwards load the chosen language, while text already
        // shown stays as it was.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
