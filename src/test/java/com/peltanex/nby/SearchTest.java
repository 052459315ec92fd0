/*
 * Drives the search screen that the feed's search bar opens, with Robolectric. A word is typed and
 * Enter is pressed, then the shown titles are compared with FeedTest.serverTitles for the same
 * query. The tests also cover the no-result and no-network notices, paging through the list
 * footer, the saved search history, and a like counted by the server. The static helpers below are
 * shared by every test, while Screens and FeedTest provide the waiting, looper running and title
 * reading.
 */
package com.peltanex.nby;

import org.robolectric.shadows.ShadowNetworkInfo;

import android.net.NetworkInfo;

import android.net.ConnectivityManager;

import android.content.Context;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.peltanex.nby.Activity.FunPlayDetailActivity;
import com.peltanex.nby.Activity.MainTabActivity;
import com.peltanex.nby.Activity.SearchNewActivity;
import com.peltanex.nby.View.XListViewFooter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Keyword search of places from the feed, with its history. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /** Taps the feed's search bar and opens the search screen it asks for. */
    static SearchNewActivity openSearch(MainTabActivity main) throws Exception {
        // performClick runs the search bar's own click handler, so this works only while that
        // handler starts the search screen. Screens.next is given the feed so it can return the
        // activity the tap started.
        main.findViewById(R.id.fun_paly_title_search).performClick();
        return Screens.next(main);
    }

    /** Types the word and presses the enter key. */
    static void search(final SearchNewActivity screen, String word) throws Exception {
        EditText box = (EditText) screen.findViewById(R.id.typekeyword);
        box.setText(word);
        // Only an ACTION_DOWN of Enter is dispatched, with no matching ACTION_UP, so this works
        // only while the screen starts its search on the key-down.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /**
     * Returns the notice text only while its container dataloadRela is visible, and an empty
     * string otherwise. Callers can therefore wait for one exact message without a separate
     * visibility check.
     */
    static String notice(SearchNewActivity screen) {
        View notice = screen.findViewById(R.id.dataloadRela);
        return notice.getVisibility() == View.VISIBLE ? ((TextView) screen.findViewById(R.id.refreshdataTextStr)).getText().toString() : "";
    }

    /**
     * Reads the rows laid out as children of the list, not the adapter, so rows that are not laid
     * out are missed. An invisible list counts as no history.
     */
    static List<String> history(SearchNewActivity screen) {
        ListView list = (ListView) screen.findViewById(R.id.SearchRecordList);
        List<String> out = new ArrayList<>();
        if (list.getVisibility() != View.VISIBLE) {
            return out;
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.search_history_val)).getText().toString());
        }
        return out;
    }

    @Test
    public void aKeywordFindsTheMatchingPlacesAndAnUnknownWordShowsNoResult() throws Exception {
        final SearchNewActivity screen = openSearch(FeedTest.feed());
        search(screen, "故宫");
        Screens.waitFor(() -> !FeedTest.titles(screen).isEmpty());
        // The shown titles must equal, in order, what the server gives for the near query with the
        // keyword URL-encoded as UTF-8.
        assertEquals(FeedTest.serverTitles(FeedTest.NEAR + "&keyWord=" + URLEncoder.encode("故宫", "UTF-8")), FeedTest.titles(screen));
        assertTrue(FeedTest.titles(screen).contains("故宫亲子寻宝"));

        ListView list = (ListView) screen.findViewById(android.R.id.list);
        Screens.run(300);
        // The first data row sits after the list's header views, so its child index is
        // getHeaderViewsCount; the 300 ms run first lets the rows lay out.
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.fun_play_title).performClick();
        // Only the intent that the tap asked to start is checked, by class name; Robolectric
        // records it without creating the detail screen.
        assertEquals(FunPlayDetailActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        final SearchNewActivity again = openSearch(FeedTest.feed());
        // Appending a random number from 0 to 99999 makes a match with any place unlikely, so the
        // no-result notice is expected.
        search(again, "无此词" + new Random().nextInt(100000));
        Screens.waitFor(() -> notice(again).equals("没有找到相关结果"));
        assertTrue(FeedTest.titles(again).isEmpty());
    }

    @Test
    public void withoutNetworkTheSearchShowsTheRetryAndRetryLoadsIt() throws Exception {
        final SearchNewActivity screen = openSearch(FeedTest.feed());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network in Robolectric's connectivity manager, the search is expected to
        // fail and show the retry notice.
        shadowOf(cm).setActiveNetworkInfo(null);
        search(screen, "故宫");
        Screens.waitFor(() -> notice(screen).equals("搜索失败，点击重试"));
        // Running 500 ms more and checking again shows that the notice stays up rather than
        // flashing away.
        Screens.run(500);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.dataloadRela).getVisibility());

        // A connected Wi-Fi network is restored before the retry tap, otherwise the retry would
        // meet the same failure.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        screen.findViewById(R.id.dataloadRela).performClick();
        // the list shares its rows with the load, so they may show before the load's end hides the notice
        Screens.waitFor(() -> FeedTest.titles(screen).contains("故宫亲子寻宝")
                && screen.findViewById(R.id.dataloadRela).getVisibility() == View.GONE);
    }

    @Test
    public void loadMoreAsksForTheNextPageAndAShortPageEndsThePaging() throws Exception {
        // 1000 plus nextInt(8999) always has four digits (1000 to 9998), e.g. 116.39 + 4821 + 1
        // gives 116.3948211. The longitude is passed to pagesAsked to pick out this run's
        // requests.
        final String lon = "116.39" + (1000 + new Random().nextInt(8999)) + "1";
        Screens.locate(Double.parseDouble(lon), 39.909, "北京市");
        final SearchNewActivity screen = openSearch(FeedTest.open(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class)));
        search(screen, "北京");
        Screens.waitFor(() -> !FeedTest.titles(screen).isEmpty());
        Screens.run(500);
        List<String> first = FeedTest.titles(screen);

        tapFooter(screen);
        Screens.waitFor(() -> FeedTest.titles(screen).size() > first.size());
        Screens.run(500);
        // Exactly two requests, for pages 1 and 2, must have been made with this longitude and
        // keyword.
        assertEquals(Arrays.asList("1", "2"), FeedTest.pagesAsked("lon=" + lon, "keyWord=北京"));
        List<String> both = FeedTest.titles(screen);

        // page 2 held fewer than 30 rows: a further tap asks for nothing
        tapFooter(screen);
        Screens.run(1000);
        assertEquals(Arrays.asList("1", "2"), FeedTest.pagesAsked("lon=" + lon, "keyWord=北京"));
        assertEquals(both, FeedTest.titles(screen));

        // Fetches the server's pages directly. Page one must hold 30 rows and match the first
        // screen, and page one plus page 2 must match what the footer tap showed.
        String query = "lon=" + lon + "&lat=39.909&keyWord=" + URLEncoder.encode("北京", "UTF-8");
        List<String> all = new ArrayList<>(FeedTest.serverTitles(query));
        assertEquals(30, all.size());
        assertEquals(all, first);
        all.addAll(FeedTest.serverTitles(query + "&page=2"));
        assertEquals(all, both);
    }

    /**
     * Selecting the last row scrolls the footer into the laid-out views, and the 300 ms run lets
     * it appear before it is found and clicked.
     */
    private static void tapFooter(SearchNewActivity screen) throws Exception {
        ListView list = (ListView) screen.findViewById(android.R.id.list);
        list.setSelection(list.getCount() - 1);
        Screens.run(300);
        FeedTest.find(list, XListViewFooter.class).performClick();
    }

    @Test
    public void searchesAreKeptForTheNextVisitFilteredByTypingAndDeletedOneThenAll() throws Exception {
        MainTabActivity main = FeedTest.feed();
        // Each word is searched on a fresh search screen, and the loop waits for results so each
        // search finishes before the next one starts.
        for (String word : new String[] {"故宫", "香山"}) {
            final SearchNewActivity screen = openSearch(main);
            search(screen, word);
            Screens.waitFor(() -> !FeedTest.titles(screen).isEmpty());
        }
        SearchNewActivity screen = openSearch(main);
        Screens.run(300);
        // Compared as sets, because the order in which the history lists the words is not
        // asserted.
        assertEquals(new HashSet<>(Arrays.asList("香山", "故宫")), new HashSet<>(history(screen)));

        ((EditText) screen.findViewById(R.id.typekeyword)).setText("故");
        Screens.run(300);
        // Typing a prefix must leave only the matching word; clearing the box must bring both
        // back.
        assertEquals(Arrays.asList("故宫"), history(screen));
        ((EditText) screen.findViewById(R.id.typekeyword)).setText("");
        Screens.run(300);
        assertEquals(new HashSet<>(Arrays.asList("香山", "故宫")), new HashSet<>(history(screen)));

        ListView list = (ListView) screen.findViewById(R.id.SearchRecordList);
        // Deletes whichever row is first. Only the count left is fixed, along with a newly opened
        // screen listing the same word.
        list.getChildAt(0).findViewById(R.id.search_history_del).performClick();
        Screens.run(300);
        List<String> left = history(screen);
        assertEquals(1, left.size());
        assertEquals(left, history(openSearch(main)));

        Screens.tap(screen.findViewById(R.id.SearchRecordDlAll));
        Screens.run(300);
        // The open screen's adapter empties. A freshly opened screen then shows no history and
        // hides the delete-all control.
        assertEquals(0, list.getAdapter().getCount());
        SearchNewActivity fresh = openSearch(main);
        assertEquals(new ArrayList<String>(), history(fresh));
        assertFalse(Screens.shown(fresh.findViewById(R.id.SearchRecordDlAll)));
    }

    @Test
    public void aLikeInTheResultsIsCountedByTheServer() throws Exception {
        // Writes uid 2 to the funplay_user preferences, and FeedTest.place is read for user 2, so
        // the like is counted against that user.
        RuntimeEnvironment.getApplication().getSharedPreferences("funplay_user", 0).edit().putString("uid", "2").commit();
        final SearchNewActivity screen = openSearch(FeedTest.feed());
        search(screen, "香山");
        Screens.waitFor(() -> !FeedTest.titles(screen).isEmpty());
        Screens.run(300);
        final String title = "香山红叶徒步";
        // The place may already be liked, so the expected change is derived from the flag: liked
        // gives -1 and unliked gives +1. For example, before 5 and unliked gives 6.
        final boolean liked = FeedTest.place("2", title).getBoolean("Favorite");
        int before = FeedTest.place("2", title).getInt("FavoriteNum");
        FeedTest.heartOf(screen, title).performClick();
        Screens.waitFor(() -> FeedTest.place("2", title).getBoolean("Favorite") != liked);
        assertEquals(before + (liked ? -1 : 1), FeedTest.place("2", title).getInt("FavoriteNum"));
        Screens.run(500);
        // A second tap must restore both the flag and the count, leaving the server's state as it
        // was found.
        FeedTest.heartOf(screen, title).performClick();
        Screens.waitFor(() -> FeedTest.place("2", title).getBoolean("Favorite") == liked);
        assertEquals(before, FeedTest.place("2", title).getInt("FavoriteNum"));
    }
}
