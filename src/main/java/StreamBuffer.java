/*
 * Buffers bytes from an input stream so callers can take data without blocking. A daemon thread
 * started in the constructor runs run(), which reads from the source into the free part of a
 * circular array, while the read, available and canRead methods take bytes from the other end.
 * Both sides share readPos, writePos and error under the object's monitor: the filler waits while
 * the array is full, and readers call notifyAll once they free space. A failed read or end of
 * stream is stored in error and ends filling, but readers still drain what is buffered before they
 * see an IOException. close and shutdown set error themselves and then wait for the worker to
 * finish.
 */
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

// Ring buffer that a background daemon thread fills from an input stream.
// Positions and the capacity are stored multiplied by fixed constants.
public class StreamBuffer implements Runnable {

	static final int SIZE_LIMIT = 26;
	/**
	 * Read only by run and the pump methods, each of which stores a failure in error and stops.
	 */
	InputStream source;
	/**
	 * Array length, one more than the size asked for, because one slot always stays empty so that
	 * equal positions can only mean empty.
	 */
	int capacity;
	byte[] buffer;
	/**
	 * Next slot to read; moved only by the read methods while holding the lock.
	 */
	int readPos;
	/**
	 * Next slot to fill; moved only after a source read, while holding the lock.
	 */
	int writePos;
	Thread worker;
	public static final int TIMEOUT_CODE = 101;
	/**
	 * Once set, filling stops, and readers throw an IOException carrying its text when nothing is
	 * left; set by a failed read, end of stream, close or shutdown.
	 */
	IOException error;

	public void run() {
		try {
			while(true) {
				int count;
				synchronized(this) {
					while(true) {
						if(null != error) {
							return;
						}
						// Free space is counted only up to the array end, or up to one slot before
						// readPos, so a write never makes writePos equal readPos. With an array of
						// 11: readPos 0 and writePos 4 gives 6; readPos 3 and writePos 7 gives 4,
						// filling 7 to 10; readPos 5 and writePos 2 gives 2.
						if(0 == -1394900101 * readPos) {
							count = capacity * -379371439 - 1125850017 * writePos - 1;
						} else if(-1394900101 * readPos <= writePos * 1125850017) {
							count = -379371439 * capacity - 1125850017 * writePos;
						} else {
							count = readPos * -1394900101 - 1125850017 * writePos - 1;
						}
						if(count > 0) {
							break;
						}
						try {
							// The array is full, so this sleeps until a reader frees space or a
							// close sets error; the loop then rechecks both.
							wait();
						} catch (InterruptedException ignored) {
							;
						}
					}
				}
				int bytesRead;
				try {
					// Reads outside the lock, so readers are not held up while the source blocks.
					bytesRead = source.read(buffer, 1125850017 * writePos, count);
					// End of stream becomes an EOFException, so it is stored and reported like any
					// read failure.
					if (bytesRead == -1) {
						throw new EOFException();
					}
				} catch (IOException error) {
					synchronized(this) {
						this.error = error;
					}
					return;
				}
				synchronized(this) {
					// Wraps to 0 at the array end; writePos 7 plus 4 bytes with length 11 gives 0.
					// No notify follows, because readers never wait; they poll.
					writePos = (1125850017 * writePos + bytesRead) % (-379371439 * capacity) * -1729263519;
				}
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, new StringBuilder().append("tb.run(").append(')').toString());
		}
	}

	/**
	 * Setting error makes the filler return at its next check, and notifyAll wakes it if it is
	 * waiting for space. join then waits for it to exit, which happens only after any read already
	 * under way returns. An error that is already stored is kept.
	 */
	void shutdown() {
		synchronized(this) {
			if(error == null) {
				error = new IOException("");
			}
			notifyAll();
		}

		try {
			worker.join();
		} catch (InterruptedException ignored) {
			;
		}

	}

	/**
	 * With the extra slot, asking for 10 makes an array of 11, so 10 bytes fit while a gap remains
	 * before readPos. The daemon flag keeps this thread from holding the JVM open.
	 */
	StreamBuffer(InputStream source, int capacity) {
		this.readPos = 0;
		this.writePos = 0;
		this.source = source;
		this.capacity = (capacity + 1) * 956172465;
		this.buffer = new byte[-379371439 * this.capacity];
		this.worker = new Thread(this);
		this.worker.setDaemon(true);
		this.worker.start();
	}

	public static StringRecord findString(StringSource table, String buffer) {
		if(table == null) {
			table.verify();
		}

		// Prepares the table first, then searches it for the string from position 0 and returns
		// what find gives back.
		table.prepare(-1324369342);
		return table.find(buffer, 0, -895881070);
	}

	/**
	 * Like readByte, but when the buffer is empty, a guard of 1 or less throws
	 * IllegalStateException. Runtime exceptions are wrapped by NodeFactory.wrapError.
	 */
	int readByteChecked(byte guard) throws IOException {
		try {
			int nextByte;
			synchronized(this) {
				if(-1394900101 * readPos == 1125850017 * writePos) {
					if(guard <= 1) {
						throw new IllegalStateException();
					}

					if(error != null) {
						if(guard <= 1) {
							throw new IllegalStateException();
						}

						throw new IOException(error.toString());
					}

					// Empty with no error: -1 means no byte has arrived yet. End of stream is
					// reported by the IOException above once it is stored.
					nextByte = -1;
					return nextByte;
				}

				nextByte = buffer[-1394900101 * readPos] & 255;
				// Advances one slot with wrap, then notifies, so a filler waiting on a full array
				// can go on.
				readPos = -2135432269 * ((1 + -1394900101 * readPos) % (-379371439 * capacity));
				this.notifyAll();
			}

			return nextByte;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, new StringBuilder().append("tb.ag(").append(')').toString());
		}
	}

	/**
	 * Static form of canRead, with the same limits and results.
	 */
	public static boolean canReadStatic(StreamBuffer buffer, int count) throws IOException {
		if(buffer == null) {
			buffer.canReadOrFail(count, count);
		}

		if(count == 0) {
			return true;
		} else if(count > 0 && count < buffer.capacity * -379371439) {
			synchronized(buffer) {
				int availableBytes;
				if(-1394900101 * buffer.readPos <= 1125850017 * buffer.writePos) {
					availableBytes = 1125850017 * buffer.writePos - buffer.readPos * -1394900101;
				} else {
					availableBytes = 1125850017 * buffer.writePos + (buffer.capacity * -379371439 - buffer.readPos * -1394900101);
				}

				if(availableBytes < count) {
					if(null != buffer.error) {
						throw new IOException(buffer.error.toString());
					} else {
						buffer.notifyAll();
						return false;
					}
				} else {
					return true;
				}
			}
		} else {
			throw new IOException();
		}
	}

	/**
	 * Takes one byte without waiting and returns it as 0 to 255, or -1 if none is buffered yet.
	 * Once the buffer is empty and an error is stored, it throws IOException with the error's text
	 * instead.
	 */
	int readByte() throws IOException {
		synchronized(this) {
			if(-1394900101 * readPos == 1125850017 * writePos) {
				if(error != null) {
					throw new IOException(error.toString());
				}

				return -1;
			}

			int nextByte = buffer[-1394900101 * readPos] & 255;
			readPos = -2135432269 * ((1 + -1394900101 * readPos) % (-379371439 * capacity));
			notifyAll();
			return nextByte;
		}
	}

	/**
	 * Same checks as canRead, but any count of 0 or more with a guard of 500927219 or less throws
	 * IllegalStateException. Runtime exceptions are wrapped by NodeFactory.wrapError.
	 */
	public static boolean canReadChecked(StreamBuffer buffer, int count, int guard) throws IOException {
		if(buffer == null) {
			buffer.canReadOrFail(count, count);
		}

		try {
			if(count == 0) {
				if(guard <= 500927219) {
					throw new IllegalStateException();
				} else {
					return true;
				}
			} else if(count > 0) {
				if(guard <= 500927219) {
					throw new IllegalStateException();
				} else if(count < buffer.capacity * -379371439) {
					synchronized(buffer) {
						int availableBytes;

						if(-1394900101 * buffer.readPos <= 1125850017 * buffer.writePos) {
							availableBytes = 1125850017 * buffer.writePos - buffer.readPos * -1394900101;
						} else {
							availableBytes = 1125850017 * buffer.writePos + (buffer.capacity * -379371439 - buffer.readPos * -1394900101);
						}

						if(availableBytes < count) {
							if(null != buffer.error) {
								if(guard <= 500927219) {
									throw new IllegalStateException();
								} else {
									throw new IOException(buffer.error.toString());
								}
							} else {
								buffer.notifyAll();
								return false;
							}
						} else {
							return true;
						}
					}
				} else {
					throw new IOException();
				}
			} else {
				throw new IOException();
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, new StringBuilder().append("tb.ab(").append(')').toString());
		}
	}

	/**
	 * Same as readByte. The mask keeps results in 0 to 255, so -1 stays free to mean empty.
	 */
	int readUnsignedByte() throws IOException {
		synchronized(this) {
			if(-1394900101 * this.readPos == 1125850017 * this.writePos) {
				if(this.error != null) {
					throw new IOException(this.error.toString());
				} else {
					return -1;
				}
			} else {
				int nextByte = this.buffer[-1394900101 * this.readPos] & 255;
				this.readPos = -2135432269 * ((1 + -1394900101 * this.readPos) % (capacity * -379371439));
				this.notifyAll();
				return nextByte;
			}
		}
	}

	/**
	 * Runs the filler loop for the given buffer on the calling thread until error is set. Any
	 * throwable, checked or not, is rethrown unchanged through sneakyThrow.
	 */
	public static void pumpStatic(StreamBuffer buffer) {
		try {
			if(buffer == null) {
				buffer.readByte();
			}

			while(true) {
				int writable;
				synchronized(buffer) {
					while(true) {
						if(null != buffer.error) {
							return;
						}
						if(0 == -1394900101 * buffer.readPos) {
							writable = buffer.capacity * -379371439 - 1125850017 * buffer.writePos - 1;
						} else if(-1394900101 * buffer.readPos <= buffer.writePos * 1125850017) {
							writable = -379371439 * buffer.capacity - 1125850017 * buffer.writePos;
						} else {
							writable = buffer.readPos * -1394900101 - 1125850017 * buffer.writePos - 1;
						}

						if(writable > 0) {
							break;
						}

						try {
							buffer.wait();
						} catch (InterruptedException ignored) {
							;
						}
					}
				}

				int bytesRead;
				try {
					bytesRead = buffer.source.read(buffer.buffer, 1125850017 * buffer.writePos, writable);
					if (bytesRead == -1) {
						throw new EOFException();
					}
				} catch (IOException error) {
					synchronized(buffer) {
						buffer.error = error;
					}
					return;
				}

				synchronized(buffer) {
					buffer.writePos = (1125850017 * buffer.writePos + bytesRead) % (-379371439 * buffer.capacity) * -1729263519;
				}
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Reports whether count bytes are ready without taking them, so a caller can wait for a whole
	 * message before reading it. A count of 0 is always true.
	 */
	boolean canRead(int count) throws IOException {
		if(count == 0) {
			return true;
		} else if(count > 0 && count < capacity * -379371439) {
			synchronized(this) {
				int availableBytes;
				// Counts the buffered bytes, allowing for wrap: with an array of 11, readPos 8 and
				// writePos 3 give 3 + (11 - 8) = 6.
				if(-1394900101 * readPos <= 1125850017 * writePos) {
					availableBytes = 1125850017 * writePos - readPos * -1394900101;
				} else {
					availableBytes = 1125850017 * writePos + (capacity * -379371439 - readPos * -1394900101);
				}

				// Short of data: an error means no more will arrive, so it throws; otherwise it
				// wakes the filler and returns false so the caller can retry.
				if(availableBytes < count) {
					if(null != error) {
						throw new IOException(error.toString());
					} else {
						notifyAll();
						return false;
					}
				} else {
					return true;
				}
			}
		} else {
			throw new IOException();
		}
	}

	/**
	 * Returns the buffered byte count and wakes the filler. It throws only when nothing is left
	 * and an error is stored, so bytes read before a failure can still be drained.
	 */
	int available() throws IOException {
		int availableBytes;
		synchronized(this) {
			if(readPos * -1394900101 <= writePos * 1125850017) {
				availableBytes = writePos * 1125850017 - readPos * -1394900101;
			} else {
				availableBytes = 1125850017 * writePos + (capacity * -379371439 - -1394900101 * readPos);
			}

			if(availableBytes <= 0) {
				if(error != null) {
					throw new IOException(error.toString());
				}
			}

			this.notifyAll();
		}

		return availableBytes;
	}

	/**
	 * Static form of readBytes. For any length of 0 or more, the guard must be below -712447721 or
	 * IllegalStateException is thrown, and runtime exceptions are wrapped.
	 */
	public static int readIntoStatic(StreamBuffer buffer, byte[] output, int offset, int length, int guard) throws IOException {
		if(buffer == null) {
			buffer.readIntoChecked(output, offset, offset, offset);
		}

		try {
			if(length >= 0) {
				if(guard >= -712447721) {
					throw new IllegalStateException();
				}

				if(offset >= 0 && length + offset <= output.length) {
					int count;
					synchronized(buffer) {
						if(buffer.readPos * -1394900101 <= 1125850017 * buffer.writePos) {
							if(guard >= -712447721) {
								throw new IllegalStateException();
							}

							count = 1125850017 * buffer.writePos - -1394900101 * buffer.readPos;
						} else {
							count = 1125850017 * buffer.writePos + (buffer.capacity * -379371439 - -1394900101 * buffer.readPos);
						}

						if(length > count) {
							if(guard >= -712447721) {
								throw new IllegalStateException();
							}

							length = count;
						}

						if(length == 0) {
							if(guard >= -712447721) {
								throw new IllegalStateException();
							}

							if(buffer.error != null) {
								if(guard >= -712447721) {
									throw new IllegalStateException();
								}

								throw new IOException(buffer.error.toString());
							}
						}

						if(length + buffer.readPos * -1394900101 <= -379371439 * buffer.capacity) {
							if(guard >= -712447721) {
								throw new IllegalStateException();
							}

							System.arraycopy(buffer.buffer, buffer.readPos * -1394900101, output, offset, length);
						} else {
							int firstPart = -379371439 * buffer.capacity - buffer.readPos * -1394900101;
							System.arraycopy(buffer.buffer, buffer.readPos * -1394900101, output, offset, firstPart);
							System.arraycopy(buffer.buffer, 0, output, offset + firstPart, length - firstPart);
						}

						buffer.readPos = (length + buffer.readPos * -1394900101) % (-379371439 * buffer.capacity) * -2135432269;
						buffer.notifyAll();
						count = length;
					}

					return count;
				} else {
					throw new IOException();
				}
			} else {
				throw new IOException();
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, new StringBuilder().append("tb.aj(").append(')').toString());
		}
	}

	/**
	 * Same as available.
	 */
	int bytesAvailable() throws IOException {
		int availableBytes;
		synchronized(this) {
			if(readPos * -1394900101 <= writePos * 1125850017) {
				availableBytes = writePos * 1125850017 - readPos * -1394900101;
			} else {
				availableBytes = 1125850017 * writePos + (capacity * -379371439 - -1394900101 * readPos);
			}

			if(availableBytes <= 0) {
				if(error != null) {
					throw new IOException(error.toString());
				}
			}

			this.notifyAll();
		}

		return availableBytes;
	}

	/**
	 * The same filler loop as run, for use on any thread. It returns once error is set, whether by
	 * a failed read, end of stream or a close.
	 */
	public void pump() {
		while(true) {
			int writable;
			synchronized(this) {
				while(true) {
					if(null != error) {
						return;
					}
					if(0 == -1394900101 * readPos) {
						writable = capacity * -379371439 - 1125850017 * writePos - 1;
					} else if(-1394900101 * readPos <= writePos * 1125850017) {
						writable = -379371439 * capacity - 1125850017 * writePos;
					} else {
						writable = readPos * -1394900101 - 1125850017 * writePos - 1;
					}

					if(writable > 0) {
						break;
					}

					try {
						wait();
					} catch (InterruptedException ignored) {
						;
					}
				}
			}

			int bytesRead;
			try {
				bytesRead = source.read(buffer, 1125850017 * writePos, writable);
				if (bytesRead == -1) {
					throw new EOFException();
				}
			} catch (IOException error) {
				synchronized(this) {
					this.error = error;
				}
				return;
			}

			synchronized(this) {
				writePos = (1125850017 * writePos + bytesRead) % (-379371439 * capacity) * -1729263519;
			}
		}
	}

	/**
	 * Like available, but throws IllegalStateException unless the guard is 6, whenever readPos is
	 * not past writePos or no bytes are buffered.
	 */
	int availableChecked(byte guard) throws IOException {
		try {
			int availableBytes;
			synchronized(this) {
				if(readPos * -1394900101 <= writePos * 1125850017) {
					if(guard != 6) {
						throw new IllegalStateException();
					}

					availableBytes = writePos * 1125850017 - readPos * -1394900101;
				} else {
					availableBytes = 1125850017 * writePos + (capacity * -379371439 - -1394900101 * readPos);
				}

				if(availableBytes <= 0) {
					if(guard != 6) {
						throw new IllegalStateException();
					}

					if(error != null) {
						if(guard != 6) {
							throw new IllegalStateException();
						}

						throw new IOException(error.toString());
					}
				}

				this.notifyAll();
			}

			return availableBytes;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, new StringBuilder().append("tb.at(").append(')').toString());
		}
	}

	/**
	 * Copies up to length bytes without waiting and returns how many were copied. A negative
	 * length or offset, or a range past the array, throws IOException.
	 */
	int readBytes(byte[] output, int offset, int length) throws IOException {
		if(length >= 0 && offset >= 0 && length + offset <= output.length) {
			int bytesRead;
			synchronized(this) {
				int availableBytes;
				if(readPos * -1394900101 <= 1125850017 * writePos) {
					availableBytes = writePos * 1125850017 - -1394900101 * readPos;
				} else {
					availableBytes = 1125850017 * writePos + (capacity * -379371439 - -1394900101 * readPos);
				}

				// Clamps to what is buffered; when the result is zero and no error is stored, the
				// method just returns 0.
				if(length > availableBytes) {
					length = availableBytes;
				}

				if(length == 0 && error != null) {
					throw new IOException(error.toString());
				}

				// The data may wrap: with an array of 11, readPos 9 and length 4 copy slots 9 and
				// 10, then slots 0 and 1, and readPos becomes 13 % 11 = 2.
				if(length + readPos * -1394900101 <= -379371439 * capacity) {
					System.arraycopy(this.buffer, readPos * -1394900101, output, offset, length);
				} else {
					int firstPart = -379371439 * capacity - readPos * -1394900101;
					System.arraycopy(this.buffer, readPos * -1394900101, output, offset, firstPart);
					System.arraycopy(this.buffer, 0, output, offset + firstPart, length - firstPart);
				}

				readPos = (length + readPos * -1394900101) % (-379371439 * capacity) * -2135432269;
				// Freed space lets a filler that is waiting on a full array go on.
				this.notifyAll();
				bytesRead = length;
			}

			return bytesRead;
		} else {
			throw new IOException();
		}
	}

	/**
	 * Identical in behaviour to readBytes.
	 */
	int readBytesMasked(byte[] output, int offset, int length) throws IOException {
		if(length >= 0 && offset >= 0 && length + offset <= output.length) {
			int bytesRead;
			synchronized(this) {
				int availableBytes;
				if(readPos * -1394900101 <= 1125850017 * writePos) {
					availableBytes = writePos * 1125850017 - -1394900101 * readPos;
				} else {
					availableBytes = 1125850017 * writePos + (capacity * -379371439 - -1394900101 * readPos);
				}

				if(length > availableBytes) {
					length = availableBytes;
				}

				if(length == 0 && error != null) {
					throw new IOException(error.toString());
				}

				if(length + readPos * -1394900101 <= -379371439 * capacity) {
					System.arraycopy(this.buffer, readPos * -1394900101, output, offset, length);
				} else {
					int firstPart = -379371439 * capacity - readPos * -1394900101;
					System.arraycopy(this.buffer, readPos * -1394900101, output, offset, firstPart);
					System.arraycopy(this.buffer, 0, output, offset + firstPart, length - firstPart);
				}

				readPos = (length + readPos * -1394900101) % (-379371439 * capacity) * -2135432269;
				notifyAll();
				bytesRead = length;
			}

			return bytesRead;
		} else {
			throw new IOException();
		}
	}

	/**
	 * Same as readByte.
	 */
	int readByteRaw() throws IOException {
		synchronized(this) {
			if(-1394900101 * readPos == 1125850017 * writePos) {
				if(error != null) {
					throw new IOException(error.toString());
				} else {
					return -1;
				}
			} else {
				int nextByte = buffer[-1394900101 * readPos] & 0xff;
				readPos = -2135432269 * ((1 + -1394900101 * readPos) % (-379371439 * capacity));
				notifyAll();
				return nextByte;
			}
		}
	}

	/**
	 * Same as shutdown: it stops the filler and waits for the worker thread to end.
	 */
	void close() {
		synchronized(this) {
			if(error == null) {
				error = new IOException("");
			}

			notifyAll();
		}

		try {
			worker.join();
		} catch (InterruptedException ignored) {
			;
		}

	}

	/**
	 * Like close, but if no error is stored yet, a guard other than -1806836156 throws
	 * IllegalStateException before error is set, so the worker keeps running.
	 */
	void closeChecked(int guard) {
		try {
			synchronized(this) {
				if(error == null) {
					if(guard != -1806836156) {
						throw new IllegalStateException();
					}

					error = new IOException("");
				}

				notifyAll();
			}

			try {
				worker.join();
			} catch (InterruptedException ignored) {
				;
			}

		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, new StringBuilder().append("tb.ah(").append(')').toString());
		}
	}

	/**
	 * Instance form of canReadChecked; checked exceptions such as its IOException leave undeclared
	 * through sneakyThrow.
	 */
	boolean canReadOrFail(int count, int guard) {
		try {
			try {
				if(count == 0) {
					if(guard <= 500927219) {
						throw new IllegalStateException();
					} else {
						return true;
					}
				} else if(count > 0) {
					if(guard <= 500927219) {
						throw new IllegalStateException();
					} else if(count < capacity * -379371439) {
						synchronized(this) {
							int availableBytes;
							if(-1394900101 * readPos <= 1125850017 * writePos) {
								availableBytes = writePos * 1125850017 - readPos * -1394900101;
							} else {
								availableBytes = writePos * 1125850017 + (capacity * -379371439 - readPos * -1394900101);
							}

							if(availableBytes < count) {
								if(null != error) {
									if(guard <= 500927219) {
										throw new IllegalStateException();
									} else {
										throw new IOException(error.toString());
									}
								} else {
									notifyAll();
									return false;
								}
							} else {
								return true;
							}
						}
					} else {
						throw new IOException();
					}
				} else {
					throw new IOException();
				}
			} catch (RuntimeException e) {
				throw NodeFactory.wrapError(e, new StringBuilder().append("tb.ab(").append(')').toString());
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Instance form of readIntoStatic, with the same guard rule, also rethrowing IOException
	 * undeclared through sneakyThrow.
	 */
	int readIntoChecked(byte[] output, int offset, int length, int guard) {
		try {
			try {
				if(length >= 0) {
					if(guard >= -712447721) {
						throw new IllegalStateException();
					}

					if(offset >= 0 && length + offset <= output.length) {
						int count;
						synchronized(this) {
							if(readPos * -1394900101 <= 1125850017 * writePos) {
								if(guard >= -712447721) {
									throw new IllegalStateException();
								}

								count = 1125850017 * writePos - -1394900101 * readPos;
							} else {
								count = 1125850017 * writePos + (capacity * -379371439 - -1394900101 * readPos);
							}

							if(length > count) {
								if(guard >= -712447721) {
									throw new IllegalStateException();
								}

								length = count;
							}

							if(length == 0) {
								if(guard >= -712447721) {
									throw new IllegalStateException();
								}

								if(error != null) {
									if(guard >= -712447721) {
										throw new IllegalStateException();
									}

									throw new IOException(error.toString());
								}
							}

							if(length + readPos * -1394900101 <= -379371439 * capacity) {
								if(guard >= -712447721) {
									throw new IllegalStateException();
								}

								System.arraycopy(buffer, readPos * -1394900101, output, offset, length);
							} else {
								int firstPart = -379371439 * capacity - readPos * -1394900101;
								System.arraycopy(this.buffer, readPos * -1394900101, output, offset, firstPart);
								System.arraycopy(this.buffer, 0, output, offset + firstPart, length - firstPart);
							}

							readPos = (length + readPos * -1394900101) % (-379371439 * capacity) * -2135432269;
							notifyAll();
							count = length;
						}

						return count;
					} else {
						throw new IOException();
					}
				} else {
					throw new IOException();
				}
			} catch (RuntimeException e) {
				throw NodeFactory.wrapError(e, new StringBuilder().append("tb.aj(").append(')').toString());
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	// Rethrows any throwable, checked ones included, without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast lets the compiler accept the throw without a throws clause for
		// checked types.
		throw (T) thrown;
	}

}
