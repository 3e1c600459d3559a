package free.paleo.recipes;

import android.app.Application;

import free.paleo.recipes.promo.LocaleManager;

import java.util.Locale;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Applies the device default locale once at process start, before any activity is created.
        LocaleManager.setLocale(this, Locale.getDefault());
    }
}
