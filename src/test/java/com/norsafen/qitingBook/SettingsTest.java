/*
 * Robolectric tests of the settings screen, the reader's auto-buy switch, the about and privacy
 * pages, and the invitation screen, each run as a new guest. Each test checks both what the screen
 * shows and, through call, what the server stored or charged. Confirm dialogs are driven by
 * clicking their buttons and read back through ShadowDialog.
 */
package com.norsafen.qitingBook;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.norsafen.qitingBook.readNative.activity.AboutActivity;
import com.norsafen.qitingBook.readNative.activity.BuyRecordActivity;
import com.norsafen.qitingBook.readNative.activity.InvitationActivity;
import com.norsafen.qitingBook.readNative.activity.PrivacyPolicyActivity;
import com.norsafen.qitingBook.readNative.activity.ReadSettingActivity;
import com.norsafen.qitingBook.readNative.activity.SettingActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, the auto-buy switch, about, privacy policy, and invitations. */
public class SettingsTest extends AppTestBase {

    @Test
    public void settingsClearTheCacheAfterConfirmAndOpenTheirPages() throws Exception {
        newGuest();
        // A 4096-byte file in the cache directory gives the cache size label a nonzero value,
        // shown in KB.
        File junk = new File(context().getCacheDir(), "junk");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[4096]);
        }
        SettingActivity a = start(SettingActivity.class, null);
        TextView size = a.findViewById(R.id.tv_clear_cache);
        assertTrue(size.getText().toString(), size.getText().toString().endsWith("KB"));
        tap(a.findViewById(R.id.ll_clean_cache));
        // Cancelling the first confirmation must leave the file in place.
        click(a, "取消");
        assertTrue(junk.exists());
        tap(a.findViewById(R.id.ll_clean_cache));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确认清楚缓存？"));
        click(a, "确定");
        assertFalse(junk.exists());
        // Confirming deletes the cached file and resets the label to 0B.
        assertEquals("0B", size.getText().toString());

        click(a, "阅读设置");
        // next returns the screen that the click started, as the given class.
        next(a, ReadSettingActivity.class);
        click(a, "关于我们");
        AboutActivity about = next(a, AboutActivity.class);
        assertTrue(texts(about.getWindow().getDecorView()).contains("版本 v1.0.0"));
        click(a, "隐私政策");
        PrivacyPolicyActivity p = next(a, PrivacyPolicyActivity.class);
        assertTrue(texts(p.getWindow().getDecorView()).contains("隐私政策"));
        // The URL is read from the WebView's shadow, so the page's contents are never fetched.
        assertEquals("http://www.bookapi.example/ceshi_app/pages/privacy.php",
                shadowOf((WebView) p.findViewById(R.id.wv_privacy_policy)).getLastLoadedUrl());
    }

    @Test
    public void logoutClearsTheSessionClosesTheScreensAndOpensLogin() throws Exception {
        newGuest();
        // Opened before logout, this screen must finish as well, which shows that logout closes
        // other open screens and not only settings.
        BuyRecordActivity open = start(BuyRecordActivity.class, null);
        SettingActivity a = start(SettingActivity.class, null);
        click(a, "退出登录");
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确定退出当前用户吗？"));
        click(a, "确定");
        SharedPreferences info = context().getSharedPreferences("info", Context.MODE_PRIVATE);
        // Logout removes both session keys from the "info" preferences.
        assertNull(info.getString("uid", null));
        assertNull(info.getString("ukey", null));
        assertTrue(open.isFinishing() && a.isFinishing());
        assertEquals(ActivityLogin.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void autoBuySwitchIsReadAndSetOnTheServerAndTheReaderThenBuys() throws Exception {
        String[] g = newGuest();
        String user = "uid=" + g[0] + "&ukey=" + g[1];
        // type=2 turns auto-pay on at the server before the screen opens. type=1 reads the flag
        // back as autoPay.
        call("AppInterface.php", "method=getUserAutoDeduction&type=2&auto=1&" + user);
        ReadSettingActivity a = start(ReadSettingActivity.class, null);
        View sw = a.findViewById(R.id.iv_buy_se), row = a.findViewById(R.id.ll_auto_unlock_book);
        // The switch state comes from the server asynchronously, so the test waits until it shows
        // on.
        waitFor(sw::isSelected);
        // The first tap turns auto-pay off and the second turns it on again. After each tap the
        // server's autoPay must read 0 and then 1.
        boolean[] expect = {false, true};
        for (boolean on : expect) {
            tap(row);
            waitFor(() -> sw.isSelected() == on);
            assertEquals(on ? 1 : 0, call("AppInterface.php", "method=getUserAutoDeduction&type=1&" + user).getInt("autoPay"));
        }
        JSONObject chapter = call("BookInterface.php", "method=getSectionContent&bookID=7&sectionOrder=3&" + user);
        assertEquals(0, chapter.getInt("code"));
        // With auto-pay on, opening a chapter succeeds and leaves a balance of 90, so the chapter
        // was paid for and not refused.
        assertEquals(90, chapter.getInt("userBookMoney"));
    }

    @Test
    public void invitationShowsFriendsRulesAndSharesAfterLogging() throws Exception {
        String[] g = newGuest();
        InvitationActivity a = start(InvitationActivity.class, null);
        TextView num = a.findViewById(R.id.tv_invitation_num);
        // With no invited friends, the count label shows the empty-state text and the empty view
        // is visible.
        waitFor(() -> num.getText().toString().equals("还没有小伙伴应邀前来哦"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_no_in_friend).getVisibility());

        // getUidUkey with pid set to this guest's uid creates a friend who counts as invited by
        // the guest. The unionid embeds the guest's uid, so each test run makes a new friend.
        call("AppInterface.php", "method=getUidUkey&unionid=friend" + g[0] + "&nickname=Ming&pid=" + g[0]);
        // The screen is started again so that it reloads the invitation data that now includes the
        // friend.
        a = start(InvitationActivity.class, null);
        TextView num2 = a.findViewById(R.id.tv_invitation_num);
        waitFor(() -> num2.getText().toString().equals("恭喜你！已获得3天VIP时长,50个书币"));
        RecyclerView friends = a.findViewById(R.id.rv_invitation_friend);
        settle();
        assertEquals(1, friends.getAdapter().getItemCount());
        // The single friend row shows the nickname that was passed to getUidUkey.
        assertTrue(texts(friends.getChildAt(0)).contains("邀请好友 Ming"));
        assertEquals(View.GONE, a.findViewById(R.id.ll_no_in_friend).getVisibility());

        click(a, "规则");
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("邀请规则"));
        ShadowDialog.getLatestDialog().dismiss();
        click(a, "立即邀请好友");
        // Resetting the toasts means the wait below matches only the toast that the share
        // produces.
        ShadowToast.reset();
        click(a, "邀请微信好友");
        waitFor(() -> "分享成功了".equals(ShadowToast.getTextOfLatestToast()));
    }
}
