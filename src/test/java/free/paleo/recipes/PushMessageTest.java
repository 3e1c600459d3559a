/*
 * Checks how MessagingService turns a push message into a notification. The receive helper hands a
 * message with a title and body to the service and reads back the notification that gets posted.
 * Two tests then check where tapping that notification leads, depending on whether the data holds
 * "openUrl". A third test sends a data-only message and expects nothing to be posted.
 */
package free.paleo.recipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;

import com.google.firebase.messaging.RemoteMessage;

import free.paleo.recipes.activities.SplashActivity;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    // Hands the message to the service as the host does, and reads back the one notification
    private Notification receive(Map<String, String> data) {
        // setupService runs the service's create lifecycle before the message is delivered, as a
        // host would.
        Robolectric.setupService(MessagingService.class).onMessageReceived(new RemoteMessage(data, "New recipe", "Try the salmon"));
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Robolectric starts each test with an empty notification manager, so index 0 is the one
        // this message posted.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New recipe", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Try the salmon", notification.extras.getString(Notification.EXTRA_TEXT));
        return notification;
    }

    @Test
    public void aMessageWithAnOpenUrlPostsANotificationThatOpensIt() {
        Notification notification = receive(Collections.singletonMap("openUrl", "https://example.com/salmon"));
        // getSavedIntent reads the Intent wrapped inside the PendingIntent without sending it.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://example.com/salmon"), intent.getData());
    }

    @Test
    public void aMessageWithoutAnOpenUrlPostsANotificationThatOpensTheApp() {
        // With no "openUrl" key, the tap should fall back to the app's launch screen.
        Notification notification = receive(Collections.emptyMap());
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void aDataOnlyMessageIsTakenWithoutANotification() {
        // The one-argument constructor leaves getNotification() null, which is how a data-only
        // message looks to the service.
        Robolectric.setupService(MessagingService.class).onMessageReceived(new RemoteMessage(Collections.singletonMap("openUrl", "https://example.com/salmon")));
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }
}
