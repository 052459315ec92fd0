/*
 * Checks reading notes under Robolectric: the all-notes list and its second page, a note's detail
 * and image pager, and the user's own list mixing local drafts and published notes. It also covers
 * deleting both kinds, the login redirect and a note's place and scenery links. Fixtures are built
 * before each screen starts. login creates a server user and stores its uid and password where the
 * app reads them, note adds and publishes a note on the server, and draft writes a local row
 * through PlaceExperienceDao. The list helpers row, items and indexOf skip header and footer views
 * so positions match data items, and NotesWriteTest reuses them.
 */
package com.peltanex.nby;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltanex.nby.Activity.AllExperienceListActivity;
import com.peltanex.nby.Activity.MainTabActivity;
import com.peltanex.nby.Activity.DeleteExpDialog;
import com.peltanex.nby.Activity.EditExperienceActivity;
import com.peltanex.nby.Activity.ExperienceDetailActivity;
import com.peltanex.nby.Activity.FunPlayDetailActivity;
import com.peltanex.nby.Activity.ImagePagerActivity;
import com.peltanex.nby.Activity.LoginActivity;
import com.peltanex.nby.Activity.MyExperienceListActivity;
import com.peltanex.nby.Activity.SceneryActivity;
import com.peltanex.nby.Activity.ShowExperienceActivity;
import com.peltanex.nby.Model.Experience;
import com.peltanex.nby.Util.PreferenceStore;
import com.peltanex.nby.service.PlaceExperienceDao;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reading travel notes (all notes, a note's detail, my notes, delete). */
@RunWith(RobolectricTestRunner.class)
public class NotesReadTest {

    static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    /**
     * Set by each login so viewer tests can compare the shown author name with the user just
     * created; static, so only the latest login's name is kept.
     */
    static String nickname;

    /** A fresh user on the server, logged in on the phone as the app's login stores it. */
    static int login() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // The nickname suffix is nanoTime mod 100000, at most five digits, while OpenUID uses the
        // full nanoTime so each call asks the server for a different binding.
        nickname = "读者" + System.nanoTime() % 100000;
        JSONObject user = Screens.api("users/weibobind?OpenType=test&OpenUID=n" + System.nanoTime() + "&nickname=" + enc(nickname)).getJSONObject("User");
        PreferenceStore prefs = PreferenceStore.create(RuntimeEnvironment.getApplication(), "funplay_user");
        // The uid is stored as a string and the password as the server returned it, under the keys
        // the app's login reads; the UserID is returned for building notes.
        prefs.put("uid", "" + user.getInt("UserID"));
        prefs.put("U_password", user.getString("Password"));
        return user.getInt("UserID");
    }

    /** A published note of the user on the server; each node is "photo|text". */
    static int note(int uid, String title, String... nodes) throws Exception {
        return note(uid, 0, title, nodes);
    }

    /** The same, about the place with the id. */
    static int note(int uid, int place, String title, String... nodes) throws Exception {
        // Creates the note with the title as its intro, adds each node numbered from 1 in argument
        // order, then calls EditExperienceState; the returned id is the server's ExperienceID.
        int id = Screens.api("experiences/AddExperience?userID=" + uid + "&placeID=" + place + "&intro=" + enc(title)).getInt("ExperienceID");
        for (int i = 0; i < nodes.length; i++) {
            // A limit of -1 keeps trailing empty parts, so a node with nothing after the bar still
            // gives n[1] as an empty string, and a leading bar gives an empty photo; a node
            // without any bar has no n[1] and throws ArrayIndexOutOfBoundsException.
            String[] n = nodes[i].split("\\|", -1);
            Screens.api("experiences/AddExperienceNode?userID=" + uid + "&experienceID=" + id + "&number=" + (i + 1) + "&photo=" + enc(n[0]) + "&content=" + enc(n[1]));
        }
        Screens.api("experiences/EditExperienceState?userID=" + uid + "&experienceID=" + id);
        return id;
    }

    /** A local draft in SQLite, as the note editor stores it. */
    static int draft(String title) {
        PlaceExperienceDao dao = new PlaceExperienceDao(RuntimeEnvironment.getApplication());
        Experience e = new Experience();
        // The local id is one above the current maximum, so a maximum of 4 gives 5 and drafts
        // added in a loop get increasing ids.
        e.setLocalId((int) dao.getMaxLocalId() + 1);
        e.setIntro(title);
        e.setAddTime("2026-12-01 10:00:00");
        dao.insert(e);
        return e.getLocalId();
    }

    /** The row view of the list's item at the position, as the list builds it. */
    static View row(ListView list, int position) {
        // Builds a fresh row (convertView null) at the data position shifted by the header count:
        // with one header, item 0 is adapter position 1. The row is not attached to the list, so a
        // click on it runs only the listeners the adapter set, and a position just past the items
        // reaches the first footer.
        return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
    }

    static int items(ListView list) {
        // Data items only: 32 adapter rows with one header and one footer give 30.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Builds each row and returns the first data position whose texts contain the title, or -1
     * when none does, which the delete tests use to show a row is gone.
     */
    static int indexOf(ListView list, String title) {
        for (int i = 0; i < items(list); i++) {
            if (Screens.texts(row(list, i)).contains(title)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void allNotesPageAndANoteOpensItsDetailAndANodeItsImages() throws Exception {
        int uid = login();
        String title = "全部游记" + System.nanoTime();
        // A one-item page is enough to read the server's Total. The loop adds 31 minus Total
        // fillers, none when Total is already 31 or more, so with the titled note there are at
        // least 32 notes and a second page of 30 exists.
        int total = Screens.api("experiences/experiences?pageCurrent=1&pageSize=1").getInt("Total");
        for (int i = total; i < 31; i++) {
            note(uid, "补页" + i, "|第" + i + "篇");
        }
        note(uid, title, "fpexperienceNode/seed/1.jpg|午门", "|一段文字", "fpexperienceNode/seed/2.jpg|御花园");
        MainTabActivity main = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class).putExtra("path", "1"));
        main.findViewById(R.id.all_tiyan).performClick();
        final AllExperienceListActivity all = Screens.next(main);
        final ListView list = (ListView) all.findViewById(android.R.id.list);
        Screens.waitFor(() -> items(list) == 30);
        // Position 30 is the first row after the 30 items; clicking it must load the next page.
        row(list, 30).performClick();
        Screens.waitFor(() -> items(list) > 30);
        // The shown ids must match the server's first two pages of 30 in the same order, so no
        // note is repeated or skipped across the page boundary.
        List<Integer> expected = new ArrayList<>();
        List<Integer> shown = new ArrayList<>();
        for (int page = 1; page <= 2; page++) {
            JSONArray notes = Screens.api("experiences/experiences?pageSize=30&pageCurrent=" + page).getJSONArray("Experiences");
            for (int i = 0; i < notes.length(); i++) {
                expected.add(notes.getJSONObject(i).getInt("ID"));
            }
        }
        for (int i = 0; i < items(list); i++) {
            shown.add(((Experience) list.getAdapter().getItem(i + list.getHeaderViewsCount())).getId());
        }
        assertEquals(expected, shown);

        row(list, indexOf(list, title)).findViewById(R.id.exp_cover).performClick();
        final ExperienceDetailActivity detail = Screens.next(all);
        final ListView nodes = (ListView) detail.findViewById(android.R.id.list);
        // The three nodes appear in the order they were added.
        Screens.waitFor(() -> items(nodes) == 3);
        assertEquals(title, ((TextView) detail.findViewById(R.id.exp_detail_intro)).getText().toString());
        assertEquals(nickname, ((TextView) detail.findViewById(R.id.bar_user_name)).getText().toString());
        assertEquals("午门一段文字", ((TextView) row(nodes, 0).findViewById(R.id.NodeContent)).getText() + "" + ((TextView) row(nodes, 1).findViewById(R.id.NodeContent)).getText());
        // performItemClick takes the adapter position, so the header count is added to data
        // position 2. The middle node has no photo, so the pager counts two images and the third
        // node's photo shows as 2/2.
        nodes.performItemClick(row(nodes, 2), 2 + nodes.getHeaderViewsCount(), 2);
        ImagePagerActivity pager = Screens.next(detail);
        assertEquals("2/2", ((TextView) pager.findViewById(R.id.indicator)).getText().toString());
    }

    @Test
    public void myNotesListDraftsAndPublishedNotesAndAPublishedOneOpensInTheViewer() throws Exception {
        int uid = login();
        String published = "已发游记" + System.nanoTime();
        note(uid, published, "fpexperienceNode/seed/3.jpg|香炉峰", "|碧云寺");
        // One published note and one local draft, so the list must hold exactly two rows.
        draft("我的草稿");
        final MyExperienceListActivity my = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MyExperienceListActivity.class));
        final ListView list = (ListView) my.findViewById(android.R.id.list);
        Screens.waitFor(() -> items(list) == 2);
        View draftRow = row(list, indexOf(list, "我的草稿"));
        View publishedRow = row(list, indexOf(list, published));
        assertEquals("编辑中", ((TextView) draftRow.findViewById(R.id.exp_item_state)).getText().toString());
        assertEquals("已发表", ((TextView) publishedRow.findViewById(R.id.exp_item_state)).getText().toString());

        // A published note's title opens the viewer directly, while a draft's title, tapped at the
        // end, asks for EditExperienceActivity with a result.
        publishedRow.findViewById(R.id.exp_item_title).performClick();
        final ShowExperienceActivity show = Screens.next(my);
        final ListView nodes = (ListView) show.findViewById(android.R.id.list);
        Screens.waitFor(() -> items(nodes) == 2);
        assertEquals(published, ((TextView) show.findViewById(R.id.exp_detail_intro)).getText().toString());
        assertEquals(nickname, ((TextView) show.findViewById(R.id.bar_user_name)).getText().toString());
        assertEquals("碧云寺", ((TextView) row(nodes, 1).findViewById(R.id.NodeContent)).getText().toString());
        show.findViewById(R.id.exp_detail_Edit).performClick();
        // Edit starts the editor for a result, which the test starts itself. Screens.texts joins
        // each text with a trailing space; the expected line holds the title, the first photo's
        // cover control, a delete control and text per node, then the add controls.
        EditExperienceActivity edit = Screens.start(shadowOf(show).getNextStartedActivityForResult().intent);
        assertEquals(published + " 取消封面 删除 香炉峰 删除 碧云寺 相册 描述 拍照 ", Screens.texts(edit.findViewById(R.id.content_table)));

        draftRow.findViewById(R.id.exp_item_title).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(my).getNextStartedActivityForResult();
        assertEquals(EditExperienceActivity.class.getName(), asked.intent.getComponent().getClassName());
    }

    @Test
    public void deletingADraftAndAPublishedNoteRemovesThem() throws Exception {
        int uid = login();
        int serverId = note(uid, "要删的游记", "|再见");
        int localId = draft("要删的草稿");
        final MyExperienceListActivity my = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MyExperienceListActivity.class));
        final ListView list = (ListView) my.findViewById(android.R.id.list);
        Screens.waitFor(() -> items(list) == 2);

        // The delete control opens DeleteExpDialog for a result; the test starts it, confirms, and
        // hands its result to the list by hand, as Robolectric does not deliver results between
        // activities.
        row(list, indexOf(list, "要删的草稿")).findViewById(R.id.exp_item_delete_local).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(my).getNextStartedActivityForResult();
        DeleteExpDialog dialog = Screens.start(asked.intent);
        dialog.findViewById(R.id.delete_dialog_delete_hint).performClick();
        shadowOf(my).receiveResult(asked.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        assertEquals(-1, indexOf(list, "要删的草稿"));
        // After a local delete the row stays in SQLite but its intro is the empty string.
        assertEquals("", new PlaceExperienceDao(my).findByLocalId(localId).getIntro());

        row(list, indexOf(list, "要删的游记")).findViewById(R.id.exp_item_delete_server).performClick();
        asked = shadowOf(my).getNextStartedActivityForResult();
        final DeleteExpDialog serverDialog = Screens.start(asked.intent);
        serverDialog.findViewById(R.id.delete_dialog_delete_hint).performClick();
        // The server delete finishes later, so the result is read only after the dialog has
        // finished.
        Screens.waitFor(serverDialog::isFinishing);
        shadowOf(my).receiveResult(asked.intent, shadowOf(serverDialog).getResultCode(), shadowOf(serverDialog).getResultIntent());
        assertEquals(0, items(list));
        assertEquals("体验不存在", Screens.api("experiences/experience?userID=" + uid + "&id=" + serverId).getString("Message"));
        assertTrue(note(uid, "下一篇", "|你好") > serverId); // a deleted note's id is not given again
    }

    @Test
    public void myNotesAsksForALoginAndListsEachNoteOnce() throws Exception {
        // With no uid stored, opening my notes starts LoginActivity.
        Activity loggedOut = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MyExperienceListActivity.class));
        assertEquals(LoginActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());

        int uid = login();
        note(uid, "只列一次", "|一");
        MyExperienceListActivity my = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MyExperienceListActivity.class));
        final ListView list = (ListView) my.findViewById(android.R.id.list);
        Screens.waitFor(() -> items(list) == 1);
        row(list, 0).findViewById(R.id.exp_item_title).performClick();
        final ShowExperienceActivity show = Screens.next(my);
        Screens.waitFor(() -> Screens.texts(show.findViewById(R.id.exp_detail_intro)).contains("只列一次"));
        // Leaving the viewer through edit and opening my notes again must still list the note
        // once; the extra 1000 ms gives a late load time to add a copy if it would.
        show.findViewById(R.id.exp_detail_Edit).performClick();
        my = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MyExperienceListActivity.class));
        final ListView again = (ListView) my.findViewById(android.R.id.list);
        Screens.waitFor(() -> items(again) > 0);
        Screens.run(1000);
        assertEquals(1, items(again));
    }

    @Test
    public void pullingAFullPageOfDraftsAddsNoCopies() throws Exception {
        login();
        // Thirty drafts fill one page exactly; the row after them asks for more, and with nothing
        // more the count must stay 30.
        for (int i = 0; i < 30; i++) {
            draft("草稿" + i);
        }
        MyExperienceListActivity my = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MyExperienceListActivity.class));
        final ListView list = (ListView) my.findViewById(android.R.id.list);
        Screens.waitFor(() -> items(list) == 30);
        row(list, 30).performClick();
        Screens.run(1000);
        assertEquals(30, items(list));
    }

    @Test
    public void aNoteThatCannotBeDeletedOnTheServerStaysListed() throws Exception {
        int uid = login();
        int serverId = note(uid, "删不掉", "|还在");
        final MyExperienceListActivity my = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MyExperienceListActivity.class));
        final ListView list = (ListView) my.findViewById(android.R.id.list);
        Screens.waitFor(() -> items(list) == 1);
        // The note is deleted on the server behind the open list, so the app's own delete then
        // fails with the unknown-error toast and the row stays.
        Screens.api("experiences/DeleteExperience?userID=" + uid + "&experienceID=" + serverId);
        row(list, 0).findViewById(R.id.exp_item_delete_server).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(my).getNextStartedActivityForResult();
        final DeleteExpDialog dialog = Screens.start(asked.intent);
        dialog.findViewById(R.id.delete_dialog_delete_hint).performClick();
        Screens.waitFor(dialog::isFinishing);
        assertEquals("删除体验失败:未知错误", ShadowToast.getTextOfLatestToast());
        shadowOf(my).receiveResult(asked.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        assertEquals(1, items(list));
    }

    @Test
    public void aNotesPlaceAndSceneryBarsOpenThePlaceAndItsSceneryPage() throws Exception {
        int id = note(login(), 3, "香山游记", "fpexperienceNode/seed/3.jpg|红叶");
        // Both viewers get the same checks; they take the note id under different extras, ExpId
        // and ID.
        Intent[] viewers = {new Intent(RuntimeEnvironment.getApplication(), ExperienceDetailActivity.class).putExtra("ExpId", "" + id),
                new Intent(RuntimeEnvironment.getApplication(), ShowExperienceActivity.class).putExtra("ID", "" + id)};
        for (Intent viewer : viewers) {
            final Activity note = Screens.start(viewer);
            // Waits until both bars show the names loaded for place 3.
            Screens.waitFor(() -> Screens.texts(note.findViewById(R.id.bar_activity_content)).equals("香山红叶徒步 ")
                    && Screens.texts(note.findViewById(R.id.bar_scenery_content)).equals("香山公园 "));
            note.findViewById(R.id.bar_activity_content).performClick();
            final FunPlayDetailActivity place = Screens.next(note);
            Screens.waitFor(() -> Screens.texts(place.findViewById(R.id.detail_title)).equals("香山红叶徒步 "));
            note.findViewById(R.id.bar_scenery_content).performClick();
            SceneryActivity scenery = Screens.next(note);
            // The scenery page loads an address built from the place id.
            assertEquals("http://m.tripsite.example/place/3", shadowOf((WebView) scenery.findViewById(R.id.webview)).getLastLoadedUrl());
        }
    }
}
