/*
 * Turns a web page's blob: download into a file in the public Downloads folder and opens it in a
 * PDF viewer. getBase64StringFromBlobUrl builds a script that fetches the blob inside the page and
 * returns it as a data URL through getBase64FromBlobData. That method decodes the data, writes the
 * file and fires a view intent.
 */
package com.gd.mall.hybrid.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import androidx.core.content.FileProvider;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BlobFileInterface {
    private final Context mContext;

    public BlobFileInterface(Context context) {
        mContext = context;
    }

    /* Called from JavaScript with the blob content as a base64 data URL */
    @JavascriptInterface
    public void getBase64FromBlobData(String base64Data) throws IOException {
        convertBase64StringToFile(base64Data);
    }

    /**
     * The script calls a page-side object named Android, so this class must be exposed to the
     * WebView under that name. Only a 200 response reaches the native side; any other status ends
     * without a call.
     */
    public static String getBase64StringFromBlobUrl(String blobUrl) {
        if (blobUrl.startsWith("blob")) {
            return "javascript: var xhr = new XMLHttpRequest();" +
                    "xhr.open('GET', '" + blobUrl + "', true);" +
                    "xhr.setRequestHeader('Content-type','application/csv');" +
                    "xhr.responseType = 'blob';" +
                    "xhr.onload = function(e) {" +
                    "    if (this.status == 200) {" +
                    "        var blobPdf = this.response;" +
                    "        var reader = new FileReader();" +
                    "        reader.readAsDataURL(blobPdf);" +
                    "        reader.onloadend = function() {" +
                    "            base64data = reader.result;" +
                    "            Android.getBase64FromBlobData(base64data);" +
                    "        }" +
                    "    }" +
                    "};" +
                    "xhr.send();";
        }
        return "javascript: console.log('It is not a Blob URL');";
    }

    private void convertBase64StringToFile(String base64File) throws IOException {
        String base64FileString;
        // For a data URL such as "data:application/pdf;base64,XYZ", only the text after the comma,
        // "XYZ", is decoded. A string with no comma is taken as bare base64.
        if (base64File.contains(",")) {
            String[] parts = base64File.split(",");
            base64FileString = parts[1];
        } else {
            base64FileString = base64File;
        }

        // The file is named <current millis>.pdf, so it gets a PDF extension, and the intent below
        // a PDF type, whatever the blob held.
        File file = new File(Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) +
                "/" + System.currentTimeMillis() + ".pdf");
        // Invalid base64 throws here, before the output stream opens, so no file is created on
        // disk.
        byte[] pdfAsBytes = Base64.decode(base64FileString, Base64.DEFAULT);
        OutputStream os = new FileOutputStream(file);
        InputStream inputStream = new ByteArrayInputStream(pdfAsBytes);
        byte[] buffer = new byte[1024];
        int bytesRead = 0;
        try {
            while (true) {
                bytesRead = inputStream.read(buffer);
                if (bytesRead == -1) {
                    break;
                }
                os.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            // A partial file is no document: it goes.
            os.close();
            file.delete();
            throw e;
        }
        inputStream.close();
        os.close();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // From API 24 a FileProvider content URI is used, and the read grant lets the viewer
            // open it. The authority, packageName + ".FileProvider", must match a provider
            // declared for the app.
            uri = FileProvider.getUriForFile(mContext, mContext.getApplicationInfo().packageName + ".FileProvider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/pdf");
        // The context need not be an activity, so a new task is requested.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
