/*
 * Checks writing notes on the phone and publishing them under Robolectric: the writer and editor
 * screens, the album and camera, text nodes, the cover, drafts kept in SQLite, and publishing with
 * its failure and retry paths. Before each test, phone logs in a new server user and writes 12
 * JPEG files under external storage. It serves them through the Media provider registered under
 * the MediaStore authority and registers a resolver for the camera intent. Helpers chain: writer
 * opens the writer from place 4's detail, write fills a note through the UI, keepDraft leaves it
 * as a draft, and myNotes, openFromMyNotes and editPublished reopen it. Results of activities
 * started for a result are handed back by hand with receiveResult, and checks read both the local
 * DAOs and the server.
 */
package com.peltanex.nby;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.peltanex.nby.Activity.AddExperenceTableActivity;
import com.peltanex.nby.Activity.AlbumActivity;
import com.peltanex.nby.Activity.EditExperienceActivity;
import com.peltanex.nby.Activity.FunPlayDetailActivity;
import com.peltanex.nby.Activity.LoginActivity;
import com.peltanex.nby.Activity.MyExperienceListActivity;
import com.peltanex.nby.Activity.ShowExperienceActivity;
import com.peltanex.nby.Model.Experience;
import com.peltanex.nby.Model.ExperienceNode;
import com.peltanex.nby.Model.ExperienceSyncState;
import com.peltanex.nby.Model.NodeSyncState;
import com.peltanex.nby.Util.BitmapFileDecoder;
import com.peltanex.nby.Util.PreferenceStore;
import com.peltanex.nby.service.ExperienceNodeDao;
import com.peltanex.nby.service.PlaceExperienceDao;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Writing a travel note offline (album, camera, texts, cover) and publishing it. */
@RunWith(RobolectricTestRunner.class)
public class NotesWriteTest {

    /** The phone's media store as AlbumActivity reads it: one row (path, folder) per picture. */
    public static class Media extends ContentProvider {
        /**
         * Rows of (path, folder) that every query returns; static so the provider instance
         * Robolectric creates and the test share one list.
         */
        static List<String[]> rows = new ArrayList<>();

        /**
         * Ignores uri, selection, arguments and order and returns every row; each row has two
         * values, so the projection asked for must have exactly two columns or addRow throws.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            rows.forEach(cursor::addRow);
            return cursor;
        }

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * The user logged in before each test; tests log in as it again after a failed publish.
     */
    int uid;
    /**
     * Picture paths in creation order; the tests expect album place i to show photos.get(i).
     */
    List<String> photos = new ArrayList<>();

    @Before
    public void phone() throws Exception {
        uid = NotesReadTest.login();
        // The static rows outlive a test, so they are cleared before the 12 new ones go in.
        Media.rows.clear();
        for (int i = 0; i < 12; i++) {
            // Widths 40 to 51 give each picture its own size, so upload checks comparing bytes can
            // tell them apart.
            photos.add(picture("DCIM/Camera", "IMG_" + i + ".jpg", 40 + i, 30));
            Media.rows.add(new String[]{photos.get(i), "Camera"});
        }
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // A resolve entry for ACTION_IMAGE_CAPTURE lets a lookup for the camera intent find an
        // activity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), new ResolveInfo());
    }

    static String picture(String folder, String name, int width, int height) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), folder + "/" + name);
        file.getParentFile().mkdirs();
        // One pixel is coloured so the image is not uniform; the JPEG is written at the given size
        // under external storage.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        image.setRGB(1, 1, 0x3366cc);
        ImageIO.write(image, "jpg", file);
        return file.getPath();
    }

    static void type(String text) {
        // Uses the dialog shown last, so it must follow the tap that opened the text dialog; a
        // different latest dialog makes findViewById return null.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_text)).setText(text);
        dialog.findViewById(R.id.dialog_confirm).performClick();
    }

    /** Presses a button of the alert dialog shown last. */
    static void press(int button) throws Exception {
        // Works on the latest alert dialog, then lets 100 ms pass for the press's work to start.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        Screens.run(100);
    }

    /** True when the publish-failed question is shown and the progress dialog is gone. */
    static boolean failShown(Activity activity) {
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        // The "" + makes a null message compare as the text null instead of throwing. A count of
        // one showing dialog means the progress dialog is gone and only the question is left.
        return latest.isShowing() && activity.getString(R.string.exp_publish_fial_Is_continue_post).equals("" + shadowOf(latest).getMessage())
                && ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing()).count() == 1;
    }

    static View lastRow(TableLayout table, int fromEnd) {
        // fromEnd 0 is the last child, the row of add controls (album, description, camera); 1 is
        // the row just above it, where a newly added node lands.
        return table.getChildAt(table.getChildCount() - 1 - fromEnd);
    }

    /** Picks the album's pictures at the given places and hands the result back. */
    static AlbumActivity pick(Activity from, int... places) throws Exception {
        // Must follow a tap that started the album for a result. Each place's toggle is clicked on
        // a freshly built grid row, then OK, and the album's result is handed back to from by
        // hand.
        ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
        AlbumActivity album = Screens.start(asked.intent);
        GridView grid = (GridView) album.findViewById(R.id.album_grid);
        for (int place : places) {
            grid.getAdapter().getView(place, null, grid).findViewById(R.id.toggle_button).performClick();
        }
        album.findViewById(R.id.album_ok).performClick();
        shadowOf(from).receiveResult(asked.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        return album;
    }

    /** Opens the note writer with the 写体验 control of a place's detail (the seed place 4). */
    static AddExperenceTableActivity writer() throws Exception {
        // Place 4's detail; its write control opens AddExperenceTableActivity.
        FunPlayDetailActivity detail = DetailTest.detail("4", "");
        Screens.tap(detail.findViewById(R.id.detail_write_experience));
        return Screens.next(detail);
    }

    /** Writes a note: title, two album photos, a camera photo, a text node, the first photo as cover. */
    AddExperenceTableActivity write(String title) throws Exception {
        AddExperenceTableActivity add = writer();
        TableLayout table = (TableLayout) add.findViewById(R.id.content_table);
        // Row 0 is the title row.
        table.getChildAt(0).findViewById(R.id.add_experience_title).performClick();
        type(title);
        lastRow(table, 0).findViewById(R.id.exp_select_photoalbum).performClick();
        // The two album photos become rows 1 and 2.
        pick(add, 0, 1);
        lastRow(table, 0).findViewById(R.id.exp_add_photograph).performClick();
        // The camera intent names an output uri; picture 5 is copied to that path before RESULT_OK
        // is reported, as a camera app would write its photo there.
        Intent camera = shadowOf(add).getNextStartedActivityForResult().intent;
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(new File(photos.get(5)).toPath(), new File(output.getPath()).toPath());
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
        // The description control adds an empty text node just above the control row, which is
        // then opened and filled.
        lastRow(table, 0).findViewById(R.id.exp_add_descript).performClick();
        lastRow(table, 1).findViewById(R.id.add_experience_node_descript).performClick();
        type("一段文字" + title);
        // Row 1, the first album photo, becomes the cover. The finished table is title, three
        // photo rows, the text row and the control row: six children.
        table.getChildAt(1).findViewById(R.id.exp_pic_cover_linear).performClick();
        return add;
    }

    /** Writes a note and leaves it as a draft (back, then cancel in the exit question). */
    void keepDraft(String title) throws Exception {
        // leftLinner leaves the writer; the negative button of the exit question keeps the draft.
        write(title).findViewById(R.id.leftLinner).performClick();
        press(DialogInterface.BUTTON_NEGATIVE);
    }

    /** Opens my notes and waits for its rows. */
    static ListView myNotes(int rows) throws Exception {
        MyExperienceListActivity my = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MyExperienceListActivity.class));
        final ListView list = (ListView) my.findViewById(android.R.id.list);
        // rows is the expected number of data items, not adapter rows.
        Screens.waitFor(() -> NotesReadTest.items(list) == rows);
        return list;
    }

    /** Keeps a written note as a draft and opens it from my notes in the editor. */
    EditExperienceActivity editDraft(String title) throws Exception {
        keepDraft(title);
        return openFromMyNotes();
    }

    /** Opens the one note of my notes in the editor. */
    static EditExperienceActivity openFromMyNotes() throws Exception {
        ListView list = myNotes(1);
        NotesReadTest.row(list, 0).findViewById(R.id.exp_item_title).performClick();
        // The list's context is my notes; a title tap there starts the editor for a result, and
        // the test starts that intent itself.
        return Screens.start(shadowOf((Activity) list.getContext()).getNextStartedActivityForResult().intent);
    }

    static void logIn(String uid) {
        // Replaces only the stored uid, keeping the password from login.
        PreferenceStore.create(RuntimeEnvironment.getApplication(), "funplay_user").put("uid", uid);
    }

    static List<ExperienceNode> nodes(int localId) {
        // Tests pass local id 1, the first note written in a test.
        return new ExperienceNodeDao(RuntimeEnvironment.getApplication()).getNodesByLocalId(localId, 0, 0);
    }

    @Test
    public void aNewNoteIsKeptAsADraftAfterARestart() throws Exception {
        keepDraft("草稿游记");
        ListView list = myNotes(1);
        View row = NotesReadTest.row(list, 0);
        assertEquals("草稿游记", ((TextView) row.findViewById(R.id.exp_item_title)).getText().toString());
        row.findViewById(R.id.exp_item_title).performClick();
        EditExperienceActivity edit = Screens.start(shadowOf((Activity) list.getContext()).getNextStartedActivityForResult().intent);
        String shown = Screens.texts(edit.findViewById(R.id.content_table));
        assertTrue(shown, shown.contains("草稿游记") && shown.contains("一段文字草稿游记"));
        // Four nodes in writing order: both album photos, the camera photo with show type
        // photograph, and the text; the note's cover is the first photo's path.
        List<ExperienceNode> nodes = nodes(1);
        assertEquals(4, nodes.size());
        assertEquals(photos.get(0), nodes.get(0).getLocalPhotoName());
        assertEquals(photos.get(1), nodes.get(1).getLocalPhotoName());
        assertEquals("photograph", nodes.get(2).getShowType());
        assertEquals("一段文字草稿游记", nodes.get(3).getNodeContent());
        assertEquals(photos.get(0), new PlaceExperienceDao(edit).findByLocalId(1).getCover());
    }

    @Test
    public void aCoverPickedAfterARowAboveTheOldCoverIsDeletedIsTheOnlyOneMarked() throws Exception {
        EditExperienceActivity edit = editDraft("封面游记");
        TableLayout table = (TableLayout) edit.findViewById(R.id.content_table);
        // After editDraft, rows 1 to 4 are photo 0, photo 1, the camera photo and the text. Row 3
        // is made cover, then row 1 is deleted so every row moves up: row 1 is photo 1 and row 2
        // the camera photo. Picking row 1 must leave row 2 showing the set-cover text, so only one
        // cover is marked.
        table.getChildAt(3).findViewById(R.id.exp_pic_cover_linear).performClick();
        table.getChildAt(1).findViewById(R.id.exp_pic_node_delete).performClick();
        table.getChildAt(1).findViewById(R.id.exp_pic_cover_linear).performClick();
        assertEquals(photos.get(1), new PlaceExperienceDao(edit).findByLocalId(1).getCover());
        assertEquals(edit.getString(R.string.exp_set_cover), ((TextView) table.getChildAt(2).findViewById(R.id.exp_pic_cover)).getText().toString());
    }

    static byte[] download(String path) throws Exception {
        // Reads the whole file the server serves at the path, for byte comparison with the local
        // pictures.
        InputStream in = new URL("http://127.0.0.1/" + path).openStream();
        byte[] bytes = in.readAllBytes();
        in.close();
        return bytes;
    }

    /** The user's note on the server with the title, with its nodes. */
    JSONObject onServer(String title) throws Exception {
        // Looks through the user's notes for the one whose intro equals the title and fetches it
        // with its nodes; returns null when none matches.
        JSONArray mine = Screens.api("experiences/MyExperiences?userID=" + uid).getJSONArray("Experiences");
        for (int i = 0; i < mine.length(); i++) {
            if (mine.getJSONObject(i).getString("intro").equals(title)) {
                return Screens.api("experiences/experience?userID=" + uid + "&id=" + mine.getJSONObject(i).getInt("ID"));
            }
        }
        return null;
    }

    @Test
    public void aDraftIsEditedAndPublishedWithItsNodesAndPhotos() throws Exception {
        String title = "编辑游记" + System.nanoTime();
        final EditExperienceActivity edit = editDraft(title);
        TableLayout table = (TableLayout) edit.findViewById(R.id.content_table);
        // Row 4 is the text node; its text is replaced.
        table.getChildAt(4).findViewById(R.id.add_experience_node_descript).performClick();
        type("改过的文字");
        // Deleting row 2, photo 1, leaves photo 0, the camera photo and the text in rows 1 to 3.
        table.getChildAt(2).findViewById(R.id.exp_pic_node_delete).performClick();
        // Row 1 is the current cover, so its cover control unsets it and the note's cover becomes
        // empty; row 2, the camera photo, is then made the cover.
        table.getChildAt(1).findViewById(R.id.exp_pic_cover_linear).performClick();
        assertEquals("", new PlaceExperienceDao(edit).findByLocalId(1).getCover());
        table.getChildAt(2).findViewById(R.id.exp_pic_cover_linear).performClick();
        List<ExperienceNode> nodes = nodes(1);
        assertEquals(3, nodes.size());
        assertEquals("改过的文字", nodes.get(2).getNodeContent());
        String camera = nodes.get(1).getLocalPhotoName();
        assertEquals(camera, new PlaceExperienceDao(edit).findByLocalId(1).getCover());

        edit.findViewById(R.id.add_tiyan).performClick();
        // Confirming publishes; the editor finishes once the publish has gone through.
        press(DialogInterface.BUTTON_POSITIVE);
        Screens.waitFor(edit::isFinishing);
        JSONObject note = onServer(title);
        assertEquals(1, note.getJSONObject("Experience").getInt("State"));
        JSONArray serverNodes = note.getJSONArray("ExperienceNode");
        assertEquals(3, serverNodes.length());
        // Server files must equal the local ones byte for byte; the camera photo is a copy of
        // picture 5.
        assertArrayEquals(Files.readAllBytes(new File(photos.get(0)).toPath()), download(serverNodes.getJSONObject(0).getString("photoName")));
        assertArrayEquals(Files.readAllBytes(new File(photos.get(5)).toPath()), download(serverNodes.getJSONObject(1).getString("photoName")));
        assertEquals(serverNodes.getJSONObject(1).getString("photoName"), note.getJSONObject("Experience").getString("Cover"));
        assertEquals("改过的文字", serverNodes.getJSONObject(2).getString("NodeContent"));

        // Afterwards my notes holds a single published row, not a draft beside the published note.
        ListView shown = myNotes(1);
        assertEquals("已发表", ((TextView) NotesReadTest.row(shown, 0).findViewById(R.id.exp_item_state)).getText().toString());
        NotesReadTest.row(shown, 0).findViewById(R.id.exp_item_title).performClick();
        final Activity show = Screens.next((Activity) shown.getContext());
        Screens.waitFor(() -> Screens.texts(show.getWindow().getDecorView()).contains(title));
        final ListView shownNodes = (ListView) show.findViewById(android.R.id.list);
        Screens.waitFor(() -> NotesReadTest.items(shownNodes) == 3);
        assertEquals("改过的文字", ((TextView) NotesReadTest.row(shownNodes, 2).findViewById(R.id.NodeContent)).getText().toString());
    }

    @Test
    public void aPublishThatFailsOnTheServerCanBeSentAgain() throws Exception {
        String title = "重发游记" + System.nanoTime();
        final AddExperenceTableActivity add = write(title);
        // Under this uid the publish fails, as the wait expects; the writer must stay open and the
        // local note keep server id 0.
        logIn("99999999");
        add.findViewById(R.id.add_tiyan).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        Screens.waitFor(() -> failShown(add));
        assertFalse(add.isFinishing());
        assertEquals(0, new PlaceExperienceDao(add).findByLocalId(1).getId());

        // With the real uid back, the positive button of the failure question sends again; after
        // success the server holds all four nodes and no local node of note 1 remains.
        logIn("" + uid);
        press(DialogInterface.BUTTON_POSITIVE);
        Screens.waitFor(add::isFinishing);
        JSONObject note = onServer(title);
        assertEquals(1, note.getJSONObject("Experience").getInt("State"));
        assertEquals(4, note.getJSONArray("ExperienceNode").length());
        assertEquals(0, nodes(1).size());
    }

    @Test
    public void aCoverAndTitleThatTheServerRefusesShowTheFailureInTheWriterAndTheEditor() throws Exception {
        final AddExperenceTableActivity add = write("封面被拒" + System.nanoTime());
        PlaceExperienceDao notes = new PlaceExperienceDao(add);
        Experience note = notes.findByLocalId(1);
        // Puts the local note into the publish-failed state with a server id and marks every node
        // synchronised, so the next publish starts from that recorded state. The failure question
        // must show in the writer and, after cancelling, again in the editor opened from my notes.
        note.setId(99999999);
        note.setIsSyn(ExperienceSyncState.ExpSyn_exp_publish_fail.getValue());
        notes.updateByLocalId(note);
        for (ExperienceNode node : nodes(1)) {
            node.setIsSyn(NodeSyncState.ExpNodeSyn_Data_synchronization_complete.getValue());
            new ExperienceNodeDao(add).updateByLocalNodeId(node);
        }
        add.findViewById(R.id.add_tiyan).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        Screens.waitFor(() -> failShown(add));
        press(DialogInterface.BUTTON_NEGATIVE);

        final EditExperienceActivity edit = openFromMyNotes();
        edit.findViewById(R.id.add_tiyan).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        Screens.waitFor(() -> failShown(edit));
    }

    @Test
    public void aDraftIsPublishedFromMyNotesAfterAFailedTry() throws Exception {
        String title = "列表发布" + System.nanoTime();
        keepDraft(title);
        ListView list = myNotes(1);
        final Activity my = (Activity) list.getContext();
        logIn("99999999");
        // The row's publish control for a local draft; under the failing uid the failure is shown
        // as a toast, and no dialog is left showing.
        NotesReadTest.row(list, 0).findViewById(R.id.exp_item_publish_local).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        Screens.waitFor(() -> my.getString(R.string.exp_publish_fial_continue_post).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));
        logIn("" + uid);
        NotesReadTest.row(list, 0).findViewById(R.id.exp_item_publish_local).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        // After a successful publish from the list, my notes finishes.
        Screens.waitFor(my::isFinishing);
        JSONObject note = onServer(title);
        assertEquals(1, note.getJSONObject("Experience").getInt("State"));
        assertEquals(4, note.getJSONArray("ExperienceNode").length());
        assertEquals("一段文字" + title, note.getJSONArray("ExperienceNode").getJSONObject(3).getString("NodeContent"));
    }

    @Test
    public void pickingMorePhotosThanTheLimitIsRefused() throws Exception {
        AddExperenceTableActivity add = writer();
        TableLayout table = (TableLayout) add.findViewById(R.id.content_table);
        lastRow(table, 0).findViewById(R.id.exp_select_photoalbum).performClick();
        // Ten places are tapped; the tenth is refused with the limit toast and OK reads (9/9).
        // Nine photo nodes are added, so the table holds the title row, nine photo rows and the
        // control row: 11 children.
        AlbumActivity album = pick(add, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9);
        assertEquals(album.getString(R.string.only_choose_num), ShadowToast.getTextOfLatestToast());
        assertEquals("(9/9)", ((TextView) album.findViewById(R.id.album_ok)).getText().toString());
        assertEquals(9, nodes(1).size());
        assertEquals(11, table.getChildCount());
    }

    @Test
    public void publishingNeedsACoverATitleAndNoEmptyNode() throws Exception {
        AddExperenceTableActivity add = writer();
        TableLayout table = (TableLayout) add.findViewById(R.id.content_table);
        lastRow(table, 0).findViewById(R.id.exp_select_photoalbum).performClick();
        pick(add, 3);
        lastRow(table, 0).findViewById(R.id.exp_add_descript).performClick();
        assertEquals("写个标题吧", ((TextView) table.getChildAt(0).findViewById(R.id.add_experience_title_name)).getHint());
        assertEquals("添加描述", ((TextView) lastRow(table, 1).findViewById(R.id.add_experience_descript)).getHint());
        // The publish checks run in order: cover, then title, then empty text node. Each tap shows
        // the toast of the first unmet one, and only when all hold does the public question
        // appear.
        add.findViewById(R.id.add_tiyan).performClick();
        assertEquals(add.getString(R.string.exp_set_cover_hint), ShadowToast.getTextOfLatestToast());
        table.getChildAt(1).findViewById(R.id.exp_pic_cover_linear).performClick();
        add.findViewById(R.id.add_tiyan).performClick();
        assertEquals(add.getString(R.string.exp_write_exp_title), ShadowToast.getTextOfLatestToast());
        table.getChildAt(0).findViewById(R.id.add_experience_title).performClick();
        type("有封面有标题");
        add.findViewById(R.id.add_tiyan).performClick();
        assertEquals(add.getString(R.string.exp_write_exp_desc), ShadowToast.getTextOfLatestToast());
        lastRow(table, 1).findViewById(R.id.add_experience_node_descript).performClick();
        type("补上文字");
        add.findViewById(R.id.add_tiyan).performClick();
        assertEquals(add.getString(R.string.exp_is_public_exp_hint), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aTitleOverTheWordLimitIsNotTaken() throws Exception {
        AddExperenceTableActivity add = writer();
        TableLayout table = (TableLayout) add.findViewById(R.id.content_table);
        table.getChildAt(0).findViewById(R.id.add_experience_title).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // 101 copies of one character, one over the limit: the dialog stays open with its error
        // shown and the intro stays null. A short title then closes the dialog and is stored.
        type(new String(new char[101]).replace('\0', '长'));
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_error).getVisibility());
        assertNull(new PlaceExperienceDao(add).findByLocalId(1).getIntro());
        type("一百字以内");
        assertFalse(dialog.isShowing());
        assertEquals("一百字以内", new PlaceExperienceDao(add).findByLocalId(1).getIntro());
    }

    @Test
    public void aTappedPhotoIsReplacedByOneAlbumPhotoAndStopsBeingTheCover() throws Exception {
        AddExperenceTableActivity add = write("换图");
        TableLayout table = (TableLayout) add.findViewById(R.id.content_table);
        // Tapping row 1's photo opens the album to replace it. Two places are picked, but only
        // place 7 replaces the node. The table keeps six children, the decoder cache holds one
        // bitmap, and the replaced photo, the cover before, leaves the cover empty.
        table.getChildAt(1).findViewById(R.id.exp_pic_node).performClick();
        pick(add, 7, 8);
        assertEquals(1, BitmapFileDecoder.cachedBitmaps.size());
        assertEquals(photos.get(7), nodes(1).get(0).getLocalPhotoName());
        assertEquals(6, table.getChildCount());
        assertEquals("", new PlaceExperienceDao(add).findByLocalId(1).getCover());
    }

    @Test
    public void aPublishFromTheEditorThatFailsCanBeSentAgain() throws Exception {
        String title = "编辑器重发" + System.nanoTime();
        final EditExperienceActivity edit = editDraft(title);
        logIn("99999999");
        edit.findViewById(R.id.add_tiyan).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        Screens.waitFor(() -> failShown(edit));

        logIn("" + uid);
        press(DialogInterface.BUTTON_POSITIVE);
        Screens.waitFor(edit::isFinishing);
        assertEquals(4, onServer(title).getJSONArray("ExperienceNode").length());
    }

    @Test
    public void aNoteIsWrittenFromAPlacesDetailAboutThatPlaceAfterALogin() throws Exception {
        logIn("");
        FunPlayDetailActivity detail = DetailTest.detail("4", "");
        Screens.tap(detail.findViewById(R.id.detail_write_experience));
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        logIn("" + uid);
        String title = "地点游记" + System.nanoTime();
        final AddExperenceTableActivity add = write(title);
        add.findViewById(R.id.add_tiyan).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        Screens.waitFor(add::isFinishing);
        assertEquals(4, onServer(title).getJSONObject("Experience").getInt("FPID"));
    }

    /** My notes → the published note → 编辑. */
    static EditExperienceActivity editPublished(final String title) throws Exception {
        ListView list = myNotes(1);
        NotesReadTest.row(list, 0).findViewById(R.id.exp_item_title).performClick();
        final ShowExperienceActivity show = Screens.next((Activity) list.getContext());
        // Waits for the viewer to show the title, so edit is tapped on the loaded note.
        Screens.waitFor(() -> Screens.texts(show.findViewById(R.id.exp_detail_intro)).contains(title));
        show.findViewById(R.id.exp_detail_Edit).performClick();
        return Screens.start(shadowOf(show).getNextStartedActivityForResult().intent);
    }

    @Test
    public void aPublishedNoteEditedTwiceIsUpdatedOnTheServerFromOneLocalCopy() throws Exception {
        String title = "改已发" + System.nanoTime();
        // A server note with two photo nodes, the second without text.
        int id = NotesReadTest.note(uid, title, "fpexperienceNode/seed/3.jpg|香炉峰", "fpexperienceNode/seed/1.jpg|");
        EditExperienceActivity edit = editPublished(title);
        TableLayout table = (TableLayout) edit.findViewById(R.id.content_table);
        table.getChildAt(1).findViewById(R.id.add_experience_node_descript).performClick();
        type("改过的香炉峰");
        lastRow(table, 0).findViewById(R.id.exp_select_photoalbum).performClick();
        pick(edit, 4);
        // Leaving and keeping stores a local copy of the published note with the edits.
        edit.findViewById(R.id.leftLinner).performClick();
        press(DialogInterface.BUTTON_NEGATIVE);

        final EditExperienceActivity again = editPublished(title);
        // Reopening from the viewer must reuse that copy: one local note, showing the edited text
        // and the album photo as a third node.
        assertEquals(1, new PlaceExperienceDao(again).getCount());
        table = (TableLayout) again.findViewById(R.id.content_table);
        assertEquals(title + " 取消封面 删除 改过的香炉峰 设为封面 删除 设为封面 删除 相册 描述 拍照 ", Screens.texts(table));
        // Row 2, the second server photo, becomes the cover.
        table.getChildAt(2).findViewById(R.id.exp_pic_cover_linear).performClick();
        again.findViewById(R.id.add_tiyan).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        Screens.waitFor(again::isFinishing);
        JSONObject note = Screens.api("experiences/experience?userID=" + uid + "&id=" + id);
        assertEquals("fpexperienceNode/seed/1.jpg", note.getJSONObject("Experience").getString("Cover"));
        JSONArray nodes = note.getJSONArray("ExperienceNode");
        assertEquals("改过的香炉峰", nodes.getJSONObject(0).getString("NodeContent"));
        assertEquals(3, nodes.length());
        assertArrayEquals(Files.readAllBytes(new File(photos.get(4)).toPath()), download(nodes.getJSONObject(2).getString("photoName")));
        // The server still holds one note for the user, updated rather than added, and the local
        // copy is removed after publishing.
        assertEquals(1, Screens.api("experiences/MyExperiences?userID=" + uid).getInt("Total"));
        assertEquals(0, new PlaceExperienceDao(again).getCount());
    }
}
