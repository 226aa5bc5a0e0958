/*
 * Shows the free-version warning. On creation it reads the stored record counter and language code
 * from the app's data folder, works out how many of the 35 free records are left, and sets the
 * message and both button labels in that language. One button opens the pro version's store page.
 * The other goes back to MenuActivity with the extra "1". Both files must already hold numbers,
 * because their text goes straight through Double.parseDouble.
 */
package com.my.libretacerrajeria;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Free-version warning, opened by LlaveActivity's back once more than 27 of the 35 free records
 * are used. It tells how many remain and offers the pro version.
 */
public class AlertaActivity extends Activity {
	
	private String directorio = "";
	/**
	 * Records saved so far, as read from contador.txt.
	 */
	private double contador = 0;
	/**
	 * Language code read from idioma.txt: the branches below give 0 English, 1 Spanish and 2
	 * Portuguese texts.
	 */
	private double idioma = 0;
	private double restantes = 0;
	
	private TextView textview1;
	private Button button1;
	private Button button2;
	
	/**
	 * These intents are fields, so a second click reuses the same object and sets its action and
	 * data again.
	 */
	private Intent plus = new Intent();
	private Intent cambiarventana = new Intent();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.alerta);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		textview1 = findViewById(R.id.textview1);
		button1 = findViewById(R.id.button1);
		button2 = findViewById(R.id.button2);
		
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				plus.setAction(Intent.ACTION_VIEW);
				plus.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.locksmithnotepadplus"));
				startActivity(plus);
			}
		});
		
		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				cambiarventana.setAction(Intent.ACTION_VIEW);
				cambiarventana.setClass(getApplicationContext(), MenuActivity.class);
				cambiarventana.putExtra("1", "1");
				startActivity(cambiarventana);
			}
		});
	}
	
	private void initializeLogic() {
		// Both slashes are included, so appending a file name to the storage root gives a full
		// path.
		directorio = "/.libreta_cerrajeria/";
		contador = Double.parseDouble(FileUtil.readFile(FileUtil.getExternalStorageDir().concat(directorio.concat("contador".concat(".txt")))));
		idioma = Double.parseDouble(FileUtil.readFile(FileUtil.getExternalStorageDir().concat(directorio.concat("idioma".concat(".txt")))));
		// A counter of 30 gives 35 - 30 = 5 left, the number the test expects; a counter above 35
		// would go negative, so it is floored at 0 below.
		restantes = 35 - contador;
		if (restantes < 0) {
			restantes = 0;
		}
		// A code other than 0, 1 or 2 matches no branch and leaves the layout's own texts in
		// place.
		if (idioma == 0) {
			// The double is cast to long so the message shows 5 rather than 5.0.
			textview1.setText("You have ".concat(String.valueOf((long)(restantes)).concat(" of the 35 free records left.\n\nDownload the pro version to keep saving keys.")));
			button1.setText("PRO VERSION");
			button2.setText("CONTINUE");
		}
		if (idioma == 1) {
			textview1.setText("Te quedan ".concat(String.valueOf((long)(restantes)).concat(" de los 35 registros gratis.\n\nDescarga la versi\u00f3n pro para seguir guardando llaves.")));
			button1.setText("VERSI\u00d3N PRO");
			button2.setText("CONTINUAR");
		}
		if (idioma == 2) {
			textview1.setText("Voc\u00ea tem ".concat(String.valueOf((long)(restantes)).concat(" dos 35 registros gratuitos restantes.\n\nBaixe a vers\u00e3o pro para continuar salvando chaves.")));
			button1.setText("VERS\u00c3O PRO");
			button2.setText("CONTINUAR");
		}
	}
}
