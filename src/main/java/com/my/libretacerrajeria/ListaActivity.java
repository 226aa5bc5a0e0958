/*
 * Builds the record history. It lists the data folder, keeps only names made of digits plus .txt,
 * sorts the parsed numbers, reads each file's text and shows the texts in a plain list. Sorting
 * numbers rather than names puts 10.txt after 9.txt.
 */
package com.my.libretacerrajeria;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Record history: each saved record, the numbered files <n>.txt, in number order.
 */
public class ListaActivity extends Activity {
	
	private String directorio = "";
	/**
	 * Record numbers parsed from file names; they are sorted before any file is read.
	 */
	private ArrayList<Long> numeros = new ArrayList<>();
	private ArrayList<String> registros = new ArrayList<>();
	
	private ListView listview1;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.lista);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		listview1 = findViewById(R.id.listview1);
	}
	
	private void initializeLogic() {
		directorio = "/.libreta_cerrajeria/";
		// contador.txt, idioma.txt and Calificanos.txt have names, not numbers, so they are left out.
		File[] _files = new File(FileUtil.getExternalStorageDir().concat(directorio)).listFiles();
		// listFiles returns null when the folder is missing or can't be listed, and that leaves
		// the list empty.
		if (_files != null) {
			for (File _file : _files) {
				if (_file.getName().matches("[0-9]+\\.txt")) {
					numeros.add(Long.parseLong(_file.getName().replace(".txt", "")));
				}
			}
		}
		// Numeric order gives 2, 9, 10, where name order would give 10, 2, 9.
		Collections.sort(numeros);
		for (long _numero : numeros) {
			registros.add(FileUtil.readFile(FileUtil.getExternalStorageDir().concat(directorio.concat(String.valueOf(_numero).concat(".txt")))));
		}
		listview1.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, registros));
	}
}
