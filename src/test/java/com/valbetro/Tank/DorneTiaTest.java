/*
 * Robolectric tests of the share, mail, rate and more-games actions in DorneTia, run against a
 * launched Tank. Each test checks the next intent the activity started, which the started helper
 * takes off Robolectric's queue. The moreGames helper opens the list from a local feed directory
 * and polls the main looper until the background read has posted its rows.
 */
package com.valbetro.Tank;

import static com.valbetro.Tank.TankTest.launch;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.DorneTia.DorneTia;
import com.valbetro.moregame.MoreIdealGameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DorneTiaTest {
	/**
	 * The store link the shared texts, web share pages and mail body are expected to carry.
	 */
	private static final String STORE = "https://play.google.com/store/apps/details?id=com.valbetro.Tank";
	private Tank tank;

	@Before
	public void launchTheGame() {
		tank = launch().get();
	}

	/**
	 * Each call takes the next started intent off the queue, or null when none was started.
	 */
	private Intent started() {
		return shadowOf(tank).getNextStartedActivity();
	}

	/**
	 * Any name not matched falls to the last share method.
	 */
	private void share(String app) {
		switch (app) {
		case "com.facebook.katana": DorneTia.facebook(); break;
		case "com.twitter.android": DorneTia.twitter(); break;
		case "com.sina.weibo": DorneTia.sina(); break;
		default: DorneTia.tencent();
		}
	}

	@Test
	public void sharesToTheInstalledApp() {
		// Installed packages build up over the loop; each share is still expected to go to its own
		// app through setPackage.
		for (String app : new String[] { "com.facebook.katana", "com.twitter.android", "com.sina.weibo", "com.tencent.WBlog" }) {
			PackageInfo info = new PackageInfo();
			info.packageName = app;
			shadowOf(tank.getPackageManager()).installPackage(info);
			share(app);
			Intent it = started();
			assertEquals(Intent.ACTION_SEND, it.getAction());
			assertEquals(app, it.getPackage());
			assertEquals("text/plain", it.getType());
			assertNotNull(it.getStringExtra(Intent.EXTRA_SUBJECT));
			assertTrue(it.getStringExtra(Intent.EXTRA_TEXT).contains("com.valbetro.Tank"));
		}
	}

	/**
	 * With no target app installed, every share opens a web page with the store link in its query.
	 */
	@Test
	public void sharesOnTheWebPageWithoutTheApp() {
		DorneTia.facebook();
		assertEquals(Uri.parse("http://www.facebook.com/sharer.php?u=" + STORE), started().getData());
		DorneTia.twitter();
		Uri page = started().getData();
		assertEquals("twitter.com", page.getHost());
		assertTrue(page.getQueryParameter("title").startsWith("I've got a funny game #War Of Tanks#!"));
		DorneTia.sina();
		page = started().getData();
		assertEquals("v.t.sina.com.cn", page.getHost());
		assertTrue(page.getQueryParameter("title").contains("网址：" + STORE));
		DorneTia.tencent();
		page = started().getData();
		assertEquals("v.t.qq.com", page.getHost());
		// The query here holds title twice, and the link is expected in the second.
		assertTrue(page.getQueryParameters("title").get(1).contains("网址：" + STORE));
	}

	@Test
	public void mailsTheStoreLink() {
		DorneTia.mail();
		// The started intent wraps the mail intent under EXTRA_INTENT, as a chooser intent does.
		Intent mail = started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("War Of Tanks", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("Check out here:" + STORE));
		// m_Language is static, so this switch to Chinese stays in place for later calls in the
		// test.
		Tank.m_Language = "zh";
		DorneTia.mail();
		mail = started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("装甲风云", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("网址：" + STORE));
	}

	@Test
	public void ratesTheGameInTheMarket() {
		DorneTia.Rating();
		Intent it = started();
		assertEquals(Intent.ACTION_VIEW, it.getAction());
		assertEquals(Uri.parse("market://details?id=com.valbetro.Tank"), it.getData());
		// From here startActivity fails when nothing handles the market URI; Rating is expected
		// not to throw and to start nothing.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		DorneTia.Rating();
		assertNull(started());
	}

	/** Opens More Games from DorneTia.Aws and waits until its feed is read. */
	private MoreIdealGameActivity moreGames(String feed) throws InterruptedException {
		// The feed base is static, so it must be set before Aws opens the activity.
		MoreIdealGameActivity.m_FeedUrl = feed;
		DorneTia.Aws();
		// Built from the intent Aws started, so the app and market extras are present.
		MoreIdealGameActivity more = Robolectric.buildActivity(MoreIdealGameActivity.class, started()).setup().get();
		// Polls for at most 500 × 10 ms = 5 s, running the main looper so the posted runOnUiThread
		// block can hide the bar.
		for (int i = 0; i < 500 && more.findViewById(R.id.progressBar).getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		// A last idle lets the list lay out its rows before they are read.
		ShadowLooper.idleMainLooper();
		return more;
	}

	@Test
	public void listsMoreGamesFromTheFeed() throws Exception {
		// A directory's file URI ends in "/", so the market and app path appends correctly.
		MoreIdealGameActivity more = moreGames(new File("stubs/feed/").toURI().toString());
		assertEquals("onEvent MoreGame_click", ShadowLog.getLogsForTag("TCAgent").get(1).msg);
		assertEquals(View.GONE, more.findViewById(R.id.progressBar).getVisibility());
		ListView list = (ListView) more.findViewById(R.id.listViewGame);
		assertEquals(2, list.getAdapter().getCount());
		// Child 1 is the second row of the two-game feed.
		View row = list.getChildAt(1);
		assertEquals("Deep Patrol: a submarine hunt under the ice.", ((TextView) row.findViewById(R.id.game_desc)).getText().toString());
		assertNotNull(((ImageView) row.findViewById(R.id.game_icon)).getDrawable());
		shadowOf(list).performItemClick(1);
		assertEquals(Uri.parse("market://details?id=com.valbetro.Sub"), shadowOf(more).getNextStartedActivity().getData());
	}

	@Test
	public void anUnreadableFeedLeavesAnEmptyList() throws Exception {
		// The directory has no feed file, so opening the stream fails.
		MoreIdealGameActivity more = moreGames(new File("stubs/none/").toURI().toString());
		assertEquals(View.GONE, more.findViewById(R.id.progressBar).getVisibility());
		assertEquals(0, ((ListView) more.findViewById(R.id.listViewGame)).getAdapter().getCount());
	}
}
