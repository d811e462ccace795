/*
 * Copies a successful response body in 1 KB chunks into a private app file named by the caller,
 * calling the optional listener after each chunk, and returns that file name. MODE_PRIVATE without
 * the append flag replaces any existing content of that file. The file is closed in a finally
 * block, even when a read fails.
 */
package com.velnono.core.net;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

public abstract class FileHTTPResult extends HttpResult {

	
	private ProgressListener _progressListener;
	private Context _context;
	private String _filename;
	
	public FileHTTPResult(Context context, String filename) {
		
		this(context, filename, null);
	}
	
	public FileHTTPResult(Context context, String filename, ProgressListener pl) {
		_context = context;
		_filename = filename;
		
		_progressListener = pl;
	}
	
	@Override
	public Object onResponseReceived(HttpRequest httpRequest,
			HttpURLConnection connection) throws Exception {
		
		InputStream in = connection.getInputStream();
		FileOutputStream fos = _context.openFileOutput(_filename, Context.MODE_PRIVATE);

		byte[] buffer = new byte[1024];
		int bufferLength = 0;

		int totalSize = connection.getContentLength();
		int downloadedSize = 0;
		
		try {
			while((bufferLength = in.read(buffer)) > 0) {
			 	fos.write(buffer, 0, bufferLength);
			 	downloadedSize += bufferLength;
			 	
			 	if( _progressListener != null ) {
			 		_progressListener.onProgress(connection, downloadedSize, totalSize);
			 	}
			}
			fos.flush();
		} finally {
			fos.close();
		}
		
		return _filename;
	}

	/**
	 * Receives the running byte count and the Content-Length after each chunk. The total is -1
	 * when the server does not send a length.
	 */
	public interface ProgressListener {
		public void onProgress(HttpURLConnection connection, int downloadedSize, int totalSize);
	}
}
