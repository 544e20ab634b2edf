/*
 * Robolectric tests drive the launcher and the login screen through first and later starts, guest
 * login and WeChat sign-in, and a failed login. Each test clicks buttons by their visible text.
 * Because the server answers asynchronously, each test waits for a started intent, a toast or the
 * activity finishing. It then checks which activity was started, the extras passed to it, and what
 * the "info" preferences hold. Within one test, later steps rely on what earlier steps saved in
 * those preferences or on the server.
 */
package com.norsafen.qitingBook;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.norsafen.qitingBook.readNative.activity.MainHomeActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {

    /**
     * The preferences the login flow writes to; the tests read back uid, ukey, ykID and ykUrl from
     * them.
     */
    private static SharedPreferences info() {
        return context().getSharedPreferences("info", Context.MODE_PRIVATE);
    }

    @Test
    public void launcherShowsTheGuideOnTheFirstStartAndThePanelAfter() {
        // The launcher finishes itself at once and hands on to the login activity.
        ActivityLaunch launch = start(ActivityLaunch.class, null);
        assertTrue(launch.isFinishing());
        ActivityLogin a = next(launch, ActivityLogin.class);
        ViewPager guide = (ViewPager) a.findViewById(R.id.guide_vp);
        // On the first start the guide has three pages, and the login panel stays hidden until the
        // last page (index 2) is selected.
        assertEquals(3, guide.getAdapter().getCount());
        assertEquals(View.GONE, a.findViewById(R.id.ll_login).getVisibility());
        guide.setCurrentItem(2);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_login).getVisibility());

        // A second launch after the first one gets a one-page guide with the panel already
        // visible.
        ActivityLogin again = next(start(ActivityLaunch.class, null), ActivityLogin.class);
        assertEquals(1, ((ViewPager) again.findViewById(R.id.guide_vp)).getAdapter().getCount());
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_login).getVisibility());
        String shown = texts(again.getWindow().getDecorView());
        assertTrue(shown, shown.contains("微信登录") && shown.contains("游客登录"));
    }

    @Test
    public void guestLoginMakesAGuestOnceThenReusesIt() {
        ActivityLogin a = start(ActivityLogin.class, null);
        // Guest login asks for confirmation first, and "确定" accepts it.
        click(a, "游客登录");
        click(a, "确定");
        // The home is started only once the server answers, so the test polls for the pending
        // intent instead of reading it straight away.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(MainHomeActivity.class.getName(), home.getComponent().getClassName());
        String uid = info().getString("uid", "");
        assertNotEquals("", uid);
        assertEquals(uid, home.getStringExtra("uid"));
        // The guest's uid is saved both as uid and as ykID; the second login below reuses the
        // ykID.
        assertEquals(uid, info().getString("ykID", ""));

        ActivityLogin again = start(ActivityLogin.class, null);
        click(again, "游客登录");
        click(again, "确定");
        // The saved guest opens the home at once, with no answer to wait for.
        Intent second = shadowOf(again).getNextStartedActivity();
        assertEquals(uid, second.getStringExtra("uid"));
        // The url extra comes from the ykUrl saved by the first guest login.
        assertEquals(info().getString("ykUrl", ""), second.getStringExtra("url"));
        assertEquals(MainHomeActivity.class.getName(), second.getComponent().getClassName());
    }

    @Test
    public void weChatLoginMarksOnlyTheFirstLoginAsNew() {
        // One slot per pass: index 0 is this account's first sign-in and index 1 is the repeat.
        String[] isNew = new String[2];
        String[] uids = new String[2];
        for (int i = 0; i < 2; i++) {
            ActivityLogin a = start(ActivityLogin.class, null);
            click(a, "微信登录");
            waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
            Intent home = shadowOf(a).getNextStartedActivity();
            assertEquals(MainHomeActivity.class.getName(), home.getComponent().getClassName());
            isNew[i] = home.getStringExtra("isNewUser");
            uids[i] = home.getStringExtra("uid");
        }
        // Only the first sign-in carries isNewUser "1". Both passes resolve to the same uid, and
        // that uid is the one saved.
        assertEquals("1", isNew[0]);
        assertEquals("0", isNew[1]);
        assertEquals(uids[0], uids[1]);
        assertEquals(uids[0], info().getString("uid", ""));
    }

    @Test
    public void aLoginTheServerRefusesStaysOnTheLoginScreen() {
        // The caller's proxy port is restored in finally, so later tests reach the server again.
        String port = System.getProperty("https.proxyPort");
        System.setProperty("https.proxyPort", "1"); // nothing answers there
        try {
            ActivityLogin a = start(ActivityLogin.class, null);
            click(a, "游客登录");
            click(a, "确定");
            // The failure shows only as a toast: no activity is started and the login screen stays
            // open.
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("登录失败，请重新登录", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(a).getNextStartedActivity());
            assertTrue(!a.isFinishing());
        } finally {
            System.setProperty("https.proxyPort", port);
        }
        // Second case: the server returns a non-JSON page for the guest call. It gives the same
        // toast, and no dialog is left showing.
        System.setProperty("stubserver.notJson", "App.addAppUserYK"); // a page in place of the guest
        try {
            // Cleared so the wait below sees this case's toast and not the one left by the first
            // case.
            ShadowToast.reset();
            ActivityLogin a = start(ActivityLogin.class, null);
            click(a, "游客登录");
            click(a, "确定");
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("登录失败，请重新登录", ShadowToast.getTextOfLatestToast());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertNull(shadowOf(a).getNextStartedActivity());
        } finally {
            System.clearProperty("stubserver.notJson");
        }
    }

    @Test
    public void weChatLoginSendsTheNicknameWholeAndOpensTheHomeOnAPageForTheMemberLookup() throws Exception {
        ActivityLogin a = start(ActivityLogin.class, null);
        Map<String, String> account = new HashMap<>();
        account.put("uid", "wx-reserved");
        account.put("openid", "wx-reserved");
        // The '&' and '#' would cut a query string if the nickname were sent unencoded, so reading
        // it back unchanged shows it arrived whole.
        account.put("name", "Tom&Jerry #1");
        // The member lookup answers with a non-JSON page, yet the login still finishes and opens
        // the home.
        System.setProperty("stubserver.notJson", "ActiveYearMenber.getAppYearMember");
        try {
            a.authListener.onComplete(SHARE_MEDIA.WEIXIN, 200, account); // as the SDK answers a sign-in
            // The activity finishes after starting the home, so finishing marks the end of the
            // sign-in.
            waitFor(a::isFinishing);
        } finally {
            System.clearProperty("stubserver.notJson");
        }
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(MainHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(info().getString("uid", ""), home.getStringExtra("uid"));
        // The nickname is fetched from the server for the saved uid and ukey and must equal the
        // one sent.
        assertEquals("Tom&Jerry #1", call("UserInterface.php", "method=getUserBaseInfo&uid=" + info().getString("uid", "")
                + "&ukey=" + info().getString("ukey", "")).getString("userNickName"));
    }
}
