/*
 * Runs the settings screen, where the user picks a language, backs up the data folder into a zip
 * and restores data from a chosen zip. onCreate binds the views and listeners through initialize,
 * then runs initializeLogic either at once or after the storage permission request returns.
 * initializeLogic sets directorio and reads idioma.txt to fill the texts and the ubicacion, exito
 * and errorunzip messages, so the click handlers depend on it having run first. A backup goes from
 * button1 through _zip into the recursive zip method. A restore goes from the file picker through
 * onActivityResult into textpatunzip, and then into one of three nested Unzip methods, chosen by
 * which data folder exists.
 */
package com.my.libretacerrajeria;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Keeps the localized messages and the data folder path in fields shared by the listeners, so
 * every handler reads values that initializeLogic set earlier.
 */
public class SettingsActivity extends Activity {
	
	/**
	 * Request code for the file picker. onActivityResult switches on it, and it can be a case
	 * label because it is a final int with a constant initializer.
	 */
	public final int REQ_CD_DESCOMPRIMIR = 101;
	
	private LinearLayout linear1;
	private LinearLayout linear2;
	private TextView texttutorial;
	private TextView textcopiaseg;
	private LinearLayout linearzip;
	private TextView textcargardatos;
	private TextView textpatunzip;
	private TextView textleyendaseguridad;
	private TextView texttitulo;
	private TextView textidioma;
	private CheckBox checkingles;
	private CheckBox checkespanol;
	private CheckBox checkportugues;
	private EditText edittnombreopc;
	private Button button1;
	private TextView textpathzip;
	
	/**
	 * Language index read from idioma.txt. It is a double because it comes from
	 * Double.parseDouble, so a file holding "1" or "1.0" both give 1.0. Only exactly 0, 1 and 2
	 * select texts.
	 */
	private double idioma = 0;
	/**
	 * Stays empty until initializeLogic sets it, so paths built before then would point at the
	 * storage root itself.
	 */
	private String directorio = "";
	/**
	 * Label shown before the backup path. Like exito and errorunzip, it stays empty when idioma is
	 * not 0, 1 or 2.
	 */
	private String ubicacion = "";
	private String zipname = "";
	private String exito = "";
	private String errorunzip = "";
	/**
	 * Path of the picked zip with its last four characters cut off, for example "/d/notes.zip"
	 * becomes "/d/notes".
	 */
	private String nombremenoszip = "";
	
	/**
	 * One intent reused by all three language boxes. Each click sets the same action, class and
	 * extra again before starting it.
	 */
	private Intent idiomai = new Intent();
	/**
	 * Picker intent. initialize lets it accept any type and several files, though only the first
	 * picked path is used.
	 */
	private Intent descomprimir = new Intent(Intent.ACTION_GET_CONTENT);
	private Intent web = new Intent();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		// The layout must be set before initialize, because its findViewById calls look up views
		// in it.
		setContentView(R.layout.settings);
		initialize(_savedInstanceState);
		// From API 23 storage access is granted at run time. When either permission is missing,
		// setup waits for the callback that carries request code 1000.
		if (Build.VERSION.SDK_INT >= 23) {
			if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {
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
	public void onRequestPermissionsResult(int _requestCode, String[] _permissions, int[] _grantResults) {
		super.onRequestPermissionsResult(_requestCode, _permissions, _grantResults);
		// initializeLogic runs here whatever _grantResults hold, so the screen fills in even when
		// the user refuses.
		if (_requestCode == 1000) {
			initializeLogic();
		}
	}
	
	/**
	 * Only binds views and installs listeners. It touches no files, so it can run before the
	 * permission answer.
	 */
	private void initialize(Bundle _savedInstanceState) {
		linear1 = findViewById(R.id.linear1);
		linear2 = findViewById(R.id.linear2);
		texttutorial = findViewById(R.id.texttutorial);
		textcopiaseg = findViewById(R.id.textcopiaseg);
		linearzip = findViewById(R.id.linearzip);
		textcargardatos = findViewById(R.id.textcargardatos);
		textpatunzip = findViewById(R.id.textpatunzip);
		textleyendaseguridad = findViewById(R.id.textleyendaseguridad);
		texttitulo = findViewById(R.id.texttitulo);
		textidioma = findViewById(R.id.textidioma);
		checkingles = findViewById(R.id.checkingles);
		checkespanol = findViewById(R.id.checkespanol);
		checkportugues = findViewById(R.id.checkportugues);
		edittnombreopc = findViewById(R.id.edittnombreopc);
		button1 = findViewById(R.id.button1);
		textpathzip = findViewById(R.id.textpathzip);
		
		descomprimir.setType("*/*");
		descomprimir.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		
		// Opens a tutorial video in a viewer that matches idioma. An index outside 0 to 2 opens
		// nothing.
		texttutorial.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (idioma == 0) {
					web.setAction(Intent.ACTION_VIEW);
					web.setData(Uri.parse("https://youtu.be/cEicWCV3EqY"));
					startActivity(web);
				}
				if (idioma == 1) {
					web.setAction(Intent.ACTION_VIEW);
					web.setData(Uri.parse("https://youtu.be/0z8yPD8vjg4"));
					startActivity(web);
				}
				if (idioma == 2) {
					web.setAction(Intent.ACTION_VIEW);
					web.setData(Uri.parse("https://youtu.be/DafA64zwQiI"));
					startActivity(web);
				}
			}
		});
		
		// Opens the backup panel with its name field and button, and hides any location shown by
		// an earlier backup.
		textcopiaseg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				linearzip.setVisibility(View.VISIBLE);
				button1.setVisibility(View.VISIBLE);
				edittnombreopc.setVisibility(View.VISIBLE);
				textpathzip.setVisibility(View.GONE);
			}
		});
		
		linearzip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				
			}
		});
		
		// The picked file comes back in onActivityResult under REQ_CD_DESCOMPRIMIR.
		textcargardatos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				startActivityForResult(descomprimir, REQ_CD_DESCOMPRIMIR);
			}
		});
		
		// Restores from the path that onActivityResult put in textpatunzip. The data folder is
		// looked for under /storage/emulated/0 first, then under /storage/emulated/1. When it is
		// in neither, the zip is extracted beside itself and the data folder inside is copied out.
		textleyendaseguridad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (FileUtil.isExistFile("/storage/emulated/0/.libreta_cerrajeria")) {
					// An archive made by button1 has the data folder's name as its top entry, so
					// extracting it into the fixed root writes its files under
					// root/.libreta_cerrajeria/.
					SketchwareUtil.showMessage(getApplicationContext(), _Unzip(textpatunzip.getText().toString()) ? exito : errorunzip);
				}
				else {
					if (FileUtil.isExistFile("/storage/emulated/1/.libreta_cerrajeria")) {
						SketchwareUtil.showMessage(getApplicationContext(), _unzip2(textpatunzip.getText().toString()) ? exito : errorunzip);
					}
					else {
						// A failed extraction leaves nothing to copy, so the restore stops there.
						if (!_unzip3(textpatunzip.getText().toString())) {
							SketchwareUtil.showMessage(getApplicationContext(), errorunzip);
							return;
						}
						// The same four-character cut that ZipMan3.Unzip uses, so this names the
						// folder just extracted. For example "/d/notes.zip" becomes "/d/notes".
						nombremenoszip = textpatunzip.getText().toString().substring(0, textpatunzip.getText().toString().length() - 4);
						// The source is the data folder inside the extracted copy, for example
						// "/d/notes/.libreta_cerrajeria/". The target is the storage root from
						// FileUtil.
						FileUtil.copyFile(nombremenoszip.concat(directorio), FileUtil.getExternalStorageDir().concat("/"));
					}
				}
			}
		});
		
		// Each language box writes its index (0 English, 1 Spanish, 2 Portuguese texts) into
		// idioma.txt, then opens MenuActivity. This screen reads the file back the next time
		// initializeLogic runs.
		checkingles.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				FileUtil.writeFile(FileUtil.getExternalStorageDir().concat(directorio.concat("idioma".concat(".txt"))), "0");
				idiomai.setAction(Intent.ACTION_VIEW);
				idiomai.setClass(getApplicationContext(), MenuActivity.class);
				idiomai.putExtra("1", "1");
				startActivity(idiomai);
			}
		});
		
		// Same as the English box, with index 1.
		checkespanol.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				FileUtil.writeFile(FileUtil.getExternalStorageDir().concat(directorio.concat("idioma".concat(".txt"))), "1");
				idiomai.setAction(Intent.ACTION_VIEW);
				idiomai.setClass(getApplicationContext(), MenuActivity.class);
				idiomai.putExtra("1", "1");
				startActivity(idiomai);
			}
		});
		
		// Same as the English box, with index 2.
		checkportugues.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				FileUtil.writeFile(FileUtil.getExternalStorageDir().concat(directorio.concat("idioma".concat(".txt"))), "2");
				idiomai.setAction(Intent.ACTION_VIEW);
				idiomai.setClass(getApplicationContext(), MenuActivity.class);
				idiomai.putExtra("1", "1");
				startActivity(idiomai);
			}
		});
		
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// An empty field falls back to a fixed name. Any other text, spaces included, is
				// used as given, so "mine" gives storage root + "/mine.zip".
				if (edittnombreopc.getText().toString().length() == 0) {
					zipname = "locksmithnotepad";
				}
				else {
					zipname = edittnombreopc.getText().toString();
				}
				// The whole data folder is archived, with the folder itself as the top entry. If
				// the archive can't be written, the panel stays open for another name.
				if (!_zip(FileUtil.getExternalStorageDir().concat(directorio), FileUtil.getExternalStorageDir().concat("/".concat(zipname).concat(".zip")))) {
					return;
				}
				// The name field and button are hidden only after a successful write, and the full
				// zip path is shown in their place.
				edittnombreopc.setVisibility(View.GONE);
				button1.setVisibility(View.GONE);
				textpathzip.setVisibility(View.VISIBLE);
				// The text is ubicacion, two spaces, then the same path passed to _zip.
				textpathzip.setText(ubicacion.concat("  ".concat(FileUtil.getExternalStorageDir().concat("/".concat(zipname).concat(".zip")))));
				SketchwareUtil.showMessage(getApplicationContext(), exito);
			}
		});
		
		textpathzip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				
			}
		});
	}
	
	/**
	 * Must run before any handler uses directorio or the message fields. It also resets which
	 * panels are visible.
	 */
	private void initializeLogic() {
		// The slashes on both ends let callers append a file name directly, as in directorio +
		// "idioma.txt".
		directorio = "/.libreta_cerrajeria/";
		// idioma.txt must hold a number. The checkbox handlers write 0, 1 or 2, and any other
		// value leaves the layout texts unchanged and no language box checked. A missing or
		// unreadable file keeps 0, as the menu does.
		if (FileUtil.readFile(FileUtil.getExternalStorageDir().concat(directorio.concat("idioma".concat(".txt")))).length() > 0) {
			idioma = Double.parseDouble(FileUtil.readFile(FileUtil.getExternalStorageDir().concat(directorio.concat("idioma".concat(".txt")))));
		}
		// Each language block sets the same views and checks exactly one box, so the three boxes
		// behave like a single choice.
		if (idioma == 0) {
			texttitulo.setText("OPTIONS");
			textidioma.setText("LANGUAGES");
			textcopiaseg.setText("Backup");
			edittnombreopc.setHint("Optional name");
			edittnombreopc.setText("");
			textcargardatos.setText("Load data");
			ubicacion = "Location:   ";
			exito = "Success";
			errorunzip = "The data could not be loaded";
			textleyendaseguridad.setText("New data to be carried back to old data now click here to continue.");
			checkingles.setChecked(true);
			checkespanol.setChecked(false);
			checkportugues.setChecked(false);
		}
		if (idioma == 1) {
			texttitulo.setText("OPCIONES");
			textidioma.setText("IDIOMAS");
			textcopiaseg.setText("Copia de seguridad");
			edittnombreopc.setHint("Nombre opcional");
			edittnombreopc.setText("");
			textcargardatos.setText("Cargar datos");
			ubicacion = "Ubicación:   ";
			exito = "Éxito";
			errorunzip = "No se pudieron cargar los datos";
			textleyendaseguridad.setText("Los nuevos datos a cargar reemplazarán a los datos antiguos haga clic aquí para continuar");
			checkingles.setChecked(false);
			checkespanol.setChecked(true);
			checkportugues.setChecked(false);
		}
		if (idioma == 2) {
			texttitulo.setText("OPÇÕES");
			textidioma.setText("IDIOMA");
			textcopiaseg.setText("Copia de segurança");
			edittnombreopc.setHint("Nome opcional");
			edittnombreopc.setText("");
			textcargardatos.setText("Carregar dados");
			ubicacion = "Localização:  ";
			exito = "Êxito";
			errorunzip = "Não foi possível carregar os dados";
			textleyendaseguridad.setText("Os novos dados a serem carregados substituirão os dados antigos, clique aqui para continuar");
			checkingles.setChecked(false);
			checkespanol.setChecked(false);
			checkportugues.setChecked(true);
		}
		// The backup panel and the restore rows stay hidden until textcopiaseg or the picker opens
		// them. textpathzip is INVISIBLE, so it keeps its space until textcopiaseg sets it GONE.
		linearzip.setVisibility(View.GONE);
		textpatunzip.setVisibility(View.GONE);
		textleyendaseguridad.setVisibility(View.GONE);
		textpathzip.setVisibility(View.INVISIBLE);
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
		
		switch (_requestCode) {
			case REQ_CD_DESCOMPRIMIR:
				// A cancelled pick leaves the restore rows hidden and textpatunzip unchanged.
				if (_resultCode == Activity.RESULT_OK) {
					ArrayList<String> _filePath = new ArrayList<>();
					if (_data != null) {
						// With several files picked the Uris come in ClipData, otherwise in
						// getData. FileUtil turns each one into a path.
						if (_data.getClipData() != null) {
							for(int _index = 0; _index < _data.getClipData().getItemCount(); _index++) {
								ClipData.Item _item = _data.getClipData().getItemAt(_index);
								_filePath.add(FileUtil.convertUriToFilePath(getApplicationContext(), _item.getUri()));
							}
						}
						else {
							_filePath.add(FileUtil.convertUriToFilePath(getApplicationContext(), _data.getData()));
						}
					}
					textpatunzip.setVisibility(View.VISIBLE);
					textleyendaseguridad.setVisibility(View.VISIBLE);
					// Only the first path is kept. The restore handler reads it back from this
					// view.
					textpatunzip.setText(_filePath.get(0));
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * Any IOException ends the write with its message shown, and false tells the caller that no
	 * backup was made.
	 */
	private boolean _zip(final String _sourcePath, final String _toLocationPath) {
		// try-with-resources closes the stream, which finishes the archive, before true is
		// returned.
		try (ZipOutputStream _zipOutStr = new ZipOutputStream(new FileOutputStream(_toLocationPath))) {
			    zip(_zipOutStr, _sourcePath, null);
			    return true;
			} catch (IOException e) {
			    SketchwareUtil.showMessage(getApplicationContext(), e.getMessage());
			    return false;
			}
	}
	
	/**
	 * Writes one entry per file or folder and recurses into folders, passing the current entry
	 * name as the parent. The top folder's name becomes the first entry, for example
	 * ".libreta_cerrajeria/".
	 */
	private void zip(ZipOutputStream _zipOutStr, String _sourcePath, String _parentPath) throws IOException {
			File _file = new File(_sourcePath);
			// Folder names end in the separator, so a child's name repeats it, for example
			// ".libreta_cerrajeria//a.txt". java.io.File collapses the doubled separator when the
			// Unzip methods build output paths.
			ZipEntry _zipEntry = new ZipEntry((_parentPath != null ? _parentPath + File.separator : "") + _file.getName() +
			(_file.isDirectory() ? File.separator : ""));
			_zipOutStr.putNextEntry(_zipEntry);
			if (_file.isFile()) {
				    FileInputStream _fileInputStream = new FileInputStream(_file);
				    byte[] _buffer = new byte[_fileInputStream.available()]; 
				    _zipOutStr.write(_buffer, 0, _fileInputStream.read(_buffer));
				    _fileInputStream.close();
				} else {
				    // A folder gets only its own entry here, and its children get entries through
				    // the recursive calls.
				    File[] _files = _file.listFiles();
				    for (File _currentFile : _files) {
				        zip(_zipOutStr, _currentFile.getAbsolutePath(), _zipEntry.getName());
				    }
				}
	}
	
	
	/**
	 * True when ZipMan.Unzip finished without an IOException. It extracts into the fixed
	 * /storage/emulated/0/ folder.
	 */
	private boolean _Unzip(String _srcPath) {
		return ZipMan.Unzip(_srcPath);
	}
	
	
	/**
	 * Same as _Unzip, but extracts into /storage/emulated/1/.
	 */
	private boolean _unzip2(String _zipPath) {
		return ZipMan2.Unzip(_zipPath);
	}
	
	
	/**
	 * Same as _Unzip, but extracts into a folder named after the zip, next to it.
	 */
	private boolean _unzip3(String _zipPath) {
		return ZipMan3.Unzip(_zipPath);
	}
	/**
	 * Holds a folder compressor and an extractor whose target is /storage/emulated/0/. ZipMan2 and
	 * ZipMan3 repeat the compressor and differ only in where Unzip writes.
	 */
	public static class ZipMan { 
		 /**
		  * Compresses one fixed folder into one fixed zip at level 9. It passes the folder as both
		  * root and base, so entry names start below it.
		  */
		 public static void main(String args[]) throws Exception 
		     { 
		         String outFilename = "/sdcard/aan.zip"; 
		         ZipOutputStream out = new ZipOutputStream(new FileOutputStream(outFilename)); 
		  
		         // Set the compression ratio 
		         out.setLevel(9); 
		         System.out.println("Begin to compress folder : " + "/sdcard/aan" + " to " + outFilename); 
		         _Zip(out,"/sdcard/aan", "/sdcard/aan"); 
		  
		         // Complete the ZIP file 
		         out.close(); 
		  
		         System.out.println("Program ended successfully!"); 
		     } 
		  
		     /**
		      * rootPath is the item being added and currentPath the base folder, which never
		      * changes through the recursion. For base "/sdcard/aan", the file
		      * "/sdcard/aan/x/y.txt" becomes "x/y.txt" and the folder "/sdcard/aan/x" becomes
		      * "x/". The base folder gets no entry of its own, and a missing path is only printed.
		      */
		     private static void _Zip(ZipOutputStream out, String rootPath, String currentPath) throws Exception 
		     { 
		         File f = new File(rootPath); 
		         if (f.exists()) 
		         { 
		             if (f.isDirectory()) 
		             { // If it is a folder, you need to process the files inside the folder 
		                 if (!rootPath.equalsIgnoreCase(currentPath)) 
		                 { 
		                     // If currentPath is equal to rootPath, there is no need to create a directory 
		                     // because it is the highest level, and rootPath is already the full path. Referenced by currentPath. 
		  
		                     String dir = rootPath.substring(currentPath.length() + 1, rootPath.length()) + File.separatorChar; 
		                     System.out.println("Adding folder entry " + dir); 
		  
		                     out.putNextEntry(new ZipEntry(dir)); // Create Zip direntry 
		                 } 
		                 File[] files = f.listFiles(); 
		                 for (int i = 0; i < files.length; i++) 
		                 { 
		                     _Zip(out, files[i].getAbsolutePath(), currentPath); // Recursive 
		                 } 
		             } 
		             else 
		             {  
		                 // Relative path of file compression 
		                 String entry =  rootPath.substring(currentPath.length() + 1, rootPath.length()); 
		  
		                 System.out.print("Adding file entry " + entry + "..."); 
		  
		                 out.putNextEntry(new ZipEntry(entry)); 
		  
		                 FileInputStream in = new FileInputStream(rootPath); 
		                 BufferedInputStream bi = new BufferedInputStream(in); 
		  
		                 int b; 
		                 // Copies one byte per call. The buffered stream keeps that from reading
		                 // the file one byte at a time.
		                 while ((b = bi.read()) != -1) 
		                 { 
		                     out.write(b); 
		                 } 
		                 // Close the current file input stream BufferedInputStream 
		                 // Call the out.closeEntry() function. 
		                 // Then you can continue reading the next file. 
		                 bi.close(); 
		                 in.close(); 
		                 out.closeEntry(); 
		                 System.out.println("OK!"); 
		             } 
		         } 
		         else 
		         { 
		             System.out.println("File or directory not found " + rootPath); 
		         } 
		     } 
		  /**
		   * Opens the zip and, for each entry that stays inside location, creates the parent
		   * folders and copies its bytes. A folder entry only makes its parents, and its own
		   * folder appears when a file inside it is written. The first IOException prints and
		   * returns false, leaving the entries already written in place.
		   */
		  private static boolean Unzip(String zipFile)
		     {
		         try {
		             File file = new File(zipFile);
		             String location = "/storage/emulated/0/";
		             File fol = new File(location);
		             // The result of mkdir is not checked. A folder that already exists is simply
		             // used.
		             fol.mkdir();
		             System.out.println(location+" created");
		             ZipFile zipfile = new ZipFile(file);
		             for (Enumeration e = zipfile.entries(); e.hasMoreElements();)
		             {
		                 ZipEntry entry = (ZipEntry) e.nextElement();
		                 File file_out = new File(location, entry.getName());
		                 // Skip entries that would land outside the target folder
		                 if (!file_out.getCanonicalPath().startsWith(fol.getCanonicalPath() + File.separator)) {
		                     continue;
		                 }
		                 file_out.getParentFile().mkdirs();
		                 if (!entry.isDirectory()) {
		                     System.out.println("Extracting "+file_out);
		                     InputStream in = new BufferedInputStream(zipfile.getInputStream(entry));
		                     byte [] b=new byte[1024];
		                     int x=0;
		                     FileOutputStream fo = new FileOutputStream(file_out);
		                     BufferedOutputStream fout = new BufferedOutputStream(fo,1024);
		                     // read returns how many bytes it filled, up to 1024, or -1 at the
		                     // end. Only those x bytes are written.
		                     while((x=in.read(b,0,1024))!=-1)
		                     {
		                         fout.write(b,0,x);
		                     }
		                     fout.flush();
		                     fout.close();
		                     in.close();
		                 }
		             }
		             // Reached only when every entry was handled, after which true is returned.
		             zipfile.close();
		         } catch (IOException e) {
		             System.out.println("IOError :" + e);
		             return false;
		         }
		         return true;
		     }

	}
	/**
	 * Same compressor and extractor as ZipMan. Unzip here writes into /storage/emulated/1/.
	 */
	public static class ZipMan2 { 
		 public static void main(String args[]) throws Exception 
		     { 
		         String outFilename = "/sdcard/aan.zip"; 
		         ZipOutputStream out = new ZipOutputStream(new FileOutputStream(outFilename)); 
		  
		         // Set the compression ratio 
		         out.setLevel(9); 
		         System.out.println("Begin to compress folder : " + "/sdcard/aan" + " to " + outFilename); 
		         _Zip(out,"/sdcard/aan", "/sdcard/aan"); 
		  
		         // Complete the ZIP file 
		         out.close(); 
		  
		         System.out.println("Program ended successfully!"); 
		     } 
		  
		     private static void _Zip(ZipOutputStream out, String rootPath, String currentPath) throws Exception 
		     { 
		         File f = new File(rootPath); 
		         if (f.exists()) 
		         { 
		             if (f.isDirectory()) 
		             { // If it is a folder, you need to process the files inside the folder 
		                 if (!rootPath.equalsIgnoreCase(currentPath)) 
		                 { 
		                     // If currentPath is equal to rootPath, there is no need to create a directory 
		                     // because it is the highest level, and rootPath is already the full path. Referenced by currentPath. 
		  
		                     String dir = rootPath.substring(currentPath.length() + 1, rootPath.length()) + File.separatorChar; 
		                     System.out.println("Adding folder entry " + dir); 
		  
		                     out.putNextEntry(new ZipEntry(dir)); // Create Zip direntry 
		                 } 
		                 File[] files = f.listFiles(); 
		                 for (int i = 0; i < files.length; i++) 
		                 { 
		                     _Zip(out, files[i].getAbsolutePath(), currentPath); // Recursive 
		                 } 
		             } 
		             else 
		             {  
		                 // Relative path of file compression 
		                 String entry =  rootPath.substring(currentPath.length() + 1, rootPath.length()); 
		  
		                 System.out.print("Adding file entry " + entry + "..."); 
		  
		                 out.putNextEntry(new ZipEntry(entry)); 
		  
		                 FileInputStream in = new FileInputStream(rootPath); 
		                 BufferedInputStream bi = new BufferedInputStream(in); 
		  
		                 int b; 
		                 while ((b = bi.read()) != -1) 
		                 { 
		                     out.write(b); 
		                 } 
		                 // Close the current file input stream BufferedInputStream 
		                 // Call the out.closeEntry() function. 
		                 // Then you can continue reading the next file. 
		                 bi.close(); 
		                 in.close(); 
		                 out.closeEntry(); 
		                 System.out.println("OK!"); 
		             } 
		         } 
		         else 
		         { 
		             System.out.println("File or directory not found " + rootPath); 
		         } 
		     } 
		  private static boolean Unzip(String zipFile)
		     {
		         try {
		             File file = new File(zipFile);
		             // The only line that differs from ZipMan.Unzip: the fixed target folder.
		             String location = "/storage/emulated/1/";
		             File fol = new File(location);
		             fol.mkdir();
		             System.out.println(location+" created");
		             ZipFile zipfile = new ZipFile(file);
		             for (Enumeration e = zipfile.entries(); e.hasMoreElements();)
		             {
		                 ZipEntry entry = (ZipEntry) e.nextElement();
		                 File file_out = new File(location, entry.getName());
		                 // Skip entries that would land outside the target folder
		                 if (!file_out.getCanonicalPath().startsWith(fol.getCanonicalPath() + File.separator)) {
		                     continue;
		                 }
		                 file_out.getParentFile().mkdirs();
		                 if (!entry.isDirectory()) {
		                     System.out.println("Extracting "+file_out);
		                     InputStream in = new BufferedInputStream(zipfile.getInputStream(entry));
		                     byte [] b=new byte[1024];
		                     int x=0;
		                     FileOutputStream fo = new FileOutputStream(file_out);
		                     BufferedOutputStream fout = new BufferedOutputStream(fo,1024);
		                     while((x=in.read(b,0,1024))!=-1)
		                     {
		                         fout.write(b,0,x);
		                     }
		                     fout.flush();
		                     fout.close();
		                     in.close();
		                 }
		             }
		             zipfile.close();
		         } catch (IOException e) {
		             System.out.println("IOError :" + e);
		             return false;
		         }
		         return true;
		     }

	}
	/**
	 * Same compressor as ZipMan. Unzip here writes into a folder named after the zip, beside it.
	 */
	public static class ZipMan3 { 
		 public static void main(String args[]) throws Exception 
		     { 
		         String outFilename = "/sdcard/aan.zip"; 
		         ZipOutputStream out = new ZipOutputStream(new FileOutputStream(outFilename)); 
		  
		         // Set the compression ratio 
		         out.setLevel(9); 
		         System.out.println("Begin to compress folder : " + "/sdcard/aan" + " to " + outFilename); 
		         _Zip(out,"/sdcard/aan", "/sdcard/aan"); 
		  
		         // Complete the ZIP file 
		         out.close(); 
		  
		         System.out.println("Program ended successfully!"); 
		     } 
		  
		     private static void _Zip(ZipOutputStream out, String rootPath, String currentPath) throws Exception 
		     { 
		         File f = new File(rootPath); 
		         if (f.exists()) 
		         { 
		             if (f.isDirectory()) 
		             { // If it is a folder, you need to process the files inside the folder 
		                 if (!rootPath.equalsIgnoreCase(currentPath)) 
		                 { 
		                     // If currentPath is equal to rootPath, there is no need to create a directory 
		                     // because it is the highest level, and rootPath is already the full path. Referenced by currentPath. 
		  
		                     String dir = rootPath.substring(currentPath.length() + 1, rootPath.length()) + File.separatorChar; 
		                     System.out.println("Adding folder entry " + dir); 
		  
		                     out.putNextEntry(new ZipEntry(dir)); // Create Zip direntry 
		                 } 
		                 File[] files = f.listFiles(); 
		                 for (int i = 0; i < files.length; i++) 
		                 { 
		                     _Zip(out, files[i].getAbsolutePath(), currentPath); // Recursive 
		                 } 
		             } 
		             else 
		             {  
		                 // Relative path of file compression 
		                 String entry =  rootPath.substring(currentPath.length() + 1, rootPath.length()); 
		  
		                 System.out.print("Adding file entry " + entry + "..."); 
		  
		                 out.putNextEntry(new ZipEntry(entry)); 
		  
		                 FileInputStream in = new FileInputStream(rootPath); 
		                 BufferedInputStream bi = new BufferedInputStream(in); 
		  
		                 int b; 
		                 while ((b = bi.read()) != -1) 
		                 { 
		                     out.write(b); 
		                 } 
		                 // Close the current file input stream BufferedInputStream 
		                 // Call the out.closeEntry() function. 
		                 // Then you can continue reading the next file. 
		                 bi.close(); 
		                 in.close(); 
		                 out.closeEntry(); 
		                 System.out.println("OK!"); 
		             } 
		         } 
		         else 
		         { 
		             System.out.println("File or directory not found " + rootPath); 
		         } 
		     } 
		  private static boolean Unzip(String zipFile)
		     {
		         try {
		             File file = new File(zipFile);
		             // Cuts the last four characters, for example "/d/notes.zip" becomes
		             // "/d/notes". The entry check below then keeps every file inside that folder.
		             String location = zipFile.substring(0,zipFile.length()-4);
		             File fol = new File(location);
		             // Makes only the last folder level. Its parent is the folder that already
		             // holds the zip.
		             fol.mkdir();
		             System.out.println(location+" created");
		             ZipFile zipfile = new ZipFile(file);
		             for (Enumeration e = zipfile.entries(); e.hasMoreElements();)
		             {
		                 ZipEntry entry = (ZipEntry) e.nextElement();
		                 File file_out = new File(location, entry.getName());
		                 // Skip entries that would land outside the target folder
		                 if (!file_out.getCanonicalPath().startsWith(fol.getCanonicalPath() + File.separator)) {
		                     continue;
		                 }
		                 file_out.getParentFile().mkdirs();
		                 if (!entry.isDirectory()) {
		                     System.out.println("Extracting "+file_out);
		                     InputStream in = new BufferedInputStream(zipfile.getInputStream(entry));
		                     byte [] b=new byte[1024];
		                     int x=0;
		                     FileOutputStream fo = new FileOutputStream(file_out);
		                     BufferedOutputStream fout = new BufferedOutputStream(fo,1024);
		                     while((x=in.read(b,0,1024))!=-1)
		                     {
		                         fout.write(b,0,x);
		                     }
		                     fout.flush();
		                     fout.close();
		                     in.close();
		                 }
		             }
		             zipfile.close();
		         } catch (IOException e) {
		             System.out.println("IOError :" + e);
		             return false;
		         }
		         return true;
		     }

	}
	
	@Deprecated
	public void showMessage(String _s) {
		// Shows a short toast with the application context, so it does not depend on this screen
		// staying open.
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
	public float getDip(int _input){
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
	
}
