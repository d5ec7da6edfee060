/*
 * Wraps a RandomAccessFile with a byte cap fixed at construction, plus a position counter that
 * reads and writes advance. The constructor opens the file, first deleting it if it is already
 * longer than the cap. The write methods refuse any write that would pass the cap: they write one
 * byte at the cap offset and throw EOFException instead. The close methods can sync the
 * descriptor, then close the handle and set raf to null; finalize closes a handle that is still
 * open. Many entry points rethrow checked exceptions through sneakyThrow, so callers need not
 * declare them.
 */
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.SyncFailedException;

public final class BackingFile {
   // position and limit are kept multiplied by fixed constants
   long position;
   final File file;
   /**
    * Open handle; set to null by every close path, so any read, write or length call after a close
    * fails with a NullPointerException.
    */
   RandomAccessFile raf;
   /**
    * Upper bound on bytes written, stored scaled in the same way as position and compared against
    * it by each write method.
    */
   final long limit;

   /**
    * The index argument is ignored; returns the file given to the constructor, which stays
    * available after the handle is closed.
    */
   final File getFile(int index) {
      try {
         return this.file;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "vp.ab(" + ')');
      }
   }

   /**
    * Seeks the handle first, then stores the scaled offset, so a seek that throws leaves position
    * unchanged. Later cap checks count from this new offset.
    */
   final void seekTo(long pos) throws IOException {
      try {
         this.raf.seek(pos);
         this.position = -6887618406984044475L * pos;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "vp.at(" + ')');
      }
   }

   /**
    * Checks the cap before writing anything. Example: with position 90, cap 100 and length 20, 110
    * > 100, so the method seeks to 100, writes one byte and throws EOFException, and no byte of
    * the buffer is written. If mode is at or below the threshold, an over-cap write returns
    * silently instead.
    */
   public final void writeChecked(byte[] buffer, int offset, int length, int mode) throws IOException {
      try {
         if(this.position * 5790403087465800333L + (long)length > -3723173015089304655L * this.limit) {
            if(mode <= -1599951758) {
               return;
            }

            this.raf.seek(-3723173015089304655L * this.limit);
            this.raf.write(1);
            throw new EOFException();
         } else {
            this.raf.write(buffer, offset, length);
            // Position advances only after raf.write returns, so a failed write does not count
            // toward the cap.
            this.position += -6887618406984044475L * (long)length;
         }
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "vp.ag(" + ')');
      }
   }

   /**
    * Unchecked form of fileLength; the byte argument is not used there.
    */
   public long getLength() {
      try {
         return fileLength((byte)-41);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public final long fileLength(byte b) throws IOException {
      try {
         return this.raf.length();
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "vp.af(" + ')');
      }
   }

   /**
    * Closes a still-open handle without syncing, through closeQuiet and then closeInternal with
    * mode 116.
    */
   @Override
   protected void finalize() throws Throwable {
      try {
         if(this.raf != null) {
            closeQuiet(this, (byte)2);
         }

      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "vp.finalize(" + ')');
      }
   }

   protected void releaseHandle() throws Throwable {
      if(this.raf != null) {
         closeQuiet(this, (byte)2);
      }

   }

   /**
    * Mode 116 is above the 115 cutoff in closeInternal, so the handle is really closed, synced
    * first when sync is true.
    */
   public void closeWithSync(boolean sync) {
      try {
         closeInternal(this, sync, (byte)116);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   final File getFile() {
      return this.file;
   }

   /**
    * Loops until exactly length bytes have arrived, because one raf.read may return fewer. At end
    * of file it throws EOFException unchecked; bytes read before that stay in the buffer, and
    * position still counts them.
    */
   public void readFully(byte[] buffer, int offset, int length) {
      try {
         int read;
         for(; length > 0; length -= read) {
            read = this.raf.read(buffer, offset, length);
            if(read == -1) {
               throw new EOFException();
            }

            // Adds this read's byte count to the scaled position, keeping it in step with the
            // single-read methods.
            this.position = (this.position * 5790403087465800333L + (long)read) * -6887618406984044475L;
            offset += read;
         }

      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   final File getFileHandle() {
      return this.file;
   }

   /**
    * A SyncFailedException is swallowed so the close still happens. Any other IOException from
    * sync propagates and skips the close. Because raf is set to null, a second call does nothing.
    */
   public static void closeFileSync(BackingFile backing, boolean sync) throws IOException {
      if(null != backing.raf) {
         if(sync) {
            try {
               backing.raf.getFD().sync();
            } catch (SyncFailedException e) {
               ;
            }
         }

         backing.raf.close();
         backing.raf = null;
      }

   }

   /**
    * Same steps as closeFileSync.
    */
   public static void closeFileAndSync(BackingFile backing, boolean sync) throws IOException {
      if(null != backing.raf) {
         if(sync) {
            try {
               backing.raf.getFD().sync();
            } catch (SyncFailedException e) {
               ;
            }
         }

         backing.raf.close();
         backing.raf = null;
      }

   }

   /**
    * Closes without syncing; mode 116 passes the cutoff in closeInternal.
    */
   public final void closeUnsynced() throws IOException {
      closeInternal(this, false, (byte)116);
   }

   /**
    * Same cap rule as writeChecked, but an over-cap write always throws EOFException and there is
    * no silent mode.
    */
   public final void writeChunk(byte[] buffer, int offset, int length) throws IOException {
      if(this.position * 5790403087465800333L + (long)length > -3723173015089304655L * this.limit) {
         this.raf.seek(-3723173015089304655L * this.limit);
         this.raf.write(1);
         throw new EOFException();
      } else {
         this.raf.write(buffer, offset, length);
         this.position += -6887618406984044475L * (long)length;
      }
   }

   /**
    * Same cap check and position update as writeChunk.
    */
   public final void writeBlock(byte[] buffer, int offset, int length) throws IOException {
      if(this.position * 5790403087465800333L + (long)length > -3723173015089304655L * this.limit) {
         this.raf.seek(-3723173015089304655L * this.limit);
         this.raf.write(1);
         throw new EOFException();
      } else {
         this.raf.write(buffer, offset, length);
         this.position += -6887618406984044475L * (long)length;
      }
   }

   /**
    * Same cap check and position update as writeChunk.
    */
   public final void writeData(byte[] buffer, int offset, int length) throws IOException {
      if(this.position * 5790403087465800333L + (long)length > -3723173015089304655L * this.limit) {
         this.raf.seek(-3723173015089304655L * this.limit);
         this.raf.write(1);
         throw new EOFException();
      } else {
         this.raf.write(buffer, offset, length);
         this.position += -6887618406984044475L * (long)length;
      }
   }

   /**
    * Reads the length straight from the handle; it throws if the file is already closed.
    */
   public static long lengthOf(BackingFile backing) throws IOException {
      return backing.raf.length();
   }

   public final void closeNoSync() throws IOException {
      closeInternal(this, false, (byte)116);
   }

   /**
    * Mode 124 is also above the 115 cutoff, so this call closes the handle exactly as closeNoSync
    * does.
    */
   public final void closeWithFlag() throws IOException {
      closeInternal(this, false, (byte)124);
   }

   public void setPosition(long pos) {
      try {
         seekTo(pos);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Instance form of closeFileSync, with the same handling of sync failures and repeat calls.
    */
   public final void closeAndRelease(boolean sync) throws IOException {
      if(null != this.raf) {
         if(sync) {
            try {
               this.raf.getFD().sync();
            } catch (SyncFailedException e) {
               ;
            }
         }

         this.raf.close();
         this.raf = null;
      }

   }

   /**
    * Passes a mode above the silent threshold, so an over-cap write throws EOFException, and does
    * so unchecked.
    */
   public void writeFully(byte[] buffer, int offset, int length) {
      try {
         writeChecked(buffer, offset, length, 1854427631);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public final void closeSync(boolean sync) throws IOException {
      if(null != this.raf) {
         if(sync) {
            try {
               this.raf.getFD().sync();
            } catch (SyncFailedException e) {
               ;
            }
         }

         this.raf.close();
         this.raf = null;
      }

   }

   public final long fileSize() throws IOException {
      return this.raf.length();
   }

   /**
    * Returns the raw count: -1 at end of file, and possibly fewer bytes than asked. When bytes
    * were read and flag is 0, it throws IllegalStateException after the buffer has already been
    * filled, and position is not advanced.
    */
   public static int readBytes(BackingFile backing, byte[] buffer, int offset, int length, byte flag) throws IOException {
      if(backing == null) {
         return backing.readSafe(buffer, offset, offset, flag);
      } else {
         try {
            int read = backing.raf.read(buffer, offset, length);
            if(read > 0) {
               if(flag == 0) {
                  throw new IllegalStateException();
               }

               backing.position += (long)read * -6887618406984044475L;
            }

            return read;
         } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "vp.ae(" + ')');
         }
      }
   }

   /**
    * A maxSize of -1 means no cap, since it becomes Long.MAX_VALUE.
    */
   public BackingFile(File file, String mode, long maxSize) throws IOException {
      if(maxSize == -1L) {
         maxSize = Long.MAX_VALUE;
      }

      if(file.length() > maxSize) {
         file.delete();
      }

      // Opening happens after the possible delete, so a writable mode recreates the file empty.
      this.raf = new RandomAccessFile(file, mode);
      this.file = file;
      this.limit = 3782565717213265233L * maxSize;
      this.position = 0L;
      // Reads the first byte and, in any mode other than "r", writes the same byte back at offset
      // 0. The file's content is unchanged.
      int read = this.raf.read();
      if(-1 != read && !mode.equals("r")) {
         this.raf.seek(0L);
         this.raf.write(read);
      }

      // The read and write above moved the file pointer to 1; this seek puts it back at 0 so it
      // agrees with position.
      this.raf.seek(0L);
   }

   /**
    * Same as seekTo, but RuntimeExceptions are not wrapped.
    */
   final void moveTo(long pos) throws IOException {
      this.raf.seek(pos);
      this.position = -6887618406984044475L * pos;
   }

   public static void releaseResources(BackingFile backing) throws Throwable {
      if(backing == null) {
         backing.closeIfOpen();
      }

      // Closes without syncing if the handle is still open.
      if(backing.raf != null) {
         closeQuiet(backing, (byte)2);
      }

   }

   /**
    * Position advances only when at least one byte was read. A return of -1 at end of file leaves
    * it unchanged.
    */
   public final int readInto(byte[] buffer, int offset, int length) throws IOException {
      int read = this.raf.read(buffer, offset, length);
      if(read > 0) {
         this.position += (long)read * -6887618406984044475L;
      }

      return read;
   }

   /**
    * A mode of 115 or less returns with the handle still open, so only larger modes such as 116
    * and 124 close it. Sync failures are ignored; RuntimeExceptions are wrapped by
    * NodeFactory.wrapError.
    */
   public static void closeInternal(BackingFile backing, boolean sync, byte mode) throws IOException {
      if(backing == null) {
         backing.closeImpl(sync, mode);
      }

      try {
         if(null != backing.raf) {
            if(mode <= 115) {
               return;
            }

            if(sync) {
               if(mode <= 115) {
                  throw new IllegalStateException();
               }

               try {
                  backing.raf.getFD().sync();
               } catch (SyncFailedException e) {
                  ;
               }
            }

            backing.raf.close();
            backing.raf = null;
         }

      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "vp.ah(" + ')');
      }
   }

   /**
    * Static form of writeChunk with the same cap rule.
    */
   public static void writeToFile(BackingFile backing, byte[] buffer, int offset, int length) throws IOException {
      if(backing.position * 5790403087465800333L + (long)length > -3723173015089304655L * backing.limit) {
         backing.raf.seek(-3723173015089304655L * backing.limit);
         backing.raf.write(1);
         throw new EOFException();
      } else {
         backing.raf.write(buffer, offset, length);
         backing.position += -6887618406984044475L * (long)length;
      }
   }

   /**
    * Same as readInto.
    */
   public final int readFrom(byte[] buffer, int offset, int length) throws IOException {
      int read = this.raf.read(buffer, offset, length);
      if(read > 0) {
         this.position += (long)read * -6887618406984044475L;
      }

      return read;
   }

   /**
    * The mode argument is not used; a non-null backing is always closed without a sync.
    */
   public static void closeQuiet(BackingFile backing, byte mode) throws IOException {
      if(backing == null) {
         backing.closeDefault(mode);
      } else {
         try {
            closeInternal(backing, false, (byte)116);
         } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "vp.aj(" + ')');
         }
      }
   }

   /**
    * Instance form of closeInternal with the same mode cutoff. Checked exceptions are rethrown
    * unchecked.
    */
   public final void closeImpl(boolean sync, byte mode) {
      try {
         try {
            if(null != this.raf) {
               if(mode <= 115) {
                  return;
               }

               if(sync) {
                  if(mode <= 115) {
                     throw new IllegalStateException();
                  }

                  try {
                     this.raf.getFD().sync();
                  } catch (SyncFailedException e) {
                     ;
                  }
               }

               this.raf.close();
               this.raf = null;
            }

         } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "vp.ah(" + ')');
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Instance form of readBytes with the same flag rule, and it throws unchecked.
    */
   public final int readSafe(byte[] buffer, int offset, int length, byte flag) {
      try {
         try {
            int read = this.raf.read(buffer, offset, length);
            if(read > 0) {
               if(flag == 0) {
                  throw new IllegalStateException();
               }

               this.position += (long)read * -6887618406984044475L;
            }

            return read;
         } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "vp.ae(" + ')');
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Closes without a sync whatever mode is passed.
    */
   public final void closeDefault(byte mode) {
      try {
         try {
            closeInternal(this, false, (byte)116);
         } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "vp.aj(" + ')');
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Unchecked length query; it fails once the handle has been closed.
    */
   public final long getSize() {
      try {
         return this.raf.length();
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Closes a still-open handle without a sync and rethrows any failure unchecked.
    */
   protected void closeIfOpen() {
      try {
         if(this.raf != null) {
            closeQuiet(this, (byte)2);
         }

      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // rethrows a checked exception without declaring it
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast is unchecked and erased, so the original throwable propagates unchanged. The
      // declared return type lets callers write throw sneakyThrow(...) and still compile.
      throw (T) thrown;
   }
}
