/*
 * Checks the crash screen in two ways. Started directly, it shows the text of its "error" extra.
 * When the app's default uncaught-exception handler runs, it schedules that screen through an
 * alarm, carrying the full trace.
 */
package com.my.libretacerrajeria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.security.Permission;

public class DebugActivityTest extends AppTest {

	@Test
	public void showsTheErrorItIsGiven() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DebugActivity.class).putExtra("error", "boom");
		ViewGroup content = start(DebugActivity.class, intent).findViewById(android.R.id.content);
		// The content view holds the ScrollView, and its only child is the TextView.
		TextView text = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		assertEquals("boom", text.getText().toString());
	}

	/** The handler ends with System.exit(2): a security manager turns that into an exception here. */
	@Test
	@SuppressWarnings("removal")
	public void anUncaughtExceptionSchedulesTheCrashScreenWithItsTrace() {
		// checkPermission allows everything, so only exit is blocked. checkExit throws, so the
		// test thread survives System.exit.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
					new IllegalStateException("outer", new IllegalArgumentException("inner")));
		} catch (SecurityException exit) {
			assertEquals("exit 2", exit.getMessage());
		} finally {
			// Cleared in finally so that later code can exit normally even if an assertion fails.
			System.setSecurityManager(null);
		}
		AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		// The alarm's PendingIntent keeps the intent that would open DebugActivity.
		Intent crash = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(DebugActivity.class.getName(), crash.getComponent().getClassName());
		String trace = crash.getStringExtra("error");
		// The trace must hold both the outer exception and its cause.
		assertTrue(trace.contains("IllegalStateException: outer") && trace.contains("IllegalArgumentException: inner"));
	}
}
