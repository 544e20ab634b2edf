package com.norsafen.qitingBook;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

import javax.net.ssl.HttpsURLConnection;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in server once, points the JVM's proxy at it, and helps drive screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF) // Conscrypt as the first provider breaks the JDK's TLS, which the app's https calls take here
public abstract class AppTestBase {
    private static StubServer server;

    public static synchronized void startServer() {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(server.getTlsPort()));
            System.setProperty("http.nonProxyHosts", "");
            // a phone would trust the real server's certificate; this host trusts the stand-in's
            HttpsURLConnection.setDefaultSSLSocketFactory(server.getTls().getSocketFactory());
        }
    }

    @Before
    public void setUpHost() {
        startServer();
        // A phone always holds the battery's sticky broadcast; the reader reads it at start.
        context().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("scale", 100));
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds; network answers arrive on it. */
    public static void waitFor(Callable<Boolean> condition) {
        try {
            // Robolectric stops the app's clock, so the wait is counted in sleeps.
            for (int i = 0; !condition.call(); i++) {
                assertTrue("timed out", i < 1000);
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Lets pending requests finish: waits until the looper has been quiet for a while. */
    public static void settle() {
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Calls the server directly, as a test's own setup. */
    protected static JSONObject call(String path, String query) throws Exception {
        startServer();
        HttpURLConnection c = (HttpURLConnection) new URL("https://www.bookapi.example/interface/" + path + "?" + query).openConnection();
        InputStream in = c.getInputStream();
        String body = new String(in.readAllBytes(), "UTF-8");
        in.close();
        return new JSONObject(body);
    }

    /** A new guest from the server, saved in the preferences "info" as the guest login saves it. */
    protected static String[] newGuest() throws Exception {
        JSONObject o = call("AppInterface.php", "isQTApp=1&method=addAppUserYK");
        String uid = o.getString("uid"), ukey = o.getString("ukey"), url = o.getString("url");
        context().getSharedPreferences("info", Context.MODE_PRIVATE).edit().putString("uid", uid).putString("ukey", ukey)
                .putString("url", url).commit();
        return new String[]{uid, ukey, url};
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        if (intent == null) intent = new Intent();
        intent.setClass(context(), cls);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The activity that the given one started last, created and shown. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", i != null);
        assertTrue("started " + i.getComponent(), i.getComponent().getClassName().equals(cls.getName()));
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    public static String texts(View v) {
        return texts(v, false);
    }

    /** The texts of the visible views, or with onScreen only of those within the screen. */
    public static String texts(View v, boolean onScreen) {
        List<String> out = new ArrayList<>();
        collect(v, onScreen, out);
        return String.join("\n", out);
    }

    private static void collect(View v, boolean onScreen, List<String> out) {
        if (v.getVisibility() != View.VISIBLE || onScreen && !v.getGlobalVisibleRect(new Rect())) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), onScreen, out);
        }
    }

    /**
     * The visible view showing this text, in the latest dialog first, then in the activity; one
     * within the screen first, so that a tab's page off screen does not answer for the one shown.
     */
    public static View findText(Activity a, String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        View found = null;
        for (boolean onScreen : new boolean[]{true, false}) {
            if (found == null && d != null && d.isShowing()) found = find(d.getWindow().getDecorView(), text, onScreen);
            if (found == null) found = find(a.getWindow().getDecorView(), text, onScreen);
        }
        return found;
    }

    private static View find(View v, String text, boolean onScreen) {
        if (v.getVisibility() != View.VISIBLE || onScreen && !v.getGlobalVisibleRect(new Rect())) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text, onScreen);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Taps the view, or the clickable row that holds it, then lets what it asked for arrive. */
    protected static void tap(View v) {
        try {
            Thread.sleep(520); // past ClickThrottle's interval, which reads the real clock
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        settle();
    }

    protected static void click(Activity a, String text) {
        View v = findText(a, text);
        assertTrue("no view shows " + text, v != null);
        tap(v);
    }

    /** The coins the server holds for the user saved in the preferences "info". */
    protected static int coins() throws Exception {
        SharedPreferences info = context().getSharedPreferences("info", Context.MODE_PRIVATE);
        return call("UserInterface.php", "isQTApp=1&method=getUserBaseInfo&uid=" + info.getString("uid", "")
                + "&ukey=" + info.getString("ukey", "")).getInt("userBookMoney");
    }
}
