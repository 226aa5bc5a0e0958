/*
 * Drives the key screen through the menu buttons for each key type. It checks what a save writes
 * to the data folder: the record text, the counter, photos under Images, and the limits of the
 * free version. The helpers type into fields, press save and write PNG photos for the camera and
 * gallery paths.
 */
package com.my.libretacerrajeria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LlaveActivityTest extends AppTest {

	/**
	 * Opening the screen through the menu means the cortes extra is the one the menu button sets.
	 */
	static LlaveActivity key(int menuButton) {
		return follow(menu(), menuButton, LlaveActivity.class);
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static void save(Activity activity) {
		activity.findViewById(R.id.botguardar).performClick();
	}

	/**
	 * Same pattern as the date in a saved record's header line, so expected records can be built
	 * for today.
	 */
	static String today() {
		return new SimpleDateFormat("yyyy/MM/dd").format(new Date());
	}

	/**
	 * Writes a blank square PNG with the given side length, then closes the stream.
	 */
	static void writePhoto(OutputStream out, int side) throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		out.write(png.toByteArray());
		out.close();
	}

	@Test
	public void savesAKeyAsANumberedRecord() {
		LlaveActivity key = key(R.id.bot5);
		// A five-cut key leaves pin6 hidden.
		assertEquals(View.INVISIBLE, key.findViewById(R.id.pin6).getVisibility());
		type(key, R.id.pin1, "3");
		type(key, R.id.pin2, "5");
		type(key, R.id.notastxt, "Front door");
		type(key, R.id.pintxt, "1234");
		save(key);

		// Unfilled pins are saved as 1: pins 3 and 5 followed by three 1s give 35111. The record
		// begins with the zero-padded number and today's date.
		assertEquals("0001      " + today() + "\nKey:        35111\nNotes:    Front door\nPIN:        1234",
				FileUtil.readFile(data("1.txt")));
		assertEquals("1", FileUtil.readFile(data("contador.txt")));
		Button button = key.findViewById(R.id.botguardar);
		assertEquals("FILE SAVED", button.getText().toString());
		assertEquals("FILE SAVED", ShadowToast.getTextOfLatestToast());
		// After the save, the button's background is built from the guardar drawable.
		assertEquals(R.drawable.guardar, shadowOf(button.getBackground()).getCreatedFromResId());
	}

	@Test
	public void withStorageDeniedTheKeyScreenCloses() {
		String[] asked = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(asked);
		// Started directly with cortes 5 instead of through the menu, so the permission callback
		// can be driven by hand.
		LlaveActivity key = start(LlaveActivity.class, new Intent(RuntimeEnvironment.getApplication(), LlaveActivity.class).putExtra("cortes", "5"));
		int denied = PackageManager.PERMISSION_DENIED;
		// Request code 1000 with all three permissions denied makes the screen finish.
		key.onRequestPermissionsResult(1000, asked, new int[] {denied, denied, denied});
		assertTrue(key.isFinishing());
	}

	@Test
	public void aHeightTakesOneCharacterWithTheMessageInTheStoredLanguage() {
		// Language 1 is Spanish, so the toast comes out in Spanish.
		store("0", "1");
		LlaveActivity key = key(R.id.bot10);
		type(key, R.id.pin10, "12");
		// Two characters are rejected and the field is cleared.
		assertEquals("", ((EditText) key.findViewById(R.id.pin10)).getText().toString());
		assertEquals("El valor de las alturas no puede ser\n\u00a0m\u00e1s de un car\u00e1cter por espacio",
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aHondaKeyIsSavedWithItsSidesBAndA() {
		// The Honda button opens a two-sided key: linearaux1 shows the A side, and pin7 stays
		// hidden on both sides.
		LlaveActivity key = key(R.id.honda);
		assertEquals(View.VISIBLE, key.findViewById(R.id.linearaux1).getVisibility());
		assertEquals(View.INVISIBLE, key.findViewById(R.id.pin7).getVisibility());
		assertEquals(View.INVISIBLE, key.findViewById(R.id.pin7a).getVisibility());
		type(key, R.id.pin2a, "4");
		save(key);
		// Side B is all 1s. Side A has 4 in its second place, giving 141111. With no PIN typed,
		// the record ends after the notes line.
		assertEquals("0001      " + today() + "\nKey:        \n  B   111111\n  A   141111\nNotes:    \n",
				FileUtil.readFile(data("1.txt")));
	}

	@Test
	public void aSecondSaveOnTheSameScreenRewritesTheSameRecord() {
		// Eight cuts; the first save writes record 1 with every pin at 1.
		LlaveActivity key = key(R.id.bot8);
		save(key);
		type(key, R.id.pin1, "7");
		save(key);
		// The counter stays at 1 and 2.txt never appears, so the second save rewrote 1.txt with
		// pin 7.
		assertEquals("1", FileUtil.readFile(data("contador.txt")));
		assertTrue(FileUtil.readFile(data("1.txt")).contains("Key:        71111111\n"));
		assertFalse(FileUtil.isExistFile(data("2.txt")));
	}

	@Test
	public void aCameraPhotoIsMovedAndAPickedOneCopiedToImages() throws Exception {
		LlaveActivity key = key(R.id.bot6);
		// button2 asks for a camera capture whose output URI comes from the app's FileProvider
		// authority.
		key.findViewById(R.id.button2).performClick();
		Intent camera = shadowOf(key).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals("com.my.libretacerrajeria.provider", output.getAuthority());
		// A 2400-pixel photo is written where the camera would have put it.
		writePhoto(key.getContentResolver().openOutputStream(output), 2400);
		shadowOf(key).receiveResult(camera, Activity.RESULT_OK, null);
		Bitmap shown = ((BitmapDrawable) ((ImageView) key.findViewById(R.id.imageview1)).getDrawable()).getBitmap();
		// 1200 is half of 2400, so the preview is decoded at half size.
		assertEquals(1200, shown.getWidth());
		save(key);
		// Saving moves the camera photo into Images under the record's number, which leaves the
		// pictures folder empty.
		assertTrue(FileUtil.isExistFile(data("Images/1.png")));
		assertEquals(0, key.getExternalFilesDir(Environment.DIRECTORY_PICTURES).list().length);

		File picked = new File(FileUtil.getExternalStorageDir(), "door.png");
		writePhoto(new FileOutputStream(picked), 16);
		key = key(R.id.bot6);
		// button3 asks for a picture with GET_CONTENT; the result's file URI points at door.png.
		key.findViewById(R.id.button3).performClick();
		Intent gallery = shadowOf(key).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		shadowOf(key).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		save(key);
		// The picked file is copied into Images/2.png at the same byte length, and the original
		// stays where it was.
		assertEquals(picked.length(), new File(data("Images/2.png")).length());
		assertTrue(picked.exists());
	}

	@Test
	public void aboveThirtyFiveRecordsSaveIsHiddenAndTheProVersionOffered() {
		// With the counter at 35, saving is still allowed.
		store("35", "0");
		assertEquals(View.VISIBLE, key(R.id.bot5).findViewById(R.id.botguardar).getVisibility());

		store("36", "0");
		LlaveActivity key = key(R.id.bot5);
		// At 36 the save button is gone and an IMPORTANT dialog appears; its positive button opens
		// the pro version's store page.
		assertEquals(View.GONE, key.findViewById(R.id.botguardar).getVisibility());
		assertEquals("IMPORTANT", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals("https://play.google.com/store/apps/details?id=com.locksmithnotepadplus",
				shadowOf(key).getNextStartedActivity().getDataString());
	}

	@Test
	public void backGoesToTheMenuUpToTwentySevenRecordsThenToTheWarning() {
		// At 27, back goes to the menu. One save raises the counter to 28, which is above 27, so
		// the next back goes to AlertaActivity.
		store("27", "0");
		LlaveActivity key = key(R.id.bot5);
		key.onBackPressed();
		next(key, MenuActivity.class);
		save(key);
		key.onBackPressed();
		next(key, AlertaActivity.class);
	}
}
