/*
 * Decompresses one byte range read from the inflate source and writes the result at a given offset
 * in the inflate target, or copies the range unchanged when compressionLevel is zero. It borrows a
 * writer stream and an output file from the shared ResourcePool and returns both in finally, so
 * setPool must come first. Errors go to the executor-set listener as -50 for general failures, -49
 * when the inflated size differs from outputLength, and -2 for no-space messages.
 */
package com.tencent.yybsdk.apkpatch2.task;

import com.tencent.yybsdk.apkpatch2.io.RangeInputStream;
import com.tencent.yybsdk.apkpatch2.util.ExceptionUtil;

import java.io.RandomAccessFile;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public class InflateTask implements Runnable {
   private ResourcePool pool;
   private TaskListener listener;
   private final int inputOffset;
   private final int outputOffset;
   private final byte compressionLevel;
   private final int inputLength;
   private final int outputLength;
   private RangeInputStream input;
   private RandomAccessFile output;
   private int errorCode = 0;
   private String errorMessage = "";

   public InflateTask(int inOffset, int outOffset, byte compressionLevel, int inLength, int outLen) {
      this.inputOffset = inOffset;
      this.outputOffset = outOffset;
      this.compressionLevel = compressionLevel;
      this.inputLength = inLength;
      this.outputLength = outLen;
   }

   public void setPool(ResourcePool pool) {
      this.pool = pool;
   }

   public void setListener(TaskListener listener) {
      this.listener = listener;
   }

   @Override
   public void run() {
      Inflater inflater = null;
      try {
         this.output = this.pool.acquireOutputFile();
         this.output.seek((long)this.outputOffset);
         this.input = this.pool.acquireWriter();
         // Offset and length limit the borrowed stream to this task's range, since the same pooled
         // stream object is taken by other tasks after release.
         this.input.setOffset(this.inputOffset);
         this.input.setLength(this.inputLength);

         // Copy buffer follows the output length, capped at 8 KiB, 128 bytes when empty.
         int bufferLen;
         if(this.outputLength > 8192) {
            bufferLen = 8192;
         } else {
            bufferLen = this.outputLength;
         }
         if(bufferLen == 0) {
            bufferLen = 128;
         }

         // Inflater buffer follows the input length, capped at 8 KiB, 128 bytes when empty.
         int streamBufferLen = 8192;
         // For example, an inputLength of 500 gives a 500-byte stream buffer, and 100000 gives
         // 8192.
         if(this.inputLength <= streamBufferLen) {
            streamBufferLen = this.inputLength;
         }
         if(streamBufferLen == 0) {
            streamBufferLen = 128;
         }

         byte[] buf = new byte[bufferLen];
         if(this.compressionLevel > 0) {
            // nowrap set to true expects raw deflate data with no zlib header or checksum.
            inflater = new Inflater(true);
            InflaterInputStream inflaterInputStream = new InflaterInputStream(this.input, inflater, streamBufferLen);
            int inflatedLen = 0;
            while(true) {
               bufferLen = inflaterInputStream.read(buf);
               if(bufferLen <= 0) {
                  // A total other than outputLength at end of stream is reported as -49; the
                  // method then finishes through finally.
                  if(inflatedLen != this.outputLength) {
                     this.errorMessage = "inflateLen is error";
                     this.errorCode = -49;
                     this.listener.onError(this.errorCode, this.errorMessage);
                  }
                  break;
               }

               this.output.write(buf, 0, bufferLen);
               inflatedLen += bufferLen;
            }
         } else {
            while(true) {
               // Level zero does a plain copy bounded by the stream's set length, with no size
               // check.
               bufferLen = this.input.read(buf);
               if(bufferLen <= 0) {
                  break;
               }

               this.output.write(buf, 0, bufferLen);
            }
         }
      } catch (Exception e) {
         // There is no cancelled check here, so every exception is reported, which stops the
         // executor through InflateListener.
         if(e.getMessage() != null && e.getMessage().contains("No space")) {
            this.errorCode = -2;
         } else {
            this.errorMessage = "InflateError:" + e.getClass().getName() + " " + ExceptionUtil.describe(e);
            this.errorCode = -50;
         }

         e.printStackTrace();
         this.listener.onError(this.errorCode, this.errorMessage);
      } finally {
         if (inflater != null) {
            inflater.end();
         }
         try {
            this.pool.releaseWriter(this.input);
            this.pool.releaseOutputFile(this.output);
         } catch (Throwable ignored) {
            ;
         }

      }

   }
}
