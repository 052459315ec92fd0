/*
 * Robolectric tests drive the place detail screen and the screens it opens (comment list, comment
 * dialog, map, travel notes, big picture), and compare what they show with what the server's API
 * returns for the same place. Helpers log a user in by writing a uid into the "funplay_user"
 * preferences, start the detail screen and wait until its scroll view is visible, and read texts
 * and drawable resource ids from views. Several tests change server data (likes, comments), so
 * they first read the server's current state and assert against that rather than against fixed
 * values.
 */
package com.peltanex.nby;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.peltanex.nby.Activity.ActivityExperienceListActivity;
import com.peltanex.nby.Activity.CommentActivity;
import com.peltanex.nby.Activity.CommentDialogActivity;
import com.peltanex.nby.Activity.ExperienceBigPicActivity;
import com.peltanex.nby.Activity.FunPlaceMap;
import com.peltanex.nby.Activity.FunPlayDetailActivity;
import com.peltanex.nby.Activity.LoginActivity;
import com.peltanex.nby.Activity.MainTabActivity;
import com.peltanex.nby.ImageLoad.ImageLoader;
import com.peltanex.nby.Model.CommentItem;
import com.peltanex.nby.View.MyCommentListView;
import com.peltanex.nby.adapter.CommentAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    /**
     * Writes the uid under the key that later tests treat as the logged-in user; commit() writes
     * synchronously, so a screen started right after already sees it.
     */
    static void login(String uid) {
        RuntimeEnvironment.getApplication().getSharedPreferences("funplay_user", 0).edit().putString("uid", uid).commit();
    }

    /**
     * Starts the detail screen for fpid with the given uid extra, then blocks until detail_scroll
     * is visible, which these tests take as a finished load; a failed load keeps it gone (see
     * failedLoadShowsTheServersMessageAndRetriesOnTap), so this only suits places the server has.
     */
    static FunPlayDetailActivity detail(String fpid, String uid) throws Exception {
        final FunPlayDetailActivity d = Screens.start(new Intent(RuntimeEnvironment.getApplication(), FunPlayDetailActivity.class)
                .putExtra("fpid", fpid).putExtra("uid", uid));
        Screens.waitFor(() -> d.findViewById(R.id.detail_scroll).getVisibility() == View.VISIBLE);
        return d;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Reads, through Robolectric's shadow, the resource id the ImageView's drawable was created
     * from, so tests can compare it with R.drawable.like or R.drawable.liked.
     */
    static int drawable(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The cover picture of the feed's first row shown. */
    static View cover(ListView feed) {
        // Scans only the rows the ListView has laid out as children and returns the cover image of
        // the first row that has one, skipping rows without it; null means no such row is laid out
        // yet, which the caller polls on.
        for (int i = 0; i < feed.getChildCount(); i++) {
            if (feed.getChildAt(i).findViewById(R.id.funpalyimg) != null) return feed.getChildAt(i).findViewById(R.id.funpalyimg);
        }
        return null;
    }

    @Test
    public void feedRowOpensThePlacesDetailWithPhotosTextsAndLatestComments() throws Exception {
        // A fixed Beijing location makes the feed ask for places near it, so a row is shown to
        // click.
        Screens.locate(116.397, 39.909, "北京市");
        final MainTabActivity main = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
        final ListView feed = (ListView) main.findViewById(android.R.id.list);
        Screens.waitFor(() -> cover(feed) != null);
        cover(feed).performClick();
        // The fpid is read from the started intent before Screens.next takes it, so the same place
        // can be fetched from the API on its own.
        String fpid = shadowOf(main).peekNextStartedActivity().getStringExtra("fpid");
        final FunPlayDetailActivity d = Screens.next(main);
        JSONObject place = Screens.api("statuses/place4?userID=0&id=" + fpid);
        final int photos = place.getJSONArray("PhotoList").length();
        // Waits for the visible content and for the pager adapter to hold every photo, since
        // photos can arrive after the text.
        Screens.waitFor(() -> d.findViewById(R.id.detail_scroll).getVisibility() == View.VISIBLE
                && ((ViewPager) d.findViewById(R.id.detail_viewpager)).getAdapter().getCount() == photos);
        // The indicator has one child per photo.
        assertEquals(photos, ((ViewGroup) d.findViewById(R.id.detail_indicator)).getChildCount());
        JSONObject status = place.getJSONObject("Status");
        assertEquals(status.getString("Title"), text(d, R.id.detail_title));
        assertEquals(status.getString("ActivityAddress"), text(d, R.id.detail_address));
        assertEquals(status.getJSONObject("funplaceEventOrganizerEntity").getString("OrganizerName"), text(d, R.id.detail_third_name));
        // Introduce is HTML on the server, so the rendered text is compared, both sides trimmed to
        // ignore surrounding whitespace.
        assertEquals(Html.fromHtml(status.getString("Introduce")).toString().trim(), text(d, R.id.detail_content).trim());
        // Only the part of Traffic before the first '&' must appear in the shown text, so how the
        // rest is rendered doesn't matter.
        assertTrue(text(d, R.id.detail_jiaotong).contains(status.getString("Traffic").split("&")[0]));
        // The count is wrapped in parentheses, e.g. a CommentCount of 7 shows "(7)".
        assertEquals("(" + place.getInt("CommentCount") + ")", text(d, R.id.detail_comment_count));
        JSONArray latest = place.getJSONArray("Comment");
        ListView comments = (ListView) d.findViewById(R.id.detail_comment_list);
        assertEquals(latest.length(), comments.getAdapter().getCount());
        // The first row is built through the adapter directly, so its text can be checked even
        // when it is not laid out.
        String shown = Screens.texts(comments.getAdapter().getView(0, null, comments));
        assertTrue(shown, shown.contains(latest.getJSONObject(0).getString("Content")));
    }

    @Test
    public void failedLoadShowsTheServersMessageAndRetriesOnTap() throws Exception {
        // fpid 999999 serves as a place the server does not have, and the screen shows the
        // server's message in refreshdataTextStr.
        final FunPlayDetailActivity d = Screens.start(new Intent(RuntimeEnvironment.getApplication(), FunPlayDetailActivity.class)
                .putExtra("fpid", "999999"));
        Screens.waitFor(() -> text(d, R.id.refreshdataTextStr).equals("活动不存在"));
        // Tapping the load area starts a new load; the loading text appears right after the tap,
        // the same message returns, and the scroll view stays gone.
        d.findViewById(R.id.detailload).performClick();
        assertEquals("加载中…", text(d, R.id.refreshdataTextStr));
        Screens.waitFor(() -> text(d, R.id.refreshdataTextStr).equals("活动不存在"));
        assertEquals(View.GONE, d.findViewById(R.id.detail_scroll).getVisibility());
    }

    @Test
    public void likeAndUnlikeAreStoredOnTheServer() throws Exception {
        // The stored login and the uid extra are both 2, so the like is made for user 2.
        login("2");
        FunPlayDetailActivity d = detail("3", "2");
        // The server's flag before the click decides the expected result, so the test works
        // whichever way an earlier run left the favourite.
        final boolean before = Screens.api("statuses/place4?id=3&userID=2").getBoolean("IsFavorite");
        d.findViewById(R.id.detail_like).performClick();
        // The icon flips at once, before the server answers: a place that was a favourite shows
        // like, otherwise liked.
        assertEquals(before ? R.drawable.like : R.drawable.liked, drawable(d, R.id.detail_like));
        // Polls the server until the stored flag differs; the second click must then bring it
        // back.
        Screens.waitFor(() -> Screens.api("statuses/place4?id=3&userID=2").getBoolean("IsFavorite") != before);
        d.findViewById(R.id.detail_like).performClick();
        Screens.waitFor(() -> Screens.api("statuses/place4?id=3&userID=2").getBoolean("IsFavorite") == before);
    }

    @Test
    public void likeNeedsAUserAndARefusedLikeIsUndone() throws Exception {
        // With an empty uid extra and no stored login, a like starts the login screen.
        FunPlayDetailActivity d = detail("3", "");
        d.findViewById(R.id.detail_like).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());

        login("2");
        // Makes place 3 a favourite of user 2 on the server, while the new screen gets an empty
        // uid extra and so shows it as not liked.
        Screens.api("favorites/create?userid=2&FPID=3");
        final FunPlayDetailActivity stale = detail("3", "");
        stale.findViewById(R.id.detail_like).performClick();
        // The server refuses the second like and its message arrives as a toast; the icon must
        // then be back on the unliked drawable.
        Screens.waitFor(() -> "已经收藏过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.like, drawable(stale, R.id.detail_like));
    }

    @Test
    public void allCommentsArePaged() throws Exception {
        // Tops up place 12 so that at least 31 comments exist: adding from the current total up to
        // 30 inclusive, e.g. a total of 25 adds 6 comments and reaches 31, so a second page of 30
        // exists. A total above 30 adds nothing.
        int total = Screens.api("Comments/GetComments?id=12&pageCurrent=1&pageSize=30").getInt("Total");
        for (int i = total; i <= 30; i++) {
            Screens.api("Comments/AddComment2", "userID=2&param1=12&param2=" + URLEncoder.encode("分页评论" + i, "UTF-8"));
        }
        final int all = Screens.api("Comments/GetComments?id=12&pageCurrent=1&pageSize=30").getInt("Total");
        FunPlayDetailActivity d = detail("12", "");
        d.findViewById(R.id.detail_all_comment).performClick();
        final CommentActivity c = Screens.next(d);
        final ListView list = (ListView) c.findViewById(android.R.id.list);
        // The first page holds 30 comments and the adapter has 2 more entries; the last entry's
        // view is clicked to ask for the next page.
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 30 + 2);
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        // After the second page the comments are capped at 60 plus the same 2 entries, e.g. 31
        // comments give 33.
        Screens.waitFor(() -> list.getAdapter().getCount() == Math.min(all, 60) + 2);
    }

    /** A reused comment row, loads still on their way: only its new comment's pictures land in it. */
    @Test
    public void aReusedCommentRowShowsItsNewCommentsPicturesOnly() throws Exception {
        // The image loader runs with external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FunPlayDetailActivity d = detail("1", "");
        List<CommentItem> comments = new ArrayList<>();
        for (String name : new String[]{"first", "second"}) {
            CommentItem comment = new CommentItem();
            // System.nanoTime makes every URL new, so ImageLoader holds no picture for it when
            // loading starts.
            comment.setSmallPhoto("http://file.travelapp.example/userphoto/" + name + System.nanoTime() + ".jpg");
            comment.setReply("谢谢");
            comment.setOrganizerPhoto("http://a.travelapp.example/organizer/" + name + System.nanoTime() + ".png");
            comments.add(comment);
        }
        CommentAdapter adapter = new CommentAdapter(d, comments, (MyCommentListView) d.findViewById(R.id.detail_comment_list));
        // One row view is bound to comment 0, its pictures finish loading, then it is rebound to
        // comment 1; the main looper is idled only after both loads, so work queued for both
        // comments runs against the same row, and the row must end with comment 1's bitmaps.
        View row = adapter.getView(0, null, null);
        loaded(comments.get(0));
        adapter.getView(1, row, null);
        loaded(comments.get(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(bitmap(comments.get(1).getSmallPhoto()), bitmap(row, R.id.huifu_touxiang));
        assertSame(bitmap(comments.get(1).getOrganizerPhoto()), bitmap(row, R.id.thrid_photo));
    }

    /** Waits, with the main looper still, until both pictures of a comment are loaded. */
    static void loaded(CommentItem comment) throws Exception {
        // Polls up to 400 times every 50 ms, about 20 seconds, until ImageLoader holds both
        // drawables; a timeout ends the loop without failing, so a slow load shows up later as a
        // failed assert, and a further 300 ms sleep follows either way.
        for (int i = 0; i < 400 && (ImageLoader.getDrawable(comment.getSmallPhoto()) == null || ImageLoader.getDrawable(comment.getOrganizerPhoto()) == null); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(300);
    }

    /**
     * Casts to BitmapDrawable, so the picture must be held as a bitmap; assertSame then compares
     * bitmap identity, not pixels.
     */
    static Bitmap bitmap(String url) {
        return ((BitmapDrawable) ImageLoader.getDrawable(url)).getBitmap();
    }

    static Bitmap bitmap(View row, int id) {
        return ((BitmapDrawable) ((ImageView) row.findViewById(id)).getDrawable()).getBitmap();
    }

    @Test
    public void writtenCommentIsShownInTheDetailAndStoredOnTheServer() throws Exception {
        login("1");
        // Counts down from place 36 to the first place with no comments, so the all-comments link
        // starts hidden and its later appearance shows the new comment was counted.
        int id = 36;
        while (Screens.api("Comments/GetComments?id=" + id + "&pageCurrent=1&pageSize=1").getInt("Total") > 0) id--;
        final FunPlayDetailActivity d = detail("" + id, "1");
        assertEquals(View.GONE, d.findViewById(R.id.detail_all_comment).getVisibility());
        // nanoTime makes the text unique, so it cannot match an older comment.
        final String words = "骑行路线很好" + System.nanoTime();
        d.findViewById(R.id.detail_reply).performClick();
        // The request intent is taken before Screens.next, so the dialog's result can be handed
        // back to the detail screen by receiveResult; Robolectric does not route activity results
        // between screens on its own.
        Intent request = shadowOf(d).peekNextStartedActivityForResult().intent;
        final CommentDialogActivity w = Screens.next(d);
        ((EditText) w.findViewById(R.id.comentContent)).setText(words);
        w.findViewById(R.id.addCommentLinear).performClick();
        Screens.waitFor(w::isFinishing);
        shadowOf(d).receiveResult(request, shadowOf(w).getResultCode(), shadowOf(w).getResultIntent());
        Screens.waitFor(() -> Screens.texts(d.findViewById(R.id.detail_comment_list)).contains(words));
        assertEquals(View.VISIBLE, d.findViewById(R.id.detail_all_comment).getVisibility());
        // The server's first 5 comments of the place must include the new text.
        assertTrue(Screens.api("Comments/GetComments?id=" + id + "&pageCurrent=1&pageSize=5").toString().contains(words));
    }

    @Test
    public void commentMustHaveTextNotTooLongAndAUser() throws Exception {
        // The dialog is started on its own with id, orgin and type extras and with no stored uid.
        final CommentDialogActivity w = Screens.start(new Intent(RuntimeEnvironment.getApplication(), CommentDialogActivity.class)
                .putExtra("id", "2").putExtra("orgin", "detail").putExtra("type", "activity"));
        EditText box = (EditText) w.findViewById(R.id.comentContent);
        // Text of only spaces counts as empty.
        box.setText("   ");
        w.findViewById(R.id.addCommentLinear).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        // 451 copies of one character, made by replacing the NUL chars of a new char array, must
        // be refused with the length hint.
        box.setText(new String(new char[451]).replace('\0', '长'));
        w.findViewById(R.id.addCommentLinear).performClick();
        assertEquals(w.getString(R.string.comment_add_content_mecism_hint), ShadowToast.getTextOfLatestToast());
        box.setText("没有登录的评论");
        w.findViewById(R.id.addCommentLinear).performClick();
        // Valid text without a user gives the login toast and the dialog stays open.
        Screens.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(w.isFinishing());
    }

    @Test
    public void addressOpensTheMapWithTheMarker() throws Exception {
        FunPlayDetailActivity d = detail("1", "");
        d.findViewById(R.id.detail_address).performClick();
        final FunPlaceMap map = Screens.next(d);
        // Gives the map screen 200 ms of main-loop time to set its title and marker.
        Screens.run(200);
        assertEquals("故宫亲子寻宝", text(map, R.id.aboutustitlename));
        MapView view = (MapView) map.findViewById(R.id.map);
        // Exactly one marker is on the map, and the address is among the map's texts.
        assertEquals(1, view.getMap().getMapScreenMarkers().size());
        assertTrue(Screens.texts(view).contains("北京市东城区景山前街4号"));
        // The guide link finds no map app on the Robolectric device and shows a toast instead.
        view.findViewById(R.id.guidelinear).performClick();
        assertEquals("在您手机上未发现地图应用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void travelNotesOfThePlaceAndTheNotesCover() throws Exception {
        FunPlayDetailActivity d = detail("1", "");
        // Counts the travel notes of place 1 on the server's first page of 30.
        final int notes = Screens.api("experiences/experiences?FPID=1&pageSize=30&pageCurrent=1").getJSONArray("Experiences").length();
        d.findViewById(R.id.detail_box3).performClick();
        final ActivityExperienceListActivity list = Screens.next(d);
        final ListView rows = (ListView) list.findViewById(android.R.id.list);
        // The list shows at most 30 notes plus 2 other adapter entries.
        Screens.waitFor(() -> rows.getAdapter().getCount() == Math.min(notes, 30) + 2);
        assertTrue(Screens.texts(rows).contains("故宫一日游记"));

        // The notes cover on the detail screen opens the big picture, which finishes when its
        // layout is tapped.
        d.findViewById(R.id.detail_experience_image).performClick();
        ExperienceBigPicActivity big = Screens.next(d);
        big.findViewById(R.id.bigpic_relat).performClick();
        assertTrue(big.isFinishing());
    }
}
