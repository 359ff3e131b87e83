/*
 * This test checks that PlaylistManager persists its playlists through the Context. A new instance
 * that loads from the same Robolectric application then sees the same names, track ids and order,
 * including a rename made after a song was added.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlaylistManagerTest {

    @Test
    public void playlistsAndTheirSongsSurviveARestart() {
        Context context = RuntimeEnvironment.getApplication();
        PlaylistManager manager = PlaylistManager.getInstance();
        manager.addPlaylist(context, new PlaylistObject(1, "Jazz"));
        PlaylistObject pop = new PlaylistObject(2, "Pop");
        manager.addPlaylist(context, pop);
        TrackObject song = new TrackObject();
        song.setId(42);
        manager.addTrackToPlaylist(context, song, pop, false, null);
        manager.renamePlaylist(context, pop, "Rock");

        // A new instance is used instead of getInstance, so no in-memory state is shared and only
        // what load reads back can pass.
        PlaylistManager restarted = new PlaylistManager();
        restarted.load(context);
        assertEquals(2, restarted.getPlaylists().size());
        // The asserts expect the later-added playlist, now renamed Rock, at index 0, ahead of
        // Jazz.
        PlaylistObject first = restarted.getPlaylists().get(0);
        assertEquals(2, first.getId());
        assertEquals("Rock", first.getName());
        // Ids are longs, so the expected list holds 42L.
        assertEquals(Arrays.asList(42L), first.getTrackIds());
        assertEquals("Jazz", restarted.getPlaylists().get(1).getName());
    }
}
