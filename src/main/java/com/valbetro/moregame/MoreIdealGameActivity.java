/*
 * Shows the other games in a list that is filled from a text feed. The feed and its images are
 * read on a background thread, and the rows go to the adapter on the UI thread, which then hides
 * the progress bar. A click opens the row's page URI with ACTION_VIEW. MoreGame starts the
 * activity and supplies the two extras that onCreate needs to build the feed address.
 */
package com.valbetro.moregame;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valbetro.Tank.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

/**
 * The studio's other games, read from the more-games feed: at m_FeedUrl + market + "/" + app +
 * ".txt", one game a line, its store page, text, icon and picture separated by tabs, the images
 * relative to the list.
 */
public class MoreIdealGameActivity extends Activity {
	/**
	 * The base is joined to the market by plain concatenation, so it must end with a separator, as
	 * a directory's file URI does.
	 */
	public static String m_FeedUrl = "YOUR_MOREGAME_FEED_URL";

	private static class Game {
		String page;
		String desc;
		Bitmap icon;
		Bitmap pic;
	}

	/**
	 * The app and market extras set here are what onCreate reads to build the feed path.
	 */
	public static void MoreGame(Activity activity, String appName, String market) {
		Intent it = new Intent(activity, MoreIdealGameActivity.class);
		it.putExtra("app", appName);
		it.putExtra("market", market);
		activity.startActivity(it);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview);
		// For example, base "file:/x/", market "m" and app "a" give "file:/x/m/a.txt".
		final String list = m_FeedUrl + getIntent().getStringExtra("market") + "/"
				+ getIntent().getStringExtra("app") + ".txt";
		final ArrayAdapter<Game> adapter = new ArrayAdapter<Game>(this, R.layout.item_more_game) {
			@Override
			public View getView(int position, View row, ViewGroup parent) {
				// A recycled row is reused; a new one is inflated only when none is passed in.
				if (row == null)
					row = getLayoutInflater().inflate(R.layout.item_more_game, parent, false);
				Game game = getItem(position);
				((ImageView) row.findViewById(R.id.game_icon)).setImageBitmap(game.icon);
				((ImageView) row.findViewById(R.id.game_pic)).setImageBitmap(game.pic);
				((TextView) row.findViewById(R.id.game_desc)).setText(game.desc);
				return row;
			}
		};
		ListView listView = findViewById(R.id.listViewGame);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adapter.getItem(position).page)));
			}
		});
		// Network and decoding stay off the UI thread; the adapter is touched only in the
		// runOnUiThread block below.
		new Thread() {
			public void run() {
				final ArrayList<Game> games = new ArrayList<Game>();
				try {
					URL feed = new URL(list);
					BufferedReader in = new BufferedReader(new InputStreamReader(feed.openStream(), "UTF-8"));
					try {
						// A line with fewer than four tab-separated fields throws
						// ArrayIndexOutOfBoundsException, which the catch below turns into an
						// empty list.
						for (String line; (line = in.readLine()) != null;) {
							String[] f = line.split("\t");
							Game game = new Game();
							game.page = f[0];
							game.desc = f[1];
							// The icon and picture names resolve against the feed URL, so "i.png"
							// names a file beside the .txt.
							game.icon = LoadImage(new URL(feed, f[2]));
							game.pic = LoadImage(new URL(feed, f[3]));
							games.add(game);
						}
					} finally {
						in.close();
					}
				} catch (Exception e) {
					Log.e("idealx", "more games feed " + list + " unreadable: " + e);
					// Any failure discards the games already read, so the list shows all or
					// nothing.
					games.clear();
				}
				runOnUiThread(new Runnable() {
					public void run() {
						// The bar is hidden on success and on failure alike; tests poll it to know
						// the read has finished.
						adapter.addAll(games);
						findViewById(R.id.progressBar).setVisibility(View.GONE);
					}
				});
			}
		}.start();
	}

	private static Bitmap LoadImage(URL url) throws Exception {
		InputStream in = url.openStream();
		try {
			// decodeStream returns null for data it cannot decode, and the row then shows no
			// image.
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}
}
