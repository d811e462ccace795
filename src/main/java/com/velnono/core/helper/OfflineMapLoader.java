/*
 * Downloads the city's offline map tile archive into an "osmdroid" folder on external storage and
 * reports progress, success and failure to one DownloadProgressListener. loadMap reads the archive
 * URL from the city data, builds a request whose result writes the file, and queues it on the
 * shared HttpClient. The returned Future is kept so that cancel can interrupt the transfer.
 * _isDownloading is set when a load starts and cleared by success, failure or a cancel that takes
 * effect. Callbacks read the _listener field, so setListener can redirect reports while a download
 * runs.
 */
package com.velnono.core.helper;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.velnono.R;
import com.velnono.core.net.ExternalFileHTTPResult;
import com.velnono.core.net.FileHTTPResult;
import com.velnono.core.net.HttpClient;
import com.velnono.core.net.HttpRequest;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

public class OfflineMapLoader {

    private final static String TAG = OfflineMapLoader.class.getSimpleName();
    private DownloadProgressListener _listener;
    private ThreadPoolExecutor _threadPoolExecutor;
    private boolean _isDownloading;
    private Future<Object> _task = null;
    private Context _context;
    private static OfflineMapLoader _instance;

    public OfflineMapLoader(Context context){
        _isDownloading = false;
        _context = context;
        _threadPoolExecutor = (ThreadPoolExecutor)Executors.newFixedThreadPool(1);
    }

    /**
     * Lazy singleton: the context given on the first call is kept for the instance's life, and
     * contexts passed later are ignored.
     */
    public static OfflineMapLoader getInstance(Context context) {
        if(_instance == null) {
            _instance = new OfflineMapLoader(context);
        }
        return _instance;
    }

    public void loadMap(final DownloadProgressListener progressListener) {
        _listener = progressListener;
        // readOpt gives null when the city has no map.android_map_pack entry, and that null is
        // what the request receives as its URL.
        String mapUrl = JsonPathExt.readOpt(DataManager.getInstance().getApp().getCity(), "$.map.android_map_pack");
        _isDownloading = true;

        File newDirectory = new File(Environment.getExternalStorageDirectory() + "/osmdroid/");
        // Creates the folder and any missing parents; it does nothing when the folder already
        // exists.
        newDirectory.mkdirs();

        HttpRequest httpRequest = new HttpRequest(
                mapUrl,
                null,
                HttpRequest.METHOD.GET,
                new ExternalFileHTTPResult(
                        _context,
                        Environment.getExternalStorageDirectory() + "/osmdroid/" + _context.getResources().getString(R.string.city) + "_tiles.zip",
                        new FileHTTPResult.ProgressListener() {
                            @Override
                            public void onProgress(HttpURLConnection connection, int downloadedLength, int contentLength) {
                                // cancel() interrupts this thread; the transfer stops here, before
                                // the archive is put in place.
                                if (Thread.currentThread().isInterrupted()) {
                                    throw new CancellationException();
                                }
                                // Fraction from 0 to 1: 512 of 2048 bytes gives 0.25. The 1.0
                                // factor forces floating division, since int division would report
                                // 0 until the end; a contentLength of 0 gives infinity or NaN.
                                _listener.onProgress(downloadedLength / (1.0 * contentLength));
                            }
                        }) {
                    @Override
                    public void onSuccess(HttpRequest request, int httpStatusCode, Object response) {
                        Log.i(TAG, "Offline map downloaded");
                        // Cleared before the callback, so a listener that checks isDownloading
                        // sees false.
                        _isDownloading = false;
                        _listener.onSuccess();
                    }

                    @Override
                    public void onFailed(HttpRequest request, int httpStatusCode, Exception exception) {
                        // A cancelled download was already reported by cancel().
                        if (exception instanceof CancellationException) {
                            // Returning here keeps the listener from hearing one cancellation
                            // twice.
                            return;
                        }
                        Log.e(TAG, "Offline map failed to download.", exception);
                        _isDownloading = false;
                        _listener.onFailed(exception);
                    }
            });

        // Kept so that cancel can interrupt this request later.
        _task = HttpClient.getInstance().enqueue(httpRequest);
    }

    public boolean isDownloading() {
        return _isDownloading;
    }

    public DownloadProgressListener getListener() {
        return _listener;
    }

    public void setListener(DownloadProgressListener listener) {
        this._listener = listener;
    }

    public interface DownloadProgressListener {
        void onProgress(double progress);
        void onSuccess();
        void onFailed(Exception exception);
    }

    public void cancel() {
        try {
            // cancel(true) returns false when the task has already finished or been cancelled, and
            // then nothing is reported. On true, failure is reported here with a null exception,
            // and onFailed above ignores the CancellationException that follows.
            if (_task != null && _task.cancel(true)) {
                _isDownloading = false;
                _listener.onFailed(null);
            }
        } catch (Exception e) {
            Log.e(TAG, "Interrupted", e);
            _listener.onFailed(e);
        }
    }
}
