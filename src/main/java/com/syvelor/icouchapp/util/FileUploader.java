package com.syvelor.icouchapp.util;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Sends title, description and a file stream as one multipart/form-data POST.
 */
public class FileUploader implements Runnable {
    URL url;
    String title;
    String description;

    InputStream inputStream = null;
    String fileName = "";

    /**
     * A bad URL is swallowed here, leaving url null so a later upload fails.
     */
    public FileUploader(String url, String uploadFileName, String title, String description) {
        try {
            this.url = new URL(url);
            this.title = title;
            this.description = description;
            this.fileName = uploadFileName;
        } catch (Exception e) {
            Logger.error("HttpFileUpload", "URL Malformatted");
        }
    }

    /**
     * Writes each part as boundary line, headers, blank line, body, in that order; the server
     * parses by this layout.
     */
    void upload() {
        String twoHyphens = "--";
        // The boundary must match the one in the Content-Type header and must not occur in the
        // file data.
        String boundary = "*****";
        String lineEnd = "\r\n";

        try {
            // ------------------ CLIENT REQUEST

            Logger.debug("HttpFileUpload::", "Starting Http File Sending to URL");

            // Open a HTTP connection to the URL
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Allow Inputs
            conn.setDoInput(true);
            // Allow Outputs
            conn.setDoOutput(true);
            // Don't use a cached copy.
            conn.setUseCaches(false);
            // Use a post method.
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

            // Send parameter #1
            dos.writeBytes(twoHyphens + boundary + lineEnd);
            // Title and description bodies are written as UTF-8 bytes.
            dos.writeBytes("Content-Disposition: form-data; name=\"title\"" + lineEnd);
            dos.writeBytes(lineEnd);
            dos.write(title.getBytes("UTF-8"));
            dos.writeBytes(lineEnd);

            dos.writeBytes(twoHyphens + boundary + lineEnd);
            dos.writeBytes("Content-Disposition: form-data; name=\"description\"" + lineEnd);
            dos.writeBytes(lineEnd);
            dos.write(description.getBytes("UTF-8"));
            dos.writeBytes(lineEnd);

            // Send the file part header
            dos.writeBytes(twoHyphens + boundary + lineEnd);
            // The filename is inserted unescaped; a quote inside it breaks this header.
            dos.writeBytes("Content-Disposition: form-data; name=\"uploadedfile\";filename=\"" +
                    fileName + "\"" + lineEnd);

            // Send a binary file
            dos.writeBytes(lineEnd);
            Logger.debug("HttpFileUpload::", "Headers are written");

            // create a buffer of maximum size
            // Copies in chunks of at most 1024 bytes, e.g. 2500 available bytes go out as 1024,
            // 1024, 452.
            int maxBufferSize = 1024;
            int bufferSize = maxBufferSize;
            byte[] buffer = new byte[bufferSize];

            // read file and write it into form...
            int bytesRead = inputStream.read(buffer, 0, bufferSize);
            // Reads until the end of stream is reported, whatever available() returns.
            while (bytesRead != -1) {
                dos.write(buffer, 0, bytesRead);
                bytesRead = inputStream.read(buffer, 0, bufferSize);
            }

            // send multipart form data necesssary after file data...
            dos.writeBytes(lineEnd);
            // The closing boundary carries a trailing "--" to mark the end of the multipart body.
            dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);

            // close streams
            inputStream.close();
            dos.flush();

            // Asking for the response code completes the request, so all body writes must come
            // before it.
            Logger.debug("HttpFileUpload::", "File Sent, Response code: " + String.valueOf(conn.getResponseCode()));
            // get the response message
            Logger.debug("HttpFileUpload::", "File Sent, Response message: " + conn.getResponseMessage());

            //Read Response
            InputStream is = conn.getInputStream();
            int ch;
            StringBuffer sb = new StringBuffer();
            while ((ch = is.read()) != -1)
                sb.append((char) ch);

            Logger.error("Response", sb.toString());
            // On any IOException above, neither stream is closed.
            dos.close();
        } catch (MalformedURLException ex) {
            Logger.error("HttpFileUpload::", "URL error: " + ex.getMessage(), ex);

        } catch (IOException ioe) {
            Logger.error("HttpFileUpload::", "IO error: " + ioe.getMessage(), ioe);
        }
    }

    /*
     * send file inputstream
     */
    public void uploadStream(InputStream inputStream) {
        // The stream is closed by upload() on success; the caller must not reuse it.
        this.inputStream = inputStream;
        upload();
    }

    /**
     * Does nothing, so running this on a thread uploads nothing; uploadStream must be called
     * directly.
     */
    @Override
    public void run() {
    }
}
