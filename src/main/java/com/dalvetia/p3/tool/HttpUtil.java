/*
 * Uploads one file as a multipart/form-data POST on a new thread and reports through a Handler. On
 * success it sends RESULT_OK with the response text in msg.obj; on any exception it sends an empty
 * RESULT_FAIL message. The URL is built by VolleyHelper.url. Each params entry becomes a request
 * header rather than a form field, and the file goes out under the part name "zip".
 */
package com.dalvetia.p3.tool;

import android.os.Handler;
import android.os.Message;

import com.dalvetia.p3.net.data.VolleyHelper;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpUtil {

  public static final int RESULT_OK = 1;
  public static final int RESULT_FAIL = 0;

  /**
   * Returns at once; the result message arrives later on the handler's thread.
   */
  public static void post(final String uploadUrl, final String filePath,
    final Map<String, String> params, final Handler handler) {

    new Thread(new Runnable() {
      @Override
      public void run() {
        String end = "\r\n";
        String twoHyphens = "--";
        String boundary = "******";
        HttpURLConnection httpURLConnection = null;
        try {
          URL url = new URL(VolleyHelper.url(uploadUrl));
          // This is a JVM-wide system property, so it applies to other connections in the process
          // as well.
          System.setProperty("http.keepAlive", "false");

          httpURLConnection = (HttpURLConnection) url.openConnection();
          httpURLConnection.setDoInput(true); // Allow Inputs
          httpURLConnection.setDoOutput(true); // Allow Outputs
          httpURLConnection.setConnectTimeout(10000);
          httpURLConnection.setUseCaches(false); // Don't use a Cached Copy
          httpURLConnection.setRequestMethod("POST");
          httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
          httpURLConnection.setRequestProperty("Charset", "UTF-8");
          httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data;" +
            "boundary=" + boundary);

          // params must be non-null; a null here throws, and the catch turns that into
          // RESULT_FAIL.
          for (Map.Entry<String, String> entity : params.entrySet()) {
            httpURLConnection.setRequestProperty(entity.getKey(), entity.getValue());
          }

          httpURLConnection.connect();

          BufferedOutputStream dos = new BufferedOutputStream(httpURLConnection.getOutputStream(),
            8092);

          // Keeps the text from the last slash on, so "/sdcard/a.zip" gives "/a.zip"; with no
          // slash, substring(-1) throws and the upload ends in RESULT_FAIL.
          String fileName = filePath.substring(filePath.lastIndexOf("/"));
          dos.write((twoHyphens + boundary + end).getBytes());
          dos.write(("Content-Disposition: form-data; name=\"zip\"; filename=\"" + fileName + "\""
            + end).getBytes());
          dos.write(("Content-Type: application/octet-stream" + end).getBytes());
          dos.write(end.getBytes());

          FileInputStream fis = new FileInputStream(filePath);
          int bytesRead, bytesAvailable;
          bytesAvailable = fis.available() + 100;
          byte[] buffer = new byte[512];
          // Copies the file in 512-byte chunks until read returns -1.
          while ((bytesRead = fis.read(buffer)) != -1) {
            dos.write(buffer, 0, bytesRead);
          }
          fis.close();
          dos.write(end.getBytes());
          // The boundary followed by "--" closes the multipart body.
          dos.write((twoHyphens + boundary + twoHyphens + end).getBytes());
          dos.flush();
          dos.close();

          // For status codes of 400 and above this throws, so such responses go to the catch and
          // send RESULT_FAIL.
          httpURLConnection.getInputStream();
          String result = "";
          String inputLine = "";
          // Any other non-200 code leaves result empty but still sends RESULT_OK; each body line
          // is given a trailing "\n".
          if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
            InputStream inputStream = httpURLConnection.getInputStream();
            InputStreamReader isreader = new InputStreamReader(inputStream);
            BufferedReader breader = new BufferedReader(isreader);
            while ((inputLine = breader.readLine()) != null) {
              result += inputLine + "\n";
            }
            breader.close();
          }

          Message msg = handler.obtainMessage();
          msg.what = RESULT_OK;
          msg.obj = result;
          handler.sendMessage(msg);

        } catch (Exception e) {
          e.printStackTrace();
          handler.sendEmptyMessage(RESULT_FAIL);
        } finally {
          // Runs after both success and failure, so the connection is always released.
          if (httpURLConnection != null) {
            httpURLConnection.disconnect();
          }
        }
      }
    }).start();
  }

}
