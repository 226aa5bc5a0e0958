package com.my.libretacerrajeria;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Map;

/** Starts the app as a user does, with its permissions granted, and reads its data folder. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void grantPermissions() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// FileProvider keeps the roots it read for the JVM's life; each test has new storage folders.
		Field cache = FileProvider.class.getDeclaredField("sCache");
		cache.setAccessible(true);
		((Map<?, ?>) cache.get(null)).clear();
	}

	static String data(String name) {
		return FileUtil.getExternalStorageDir() + "/.libreta_cerrajeria/" + name;
	}

	/** Writes the stored counter and language before the app starts. */
	static void store(String contador, String idioma) {
		FileUtil.makeDir(data("Images/"));
		FileUtil.writeFile(data("contador.txt"), contador);
		FileUtil.writeFile(data("idioma.txt"), idioma);
	}

	static MenuActivity menu() {
		return start(MenuActivity.class, new Intent(RuntimeEnvironment.getApplication(), MenuActivity.class));
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The activity that the last action of {@code from} started, checked to be {@code type}. */
	static Intent next(Activity from, Class<?> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Clicks the view and starts the activity that the click opens. */
	static <T extends Activity> T follow(Activity from, int id, Class<T> type) {
		from.findViewById(id).performClick();
		return start(type, next(from, type));
	}

	static void clickDialog(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
