/*
 * Robolectric tests of how saved launcher data is read back. The first test seeds installed apps
 * through LauncherTest. It then saves AppInfo rows, saves one FolderInfo twice and hides an app,
 * and checks what AppDataManager.loadApps merges out of all of it. The second test queries the
 * content provider through the ContentResolver with a row id at the end of its URI, and checks
 * that both the id and the selection narrow the result.
 */
package com.obdeLor.phone8.data;

import static com.obdeLor.phone8.LauncherTest.app;
import static com.obdeLor.phone8.LauncherTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.obdeLor.phone8.LauncherTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AppDataManagerTest {

	/**
	 * A restart finds each app where it was saved, renamed apps keep their name, folders get
	 * their apps back (a folder saved twice is still one), hidden apps stay away and new ones
	 * wait for a place at the end.
	 */
	@Test
	public void loadMergesSavedPlacementFoldersAndHiddenApps() {
		Context context = RuntimeEnvironment.getApplication();
		LauncherTest.addApp("com.example.Mail", "Mail");
		LauncherTest.addApp("com.example.Docs", "Docs");
		LauncherTest.addApp("com.example.Secret", "Secret");
		LauncherTest.addApp("com.example.Fresh", "Fresh");
		// Mail is saved on page 1 at position 3 under the title "My mail". The asserts below
		// expect that saved title, not the label "Mail" given to addApp.
		AppInfo.save(context, app("com.example.Mail", "My mail", 1, 3, -1));
		// The last argument, 42, is the same id the folder below is built with. That is what ties
		// Docs to the folder, so it loads inside the folder instead of as a loose item.
		AppInfo docs = app("com.example.Docs", "Docs", 0, 0, 42);
		AppInfo.save(context, docs);
		FolderInfo folder = LauncherTest.folder(42, 5);
		folder.items = new ArrayList();
		folder.items.add(docs);
		FolderInfo.save(context, folder);
		// The second save of the same folder must not produce a second folder. The count checked
		// after the loop stays at 1.
		FolderInfo.save(context, folder);
		HiddenAppManager.getInstance().addHiddenApp(app("com.example.Secret", "Secret", -1, -1, -1));

		// The returned raw list mixes AppInfo and FolderInfo objects, so the checks below go
		// through find and instanceof.
		ArrayList items = AppDataManager.getInstance().loadApps(context);

		AppInfo mail = find(items, "com.example.Mail");
		assertEquals(1, mail.page);
		assertEquals(3, mail.position);
		assertEquals("My mail", mail.title);
		// Docs can be reached only through its folder, and the hidden Secret cannot be reached at
		// all.
		assertNull(find(items, "com.example.Docs"));
		assertNull(find(items, "com.example.Secret"));
		// Fresh has no saved row, so it comes back with page -1. So does the BOOST_KEY entry,
		// which appears in the result even though no app was installed for it.
		assertEquals(-1, find(items, "com.example.Fresh").page);
		assertEquals(-1, find(items, AppInfo.BOOST_KEY).page);
		int folders = 0;
		for (Object item : items) {
			if (item instanceof FolderInfo) {
				folders++;
				assertEquals("com.example.Docs", ((AppInfo) ((FolderInfo) item).items.get(0)).packageName);
				assertEquals(5, ((FolderInfo) item).position);
			}
		}
		assertEquals(1, folders);
		// The manager's own list holds three entries after this load, which pins how hidden,
		// folded and extra entries are counted there.
		assertTrue(AppDataManager.getInstance().getAllApps().size() == 3);
	}

	/**
	 * Provider reads a second path segment as the row id.
	 */
	@Test
	public void providerUriWithRowIdSelectsThatRow() {
		Context context = RuntimeEnvironment.getApplication();
		AppInfo.save(context, app("com.example.One", "One", 0, 0, -1));
		AppInfo.save(context, app("com.example.Two", "Two", 0, 1, -1));
		// The URI ends in appinfo_table/2, so the provider picks row 2, the second one saved, on
		// top of issystem=0. Getting back exactly one row, Two's, shows the id was applied and not
		// ignored.
		Cursor cursor = context.getContentResolver().query(
				Uri.parse("content://com.appvv.haloLauncher.provider/appinfo_table/2"),
				new String[] { "package" }, "issystem=?", new String[] { "0" }, null);
		assertTrue(cursor.moveToFirst());
		assertEquals("com.example.Two", cursor.getString(0));
		assertEquals(1, cursor.getCount());
		cursor.close();
	}
}
