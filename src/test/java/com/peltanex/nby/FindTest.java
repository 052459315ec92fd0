/*
 * Drives the app's screens under Robolectric to check the lucky wheel, the scratch card, each
 * share target reached from a place's detail, and the update check from the splash and the user
 * tab. Each test starts real activities and follows the activity each tap launches with
 * Screens.next. It polls with Screens.waitFor until asynchronous work shows on screen. Expected
 * values such as the current version and the download address are read from the same server
 * through Screens.api rather than written into the tests.
 */
package com.peltanex.nby;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.peltanex.nby.Activity.FunPlayDetailActivity;
import com.peltanex.nby.Activity.GuaJiangActivity;
import com.peltanex.nby.Activity.MainTabActivity;
import com.peltanex.nby.Activity.ShareDialogActivity;
import com.peltanex.nby.Activity.SplashActivity;
import com.peltanex.nby.Activity.WheelSurfActivity;
import com.peltanex.nby.Model.FunPlayItem;
import com.peltanex.nby.View.GuaGuaKa;
import com.peltanex.nby.View.LuckyPanView;
import com.peltanex.nby.service.UpdataService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FindTest {

    /**
     * Sets the device location before MainTabActivity is created, then taps the tab button with
     * the given id and waits 300 ms through Screens.run, so the tab's views exist when the caller
     * looks them up.
     */
    static MainTabActivity tab(int button) throws Exception {
        Screens.locate(116.397, 39.909, "北京市");
        MainTabActivity main = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
        main.findViewById(button).performClick();
        Screens.run(300);
        return main;
    }

    /**
     * getDeclaredField searches only the owner's own class, so a field declared in a superclass
     * ends in NoSuchFieldException; setAccessible lets private fields be read.
     */
    static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * Depth-first and pre-order: v itself wins if it matches, then each child subtree in child
     * order; the first match found is returned, or null when the whole subtree has none.
     */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    static JSONObject serverApp() throws Exception {
        // The app name goes into a query string, so it is URL-encoded as UTF-8; the returned
        // object is the server's record of the current release, from which the tests read
        // InVersion and AppURL.
        String app = java.net.URLEncoder.encode(RuntimeEnvironment.getApplication().getString(R.string.app_name), "UTF-8");
        return Screens.api("mobileapps/mobileapp?mobileOS=Android&appName=" + app).getJSONObject("MoblieApp");
    }

    /** The app's own versionCode, as the installed package reports it. */
    static void version(int code) {
        // Writes into Robolectric's stored package info for this app, so later package manager
        // lookups see the new code; tests set it to the server's InVersion or one below.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = code;
    }

    static AlertDialog updateDialog() throws Exception {
        // Waits until an alert dialog exists and is showing, then checks its title, so another
        // alert cannot pass for the update dialog.
        Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("版本更新", shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    @Test
    public void wheelSpinsAndComesToRestOnAPrize() throws Exception {
        MainTabActivity main = tab(R.id.flRela);
        main.findViewById(R.id.all_luck).performClick();
        WheelSurfActivity wheel = Screens.next(main);
        final LuckyPanView pan = (LuckyPanView) wheel.findViewById(R.id.id_luckypan);
        // The first tap starts the spin; startAngle is sampled right away so the check after 300
        // ms proves the wheel actually turned.
        Screens.tap(wheel.findViewById(R.id.id_start_btn));
        float start = (Float) field(pan, "startAngle");
        Screens.run(300);
        assertTrue(pan.isSpinning() && !pan.isStopping());
        assertTrue((Float) field(pan, "startAngle") != start);
        Screens.tap(wheel.findViewById(R.id.id_start_btn));
        assertTrue(pan.isStopping());
        // Each poll advances 200 ms, giving the slowdown time to run out before isSpinning turns
        // false.
        Screens.waitFor(() -> { Screens.run(200); return !pan.isSpinning(); });
        // the middle of sector 1 (二等奖) rests under the pointer at the top (270°)
        float top = ((270 - (Float) field(pan, "startAngle")) % 360 + 360) % 360;
        // With 60° sectors the middle of sector 1 sits at 1.5 × 60 = 90°; one degree of slack
        // absorbs float drift.
        assertEquals(1.5 * 60, top, 1);
    }

    @Test
    public void scratchCardClearsAfterWiping() throws Exception {
        MainTabActivity main = tab(R.id.flRela);
        main.findViewById(R.id.all_guajiang).performClick();
        GuaJiangActivity card = Screens.next(main);
        Screens.run(300);
        GuaGuaKa cover = find(card.getWindow().getDecorView(), GuaGuaKa.class);
        assertEquals(0, transparent(cover));
        // Rows from 0 to 20 px above mid-height clear about the top half, so the share must fall
        // strictly between 30 and 70 per cent.
        wipe(cover, 0, cover.getHeight() / 2 - 20);
        int half = transparent(cover);
        assertTrue(half > 30 && half < 70);
        // The second wipe stops at 80 % of the height, yet the whole card must then read 100 per
        // cent clear.
        wipe(cover, cover.getHeight() / 2, cover.getHeight() * 8 / 10);
        assertEquals(100, transparent(cover));
    }

    /** A finger wipes the card's rows from y to until, 20 px apart, then lifts. */
    static void wipe(View card, int y, int until) throws Exception {
        // All events share one timestamp t; each row is a move at the left edge followed by one at
        // the right edge, so each row is a single horizontal stroke.
        long t = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
        // Rows step 20 px and stop at the last one not past until: y 0 and until 90 give rows 0,
        // 20, 40, 60 and 80, then the lift at 90.
        for (; y <= until; y += 20) {
            card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, y, 0));
            card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, card.getWidth(), y, 0));
        }
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, card.getWidth(), until, 0));
        Screens.run(200);
    }

    /** Per cent of the card that draws nothing. */
    static int transparent(View v) {
        // Draws the view into an ARGB_8888 bitmap of its own size; a view with zero width or
        // height makes createBitmap throw.
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(v.getWidth(), v.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        v.draw(new android.graphics.Canvas(b));
        int clear = 0;
        // A pixel counts as clear only when all four channels, alpha included, are 0.
        for (int x = 0; x < b.getWidth(); x++) for (int y = 0; y < b.getHeight(); y++) if (b.getPixel(x, y) == 0) clear++;
        // Integer division truncates the per cent: 1 clear pixel of 3 gives 33.
        return clear * 100 / (b.getWidth() * b.getHeight());
    }

    @Test
    public void shareDialogOpensFromTheDetailWithItsCoverAndEachTargetEndsInItsStandIn() throws Exception {
        final FunPlayDetailActivity d = Screens.start(new Intent(RuntimeEnvironment.getApplication(), FunPlayDetailActivity.class).putExtra("fpid", "1"));
        Screens.waitFor(() -> d.findViewById(R.id.detail_share).getVisibility() == View.VISIBLE);
        d.findViewById(R.id.detail_share).performClick();
        final ShareDialogActivity share = Screens.next(d);
        // The share screen's item is read by reflection; its cover bitmap loads asynchronously, so
        // the targets are tapped only once it is there.
        final FunPlayItem item = (FunPlayItem) field(share, "item");
        assertEquals("故宫亲子寻宝", item.getTitle());
        Screens.waitFor(() -> item.getBitmap() != null);

        // No share client is installed on the Robolectric device, so each target ends in a toast
        // saying so.
        share.findViewById(R.id.sinaLinear).performClick();
        Screens.waitFor(() -> "未安装微博客户端".equals(ShadowToast.getTextOfLatestToast()));
        share.findViewById(R.id.QQFriends).performClick();
        Screens.waitFor(() -> "分享失败：未安装QQ".equals(ShadowToast.getTextOfLatestToast()));
        // qqZome shows the same toast text as QQFriends, so without the reset the wait below would
        // pass at once.
        ShadowToast.reset();
        share.findViewById(R.id.qqZome).performClick();
        Screens.waitFor(() -> "分享失败：未安装QQ".equals(ShadowToast.getTextOfLatestToast()));
        // The sinaLinear and QQ targets leave the share screen open, while weixinquanLinear
        // finishes it.
        assertFalse(share.isFinishing());
        share.findViewById(R.id.weixinquanLinear).performClick();
        assertEquals("未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertTrue(share.isFinishing());
        ShadowToast.reset();
        // The first screen is finishing, so the same intent starts a new one to try weixinLinear,
        // which must also finish.
        Activity again = Screens.start(share.getIntent());
        again.findViewById(R.id.weixinLinear).performClick();
        assertEquals("未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertTrue(again.isFinishing());
    }

    @Test
    public void newerVersionOnTheServerShowsTheUpdateDialogWhoseConfirmStartsTheDownload() throws Exception {
        // One below the server's InVersion, so the splash's check finds a newer release and shows
        // the update dialog.
        version(serverApp().getInt("InVersion") - 1);
        Screens.start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        AlertDialog dialog = updateDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Robolectric records startService calls without running the service, so the started
        // intent is taken from the application's queue and the service is built and started by
        // hand below.
        Screens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdataService.class.getName(), service.getComponent().getClassName());
        assertFalse(dialog.isShowing());
        // Creating the service and sending it a start command makes it enqueue a download, whose
        // first request must point at the server's AppURL.
        Robolectric.buildService(UpdataService.class, service).create().startCommand(0, 1);
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(serverApp().getString("AppURL"), shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
        // Marks request 0 successful and broadcasts completion for download id 0; the app must
        // then start an activity with the APK MIME type.
        shadowOf(shadowOf(downloads).getRequest(0)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        Screens.run(100);
        assertEquals("application/vnd.android.package-archive", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getType());

        // Clears the splash's dialog so updateDialog waits for the one that the user tab's version
        // row opens.
        ShadowAlertDialog.reset();
        MainTabActivity main = tab(R.id.myRela);
        main.findViewById(R.id.versionsRela).performClick();
        updateDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.waitFor(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void sameVersionMakesTheUserTabSayItIsTheNewest() throws Exception {
        // Equal to the server's InVersion, so the check from the user tab ends in the
        // newest-version toast and builds no alert dialog.
        version(serverApp().getInt("InVersion"));
        MainTabActivity main = tab(R.id.myRela);
        main.findViewById(R.id.versionsRela).performClick();
        Screens.waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }
}
