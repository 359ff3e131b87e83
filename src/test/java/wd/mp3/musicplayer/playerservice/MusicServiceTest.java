/*
 * Exercises MusicService by passing action intents straight to onStartCommand and reading back the
 * player broadcasts it sends. Playback time moves forward by idling Robolectric's main looper.
 * setUp fills FakeMediaStore with three tracks of 3, 4 and 5 seconds, loads them through
 * MusicLibrary into the shared MusicDataManager track list, and creates the service. Each test
 * picks a current track there before PLAY or NEXT. The MediaPlayer and Equalizer the service makes
 * are read back from MusicDataManager, and STOP is expected to leave both null.
 */
package wd.mp3.musicplayer.playerservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.EqualizerPrefs;
import unnamed.MusicDataManager;
import unnamed.MusicLibrary;
import unnamed.TrackObject;
import wd.mp3.musicplayer.FakeMediaStore;

@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {

	private Application app;
	private String prefix;
	private MusicService service;
	private ArrayList<TrackObject> songs;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Actions and the broadcast "action" extras all carry this package prefix; send adds it
		// and events strips it.
		prefix = app.getPackageName() + ".action.";
		FakeMediaStore.install();
		FakeMediaStore.add(1, "One", "A", 3000, true);
		FakeMediaStore.add(2, "Two", "B", 4000, true);
		FakeMediaStore.add(3, "Three", "C", 5000, true);
		songs = MusicLibrary.loadSongs(app);
		MusicDataManager.getInstance().setTrackList(songs);
		// Only create() runs, so nothing plays until a test calls send.
		service = Robolectric.buildService(MusicService.class).create().get();
	}

	private void send(String action, int pos) {
		// The pos extra carries the seek target in milliseconds for ACTION_SEEK; other actions get
		// 0.
		service.onStartCommand(new Intent(prefix + action).putExtra("pos", pos), 0, 1);
	}

	// The "action" extras of the player broadcasts sent so far, without the prefix; clears them.
	private List<String> events() {
		List<String> events = new ArrayList<>();
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			// Every broadcast is expected to use the single player action; the event itself is in
			// the extra.
			assertEquals(prefix + "ACTION_BROADCAST_PLAYER", intent.getAction());
			String event = intent.getStringExtra("action").substring(prefix.length());
			// UPDATE_POS keeps its position so a test can check it, e.g. UPDATE_POS=1000 after one
			// second of play.
			events.add(event.equals("UPDATE_POS") ? event + "=" + intent.getIntExtra("pos", -1) : event);
		}
		// Clearing makes each call return only the events sent since the previous call.
		shadowOf(app).clearBroadcastIntents();
		return events;
	}

	private void idle(long ms) {
		// Runs the main-looper messages due within ms and moves the clock on, which is what lets
		// preparation and position updates happen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void playPauseSeekStopSendTheirBroadcasts() {
		MusicDataManager.getInstance().setCurrentTrack(songs.get(1));
		send("PLAY", 0);
		// PLAY broadcasts LOADING at once; preparation completes only once the looper runs.
		assertEquals(List.of("LOADING"), events());
		idle(100);
		assertEquals(List.of("DIMISS_LOADING", "PLAY"), events());
		MediaPlayer player = MusicDataManager.getInstance().getMediaPlayer();
		assertTrue(player.isPlaying());
		idle(1000);
		// One second of play yields a single position update at 1000 ms.
		assertEquals(List.of("UPDATE_POS=1000"), events());

		send("TOGGLE_PLAYBACK", 0);
		assertFalse(player.isPlaying());
		idle(2000);
		// While paused, two idle seconds add no UPDATE_POS, only the PAUSE event.
		assertEquals(List.of("PAUSE"), events());
		send("ACTION_SEEK", 2500);
		// idle(0) runs the seek message that is already due without moving time.
		idle(0);
		assertEquals(2500, player.getCurrentPosition());
		send("TOGGLE_PLAYBACK", 0);
		assertTrue(player.isPlaying());

		send("STOP", 0);
		// Resuming sends PLAY without another LOADING, and STOP follows it.
		assertEquals(List.of("PLAY", "STOP"), events());
		assertNull(MusicDataManager.getInstance().getMediaPlayer());
		assertNull(MusicDataManager.getInstance().getEqualizer());
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void nextAndPreviousWrapAtTheEndsAndAFinishedSongGoesOn() {
		MusicDataManager data = MusicDataManager.getInstance();
		data.setCurrentTrack(songs.get(2));
		// From the last song, Three, NEXT wraps to the first, One; PREVIOUS from One then wraps
		// back to Three.
		send("NEXT", 0);
		assertEquals("One", data.getCurrentTrack().getTitle());
		assertEquals(List.of("NEXT", "LOADING"), events());
		send("PREVIOUS", 0);
		assertEquals("Three", data.getCurrentTrack().getTitle());
		idle(100);
		// Drops the events of the jumps so the check after the song ends sees only its own.
		events();
		// Three (5 s) ends: One follows and plays.
		idle(5000);
		assertEquals("One", data.getCurrentTrack().getTitle());
		idle(100);
		// Uses containsAll rather than equals, since five seconds of play also send UPDATE_POS
		// events.
		assertTrue(events().containsAll(List.of("NEXT", "LOADING", "DIMISS_LOADING", "PLAY")));
		assertTrue(data.getMediaPlayer().isPlaying());
	}

	@Test
	public void theEqualizerOnThePlayerFollowsTheSavedSettings() {
		EqualizerPrefs.setEnabled(app, true);
		EqualizerPrefs.savePreset(app, "99");
		// Band levels are saved in band order, so "300:-200" sets band 0 to 300 and band 1 to
		// -200.
		EqualizerPrefs.saveBands(app, "300:-200");
		MusicDataManager.getInstance().setCurrentTrack(songs.get(0));
		send("PLAY", 0);
		// No idle is needed, because the equalizer already exists when PLAY returns.
		Equalizer equalizer = MusicDataManager.getInstance().getEqualizer();
		assertTrue(equalizer.getEnabled());
		assertEquals(300, equalizer.getBandLevel((short) 0));
		assertEquals(-200, equalizer.getBandLevel((short) 1));
	}
}
