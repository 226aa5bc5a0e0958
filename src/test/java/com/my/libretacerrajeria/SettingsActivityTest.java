/*
 * Tests the settings screen. The language boxes store the language and reopen the menu. A backup
 * writes a zip to the external storage root, and a restore reads a zip picked through a content
 * URI. The tutorial link depends on the stored language. Restores go through the Picker provider,
 * so the picked content URI can be turned back into the file's path.
 */
package com.my.libretacerrajeria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SettingsActivityTest extends AppTest {

	/** A document picker's provider: the data column holds the picked file's path. */
	public static class Picker extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA});
			cursor.addRow(new Object[] {uri.getPath()});
			return cursor;
		}

		@Override
		public boolean onCreate() {
			// Returning true marks the provider as loaded.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	static SettingsActivity settings() {
		return follow(menu(), R.id.button7, SettingsActivity.class);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Picks the archive through a document picker and confirms the restore. */
	static void restore(SettingsActivity settings, String zip) {
		// Registers Picker under the authority picker, so the URI below reaches its query.
		Robolectric.setupContentProvider(Picker.class, "picker");
		settings.findViewById(R.id.textcargardatos).performClick();
		Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// The picked zip's path must show in textpatunzip before the confirm is pressed.
		shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picker" + zip)));
		assertEquals(zip, text(settings, R.id.textpatunzip));
		settings.findViewById(R.id.textleyendaseguridad).performClick();
	}

	/** Opens the backup panel and makes a backup under the given name. */
	static SettingsActivity backup(String name) {
		SettingsActivity settings = settings();
		settings.findViewById(R.id.textcopiaseg).performClick();
		((EditText) settings.findViewById(R.id.edittnombreopc)).setText(name);
		// button1 writes the backup; the name typed into the field becomes the zip's file name.
		settings.findViewById(R.id.button1).performClick();
		return settings;
	}

	@Test
	public void withStorageDeniedTheScreenStillOpensInEnglish() {
		String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
		SettingsActivity settings = start(SettingsActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
		// With storage denied, the title is still set, in English.
		settings.onRequestPermissionsResult(1000, storage, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
		assertEquals("OPTIONS", text(settings, R.id.texttitulo));
	}

	@Test
	public void aBackupOrRestoreThatFailsSaysSoInsteadOfSuccess() {
		// The name lost/shop points into a folder that doesn't exist, so the backup fails. The
		// toast names the path and the backup button stays visible.
		SettingsActivity settings = backup("lost/shop");
		assertTrue(ShadowToast.getTextOfLatestToast().contains("lost/shop.zip"));
		assertEquals(View.VISIBLE, settings.findViewById(R.id.button1).getVisibility());

		String zip = FileUtil.getExternalStorageDir() + "/old.zip";
		// A file that is not a zip makes the restore fail with its own message.
		FileUtil.writeFile(zip, "not an archive");
		restore(settings, zip);
		assertEquals("The data could not be loaded", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aLanguageBoxStoresTheLanguageAndTheMenuShowsIt() {
		SettingsActivity settings = settings();
		// English is checked at first. Ticking Portuguese writes 2 and reopens the menu in
		// Portuguese.
		assertTrue(((CheckBox) settings.findViewById(R.id.checkingles)).isChecked());
		MenuActivity menu = follow(settings, R.id.checkportugues, MenuActivity.class);
		assertEquals("2", FileUtil.readFile(data("idioma.txt")));
		assertEquals("CADERNO CHAVEIRO FREE", text(menu, R.id.texttitulo));

		// Reopened settings read the stored code back, so both the title and the checked box
		// follow it.
		settings = follow(menu, R.id.button7, SettingsActivity.class);
		assertEquals("OP\u00c7\u00d5ES", text(settings, R.id.texttitulo));
		assertTrue(((CheckBox) settings.findViewById(R.id.checkportugues)).isChecked());
	}

	@Test
	public void aBackupRestoresTheOldRecordsOverChangedOnes() {
		SettingsActivity settings = settings();
		FileUtil.writeFile(data("1.txt"), "old record");
		FileUtil.writeFile(data("Images/1.png"), "photo");
		settings.findViewById(R.id.textcopiaseg).performClick();
		assertEquals(View.VISIBLE, settings.findViewById(R.id.linearzip).getVisibility());
		// With no name typed, the backup goes to locksmithnotepad.zip in the storage root.
		settings.findViewById(R.id.button1).performClick();
		String zip = FileUtil.getExternalStorageDir() + "/locksmithnotepad.zip";
		assertEquals("Location:     " + zip, text(settings, R.id.textpathzip));

		// The restore undoes changes made after the backup: the record, the counter back to 0, and
		// the photo under Images.
		FileUtil.writeFile(data("1.txt"), "changed record");
		FileUtil.writeFile(data("contador.txt"), "1");
		restore(settings, zip);

		assertEquals("old record", FileUtil.readFile(data("1.txt")));
		assertEquals("0", FileUtil.readFile(data("contador.txt")));
		assertEquals("photo", FileUtil.readFile(data("Images/1.png")));
	}

	@Test
	public void aNamedBackupIsWrittenUnderThatName() {
		backup("shop");
		assertTrue(FileUtil.isExistFile(FileUtil.getExternalStorageDir() + "/shop.zip"));
	}

	@Test
	public void theTutorialIsTheVideoOfTheStoredLanguage() {
		// Language 1 chooses that language's tutorial video.
		store("5", "1");
		SettingsActivity settings = settings();
		settings.findViewById(R.id.texttutorial).performClick();
		assertEquals("https://youtu.be/0z8yPD8vjg4", shadowOf(settings).getNextStartedActivity().getDataString());
	}
}
