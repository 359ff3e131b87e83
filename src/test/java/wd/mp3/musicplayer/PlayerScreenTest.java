/*
 * End-to-end Robolectric tests of the playback screens (LocalSongActivity, MainActivity's player
 * panel, its search and its pages), run against FakeMediaStore, which setUp fills with three songs
 * and one non-music sound. The screens send requests to MusicService as started-service intents
 * whose actions begin with the package name plus ".action.", and receive events back through
 * ACTION_BROADCAST_PLAYER broadcasts. prefix holds that start, so nextServiceAction can strip it
 * and broadcast can build events. openPlayerOn loads the track list, sets the current song, opens
 * MainActivity and consumes the first PLAY request, so later checks see only the requests the test
 * itself triggers.
 */
package wd.mp3.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.MusicDataManager;
import unnamed.MusicLibrary;
import unnamed.TrackObject;
import wd.mp3.musicplayer.app.Navigator;
import wd.mp3.musicplayer.playerservice.MusicService;

@RunWith(RobolectricTestRunner.class)
public class PlayerScreenTest {

	/**
	 * Set by openPlayerOn, or by the test itself, before nextServiceAction or broadcast is called,
	 * since both build on it.
	 */
	private String prefix;

	@Before
	public void setUp() throws Exception {
		FakeMediaStore.install();
		// Ids 1 to 3 are songs and id 4 is not music, so screens that ask only for music list
		// three; the artists "Bob" and "bob" differ only in case.
		FakeMediaStore.add(1, "Alpha", "Ánh Sáng", 185000, true);
		FakeMediaStore.add(2, "Beta", "Bob", 200000, true);
		FakeMediaStore.add(3, "Gamma", "bob", 181000, true);
		FakeMediaStore.add(4, "Ring", "Phone", 2000, false);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void tap(ListView list, int position) {
		// performItemClick needs the row view, so the adapter builds one for that position.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
	}

	private String nextServiceAction(MainActivity main) {
		// Each call takes the next queued started-service intent, checks that it targets
		// MusicService, and returns its action without the prefix, e.g. "PLAY".
		Intent intent = shadowOf(main).getNextStartedService();
		assertEquals(MusicService.class.getName(), intent.getComponent().getClassName());
		return intent.getAction().substring(prefix.length());
	}

	private void broadcast(MainActivity main, String event, int pos) {
		// The event goes in the "action" extra with the full prefix, pos carries a position in ms,
		// and idling delivers the broadcast to registered receivers.
		main.sendBroadcast(new Intent(prefix + "ACTION_BROADCAST_PLAYER")
				.putExtra("action", prefix + event).putExtra("pos", pos));
		idle();
	}

	// The player opened on song index of the device list, as LocalSongActivity opens it.
	private MainActivity openPlayerOn(int index) {
		MusicDataManager.getInstance().setTrackList(MusicLibrary.loadSongs(Navigator.e));
		MusicDataManager.getInstance().setCurrentTrack(MusicDataManager.getInstance().getTrackList().get(index));
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra("songId", 7L)).setup().get();
		prefix = main.getPackageName() + ".action.";
		idle();
		// Reading the PLAY sent on opening leaves the queue holding only the requests the test
		// triggers.
		assertEquals("PLAY", nextServiceAction(main));
		return main;
	}

	@Test
	public void aTappedLocalSongOpensThePlayerAndPlaysInTheService() {
		LocalSongActivity local = Robolectric.setupActivity(LocalSongActivity.class);
		ListView list = local.findViewById(R.id.list_local_songs);
		// Three rows, because the non-music row is filtered out.
		assertEquals(3, list.getAdapter().getCount());
		// Position 1 is Beta, id 2; its path, its artwork (album 12) and its date added
		// (1600000002 s, shown in ms) all come from FakeMediaStore.add.
		tap(list, 1);
		Intent open = shadowOf(local).getNextStartedActivity();
		assertEquals(2, open.getLongExtra("songId", -1));
		TrackObject song = MusicDataManager.getInstance().getCurrentTrack();
		assertEquals("/music/2.mp3", song.getPath());
		assertEquals("content://media/external/audio/albumart/12", song.getArtworkUri().toString());
		assertEquals(1600000002000L, song.getCreatedDate().getTime());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
		idle();
		assertEquals(View.VISIBLE, main.playerPanel.getVisibility());
		assertEquals("Beta", main.titleText.getText().toString());
		// 200000 ms shows as minutes and seconds, 03:20.
		assertEquals("03:20", main.durationText.getText().toString());
		Intent play = shadowOf(main).getNextStartedService();
		assertEquals(main.getPackageName() + ".action.PLAY", play.getAction());
		// Starting the service with the same PLAY intent and idling 200 ms, longer than the 100 ms
		// preparation delay, leaves the player playing and the panel showing the pause icon.
		Robolectric.buildService(MusicService.class, play).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
		assertTrue(MusicDataManager.getInstance().getMediaPlayer().isPlaying());
		assertEquals(R.drawable.ic_pause,
				shadowOf(main.playPauseButton.getBackground()).getCreatedFromResId());

		// Another song tapped while one plays is asked for by the list itself.
		tap(list, 0);
		assertEquals(play.getAction(), shadowOf(local).getNextStartedService().getAction());
		assertEquals("Alpha", MusicDataManager.getInstance().getCurrentTrack().getTitle());
	}

	@Test
	public void anEmptyOrUnreadableDeviceListsNoSongs() {
		// Clearing the rows gives an empty cursor and no list items; noCursor makes query return
		// null, and loadSongs then returns an empty list.
		FakeMediaStore.rows.clear();
		ListView list = Robolectric.setupActivity(LocalSongActivity.class)
				.findViewById(R.id.list_local_songs);
		assertEquals(0, list.getAdapter().getCount());
		FakeMediaStore.noCursor = true;
		assertTrue(MusicLibrary.loadSongs(Navigator.e).isEmpty());
	}

	@Test
	public void thePanelSendsItsRequestsAndShowsTheReportedPosition() {
		MainActivity main = openPlayerOn(1);
		// Each panel button queues one service request.
		main.playPauseButton.performClick();
		assertEquals("TOGGLE_PLAYBACK", nextServiceAction(main));
		main.nextButton.performClick();
		assertEquals("NEXT", nextServiceAction(main));
		main.previousButton2.performClick();
		assertEquals("PREVIOUS", nextServiceAction(main));

		// A drag to the ring's right side is 25 %: a quarter of the 200 s song.
		main.progressBar.layout(0, 0, 200, 200);
		long now = SystemClock.uptimeMillis();
		// A touch at x 200, y 100 is the right edge, halfway down, of the 200 by 200 ring; 25 % of
		// Beta's 200000 ms is the 50000 sent with ACTION_SEEK.
		main.progressBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 100, 0));
		Intent seek = shadowOf(main).getNextStartedService();
		assertEquals(prefix + "ACTION_SEEK", seek.getAction());
		assertEquals(50000, seek.getIntExtra("pos", -1));

		// 90500 ms shows as 01:30, with the half second cut off, not rounded; a reported position
		// of 0 then leaves the text unchanged.
		broadcast(main, "UPDATE_POS", 90500);
		assertEquals("01:30", main.positionText.getText().toString());
		broadcast(main, "UPDATE_POS", 0);
		assertEquals("01:30", main.positionText.getText().toString());
		// PAUSE switches the second play/pause button to the play icon.
		broadcast(main, "PAUSE", 0);
		assertEquals(R.drawable.ic_play,
				shadowOf(main.playPauseButton2.getBackground()).getCreatedFromResId());
	}

	@Test
	public void playAndPauseCountClicksUpToMaxThenStartAgain() {
		MainActivity main = openPlayerOn(0);
		// PLAY and PAUSE alternate; each adds one to the stored clicks count, and the count goes
		// back to 0 after 3, giving 1, 2, 3, 0, 1; hidePlayer(false) then clears it.
		int[] expected = {1, 2, 3, 0, 1};
		for (int i = 0; i < expected.length; i++) {
			broadcast(main, i % 2 == 0 ? "PLAY" : "PAUSE", 0);
			assertEquals(expected[i], main.getIntSetting("clicks"));
		}
		main.hidePlayer(false);
		assertEquals(0, main.getIntSetting("clicks"));
	}

	@Test
	public void theAgeOfASongReadsAsTimeAgo() {
		MainActivity main = openPlayerOn(0);
		TrackObject song = main.currentSong;
		// Ages in seconds: 30 reads "just now", 60 one minute, 7200 two hours, 3 days three days,
		// 65 days two months, and 800 days two years; each age is subtracted in ms from the
		// screen's current date.
		long[] ages = {30, 60, 7200, 86400 * 3, 86400 * 65L, 86400 * 800L};
		String[] texts = {"just now", "1 minute ago", "2 hours ago", "3 days ago", "2 months ago",
				"2 years ago"};
		for (int i = 0; i < ages.length; i++) {
			song.setCreatedDate(new Date(main.currentDate.getTime() - ages[i] * 1000));
			main.showSong(song, true, false);
			assertEquals(texts[i], main.dateText.getText().toString());
		}
	}

	@Test
	public void optionsAndBackgroundAreRestoredAndBackClosesThePanelFirst() {
		MainActivity main = openPlayerOn(0);
		// Option two and a background path saved in Navigator.preferences are read back by a
		// second MainActivity.
		main.optionTwoCheckBox.performClick();
		Navigator.preferences.edit().putString(Navigator.backgroundPathKey, "/sdcard/bg.png").commit();

		ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity second = again.get();
		assertTrue(second.optionTwoCheckBox.isChecked());
		assertTrue(!second.optionOneCheckBox.isChecked());
		assertNotNull(second.backgroundImage.getDrawable());

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Back with the panel open hides the panel and reports the key as handled; a second Back
		// opens StartActivity.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(View.GONE, main.playerPanel.getVisibility());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(StartActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void thePagesSearchListArtistsAndPlayATappedSong() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		prefix = main.getPackageName() + ".action.";
		idle();
		// The home page lists the three music songs.
		ListView home = main.getHomeFragment().getView().findViewById(R.id.list_songs);
		assertEquals(3, home.getAdapter().getCount());

		// Case and accents are ignored, in titles and artists.
		EditText box = main.getHomeFragment().getView().findViewById(R.id.edit_search);
		// "ANH sang" matches the artist "Ánh Sáng", "BÓB" matches both Bob songs, and "mm" matches
		// the title Gamma.
		box.setText("ANH sang");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(1, home.getAdapter().getCount());
		main.onNewIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "BÓB"));
		assertEquals(2, home.getAdapter().getCount());
		main.onNewIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "mm"));
		assertEquals("Gamma", ((TrackObject) home.getAdapter().getItem(0)).getTitle());

		// The tab strip turns the pager; an artist's tap fills the Songs page and shows it.
		((ViewGroup) main.tabStrip.getChildAt(0)).getChildAt(2).performClick();
		assertEquals(2, main.viewPager.getCurrentItem());
		idle();
		ListView artists = main.fragments.get(2).getView().findViewById(R.id.list_artists);
		// Two artists: "Ánh Sáng" and Bob, with "Bob" and "bob" counted once.
		assertEquals(2, artists.getAdapter().getCount());
		// Tapping the second artist shows that artist's two songs on page 1; tapping the second
		// song plays Gamma with those two as the track list, and a long press opens a dialog.
		tap(artists, 1);
		assertEquals(1, main.viewPager.getCurrentItem());
		ListView songs = main.getSongsFragment().getView().findViewById(R.id.list_songs);
		assertEquals(2, songs.getAdapter().getCount());

		tap(songs, 1);
		assertEquals(View.VISIBLE, main.playerPanel.getVisibility());
		assertEquals("Gamma", MusicDataManager.getInstance().getCurrentTrack().getTitle());
		assertEquals(2, MusicDataManager.getInstance().getTrackList().size());
		assertEquals("PLAY", nextServiceAction(main));
		songs.getOnItemLongClickListener().onItemLongClick(songs, null, 0, 0);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
