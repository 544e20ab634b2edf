package com.norsafen.qitingBook;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The run command's host: boots the app under Robolectric with the stand-in server, as a phone would.
 * -Drun.activity=class (default: the launcher, ActivityLaunch), -Drun.extras=key=value,key:int=1,
 * -Drun.click=text,text (taps, in order, on the views showing these texts, following new screens),
 * -Drun.guest=true (a new guest saved as the guest login saves it, for screens that need a session).
 * Prints the texts the last screen shows and writes target/screen.png.
 */
public class RunApp extends AppTestBase {

    @Test
    public void run() throws Exception {
        if (Boolean.getBoolean("run.guest")) newGuest();
        String name = System.getProperty("run.activity", "com.norsafen.qitingBook.ActivityLaunch");
        Intent intent = new Intent();
        for (String kv : System.getProperty("run.extras", "").split(",")) {
            if (kv.isEmpty()) continue;
            String[] p = kv.split("=", 2);
            if (p[0].endsWith(":int")) intent.putExtra(p[0].substring(0, p[0].length() - 4), Integer.parseInt(p[1]));
            else if (p[0].endsWith(":bool")) intent.putExtra(p[0].substring(0, p[0].length() - 5), Boolean.parseBoolean(p[1]));
            else intent.putExtra(p[0], p[1]);
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        intent.setClass(context(), cls);
        Activity a = follow(Robolectric.buildActivity(cls, intent).setup().get());
        for (String text : System.getProperty("run.click", "").split(",")) {
            if (text.isEmpty()) continue;
            click(a, text);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // a second passes, as on a phone: animations end
            a = follow(a);
        }
        View root = a.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp)); // a first frame ends the scrolls (a tab's page) that drawing moves
        System.out.println("=== " + a.getClass().getName() + " ===");
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) System.out.println(texts(d.getWindow().getDecorView(), true) + "\n---");
        System.out.println(texts(root, true));
        root.draw(new Canvas(bmp));
        File out = new File("target/screen.png");
        FileOutputStream os = new FileOutputStream(out);
        bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        os.close();
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    /** The screen that the given one started, created and shown, or the given one if it started none. */
    private static Activity follow(Activity a) throws Exception {
        settle();
        Intent next = shadowOf(a).peekNextStartedActivity();
        if (next == null) return a;
        Activity started = next(a, Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class));
        settle();
        return started;
    }
}
