/*
 * Finds files in app storage, falling back to the APK assets, and reads them as text or strict
 * JSON. openJSONFile builds on openTextFile, which in turn opens its stream through
 * openFileInputStream.
 */
package com.velnono.core.helper;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import net.minidev.json.JSONValue;
import net.minidev.json.parser.ParseException;

public class FileUtil {
  public static boolean fileExists(Context context, String filename) {
    boolean exist=true;
    File file = new File(context.getExternalFilesDir(null), filename);
    // Checks the external files directory first; only when the file is absent there does it try to
    // open an asset of that name, and any failure doing so reports false.
    if (file==null || !file.exists()) {
      try {
        AssetFileDescriptor afd=context.getAssets().openFd(filename);
        afd.close();
      }
      catch (Exception e) {
        exist=false;
      }
    }
    return(exist);
  }

  /**
   * Prefers a file in the internal files directory, otherwise opens the asset of the same name,
   * which throws IOException if none exists.
   */
  public static InputStream openFileInputStream(Context context, String filename) throws IOException {
    File file=new File(context.getFilesDir(), filename);
    if (file!=null && file.exists()) {
      return(new FileInputStream(file));
    }
    return(context.getAssets().open(filename));
  }

  public static String openTextFile(Context context, String filename)
    throws IOException {
    InputStream is=openFileInputStream(context, filename);
    BufferedReader r=new BufferedReader(new InputStreamReader(is));
    try {
      // available() is only a capacity hint. Lines are appended without their line breaks, so
      // "a\nb" becomes "ab". The reader uses the platform default charset, and closing it in
      // finally also closes the stream.
      StringBuilder total=new StringBuilder(is.available());
      String line;
      while ((line=r.readLine()) != null) {
        total.append(line);
      }
      return(total.toString());
    }
    finally {
      r.close();
    }
  }

  public static Object openJSONFile(Context context, String filename) throws IOException, ParseException {
    String content=openTextFile(context,filename);
    // parseStrict throws ParseException on any input that is not strict JSON.
    return(JSONValue.parseStrict(content));
  }
}
