/*
 * Edits and saves one key record. The "cortes" intent extra selects the layout: single-character
 * height fields for a key with 5, 6, 8 or 10 cuts, or two rows of six for "66". initialize binds
 * views, prepares the camera and gallery intents and wires the listeners. initializeLogic runs
 * only once storage permission is held; it reads the record counter and language index from files
 * in a hidden folder on external storage, then sets the labels and which fields are visible. The
 * save button fills empty fields, takes a record number from contador.txt, and writes a text
 * record plus an optional image. Back navigation chooses the next screen from the counter.
 */
package com.my.libretacerrajeria;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

public class LlaveActivity extends Activity {
	
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult to tell a
	 * camera result from a gallery result.
	 */
	public final int REQ_CD_CAMARA = 101;
	public final int REQ_CD_GALERIA = 102;
	
	private ArrayList<String> camarai = new ArrayList<>();
	/**
	 * Language index read from idioma.txt: 0 selects English strings, 1 Spanish, 2 Portuguese. It
	 * stays 0 when the file is empty; any other value matches no branch and leaves the label
	 * strings empty.
	 */
	private double idioma;
	
	
	private LinearLayout linear2;
	private LinearLayout linear1;
	private LinearLayout linear3;
	private TextView x;
	private TextView textview2;
	private TextView textview3;
	private TextView textview4;
	private TextView textview5;
	private TextView textview6;
	private TextView tex6;
	private TextView text7;
	private TextView text8;
	private TextView text9;
	private TextView text10;
	private TextView b;
	private EditText pin1;
	private EditText pin2;
	private EditText pin3;
	private EditText pin4;
	private EditText pin5;
	private EditText pin6;
	private EditText pin7;
	private EditText pin8;
	private EditText pin9;
	private EditText pin10;
	private LinearLayout linearaux1;
	private LinearLayout linear10;
	private LinearLayout linearaux2;
	private LinearLayout linear4;
	private LinearLayout linear5;
	private LinearLayout linear6;
	private TextView a;
	private EditText pin1a;
	private EditText pin2a;
	private EditText pin3a;
	private EditText pin4a;
	private EditText pin5a;
	private EditText pin6a;
	private EditText pin7a;
	private EditText pin8a;
	private EditText pin9a;
	private EditText pin10a;
	private ImageView imageview2;
	/**
	 * Holds the second (A) row of digits, used only when cortes is "66"; llaves below holds the
	 * first row and then the whole labeled key text.
	 */
	private String llaves2 = "";
	private String llaves = "";
	private String registros35 = "";
	/**
	 * Starts as the number read from contador.txt; after a save it holds the number of the record
	 * just written. Both the over-35 check and onBackPressed read it.
	 */
	private double contador;
	/**
	 * Record number as an unpadded decimal string, the input to the folio padding.
	 */
	private String numerodearchivo = "";
	private TextView texpin;
	private EditText pintxt;
	private Button botguardar;
	private String notas = "";
	private String pin = "";
	private TextView textnotas;
	private EditText notastxt;
	/**
	 * Folder, relative to the external storage root, that holds contador.txt, idioma.txt, the
	 * numbered record files and the Images/ subfolder.
	 */
	private String directorio = "";
	/**
	 * Full text of the record written on save; the three fields after it are the
	 * language-dependent labels that prefix the key, notes and PIN lines.
	 */
	private String archivo = "";
	private String archivonotas = "";
	private String archivollave = "";
	private String archivopin = "";
	private String guardado = "";
	/**
	 * Stays 0 until the first save in this screen. After that, further saves reuse the same record
	 * number instead of taking a new one.
	 */
	private double retenercontador;
	/**
	 * Record number padded to four digits, written at the head of the record text.
	 */
	private String numerodefolio = "";
	/**
	 * Date in yyyy/MM/dd form, written on the record's first line.
	 */
	private String fecha = "";
	private ImageView imageview1;
	/**
	 * Target file for the camera app's full-size picture, created once in initialize.
	 */
	private File _file_camara;
	/**
	 * Path of the picture from the camera; filepick below holds the path picked from the gallery.
	 * Each result clears the other, so at most one is non-empty at save time.
	 */
	private String camera = "";
	/**
	 * Toast text shown when a height field gets more than one character.
	 */
	private String msjerror2char = "";
	private String filepick = "";
	private LinearLayout linear7;
	private Button button2;
	private Button button3;
	private String actualiza = "";
	private String mensajeactualizar = "";
	private String aceptar = "";
	private String cancelar = "";
	
	private Calendar dia = Calendar.getInstance();
	/**
	 * Capture intent; EXTRA_OUTPUT is added in initialize so the photo lands in _file_camara.
	 */
	private Intent camara = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	/**
	 * Picker intent restricted to images in initialize.
	 */
	private Intent galeria = new Intent(Intent.ACTION_GET_CONTENT);
	private AlertDialog.Builder alerta;
	/**
	 * Reused intent for leaving this screen in onBackPressed.
	 */
	private Intent cambiarventana = new Intent();
	private Calendar fechaini = Calendar.getInstance();
	private Calendar fechafin = Calendar.getInstance();
	/**
	 * View intent for the upgrade dialog's accept button.
	 */
	private Intent plus = new Intent();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.llave);
		// initialize runs before any permission check, so views, listeners and intents exist even
		// while the logic waits for the permission result.
		initialize(_savedInstanceState);
		// Below API 23 permissions are granted at install, so the logic runs at once. On 23 and
		// later, all three permissions are requested together with code 1000 if any one is denied.
		if (Build.VERSION.SDK_INT >= 23) {
			if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
				requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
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
		switch (requestCode) {
			case 1000:
			// Without storage the records can't be read or saved, so the screen closes.
			if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
				finish();
				break;
			}
			// Reached only when both storage permissions are granted; a denied camera permission
			// alone does not close the screen.
			initializeLogic();
			break;
			default:
			break;
		}
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear2 = findViewById(R.id.linear2);
		linear1 = findViewById(R.id.linear1);
		linear3 = findViewById(R.id.linear3);
		x = findViewById(R.id.x);
		textview2 = findViewById(R.id.textview2);
		textview3 = findViewById(R.id.textview3);
		textview4 = findViewById(R.id.textview4);
		textview5 = findViewById(R.id.textview5);
		textview6 = findViewById(R.id.textview6);
		tex6 = findViewById(R.id.tex6);
		text7 = findViewById(R.id.text7);
		text8 = findViewById(R.id.text8);
		text9 = findViewById(R.id.text9);
		text10 = findViewById(R.id.text10);
		b = findViewById(R.id.b);
		pin1 = findViewById(R.id.pin1);
		pin2 = findViewById(R.id.pin2);
		pin3 = findViewById(R.id.pin3);
		pin4 = findViewById(R.id.pin4);
		pin5 = findViewById(R.id.pin5);
		pin6 = findViewById(R.id.pin6);
		pin7 = findViewById(R.id.pin7);
		pin8 = findViewById(R.id.pin8);
		pin9 = findViewById(R.id.pin9);
		pin10 = findViewById(R.id.pin10);
		linearaux1 = findViewById(R.id.linearaux1);
		linear10 = findViewById(R.id.linear10);
		linearaux2 = findViewById(R.id.linearaux2);
		linear4 = findViewById(R.id.linear4);
		linear5 = findViewById(R.id.linear5);
		linear6 = findViewById(R.id.linear6);
		a = findViewById(R.id.a);
		pin1a = findViewById(R.id.pin1a);
		pin2a = findViewById(R.id.pin2a);
		pin3a = findViewById(R.id.pin3a);
		pin4a = findViewById(R.id.pin4a);
		pin5a = findViewById(R.id.pin5a);
		pin6a = findViewById(R.id.pin6a);
		pin7a = findViewById(R.id.pin7a);
		pin8a = findViewById(R.id.pin8a);
		pin9a = findViewById(R.id.pin9a);
		pin10a = findViewById(R.id.pin10a);
		imageview2 = findViewById(R.id.imageview2);
		texpin = findViewById(R.id.texpin);
		pintxt = findViewById(R.id.pintxt);
		botguardar = findViewById(R.id.botguardar);
		textnotas = findViewById(R.id.textnotas);
		notastxt = findViewById(R.id.notastxt);
		imageview1 = findViewById(R.id.imageview1);
		linear7 = findViewById(R.id.linear7);
		button2 = findViewById(R.id.button2);
		button3 = findViewById(R.id.button3);
		// The camera writes into this file through EXTRA_OUTPUT, so every capture from this screen
		// targets the same path.
		_file_camara = FileUtil.createNewPictureFile(getApplicationContext());
		Uri _uri_camara;
		if (Build.VERSION.SDK_INT >= 24) {
			_uri_camara = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", _file_camara);
		}
		else {
			_uri_camara = Uri.fromFile(_file_camara);
		}
		camara.putExtra(MediaStore.EXTRA_OUTPUT, _uri_camara);
		// Lets the camera app access the content URI it was given.
		camara.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		galeria.setType("image/*");
		// Allows picking several images; onActivityResult keeps only the first.
		galeria.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		alerta = new AlertDialog.Builder(this);
		
		// Keeps each height field to at most one character. Any edit that leaves two or more
		// characters clears the field and shows msjerror2char. Clearing fires this watcher again,
		// but at length 0 it stops there. The same watcher is repeated for pin2 to pin10 and pin1a
		// to pin6a.
		pin1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				if (pin1.getText().toString().length() > 1) {
					pin1.setText("");
					SketchwareUtil.showMessage(getApplicationContext(), msjerror2char);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		pin2.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				if (pin2.getText().toString().length() > 1) {
					pin2.setText("");
					SketchwareUtil.showMessage(getApplicationContext(), msjerror2char);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		pin3.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				if (pin3.getText().toString().length() > 1) {
					pin3.setText("");
					SketchwareUtil.showMessage(getApplicationContext(), msjerror2char);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		pin4.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				if (pin4.getText().toString().length() > 1) {
					pin4.setText("");
					SketchwareUtil.showMessage(getApplicationContext(), msjerror2char);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		pin5.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				if (pin5.getText().toString().length() > 1) {
					pin5.setText("");
					SketchwareUtil.showMessage(getApplicationContext(), msjerror2char);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		pin6.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				if (pin6.getText().toString().length() > 1) {
					pin6.setText("");
					SketchwareUtil.showMessage(getApplicationContext(), msjerror2char);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		pin7.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				if (pin7.getText().toString().length() > 1) {
					pin7.setText("");
					SketchwareUtil.showMessage(getApplicationContext(), msjerror2char);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		pin8.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				if (pin8.getText().toString().length() > 1) {
					pin8.setText("");
					SketchwareUtil.showMessage(getApplicationContext(), msjerror2char);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		pin9.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				if (pin9.getText().toString().length() > 1) {
					pin9.setText("");
					SketchwareUtil.showMessage(getApplicationContext(), msjerror2char);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		pin10.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				if (pin10.getText().toString().length() > 1) {
					pin10.setText("");
					SketchwareUtil.showMessage(getApplicationContext(), msjerror2char);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		pin1a.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				if (pin1a.getText().toString().length() > 1) {
					pin1a.setText("");
					SketchwareUtil.showMessage(getApplicationContext(), msjerror2char);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		pin2a.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				if (pin2a.getText().toString().length() > 1) {
					pin2a.setText("");
					SketchwareUtil.showMessage(getApplicationContext(), msjerror2char);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		pin3a.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				if (pin3a.getText().toString().length() > 1) {
					pin3a.setText("");
					SketchwareUtil.showMessage(getApplicationContext(), msjerror2char);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		pin4a.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				if (pin4a.getText().toString().length() > 1) {
					pin4a.setText("");
					SketchwareUtil.showMessage(getApplicationContext(), msjerror2char);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		pin5a.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				if (pin5a.getText().toString().length() > 1) {
					pin5a.setText("");
					SketchwareUtil.showMessage(getApplicationContext(), msjerror2char);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		pin6a.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				if (pin6a.getText().toString().length() > 1) {
					pin6a.setText("");
					SketchwareUtil.showMessage(getApplicationContext(), msjerror2char);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		botguardar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// cortes must be a numeric string, since parseDouble throws otherwise. Blank
				// visible fields are set to "1" so the key has one digit per cut; e.g. with cortes
				// "5" and pin3 empty, pin3 becomes "1". Fields hidden in initializeLogic were
				// cleared there and are not filled here.
				if (Double.parseDouble(getIntent().getStringExtra("cortes")) == 10) {
					if (pin10.getText().toString().length() == 0) {
						pin10.setText("1");
					}
					if (pin9.getText().toString().length() == 0) {
						pin9.setText("1");
					}
					if (pin8.getText().toString().length() == 0) {
						pin8.setText("1");
					}
					if (pin7.getText().toString().length() == 0) {
						pin7.setText("1");
					}
					if (pin6.getText().toString().length() == 0) {
						pin6.setText("1");
					}
					if (pin5.getText().toString().length() == 0) {
						pin5.setText("1");
					}
					if (pin4.getText().toString().length() == 0) {
						pin4.setText("1");
					}
					if (pin3.getText().toString().length() == 0) {
						pin3.setText("1");
					}
					if (pin2.getText().toString().length() == 0) {
						pin2.setText("1");
					}
					if (pin1.getText().toString().length() == 0) {
						pin1.setText("1");
					}
				}
				if (Double.parseDouble(getIntent().getStringExtra("cortes")) == 8) {
					if (pin8.getText().toString().length() == 0) {
						pin8.setText("1");
					}
					if (pin7.getText().toString().length() == 0) {
						pin7.setText("1");
					}
					if (pin6.getText().toString().length() == 0) {
						pin6.setText("1");
					}
					if (pin5.getText().toString().length() == 0) {
						pin5.setText("1");
					}
					if (pin4.getText().toString().length() == 0) {
						pin4.setText("1");
					}
					if (pin3.getText().toString().length() == 0) {
						pin3.setText("1");
					}
					if (pin2.getText().toString().length() == 0) {
						pin2.setText("1");
					}
					if (pin1.getText().toString().length() == 0) {
						pin1.setText("1");
					}
				}
				if (Double.parseDouble(getIntent().getStringExtra("cortes")) == 6) {
					if (pin6.getText().toString().length() == 0) {
						pin6.setText("1");
					}
					if (pin5.getText().toString().length() == 0) {
						pin5.setText("1");
					}
					if (pin4.getText().toString().length() == 0) {
						pin4.setText("1");
					}
					if (pin3.getText().toString().length() == 0) {
						pin3.setText("1");
					}
					if (pin2.getText().toString().length() == 0) {
						pin2.setText("1");
					}
					if (pin1.getText().toString().length() == 0) {
						pin1.setText("1");
					}
				}
				// The two-row layout fills both rows of six, pin1 to pin6 and pin1a to pin6a.
				if (Double.parseDouble(getIntent().getStringExtra("cortes")) == 66) {
					if (pin6.getText().toString().length() == 0) {
						pin6.setText("1");
					}
					if (pin5.getText().toString().length() == 0) {
						pin5.setText("1");
					}
					if (pin4.getText().toString().length() == 0) {
						pin4.setText("1");
					}
					if (pin3.getText().toString().length() == 0) {
						pin3.setText("1");
					}
					if (pin2.getText().toString().length() == 0) {
						pin2.setText("1");
					}
					if (pin1.getText().toString().length() == 0) {
						pin1.setText("1");
					}
					if (pin1a.getText().toString().length() == 0) {
						pin1a.setText("1");
					}
					if (pin2a.getText().toString().length() == 0) {
						pin2a.setText("1");
					}
					if (pin3a.getText().toString().length() == 0) {
						pin3a.setText("1");
					}
					if (pin4a.getText().toString().length() == 0) {
						pin4a.setText("1");
					}
					if (pin5a.getText().toString().length() == 0) {
						pin5a.setText("1");
					}
					if (pin6a.getText().toString().length() == 0) {
						pin6a.setText("1");
					}
				}
				if (Double.parseDouble(getIntent().getStringExtra("cortes")) == 5) {
					if (pin5.getText().toString().length() == 0) {
						pin5.setText("1");
					}
					if (pin4.getText().toString().length() == 0) {
						pin4.setText("1");
					}
					if (pin3.getText().toString().length() == 0) {
						pin3.setText("1");
					}
					if (pin2.getText().toString().length() == 0) {
						pin2.setText("1");
					}
					if (pin1.getText().toString().length() == 0) {
						pin1.setText("1");
					}
				}
				// Re-reads the stored counter at save time. On the first save it writes counter+1
				// back and uses that as the record number: a file holding 12 gives record 13.
				// Later saves in this screen find 13, write it back unchanged and reuse 13,
				// overwriting that record.
				contador = Double.parseDouble(FileUtil.readFile(FileUtil.getExternalStorageDir().concat(directorio.concat("contador".concat(".txt")))));
				if (retenercontador == 0) {
					FileUtil.writeFile(FileUtil.getExternalStorageDir().concat(directorio.concat("contador".concat(".txt"))), String.valueOf((long)(contador + 1)));
					retenercontador = retenercontador + 1;
					numerodearchivo = String.valueOf((long)(contador + 1));
				}
				else {
					FileUtil.writeFile(FileUtil.getExternalStorageDir().concat(directorio.concat("contador".concat(".txt"))), String.valueOf((long)(contador)));
					numerodearchivo = String.valueOf((long)(contador));
				}
				// Notes line: label, the typed notes, and a newline, even when the notes are
				// empty.
				notas = archivonotas.concat(notastxt.getText().toString().concat("\n"));
				// For "66" the key becomes a label, a newline, then two labeled rows, e.g.
				// archivollave + "\n  B   123456\n  A   654321\n". Otherwise it is the label, the
				// digits and a newline. Hidden fields are empty, so with 5 cuts the ten-field
				// concatenation yields five digits.
				if (getIntent().getStringExtra("cortes").equals("66")) {
					llaves = pin1.getText().toString().concat(pin2.getText().toString().concat(pin3.getText().toString().concat(pin4.getText().toString().concat(pin5.getText().toString().concat(pin6.getText().toString().concat(pin7.getText().toString().concat(pin8.getText().toString().concat(pin9.getText().toString().concat(pin10.getText().toString())))))))));
					llaves2 = pin1a.getText().toString().concat(pin2a.getText().toString().concat(pin3a.getText().toString().concat(pin4a.getText().toString().concat(pin5a.getText().toString().concat(pin6a.getText().toString().concat(pin7a.getText().toString().concat(pin8a.getText().toString().concat(pin9a.getText().toString().concat(pin10a.getText().toString())))))))));
					llaves = archivollave.concat("\n".concat("  B   ").concat(llaves.concat("\n".concat("  A   ".concat(llaves2.concat("\n"))))));
				}
				else {
					llaves = pin1.getText().toString().concat(pin2.getText().toString().concat(pin3.getText().toString().concat(pin4.getText().toString().concat(pin5.getText().toString().concat(pin6.getText().toString().concat(pin7.getText().toString().concat(pin8.getText().toString().concat(pin9.getText().toString().concat(pin10.getText().toString())))))))));
					llaves = archivollave.concat(llaves.concat("\n"));
				}
				// Pads the record number to four digits: 7 gives "0007", 42 gives "0042", 123
				// gives "0123".
				if (Double.parseDouble(numerodearchivo) < 10) {
					numerodefolio = "000".concat(numerodearchivo);
				}
				else {
					if (Double.parseDouble(numerodearchivo) < 100) {
						numerodefolio = "00".concat(numerodearchivo);
					}
					else {
						if (Double.parseDouble(numerodearchivo) < 1000) {
							numerodefolio = "0".concat(numerodearchivo);
						}
					}
				}
				// Parsing the padded folio drops the zeros again, so "0007" gives 7. The record
				// file is then named 7.txt while its text starts with 0007.
				contador = Double.parseDouble(numerodefolio);
				// The PIN line is added only when a PIN was typed, and it has no trailing newline.
				if (pintxt.getText().toString().length() > 0) {
					pin = archivopin.concat(pintxt.getText().toString());
				}
				else {
					pin = "";
				}
				// Record layout: folio, six spaces, date and a newline; then the key line(s), the
				// notes line and the optional PIN line. It is stored as <number>.txt in
				// directorio.
				archivo = numerodefolio.concat("      ".concat(fecha.concat("\n")).concat(llaves)).concat(notas.concat(pin));
				FileUtil.writeFile(FileUtil.getExternalStorageDir().concat(directorio.concat(String.valueOf((long)(contador)).concat(".txt"))), archivo);
				// A camera photo is moved to Images/<number>.png, so the capture file no longer
				// sits at its old path. A gallery image is copied there and its source stays. Both
				// get the .png name whatever their real format.
				if (FileUtil.isExistFile(camera)) {
					FileUtil.moveFile(camera, FileUtil.getExternalStorageDir().concat(directorio.concat("Images/".concat(String.valueOf((long)(contador)).concat(".png")))));
				}
				if (FileUtil.isExistFile(filepick)) {
					FileUtil.copyFile(filepick, FileUtil.getExternalStorageDir().concat(directorio.concat("Images/".concat(String.valueOf((long)(contador)).concat(".png")))));
				}
				// Visual feedback only; the button stays enabled, and pressing it again rewrites
				// the same record number.
				botguardar.setBackgroundResource(R.drawable.guardar);
				botguardar.setText(guardado);
				SketchwareUtil.showMessage(getApplicationContext(), guardado);
			}
		});
		
		imageview1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				
			}
		});
		
		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Result handled under REQ_CD_CAMARA in onActivityResult.
				startActivityForResult(camara, REQ_CD_CAMARA);
			}
		});
		
		button3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Result handled under REQ_CD_GALERIA in onActivityResult.
				startActivityForResult(galeria, REQ_CD_GALERIA);
			}
		});
	}
	
	private void initializeLogic() {
		// The second row and its B/A/x labels start hidden; only cortes "66" shows them again
		// below.
		linearaux1.setVisibility(View.GONE);
		linearaux2.setVisibility(View.GONE);
		b.setVisibility(View.GONE);
		a.setVisibility(View.GONE);
		x.setVisibility(View.GONE);
		directorio = "/.libreta_cerrajeria/";
		// parseDouble throws unless contador.txt holds a number, so the counter file must exist
		// with numeric text before this screen opens.
		contador = Double.parseDouble(FileUtil.readFile(FileUtil.getExternalStorageDir().concat(directorio.concat("contador".concat(".txt")))));
		// The language is parsed only when idioma.txt has text; an empty file keeps idioma at 0.
		if (FileUtil.readFile(FileUtil.getExternalStorageDir().concat(directorio.concat("idioma".concat(".txt")))).length() > 0) {
			idioma = Double.parseDouble(FileUtil.readFile(FileUtil.getExternalStorageDir().concat(directorio.concat("idioma".concat(".txt")))));
		}
		// Resets the per-screen state: the next save takes a new record number, and no image is
		// pending.
		retenercontador = 0;
		filepick = "";
		camera = "";
		if (idioma == 0) {
			texpin.setText("PIN");
			textnotas.setText("NOTES");
			botguardar.setText("SAVE");
			archivollave = "Key:        ";
			archivonotas = "Notes:    ";
			archivopin = "PIN:        ";
			guardado = "FILE SAVED";
			msjerror2char = "The value of the heights can not be more than one character per space. ";
			actualiza = "IMPORTANT";
			mensajeactualizar = "The Free version of this application only allows you to create 35 records, to continue enjoying this utility download the pro version.\n\nThanks for using our software.";
			aceptar = "ACCEPT";
			cancelar = "CANCEL ";
		}
		if (idioma == 1) {
			texpin.setText("PIN");
			textnotas.setText("NOTAS");
			botguardar.setText("GUARDAR");
			archivollave = "Llave:     ";
			archivonotas = "Notas:    ";
			archivopin = "PIN:        ";
			guardado = "ARCHIVO GUARDADO";
			msjerror2char = "El valor de las alturas no puede ser\n\u00a0m\u00e1s de un car\u00e1cter por espacio";
			registros35 = "Ya cuentas con m\u00e1s de 35 registros para seguir disfrutando de esta aplicaci\u00f3n es necesario actualizar a plus";
			actualiza = "IMPORTANTE";
			mensajeactualizar = "La versi\u00f3n Free de esta aplicaci\u00f3n solamente te permite crear 35 registros, para seguir disfrutando de esta utilidad descarga la versi\u00f3n pro.\n\nGracias por utilizar nuestro software. ";
			aceptar = "ACEPTAR";
			cancelar = "CANCELAR";
		}
		if (idioma == 2) {
			texpin.setText("PIN");
			textnotas.setText("NOTAS");
			botguardar.setText("SALVAR");
			archivollave = "Chave:   ";
			archivonotas = "Notas:    ";
			archivopin = "PIN:        ";
			guardado = "ARQUIVO SALVO";
			msjerror2char = "O valor das alturas n\u00e3o pode ser\nmais de um caractere por espa\u00e7o";
			actualiza = "IMPORTANTE";
			mensajeactualizar = "A vers\u00e3o gratuita deste aplicativo permite criar apenas 35 registros e, para continuar desfrutando deste utilit\u00e1rio, baixe a vers\u00e3o pro.\n\nObrigado por usar nosso software.";
			aceptar = "ACEPTAR";
			cancelar = "CANCELAR";
		}
		// Per cut count, unused fields and their labels are made invisible and their text is
		// cleared, so the save concatenation holds only the visible cuts. For example, "8" hides 9
		// and 10; "10" hides nothing.
		if (getIntent().getStringExtra("cortes").equals("5")) {
			pin6.setVisibility(View.INVISIBLE);
			tex6.setVisibility(View.INVISIBLE);
			pin7.setVisibility(View.INVISIBLE);
			text7.setVisibility(View.INVISIBLE);
			pin8.setVisibility(View.INVISIBLE);
			text8.setVisibility(View.INVISIBLE);
			pin9.setVisibility(View.INVISIBLE);
			text9.setVisibility(View.INVISIBLE);
			pin10.setVisibility(View.INVISIBLE);
			text10.setVisibility(View.INVISIBLE);
			pin6.setText("");
			pin7.setText("");
			pin8.setText("");
			pin9.setText("");
			pin10.setText("");
		}
		if (getIntent().getStringExtra("cortes").equals("6")) {
			pin7.setVisibility(View.INVISIBLE);
			text7.setVisibility(View.INVISIBLE);
			pin8.setVisibility(View.INVISIBLE);
			text8.setVisibility(View.INVISIBLE);
			pin9.setVisibility(View.INVISIBLE);
			text9.setVisibility(View.INVISIBLE);
			pin10.setVisibility(View.INVISIBLE);
			text10.setVisibility(View.INVISIBLE);
			pin7.setText("");
			pin8.setText("");
			pin9.setText("");
			pin10.setText("");
		}
		if (getIntent().getStringExtra("cortes").equals("8")) {
			pin9.setVisibility(View.INVISIBLE);
			text9.setVisibility(View.INVISIBLE);
			pin10.setVisibility(View.INVISIBLE);
			text10.setVisibility(View.INVISIBLE);
			pin9.setText("");
			pin10.setText("");
		}
		// The two-row layout shows the second row, swaps the key image and shows the row labels.
		// It keeps six fields per row, hiding 7 to 10 in both rows.
		if (getIntent().getStringExtra("cortes").equals("66")) {
			linearaux1.setVisibility(View.VISIBLE);
			imageview2.setImageResource(R.drawable.llaveh);
			b.setVisibility(View.VISIBLE);
			a.setVisibility(View.VISIBLE);
			x.setVisibility(View.VISIBLE);
			pin7.setVisibility(View.INVISIBLE);
			text7.setVisibility(View.INVISIBLE);
			pin8.setVisibility(View.INVISIBLE);
			text8.setVisibility(View.INVISIBLE);
			pin9.setVisibility(View.INVISIBLE);
			text9.setVisibility(View.INVISIBLE);
			pin10.setVisibility(View.INVISIBLE);
			text10.setVisibility(View.INVISIBLE);
			pin7.setText("");
			pin8.setText("");
			pin9.setText("");
			pin10.setText("");
			pin7a.setVisibility(View.INVISIBLE);
			pin8a.setVisibility(View.INVISIBLE);
			pin9a.setVisibility(View.INVISIBLE);
			pin10a.setVisibility(View.INVISIBLE);
		}
		dia = Calendar.getInstance();
		// The date is taken once when the screen logic runs, not at each save.
		fecha = new SimpleDateFormat("yyyy/MM/dd").format(dia.getTime());
		// Above 35 records the save button is removed and a dialog is shown. Accept opens a store
		// page through an ACTION_VIEW intent; cancel only dismisses it.
		if (contador > 35) {
			botguardar.setVisibility(View.GONE);
			alerta.setTitle(actualiza);
			alerta.setMessage(mensajeactualizar);
			alerta.setPositiveButton(aceptar, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface _dialog, int _which) {
					plus.setAction(Intent.ACTION_VIEW);
					plus.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.locksmithnotepadplus"));
					startActivity(plus);
				}
			});
			alerta.setNegativeButton(cancelar, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface _dialog, int _which) {
					
				}
			});
			alerta.create().show();
		}
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
		
		switch (_requestCode) {
			// The photo is already in _file_camara, so only its path is used. The bitmap is
			// decoded with a 1024×1024 target size for the preview.
			case REQ_CD_CAMARA:
			if (_resultCode == Activity.RESULT_OK) {
				String _filePath = _file_camara.getAbsolutePath();
				Bitmap _bitmap = FileUtil.decodeSampleBitmapFromPath(_filePath, 1024, 1024);
				imageview1.setImageBitmap(_bitmap);
				camera = _filePath;
				// Clears any gallery choice so save applies only the photo.
				filepick = "";
			}
			break;
			case REQ_CD_GALERIA:
			if (_resultCode == Activity.RESULT_OK) {
				// Several picks arrive as ClipData and a single pick through getData. Each URI is
				// turned into a file path, and only the first is previewed and kept.
				ArrayList<String> _filePath = new ArrayList<>();
				if (_data != null) {
					if (_data.getClipData() != null) {
						for (int _index = 0; _index < _data.getClipData().getItemCount(); _index++) {
							ClipData.Item _item = _data.getClipData().getItemAt(_index);
							_filePath.add(FileUtil.convertUriToFilePath(getApplicationContext(), _item.getUri()));
						}
					}
					else {
						_filePath.add(FileUtil.convertUriToFilePath(getApplicationContext(), _data.getData()));
					}
				}
				Bitmap _bitmap = FileUtil.decodeSampleBitmapFromPath(_filePath.get(0), 1024, 1024);
				imageview1.setImageBitmap(_bitmap);
				filepick = _filePath.get(0);
				// Clears any photo so save copies only the picked image.
				camera = "";
			}
			break;
			default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// Goes to AlertaActivity once contador exceeds 27, otherwise to MenuActivity, passing
		// extra "1"="1" either way. After a save contador is the new record number, so saving
		// record 28 sends back navigation to AlertaActivity. finish then removes this screen from
		// the back stack.
		if (contador > 27) {
			cambiarventana.setAction(Intent.ACTION_VIEW);
			cambiarventana.setClass(getApplicationContext(), AlertaActivity.class);
			cambiarventana.putExtra("1", "1");
			startActivity(cambiarventana);
		}
		else {
			cambiarventana.setAction(Intent.ACTION_VIEW);
			cambiarventana.setClass(getApplicationContext(), MenuActivity.class);
			cambiarventana.putExtra("1", "1");
			startActivity(cambiarventana);
		}
		finish();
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
