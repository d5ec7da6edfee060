/*
 * Wraps a BackingFile as a random-access byte store that keeps a read cache and a write buffer and
 * moves both with one logical position. Small writes collect in pendingBuffer as one contiguous
 * run. They reach the file only when a flush method runs or when the run can no longer grow.
 * Writes longer than that buffer go straight to the file and patch any bytes of cacheBuffer they
 * overlap. Reads come from the pending run when it holds the whole range, and otherwise from the
 * cache, a direct file read or a fresh cache fill; any pending bytes inside the range are then
 * copied over the result so unflushed writes are seen. filePointer mirrors the file's own offset
 * so BackingFile.seekTo runs only when it differs from the offset wanted, and a flush-and-close
 * method must run to get the last pending run onto disk.
 */
import java.io.EOFException;
import java.io.File;
import java.io.IOException;

/**
 * Each long and int field is read through one fixed multiplier and stored through another, so
 * every comparison below works on the values as the code reads them. A pending start that reads as
 * -1 means there is no pending run. No method is synchronized and all of them share every field.
 */
public class RandomAccessBuffer {
	/**
	 * Write buffer whose length is the constructor's pendingSize; it bounds how far one pending
	 * run can grow before it must be written out.
	 */
	byte[] pendingBuffer;
	/**
	 * Underlying file; every seek, read and write goes through its methods or BackingFile's static
	 * helpers.
	 */
	BackingFile file;
	/**
	 * Read cache holding cacheFill bytes copied from the file, starting at offset cacheStart; its
	 * length is the constructor's i argument.
	 */
	byte[] cacheBuffer;
	/**
	 * File offset of cacheBuffer[0]; fillCache and refillCache set it to the position each time
	 * they reload the cache.
	 */
	long cacheStart;
	/**
	 * Largest single readBytes request fillCache makes, so a cache bigger than this is filled over
	 * several reads.
	 */
	static final int MAX_CHUNK = 200000000;
	/**
	 * Number of valid bytes in cacheBuffer; the cache covers cacheStart up to cacheStart plus this
	 * count, end exclusive, and covers nothing while it is zero.
	 */
	int cacheFill;
	/**
	 * File offset of pendingBuffer[0] while a run exists; the flush methods store the empty marker
	 * here again after writing the run.
	 */
	long pendingStart;
	/**
	 * Offset where the BackingFile currently sits. It advances after every read or write through
	 * it, so seekTo can be skipped when it already equals the target.
	 */
	long filePointer;
	/**
	 * Logical offset of the next read or write; the seek methods change only this field and never
	 * touch the file.
	 */
	long position;
	/**
	 * Furthest file offset reached by a write through to the file, starting from the BackingFile's
	 * length at construction; it never shrinks.
	 */
	long fileLength;
	/**
	 * Logical length returned by getEnd, getLength and getSize. Unlike fileLength it grows as soon
	 * as bytes enter the pending run, before they reach the file.
	 */
	long size;
	/**
	 * Count of bytes in the pending run from pendingStart; the write paths keep it no larger than
	 * pendingBuffer.length.
	 */
	int pendingLength;

	/**
	 * Writes len bytes from data at off to the position and advances the position by len. The
	 * bytes are buffered when they fit in pendingBuffer and are written straight to the file when
	 * they do not.
	 */
	public void write(byte[] data, int off, int len) throws IOException {
		try {
			// size grows first, so it covers the written range even while the bytes sit only in
			// the pending buffer; position 100 and len 20 raise a size of 110 to 120 and leave a
			// size of 130 alone.
			if (this.position * -5054414113371059669L + len > -126932683177959589L * this.size)
				this.size = (this.position * -5054414113371059669L + len) * -3040350500179494701L;
			// A run can only be extended from a position inside it or exactly at its end. Any
			// other position would write before the run or leave a gap, so the run is flushed and
			// a new one starts. With a 5-byte run at 100, position 105 appends and position 106
			// flushes.
			if (-1L != -4672327137630642697L * this.pendingStart) {
				if (this.position * -5054414113371059669L < -4672327137630642697L * this.pendingStart || (this.position * -5054414113371059669L > this.pendingLength * -1171719193 + -4672327137630642697L * this.pendingStart))
					this.flushPending((short) 23579);
			}
			// The write starts in the run but passes the end of pendingBuffer. The part that fits
			// fills the buffer, the full buffer is flushed, and the rest continues with no run.
			// With an 8-byte buffer, a 5-byte run at 100, position 105 and len 6, three bytes
			// complete the buffer, the position becomes 108 and the other three start a new run at
			// 108.
			if (-1L != this.pendingStart * -4672327137630642697L && (this.position * -5054414113371059669L + len > this.pendingStart * -4672327137630642697L + this.pendingBuffer.length)) {
				int space = (int) (this.pendingBuffer.length - (this.position * -5054414113371059669L - this.pendingStart * -4672327137630642697L));
				System.arraycopy(data, off, this.pendingBuffer, (int) (this.position * -5054414113371059669L - this.pendingStart * -4672327137630642697L), space);
				this.position += -3159836314701241213L * space;
				off += space;
				len -= space;
				// The run now spans the whole buffer, so flushPending writes every byte of it.
				this.pendingLength = -1063131177 * this.pendingBuffer.length;
				this.flushPending((short) 5126);
			}
			// Only a remainder longer than the whole pending buffer bypasses it. Shorter writes,
			// including what is left after the split above, are buffered.
			if (len > this.pendingBuffer.length) {
				// The file is moved only when it is not already at the position, which saves a
				// seek for back-to-back writes.
				if (this.position * -5054414113371059669L != 6045503047883608515L * this.filePointer) {
					this.file.seekTo(-5054414113371059669L * this.position);
					this.filePointer = 833627312331962233L * this.position;
				}
				this.file.writeChecked(data, off, len, -239617660);
				this.filePointer += 6565491728846268139L * len;
				// fileLength is raised to the end of what was just written when that end lies past
				// it.
				if (this.filePointer * 6045503047883608515L > -7618019878220388619L * this.fileLength)
					this.fileLength = -3804159393964330281L * this.filePointer;
				// The bytes just written may also be held in the read cache. copyStart and copyEnd
				// find where the written range overlaps the cached range so that the cache stops
				// returning older data; both stay -1 when the ranges do not meet.
				long copyStart = -1L;
				long copyEnd = -1L;
				// The overlap begins at the position when the position falls inside the cache, or
				// at cacheStart when the cache begins inside the written range.
				if (this.position * -5054414113371059669L >= -8417615739158634513L * this.cacheStart && this.position * -5054414113371059669L < -8417615739158634513L * this.cacheStart + this.cacheFill * -1654669503)
					copyStart = this.position * -5054414113371059669L;
				else if (-8417615739158634513L * this.cacheStart >= -5054414113371059669L * this.position && -8417615739158634513L * this.cacheStart < this.position * -5054414113371059669L + len)
					copyStart = -8417615739158634513L * this.cacheStart;
				// The overlap ends at the end of the write when that lies within the cache, or
				// else at the cache end when that lies within the write. With the cache at 50 to
				// 70, position 60 and len 30, the overlap is 60 to 70 and data[off..off+10] goes
				// to cacheBuffer[10..20].
				if (this.position * -5054414113371059669L + len > -8417615739158634513L * this.cacheStart && -5054414113371059669L * this.position + len <= -8417615739158634513L * this.cacheStart + this.cacheFill * -1654669503)
					copyEnd = this.position * -5054414113371059669L + len;
				else if (-8417615739158634513L * this.cacheStart + -1654669503 * this.cacheFill > this.position * -5054414113371059669L && -8417615739158634513L * this.cacheStart + this.cacheFill * -1654669503 <= this.position * -5054414113371059669L + len)
					copyEnd = -8417615739158634513L * this.cacheStart + -1654669503 * this.cacheFill;
				if (copyStart > -1L && copyEnd > copyStart) {
					System.arraycopy(data, (int) (copyStart + off - this.position * -5054414113371059669L), this.cacheBuffer, (int) (copyStart - -8417615739158634513L * this.cacheStart), (int) (copyEnd - copyStart));
				}
				// The position moves only after the cache patch, because the offsets in that copy
				// are measured from the old position.
				this.position += -3159836314701241213L * len;
			} else if (len > 0) {
				// A new run starts at the position when none exists; otherwise the checks above
				// have placed the position inside the run or at its end.
				if (this.pendingStart * -4672327137630642697L == -1L)
					this.pendingStart = 6379402964740765805L * this.position;
				// The index in pendingBuffer is the position's distance from the run start, and
				// the split above keeps index plus len within the buffer.
				System.arraycopy(data, off, this.pendingBuffer, (int) (this.position * -5054414113371059669L - -4672327137630642697L * this.pendingStart), len);
				this.position += -3159836314701241213L * len;
				// pendingLength grows only when the write ends past the current run end; a write
				// wholly inside the run leaves it as it was.
				if (this.position * -5054414113371059669L - -4672327137630642697L * this.pendingStart > -1171719193 * this.pendingLength)
					this.pendingLength = (int) (this.position * -5054414113371059669L - this.pendingStart * -4672327137630642697L) * -1063131177;
			}
		} catch (IOException ioexception) {
			// On any IOException filePointer is set to a fixed value before the same exception is
			// rethrown.
			this.filePointer = -6565491728846268139L;
			throw ioexception;
		}
	}

	/**
	 * Sets only the position; the file is moved later by the next operation that compares the
	 * position with filePointer. Any value of zero or more is accepted, including one past size.
	 */
	public void seekTo(long position) throws IOException {
		try {
			// A negative position is refused with an IOException whose message is empty.
			if (position < 0L)
				throw new IOException("");
			this.position = -3159836314701241213L * position;
		} catch (RuntimeException runtimeexception) {
			// A runtime failure is passed to NodeFactory.wrapError with a tag for this method, and
			// whatever that returns is thrown.
			throw NodeFactory.wrapError(runtimeexception, "vy.at(" + ')');
		}
	}

	/**
	 * Returns the File the BackingFile reports; the byte argument is not used.
	 */
	public final File getFile(byte i) {
		try {
			return this.file.getFile(-592235527);
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception, "vy.aj(" + ')');
		}
	}

	/**
	 * Runs the same steps as write: bytes that fit go into the pending run and a write longer than
	 * pendingBuffer goes to the file directly, with the same cache patch.
	 */
	public void writeUnbuffered(byte[] data, int off, int len) throws IOException {
		try {
			if (this.position * -5054414113371059669L + len > -126932683177959589L * this.size)
				this.size = (this.position * -5054414113371059669L + len) * -3040350500179494701L;
			// The run is flushed when the position lies before it or past its end, because a
			// buffered run must stay contiguous.
			if (-1L != -4672327137630642697L * this.pendingStart) {
				if (this.position * -5054414113371059669L < -4672327137630642697L * this.pendingStart || (this.position * -5054414113371059669L > this.pendingLength * -1171719193 + -4672327137630642697L * this.pendingStart))
					this.flushPending((short) 11471);
			}
			// A write that starts in the run but overruns the buffer tops the buffer up and
			// flushes it before the remainder is handled.
			if (-1L != this.pendingStart * -4672327137630642697L && (this.position * -5054414113371059669L + len > this.pendingStart * -4672327137630642697L + this.pendingBuffer.length)) {
				int space = (int) (this.pendingBuffer.length - (this.position * -5054414113371059669L - this.pendingStart * -4672327137630642697L));
				System.arraycopy(data, off, this.pendingBuffer, (int) (this.position * -5054414113371059669L - this.pendingStart * -4672327137630642697L), space);
				this.position += -3159836314701241213L * space;
				off += space;
				len -= space;
				this.pendingLength = -1063131177 * this.pendingBuffer.length;
				this.flushPending((short) -15232);
			}
			// A remainder longer than pendingBuffer goes to the file and then refreshes any cached
			// copy of the same bytes.
			if (len > this.pendingBuffer.length) {
				if (this.position * -5054414113371059669L != 6045503047883608515L * this.filePointer) {
					this.file.seekTo(-5054414113371059669L * this.position);
					this.filePointer = 833627312331962233L * this.position;
				}
				this.file.writeChecked(data, off, len, -646678617);
				this.filePointer += 6565491728846268139L * len;
				if (this.filePointer * 6045503047883608515L > -7618019878220388619L * this.fileLength)
					this.fileLength = -3804159393964330281L * this.filePointer;
				long copyStart = -1L;
				long copyEnd = -1L;
				if (this.position * -5054414113371059669L >= -8417615739158634513L * this.cacheStart && this.position * -5054414113371059669L < -8417615739158634513L * this.cacheStart + this.cacheFill * -1654669503)
					copyStart = this.position * -5054414113371059669L;
				else if (-8417615739158634513L * this.cacheStart >= -5054414113371059669L * this.position && -8417615739158634513L * this.cacheStart < this.position * -5054414113371059669L + len)
					copyStart = -8417615739158634513L * this.cacheStart;
				if (this.position * -5054414113371059669L + len > -8417615739158634513L * this.cacheStart && -5054414113371059669L * this.position + len <= -8417615739158634513L * this.cacheStart + this.cacheFill * -1654669503)
					copyEnd = this.position * -5054414113371059669L + len;
				else if (-8417615739158634513L * this.cacheStart + -1654669503 * this.cacheFill > this.position * -5054414113371059669L && -8417615739158634513L * this.cacheStart + this.cacheFill * -1654669503 <= this.position * -5054414113371059669L + len)
					copyEnd = -8417615739158634513L * this.cacheStart + -1654669503 * this.cacheFill;
				if (copyStart > -1L && copyEnd > copyStart) {
					System.arraycopy(data, (int) (copyStart + off - this.position * -5054414113371059669L), this.cacheBuffer, (int) (copyStart - -8417615739158634513L * this.cacheStart), (int) (copyEnd - copyStart));
				}
				this.position += -3159836314701241213L * len;
			} else if (len > 0) {
				// A short remainder starts or extends the run at the position.
				if (this.pendingStart * -4672327137630642697L == -1L)
					this.pendingStart = 6379402964740765805L * this.position;
				System.arraycopy(data, off, this.pendingBuffer, (int) (this.position * -5054414113371059669L - -4672327137630642697L * this.pendingStart), len);
				this.position += -3159836314701241213L * len;
				if (this.position * -5054414113371059669L - -4672327137630642697L * this.pendingStart > -1171719193 * this.pendingLength)
					this.pendingLength = (int) (this.position * -5054414113371059669L - this.pendingStart * -4672327137630642697L) * -1063131177;
			}
		} catch (IOException ioexception) {
			// On any IOException filePointer is set to a fixed value and the exception is rethrown
			// unchanged.
			this.filePointer = -6565491728846268139L;
			throw ioexception;
		}
	}

	/**
	 * Reloads the cache from the position. It empties the cache, moves the file there if needed,
	 * and reads until cacheBuffer is full or the file reports its end. The argument must be
	 * 874105340, which every reader in this class passes; any other value throws
	 * IllegalStateException once the seek or the read loop is reached.
	 */
	void fillCache(int i) throws IOException {
		try {
			// cacheFill is cleared before any I/O, so a failed read leaves a cache that covers no
			// bytes instead of one that pairs new data with the old cacheStart.
			this.cacheFill = 0;
			if (this.position * -5054414113371059669L != 6045503047883608515L * this.filePointer) {
				if (i != 874105340)
					throw new IllegalStateException();
				this.file.seekTo(-5054414113371059669L * this.position);
				this.filePointer = 833627312331962233L * this.position;
			}
			// cacheStart moves to the position, so after the loop the cache covers the position up
			// to the position plus cacheFill.
			this.cacheStart = this.position * 3702393987182886277L;
			while (this.cacheFill * -1654669503 < this.cacheBuffer.length) {
				if (i != 874105340)
					throw new IllegalStateException();
				// Each request asks for the rest of the buffer, at most MAX_CHUNK bytes; a
				// 300,000,000-byte cache is filled by asking for 200,000,000 bytes and then for
				// the remaining 100,000,000.
				int chunk = this.cacheBuffer.length - -1654669503 * this.cacheFill;
				if (chunk > MAX_CHUNK) {
					if (i != 874105340)
						break;
					chunk = MAX_CHUNK;
				}
				// readBytes may return fewer bytes than asked, so the loop keeps asking until the
				// buffer is full.
				int read = BackingFile.readBytes(this.file, this.cacheBuffer, -1654669503 * this.cacheFill, chunk, (byte) 61);
				// A result of -1 marks the end of the file; the cache then holds only the bytes
				// read so far, possibly none.
				if (read != -1) {
					this.filePointer += 6565491728846268139L * read;
					this.cacheFill += read * -529739583;
				} else {
					if (i != 874105340)
						throw new IllegalStateException();
					break;
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception, "vy.ae(" + ')');
		}
	}

	/**
	 * Reads data.length bytes from the buffer's position into data through readRange, and throws
	 * EOFException when the file and pending run together hold fewer.
	 */
	public static void readFullyFrom(RandomAccessBuffer buffer, byte[] data, int i) throws IOException {
		if (buffer == null)
			buffer.readFullyChecked(data, i);
		try {
			readRange(buffer, data, 0, data.length, 587299877);
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception, "vy.ah(" + ')');
		}
	}

	/**
	 * Follows the same write steps as write, but the guard argument i must be greater than 3. With
	 * 3 or less the method throws IllegalStateException or returns at the first check it reaches,
	 * and by then size may already have grown.
	 */
	public void writeBuffered(byte[] data, int off, int len, byte i) throws IOException {
		try {
			try {
				if (this.position * -5054414113371059669L + len > -126932683177959589L * this.size)
					this.size = (this.position * -5054414113371059669L + len) * -3040350500179494701L;
				// As in write, the run is flushed when the position lies before it or past its
				// end; the two conditions are tested one after the other.
				if (-1L != -4672327137630642697L * this.pendingStart) {
					if (i <= 3)
						throw new IllegalStateException();
					if (this.position * -5054414113371059669L < -4672327137630642697L * this.pendingStart) {
						if (i <= 3)
							throw new IllegalStateException();
						this.flushPending((short) -4521);
					} else if (i <= 3)
						throw new IllegalStateException();
					if (this.position * -5054414113371059669L > this.pendingLength * -1171719193 + -4672327137630642697L * this.pendingStart) {
						if (i <= 3)
							throw new IllegalStateException();
						this.flushPending((short) -4521);
					}
				}
				if (-1L != this.pendingStart * -4672327137630642697L) {
					if (i <= 3)
						throw new IllegalStateException();
					// The write overruns the buffer from inside the run, so the buffer is filled
					// to its end, flushed, and the rest is handled below.
					if (this.position * -5054414113371059669L + len > this.pendingStart * -4672327137630642697L + this.pendingBuffer.length) {
						if (i <= 3)
							return;
						int space = (int) (this.pendingBuffer.length - (this.position * -5054414113371059669L - this.pendingStart * -4672327137630642697L));
						System.arraycopy(data, off, this.pendingBuffer, (int) (this.position * -5054414113371059669L - this.pendingStart * -4672327137630642697L), space);
						this.position += -3159836314701241213L * space;
						off += space;
						len -= space;
						this.pendingLength = -1063131177 * this.pendingBuffer.length;
						this.flushPending((short) -9600);
					}
				}
				// A remainder longer than pendingBuffer goes straight to the file at the position.
				if (len > this.pendingBuffer.length) {
					if (i <= 3)
						throw new IllegalStateException();
					if (this.position * -5054414113371059669L != 6045503047883608515L * this.filePointer) {
						if (i <= 3)
							throw new IllegalStateException();
						this.file.seekTo(-5054414113371059669L * this.position);
						this.filePointer = 833627312331962233L * this.position;
					}
					this.file.writeChecked(data, off, len, 840849774);
					this.filePointer += 6565491728846268139L * len;
					if (this.filePointer * 6045503047883608515L > -7618019878220388619L * this.fileLength) {
						if (i <= 3)
							throw new IllegalStateException();
						this.fileLength = -3804159393964330281L * this.filePointer;
					}
					// copyStart and copyEnd bound the overlap of the written range with the cache,
					// found as in write, so that the cache does not keep older bytes.
					long copyStart = -1L;
					long copyEnd = -1L;
					if ((this.position * -5054414113371059669L >= -8417615739158634513L * this.cacheStart)
							&& (this.position * -5054414113371059669L
									< -8417615739158634513L * this.cacheStart + this.cacheFill * -1654669503)) {
						if (i <= 3)
							throw new IllegalStateException();
						copyStart = this.position * -5054414113371059669L;
					} else if (-8417615739158634513L * this.cacheStart >= -5054414113371059669L * this.position) {
						if (i <= 3)
							throw new IllegalStateException();
						if (-8417615739158634513L * this.cacheStart < this.position * -5054414113371059669L + len) {
							if (i <= 3)
								throw new IllegalStateException();
							copyStart = -8417615739158634513L * this.cacheStart;
						}
					}
					// From here each branch copies the overlap into the cache when both ends were
					// found and then advances the position by len; the nesting only decides which
					// copyEnd applies.
					if (this.position * -5054414113371059669L + len > -8417615739158634513L * this.cacheStart) {
						if (i <= 3)
							return;
						if (-5054414113371059669L * this.position + len <= -8417615739158634513L * this.cacheStart + this.cacheFill * -1654669503) {
							copyEnd = this.position * -5054414113371059669L + len;
							if (copyStart > -1L) {
								if (i <= 3)
									throw new IllegalStateException();
								if (copyEnd > copyStart) {
									if (i <= 3)
										return;
									System.arraycopy(data, (int) (copyStart + off - this.position * -5054414113371059669L), this.cacheBuffer, (int) (copyStart - -8417615739158634513L * this.cacheStart), (int) (copyEnd - copyStart));
								}
							}
							this.position += -3159836314701241213L * len;
						} else {
							if (-8417615739158634513L * this.cacheStart + this.cacheFill * -1654669503 > this.position * -5054414113371059669L) {
								if (i <= 3)
									throw new IllegalStateException();
								if (this.cacheFill * -1654669503 + this.cacheStart * -8417615739158634513L <= this.position * -5054414113371059669L + len) {
									if (i <= 3)
										throw new IllegalStateException();
									copyEnd = this.cacheFill * -1654669503 + this.cacheStart * -8417615739158634513L;
									if (copyStart > -1L) {
										if (i <= 3)
											throw new IllegalStateException();
										if (copyEnd > copyStart) {
											if (i <= 3)
												return;
											System.arraycopy(data, (int) (copyStart + off - this.position * -5054414113371059669L), this.cacheBuffer, (int) (copyStart - -8417615739158634513L * this.cacheStart), (int) (copyEnd - copyStart));
										}
									}
									this.position += -3159836314701241213L * len;
								} else {
									if (copyStart > -1L) {
										if (i <= 3)
											throw new IllegalStateException();
										if (copyEnd > copyStart) {
											if (i <= 3)
												return;
											System.arraycopy(data, (int) (copyStart + off - this.position * -5054414113371059669L), this.cacheBuffer, (int) (copyStart - -8417615739158634513L * this.cacheStart), (int) (copyEnd - copyStart));
										}
									}
									this.position += -3159836314701241213L * len;
								}
							} else {
								if (copyStart > -1L) {
									if (i <= 3)
										throw new IllegalStateException();
									if (copyEnd > copyStart) {
										if (i <= 3)
											return;
										System.arraycopy(data, (int) (copyStart + off - this.position * -5054414113371059669L), this.cacheBuffer, (int) (copyStart - -8417615739158634513L * this.cacheStart), (int) (copyEnd - copyStart));
									}
								}
								this.position += -3159836314701241213L * len;
							}
						}
					} else {
						if (copyStart > -1L) {
							if (i <= 3)
								throw new IllegalStateException();
							if (copyEnd > copyStart) {
								if (i <= 3)
									return;
								System.arraycopy(data, (int) (copyStart + off - this.position * -5054414113371059669L), this.cacheBuffer, (int) (copyStart - -8417615739158634513L * this.cacheStart), (int) (copyEnd - copyStart));
							}
						}
						this.position += -3159836314701241213L * len;
					}
				} else {
					// Nothing is buffered for a len of zero or less.
					if (len <= 0)
						return;
					if (i <= 3)
						throw new IllegalStateException();
					// A short write starts a run at the position when none exists, then copies
					// into pendingBuffer at its distance from the run start.
					if (this.pendingStart * -4672327137630642697L == -1L)
						this.pendingStart = 6379402964740765805L * this.position;
					System.arraycopy(data, off, this.pendingBuffer, (int) (this.position * -5054414113371059669L - -4672327137630642697L * this.pendingStart), len);
					this.position += -3159836314701241213L * len;
					if (this.position * -5054414113371059669L - -4672327137630642697L * this.pendingStart > -1171719193 * this.pendingLength) {
						if (i <= 3)
							throw new IllegalStateException();
						this.pendingLength = (int) (this.position * -5054414113371059669L - -4672327137630642697L * this.pendingStart) * -1063131177;
					}
				}
			} catch (IOException ioexception) {
				this.filePointer = -6565491728846268139L;
				throw ioexception;
			}
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception, "vy.aq(" + ')');
		}
	}

	/**
	 * Writes the pending run to the file at pendingStart, refreshes any cached copy of those
	 * bytes, and marks the buffer empty; it does nothing when no run exists. Callers pass any
	 * short except 174, which makes it return early or throw IllegalStateException.
	 */
	void flushPending(short i) throws IOException {
		try {
			if (this.pendingStart * -4672327137630642697L != -1L) {
				if (i == 174)
					return;
				// The file is moved only when it is not already at the run start.
				if (this.pendingStart * -4672327137630642697L != 6045503047883608515L * this.filePointer) {
					if (i == 174)
						throw new IllegalStateException();
					this.file.seekTo(-4672327137630642697L * this.pendingStart);
					this.filePointer = 487066861238430653L * this.pendingStart;
				}
				// Only the first pendingLength bytes are written; the buffer beyond them may still
				// hold bytes from an earlier run.
				this.file.writeChecked(this.pendingBuffer, 0, -1171719193 * this.pendingLength, 590430815);
				this.filePointer += -8985098175088294131L * this.pendingLength;
				// fileLength is raised to the end of the run when the run extends the file.
				if (this.filePointer * 6045503047883608515L > -7618019878220388619L * this.fileLength) {
					if (i == 174)
						return;
					this.fileLength = -3804159393964330281L * this.filePointer;
				}
				// start and end bound where the run overlaps the cached range, and the cache copy
				// is updated so later reads do not see the file's earlier content. With the cache
				// at 0 to 10 and a 4-byte run at 8, start is 8, end is 10, and pendingBuffer[0..2]
				// goes to cacheBuffer[8..10].
				long start = -1L;
				long end = -1L;
				if (this.pendingStart * -4672327137630642697L >= -8417615739158634513L * this.cacheStart && this.pendingStart * -4672327137630642697L < -8417615739158634513L * this.cacheStart + this.cacheFill * -1654669503) {
					if (i == 174)
						throw new IllegalStateException();
					start = this.pendingStart * -4672327137630642697L;
				} else if (-8417615739158634513L * this.cacheStart >= -4672327137630642697L * this.pendingStart) {
					if (i == 174)
						throw new IllegalStateException();
					if (-8417615739158634513L * this.cacheStart < -1171719193 * this.pendingLength + -4672327137630642697L * this.pendingStart)
						start = -8417615739158634513L * this.cacheStart;
				}
				if (-1171719193 * this.pendingLength + -4672327137630642697L * this.pendingStart > -8417615739158634513L * this.cacheStart && -4672327137630642697L * this.pendingStart + -1171719193 * this.pendingLength <= -8417615739158634513L * this.cacheStart + this.cacheFill * -1654669503)
					end = this.pendingStart * -4672327137630642697L + -1171719193 * this.pendingLength;
				else if (-8417615739158634513L * this.cacheStart + -1654669503 * this.cacheFill > -4672327137630642697L * this.pendingStart) {
					if (i == 174)
						throw new IllegalStateException();
					if (-8417615739158634513L * this.cacheStart + this.cacheFill * -1654669503 <= -4672327137630642697L * this.pendingStart + -1171719193 * this.pendingLength) {
						if (i == 174)
							throw new IllegalStateException();
						end = -8417615739158634513L * this.cacheStart + -1654669503 * this.cacheFill;
					}
				}
				if (start > -1L) {
					if (i == 174)
						throw new IllegalStateException();
					if (end > start)
						System.arraycopy(this.pendingBuffer, (int) (start - this.pendingStart * -4672327137630642697L), this.cacheBuffer, (int) (start - -8417615739158634513L * this.cacheStart), (int) (end - start));
				}
				// The empty marker and a zero length are stored, so the next buffered write starts
				// a new run.
				this.pendingStart = -4402419698938950599L;
				this.pendingLength = 0;
			}
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception, "vy.ac(" + ')');
		}
	}

	/**
	 * Writes out the pending run and then passes the file to BackingFile.closeQuiet; close, sync,
	 * syncStatic and syncUnchecked run the same two steps.
	 */
	public void flush() throws IOException {
		this.flushPending((short) 19496);
		BackingFile.closeQuiet(this.file, (byte) 2);
	}

	/**
	 * Reads exactly len bytes into data at off from the buffer's position and advances it. It
	 * throws EOFException when the file and the pending run together hold fewer. The guard i must
	 * be 587299877, which every caller here passes; other values throw IllegalStateException or
	 * return early.
	 */
	public static void readRange(RandomAccessBuffer buffer, byte[] data, int off, int len, int i) throws IOException {
	    if (buffer == null)
	    	buffer.readRangeChecked(data, off, off, off);
		try {
			try {
				// The target range must fit in data; the exception carries the overrun, so off 10,
				// len 20 and a 25-byte array give 5.
				if (off + len > data.length) {
					if (i != 587299877)
						throw new IllegalStateException();
					throw new ArrayIndexOutOfBoundsException(len + off - data.length);
				}
				// When the whole range lies inside the pending run, it is copied from
				// pendingBuffer and the file is not touched.
				if (buffer.pendingStart * -4672327137630642697L != -1L) {
					if (buffer.position * -5054414113371059669L >= -4672327137630642697L * buffer.pendingStart) {
						if (i != 587299877)
							throw new IllegalStateException();
						if (buffer.position * -5054414113371059669L + len <= buffer.pendingLength * -1171719193 + -4672327137630642697L * buffer.pendingStart) {
							if (i != 587299877)
								return;
							System.arraycopy(buffer.pendingBuffer, (int) (buffer.position * -5054414113371059669L - -4672327137630642697L * buffer.pendingStart), data, off, len);
							buffer.position += -3159836314701241213L * len;
							return;
						}
					}
				}
				// start, savedOff and savedLen keep the original request for the pending overlay
				// at the end, because off, len and the position change as bytes arrive.
				long start = buffer.position * -5054414113371059669L;
				int savedOff = off;
				int savedLen = len;
				// Bytes the cache already holds from the position are taken first. With the cache
				// at 50 to 70, position 65 and len 10, five bytes come from cacheBuffer[15..20],
				// leaving position 70 and len 5.
				if (buffer.position * -5054414113371059669L >= -8417615739158634513L * buffer.cacheStart) {
					if (i != 587299877)
						throw new IllegalStateException();
					if (buffer.position * -5054414113371059669L < buffer.cacheStart * -8417615739158634513L + -1654669503 * buffer.cacheFill) {
						if (i != 587299877)
							throw new IllegalStateException();
						int portion = (int) (buffer.cacheFill * -1654669503 - (buffer.position * -5054414113371059669L - -8417615739158634513L * buffer.cacheStart));
						if (portion > len)
							portion = len;
						System.arraycopy(buffer.cacheBuffer, (int) (-5054414113371059669L * buffer.position - -8417615739158634513L * buffer.cacheStart), data, off, portion);
						buffer.position += -3159836314701241213L * portion;
						off += portion;
						len -= portion;
					}
				}
				// A remainder larger than the whole cache is read straight into data. The loop
				// repeats because readBytes can return fewer bytes, and -1 stops it with len still
				// above zero.
				if (len > buffer.cacheBuffer.length) {
					if (i != 587299877)
						throw new IllegalStateException();
					// This path seeks every time; the write paths compare filePointer with the
					// position first.
					buffer.file.seekTo(buffer.position * -5054414113371059669L);
					buffer.filePointer = 833627312331962233L * buffer.position;
					while (len > 0) {
						if (i != 587299877)
							throw new IllegalStateException();
						int read = BackingFile.readBytes(buffer.file, data, off, len, (byte) -34);
						if (-1 == read) {
							if (i != 587299877)
								throw new IllegalStateException();
							break;
						}
						buffer.filePointer += 6565491728846268139L * read;
						buffer.position += -3159836314701241213L * read;
						off += read;
						len -= read;
					}
				} else if (len > 0) {
					if (i != 587299877)
						throw new IllegalStateException();
					buffer.fillCache(874105340);
					int portion = len;
					if (portion > -1654669503 * buffer.cacheFill) {
						if (i != 587299877)
							throw new IllegalStateException();
						portion = -1654669503 * buffer.cacheFill;
					}
					System.arraycopy(buffer.cacheBuffer, 0, data, off, portion);
					off += portion;
					len -= portion;
					buffer.position += -3159836314701241213L * portion;
				}
				// Unflushed bytes take precedence over the file's content, so the pending run is
				// laid over the range just read.
				if (-1L != -4672327137630642697L * buffer.pendingStart) {
					// If the file ran out before the point where the run begins, the gap up to
					// pendingStart is filled with zeros and the position walks across it byte by
					// byte.
					if (buffer.pendingStart * -4672327137630642697L > buffer.position * -5054414113371059669L) {
						if (i != 587299877)
							throw new IllegalStateException();
						if (len > 0) {
							if (i != 587299877)
								throw new IllegalStateException();
							int limit = (int) (buffer.pendingStart * -4672327137630642697L - buffer.position * -5054414113371059669L) + off;
							if (limit > off + len) {
								if (i != 587299877)
									throw new IllegalStateException();
								limit = off + len;
							}
							while (off < limit) {
								if (i != 587299877)
									throw new IllegalStateException();
								data[off++] = (byte) 0;
								len--;
								buffer.position += -3159836314701241213L;
							}
						}
					}
					// copyStart and copyEnd are the overlap of the original request with the run.
					// With start 100, savedLen 10 and a 3-byte run at 105, the overlap is 105 to
					// 108 and lands at data[savedOff + 5].
					long copyStart = -1L;
					long copyEnd = -1L;
					findStart: {
						if (-4672327137630642697L * buffer.pendingStart >= start) {
							if (i != 587299877)
								throw new IllegalStateException();
							if (buffer.pendingStart * -4672327137630642697L < start + savedLen) {
								if (i != 587299877)
									throw new IllegalStateException();
								copyStart = -4672327137630642697L * buffer.pendingStart;
								break findStart;
							}
						}
						if (start >= -4672327137630642697L * buffer.pendingStart) {
							if (i != 587299877)
								throw new IllegalStateException();
							if (start < buffer.pendingLength * -1171719193 + -4672327137630642697L * buffer.pendingStart) {
								if (i != 587299877)
									throw new IllegalStateException();
								copyStart = start;
							}
						}
					}
					findEnd: {
						if (-4672327137630642697L * buffer.pendingStart + buffer.pendingLength * -1171719193 > start) {
							if (i != 587299877)
								return;
							if (buffer.pendingStart * -4672327137630642697L + buffer.pendingLength * -1171719193 <= savedLen + start) {
								copyEnd = buffer.pendingLength * -1171719193 + -4672327137630642697L * buffer.pendingStart;
								break findEnd;
							}
						}
						if (savedLen + start > buffer.pendingStart * -4672327137630642697L) {
							if (i != 587299877)
								return;
							if (savedLen + start <= buffer.pendingLength * -1171719193 + -4672327137630642697L * buffer.pendingStart) {
								if (i != 587299877)
									throw new IllegalStateException();
								copyEnd = start + savedLen;
							}
						}
					}
					if (copyStart > -1L && copyEnd > copyStart) {
						System.arraycopy(buffer.pendingBuffer, (int) (copyStart - buffer.pendingStart * -4672327137630642697L), data, (int) (copyStart - start) + savedOff, (int) (copyEnd - copyStart));
						// When the run reaches past where the file read stopped, the position
						// moves to the overlap end and len drops by the bytes the run supplied. If
						// the file ended at 103 in the example, two zeros fill 103 to 105, the run
						// covers 105 to 108, and len falls to 2, which still ends in EOFException.
						if (copyEnd > buffer.position * -5054414113371059669L) {
							if (i != 587299877)
								throw new IllegalStateException();
							len = (int) (len - (copyEnd - -5054414113371059669L * buffer.position));
							buffer.position = -3159836314701241213L * copyEnd;
						}
					}
				}
			} catch (IOException ioexception) {
				// On any IOException filePointer is set to a fixed value and the exception is
				// rethrown unchanged.
				buffer.filePointer = -6565491728846268139L;
				throw ioexception;
			}
			// Bytes still missing after the cache, the file and the run mean the request runs past
			// the data; the position has already moved past everything that was read.
			if (len > 0) {
				if (i != 587299877)
					throw new IllegalStateException();
				throw new EOFException();
			}
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception, "vy.af(" + ')');
		}
	}

	/**
	 * Writes out the pending run and passes the file to BackingFile.closeQuiet.
	 */
	public void sync() throws IOException {
		this.flushPending((short) 16874);
		BackingFile.closeQuiet(this.file, (byte) 2);
	}

	/**
	 * Sets the position, refusing negatives, as seekTo does but without wrapping runtime failures.
	 */
	public void seek(long l) throws IOException {
		if (l < 0L)
			throw new IOException("");
		this.position = -3159836314701241213L * l;
	}

	/**
	 * Reads all of data from the buffer's position through readRange.
	 */
	public static void readAllFrom(RandomAccessBuffer buffer, byte[] data) throws IOException {
		if (buffer == null)
			buffer.getFileHandle();
		readRange(buffer, data, 0, data.length, 587299877);
	}

	/**
	 * Writes out the pending run, then passes the file to BackingFile.closeQuiet.
	 */
	public void close() throws IOException {
		this.flushPending((short) 115);
		BackingFile.closeQuiet(this.file, (byte) 2);
	}

	/**
	 * Static form of flushPending without the guard argument: it writes the given buffer's run at
	 * its start, refreshes the cached overlap and clears the run.
	 */
	public static void flushStatic(RandomAccessBuffer buffer) throws IOException {
		if (buffer.pendingStart * -4672327137630642697L != -1L) {
			if (buffer.pendingStart * -4672327137630642697L != 6045503047883608515L * buffer.filePointer) {
				buffer.file.seekTo(-4672327137630642697L * buffer.pendingStart);
				buffer.filePointer = 487066861238430653L * buffer.pendingStart;
			}
			// Writes the first pendingLength bytes at the run start, after a seek only if the file
			// is elsewhere.
			buffer.file.writeChecked(buffer.pendingBuffer, 0, -1171719193 * buffer.pendingLength, -583557911);
			buffer.filePointer += -8985098175088294131L * buffer.pendingLength;
			if (buffer.filePointer * 6045503047883608515L > -7618019878220388619L * buffer.fileLength)
				buffer.fileLength = -3804159393964330281L * buffer.filePointer;
			// start and end are the run's overlap with the cache, and those cached bytes are
			// replaced with the run's bytes.
			long start = -1L;
			long end = -1L;
			if (buffer.pendingStart * -4672327137630642697L >= -8417615739158634513L * buffer.cacheStart && buffer.pendingStart * -4672327137630642697L
					< -8417615739158634513L * buffer.cacheStart + buffer.cacheFill * -1654669503) {
				start = buffer.pendingStart * -4672327137630642697L;
			} else if (-8417615739158634513L * buffer.cacheStart >= -4672327137630642697L * buffer.pendingStart) {
				if (-8417615739158634513L * buffer.cacheStart < -1171719193 * buffer.pendingLength
						+ -4672327137630642697L * buffer.pendingStart)
					start = -8417615739158634513L * buffer.cacheStart;
			}
			if (-1171719193 * buffer.pendingLength + -4672327137630642697L * buffer.pendingStart > -8417615739158634513L * buffer.cacheStart
					&& -4672327137630642697L * buffer.pendingStart + -1171719193 * buffer.pendingLength <= -8417615739158634513L * buffer.cacheStart
					+ -1654669503 * buffer.cacheFill) {
				end = buffer.pendingStart * -4672327137630642697L + -1171719193 * buffer.pendingLength;
			} else if (-8417615739158634513L * buffer.cacheStart + -1654669503 * buffer.cacheFill > -4672327137630642697L * buffer.pendingStart) {
				if (-8417615739158634513L * buffer.cacheStart + buffer.cacheFill * -1654669503 <= -4672327137630642697L * buffer.pendingStart
						+ -1171719193 * buffer.pendingLength)
					end = -8417615739158634513L * buffer.cacheStart + -1654669503 * buffer.cacheFill;
			}
			if (start > -1L && end > start)
				System.arraycopy(buffer.pendingBuffer, (int) (start - buffer.pendingStart * -4672327137630642697L), buffer.cacheBuffer, (int) (start - -8417615739158634513L * buffer.cacheStart),
						(int) (end - start));
			buffer.pendingStart = -4402419698938950599L;
			buffer.pendingLength = 0;
		}
	}

	/**
	 * Writes the run, updates filePointer and fileLength, refreshes the cached overlap and marks
	 * the buffer empty; it has no guard argument.
	 */
	void flushPendingCore() throws IOException {
		if (this.pendingStart * -4672327137630642697L != -1L) {
			if (this.pendingStart * -4672327137630642697L != 6045503047883608515L * this.filePointer) {
				this.file.seekTo(-4672327137630642697L * this.pendingStart);
				this.filePointer = 487066861238430653L * this.pendingStart;
			}
			this.file.writeChecked(this.pendingBuffer, 0, -1171719193 * this.pendingLength, 1401749975);
			this.filePointer += -8985098175088294131L * this.pendingLength;
			if (this.filePointer * 6045503047883608515L > -7618019878220388619L * this.fileLength)
				this.fileLength = -3804159393964330281L * this.filePointer;
			long start = -1L;
			long end = -1L;
			if (this.pendingStart * -4672327137630642697L >= -8417615739158634513L * this.cacheStart && this.pendingStart * -4672327137630642697L
					< -8417615739158634513L * this.cacheStart + this.cacheFill * -1654669503) {
				start = this.pendingStart * -4672327137630642697L;
			} else if (-8417615739158634513L * this.cacheStart >= -4672327137630642697L * this.pendingStart) {
				if (-8417615739158634513L * this.cacheStart < -1171719193 * this.pendingLength
						+ -4672327137630642697L * this.pendingStart)
					start = -8417615739158634513L * this.cacheStart;
			}
			if (-1171719193 * this.pendingLength + -4672327137630642697L * this.pendingStart > -8417615739158634513L * this.cacheStart
					&& -4672327137630642697L * this.pendingStart + -1171719193 * this.pendingLength <= -8417615739158634513L * this.cacheStart
					+ -1654669503 * this.cacheFill) {
				end = this.pendingStart * -4672327137630642697L + -1171719193 * this.pendingLength;
			} else if (-8417615739158634513L * this.cacheStart + -1654669503 * this.cacheFill > -4672327137630642697L * this.pendingStart) {
				if (-8417615739158634513L * this.cacheStart + this.cacheFill * -1654669503 <= -4672327137630642697L * this.pendingStart
						+ -1171719193 * this.pendingLength)
					end = -8417615739158634513L * this.cacheStart + -1654669503 * this.cacheFill;
			}
			if (start > -1L && end > start)
				System.arraycopy(this.pendingBuffer, (int) (start - this.pendingStart * -4672327137630642697L), this.cacheBuffer, (int) (start - -8417615739158634513L * this.cacheStart),
						(int) (end - start));
			this.pendingStart = -4402419698938950599L;
			this.pendingLength = 0;
		}
	}

	/**
	 * Returns the File the BackingFile reports, as getFile does.
	 */
	public final File getFileAlt() {
		return this.file.getFile(-849618601);
	}

	/**
	 * Returns the File the BackingFile reports, as getFile does.
	 */
	public final File getFileHandle() {
		return this.file.getFile(-524938098);
	}

	/**
	 * Reads all of data from the position through readRange.
	 */
	public void readFully(byte[] data) throws IOException {
		readRange(this, data, 0, data.length, 587299877);
	}

	/**
	 * Same run write and cache refresh as flushPendingCore.
	 */
	void flushPendingAlt() throws IOException {
		if (this.pendingStart * -4672327137630642697L != -1L) {
			if (this.pendingStart * -4672327137630642697L != 6045503047883608515L * this.filePointer) {
				this.file.seekTo(-4672327137630642697L * this.pendingStart);
				this.filePointer = 487066861238430653L * this.pendingStart;
			}
			this.file.writeChecked(this.pendingBuffer, 0, -1171719193 * this.pendingLength, 287002627);
			this.filePointer += -8985098175088294131L * this.pendingLength;
			if (this.filePointer * 6045503047883608515L > -7618019878220388619L * this.fileLength)
				this.fileLength = -3804159393964330281L * this.filePointer;
			long start = -1L;
			long end = -1L;
			if (this.pendingStart * -4672327137630642697L >= -8417615739158634513L * this.cacheStart && this.pendingStart * -4672327137630642697L
					< -8417615739158634513L * this.cacheStart + this.cacheFill * -1654669503) {
				start = this.pendingStart * -4672327137630642697L;
			} else if (-8417615739158634513L * this.cacheStart >= -4672327137630642697L * this.pendingStart) {
				if (-8417615739158634513L * this.cacheStart < -1171719193 * this.pendingLength
						+ -4672327137630642697L * this.pendingStart)
					start = -8417615739158634513L * this.cacheStart;
			}
			if (-1171719193 * this.pendingLength + -4672327137630642697L * this.pendingStart > -8417615739158634513L * this.cacheStart
					&& -4672327137630642697L * this.pendingStart + -1171719193 * this.pendingLength <= -8417615739158634513L * this.cacheStart
					+ -1654669503 * this.cacheFill) {
				end = this.pendingStart * -4672327137630642697L + -1171719193 * this.pendingLength;
			} else if (-8417615739158634513L * this.cacheStart + -1654669503 * this.cacheFill > -4672327137630642697L * this.pendingStart) {
				if (-8417615739158634513L * this.cacheStart + this.cacheFill * -1654669503 <= -4672327137630642697L * this.pendingStart
						+ -1171719193 * this.pendingLength)
					end = -8417615739158634513L * this.cacheStart + -1654669503 * this.cacheFill;
			}
			if (start > -1L && end > start)
				System.arraycopy(this.pendingBuffer, (int) (start - this.pendingStart * -4672327137630642697L), this.cacheBuffer, (int) (start - -8417615739158634513L * this.cacheStart),
						(int) (end - start));
			this.pendingStart = -4402419698938950599L;
			this.pendingLength = 0;
		}
	}

	/**
	 * Returns size, the logical length including pending bytes; the argument is not used.
	 */
	public long getEnd(int dummy) {
		try {
			return -126932683177959589L * this.size;
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception, "vy.ag(" + ')');
		}
	}

	/**
	 * Reads exactly len bytes into data at off as readRange does, without its guard argument or
	 * error wrapping. l, i and i2 hold the original position, offset and length for the pending
	 * overlay at the end.
	 */
	public void read(byte[] data, int off, int len) throws IOException {
		try {
			if (off + len > data.length)
				throw new ArrayIndexOutOfBoundsException(len + off - data.length);
			// When the pending run holds the whole range, the bytes are copied from pendingBuffer
			// alone.
			if (this.pendingStart * -4672327137630642697L != -1L) {
				if (this.position * -5054414113371059669L >= -4672327137630642697L * this.pendingStart && this.position * -5054414113371059669L + len <= -4672327137630642697L * this.pendingStart + -1171719193 * this.pendingLength) {
					System.arraycopy(this.pendingBuffer, (int) (this.position * -5054414113371059669L - -4672327137630642697L * this.pendingStart), data, off, len);
					this.position += -3159836314701241213L * len;
					return;
				}
			}
			long l = this.position * -5054414113371059669L;
			int i = off;
			int i2 = len;
			// Cached bytes from the position are used first, capped at len.
			if (this.position * -5054414113371059669L >= -8417615739158634513L * this.cacheStart && this.position * -5054414113371059669L < -8417615739158634513L * this.cacheStart + this.cacheFill * -1654669503) {
				int portion = (int) (this.cacheFill * -1654669503 - (this.position * -5054414113371059669L - -8417615739158634513L * this.cacheStart));
				if (portion > len)
					portion = len;
				System.arraycopy(this.cacheBuffer, (int) (-5054414113371059669L * this.position - -8417615739158634513L * this.cacheStart), data, off, portion);
				this.position += -3159836314701241213L * portion;
				off += portion;
				len -= portion;
			}
			// A remainder larger than the cache is read directly from the file; a smaller one goes
			// through a cache reload.
			if (len > this.cacheBuffer.length) {
				this.file.seekTo(this.position * -5054414113371059669L);
				this.filePointer = 833627312331962233L * this.position;
				while (len > 0) {
					int read = BackingFile.readBytes(this.file, data, off, len, (byte) -3);
					if (-1 == read)
						break;
					this.filePointer += 6565491728846268139L * read;
					this.position += -3159836314701241213L * read;
					off += read;
					len -= read;
				}
			} else if (len > 0) {
				this.fillCache(874105340);
				int portion = len;
				if (portion > -1654669503 * this.cacheFill)
					portion = -1654669503 * this.cacheFill;
				System.arraycopy(this.cacheBuffer, 0, data, off, portion);
				off += portion;
				len -= portion;
				this.position += -3159836314701241213L * portion;
			}
			// Pending bytes override file bytes. A gap before the run is zero-filled, and the
			// overlap with the original range is copied in.
			if (-1L != -4672327137630642697L * this.pendingStart) {
				if (this.pendingStart * -4672327137630642697L > this.position * -5054414113371059669L && len > 0) {
					int limit = (int) (this.pendingStart * -4672327137630642697L - this.position * -5054414113371059669L) + off;
					if (limit > off + len)
						limit = off + len;
					while (off < limit) {
						data[off++] = (byte) 0;
						len--;
						this.position += -3159836314701241213L;
					}
				}
				long copyStart = -1L;
				long copyEnd = -1L;
				if (-4672327137630642697L * this.pendingStart >= l && this.pendingStart * -4672327137630642697L < l + i2)
					copyStart = -4672327137630642697L * this.pendingStart;
				else if (l >= -4672327137630642697L * this.pendingStart && l < -4672327137630642697L * this.pendingStart + -1171719193 * this.pendingLength)
					copyStart = l;
				if (-4672327137630642697L * this.pendingStart + -1171719193 * this.pendingLength > l && this.pendingStart * -4672327137630642697L + -1171719193 * this.pendingLength <= l + i2)
					copyEnd = -4672327137630642697L * this.pendingStart + -1171719193 * this.pendingLength;
				else if (l + i2 > -4672327137630642697L * this.pendingStart && l + i2 <= -4672327137630642697L * this.pendingStart + -1171719193 * this.pendingLength)
					copyEnd = l + i2;
				if (copyStart > -1L && copyEnd > copyStart) {
					System.arraycopy(this.pendingBuffer, (int) (copyStart - this.pendingStart * -4672327137630642697L), data, (int) (copyStart - l) + i, (int) (copyEnd - copyStart));
					// The position jumps to the overlap end only when the run reaches past it, and
					// len drops by the bytes the run supplied.
					if (copyEnd > this.position * -5054414113371059669L) {
						len = (int) (len - (copyEnd - -5054414113371059669L * this.position));
						this.position = -3159836314701241213L * copyEnd;
					}
				}
			}
		} catch (IOException ioexception) {
			this.filePointer = -6565491728846268139L;
			throw ioexception;
		}
		// Any shortfall left after every source ends in EOFException.
		if (len > 0)
			throw new EOFException();
	}

	/**
	 * Reads exactly len bytes into data at off, following the same steps as read.
	 */
	public void readBytes(byte[] data, int off, int len) throws IOException {
		try {
			if (off + len > data.length)
				throw new ArrayIndexOutOfBoundsException(len + off - data.length);
			if (this.pendingStart * -4672327137630642697L != -1L) {
				if (this.position * -5054414113371059669L >= -4672327137630642697L * this.pendingStart && this.position * -5054414113371059669L + len <= -4672327137630642697L * this.pendingStart + -1171719193 * this.pendingLength) {
					System.arraycopy(this.pendingBuffer, (int) (this.position * -5054414113371059669L - -4672327137630642697L * this.pendingStart), data, off, len);
					this.position += len * -3159836314701241213L;
					return;
				}
			}
			// start, savedOff and savedLen record the request before the cache and file reads move
			// off, len and the position.
			long start = this.position * -5054414113371059669L;
			int savedOff = off;
			int savedLen = len;
			if (this.position * -5054414113371059669L >= -8417615739158634513L * this.cacheStart && this.position * -5054414113371059669L < -8417615739158634513L * this.cacheStart + this.cacheFill * -1654669503) {
				int portion = (int) (this.cacheFill * -1654669503 - (this.position * -5054414113371059669L - -8417615739158634513L * this.cacheStart));
				if (portion > len)
					portion = len;
				System.arraycopy(this.cacheBuffer, (int) (-5054414113371059669L * this.position - -8417615739158634513L * this.cacheStart), data, off, portion);
				this.position += -3159836314701241213L * portion;
				off += portion;
				len -= portion;
			}
			// A remainder larger than the cache is read straight from the file after a seek; a
			// smaller one reloads the cache.
			if (len > this.cacheBuffer.length) {
				this.file.seekTo(this.position * -5054414113371059669L);
				this.filePointer = 833627312331962233L * this.position;
				while (len > 0) {
					int read = BackingFile.readBytes(this.file, data, off, len, (byte) -61);
					if (-1 == read)
						break;
					this.filePointer += 6565491728846268139L * read;
					this.position += -3159836314701241213L * read;
					off += read;
					len -= read;
				}
			} else if (len > 0) {
				this.fillCache(874105340);
				int portion = len;
				if (portion > -1654669503 * this.cacheFill)
					portion = -1654669503 * this.cacheFill;
				System.arraycopy(this.cacheBuffer, 0, data, off, portion);
				off += portion;
				len -= portion;
				this.position += -3159836314701241213L * portion;
			}
			// The pending run is laid over the result so unflushed writes are returned,
			// zero-filling any gap the file left before the run.
			if (-1L != -4672327137630642697L * this.pendingStart) {
				if (this.pendingStart * -4672327137630642697L > this.position * -5054414113371059669L && len > 0) {
					int limit = (int) (this.pendingStart * -4672327137630642697L - this.position * -5054414113371059669L) + off;
					if (limit > off + len)
						limit = off + len;
					while (off < limit) {
						data[off++] = (byte) 0;
						len--;
						this.position += -3159836314701241213L;
					}
				}
				long copyStart = -1L;
				long copyEnd = -1L;
				if (-4672327137630642697L * this.pendingStart >= start && this.pendingStart * -4672327137630642697L < start + savedLen)
					copyStart = -4672327137630642697L * this.pendingStart;
				else if (start >= -4672327137630642697L * this.pendingStart && start < -4672327137630642697L * this.pendingStart + -1171719193 * this.pendingLength)
					copyStart = start;
				if (-4672327137630642697L * this.pendingStart + -1171719193 * this.pendingLength > start && this.pendingStart * -4672327137630642697L + -1171719193 * this.pendingLength <= start + savedLen)
					copyEnd = -4672327137630642697L * this.pendingStart + -1171719193 * this.pendingLength;
				else if (start + savedLen > -4672327137630642697L * this.pendingStart && start + savedLen <= -4672327137630642697L * this.pendingStart + -1171719193 * this.pendingLength)
					copyEnd = start + savedLen;
				if (copyStart > -1L && copyEnd > copyStart) {
					System.arraycopy(this.pendingBuffer, (int) (copyStart - this.pendingStart * -4672327137630642697L), data, (int) (copyStart - start) + savedOff, (int) (copyEnd - copyStart));
					if (copyEnd > this.position * -5054414113371059669L) {
						len = (int) (len - (copyEnd - -5054414113371059669L * this.position));
						this.position = -3159836314701241213L * copyEnd;
					}
				}
			}
		} catch (IOException ioexception) {
			this.filePointer = -6565491728846268139L;
			throw ioexception;
		}
		if (len > 0)
			throw new EOFException();
	}

	/**
	 * Returns size, which counts bytes in the pending run as well as those in the file.
	 */
	public long getLength() {
		return -126932683177959589L * this.size;
	}

	/**
	 * Same steps as fillCache without the chunk cap of MAX_CHUNK or the guard argument.
	 */
	void refillCache() throws IOException {
		// The cache is emptied before any I/O, as in fillCache.
		this.cacheFill = 0;
		if (this.position * -5054414113371059669L != 6045503047883608515L * this.filePointer) {
			this.file.seekTo(-5054414113371059669L * this.position);
			this.filePointer = 833627312331962233L * this.position;
		}
		// The cache is rebased at the position before reading.
		this.cacheStart = this.position * 3702393987182886277L;
		while (this.cacheFill * -1654669503 < this.cacheBuffer.length) {
			int chunk = this.cacheBuffer.length - -1654669503 * this.cacheFill;
			// Each request is capped at a fixed bound larger than MAX_CHUNK.
			if (chunk > 2133774353)
				chunk = 2133774353;
			int read = BackingFile.readBytes(this.file, this.cacheBuffer, -1654669503 * this.cacheFill, chunk, (byte) -68);
			// A result of -1 ends the loop, leaving a partly filled or empty cache.
			if (read == -1)
				break;
			this.filePointer += 6565491728846268139L * read;
			this.cacheFill += read * -529739583;
		}
	}

	/**
	 * Same write steps as write.
	 */
	public void writeAppend(byte[] data, int off, int len) throws IOException {
		try {
			if (this.position * -5054414113371059669L + len > -126932683177959589L * this.size)
				this.size = (this.position * -5054414113371059669L + len) * -3040350500179494701L;
			// A position before the run or past its end forces a flush, so the run stays
			// contiguous.
			if (-1L != -4672327137630642697L * this.pendingStart) {
				if (this.position * -5054414113371059669L < -4672327137630642697L * this.pendingStart || (this.position * -5054414113371059669L > this.pendingLength * -1171719193 + -4672327137630642697L * this.pendingStart))
					this.flushPending((short) 24251);
			}
			if (-1L != this.pendingStart * -4672327137630642697L && (this.position * -5054414113371059669L + len > this.pendingStart * -4672327137630642697L + this.pendingBuffer.length)) {
				int space = (int) (this.pendingBuffer.length - (this.position * -5054414113371059669L - this.pendingStart * -4672327137630642697L));
				System.arraycopy(data, off, this.pendingBuffer, (int) (this.position * -5054414113371059669L - this.pendingStart * -4672327137630642697L), space);
				this.position += -3159836314701241213L * space;
				off += space;
				len -= space;
				this.pendingLength = -1063131177 * this.pendingBuffer.length;
				this.flushPending((short) 18764);
			}
			// A remainder longer than pendingBuffer goes to the file at the position and then
			// patches any overlapping cached bytes.
			if (len > this.pendingBuffer.length) {
				if (this.position * -5054414113371059669L != 6045503047883608515L * this.filePointer) {
					this.file.seekTo(-5054414113371059669L * this.position);
					this.filePointer = 833627312331962233L * this.position;
				}
				this.file.writeChecked(data, off, len, -593613187);
				this.filePointer += 6565491728846268139L * len;
				if (this.filePointer * 6045503047883608515L > -7618019878220388619L * this.fileLength)
					this.fileLength = -3804159393964330281L * this.filePointer;
				long copyStart = -1L;
				long copyEnd = -1L;
				if (this.position * -5054414113371059669L >= -8417615739158634513L * this.cacheStart && this.position * -5054414113371059669L < -8417615739158634513L * this.cacheStart + this.cacheFill * -1654669503)
					copyStart = this.position * -5054414113371059669L;
				else if (-8417615739158634513L * this.cacheStart >= -5054414113371059669L * this.position && -8417615739158634513L * this.cacheStart < -5054414113371059669L * this.position + len)
					copyStart = -8417615739158634513L * this.cacheStart;
				if (this.position * -5054414113371059669L + len > -8417615739158634513L * this.cacheStart && -5054414113371059669L * this.position + len <= -8417615739158634513L * this.cacheStart + this.cacheFill * -1654669503)
					copyEnd = this.position * -5054414113371059669L + len;
				else if (-8417615739158634513L * this.cacheStart + -1654669503 * this.cacheFill > this.position * -5054414113371059669L && -8417615739158634513L * this.cacheStart + this.cacheFill * -1654669503 <= this.position * -5054414113371059669L + len)
					copyEnd = -8417615739158634513L * this.cacheStart + -1654669503 * this.cacheFill;
				if (copyStart > -1L && copyEnd > copyStart) {
					System.arraycopy(data, (int) (copyStart + off - this.position * -5054414113371059669L), this.cacheBuffer, (int) (copyStart - -8417615739158634513L * this.cacheStart), (int) (copyEnd - copyStart));
				}
				this.position += -3159836314701241213L * len;
			} else if (len > 0) {
				if (this.pendingStart * -4672327137630642697L == -1L)
					this.pendingStart = 6379402964740765805L * this.position;
				System.arraycopy(data, off, this.pendingBuffer, (int) (this.position * -5054414113371059669L - this.pendingStart * -4672327137630642697L), len);
				this.position += -3159836314701241213L * len;
				if (this.position * -5054414113371059669L - this.pendingStart * -4672327137630642697L > this.pendingLength * -1171719193)
					this.pendingLength = (int) (this.position * -5054414113371059669L - this.pendingStart * -4672327137630642697L) * -1063131177;
			}
		} catch (IOException ioexception) {
			this.filePointer = -6565491728846268139L;
			throw ioexception;
		}
	}

	/**
	 * Returns size, the logical length including pending bytes.
	 */
	public long getSize() {
		return -126932683177959589L * this.size;
	}

	/**
	 * Writes out the given buffer's run and passes its file to BackingFile.closeQuiet; the int
	 * argument is not used.
	 */
	public static void syncStatic(RandomAccessBuffer buffer, int i) throws IOException {
		if (buffer == null)
			buffer.syncUnchecked(i);
		try {
			buffer.flushPending((short) 12452);
			BackingFile.closeQuiet(buffer.file, (byte) 2);
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception, "vy.ab(" + ')');
		}
	}

	/**
	 * Same write steps as write.
	 */
	public void writeChunked(byte[] data, int off, int len) throws IOException {
		try {
			if (this.position * -5054414113371059669L + len > -126932683177959589L * this.size)
				this.size = (this.position * -5054414113371059669L + len) * -3040350500179494701L;
			// A position outside the run and not at its end flushes the run first.
			if (-1L != -4672327137630642697L * this.pendingStart) {
				if (this.position * -5054414113371059669L < -4672327137630642697L * this.pendingStart || (this.position * -5054414113371059669L > this.pendingLength * -1171719193 + -4672327137630642697L * this.pendingStart))
					this.flushPending((short) -1677);
			}
			if (-1L != this.pendingStart * -4672327137630642697L && (this.position * -5054414113371059669L + len > this.pendingStart * -4672327137630642697L + this.pendingBuffer.length)) {
				int space = (int) (this.pendingBuffer.length - (this.position * -5054414113371059669L - this.pendingStart * -4672327137630642697L));
				System.arraycopy(data, off, this.pendingBuffer, (int) (this.position * -5054414113371059669L - this.pendingStart * -4672327137630642697L), space);
				this.position += -3159836314701241213L * space;
				off += space;
				len -= space;
				this.pendingLength = -1063131177 * this.pendingBuffer.length;
				this.flushPending((short) 10245);
			}
			// A write longer than pendingBuffer bypasses it, seeking only when filePointer differs
			// from the position.
			if (len > this.pendingBuffer.length) {
				if (this.position * -5054414113371059669L != 6045503047883608515L * this.filePointer) {
					this.file.seekTo(-5054414113371059669L * this.position);
					this.filePointer = 833627312331962233L * this.position;
				}
				this.file.writeChecked(data, off, len, -255255926);
				this.filePointer += 6565491728846268139L * len;
				if (this.filePointer * 6045503047883608515L > -7618019878220388619L * this.fileLength)
					this.fileLength = -3804159393964330281L * this.filePointer;
				long copyStart = -1L;
				long copyEnd = -1L;
				if (this.position * -5054414113371059669L >= -8417615739158634513L * this.cacheStart && this.position * -5054414113371059669L < -8417615739158634513L * this.cacheStart + this.cacheFill * -1654669503)
					copyStart = this.position * -5054414113371059669L;
				else if (-8417615739158634513L * this.cacheStart >= -5054414113371059669L * this.position && -8417615739158634513L * this.cacheStart < -5054414113371059669L * this.position + len)
					copyStart = -8417615739158634513L * this.cacheStart;
				if (this.position * -5054414113371059669L + len > -8417615739158634513L * this.cacheStart && -5054414113371059669L * this.position + len <= -8417615739158634513L * this.cacheStart + this.cacheFill * -1654669503)
					copyEnd = this.position * -5054414113371059669L + len;
				else if (-8417615739158634513L * this.cacheStart + -1654669503 * this.cacheFill > this.position * -5054414113371059669L && -8417615739158634513L * this.cacheStart + this.cacheFill * -1654669503 <= this.position * -5054414113371059669L + len)
					copyEnd = -8417615739158634513L * this.cacheStart + -1654669503 * this.cacheFill;
				if (copyStart > -1L && copyEnd > copyStart) {
					System.arraycopy(data, (int) (copyStart + off - this.position * -5054414113371059669L), this.cacheBuffer, (int) (copyStart - -8417615739158634513L * this.cacheStart), (int) (copyEnd - copyStart));
				}
				this.position += -3159836314701241213L * len;
			} else if (len > 0) {
				// A short write starts or extends the run at the position.
				if (this.pendingStart * -4672327137630642697L == -1L)
					this.pendingStart = 6379402964740765805L * this.position;
				System.arraycopy(data, off, this.pendingBuffer, (int) (this.position * -5054414113371059669L - this.pendingStart * -4672327137630642697L), len);
				this.position += -3159836314701241213L * len;
				if (this.position * -5054414113371059669L - this.pendingStart * -4672327137630642697L > this.pendingLength * -1171719193)
					this.pendingLength = (int) (this.position * -5054414113371059669L - this.pendingStart * -4672327137630642697L) * -1063131177;
			}
		} catch (IOException ioexception) {
			this.filePointer = -6565491728846268139L;
			throw ioexception;
		}
	}

	/**
	 * Reads all of data from the position through readRange.
	 */
	public void readInto(byte[] data) throws IOException {
		readRange(this, data, 0, data.length, 587299877);
	}

	/**
	 * Static form of read for the given buffer: it takes bytes from the pending run, the cache or
	 * the file, overlays the run, and throws EOFException on any shortfall.
	 */
	public static void readStaticRange(RandomAccessBuffer buffer, byte[] data, int off, int len) throws IOException {
		if (buffer == null)
			buffer.writeAppend(data, off, off);

		try {
			if (off + len > data.length)
				throw new ArrayIndexOutOfBoundsException(len + off - data.length);
			// When the whole range lies in the pending run, the bytes are copied from
			// pendingBuffer alone.
			if (buffer.pendingStart * -4672327137630642697L != -1L) {
				if (buffer.position * -5054414113371059669L >= -4672327137630642697L * buffer.pendingStart && buffer.position * -5054414113371059669L + len <= -4672327137630642697L * buffer.pendingStart + -1171719193 * buffer.pendingLength) {
					System.arraycopy(buffer.pendingBuffer, (int) (buffer.position * -5054414113371059669L - -4672327137630642697L * buffer.pendingStart), data, off, len);
					buffer.position += -3159836314701241213L * len;
					return;
				}
			}
			long l = buffer.position * -5054414113371059669L;
			int i = off;
			int savedLen = len;
			if (buffer.position * -5054414113371059669L >= -8417615739158634513L * buffer.cacheStart && buffer.position * -5054414113371059669L < -8417615739158634513L * buffer.cacheStart + buffer.cacheFill * -1654669503) {
				int portion = (int) (buffer.cacheFill * -1654669503 - (buffer.position * -5054414113371059669L - -8417615739158634513L * buffer.cacheStart));
				if (portion > len)
					portion = len;
				System.arraycopy(buffer.cacheBuffer, (int) (-5054414113371059669L * buffer.position - -8417615739158634513L * buffer.cacheStart), data, off, portion);
				buffer.position += -3159836314701241213L * portion;
				off += portion;
				len -= portion;
			}
			// Large remainders are read directly from the file and small ones through fillCache.
			if (len > buffer.cacheBuffer.length) {
				buffer.file.seekTo(buffer.position * -5054414113371059669L);
				buffer.filePointer = 833627312331962233L * buffer.position;
				while (len > 0) {
					int read = BackingFile.readBytes(buffer.file, data, off, len, (byte) -48);
					if (-1 == read)
						break;
					buffer.filePointer += 6565491728846268139L * read;
					buffer.position += -3159836314701241213L * read;
					off += read;
					len -= read;
				}
			} else if (len > 0) {
				buffer.fillCache(874105340);
				int portion = len;
				if (portion > -1654669503 * buffer.cacheFill)
					portion = -1654669503 * buffer.cacheFill;
				System.arraycopy(buffer.cacheBuffer, 0, data, off, portion);
				off += portion;
				len -= portion;
				buffer.position += -3159836314701241213L * portion;
			}
			// The pending run is laid over the range read, zero-filling any gap before it.
			if (-1L != -4672327137630642697L * buffer.pendingStart) {
				if (buffer.pendingStart * -4672327137630642697L > buffer.position * -5054414113371059669L && len > 0) {
					int limit = (int) (buffer.pendingStart * -4672327137630642697L - buffer.position * -5054414113371059669L) + off;
					if (limit > off + len)
						limit = off + len;
					while (off < limit) {
						data[off++] = (byte) 0;
						len--;
						buffer.position += -3159836314701241213L;
					}
				}
				long copyStart = -1L;
				long copyEnd = -1L;
				if (-4672327137630642697L * buffer.pendingStart >= l && buffer.pendingStart * -4672327137630642697L < l + savedLen)
					copyStart = -4672327137630642697L * buffer.pendingStart;
				else if (l >= -4672327137630642697L * buffer.pendingStart && l < -4672327137630642697L * buffer.pendingStart + buffer.pendingLength * -1171719193)
					copyStart = l;
				if (-4672327137630642697L * buffer.pendingStart + -1171719193 * buffer.pendingLength > l && buffer.pendingStart * -4672327137630642697L + -1171719193 * buffer.pendingLength <= l + savedLen)
					copyEnd = -4672327137630642697L * buffer.pendingStart + -1171719193 * buffer.pendingLength;
				else if (l + savedLen > buffer.pendingStart * -4672327137630642697L && l + savedLen <= -4672327137630642697L * buffer.pendingStart + -1171719193 * buffer.pendingLength)
					copyEnd = l + savedLen;
				if (copyStart > -1L && copyEnd > copyStart) {
					System.arraycopy(buffer.pendingBuffer, (int) (copyStart - buffer.pendingStart * -4672327137630642697L), data, (int) (copyStart - l) + i, (int) (copyEnd - copyStart));
					if (copyEnd > buffer.position * -5054414113371059669L) {
						len = (int) (len - (copyEnd - -5054414113371059669L * buffer.position));
						buffer.position = -3159836314701241213L * copyEnd;
					}
				}
			}
		} catch (IOException ioexception) {
			buffer.filePointer = -6565491728846268139L;
			throw ioexception;
		}
		if (len > 0)
			throw new EOFException();
	}

	/**
	 * Static run write and cache refresh, following the same steps as flushStatic.
	 */
	public static void flushStaticPending(RandomAccessBuffer buffer) throws IOException {
		if (buffer.pendingStart * -4672327137630642697L != -1L) {
			if (buffer.pendingStart * -4672327137630642697L != 6045503047883608515L * buffer.filePointer) {
				buffer.file.seekTo(-4672327137630642697L * buffer.pendingStart);
				buffer.filePointer = 487066861238430653L * buffer.pendingStart;
			}
			buffer.file.writeChecked(buffer.pendingBuffer, 0, -1171719193 * buffer.pendingLength, -1104538458);
			buffer.filePointer += -8985098175088294131L * buffer.pendingLength;
			if (buffer.filePointer * 6045503047883608515L > -7618019878220388619L * buffer.fileLength)
				buffer.fileLength = -3804159393964330281L * buffer.filePointer;
			long start = -1L;
			long end = -1L;
			if (buffer.pendingStart * -4672327137630642697L >= -8417615739158634513L * buffer.cacheStart && buffer.pendingStart * -4672327137630642697L
					< -8417615739158634513L * buffer.cacheStart + buffer.cacheFill * -1654669503) {
				start = buffer.pendingStart * -4672327137630642697L;
			} else if (-8417615739158634513L * buffer.cacheStart >= -4672327137630642697L * buffer.pendingStart) {
				if (-8417615739158634513L * buffer.cacheStart < -1171719193 * buffer.pendingLength
						+ -4672327137630642697L * buffer.pendingStart)
					start = -8417615739158634513L * buffer.cacheStart;
			}
			if (-1171719193 * buffer.pendingLength + -4672327137630642697L * buffer.pendingStart > -8417615739158634513L * buffer.cacheStart
					&& -4672327137630642697L * buffer.pendingStart + -1171719193 * buffer.pendingLength <= -8417615739158634513L * buffer.cacheStart
					+ -1654669503 * buffer.cacheFill) {
				end = buffer.pendingStart * -4672327137630642697L + -1171719193 * buffer.pendingLength;
			} else if (-8417615739158634513L * buffer.cacheStart + -1654669503 * buffer.cacheFill > -4672327137630642697L * buffer.pendingStart) {
				if (-8417615739158634513L * buffer.cacheStart + buffer.cacheFill * -1654669503 <= -4672327137630642697L * buffer.pendingStart
						+ -1171719193 * buffer.pendingLength)
					end = -8417615739158634513L * buffer.cacheStart + -1654669503 * buffer.cacheFill;
			}
			if (start > -1L && end > start)
				System.arraycopy(buffer.pendingBuffer, (int) (start - buffer.pendingStart * -4672327137630642697L), buffer.cacheBuffer, (int) (start - -8417615739158634513L * buffer.cacheStart),
						(int) (end - start));
			buffer.pendingStart = -4402419698938950599L;
			buffer.pendingLength = 0;
		}
	}

	/**
	 * Same run write and cache refresh as flushPendingCore.
	 */
	void flushPendingAlt2() throws IOException {
		if (this.pendingStart * -4672327137630642697L != -1L) {
			if (this.pendingStart * -4672327137630642697L != 6045503047883608515L * this.filePointer) {
				this.file.seekTo(-4672327137630642697L * this.pendingStart);
				this.filePointer = 487066861238430653L * this.pendingStart;
			}
			this.file.writeChecked(this.pendingBuffer, 0, -1171719193 * this.pendingLength, 1148196826);
			this.filePointer += -8985098175088294131L * this.pendingLength;
			if (this.filePointer * 6045503047883608515L > -7618019878220388619L * this.fileLength)
				this.fileLength = -3804159393964330281L * this.filePointer;
			long start = -1L;
			long end = -1L;
			if (this.pendingStart * -4672327137630642697L >= -8417615739158634513L * this.cacheStart && this.pendingStart * -4672327137630642697L
					< -8417615739158634513L * this.cacheStart + this.cacheFill * -1654669503) {
				start = this.pendingStart * -4672327137630642697L;
			} else if (-8417615739158634513L * this.cacheStart >= -4672327137630642697L * this.pendingStart) {
				if (-8417615739158634513L * this.cacheStart < -1171719193 * this.pendingLength
						+ -4672327137630642697L * this.pendingStart)
					start = -8417615739158634513L * this.cacheStart;
			}
			if (-1171719193 * this.pendingLength + -4672327137630642697L * this.pendingStart > -8417615739158634513L * this.cacheStart
					&& -4672327137630642697L * this.pendingStart + -1171719193 * this.pendingLength <= -8417615739158634513L * this.cacheStart
					+ -1654669503 * this.cacheFill) {
				end = this.pendingStart * -4672327137630642697L + -1171719193 * this.pendingLength;
			} else if (-8417615739158634513L * this.cacheStart + -1654669503 * this.cacheFill > -4672327137630642697L * this.pendingStart) {
				if (-8417615739158634513L * this.cacheStart + this.cacheFill * -1654669503 <= -4672327137630642697L * this.pendingStart
						+ -1171719193 * this.pendingLength)
					end = -8417615739158634513L * this.cacheStart + -1654669503 * this.cacheFill;
			}
			if (start > -1L && end > start)
				System.arraycopy(this.pendingBuffer, (int) (start - this.pendingStart * -4672327137630642697L), this.cacheBuffer, (int) (start - -8417615739158634513L * this.cacheStart),
						(int) (end - start));
			this.pendingStart = -4402419698938950599L;
			this.pendingLength = 0;
		}
	}

	/**
	 * Builds a buffer over backingfile with an i-byte read cache and a pendingSize-byte write
	 * buffer; a negative size makes the array allocation throw.
	 */
	public RandomAccessBuffer(BackingFile backingfile, int i, int pendingSize) throws IOException {
		// cacheFill is still zero here, so the cache covers no bytes whatever cacheStart holds
		// until the first fill.
		this.cacheStart = 9007333533487419633L;
		// No pending run exists at first.
		this.pendingStart = -4402419698938950599L;
		this.pendingLength = 0;
		this.file = backingfile;
		// fileLength and size both start from the length the BackingFile reports.
		this.fileLength = backingfile.fileLength((byte) -36) * -2277443082441861795L;
		this.size = -4290033118629121041L * this.fileLength;
		this.cacheBuffer = new byte[i];
		this.pendingBuffer = new byte[pendingSize];
		this.position = 0L;
	}

	/**
	 * Sets the position and refuses negatives, as seek does.
	 */
	public void setPosition(long l) throws IOException {
		if (l < 0L)
			throw new IOException("");
		this.position = -3159836314701241213L * l;
	}

	/**
	 * Flushes and passes the file to closeQuiet like sync, but sends any failure, IOException
	 * included, through rethrow so the method declares no checked exceptions; the argument is not
	 * used.
	 */
	public void syncUnchecked(int i) {
		try {
			try {
				this.flushPending((short) 12452);
				BackingFile.closeQuiet(this.file, (byte) 2);
			} catch (RuntimeException runtimeexception) {
				throw NodeFactory.wrapError(runtimeexception, "vy.ab(" + ')');
			}
		} catch (Throwable throwable) {
			// rethrow always throws, and writing throw here lets the compiler see that the method
			// ends.
			throw rethrow(throwable);
		}
	}

	/**
	 * Reads all of data from the position as readFully does; checked exceptions leave through
	 * rethrow undeclared.
	 */
	public void readFullyChecked(byte[] data, int i) {
		try {
			try {
				readRange(this, data, 0, data.length, 587299877);
			} catch (RuntimeException runtimeexception) {
				throw NodeFactory.wrapError(runtimeexception, "vy.ah(" + ')');
			}
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	/**
	 * Instance form of readRange with the same guard i, which must be 587299877. Any failure,
	 * checked or not, leaves through rethrow.
	 */
	public void readRangeChecked(byte[] data, int off, int len, int i) {
		try {
			try {
				try {
					if (off + len > data.length) {
						if (i != 587299877)
							throw new IllegalStateException();
						throw new ArrayIndexOutOfBoundsException(len + off - data.length);
					}
					// When the pending run holds the whole range, the bytes are copied from
					// pendingBuffer without touching the file.
					if (this.pendingStart * -4672327137630642697L != -1L) {
						if (this.position * -5054414113371059669L >= -4672327137630642697L * this.pendingStart) {
							if (i != 587299877)
								throw new IllegalStateException();
							if (this.position * -5054414113371059669L + len <= this.pendingLength * -1171719193 + -4672327137630642697L * this.pendingStart) {
								if (i != 587299877)
									return;
								System.arraycopy(this.pendingBuffer, (int) (this.position * -5054414113371059669L - -4672327137630642697L * this.pendingStart), data, off, len);
								this.position += len * -3159836314701241213L;
								return;
							}
						}
					}
					long start = this.position * -5054414113371059669L;
					int savedOff = off;
					int savedLen = len;
					if (this.position * -5054414113371059669L >= this.cacheStart * -8417615739158634513L) {
						if (i != 587299877)
							throw new IllegalStateException();
						if (this.position * -5054414113371059669L < -8417615739158634513L * this.cacheStart + -1654669503 * this.cacheFill) {
							if (i != 587299877)
								throw new IllegalStateException();
							int portion = (int) (-1654669503 * this.cacheFill - (this.position * -5054414113371059669L - -8417615739158634513L * this.cacheStart));
							if (portion > len)
								portion = len;
							System.arraycopy(this.cacheBuffer, (int) (-5054414113371059669L * this.position - -8417615739158634513L * this.cacheStart), data, off, portion);
							this.position += -3159836314701241213L * portion;
							off += portion;
							len -= portion;
						}
					}
					// A remainder larger than the cache is read straight into data; a smaller one
					// reloads the cache at the position.
					if (len > this.cacheBuffer.length) {
						if (i != 587299877)
							throw new IllegalStateException();
						this.file.seekTo(this.position * -5054414113371059669L);
						this.filePointer = 833627312331962233L * this.position;
						while (len > 0) {
							if (i != 587299877)
								throw new IllegalStateException();
							int read = BackingFile.readBytes(this.file, data, off, len, (byte) -34);
							if (-1 == read) {
								if (i != 587299877)
									throw new IllegalStateException();
								break;
							}
							this.filePointer += 6565491728846268139L * read;
							this.position += -3159836314701241213L * read;
							off += read;
							len -= read;
						}
					} else if (len > 0) {
						if (i != 587299877)
							throw new IllegalStateException();
						this.fillCache(874105340);
						int portion = len;
						if (portion > -1654669503 * this.cacheFill) {
							if (i != 587299877)
								throw new IllegalStateException();
							portion = -1654669503 * this.cacheFill;
						}
						System.arraycopy(this.cacheBuffer, 0, data, off, portion);
						off += portion;
						len -= portion;
						this.position += -3159836314701241213L * portion;
					}
					// The run is laid over the range read: zeros fill any gap before the run, and
					// then the overlap with the original request is copied in.
					if (-1L != -4672327137630642697L * this.pendingStart) {
						if (this.pendingStart * -4672327137630642697L > this.position * -5054414113371059669L) {
							if (i != 587299877)
								throw new IllegalStateException();
							if (len > 0) {
								if (i != 587299877)
									throw new IllegalStateException();
								int limit = (int) (this.pendingStart * -4672327137630642697L - this.position * -5054414113371059669L) + off;
								if (limit > off + len) {
									if (i != 587299877)
										throw new IllegalStateException();
									limit = off + len;
								}
								while (off < limit) {
									if (i != 587299877)
										throw new IllegalStateException();
									data[off++] = (byte) 0;
									len--;
									this.position += -3159836314701241213L;
								}
							}
						}
						long copyStart = -1L;
						long copyEnd = -1L;
						findStart: {
							if (-4672327137630642697L * this.pendingStart >= start) {
								if (i != 587299877)
									throw new IllegalStateException();
								if (this.pendingStart * -4672327137630642697L < start + savedLen) {
									if (i != 587299877)
										throw new IllegalStateException();
									copyStart = -4672327137630642697L * this.pendingStart;
									break findStart;
								}
							}
							if (start >= -4672327137630642697L * this.pendingStart) {
								if (i != 587299877)
									throw new IllegalStateException();
								if (start < -4672327137630642697L * this.pendingStart + this.pendingLength * -1171719193) {
									if (i != 587299877)
										throw new IllegalStateException();
									copyStart = start;
								}
							}
						}
						findEnd: {
							if (-4672327137630642697L * this.pendingStart + this.pendingLength * -1171719193 > start) {
								if (i != 587299877)
									return;
								if (this.pendingStart * -4672327137630642697L + this.pendingLength * -1171719193 <= savedLen + start) {
									copyEnd = this.pendingLength * -1171719193 + -4672327137630642697L * this.pendingStart;
									break findEnd;
								}
							}
							if (savedLen + start > this.pendingStart * -4672327137630642697L) {
								if (i != 587299877)
									return;
								if (savedLen + start <= this.pendingLength * -1171719193 + -4672327137630642697L * this.pendingStart) {
									if (i != 587299877)
										throw new IllegalStateException();
									copyEnd = start + savedLen;
								}
							}
						}
						// When the run reaches past where the file read stopped, the position
						// moves to the overlap end and len shrinks to match.
						if (copyStart > -1L && copyEnd > copyStart) {
							System.arraycopy(this.pendingBuffer, (int) (copyStart - this.pendingStart * -4672327137630642697L), data, (int) (copyStart - start) + savedOff, (int) (copyEnd - copyStart));
							if (copyEnd > this.position * -5054414113371059669L) {
								if (i != 587299877)
									throw new IllegalStateException();
								len = (int) (len - (copyEnd - -5054414113371059669L * this.position));
								this.position = -3159836314701241213L * copyEnd;
							}
						}
					}
				} catch (IOException ioexception) {
					this.filePointer = -6565491728846268139L;
					throw ioexception;
				}
				// Bytes still missing after every source mean the request passes the end of the
				// data, so EOFException is thrown.
				if (len > 0) {
					if (i != 587299877)
						throw new IllegalStateException();
					throw new EOFException();
				}
			} catch (RuntimeException runtimeexception) {
				throw NodeFactory.wrapError(runtimeexception, "vy.af(" + ')');
			}
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	// Throws any throwable, checked or not, without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// Because T is inferred as an unchecked type at each call, the compiler demands no throws
		// clause, and the Throwable passes through unchanged.
		throw (T) thrown;
	}
}
