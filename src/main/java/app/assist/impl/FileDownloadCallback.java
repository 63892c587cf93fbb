package app.assist.impl;

import android.util.Log;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileDownloadCallback implements Callback {
   public final CallbackHolder.ResultCallback callback;
   public final String filePath;

   public FileDownloadCallback(String filePath, CallbackHolder.ResultCallback callback) {
      this.filePath = filePath;
      this.callback = callback;
   }

   /**
    * A transport failure reaches the callback as a failed copy does, with an empty string.
    */
   @Override
   public void onFailure(Call call, IOException e) {
      Log.e("NX", "download failed : " + e.getMessage());
      if (this.callback != null) {
         this.callback.onFailure("");
      }
   }

   @Override
   public void onResponse(Call call, Response response) throws IOException {
      Log.i("NX", "download success");
      byte[] buffer = new byte[2048];
      InputStream input = null;
      FileOutputStream output = null;
      try {
         input = response.body().byteStream();
         response.body().contentLength();
         File file = new File(this.filePath);
         // FileOutputStream truncates any existing file at this path. If copying fails, a partial
         // file stays behind.
         output = new FileOutputStream(file);
         while (true) {
            int read = input.read(buffer);
            if (read == -1) {
               break;
            }
            output.write(buffer, 0, read);
         }
         output.flush();
         Log.i("NX", "download success");
         // Success is reported only after every byte is written and flushed. The callback may be
         // null.
         if (this.callback != null) {
            this.callback.onSuccess("ok");
         }
      } catch (Exception e) {
         e.printStackTrace();
         Log.e("NX", "download failed : " + e.getMessage());
         if (this.callback != null) {
            // Failure always passes an empty string, not the exception message.
            this.callback.onFailure("");
         }
      } finally {
         // Each stream is closed in its own try, so an error closing the input still lets the
         // output close.
         if (input != null) {
            try {
               input.close();
            } catch (IOException ignored) {
            }
         }
         if (output != null) {
            try {
               output.close();
            } catch (IOException ignored) {
            }
         }
      }
   }
}
