/*
 * Runs the app's main menu. On API 23 and above it first asks for the external storage read and
 * write permissions; otherwise it goes straight to setup. initializeLogic then makes sure a hidden
 * folder and its Images subfolder exist on external storage. It reads a counter and a language
 * index from text files in that folder and sets the labels and dialog strings for the chosen
 * language. The counter decides whether a disclaimer dialog or a one-time rating prompt appears.
 * initialize must run first, because initializeLogic writes to the views it binds. The menu
 * buttons all launch other activities through one shared intent.
 */
package com.my.libretacerrajeria;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

public class MenuActivity extends Activity {
	
	/**
	 * Folder path relative to the external storage root, with a leading and a trailing slash. It
	 * stays empty until initializeLogic assigns it, so no file path is valid before then.
	 */
	private String directorio = "";
	
	/**
	 * Parsed from contador.txt. Below 2 the disclaimer appears; above 10 and below 18 the rating
	 * prompt can appear.
	 */
	private double contador = 0;
	/**
	 * Language index parsed from idioma.txt: 0, 1 and 2 select the English, Spanish and Portuguese
	 * strings. Any other value leaves the dialog strings empty and the layout's own button texts
	 * in place.
	 */
	private double idioma = 0;
	private String aceptar = "";
	private String rechazar = "";
	private String desresponsabilidad = "";
	private String titulodesresp = "";
	private String numero = "";
	private double diaini = 0;
	private double diafin = 0;
	private double diferenciadias = 0;
	private String tituloactualizar = "";
	private String mensajeactualizar = "";
	private String Calificanos = "";
	private String mensajecalifica = "";
	
	private LinearLayout linear1;
	private LinearLayout linear5;
	private LinearLayout linear3;
	private TextView texttitulo;
	private TextView textidioma;
	private Button button7;
	private Button bot5;
	private Button bot6;
	private Button bot8;
	private Button bot10;
	private Button honda;
	private Button historial;
	private AlertDialog.Builder deslindamos;
	private AlertDialog.Builder actualizar;
	/**
	 * Reused by every menu button. Extras put by earlier clicks stay on it, so a later launch also
	 * carries any "1" or "cortes" keys already set.
	 */
	private Intent cambiar_ventana = new Intent();
	private Intent cargarlista = new Intent();
	private Calendar fechainicial = Calendar.getInstance();
	private Calendar fechafinal = Calendar.getInstance();
	private Intent web = new Intent();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.menu);
		initialize(_savedInstanceState);
		// Runtime permission checks apply only from API 23. On older devices the manifest grants
		// are enough, so setup runs at once.
		if (Build.VERSION.SDK_INT >= 23) {
			if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
			|| checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				// The request code 1000 is matched in onRequestPermissionsResult, which then runs
				// setup.
				requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
			}
			else {
				initializeLogic();
			}
		}
		else {
			initializeLogic();
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// For code 1000, initializeLogic runs whatever grantResults contain. Any other request
		// code is ignored.
		switch (requestCode) {
			case 1000:
			initializeLogic();
			break;
			default:
			break;
		}
	}
	
	/**
	 * Binds every view field and attaches the click listeners. It creates the two dialog builders
	 * that initializeLogic fills later.
	 */
	private void initialize(Bundle _savedInstanceState) {
		linear1 = findViewById(R.id.linear1);
		linear5 = findViewById(R.id.linear5);
		linear3 = findViewById(R.id.linear3);
		texttitulo = findViewById(R.id.texttitulo);
		textidioma = findViewById(R.id.textidioma);
		button7 = findViewById(R.id.button7);
		bot5 = findViewById(R.id.bot5);
		bot6 = findViewById(R.id.bot6);
		bot8 = findViewById(R.id.bot8);
		bot10 = findViewById(R.id.bot10);
		honda = findViewById(R.id.honda);
		historial = findViewById(R.id.historial);
		deslindamos = new AlertDialog.Builder(this);
		actualizar = new AlertDialog.Builder(this);
		
		linear3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				
			}
		});
		
		button7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				cambiar_ventana.setAction(Intent.ACTION_VIEW);
				cambiar_ventana.setClass(getApplicationContext(), SettingsActivity.class);
				cambiar_ventana.putExtra("1", "1");
				startActivity(cambiar_ventana);
			}
		});
		
		// Each of the next five buttons opens LlaveActivity with a different "cortes" string: "5",
		// "6", "8", "10", and "66" for honda.
		bot5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				cambiar_ventana.setAction(Intent.ACTION_VIEW);
				cambiar_ventana.setClass(getApplicationContext(), LlaveActivity.class);
				cambiar_ventana.putExtra("cortes", "5");
				startActivity(cambiar_ventana);
			}
		});
		
		bot6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				cambiar_ventana.setAction(Intent.ACTION_VIEW);
				cambiar_ventana.setClass(getApplicationContext(), LlaveActivity.class);
				cambiar_ventana.putExtra("cortes", "6");
				startActivity(cambiar_ventana);
			}
		});
		
		bot8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				cambiar_ventana.setAction(Intent.ACTION_VIEW);
				cambiar_ventana.setClass(getApplicationContext(), LlaveActivity.class);
				cambiar_ventana.putExtra("cortes", "8");
				startActivity(cambiar_ventana);
			}
		});
		
		bot10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				cambiar_ventana.setAction(Intent.ACTION_VIEW);
				cambiar_ventana.setClass(getApplicationContext(), LlaveActivity.class);
				cambiar_ventana.putExtra("cortes", "10");
				startActivity(cambiar_ventana);
			}
		});
		
		honda.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				cambiar_ventana.setAction(Intent.ACTION_VIEW);
				cambiar_ventana.setClass(getApplicationContext(), LlaveActivity.class);
				cambiar_ventana.putExtra("cortes", "66");
				startActivity(cambiar_ventana);
			}
		});
		
		historial.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				cambiar_ventana.setAction(Intent.ACTION_VIEW);
				cambiar_ventana.setClass(getApplicationContext(), ListaActivity.class);
				cambiar_ventana.putExtra("1", "1");
				startActivity(cambiar_ventana);
			}
		});
	}
	
	private void initializeLogic() {
		// Full paths are built as getExternalStorageDir() plus this value plus a file name, for
		// example root + "/.libreta_cerrajeria/contador.txt".
		directorio = "/.libreta_cerrajeria/";
		if (!FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat(directorio)))
		{
			FileUtil.makeDir(FileUtil.getExternalStorageDir().concat(directorio));
		}
		// The parent folder is checked and created first, so this subfolder is made inside an
		// existing directory.
		if (!FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat(directorio.concat("Images/"))))
		{
			FileUtil.makeDir(FileUtil.getExternalStorageDir().concat(directorio.concat("Images/")));
		}
		// A missing or empty counter file is rewritten as "0" and the counter set to 0. Otherwise
		// the file text is parsed, so "12" gives 12.0. Text that is not a number makes parseDouble
		// throw NumberFormatException.
		if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat(directorio.concat(("contador".concat(".txt"))))))
		{
			if (FileUtil.readFile(FileUtil.getExternalStorageDir().concat(directorio.concat(("contador".concat(".txt"))))).length() == 0) {
				FileUtil.writeFile(FileUtil.getExternalStorageDir().concat(directorio.concat(("contador".concat(".txt")))), "0");
				contador = 0;
			}
			else {
				contador = Double.parseDouble(FileUtil.readFile(FileUtil.getExternalStorageDir().concat(directorio.concat(("contador".concat(".txt"))))));
			}
		}
		else
		{
			FileUtil.writeFile(FileUtil.getExternalStorageDir().concat(directorio.concat(("contador".concat(".txt")))), "0");
			contador = 0;
		}
		// Same load-or-reset steps as the counter, applied to the language file.
		if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat(directorio.concat(("idioma".concat(".txt"))))))
		{
			if (FileUtil.readFile(FileUtil.getExternalStorageDir().concat(directorio.concat(("idioma".concat(".txt"))))).length() == 0) {
				FileUtil.writeFile(FileUtil.getExternalStorageDir().concat(directorio.concat(("idioma".concat(".txt")))), "0");
				idioma = 0;
			}
			else {
				idioma = Double.parseDouble(FileUtil.readFile(FileUtil.getExternalStorageDir().concat(directorio.concat(("idioma".concat(".txt"))))));
			}
		}
		else
		{
			FileUtil.writeFile(FileUtil.getExternalStorageDir().concat(directorio.concat(("idioma".concat(".txt")))), "0");
			idioma = 0;
		}
		// These are three independent ifs, not an else-if chain. Exact double comparison works
		// here because text such as "1" parses to exactly 1.0, which selects the Spanish block.
		if (idioma == 0) {
			texttitulo.setText("LOCKSMITH NOTEPAD FREE");
			bot5.setText("5 CUTS");
			bot6.setText("6 CUTS");
			bot8.setText("8 CUTS");
			bot10.setText("10 CUTS");
			historial.setText("RECORD");
			aceptar = "AGREE";
			rechazar = "DISAGREE ";
			desresponsabilidad = "We do not take any responsibility for the illegal use of this software or information.\n\nUse under your own responsibility. ";
			titulodesresp = "Disclaimer";
			tituloactualizar = "UPDATE";
			mensajeactualizar = "  Days to update.\nPlease update to the new version to continue enjoying this application.";
			Calificanos = "Rate us";
			mensajecalifica = "If the software has been useful please rate us with 5 stars and get more free registrations.";
		}
		if (idioma == 1) {
			texttitulo.setText("LIBRETA DEL CERRAJERO FREE");
			bot5.setText("5 Cortes");
			bot6.setText("6 Cortes");
			bot8.setText("8 Cortes");
			bot10.setText("10 Cortes");
			historial.setText("Historial");
			aceptar = "ACEPTAR";
			rechazar = "RECHAZAR";
			desresponsabilidad = "No asumimos ninguna responsabilidad por el uso ilegal de este software o información.\n\nÚsalo bajo tu propia responsabilidad.";
			titulodesresp = "Deslinde de responsabilidad ";
			tituloactualizar = "ACTUALIZAR";
			mensajeactualizar = "  Días para actualizar.\nPor favor actualiza a la nueva versión para seguir disfrutando de esta aplicación. ";
			Calificanos = "Calificanos";
			mensajecalifica = "Si el software ha sido de utilidad por favor calificanos con 5 estrellas y obtén más registros gratis.";
		}
		if (idioma == 2) {
			texttitulo.setText("CADERNO CHAVEIRO FREE");
			bot5.setText("5 Cortes");
			bot6.setText("6 Cortes");
			bot8.setText("8 Cortes");
			bot10.setText("10 Cortes");
			historial.setText("REGISTRO");
			aceptar = "CONCORDAR";
			rechazar = "DISCORDAR";
			desresponsabilidad = "Não assumimos nenhuma responsabilidade pelo uso ilegal deste software ou informação.\n\nUse sob sua própria responsabilidade. ";
			titulodesresp = "Aviso Legal";
			tituloactualizar = "ATUALIZAÇÃO";
			mensajeactualizar = "  Dias para atualizar.\nAtualize para a nova versão para continuar aproveitando este aplicativo.";
			Calificanos = "Classifique-nos";
			mensajecalifica = "Se o software foi útil, por favor avalie-nos com 5 estrelas e receba mais registros gratuitos";
		}
		// The language hint stays hidden unless the counter is below 2, when it shows together
		// with the disclaimer.
		textidioma.setVisibility(View.INVISIBLE);
		if (contador < 2) {
			textidioma.setVisibility(View.VISIBLE);
			deslindamos.setTitle(titulodesresp);
			deslindamos.setMessage(desresponsabilidad);
			// Accepting only closes the dialog.
			deslindamos.setPositiveButton(aceptar, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface _dialog, int _which) {
					
				}
			});
			// Declining hides the five key buttons and the record button. button7 stays visible,
			// so settings remain reachable.
			deslindamos.setNegativeButton(rechazar, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface _dialog, int _which) {
					bot5.setVisibility(View.GONE);
					bot8.setVisibility(View.GONE);
					bot6.setVisibility(View.GONE);
					bot10.setVisibility(View.GONE);
					honda.setVisibility(View.GONE);
					historial.setVisibility(View.GONE);
				}
			});
			deslindamos.create().show();
		}
		// Both Calendar fields are set here, but nothing later in this method reads them.
		fechainicial = Calendar.getInstance();
		fechafinal.set(Calendar.YEAR, 2020);
		fechafinal.set(Calendar.MONTH, 3);
		fechafinal.set(Calendar.DAY_OF_MONTH, 21);
		
		// The prompt appears when the counter is strictly between 10 and 18, that is 11 to 17 for
		// whole values, and no Calificanos.txt marker exists. Example: counter 12 and no marker
		// shows the prompt and writes the marker. On the next launch the marker exists, so the
		// prompt is skipped.
		if (contador > 10 && contador < 18 && (!FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat(directorio.concat("Calificanos".concat(".txt")))))) {
				actualizar.setTitle(Calificanos);
			actualizar.setMessage(mensajecalifica);
		// Only a positive button is set. It opens the store page through an ACTION_VIEW intent;
		// the dialog can still be dismissed with back or an outside tap.
		actualizar.setPositiveButton(aceptar, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface _dialog, int _which) {
				web.setAction(Intent.ACTION_VIEW);
				web.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.my.libretacerrajeria"));
				startActivity(web);
			}
		});
		actualizar.create().show();
		// The marker is written right after show(), before the user answers. The prompt is
		// therefore recorded as shown whatever the user picks, for as long as the file remains.
		FileUtil.writeFile(FileUtil.getExternalStorageDir().concat(directorio.concat(("Calificanos".concat(".txt")))), "5");
		}
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	public void onBackPressed() {
			// Finishes this activity and every activity below it with the same affinity in the
			// task, which leaves the app instead of returning to an earlier screen.
			finishAffinity();
	}
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels() {
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels() {
		return getResources().getDisplayMetrics().heightPixels;
	}
}
