package com.my.libretacerrajeria;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * File helpers for the data kept on external storage. Paths are plain strings, as the activities
 * build them.
 */
public class FileUtil {
	
	public static String getExternalStorageDir() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
	
	public static boolean isExistFile(String _path) {
		return new File(_path).exists();
	}
	
	public static void makeDir(String _path) {
		new File(_path).mkdirs();
	}
	
	/**
	 * A file that can't be read gives an empty string.
	 */
	public static String readFile(String _path) {
		File _file = new File(_path);
		byte[] _buffer = new byte[(int) _file.length()];
		try (InputStream _in = new FileInputStream(_file)) {
			int _read = 0;
			while (_read < _buffer.length) {
				int _count = _in.read(_buffer, _read, _buffer.length - _read);
				if (_count < 0) break;
				_read += _count;
			}
			return new String(_buffer, 0, _read, StandardCharsets.UTF_8);
		} catch (IOException e) {
			return "";
		}
	}
	
	public static void writeFile(String _path, String _str) {
		try (OutputStream _out = new FileOutputStream(_path)) {
			_out.write(_str.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Copies a file, or a folder with all it holds. Into an existing folder the source goes under
	 * its own name; any other destination is the copy's own path.
	 */
	public static void copyFile(String _sourcePath, String _destPath) {
		File _source = new File(_sourcePath);
		File _dest = new File(_destPath);
		if (_dest.isDirectory()) {
			_dest = new File(_dest, _source.getName());
		}
		copy(_source, _dest);
	}
	
	private static void copy(File _source, File _dest) {
		if (_source.isDirectory()) {
			_dest.mkdirs();
			for (File _child : _source.listFiles()) {
				copy(_child, new File(_dest, _child.getName()));
			}
			return;
		}
		try (InputStream _in = new FileInputStream(_source); OutputStream _out = new FileOutputStream(_dest)) {
			byte[] _buffer = new byte[8192];
			int _count;
			while ((_count = _in.read(_buffer)) != -1) {
				_out.write(_buffer, 0, _count);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static void moveFile(String _sourcePath, String _destPath) {
		copyFile(_sourcePath, _destPath);
		new File(_sourcePath).delete();
	}
	
	/**
	 * A new, not yet written file for the camera's photo, in the app's external pictures folder
	 * (res/xml/provider_paths.xml shares it).
	 */
	public static File createNewPictureFile(Context _context) {
		String _name = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()).concat(".jpg");
		return new File(_context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), _name);
	}
	
	/**
	 * The path of a file:// URI, or of a content:// URI through the resolver's data column; empty
	 * when there is none.
	 */
	public static String convertUriToFilePath(Context _context, Uri _uri) {
		String _path = "";
		if ("file".equals(_uri.getScheme())) {
			_path = _uri.getPath();
		}
		if ("content".equals(_uri.getScheme())) {
			Cursor _cursor = _context.getContentResolver().query(_uri, new String[] {MediaStore.MediaColumns.DATA}, null, null, null);
			if (_cursor != null) {
				if (_cursor.moveToFirst() && _cursor.getString(0) != null) {
					_path = _cursor.getString(0);
				}
				_cursor.close();
			}
		}
		return _path;
	}
	
	/**
	 * Decodes the image scaled down by a power of two, as far as both sides stay at least the
	 * asked size.
	 */
	public static Bitmap decodeSampleBitmapFromPath(String _path, int _reqWidth, int _reqHeight) {
		BitmapFactory.Options _options = new BitmapFactory.Options();
		_options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(_path, _options);
		int _sample = 1;
		while (_options.outWidth / (_sample * 2) >= _reqWidth && _options.outHeight / (_sample * 2) >= _reqHeight) {
			_sample = _sample * 2;
		}
		_options.inSampleSize = _sample;
		_options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(_path, _options);
	}
}
