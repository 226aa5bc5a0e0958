/*
 * Saves two keys, then opens the history and checks that both records are listed, numbered 0001
 * and 0002 in that order.
 */
package com.my.libretacerrajeria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;

public class ListaActivityTest extends AppTest {

	@Test
	public void recordShowsEachSavedKeyInNumberOrder() {
		for (int i = 0; i < 2; i++) {
			// Each pass opens a new menu and key screen, so each save makes a new record.
			follow(menu(), R.id.bot5, LlaveActivity.class).findViewById(R.id.botguardar).performClick();
		}
		ListView list = follow(menu(), R.id.historial, ListaActivity.class).findViewById(R.id.listview1);
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(((String) list.getAdapter().getItem(0)).startsWith("0001"));
		assertTrue(((String) list.getAdapter().getItem(1)).startsWith("0002"));
	}
}
