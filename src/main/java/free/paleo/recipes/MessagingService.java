/*
 * Shows incoming push messages as system notifications. onMessageReceived takes an optional
 * "openUrl" value from the data payload and, only when the message has a notification block,
 * passes that block's title and body to showNotification. showNotification builds the notification
 * on the "Main" channel and sets what a tap does: open the URL, or start SplashActivity. It is
 * public and static, so any Context can call it, not just this service.
 */
package free.paleo.recipes;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import free.paleo.recipes.activities.SplashActivity;

public class MessagingService extends FirebaseMessagingService {
    public static void showNotification(Context context, String title, String message, String openUrl) {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "Main");
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(message);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setChannelId("Main");
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);

        // Notification channels exist only from Android O. On older versions NotificationCompat
        // ignores the channel id set above, so the channel is created here only on O and later.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManagerCompat.createNotificationChannel(new NotificationChannel("Main", "Main", NotificationManager.IMPORTANCE_HIGH));
        }

        // Open the given URL if present, otherwise launch the app
        Intent intent;
        // TextUtils.isEmpty treats null and "" the same, so a missing or blank URL falls back to
        // launching SplashActivity.
        if (!TextUtils.isEmpty(openUrl)) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(openUrl));
        } else {
            intent = new Intent(context, SplashActivity.class);
        }

        // Request code 0 is used every time. With FLAG_UPDATE_CURRENT, an existing PendingIntent
        // that matches this intent is kept and its extras are replaced with the new ones.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(pendingIntent);

        // The notification id is fixed, so each new message replaces the one already shown instead
        // of adding another.
        notificationManagerCompat.notify(976970, notificationBuilder.build());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("!!!", "Message received");
        String openUrl = null;
        // Only the "openUrl" key matters here. Without it openUrl stays null, and tapping the
        // notification opens the app.
        if (remoteMessage.getData().size() > 0 && remoteMessage.getData().containsKey("openUrl")) {
            Log.d("!!!", "Message data payload: " + remoteMessage.getData());

            openUrl = remoteMessage.getData().get("openUrl");
        }

        // A data-only message has no notification block, and so no title or body to show.
        if (remoteMessage.getNotification() != null) {
            showNotification(this, remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), openUrl);
        }
    }
}
