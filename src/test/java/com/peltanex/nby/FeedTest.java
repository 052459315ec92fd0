/*
 * Robolectric tests for the home feed check that the place list shown by MainTabActivity matches,
 * title for title and in order, what the server's Location_sort_M endpoint returns for the same
 * query, and follow the paging, sort, filter, city, like, ad and offline flows. Helpers fetch
 * server rows, read titles from the list adapter, find laid-out rows by title, and scan the server
 * log for the page numbers the app asked for. Flows that leave the feed end by starting a new
 * MainTabActivity from the intent the dialog launched, and open() waits until that feed shows a
 * place. Tests that change server data read its state first and assert against it.
 */
package com.peltanex.nby;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.peltanex.nby.Activity.CityActivity;
import com.peltanex.nby.Activity.FiltrateDialogActivity;
import com.peltanex.nby.Activity.FunPlayDetailActivity;
import com.peltanex.nby.Activity.LoginActivity;
import com.peltanex.nby.Activity.MainTabActivity;
import com.peltanex.nby.Activity.SortDialogActivity;
import com.peltanex.nby.Activity.SplashActivity;
import com.peltanex.nby.Model.CityInfo;
import com.peltanex.nby.Model.FunPlayItem;
import com.peltanex.nby.View.XListViewFooter;
import com.peltanex.nby.service.AdvertisementDao;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home feed, its sort, filter, city picker, like and ads. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    /**
     * Query fragment for the Beijing location that feed() sets, used to ask the server what the
     * app asked.
     */
    static final String NEAR = "lon=116.397&lat=39.909";

    /**
     * Preferences file where the app keeps feed parameters; the first test reads LocationCityName
     * from it.
     */
    static SharedPreferences params() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("funplay_FunpLayParams", 0);
    }

    /** The server's own answer, as JSON rows. */
    static JSONArray server(String query) throws Exception {
        // Asks for page 1 with count 30, followed by the caller's parameters.
        return Screens.api("statuses/Location_sort_M?page=1&count=30&" + query).getJSONArray("Statuses");
    }

    static List<String> serverTitles(String query) throws Exception {
        JSONArray rows = server(query);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            out.add(rows.getJSONObject(i).getString("Title"));
        }
        return out;
    }

    /**
     * Only adapter items that are FunPlayItem count, so other entries are skipped; a missing
     * adapter gives an empty list, which open() polls on.
     */
    static List<String> titles(Activity a) {
        ListAdapter adapter = ((ListView) a.findViewById(android.R.id.list)).getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof FunPlayItem) {
                out.add(((FunPlayItem) adapter.getItem(i)).getTitle());
            }
        }
        return out;
    }

    /** Opens the tabs as the splash does and waits for the feed to show a place. */
    static MainTabActivity open(Intent intent) throws Exception {
        final MainTabActivity main = Screens.start(intent);
        Screens.waitFor(() -> !titles(main).isEmpty());
        return main;
    }

    static MainTabActivity feed() throws Exception {
        // The location is set before the screen starts, so the first load uses NEAR's coordinates.
        Screens.locate(116.397, 39.909, "北京市");
        return open(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
    }

    /**
     * Depth-first search that returns the first view of the type, root included, or null; tests
     * use it to reach the list footer without an id, and isInstance guards the cast.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The pages of places that the app asked the server for with these parameters, in order. */
    static List<String> pagesAsked(String... params) throws Exception {
        List<String> pages = new ArrayList<>();
        // A log line counts when it is a Location_sort_M call with a page number and contains
        // every given parameter; its page value is kept, e.g. lines with page=1 then page=2 give
        // ["1", "2"]. With no parameters every feed call counts.
        for (String line : Screens.serverLog().split("\n")) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("page=(\\d+)").matcher(line);
            // m.find() runs only when the line contains Location_sort_M, since && short-circuits,
            // and group(1) is read only after it matched.
            boolean all = line.contains("Location_sort_M") && m.find();
            for (String param : params) {
                all = all && line.contains(param);
            }
            if (all) {
                pages.add(m.group(1));
            }
        }
        return pages;
    }

    /** A finger drags the list down from its top, as a pull to refresh. */
    static void pull(View list) throws Exception {
        // All events share down time t; the finger moves from y 10 to 400 in 40 px steps with 100
        // ms of main-loop time after each, so the list can follow the drag, then lifts at 400.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int y = 40; y <= 400; y += 40) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 50, y, 0));
            Screens.run(100);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 50, 400, 0));
    }

    @Test
    public void feedListsTheServersPlacesNearTheLocation() throws Exception {
        MainTabActivity main = feed();
        assertEquals(serverTitles(NEAR), titles(main));
        assertTrue(titles(main).contains("故宫亲子寻宝"));
        assertFalse(titles(main).contains("外滩建筑漫步"));
        assertEquals("北京", ((TextView) main.findViewById(R.id.CityView)).getText().toString());
        assertEquals("北京", params().getString("LocationCityName", ""));

        Screens.run(300);
        row(main, titles(main).get(0)).findViewById(R.id.fun_play_title).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(FunPlayDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(server(NEAR).getJSONObject(0).getString("Id"), detail.getStringExtra("fpid"));
    }

    @Test
    public void loadMoreAsksForTheNextPageAndPullReloadsTheFirst() throws Exception {
        // Builds a longitude unique to this run: a random 234 becomes 1234 and gives
        // "116.3912341", so pagesAsked counts only this run's requests in the server log.
        final String lon = "116.39" + (1000 + new Random().nextInt(8999)) + "1";
        Screens.locate(Double.parseDouble(lon), 39.909, "北京市");
        final MainTabActivity main = open(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
        final List<String> first = titles(main);
        // The first load asked for page 1 only.
        assertEquals(Arrays.asList("1"), pagesAsked("lon=" + lon));

        ListView list = (ListView) main.findViewById(android.R.id.list);
        // Scrolling to the last entry lays out the footer, which is clicked to load page 2.
        list.setSelection(list.getCount() - 1);
        Screens.run(300);
        find(list, XListViewFooter.class).performClick();
        Screens.waitFor(() -> pagesAsked("lon=" + lon).size() == 2);
        Screens.run(500);
        assertEquals(Arrays.asList("1", "2"), pagesAsked("lon=" + lon));
        List<String> more = titles(main);

        list.setSelection(0);
        Screens.run(300);
        // Back at the top, the pull must ask for page 1 again and replace the list with the first
        // page instead of appending to it.
        pull(list);
        Screens.waitFor(() -> pagesAsked("lon=" + lon).size() == 3);
        Screens.run(500);
        assertEquals(Arrays.asList("1", "2", "1"), pagesAsked("lon=" + lon));
        assertEquals(first, titles(main));
        // The first page must equal the server's page 1, and the list after load more must equal
        // pages 1 and 2 together; the size check shows page 2 added rows.
        List<String> all = new ArrayList<>(serverTitles("lon=" + lon + "&lat=39.909"));
        assertEquals(all, first);
        all.addAll(serverTitles("lon=" + lon + "&lat=39.909&page=2"));
        assertTrue(more.size() > first.size());
        assertEquals(all, more);
    }

    @Test
    public void aSortChangesTheListAsTheServerOrdersIt() throws Exception {
        MainTabActivity main = feed();
        main.findViewById(R.id.xlistview_localbar_sort).performClick();
        SortDialogActivity sort = Screens.next(main);
        // Picks the hotest_order option and submits; the dialog starts a new feed from whose
        // intent open() runs.
        sort.findViewById(R.id.hotest_order).performClick();
        Screens.tap(sort.findViewById(R.id.sort_submit));
        MainTabActivity sorted = open(shadowOf(sort).getNextStartedActivity());
        List<String> hottest = serverTitles(NEAR + "&sorttype=djl");
        // The sorted order must differ from the default one, or the next assert could pass without
        // the sort being applied.
        assertNotEquals(serverTitles(NEAR), hottest);
        assertEquals(hottest, titles(sorted));
        assertEquals("最热门", ((TextView) sorted.findViewById(R.id.sort_view)).getText().toString());
    }

    @Test
    public void aFilterByTodayAndACategoryShowsWhatTheServerFinds() throws Exception {
        MainTabActivity main = feed();
        main.findViewById(R.id.xlistview_localbar_filter).performClick();
        final FiltrateDialogActivity filter = Screens.next(main);
        // Waits until the category tagged huwai exists, then taps it.
        Screens.waitFor(() -> filter.getWindow().getDecorView().findViewWithTag("huwai") != null);
        filter.getWindow().getDecorView().findViewWithTag("huwai").performClick();
        // Today's check mark shows only after its row is tapped, and tomorrow's stays hidden.
        assertFalse(Screens.shown(filter.findViewById(R.id.today_Image)));
        Screens.tap(filter.findViewById(R.id.today_Rela));
        Screens.run(100);
        assertTrue(Screens.shown(filter.findViewById(R.id.today_Image)));
        assertFalse(Screens.shown(filter.findViewById(R.id.tomorrow_Image)));
        Screens.tap(filter.findViewById(R.id.sort_submit));
        MainTabActivity filtered = open(shadowOf(filter).getNextStartedActivity());
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The server is asked for the same category with today as both start and end date.
        List<String> expected = serverTitles(NEAR + "&category=huwai&startDate=" + today + "&endDate=" + today);
        assertTrue(expected.contains("香山红叶徒步"));
        assertEquals(expected, titles(filtered));
        assertEquals("户外", ((TextView) filtered.findViewById(R.id.filter_view)).getText().toString());
    }

    /**
     * Returns the index of the first city whose getQp value starts with the prefix, or -1 when
     * none does.
     */
    static int firstCityStartingWith(ListView list, String letter) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((CityInfo) list.getAdapter().getItem(i)).getQp().startsWith(letter)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void aCityPickedFromTheTitleOrTheFilterChangesTheList() throws Exception {
        MainTabActivity main = feed();
        main.findViewById(R.id.cityLinear).performClick();
        final CityActivity cities = Screens.next(main);
        final ListView list = (ListView) cities.findViewById(R.id.myListView);
        Screens.waitFor(() -> list.getAdapter() != null);
        assertEquals("北京", ((CityInfo) list.getAdapter().getItem(0)).getCityName());
        View bar = cities.findViewById(R.id.sideBar);
        long t = SystemClock.uptimeMillis();
        // Touches the side bar at 19.5/27 of its height; the list must then have selected the
        // first city whose getQp starts with "shanghai".
        float y = bar.getHeight() * 19.5f / 27;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, y, 0));
        Screens.run(300);
        int shanghai = firstCityStartingWith(list, "shanghai");
        assertEquals(shanghai, list.getSelectedItemPosition());
        list.performItemClick(null, shanghai, shanghai);
        MainTabActivity inShanghai = open(shadowOf(cities).getNextStartedActivity());
        // The feed for the picked city must match the server's rows for city=021.
        assertEquals(serverTitles("city=021"), titles(inShanghai));
        assertTrue(titles(inShanghai).contains("外滩建筑漫步"));

        inShanghai.findViewById(R.id.xlistview_localbar_filter).performClick();
        FiltrateDialogActivity filter = Screens.next(inShanghai);
        // Waits until the filter has set a click listener on the city row before clicking it.
        Screens.waitFor(() -> filter.findViewById(R.id.select_city_Rela).hasOnClickListeners());
        filter.findViewById(R.id.select_city_Rela).performClick();
        final CityActivity picker = Screens.next(filter);
        final ListView pickerList = (ListView) picker.findViewById(R.id.myListView);
        Screens.waitFor(() -> pickerList.getAdapter() != null);
        ((EditText) picker.findViewById(R.id.filter_edit)).setText("xm");
        assertEquals("厦门", ((CityInfo) pickerList.getAdapter().getItem(0)).getCityName());
        ((EditText) picker.findViewById(R.id.filter_edit)).setText("hangz");
        assertEquals(1, pickerList.getAdapter().getCount());
        pickerList.performItemClick(null, 0, 0);
        // Picking a city returns to a new filter screen showing it, and submitting opens the feed
        // for that city.
        FiltrateDialogActivity back = Screens.next(picker);
        assertEquals("杭州", ((TextView) back.findViewById(R.id.select_city_View)).getText().toString());
        Screens.tap(back.findViewById(R.id.sort_submit));
        MainTabActivity inHangzhou = open(shadowOf(back).getNextStartedActivity());
        assertEquals(serverTitles("city=0571"), titles(inHangzhou));
        assertTrue(titles(inHangzhou).contains("西湖夜游船"));
        assertEquals("杭州", ((TextView) inHangzhou.findViewById(R.id.CityView)).getText().toString());
    }

    /** The server's row of the place for the user, with Favorite and FavoriteNum. */
    static JSONObject place(String uid, String title) throws Exception {
        // Searches the user's server rows near NEAR by title and fails the test when the title is
        // absent.
        JSONArray rows = server(NEAR + "&userId=" + uid);
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString("Title").equals(title)) {
                return rows.getJSONObject(i);
            }
        }
        throw new AssertionError(title);
    }

    /**
     * Only laid-out child rows are searched, so the title must be on screen.
     */
    static View row(Activity screen, String title) {
        ListView list = (ListView) screen.findViewById(android.R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.fun_play_title);
            if (name != null && name.getText().toString().equals(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    static View heartOf(Activity screen, String title) {
        return row(screen, title).findViewById(R.id.list_menu_like);
    }

    @Test
    public void aLikeAsksToLogInThenALoggedInUserIsCountedByTheServer() throws Exception {
        MainTabActivity main = feed();
        String title = titles(main).get(0);
        heartOf(main, title).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Logs user 2 in and opens a new feed, since the first one was opened without a user.
        RuntimeEnvironment.getApplication().getSharedPreferences("funplay_user", 0).edit().putString("uid", "2").commit();
        main = feed();
        // An existing favourite is removed first, so the count is measured from the unliked state;
        // the toast is reset so the next wait needs a new toast.
        if (place("2", title).getBoolean("Favorite")) {
            heartOf(main, title).performClick();
            Screens.waitFor(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
            ShadowToast.reset();
        }
        // One like must set Favorite and add exactly one to FavoriteNum.
        int before = place("2", title).getInt("FavoriteNum");
        heartOf(main, title).performClick();
        Screens.waitFor(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(place("2", title).getBoolean("Favorite"));
        assertEquals(before + 1, place("2", title).getInt("FavoriteNum"));

        // Reset so the wait below cannot be met by the earlier toast; the second click must bring
        // the count back.
        ShadowToast.reset();
        heartOf(main, title).performClick();
        Screens.waitFor(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, place("2", title).getInt("FavoriteNum"));
    }

    @Test
    public void anAdSyncedForTheCityShowsOnTheNextSplash() throws Exception {
        feed();
        // Opening the feed for Beijing leads to an ad sync; waits until AdvertisementDao has a
        // downloaded ad with a remark for the arguments shown, then starts the splash.
        Screens.waitFor(() -> new AdvertisementDao(RuntimeEnvironment.getApplication()).findDownloadedAd("413", "北京").getAdRemark() != null);
        SplashActivity splash = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        View image = splash.findViewById(R.id.splashimage);
        assertTrue(image.hasOnClickListeners());
        image.performClick();
        // The splash image is clickable and opens either the detail screen or an ad screen.
        String opened = shadowOf(splash).getNextStartedActivity().getComponent().getShortClassName();
        assertTrue(opened, opened.endsWith("FunPlayDetailActivity") || opened.endsWith("AdvertiseActivity"));
    }

    @Test
    public void withoutNetworkTheFeedShowsTheNoticeAndRetryLoadsIt() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without an active network the feed must show the failure text in a visible load area and
        // list nothing.
        shadowOf(cm).setActiveNetworkInfo(null);
        Screens.locate(116.397, 39.909, "北京市");
        final MainTabActivity main = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
        Screens.waitFor(() -> "加载失败，点击重新加载".equals(((TextView) main.findViewById(R.id.refreshdataTextStr)).getText().toString()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.dataloadRela).getVisibility());
        assertTrue(titles(main).isEmpty());

        // A connected Wi-Fi network is restored before tapping the load area, which must then load
        // the server's rows and hide the area.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        main.findViewById(R.id.dataloadRela).performClick();
        Screens.waitFor(() -> !titles(main).isEmpty());
        assertEquals(serverTitles(NEAR), titles(main));
        assertEquals(View.GONE, main.findViewById(R.id.dataloadRela).getVisibility());
    }
}
