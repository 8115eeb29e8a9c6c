/*
 * Holds blocking queues of open file handles and range streams that deflate and inflate tasks
 * borrow and return, so tasks running at once each use their own handle. The constructor opens the
 * target files and the inflate source streams up front, while the deflate source readers are
 * opened on the first acquireReader. An acquire blocks until another task releases a handle.
 * closeAll closes only handles currently in the queues, so it belongs after every task has
 * released its own.
 */
package com.tencent.yybsdk.apkpatch2.task;

import com.tencent.yybsdk.apkpatch2.PatchPathInfo;
import com.tencent.yybsdk.apkpatch2.io.RangeInputStream;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;

public class ResourcePool {
   /**
    * Two more than the executor's thread count, so each worker can hold one handle of each kind
    * with spares left.
    */
   private static final int poolSize;
   private LinkedBlockingQueue<RandomAccessFile> inputFiles;
   private LinkedBlockingQueue<RangeInputStream> readers;
   private LinkedBlockingQueue<RandomAccessFile> outputFiles;
   private LinkedBlockingQueue<RangeInputStream> writers;
   private PatchPathInfo config;

   public ResourcePool(PatchPathInfo filePool) throws IOException, InterruptedException {
      this.inputFiles = new LinkedBlockingQueue(poolSize);
      // Stays null until acquireReader builds it, so releaseReader must only follow a successful
      // acquireReader.
      this.readers = null;
      this.outputFiles = new LinkedBlockingQueue(poolSize);
      this.writers = new LinkedBlockingQueue(poolSize);
      this.config = filePool;

      try {
         // Each put fits without blocking, since the loop adds exactly poolSize items to queues of
         // that capacity.
         for(int i = 0; i < poolSize; ++i) {
            this.inputFiles.put(new RandomAccessFile(filePool.getDeflateTargetPath(), "rw"));
            this.outputFiles.put(new RandomAccessFile(filePool.getInflateTargetPath(), "rw"));
            this.writers.put(new RangeInputStream(filePool.getInflateSourcePath()));
         }
      } catch(IOException e) {
         try {
            // Closes whatever was opened before the failure, then rethrows the original error.
            this.closeAll();
         } catch(IOException ignored) {
         }
         throw e;
      }

   }

   /**
    * synchronized so two first callers cannot both build the readers queue; the other acquire
    * methods rely on the queues' own thread safety.
    */
   public synchronized RangeInputStream acquireReader() throws IOException, InterruptedException {
      // Readers are created on first use only.
      if(this.readers == null) {
         this.readers = new LinkedBlockingQueue(poolSize);

         for(int i = 0; i < poolSize; ++i) {
            RangeInputStream reader = new RangeInputStream(this.config.getDeflateSourcePath());
            this.readers.put(reader);
         }
      }

      // take blocks while every reader is borrowed.
      return this.readers.take();
   }

   public void releaseReader(RangeInputStream reader) throws InterruptedException {
      this.readers.put(reader);
   }

   public void releaseInputFile(RandomAccessFile afs) throws InterruptedException {
      this.inputFiles.put(afs);
   }

   public RandomAccessFile acquireInputFile() throws InterruptedException {
      return this.inputFiles.take();
   }

   public void releaseWriter(RangeInputStream writer) throws InterruptedException {
      this.writers.put(writer);
   }

   public void releaseOutputFile(RandomAccessFile file) throws InterruptedException {
      this.outputFiles.put(file);
   }

   public RandomAccessFile acquireOutputFile() throws InterruptedException {
      return this.outputFiles.take();
   }

   public RangeInputStream acquireWriter() throws InterruptedException {
      return this.writers.take();
   }

   public void closeAll() throws IOException {
      Iterator iterator;
      if(this.inputFiles != null && this.inputFiles.size() > 0) {
         iterator = this.inputFiles.iterator();

         while(iterator.hasNext()) {
            RandomAccessFile afileSystem = (RandomAccessFile)iterator.next();
            afileSystem.close();
         }

         this.inputFiles.clear();
      }

      if(this.outputFiles != null && this.outputFiles.size() > 0) {
         iterator = this.outputFiles.iterator();

         while(iterator.hasNext()) {
            RandomAccessFile afileSystem = (RandomAccessFile)iterator.next();
            afileSystem.close();
         }

         this.outputFiles.clear();
      }

      if(this.readers != null && this.readers.size() > 0) {
         iterator = this.readers.iterator();

         while(iterator.hasNext()) {
            RangeInputStream reader = (RangeInputStream)iterator.next();
            reader.close();
         }

         this.readers.clear();
      }

      if(this.writers != null && this.writers.size() > 0) {
         iterator = this.writers.iterator();

         while(iterator.hasNext()) {
            RangeInputStream writer = (RangeInputStream)iterator.next();
            writer.close();
         }

         this.writers.clear();
      }

   }

   static {
      // With three threads, each queue holds five handles.
      poolSize = LatchExecutor.poolSize + 2;
   }
}
