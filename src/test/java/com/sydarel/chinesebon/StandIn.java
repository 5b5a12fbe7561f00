package com.sydarel.chinesebon;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.sydarel.chinesebon.home.HomeActivity;
import com.sydarel.chinesebon.http.NetworkManager;
import com.sydarel.chinesebon.splash.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: waits for the stand-in server, for the app's requests and for the screens the app
 * itself opens.
 */
public final class StandIn {

    public static final String EMAIL = "student@lessons.test";
    /** md5 of the student's password, as the app stores it. */
    public static final String PASSWORD_MD5 = "5d7845ac6ee7cfffafc5fe5f35cf666d";

    /** The app's requests not answered yet; a test starts with none, whatever the last one left. */
    private static final Set<Request<?>> inFlight = Collections.synchronizedSet(new HashSet<Request<?>>());
    private static RequestQueue counted;

    private StandIn() {
    }

    /** Waits for the server and counts the app's requests; call before the app starts any. */
    public static void setUp() throws Exception {
        long end = System.currentTimeMillis() + 120000;
        while (true) {
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(System.getProperty("standin.ip", "127.0.0.1"), 80), 500);
                break;
            } catch (java.io.IOException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
        RequestQueue queue = NetworkManager.getRequestQueue();
        if (queue != counted) {
            counted = queue;
            queue.addRequestEventListener(new RequestQueue.RequestEventListener() {
                @Override
                public void onRequestEvent(Request<?> request, int event) {
                    if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                        inFlight.add(request);
                    } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                        inFlight.remove(request);
                    }
                }
            });
        }
        inFlight.clear();
        ChineseBon.currentUser = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // an installed app is signed; the sign-in prompt logs its certificate's hash
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                RuntimeEnvironment.getApplication().getPackageName()).signatures = new Signature[]{new Signature("00")};
    }

    /** Runs the main looper until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until every request the app sent has been answered and delivered. */
    public static void awaitRequests() throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return inFlight.isEmpty();
            }
        });
    }

    /** Starts the app at its splash screen and waits for its requests and its 3-second hold. */
    public static SplashActivity startSplash() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        awaitRequests();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return splash;
    }

    /** Starts the app as a returning user whose account is stored: splash, then home signed in. */
    public static HomeActivity startSignedIn() throws Exception {
        PreferenceStore.markStartUpDone();
        PreferenceStore.saveEmail(EMAIL);
        PreferenceStore.savePassword(PASSWORD_MD5);
        HomeActivity home = next(startSplash(), HomeActivity.class);
        assertNotNull(ChineseBon.currentUser);
        return home;
    }

    /** The activity that the given one started next, built and shown as the app would. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
