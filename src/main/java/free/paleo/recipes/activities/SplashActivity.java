/*
 * Shows a splash layout and re-enables push messaging when the stored setting allows it. It then
 * either opens a URL passed in the launching intent, or runs a background wait before starting
 * MainActivity. The task holds the activity only weakly, so a splash that is already gone is
 * skipped instead of being used to start the next screen.
 */
package free.paleo.recipes.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import free.paleo.recipes.R;
import free.paleo.recipes.promo.PromoUtils;

import java.lang.ref.WeakReference;

public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_splash);

        initPushNotifications();
        // With an openUrl extra, the splash hands the link to an ACTION_VIEW app and closes at
        // once. No delay task runs and MainActivity is not started.
        if(getIntent().hasExtra("openUrl")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getIntent().getStringExtra("openUrl"))));
            finish();
        } else
            new SplashTask(this).execute();
    }

    private void initPushNotifications() {
        if(PromoUtils.isPushEnabled(this))
            PromoUtils.enablePushMessaging();
    }

    public static class SplashTask extends AsyncTask<Void, Void, Void> {

        /**
         * Weak, so the sleeping task does not keep a destroyed activity alive for the four
         * seconds.
         */
        private WeakReference<Activity> activityRef;

        SplashTask(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Keeps the splash screen visible before the main screen opens
            try {
                Thread.sleep(4000);
            } catch (InterruptedException e) {
                // An interrupt only cuts the wait short, and onPostExecute still opens the main
                // screen.
                Log.e(SplashTask.class.getName(), e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            proceedToMain();
        }

        private void proceedToMain() {
            final Activity activity = activityRef.get();
            // Null means the activity was already collected, so nothing is started.
            if (activity != null) {
                MainActivity.start(activity);
                activity.finish();
            }
        }

    }
}
