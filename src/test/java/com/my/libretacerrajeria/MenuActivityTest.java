/*
 * Checks the menu at start-up. It must create the data folder and the counter and language files,
 * and title itself in the stored language. It shows the disclaimer or the rating prompt depending
 * on the counter, and sends each button to its screen. When storage is denied, it must wait for
 * the permission result before any of this setup.
 */
package com.my.libretacerrajeria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;

public class MenuActivityTest extends AppTest {

	static String text(MenuActivity menu, int id) {
		return ((TextView) menu.findViewById(id)).getText().toString();
	}

	@Test
	public void startingTheAppSetsUpItsDataAndOpensEachScreen() {
		MenuActivity menu = menu();
		assertTrue(FileUtil.isExistFile(data("Images/")));
		// A first start writes 0 to both the counter and the language file.
		assertEquals("0", FileUtil.readFile(data("contador.txt")));
		assertEquals("0", FileUtil.readFile(data("idioma.txt")));
		assertEquals("LOCKSMITH NOTEPAD FREE", text(menu, R.id.texttitulo));
		assertEquals("Disclaimer", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		int[] buttons = {R.id.bot5, R.id.bot6, R.id.bot8, R.id.bot10, R.id.honda};
		// Each key button passes its cut count as the cortes extra; the Honda button passes 66.
		String[] cortes = {"5", "6", "8", "10", "66"};
		for (int i = 0; i < buttons.length; i++) {
			menu.findViewById(buttons[i]).performClick();
			assertEquals(cortes[i], next(menu, LlaveActivity.class).getStringExtra("cortes"));
		}
		menu.findViewById(R.id.button7).performClick();
		next(menu, SettingsActivity.class);
		menu.findViewById(R.id.historial).performClick();
		next(menu, ListaActivity.class);

		menu.onBackPressed();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void showsTheStoredLanguageAndTakesAnEmptyFileAsEnglish() {
		store("5", "1");
		assertEquals("LIBRETA DEL CERRAJERO FREE", text(menu(), R.id.texttitulo));
		store("5", "2");
		assertEquals("REGISTRO", text(menu(), R.id.historial));
		// An empty language file is read as English and then rewritten as 0.
		store("5", "");
		assertEquals("RECORD", text(menu(), R.id.historial));
		assertEquals("0", FileUtil.readFile(data("idioma.txt")));
	}

	@Test
	public void disclaimerShowsOnlyBelowTwoRecordsAndDisagreeHidesTheKeyButtons() {
		MenuActivity menu = menu();
		// Disagreeing with the disclaimer hides the key buttons and the history, but the settings
		// button stays visible.
		clickDialog(DialogInterface.BUTTON_NEGATIVE);
		for (int id : new int[] {R.id.bot5, R.id.bot6, R.id.bot8, R.id.bot10, R.id.honda, R.id.historial}) {
			assertEquals(View.GONE, menu.findViewById(id).getVisibility());
		}
		assertEquals(View.VISIBLE, menu.findViewById(R.id.button7).getVisibility());

		// Resetting means a null latest dialog below proves that the new menu showed none.
		ShadowAlertDialog.reset();
		store("2", "0");
		assertEquals(View.INVISIBLE, menu().findViewById(R.id.textidioma).getVisibility());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void ratingPromptShowsOnceBetweenElevenAndSeventeenRecords() {
		// A counter of 10 gives no prompt. At 11 the prompt shows and Calificanos.txt is created,
		// and that file keeps the prompt from showing at the next start.
		store("10", "0");
		menu();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		store("11", "0");
		MenuActivity menu = menu();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Rate us", shadowOf(prompt).getTitle().toString());
		assertTrue(FileUtil.isExistFile(data("Calificanos.txt")));
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		Intent page = shadowOf(menu).getNextStartedActivity();
		// The positive button opens this app's own store page.
		assertEquals("https://play.google.com/store/apps/details?id=com.my.libretacerrajeria", page.getDataString());

		ShadowAlertDialog.reset();
		menu();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void withoutPermissionsSetUpWaitsForTheCallback() {
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
				android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		MenuActivity menu = menu();
		PermissionsRequest request = shadowOf(menu).getLastRequestedPermission();
		// The request uses code 1000, and not even the data folder exists until the grant arrives.
		assertEquals(1000, request.requestCode);
		assertFalse(FileUtil.isExistFile(data("")));

		// Granting both permissions lets the menu do its usual setup: files written and title set.
		menu.onRequestPermissionsResult(1000, request.requestedPermissions,
				new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
		assertEquals("0", FileUtil.readFile(data("contador.txt")));
		assertEquals("LOCKSMITH NOTEPAD FREE", text(menu, R.id.texttitulo));
	}
}
