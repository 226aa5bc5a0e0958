/*
 * Follows the path from the key screen's back press to the free-version warning, and from there on
 * to the menu.
 */
package com.my.libretacerrajeria;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;

public class AlertaActivityTest extends AppTest {

	@Test
	public void backAboveTwentySevenRecordsWarnsOfTheFreeLimitThenGoesOnToTheMenu() {
		// Counter 30 and language 1: 35 - 30 leaves 5, and the message is in Spanish.
		store("30", "1");
		LlaveActivity key = follow(menu(), R.id.bot5, LlaveActivity.class);
		key.onBackPressed();
		AlertaActivity alerta = start(AlertaActivity.class, next(key, AlertaActivity.class));
		assertEquals("Te quedan 5 de los 35 registros gratis.\n\nDescarga la versi\u00f3n pro para seguir guardando llaves.",
				((TextView) alerta.findViewById(R.id.textview1)).getText().toString());
		alerta.findViewById(R.id.button2).performClick();
		next(alerta, MenuActivity.class);
	}
}
