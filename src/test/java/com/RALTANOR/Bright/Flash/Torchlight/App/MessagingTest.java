/*
 * Robolectric tests for the messaging services. A data message given as intent extras must produce
 * exactly one notification with the title, the text and a big picture. The picture is fetched from
 * the image URL or falls back to the app icon, and the notification's content intent opens Splash.
 * A local HTTP server on a free port serves a generated PNG, so the fetch path runs without any
 * outside host. Token refreshes from both services must appear in the log.
 */
package com.RALTANOR.Bright.Flash.Torchlight.App;

import static com.RALTANOR.Bright.Flash.Torchlight.App.MainActivityTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.firebase.iid.FirebaseInstanceId;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class MessagingTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /** Delivers a data message as the message server does and waits for its notification. */
    private Notification deliver(String imageUrl) throws InterruptedException {
        Intent message = new Intent(app, MyFirebaseMessagingService.class)
                .putExtra("title", "Hello").putExtra("message", "Torch news").putExtra("image", imageUrl);
        // The message travels as service-start extras. The notification may be posted after
        // startCommand returns, which is why the loop below polls.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls up to 100 times at 50 ms, about five seconds, and stops as soon as any
        // notification exists. The size check then fails if none or more than one was posted.
        for (int i = 0; i < 100 && shadowOf(manager).getAllNotifications().isEmpty(); i++) {
            Thread.sleep(50);
        }
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Hello", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Torch news", notification.extras.getString(Notification.EXTRA_TEXT));
        return notification;
    }

    private static int pictureWidth(Notification notification) {
        // The picture's width shows which bitmap was used: the served image or the icon.
        return notification.extras.getParcelable(Notification.EXTRA_PICTURE, Bitmap.class).getWidth();
    }

    @Test
    public void messageWithImageBecomesNotificationThatOpensSplash() throws Exception {
        // A 7 by 5 image, so a width of 7 in the notification marks the served picture.
        BufferedImage image = new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        // Port 0 lets the system pick a free port, and the real port is read back from getAddress
        // when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/image.png", exchange -> {
            // The declared length is the exact PNG byte count, so the client reads the whole body.
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            Notification notification = deliver("http://127.0.0.1:" + server.getAddress().getPort() + "/image.png");
            assertEquals(7, pictureWidth(notification));
            // Sending the content intent starts its target. Idling the looper lets the start be
            // recorded before it is read.
            notification.contentIntent.send();
            shadowOf(app.getMainLooper()).idle();
            assertEquals(Splash.class.getName(),
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Stops the server without delay, even when an assertion failed.
            server.stop(0);
        }
    }

    @Test
    public void imageThatCannotBeFetchedFallsBackToAppIcon() throws Exception {
        // Nothing is expected to serve port 9 locally, so the fetch fails and the notification
        // must carry the decoded app icon instead.
        Notification notification = deliver("http://127.0.0.1:9/missing.png");
        Bitmap icon = android.graphics.BitmapFactory.decodeResource(app.getResources(), R.drawable.icon);
        assertEquals(icon.getWidth(), pictureWidth(notification));
    }

    @Test
    public void newTokensAreLogged() {
        Intent token = new Intent(app, MyFirebaseMessagingService.class).putExtra("token", "token-1");
        Robolectric.buildService(MyFirebaseMessagingService.class, token).create().startCommand(0, 1);
        // The token extra must be logged under the MainActivity tag with the refreshed-token
        // prefix.
        assertTrue(logged("MainActivity", "Refreshed token: token-1"));

        Robolectric.buildService(MyFirebaseInstanceIdService.class).create().startCommand(0, 1);
        // The expected text is read from FirebaseInstanceId itself, so the test holds whatever
        // token the library returns.
        assertTrue(logged("MyRefreshedToken", FirebaseInstanceId.getInstance().getToken()));
    }
}
