/*
 * Copies a successful response body in 1 KB chunks into a file with a random name in the app's
 * external cache directory, reporting progress after each chunk. It then moves the file to the
 * requested path and returns that path. A failed move deletes the temporary file and throws
 * instead.
 */
package com.velnono.core.net;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.UUID;

public abstract class ExternalFileHTTPResult extends HttpResult {

	
	private String _path;
	private Context _context;
	private FileHTTPResult.ProgressListener _progressListener;
	
	public ExternalFileHTTPResult(Context context, String path) {
		this(context, path, null);
	}
	
	public ExternalFileHTTPResult(Context context, String path, FileHTTPResult.ProgressListener pl) {
		_context = context;
		_path = path;
		_progressListener = pl;
	}
	
	@Override
	public Object onResponseReceived(HttpRequest httpRequest,
			HttpURLConnection connection) throws Exception {
		
		InputStream in = connection.getInputStream();

		// HttpURLConnection returns -1 here when the length is unknown, and the listener then
		// receives -1 as the total.
		int totalSize = connection.getContentLength();
		int downloadedSize = 0;
		
		// The random UUID name keeps concurrent downloads from writing to the same temporary file.
		File file = new File(_context.getExternalCacheDir(), UUID.randomUUID().toString());
		FileOutputStream fos = new FileOutputStream(file);
		
		byte[] buffer = new byte[1024];
		int bufferLength = 0;

		try {
			// read returns -1 at the end of the stream, which ends the loop.
			while((bufferLength = in.read(buffer)) > 0 ) {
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
		
		// A download that cannot be put in place is a failure, not a path to a missing file.
		if (!file.renameTo(new File(_path))) {
			// renameTo reports failure by returning false, not by throwing, so the leftover
			// temporary file is removed here before the error is raised.
			file.delete();
			throw new IOException("Cannot move the download to " + _path);
		}
		
		return _path;
	}

}
