package com.velnono.core.helper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.velnono.core.net.ExternalFileHTTPResult;
import com.velnono.core.net.HttpClient;
import com.velnono.core.net.HttpRequest;

import java.io.File;

/**
 * Keeps a copy of each PDF the app names, one file per URL, and opens it.
 */
public class PDFTools {

    private static final String TAG = PDFTools.class.getSimpleName();

    static File cachedFile(Context context, String url) {
        return new File(context.getExternalFilesDir("pdf"), Integer.toHexString(url.hashCode()) + ".pdf");
    }

    /**
     * Starts the download in the background unless the copy is already there.
     */
    public static void downloadPDF(Context context, String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        File file = cachedFile(context, url);
        if (file.exists()) {
            return;
        }
        HttpClient.getInstance().get(url, null, new ExternalFileHTTPResult(context, file.getAbsolutePath()) {
            @Override
            public void onSuccess(HttpRequest request, int httpStatus, Object result) {}

            @Override
            public void onFailed(HttpRequest request, int httpStatus, Exception e) {
                Log.e(TAG, "PDF download failed", e);
            }
        });
    }

    /**
     * Opens the downloaded copy in a PDF viewer, or the URL itself while there is none.
     */
    public static void showPDFUrl(Context context, String url) {
        File file = cachedFile(context, url);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (file.exists()) {
            intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file), "application/pdf");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setData(Uri.parse(url));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "No PDF viewer", e);
        }
    }
}
