/*
 * Robolectric tests of the playlist flows started from MainActivity's song options and from
 * PlayListActivity: creating, filling, renaming and playing playlists. The Songs provider supplies
 * the device library, and PlaylistManager's shared instance holds the playlists each test adds.
 * The helpers take the most recent AlertDialog, type a name into its text field and press Save,
 * then idle the main looper so the dialog's work is done before any assertion.
 */
package wd.mp3.musicplayer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.MusicDataManager;
import unnamed.PlaylistManager;
import unnamed.PlaylistObject;
import unnamed.TrackObject;

@RunWith(RobolectricTestRunner.class)
public class PlayListActivityTest {

    /** The device's songs (MediaStore, authority "media"): ids 7 and 8, in MusicLibrary's column order. */
    public static class Songs extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * Ignores the query arguments and returns the same two rows every time, so ids 7 and 8 are
         * always found among the device songs.
         */
        public Cursor query(Uri u, String[] projection, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{7L, "Blue", "Ann", 200000L, "/music/blue.mp3", 1L, 1600000000L});
            cursor.addRow(new Object[]{8L, "Red", "Bo", 100000L, "/music/red.mp3", 2L, 1600000000L});
            return cursor;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Taken from the singleton, so playlists added here are the ones the screens read.
     */
    private final PlaylistManager manager = PlaylistManager.getInstance();
    private TrackObject song;

    @Before
    public void setUp() {
        // Registered before each test so the screens' song queries reach Songs.
        Robolectric.setupContentProvider(Songs.class, "media");
        // The song offered in the dialogs: id 8, the provider's "Red".
        song = new TrackObject();
        song.setId(8);
        song.setTitle("Red");
        song.setDuration(100000);
    }

    /**
     * Returns the most recently shown dialog, so each call after a click sees the dialog that
     * click opened.
     */
    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    // Types the name into the open name dialog and presses Save.
    private static void saveName(String name) {
        ((EditText) shadowOf(dialog()).getView()).setText(name);
        // The positive button is Save; idling runs anything it posted.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * The intent may be null for a plain launch with no extras.
     */
    private PlayListActivity playlistScreen(Intent intent) {
        PlayListActivity activity = Robolectric.buildActivity(PlayListActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static ListView list(PlayListActivity activity) {
        return (ListView) activity.findViewById(R.id.list_playlist);
    }

    private PlaylistObject playlist(String name) {
        // The id is the name's length, so "Jazz" gets 4 and "Pop" gets 3; two names of equal
        // length would get the same id.
        PlaylistObject playlist = new PlaylistObject(name.length(), name);
        manager.addPlaylist(RuntimeEnvironment.getApplication(), playlist);
        return playlist;
    }

    @Test
    public void songOptionsWithoutPlaylistsCreateOneHoldingTheSong() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showSongOptions(song);
        // With no playlists, the options show the add_to_playlist resource entries; item 0 leads
        // to the name dialog and to a new playlist holding only song 8.
        assertArrayEquals(main.getResources().getStringArray(R.array.add_to_playlist), shadowOf(dialog()).getItems());
        shadowOf(dialog()).clickOnItem(0);
        saveName("Rock");

        assertEquals(1, manager.getPlaylists().size());
        assertEquals("Rock", manager.getPlaylists().get(0).getName());
        assertEquals(Arrays.asList(8L), manager.getPlaylists().get(0).getTrackIds());
    }

    @Test
    public void songOptionsWithPlaylistsAddTheSongToTheChosenOne() {
        playlist("Jazz");
        PlaylistObject pop = playlist("Pop");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showSongOptions(song);
        // With playlists present, the dialog lists their names instead, "Pop" before "Jazz", and
        // choosing one appends the song and confirms with a toast.
        assertArrayEquals(new CharSequence[]{"Pop", "Jazz"}, shadowOf(dialog()).getItems());
        shadowOf(dialog()).clickOnItem(0);

        assertEquals(Arrays.asList(8L), pop.getTrackIds());
        assertEquals(main.getString(R.string.pl_added_to_playlist, "Pop"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTapOpensThePlaylistAndASongTapPlaysIt() {
        // Jazz holds song 7. The first tap at position 0 replaces the list of names with the
        // playlist's one song; the second tap plays that song, making it the only track in
        // MusicDataManager and starting the service with the PLAY action.
        playlist("Jazz").getTrackIds().add(7L);
        PlayListActivity activity = playlistScreen(null);
        ListView list = list(activity);
        assertEquals("Jazz", list.getAdapter().getItem(0));
        shadowOf(list).performItemClick(0);
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.player_panel).getVisibility());
        assertEquals(7L, MusicDataManager.getInstance().getCurrentTrack().getId());
        assertEquals(1, MusicDataManager.getInstance().getTrackList().size());
        assertEquals(activity.getPackageName() + ".action.PLAY", shadowOf(activity).getNextStartedService().getAction());
    }

    @Test
    public void aLongPressRenamesThePlaylist() {
        PlaylistObject jazz = playlist("Jazz");
        ListView list = list(playlistScreen(null));
        // The long-click listener is called directly; the rename dialog opens with the current
        // name filled in, and saving updates both the playlist object and the list row.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        assertEquals("Jazz", ((EditText) shadowOf(dialog()).getView()).getText().toString());
        saveName("Blues");

        assertEquals("Blues", jazz.getName());
        assertEquals("Blues", list.getAdapter().getItem(0));
    }

    @Test
    public void theAddButtonPutsTheShownSongInANewPlaylist() {
        MusicDataManager.getInstance().setCurrentTrack(song);
        // With song 8 current and passed as songId, the overlay button opens the add dialog, and
        // item 0 creates "Mix" holding song 8.
        PlayListActivity activity = playlistScreen(new Intent().putExtra("songId", 8L));
        activity.findViewById(R.id.overlay_play_pause_button).performClick();
        shadowOf(dialog()).clickOnItem(0);
        saveName("Mix");

        assertEquals(Arrays.asList(8L), manager.getPlaylists().get(0).getTrackIds());
        // notifyFragment found the screen's one PlaylistFragment and reloaded its list
        assertEquals("Mix", list(activity).getAdapter().getItem(0));
    }

    @Test
    public void anEmptyNameOnlyShowsAToast() {
        PlayListActivity activity = playlistScreen(null);
        final boolean[] called = {false};
        // A blank name is refused: only the empty_string toast appears, no playlist is made and
        // the callback passed in is not run.
        activity.showPlaylistDialog(false, null, () -> called[0] = true);
        saveName("");

        assertEquals(activity.getString(R.string.empty_string), ShadowToast.getTextOfLatestToast());
        assertTrue(manager.getPlaylists().isEmpty());
        assertTrue(!called[0]);
    }
}
