/*
 * Compresses one byte range of the deflate source and writes it at a given offset in the deflate
 * target, or copies the range unchanged when the level is zero. Each run borrows a reader and a
 * target file from the shared ResourcePool and returns them when done, so setPool must be called
 * before run. The executor sets the listener, which receives -51 for general failures, -48 when
 * the compressed size differs from outputLength, and -2 when an exception message mentions no
 * space.
 */
package com.tencent.yybsdk.apkpatch2.task;

import com.tencent.yybsdk.apkpatch2.io.RangeInputStream;
import com.tencent.yybsdk.apkpatch2.util.ExceptionUtil;

import java.io.RandomAccessFile;
import java.util.zip.Deflater;
import java.util.zip.DeflaterInputStream;

public class DeflateTask implements Runnable {
   /**
    * Checked before starting and when an exception is caught; a cancelled task reports nothing.
    */
   private boolean cancelled = false;
   private ResourcePool pool;
   private TaskListener listener;
   public final int inputOffset;
   public final int outputOffset;
   public final int outputLength;
   public final int inputLength;
   public final byte level;
   public RandomAccessFile file;
   private RangeInputStream input;
   private int errorCode = 0;
   private String errorMessage = "";

   public DeflateTask(int inputOffset, int outputOffset, int outputLength, int inputLength, byte level) {
      this.inputOffset = inputOffset;
      this.outputOffset = outputOffset;
      this.outputLength = outputLength;
      this.inputLength = inputLength;
      this.level = level;
   }

   public void setPool(ResourcePool pool) {
      this.pool = pool;
   }

   public void setListener(TaskListener listener) {
      this.listener = listener;
   }

   @Override
   public void run() {
      if (!this.cancelled) {
         try {
            this.input = this.pool.acquireReader();
            this.file = this.pool.acquireInputFile();
         } catch (Exception e) {
            e.printStackTrace();
            this.errorMessage = "DeflateThreadError:" + e.getClass().getName() + " " + ExceptionUtil.describe(e);
            this.errorCode = -51;
            // The reader may already be held when acquireInputFile fails, and it is handed back
            // here because this early return skips the finally below.
            if (this.input != null) {
               try {
                  this.pool.releaseReader(this.input);
               } catch (Throwable ignored) {
                  ;
               }
            }
            this.listener.onError(this.errorCode, this.errorMessage);
            return;
         }

         Deflater deflater = null;
         try {
            this.file.seek((long)this.outputOffset);
            this.input.setOffset(this.inputOffset);
            this.input.setLength(this.inputLength);

            // Copy buffer follows the output length, capped at 8 KiB, 128 bytes when empty.
            int bufferLen = 8192;
            // For example, an outputLength of 3000 gives a 3000-byte buffer, and 20000 gives 8192.
            if(this.outputLength <= bufferLen) {
               bufferLen = this.outputLength;
            }

            if(bufferLen == 0) {
               bufferLen = 128;
            }

            // Deflater buffer follows the input length, capped at 64 KiB, 128 bytes when empty.
            int streamBufferLen = 65536;
            if(this.inputLength <= streamBufferLen) {
               streamBufferLen = this.inputLength;
            }

            if(streamBufferLen == 0) {
               streamBufferLen = 128;
            }

            byte[] buffer = new byte[bufferLen];
            if(this.level > 0) {
               // nowrap set to true produces raw deflate data with no zlib header or checksum.
               deflater = new Deflater(this.level, true);
               // The stream is never closed, since closing it would also close the pooled reader;
               // the deflater is ended in finally instead.
               DeflaterInputStream deflaterInputStream = new DeflaterInputStream(this.input, deflater, streamBufferLen);
               int deflatedLen = 0;
               while(true) {
                  bufferLen = deflaterInputStream.read(buffer);
                  if(bufferLen <= 0) {
                     // Reaching end of stream with a total other than outputLength means the
                     // compressed bytes do not have the expected size; the listener is told, and
                     // the loop still ends normally through finally.
                     if(deflatedLen != this.outputLength) {
                        this.errorMessage = "deflateLen is error";
                        this.errorCode = -48;
                        this.listener.onError(this.errorCode, this.errorMessage);
                     }
                     break;
                  }

                  this.file.write(buffer, 0, bufferLen);
                  deflatedLen += bufferLen;
               }
            } else {
               while(true) {
                  // Level zero does a plain copy bounded by the reader's set length, with no size
                  // check.
                  bufferLen = this.input.read(buffer);
                  if(bufferLen <= 0) {
                     break;
                  }

                  this.file.write(buffer, 0, bufferLen);
               }
            }
         } catch (Exception e) {
            if(this.cancelled) {
               return ;
            }

            // Out-of-space failures get -2 and keep the previous, possibly empty, message.
            if(e.getMessage() != null && e.getMessage().contains("No space")) {
               this.errorCode = -2;
            } else {
               this.errorMessage = "DeflateThreadError:" + e.getClass().getName() + " " + ExceptionUtil.describe(e);
               this.errorCode = -51;
            }

            this.listener.onError(this.errorCode, this.errorMessage);
            return ;
         } finally {
            // end frees the deflater's native memory; this finally runs on every path out of the
            // try, including the returns above.
            if (deflater != null) {
               deflater.end();
            }
            try {
               this.pool.releaseReader(this.input);
               this.pool.releaseInputFile(this.file);
            } catch (Throwable ignored) {
               ;
            }
         }
      }
   }
}
