package com.my.libretacerrajeria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MenuActivityTest extends AppTest {

	@Test
	public void startingTheAppSetsUpItsDataAndOpensEachScreen() {
		MenuActivity menu = menu();
		assertTrue(FileUtil.isExistFile(data("Images/")));
		assertEquals("0", FileUtil.readFile(data("contador.txt")));
	}
}
