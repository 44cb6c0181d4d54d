/*
 * Robolectric tests that drive CollectionActivity through its launcher intent and check what it
 * shows and starts. saveFrames fills the shared external-storage folder with two PNG frames and a
 * text file, and the tests compare the views against that same listing. The gallery adapter and
 * the big ImageView are checked through the URI each view holds, and sharing is checked through
 * the chooser intent it starts. Timing tests run the main looper by hand to reach the loading
 * dialog's dismissal and the interstitial's one-second load from the ad stub.
 */
package com.jalretix.birdsframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.Gallery;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest {
	/**
	 * The activity is expected to read this folder; the "aFolderThatCannotBeListed" test swaps it
	 * for a plain file at the same path.
	 */
	private final File folder = new File(Environment.getExternalStorageDirectory(), "BirdsFrames");

	/** Saves two real PNG frames and a text file; returns the frames in the reverse of the folder's listing. */
	private List<File> saveFrames() throws Exception {
		folder.mkdirs();
		for (String name : new String[] { "a.png", "b.png" }) {
			try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
				Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
		// The text file shows that only PNGs count: the gallery is expected to hold 2 items, not
		// 3.
		new File(folder, "notes.txt").createNewFile();
		// The expected order comes from the same listFiles call, because File.listFiles does not
		// promise an alphabetical order.
		List<File> frames = Arrays.asList(folder.listFiles((dir, name) -> name.endsWith(".png")));
		Collections.reverse(frames);
		return frames;
	}

	/** Starts the manifest's launcher activity, as the README's start command does. */
	private static ActivityController<CollectionActivity> launch() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.jalretix.birdsframes");
		// This checks that the manifest launches this activity; with no launcher entry, launcher
		// is null and this line fails.
		assertEquals(CollectionActivity.class.getName(), launcher.getComponent().getClassName());
		// setup() runs create, start, postCreate, resume and visible, so the activity is fully on
		// screen.
		return Robolectric.buildActivity(CollectionActivity.class, launcher).setup();
	}

	private static CollectionActivity start() {
		return launch().get();
	}

	private static Uri shown(ImageView view) {
		// ImageView keeps the URI given to setImageURI in its private mUri field, so reading it
		// shows which file the view holds without decoding pixels.
		return ReflectionHelpers.getField(view, "mUri");
	}

	private static Intent shared(CollectionActivity activity) {
		activity.findViewById(R.id.sharesaveimg).performClick();
		// getNextStartedActivity removes the intent it returns, so a second call after another
		// click sees only the newer share.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void opensTheFramesOfTheFolderInReverseListingOrder() throws Exception {
		List<File> frames = saveFrames();
		CollectionActivity activity = start();
		Gallery gallery = activity.findViewById(R.id.mygallery);
		assertEquals(2, gallery.getAdapter().getCount());
		for (int i = 0; i < 2; i++) {
			assertEquals(Uri.fromFile(frames.get(i)), shown((ImageView) gallery.getAdapter().getView(i, null, gallery)));
		}
		// Before any tap, the large view shows frames.get(0), the first frame in reverse listing
		// order.
		assertEquals(Uri.fromFile(frames.get(0)), shown(activity.findViewById(R.id.viewsavedimg)));
	}

	@Test
	public void withoutTheFolderCreatesItAndShowsNothing() {
		CollectionActivity activity = start();
		// Nothing is saved first, so the directory has to come from the activity's start-up.
		assertTrue(folder.isDirectory());
		assertEquals(0, ((Gallery) activity.findViewById(R.id.mygallery)).getAdapter().getCount());
	}

	@Test
	public void sharesTheFirstFrameThenTheTappedOne() throws Exception {
		List<File> frames = saveFrames();
		CollectionActivity activity = start();
		Intent send = shared(activity);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		assertEquals(Uri.fromFile(frames.get(0)), send.getParcelableExtra(Intent.EXTRA_STREAM));

		Gallery gallery = activity.findViewById(R.id.mygallery);
		// This taps position 1 with id 1, the second frame, which should replace the large image
		// and the frame to share.
		gallery.performItemClick(gallery.getAdapter().getView(1, null, gallery), 1, 1);
		assertEquals(Uri.fromFile(frames.get(1)), shown(activity.findViewById(R.id.viewsavedimg)));
		assertEquals(Uri.fromFile(frames.get(1)), shared(activity).getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void sharingWithNoFramesShowsAToastInstead() {
		CollectionActivity activity = start();
		activity.findViewById(R.id.sharesaveimg).performClick();
		assertEquals("There is no photoframe collections to share", ShadowToast.getTextOfLatestToast());
		// Null means no chooser was queued alongside the toast.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void aFolderThatCannotBeListedShowsNothingAndSharesNothing() throws Exception {
		folder.getParentFile().mkdirs();
		// A plain file at the folder's path makes listFiles return null, which the activity must
		// handle like an empty folder.
		assertTrue(folder.createNewFile());
		CollectionActivity activity = start();
		assertEquals(0, ((Gallery) activity.findViewById(R.id.mygallery)).getAdapter().getCount());
		activity.findViewById(R.id.sharesaveimg).performClick();
		assertEquals("There is no photoframe collections to share", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void onlineALoadingDialogShowsForAboutFiveSeconds() throws Exception {
		// The clock starts before launch, because the dialog is already showing once setup()
		// returns.
		long started = System.currentTimeMillis();
		CollectionActivity activity = start();
		assertTrue(activity.pDialog.isShowing());
		assertEquals("Loading please wait...!", shadowOf(activity.pDialog).getMessage());
		assertFalse(shadowOf(activity.pDialog).isCancelable());
		// Real sleeps plus idling the main looper let wall-clock work post its dismissal; the
		// 10-second cap makes a dialog that never closes fail at the next assert instead of
		// hanging.
		while (activity.pDialog.isShowing() && System.currentTimeMillis() - started < 10000) {
			Thread.sleep(100);
			shadowMainLooper().idle();
		}
		assertFalse(activity.pDialog.isShowing());
		// 4500 ms rather than 5000 allows some slack around a roughly five-second delay.
		assertTrue(System.currentTimeMillis() - started >= 4500);
	}

	@Test
	public void theLoadingDialogShowsOnWifiAndNotOffline() {
		ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// Robolectric's default connection is mobile, so clearing it leaves the device offline and
		// pDialog is expected to stay null.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		assertNull(start().pDialog);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(start().pDialog.isShowing());
	}

	@Test
	public void showsTheInterstitialOnceLoaded() {
		start();
		// Straight after start the stub's load is still pending, so show() cannot have run.
		assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
		// Advancing the paused main looper by one second fires the stub's delayed load callback.
		shadowMainLooper().idleFor(Duration.ofSeconds(1));
		assertEquals("show ca-app-pub-0000000000000000/0000000000",
				ShadowLog.getLogsForTag("InterstitialAd").get(0).msg);
	}

	@Test
	public void noInterstitialAfterPauseBackOrShareBeforeItLoads() {
		// Each line starts a new activity that leaves before its one-second load ends: paused,
		// backed out, or sharing. So no "show" log may appear afterward.
		launch().pause();
		start().onBackPressed();
		start().findViewById(R.id.sharesaveimg).performClick();
		shadowMainLooper().idleFor(Duration.ofSeconds(1));
		assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
	}
}
