/*
 * Loads one thumbnail request on a worker thread. It tries, in order, the type's memory cache, the
 * type's stored data, and then a source chosen by type: the downloader's local loader for some
 * types, or a resumable HTTP download for the rest. A bitmap found this way is written back to
 * storage and memory. The finally block reports the outcome through the downloader's
 * updateRequest, with 0 when there is a bitmap and 2 when there is none. The request's retryCount
 * and failureCount fields are reused here to hold timings in milliseconds.
 */
package com.tencent.external.tmassistantsdk.notification.thumbnail;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.os.Process;
import android.util.Log;

import com.tencent.external.tmassistantbase.common.PushTypeMapper;
import com.tencent.external.tmassistantsdk.notification.util.BitmapUtils;

import java.util.concurrent.Callable;

class ThumbnailLoadTask implements Callable {
   final ThumbnailDownloader downloader;
   final ThumbnailRequest request;

   ThumbnailLoadTask(ThumbnailDownloader downloader, ThumbnailRequest request) {
      this.downloader = downloader;
      this.request = request;
   }

   @Override
   public Object call() {
      return this.loadThumbnail();
   }

   /**
    * Returns the same request object it was given; its bitmap is set only on success. call()
    * passes it on as the Callable result.
    */
   public ThumbnailRequest loadThumbnail() {
      // Priority 10 is Android's THREAD_PRIORITY_BACKGROUND, which keeps this worker below
      // foreground work.
      Process.setThreadPriority(10);
      // retryCount holds the time the request waited between creation and the start of loading.
      // Example: created at 1000 ms and started at 1300 ms gives 300; finishing at 1800 ms later
      // yields a load time of 800 - 300 = 500 ms.
      this.request.retryCount = (int)(System.currentTimeMillis() - this.request.createdTime);
      Bitmap bitmap = null;

      try {
         // The request type indexes the downloader's caches array directly, so it must be a valid
         // index into that array.
         bitmap = this.downloader.caches[this.request.getType()].getThumbnail(this.request.getUrl());
         // A recycled bitmap cannot be drawn, so it counts as a memory miss.
         if(bitmap == null || bitmap.isRecycled()) {
            if(PushTypeMapper.isLogEnabled()) {
               Log.d("GodFather", "ThumbnailDownloader newRequestCall do load resources " + this.request.getUrl() + " type is " + this.request.getType() + " memory missing.");
            }

            // Stored bytes are decoded with the cache's bitmapCapacity as both the width and the
            // height bound.
            bitmap = BitmapUtils.decodeSampledBitmap(this.downloader.caches[this.request.getType()].readData(this.request.getUrl()), this.downloader.caches[this.request.getType()].bitmapCapacity, this.downloader.caches[this.request.getType()].bitmapCapacity);
            if(bitmap == null) {
               if(PushTypeMapper.isLogEnabled()) {
                  Log.d("GodFather", "ThumbnailDownloader newRequestCall do load resources " + this.request.getUrl() + " type is " + this.request.getType() + " persistance missing.");
               }

               switch(this.request.getType()) {
               // these types are loaded by the downloader instead of over the network
               case 3:
               case 4:
               case 5:
               case 6:
               case 7:
               case 8:
               case 11:
                  // A bitmap from the local loader is stored as the bytes from bitmapToBytes, so
                  // the next stored-data read can find it.
                  bitmap = this.downloader.loadBitmap(this.request);
                  if(bitmap != null) {
                     this.downloader.caches[this.request.getType()].writeFile(this.request.getUrl(), this.downloader.bitmapToBytes(bitmap));
                  }

                  if(PushTypeMapper.isLogEnabled()) {
                     StringBuilder message = (new StringBuilder()).append("ThumbnailDownloader newRequestCall do load resources ").append(this.request.getUrl()).append(" type is ").append(this.request.getType()).append(" from local resouces ");
                     String result;
                     if(bitmap != null) {
                        result = "successful.";
                     } else {
                        result = "failure.";
                     }

                     Log.d("GodFather", message.append(result).toString());
                  }
                  break;
               default:
                  // A URL that does not start with "http" skips loading, so bitmap stays null and
                  // the request ends as a failure.
                  if(this.request.getUrl().startsWith("http") || this.request.getUrl().startsWith("https")) {
                     byte[] data = this.downloader.downloadResuming(this.request.getUrl(), this.request.getUrl(), this.request.getType());
                     if(PushTypeMapper.isLogEnabled()) {
                        Log.d("GodFather", "ThumbnailDownloader newRequestCall do load resources " + this.request.getUrl() + " type is " + this.request.getType() + " server return buff length is " + data.length + " " + "LoadingDelay is " + (System.currentTimeMillis() - this.request.createdTime - (long)this.request.retryCount) + " ms");
                     }

                     // a single byte is an error code from the server
                     if(1 == data.length) {
                        if(PushTypeMapper.isLogEnabled()) {
                           Log.d("GodFather", "ThumbnailDownloader newRequestCall do load resources " + this.request.getUrl() + " type is " + this.request.getType() + " server return error code is " + data[0]);
                        }
                        // This break leaves the switch with bitmap still null, so the finally
                        // block reports failure and deletes the stored file.
                        break;
                     }

                     // The stored data for the URL is decoded first; the returned buffer is
                     // decoded only if that gives no bitmap.
                     bitmap = BitmapUtils.decodeSampledBitmap(this.downloader.caches[this.request.getType()].readData(this.request.getUrl()), this.downloader.caches[this.request.getType()].bitmapCapacity, this.downloader.caches[this.request.getType()].bitmapCapacity);
                     if(bitmap == null) {
                        bitmap = BitmapUtils.decodeSampledBitmap(data, this.downloader.caches[this.request.getType()].bitmapCapacity, this.downloader.caches[this.request.getType()].bitmapCapacity);
                     }

                     if(bitmap != null) {
                        // The downloaded bytes are written only when some bitmap was decoded, so a
                        // response that decodes to nothing is not kept.
                        this.downloader.caches[this.request.getType()].writeFile(this.request.getUrl(), data);
                     } else if(PushTypeMapper.isLogEnabled()) {
                        Log.d("GodFather", "ThumbnailDownloader newRequestCall do load resources " + this.request.getUrl() + " type is " + this.request.getType() + " server return buff convert to Bitmap failure.");
                     }
                  }
               }
            }

            if(bitmap != null) {
               // Type 10 is turned into a circle whose diameter is the shorter side; for example,
               // 120x80 gives an 80x80 ARGB_4444 bitmap. The source is recycled only when a new
               // bitmap came back.
               if(this.request.getType() == 10) {
                  int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
                  Bitmap source = bitmap;
                  bitmap = BitmapUtils.toCircleBitmap(source, size, size, Config.ARGB_4444);
                  if(bitmap != source) {
                     source.recycle();
                  }
               }

               // The final bitmap goes into the type's memory cache, whichever of the fallbacks
               // produced it.
               this.downloader.caches[this.request.getType()].putThumbnail(this.request.getUrl(), bitmap);
            }
         }
      } catch (Exception e) {
         bitmap = null;
         e.printStackTrace();
      } catch (OutOfMemoryError e) {
         bitmap = null;
         this.downloader.onMemoryWarning();
         e.printStackTrace();
      } finally {
         if(bitmap != null) {
            // failureCount holds the load time alone: the total time since creation minus the wait
            // stored in retryCount.
            this.request.failureCount = (int)(System.currentTimeMillis() - this.request.createdTime) - this.request.retryCount;
            this.request.bitmap = bitmap;
            if(PushTypeMapper.isLogEnabled()) {
               Log.d("GodFather", "ThumbnailDownloader newRequestCall do load resources " + this.request.getUrl() + " type is " + this.request.getType() + " successful. LoadingDelay is " + this.request.failureCount + " ms");
            }

            this.downloader.updateRequest(this.request, 0);
         } else {
            if(PushTypeMapper.isLogEnabled()) {
               Log.d("GodFather", "ThumbnailDownloader newRequestCall do load resources " + this.request.getUrl() + " type is " + this.request.getType() + " failure.");
            }

            // On failure the stored file for the URL is deleted, so a later attempt does not
            // decode the same stored data again.
            this.downloader.caches[this.request.getType()].deleteFile(this.request.getUrl());
            this.downloader.updateRequest(this.request, 2);
         }
      }

      return this.request;
   }
}
