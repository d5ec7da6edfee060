/*
 * Fetches archive files over a single connection and hands each verified file to its DiskArchive.
 * Requests are keyed as (archive << 16) + file. Urgent requests wait in urgentQueue and move to
 * inFlightTable when sent. Other requests wait in waitQueue and pendingTable and move to
 * lowPriorityTable when sent; at most 200 of each kind are outstanding. Responses arrive as an
 * 8-byte header followed by data in 512-byte blocks, each block after the first opened by a marker
 * byte. The data is unscrambled with xorKey, checked by CRC32 and passed to
 * DiskArchive.loadResource, except for key 16711935, which becomes completeBuffer, a table of
 * 8-byte records that writeBlock and its siblings read. The reconnect methods put every sent
 * request back on a waiting queue, because the new connection starts with none outstanding.
 */
import java.io.IOException;
import java.util.zip.CRC32;

public class ResourceLoader3 {
   /**
    * Collects the eight header bytes of a response, or the single marker byte before a block,
    * across as many calls as it takes. Its position counts how many of those bytes have arrived so
    * far.
    */
   ByteBuffer headerBuffer;
   /**
    * Sets the send order of non-urgent requests. The pump polls it while pendingTable finds the
    * same entries by key.
    */
   PendingQueue waitQueue;
   /**
    * Time of the previous pump or reconnect. The next pump subtracts it from the current time to
    * get the elapsed time.
    */
   long lastTick;
   static final int blockSize = 512;
   /**
    * Rises on each checksum mismatch and goes back to zero when a file passes the check.
    */
   public int crcErrors = 0;
   static final int maxWrites = 3;
   /**
    * Current link to the server. It is set to null whenever a write, a read or a checksum fails,
    * and the pumps then return false while work remains until a new connection is installed.
    */
   Connection connection;
   /**
    * Number of non-urgent requests already sent and still awaiting data, all held in
    * lowPriorityTable. The pump sends no more once it reaches 200.
    */
   int lowCount;
   /**
    * Time accumulated since bytes last arrived. Any arrival resets it, and a pump that finds it
    * above 30000 drops the connection.
    */
   int idleTicks;
   /**
    * Number of urgent requests sent and awaiting data, held in inFlightTable. Urgent sending stops
    * while it is at 200.
    */
   int inFlightCount;
   /**
    * Number of urgent requests in urgentQueue that have not been sent yet.
    */
   int urgentCount;
   /**
    * Urgent requests already written to the connection, found by key when their response header
    * arrives.
    */
   NodeHashTable inFlightTable;
   static final int stateActive = 1;
   /**
    * Urgent requests not yet sent; the pump takes them ahead of any pending request.
    */
   NodeHashTable urgentQueue;
   /**
    * Non-urgent requests not yet sent, indexed by key so that duplicates can be found and promoted
    * to urgent.
    */
   NodeHashTable pendingTable;
   int pendingCount;
   /**
    * Non-urgent requests already sent. A response header is matched here when inFlightTable has no
    * entry for its key.
    */
   NodeHashTable lowPriorityTable;
   /**
    * Rises each time an I/O failure drops the connection and goes back to zero when a verified
    * file arrives.
    */
   public int ioErrors = 0;
   /**
    * True when currentEntry came from inFlightTable, false when it came from lowPriorityTable. It
    * decides which count is reduced on completion and is passed to loadResource.
    */
   boolean currentInFlight;
   static final int stateIdle = 0;
   /**
    * Request whose data is being received now. Null means the next bytes read are a new 8-byte
    * header.
    */
   ArchiveFileRequest currentEntry;
   /**
    * Receives the compression byte and the 4-byte size written locally, then the file body. Its
    * length is size + prefix + currentEntry.style.
    */
   ByteBuffer currentBuffer;
   /**
    * Bytes consumed of the current 512-byte block, including its marker. Zero means a marker byte
    * must be read next.
    */
   int blockProgress;
   /**
    * A single checksum object reused for every file; it is reset before each use.
    */
   CRC32 crc;
   /**
    * Body of the file with key 16711935. Each archive index has an 8-byte record in it: a start
    * int and a length int.
    */
   ByteBuffer completeBuffer;
   /**
    * Holds up to 256 archives registered before completeBuffer arrived. They are served by index
    * once it does.
    */
   DiskArchive[] resources;
   /**
    * Largest index registered by a normal archive. A high-priority archive must use an index above
    * it.
    */
   int highWater;
   /**
    * Smallest index registered by a high-priority archive. A normal archive must use an index
    * below it.
    */
   int lowWater;
   /**
    * Zero means received bytes are used as they are. Any other value is XORed into every received
    * byte and is sent to the server after each reconnect.
    */
   byte xorKey;
   static FireEffect fireEffect;

   /**
    * Static form of requestBlock for the given loader. It reads the record for index from
    * completeBuffer and applies it to state.
    */
   public static void requestFirstBlock(ResourceLoader3 loader, DiskArchive state, int index) {
      if(loader == null) {
         loader.requestBlock(state, index);
      }

      // Records start after the 5-byte prefix and are 8 bytes each. For example, index 3 gives
      // offset 8*3+5 = 29, which covers bytes 29 to 36.
      int offset = 8 * index + 5;
      int start = 0;
      int length = 0;
      // The record is read only if all eight bytes lie inside the buffer. Otherwise start and
      // length stay 0 and the record is treated as empty.
      if(offset <= loader.completeBuffer.buffer.length - 8) {
         loader.completeBuffer.position = 715532833 * offset;
         start = loader.completeBuffer.readInt((short)256);
         length = loader.completeBuffer.readInt((short)256);
      }

      // An empty record is accepted only for a high-priority archive, which is then marked ready.
      // For any other archive it raises a RuntimeException.
      if(start == 0 && 0 == length) {
         if(state.highPriority) {
            state.markReady(2096741368);
         } else {
            throw new RuntimeException("");
         }
      } else {
         state.applyBlock(start, length, (short)-20903);
      }
   }

   /**
    * Searches only pendingTable with key (archive << 16) + file, so urgent, in-flight and
    * already-sent requests are untouched and an unknown key does nothing. A hit is passed back to
    * waitQueue.offer.
    */
   void releasePendingEntry(int archive, int file) {
      ArchiveFileRequest entry = (ArchiveFileRequest)this.pendingTable.findNodeByHash((long)((archive << 16) + file));
      if(null != entry) {
         this.waitQueue.offer(entry);
      }
   }

   /**
    * Checks that index keeps high-priority and normal archives apart, then applies the index
    * record at once if completeBuffer exists. Otherwise it requests the index file and parks the
    * archive until that file arrives.
    */
   void registerResource(DiskArchive state, int index) {
      // A high-priority archive that is not a prefetch must use an index above highWater, and it
      // lowers lowWater to its index when that is smaller. Prefetch archives skip both checks.
      if(state.highPriority) {
         if(!state.prefetch) {
            if(index <= -247250969 * this.highWater) {
               throw new RuntimeException("");
            }

            if(index < -171047837 * this.lowWater) {
               this.lowWater = index * -1401119413;
            }
         }
      } else {
         // A normal archive must sit below lowWater and may raise highWater. Together with the
         // branch above, every normal index stays below every non-prefetch high-priority index.
         if(index >= -171047837 * this.lowWater) {
            throw new RuntimeException("");
         }

         if(index > -247250969 * this.highWater) {
            this.highWater = index * -1395039273;
         }
      }

      // Without the table, the code queues an urgent request for file 255 of the archive computed
      // from StyleFlag.STYLE_MAX and stores state in resources[index]. When key 16711935
      // completes, the pump calls writeBlock for every filled slot. The array has 256 slots, so
      // index must be 0 to 255.
      if(this.completeBuffer != null) {
         this.writeBlock(state, index, 1179439595);
      } else {
         this.addEntry((DiskArchive)null, StyleFlag.STYLE_MAX.value * 1637314527, 255, 0, (byte)0, true, -1398876634);
         this.resources[index] = state;
      }

   }

   /**
    * Sends a 4-byte packet: type 2 when enabled, type 3 otherwise, then three zero bytes. With no
    * connection, a guard of 7 or less throws IllegalStateException; the reconnect methods pass 83,
    * 33, 88 and 14, so they return quietly.
    */
   public void sendConnectionMode(boolean enabled, byte guard) {
      try {
         if(null == this.connection) {
            if(guard <= 7) {
               throw new IllegalStateException();
            }

         } else {
            try {
               ByteBuffer packet = new ByteBuffer(4);
               packet.writeByte(enabled?2:3, 2009105655);
               packet.writeMedium(0, 1727777250);
               this.connection.write(packet.buffer, 0, 4, 1460495560);
            } catch (IOException e) {
               try {
                  this.connection.shutdown(-1487313078);
               } catch (Exception ignored) {
                  ;
               }

               this.ioErrors += 2033278715;
               this.connection = null;
            }

         }
      } catch (RuntimeException e) {
         // Any RuntimeException is rethrown through NodeFactory.wrapError with a short label for
         // this method.
         throw NodeFactory.wrapError(e, "pa.at(" + ')');
      }
   }

   /**
    * Installs a new connection and rebuilds the request state for it. The old link is closed, the
    * mode packet is sent, and partial parsing is discarded. Every sent request goes back to a
    * waiting queue, and the xor key is announced when one is set.
    */
   public void setConnection(Connection connection, boolean enabled, int guard) {
      try {
         // With a connection already open, guard -1884929715 throws here. Any other guard closes
         // the old connection, ignoring any error from shutdown.
         if(this.connection != null) {
            if(guard == -1884929715) {
               throw new IllegalStateException();
            }

            try {
               this.connection.shutdown(955789329);
            } catch (Exception ignored) {
               ;
            }

            this.connection = null;
         }

         // The parse state is cleared because a file partly received on the old connection cannot
         // continue on the new one. The next bytes read will be a fresh header.
         this.connection = connection;
         this.sendConnectionMode(enabled, (byte)83);
         this.headerBuffer.position = 0;
         this.currentEntry = null;
         this.currentBuffer = null;
         this.blockProgress = 0;

         // Every in-flight urgent request moves back into urgentQueue so that it is sent again,
         // since the new connection has nothing outstanding. The loop stops only when restart
         // finds inFlightTable empty. Guard -1884929715 returns right after this loop, before the
         // low-priority requests are requeued.
         while(true) {
            ArchiveFileRequest entry = (ArchiveFileRequest)this.inFlightTable.restart();
            if(null == entry) {
               if(guard == -1884929715) {
                  return;
               }

               // Next, every sent low-priority request goes back into waitQueue and pendingTable,
               // and its count moves from lowCount to pendingCount.
               while(true) {
                  entry = (ArchiveFileRequest)this.lowPriorityTable.restart();
                  if(null == entry) {
                     if(guard == -1884929715) {
                        throw new IllegalStateException();
                     }

                     // A nonzero key is sent as a 4-byte packet: type 4, the key byte, then two
                     // zero bytes. This lets the server scramble its responses with the same key.
                     if(this.xorKey != 0) {
                        if(guard == -1884929715) {
                           throw new IllegalStateException();
                        }

                        try {
                           ByteBuffer packet = new ByteBuffer(4);
                           packet.writeByte(4, 1963461740);
                           packet.writeByte(this.xorKey, 1657778540);
                           packet.writeShort(0, -1168235032);
                           this.connection.write(packet.buffer, 0, 4, 2016645330);
                        } catch (IOException e) {
                           try {
                              this.connection.shutdown(-181587300);
                           } catch (Exception ignored) {
                              ;
                           }

                           this.ioErrors += 2033278715;
                           this.connection = null;
                        }
                     }

                     // Resetting both values keeps the next pump from counting the time before the
                     // reconnect as idle or elapsed.
                     this.idleTicks = 0;
                     this.lastTick = Clock.now((byte)-32) * -1875015504488457923L;
                     return;
                  }

                  this.waitQueue.offer(entry);
                  this.pendingTable.addNode(entry, entry.hash);
                  this.pendingCount -= 1397667045;
                  this.lowCount -= -1952108077;
               }
            }

            // The entry's count moves from inFlightCount to urgentCount, matching the table it now
            // sits in.
            this.urgentQueue.addNode(entry, entry.hash);
            this.urgentCount -= 1727283723;
            this.inFlightCount -= 1154802143;
         }
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "pa.ag(" + ')');
      }
   }

   /**
    * Static form of queuedTotal. The urgent total covers waiting and in-flight urgent requests;
    * the low total covers pending and sent low-priority requests. For example, with 3 waiting
    * urgent, 5 in flight, 10 pending and 2 sent low, (true, false) gives 8 and (true, true) gives
    * 20.
    */
   public static int countQueued(ResourceLoader3 loader, boolean includeUrgent, boolean includeLow) {
      if(loader == null) {
         loader.closeConnection();
      }

      int total = 0;
      if(includeUrgent) {
         total += loader.urgentCount * 1002391133 + -1380443617 * loader.inFlightCount;
      }

      if(includeLow) {
         total += loader.lowCount * 602099291 + loader.pendingCount * -53995757;
      }

      return total;
   }

   /**
    * Same range checks and table handling as registerResource. Here a guard of 3 throws
    * IllegalStateException whenever a check fails or a watermark would change.
    */
   void queueResource(DiskArchive state, int index, byte guard) {
      try {
         if(state.highPriority) {
            if(!state.prefetch) {
               if(index <= -247250969 * this.highWater) {
                  if(guard == 3) {
                     throw new IllegalStateException();
                  }

                  throw new RuntimeException("");
               }

               if(index < -171047837 * this.lowWater) {
                  if(guard == 3) {
                     throw new IllegalStateException();
                  }

                  this.lowWater = index * -1401119413;
               }
            }
         } else {
            if(index >= -171047837 * this.lowWater) {
               if(guard == 3) {
                  throw new IllegalStateException();
               }

               throw new RuntimeException("");
            }

            if(index > -247250969 * this.highWater) {
               if(guard == 3) {
                  throw new IllegalStateException();
               }

               this.highWater = -1395039273 * index;
            }
         }

         if(this.completeBuffer != null) {
            this.writeBlock(state, index, -1825673567);
         } else {
            this.addEntry((DiskArchive)null, StyleFlag.STYLE_MAX.value * 1637314527, 255, 0, (byte)0, true, -1982280481);
            this.resources[index] = state;
         }

      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "pa.aj(" + ')');
      }
   }

   /**
    * Reads the 8-byte record for index from completeBuffer and hands it to state. Guard
    * -2019292915 throws when the record lies in range and returns early when start is 0.
    */
   void writeBlock(DiskArchive state, int index, int guard) {
      try {
         int offset = 8 * index + 5;
         int start = 0;
         int length = 0;
         // Out-of-range indexes leave start and length at 0, which is treated the same as an empty
         // record.
         if(offset <= this.completeBuffer.buffer.length - 8) {
            if(guard == -2019292915) {
               throw new IllegalStateException();
            }

            this.completeBuffer.position = 715532833 * offset;
            start = this.completeBuffer.readInt((short)256);
            length = this.completeBuffer.readInt((short)256);
         }

         // Only a record whose start and length are both 0 counts as empty. A record with start 0
         // and a nonzero length still reaches applyBlock.
         if(start == 0) {
            if(guard == -2019292915) {
               return;
            }

            if(0 == length) {
               if(state.highPriority) {
                  if(guard == -2019292915) {
                     throw new IllegalStateException();
                  }

                  state.markReady(2105276845);
                  return;
               }

               throw new RuntimeException("");
            }
         }

         // The start and length are passed unchanged to the archive, which decides how to use
         // them.
         state.applyBlock(start, length, (short)-24065);
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "pa.ah(" + ')');
      }
   }

   /**
    * Adds a request under a lock on this object, so calls from other threads are serialized with
    * one another. Duplicate keys are merged rather than queued twice.
    */
   void addEntry(DiskArchive state, int archive, int file, int length, byte style, boolean urgent, int guard) {
      synchronized(this) {
         byte entryStyle = style;
         DiskArchive owner = state;
         int check = -1962182369;

         try {
            // The archive occupies the bits above 16 and the file the low 16 bits. For example,
            // archive 2 and file 7 give 131072 + 7 = 131079. A file number of 65536 or more would
            // run into the archive bits.
            long key = (long)(file + (archive << 16));
            // A key that is already urgent or already in flight is left alone.
            if((ArchiveFileRequest)this.urgentQueue.findNodeByHash(key) != null) {
               if(check == 1695575481) {
                  throw new IllegalStateException();
               }
            } else if(null == (ArchiveFileRequest)this.inFlightTable.findNodeByHash(key)) {
               // A key that is still pending is promoted only when urgent is set; a second
               // non-urgent request for it changes nothing.
               ArchiveFileRequest existing = (ArchiveFileRequest)this.pendingTable.findNodeByHash(key);
               if(null != existing) {
                  if(check == 1695575481) {
                     throw new IllegalStateException();
                  }

                  if(urgent) {
                     if(check == 1695575481) {
                        throw new IllegalStateException();
                     }

                     // On promotion the existing entry keeps its original handle, length and
                     // style, so the arguments of this call are not used. Its count moves from
                     // pendingCount to urgentCount.
                     existing.unlink();
                     this.urgentQueue.addNode(existing, key);
                     this.pendingCount -= -1397667045;
                     this.urgentCount -= 1727283723;
                  }
               } else if(urgent || null == (ArchiveFileRequest)this.lowPriorityTable.findNodeByHash(key)) {
                  ArchiveFileRequest entry = new ArchiveFileRequest();
                  entry.handle = owner;
                  // This value is what the pump later compares with the CRC32 of the received
                  // data, so it must be that checksum.
                  entry.length = -95133997 * length;
                  // Number of extra bytes allocated after the received data. They are excluded
                  // from the checksum and from progress.
                  entry.style = entryStyle;
                  if(urgent) {
                     if(check == 1695575481) {
                        throw new IllegalStateException();
                     }

                     this.urgentQueue.addNode(entry, key);
                     this.urgentCount -= 1727283723;
                  } else {
                     // A non-urgent entry is put both in waitQueue, which sets the send order, and
                     // in pendingTable, which finds it by key.
                     PendingQueue.insert(this.waitQueue, entry);
                     this.pendingTable.addNode(entry, key);
                     this.pendingCount -= 1397667045;
                  }
               }
            }
         } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "pa.af(" + ')');
         }
      }

   }

   /**
    * Synchronized version of releasePendingEntry. Only pendingTable is searched, and a missing key
    * does nothing.
    */
   void removeEntry(int archive, int file, int guard) {
      synchronized(this) {
         int check = -1313800812;

         try {
            ArchiveFileRequest entry = (ArchiveFileRequest)this.pendingTable.findNodeByHash((long)(file + (archive << 16)));
            if(null == entry) {
               if(check != -1313800812) {
                  throw new IllegalStateException();
               }
            } else {
               this.waitQueue.offer(entry);
            }
         } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "pa.ae(" + ')');
         }
      }

   }

   /**
    * Returns 0 unless the key names the file now being received. Otherwise the result is based on
    * the buffer position over the buffer length less style, plus 1, so an active download never
    * reports 0. The position already includes the 5 prefix bytes. A guard of 1 or more throws when
    * a different file is current.
    */
   int estimateProgress(int archive, int file, byte guard) {
      try {
         long key = (long)(file + (archive << 16));
         if(this.currentEntry != null) {
            if(key == this.currentEntry.hash) {
               return this.currentBuffer.position * 1024541187 / (this.currentBuffer.buffer.length - this.currentEntry.style) + 1;
            }

            if(guard >= 1) {
               throw new IllegalStateException();
            }
         }

         return 0;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "pa.aq(" + ')');
      }
   }

   /**
    * Same totals as queuedTotal, except that a guard of 0 throws IllegalStateException whenever
    * either total is requested.
    */
   public int queuedCount(boolean includeUrgent, boolean includeLow, byte guard) {
      try {
         int total = 0;
         if(includeUrgent) {
            if(guard == 0) {
               throw new IllegalStateException();
            }

            total += this.urgentCount * 1002391133 + -1380443617 * this.inFlightCount;
         }

         if(includeLow) {
            if(guard == 0) {
               throw new IllegalStateException();
            }

            total += this.lowCount * 602099291 + this.pendingCount * -53995757;
         }

         return total;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "pa.ac(" + ')');
      }
   }

   /**
    * Same lookup and re-offer as releasePendingEntry; a key that is not pending does nothing.
    */
   void releaseEntryAt(int archive, int file) {
      ArchiveFileRequest entry = (ArchiveFileRequest)this.pendingTable.findNodeByHash((long)((archive << 16) + file));
      if(null != entry) {
         this.waitQueue.offer(entry);
      }
   }

   /**
    * Follows the same merge rules as addEntry but does not lock this object. It must not run at
    * the same time as a pump or another queue change.
    */
   void addToQueue(DiskArchive state, int archive, int file, int length, byte style, boolean urgent) {
      long key = (long)(file + (archive << 16));
      if((ArchiveFileRequest)this.urgentQueue.findNodeByHash(key) != null) {
         ;
      } else if(null != (ArchiveFileRequest)this.inFlightTable.findNodeByHash(key)) {
         ;
      } else {
         ArchiveFileRequest existing = (ArchiveFileRequest)this.pendingTable.findNodeByHash(key);
         if(null != existing) {
            // Promotion moves a pending entry into urgentQueue and shifts its count from pending
            // to urgent. Non-urgent repeats change nothing.
            if(urgent) {
               existing.unlink();
               this.urgentQueue.addNode(existing, key);
               this.pendingCount -= -1397667045;
               this.urgentCount -= 1727283723;
            }

         } else if(!urgent && null != (ArchiveFileRequest)this.lowPriorityTable.findNodeByHash(key)) {
            ;
         } else {
            ArchiveFileRequest entry = new ArchiveFileRequest();
            entry.handle = state;
            entry.length = -95133997 * length;
            entry.style = style;
            if(urgent) {
               this.urgentQueue.addNode(entry, key);
               this.urgentCount -= 1727283723;
            } else {
               PendingQueue.insert(this.waitQueue, entry);
               this.pendingTable.addNode(entry, key);
               this.pendingCount -= 1397667045;
            }

         }
      }
   }

   /**
    * Same 4-byte mode packet as sendConnectionMode, but with no guard. With no connection it does
    * nothing, and on a write failure it drops the connection.
    */
   public void sendPriorityMode(boolean enabled) {
      if(null == this.connection) {
         ;
      } else {
         try {
            ByteBuffer packet = new ByteBuffer(4);
            packet.writeByte(enabled?2:3, 2021716732);
            packet.writeMedium(0, 2104802036);
            this.connection.write(packet.buffer, 0, 4, 2142187513);
         } catch (IOException e) {
            try {
               this.connection.shutdown(1707740373);
            } catch (Exception ignored) {
               ;
            }

            this.ioErrors += 2033278715;
            this.connection = null;
         }

      }
   }

   // Sends queued requests and reads incoming data; returns false when the connection was dropped.
   public boolean pumpQueues(int guard) {
      try {
         // Elapsed time is capped at 200, so a long gap between calls (say 5000) adds only 200 to
         // idleTicks. A pause in calling alone cannot reach the 30000 timeout.
         long now = Clock.now((byte)-82);
         int elapsed = (int)(now - this.lastTick * 3205585874038752789L);
         this.lastTick = now * -1875015504488457923L;
         if(elapsed > 200) {
            // Every guard check in this method throws IllegalStateException unless guard is
            // -2035776463.
            if(guard != -2035776463) {
               throw new IllegalStateException();
            }

            elapsed = 200;
         }

         this.idleTicks += elapsed * 1721934313;
         // When nothing is waiting, sent or pending, the method returns true without touching the
         // connection. An idle loader with no connection therefore still reports success.
         if(0 == this.lowCount * 602099291) {
            if(guard != -2035776463) {
               throw new IllegalStateException();
            }

            if(-1380443617 * this.inFlightCount == 0) {
               if(guard != -2035776463) {
                  throw new IllegalStateException();
               }

               if(this.pendingCount * -53995757 == 0) {
                  if(guard != -2035776463) {
                     throw new IllegalStateException();
                  }

                  if(1002391133 * this.urgentCount == 0) {
                     return true;
                  }
               }
            }
         }

         // Work remains but there is no connection, so the caller gets false and must install one.
         if(null == this.connection) {
            if(guard != -2035776463) {
               throw new IllegalStateException();
            }

            return false;
         } else {
            try {
               // With no bytes for more than 30000, the connection is treated as dead through the
               // same IOException path as a read failure.
               if(-1582283175 * this.idleTicks > 30000) {
                  if(guard != -2035776463) {
                     throw new IllegalStateException();
                  }

                  throw new IOException();
               } else {
                  while(true) {
                     ArchiveFileRequest entry;
                     // One urgent request is sent per pass, and continue re-checks the limits.
                     // Sending stops when 200 are in flight or urgentQueue is empty. The packet is
                     // type 1 followed by the key as three bytes, so only archives up to 255 fit.
                     if(-1380443617 * this.inFlightCount < 200) {
                        if(guard != -2035776463) {
                           throw new IllegalStateException();
                        }

                        if(this.urgentCount * 1002391133 > 0) {
                           if(guard != -2035776463) {
                              throw new IllegalStateException();
                           }

                           entry = (ArchiveFileRequest)this.urgentQueue.restart();
                           ByteBuffer packet = new ByteBuffer(4);
                           packet.writeByte(1, 1979192145);
                           packet.writeMedium((int)entry.hash, 853100437);
                           this.connection.write(packet.buffer, 0, 4, 1102756849);
                           this.inFlightTable.addNode(entry, entry.hash);
                           this.urgentCount -= -1727283723;
                           this.inFlightCount += 1154802143;
                           continue;
                        }
                     }

                     // Pending requests are sent in waitQueue order, with type 0, until 200
                     // low-priority requests are outstanding or none are pending. Each one moves
                     // from pendingTable to lowPriorityTable and its count moves with it.
                     while(602099291 * this.lowCount < 200) {
                        if(guard != -2035776463) {
                           throw new IllegalStateException();
                        }

                        if(-53995757 * this.pendingCount <= 0) {
                           break;
                        }

                        entry = (ArchiveFileRequest)this.waitQueue.poll();
                        ByteBuffer packet = new ByteBuffer(4);
                        packet.writeByte(0, 1765634974);
                        packet.writeMedium((int)entry.hash, 551146346);
                        this.connection.write(packet.buffer, 0, 4, 657862211);
                        entry.unlink();
                        this.lowPriorityTable.addNode(entry, entry.hash);
                        this.pendingCount -= -1397667045;
                        this.lowCount -= 1952108077;
                     }

                     int iteration = 0;

                     // At most 100 read steps run per call. Each step handles a header, a marker
                     // or one chunk of data, which bounds the time spent in a single pump.
                     while(iteration < 100) {
                        if(guard != -2035776463) {
                           throw new IllegalStateException();
                        }

                        // A negative available count is treated as a closed stream. Zero means the
                        // method is done for now.
                        int available = this.connection.available((short)-27931);
                        if(available < 0) {
                           if(guard != -2035776463) {
                              throw new IllegalStateException();
                           }

                           throw new IOException();
                        } else if(0 == available) {
                           if(guard != -2035776463) {
                              throw new IllegalStateException();
                           }

                           return true;
                        } else {
                           // Any arrival resets the idle timer, which restarts the 30000 timeout.
                           this.idleTicks = 0;
                           int headerSize = 0;
                           // The header size is 8 when no file is in progress, 1 when a marker
                           // byte is due at a block boundary, and 0 when data bytes are expected.
                           if(this.currentEntry == null) {
                              if(guard != -2035776463) {
                                 throw new IllegalStateException();
                              }

                              headerSize = 8;
                           } else if(0 == 2025384907 * this.blockProgress) {
                              if(guard != -2035776463) {
                                 throw new IllegalStateException();
                              }

                              headerSize = 1;
                           }

                           if(headerSize > 0) {
                              if(guard != -2035776463) {
                                 throw new IllegalStateException();
                              }

                              // Reads only the missing header bytes, capped by what is available.
                              // For example, with 3 of 8 collected and 10 available, 5 are read.
                              int count = headerSize - this.headerBuffer.position * 140499425;
                              if(count > available) {
                                 if(guard != -2035776463) {
                                    throw new IllegalStateException();
                                 }

                                 count = available;
                              }

                              this.connection.read(this.headerBuffer.buffer, 140499425 * this.headerBuffer.position, count, 1392867685);
                              // incoming bytes are scrambled with xorKey
                              if(0 != this.xorKey) {
                                 if(guard != -2035776463) {
                                    throw new IllegalStateException();
                                 }

                                 for(int i = 0; i < count; ++i) {
                                    if(guard != -2035776463) {
                                       throw new IllegalStateException();
                                    }

                                    this.headerBuffer.buffer[i + 140499425 * this.headerBuffer.position] ^= this.xorKey;
                                 }
                              }

                              this.headerBuffer.position += 715532833 * count;
                              // An incomplete header returns true. The next call resumes filling
                              // from headerBuffer.position.
                              if(this.headerBuffer.position * 140499425 < headerSize) {
                                 return true;
                              }

                              if(this.currentEntry == null) {
                                 this.headerBuffer.position = 0;
                                 // Header layout: archive in 1 byte, file in 2 bytes, compression
                                 // in 1 byte, and size as a 4-byte int.
                                 int archive = this.headerBuffer.readUnsignedByte(331502099);
                                 int file = this.headerBuffer.readUnsignedShort((short)-8154);
                                 int compression = this.headerBuffer.readUnsignedByte(-937220468);
                                 int size = this.headerBuffer.readInt((short)256);
                                 long key = (long)(file + (archive << 16));
                                 // The key is looked up in inFlightTable first and then in
                                 // lowPriorityTable, and currentInFlight records which table
                                 // matched.
                                 ArchiveFileRequest found = (ArchiveFileRequest)this.inFlightTable.findNodeByHash(key);
                                 this.currentInFlight = true;
                                 if(found == null) {
                                    if(guard != -2035776463) {
                                       throw new IllegalStateException();
                                    }

                                    found = (ArchiveFileRequest)this.lowPriorityTable.findNodeByHash(key);
                                    this.currentInFlight = false;
                                 }

                                 // A response for a key that was never sent is treated as an I/O
                                 // failure and drops the connection.
                                 if(null == found) {
                                    if(guard != -2035776463) {
                                       throw new IllegalStateException();
                                    }

                                    throw new IOException();
                                 }

                                 int prefix;
                                 // An uncompressed file needs 5 prefix bytes for the compression
                                 // byte and the size. A compressed one reserves 9, leaving 4
                                 // further bytes inside the received region.
                                 if(0 == compression) {
                                    if(guard != -2035776463) {
                                       throw new IllegalStateException();
                                    }

                                    prefix = 5;
                                 } else {
                                    prefix = 9;
                                 }

                                 // The sum is worked out in long so that overflow is caught. For
                                 // example, size 2147483640 with prefix 9 exceeds
                                 // Integer.MAX_VALUE and is rejected, as is any negative size.
                                 if(size < 0 || (long)size + (long)prefix + (long)found.style > (long)Integer.MAX_VALUE) {
                                    throw new IOException();
                                 }

                                 this.currentEntry = found;
                                 // For example, size 1000 with compression and style 2 gives a
                                 // buffer of 2 + 1009 = 1011 bytes. The compression byte and the
                                 // size are written first, leaving the position at 5.
                                 this.currentBuffer = new ByteBuffer(this.currentEntry.style + (size + prefix));
                                 this.currentBuffer.writeByte(compression, 1708189897);
                                 this.currentBuffer.writeInt(size, (byte)-22);
                                 // The value equals 1345151459 * 8 with int wrap-around, the same
                                 // step the data path adds per byte. The eight header bytes
                                 // therefore count toward the first 512-byte block.
                                 this.blockProgress = -2123690216;
                                 this.headerBuffer.position = 0;
                              } else if(this.blockProgress * 2025384907 == 0) {
                                 // A marker of -1 continues the file, and the stored value equals
                                 // one step of the per-byte increment, so the marker counts toward
                                 // the 512. Any other marker drops currentEntry, and the next
                                 // bytes are read as a new header.
                                 if(this.headerBuffer.buffer[0] == -1) {
                                    if(guard != -2035776463) {
                                       throw new IllegalStateException();
                                    }

                                    this.blockProgress = 1345151459;
                                    this.headerBuffer.position = 0;
                                 } else {
                                    this.currentEntry = null;
                                 }
                              }
                           } else {
                              // The data length leaves out the trailing style bytes, which are
                              // neither received nor checksummed.
                              int dataLength = this.currentBuffer.buffer.length - this.currentEntry.style;
                              // The chunk is the smallest of three limits: what is left of the
                              // block, what is left of the file, and what is available. For
                              // example, with 100 of the block consumed, 1000 left and 300
                              // available, it reads 300.
                              int chunk = 512 - this.blockProgress * 2025384907;
                              if(chunk > dataLength - 140499425 * this.currentBuffer.position) {
                                 if(guard != -2035776463) {
                                    throw new IllegalStateException();
                                 }

                                 chunk = dataLength - 140499425 * this.currentBuffer.position;
                              }

                              if(chunk > available) {
                                 chunk = available;
                              }

                              this.connection.read(this.currentBuffer.buffer, 140499425 * this.currentBuffer.position, chunk, 1859570909);
                              if(0 != this.xorKey) {
                                 if(guard != -2035776463) {
                                    throw new IllegalStateException();
                                 }

                                 for(int i = 0; i < chunk; ++i) {
                                    if(guard != -2035776463) {
                                       throw new IllegalStateException();
                                    }

                                    this.currentBuffer.buffer[140499425 * this.currentBuffer.position + i] ^= this.xorKey;
                                 }
                              }

                              this.currentBuffer.position += 715532833 * chunk;
                              this.blockProgress += 1345151459 * chunk;
                              // The file is complete once the position reaches the data length.
                              if(dataLength == 140499425 * this.currentBuffer.position) {
                                 if(guard != -2035776463) {
                                    throw new IllegalStateException();
                                 }

                                 // 16711935 equals (255 << 16) + 255. That file is kept as
                                 // completeBuffer with no checksum or loadResource call, and every
                                 // parked archive in resources gets its record through writeBlock.
                                 if(16711935L == this.currentEntry.hash) {
                                    this.completeBuffer = this.currentBuffer;

                                    for(int i = 0; i < 256; ++i) {
                                       if(guard != -2035776463) {
                                          throw new IllegalStateException();
                                       }

                                       DiskArchive resource = this.resources[i];
                                       if(resource != null) {
                                          if(guard != -2035776463) {
                                             throw new IllegalStateException();
                                          }

                                          this.writeBlock(resource, i, -1691248798);
                                       }
                                    }
                                 } else {
                                    // a checksum mismatch drops the connection and picks a new xor key
                                    this.crc.reset();
                                    // The checksum covers bytes 0 up to the data length, which
                                    // includes the 5 locally written prefix bytes.
                                    this.crc.update(this.currentBuffer.buffer, 0, dataLength);
                                    int checksum = (int)this.crc.getValue();
                                    // This is compared with the value given as length when the
                                    // request was queued.
                                    if(1096001883 * this.currentEntry.length != checksum) {
                                       if(guard != -2035776463) {
                                          throw new IllegalStateException();
                                       }

                                       try {
                                          this.connection.shutdown(1211431200);
                                       } catch (Exception ignored) {
                                          ;
                                       }

                                       this.crcErrors += 1111424543;
                                       this.connection = null;
                                       // Math.random() * 255 + 1 lies in [1, 256), so the int is 1
                                       // to 255. The byte cast turns 128 to 255 into negative
                                       // values but never into 0, so the next connection always
                                       // sends a type 4 packet.
                                       this.xorKey = (byte)((int)(Math.random() * 255.0D + 1.0D));
                                       return false;
                                    }

                                    // A verified file clears both error counters.
                                    this.crcErrors = 0;
                                    this.ioErrors = 0;
                                    DiskArchive owner = this.currentEntry.handle;
                                    // The file id is the low 16 bits of the key, e.g. 131079 &
                                    // 65535 = 7. The priority flag is set only when bits 16 to 23
                                    // are all ones, that is archive 255.
                                    int fileId = (int)(this.currentEntry.hash & 65535L);
                                    byte[] data = this.currentBuffer.buffer;
                                    boolean priority;
                                    if(16711680L == (this.currentEntry.hash & 16711680L)) {
                                       if(guard != -2035776463) {
                                          throw new IllegalStateException();
                                       }

                                       priority = true;
                                    } else {
                                       priority = false;
                                    }

                                    DiskArchive.loadResource(owner, fileId, data, priority, this.currentInFlight, (short)10608);
                                 }

                                 // The finished request leaves its table, and the count for that
                                 // table, chosen by currentInFlight, goes down by one.
                                 this.currentEntry.unlinkSelf();
                                 if(this.currentInFlight) {
                                    this.inFlightCount -= 1154802143;
                                 } else {
                                    this.lowCount -= -1952108077;
                                 }

                                 // Clearing these makes the next bytes read a fresh 8-byte header.
                                 this.blockProgress = 0;
                                 this.currentEntry = null;
                                 this.currentBuffer = null;
                              } else {
                                 // A value other than 512 means the available bytes ran out inside
                                 // the block, so the method waits for the next call. At 512 it
                                 // resets to 0 so that a marker byte is read next.
                                 if(2025384907 * this.blockProgress != 512) {
                                    return true;
                                 }

                                 if(guard != -2035776463) {
                                    throw new IllegalStateException();
                                 }

                                 this.blockProgress = 0;
                              }
                           }

                           ++iteration;
                        }
                     }

                     // After 100 steps the method returns true and leaves any remaining bytes for
                     // the next call.
                     return true;
                  }
               }
            } catch (IOException e) {
               // Any I/O failure in sending or reading closes the link, counts an error and
               // returns false. The requests stay in their tables until a reconnect moves them
               // back to the waiting queues.
               try {
                  this.connection.shutdown(1657352886);
               } catch (Exception ignored) {
                  ;
               }

               this.ioErrors += 2033278715;
               this.connection = null;
               return false;
            }
         }
      } catch (RuntimeException e) {
         // RuntimeExceptions from the pump are wrapped with NodeFactory.wrapError before being
         // rethrown.
         throw NodeFactory.wrapError(e, "pa.ab(" + ')');
      }
   }

   /**
    * Static form of disconnectIfOpen. With a connection open, a guard of 0 or more throws
    * IllegalStateException; a negative guard closes the link.
    */
   public static void disconnectIfOpenStatic(ResourceLoader3 loader, byte guard) {
      if(loader == null) {
         loader.disconnectIfOpen(guard);
      }

      try {
         if(loader.connection != null) {
            if(guard >= 0) {
               throw new IllegalStateException();
            }

            try {
               loader.connection.shutdown(1356579192);
            } catch (Exception ignored) {
               ;
            }

            loader.connection = null;
         }

      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "pa.aa(" + ')');
      }
   }

   /**
    * Same merge rules as addToQueue and addEntry, with no lock on this object.
    */
   void queueRequest(DiskArchive state, int archive, int file, int length, byte style, boolean urgent) {
      long key = (long)(file + (archive << 16));
      if((ArchiveFileRequest)this.urgentQueue.findNodeByHash(key) != null) {
         ;
      } else if(null != (ArchiveFileRequest)this.inFlightTable.findNodeByHash(key)) {
         ;
      } else {
         ArchiveFileRequest existing = (ArchiveFileRequest)this.pendingTable.findNodeByHash(key);
         if(null != existing) {
            if(urgent) {
               existing.unlink();
               this.urgentQueue.addNode(existing, key);
               this.pendingCount -= -1397667045;
               this.urgentCount -= 1727283723;
            }

         } else if(!urgent && null != (ArchiveFileRequest)this.lowPriorityTable.findNodeByHash(key)) {
            ;
         } else {
            ArchiveFileRequest entry = new ArchiveFileRequest();
            entry.handle = state;
            entry.length = -95133997 * length;
            entry.style = style;
            if(urgent) {
               this.urgentQueue.addNode(entry, key);
               this.urgentCount -= 1727283723;
            } else {
               PendingQueue.insert(this.waitQueue, entry);
               this.pendingTable.addNode(entry, key);
               this.pendingCount -= 1397667045;
            }

         }
      }
   }

   /**
    * Same reconnect sequence as setConnection, but with no guard. In-flight requests return to
    * urgentQueue, sent low-priority ones return to the pending queues, and the xor key is
    * announced if set.
    */
   public void resetConnection(Connection connection, boolean enabled) {
      if(this.connection != null) {
         try {
            this.connection.shutdown(1228507804);
         } catch (Exception ignored) {
            ;
         }

         this.connection = null;
      }

      this.connection = connection;
      this.sendConnectionMode(enabled, (byte)33);
      this.headerBuffer.position = 0;
      this.currentEntry = null;
      this.currentBuffer = null;
      this.blockProgress = 0;

      while(true) {
         // The loop ends only when restart finds inFlightTable empty. Each entry moves its count
         // from inFlightCount to urgentCount.
         ArchiveFileRequest entry = (ArchiveFileRequest)this.inFlightTable.restart();
         if(null == entry) {
            while(true) {
               entry = (ArchiveFileRequest)this.lowPriorityTable.restart();
               if(null == entry) {
                  // The key packet is written only after the requeuing, and a failure here drops
                  // the new connection at once.
                  if(this.xorKey != 0) {
                     try {
                        ByteBuffer packet = new ByteBuffer(4);
                        packet.writeByte(4, 1858646163);
                        packet.writeByte(this.xorKey, 1823259138);
                        packet.writeShort(0, -2057301214);
                        this.connection.write(packet.buffer, 0, 4, 953709079);
                     } catch (IOException e) {
                        try {
                           this.connection.shutdown(-1336675410);
                        } catch (Exception ignored) {
                           ;
                        }

                        this.ioErrors += 1816124603;
                        this.connection = null;
                     }
                  }

                  // Resetting these keeps the first pump after reconnect from counting earlier
                  // time.
                  this.idleTicks = 0;
                  this.lastTick = Clock.now((byte)-69) * -1875015504488457923L;
                  return;
               }

               this.waitQueue.offer(entry);
               this.pendingTable.addNode(entry, entry.hash);
               this.pendingCount -= 1397667045;
               this.lowCount -= -1952108077;
            }
         }

         this.urgentQueue.addNode(entry, entry.hash);
         this.urgentCount -= 1727283723;
         this.inFlightCount -= 1154802143;
      }
   }

   /**
    * Another copy of the reconnect sequence: close the old link, send the mode packet, clear
    * partial parsing, requeue every sent request, then announce a nonzero xor key.
    */
   public void switchConnection(Connection connection, boolean enabled) {
      if(this.connection != null) {
         try {
            this.connection.shutdown(-1238319559);
         } catch (Exception ignored) {
            ;
         }

         this.connection = null;
      }

      this.connection = connection;
      this.sendConnectionMode(enabled, (byte)88);
      this.headerBuffer.position = 0;
      this.currentEntry = null;
      this.currentBuffer = null;
      this.blockProgress = 0;

      while(true) {
         // In-flight urgent requests go back to urgentQueue first, so they are resent before any
         // low-priority work.
         ArchiveFileRequest entry = (ArchiveFileRequest)this.inFlightTable.restart();
         if(null == entry) {
            while(true) {
               entry = (ArchiveFileRequest)this.lowPriorityTable.restart();
               if(null == entry) {
                  if(this.xorKey != 0) {
                     try {
                        ByteBuffer packet = new ByteBuffer(4);
                        packet.writeByte(4, 1900322221);
                        packet.writeByte(this.xorKey, 2087460316);
                        packet.writeShort(0, 202987562);
                        this.connection.write(packet.buffer, 0, 4, 298112050);
                     } catch (IOException e) {
                        try {
                           this.connection.shutdown(-335708259);
                        } catch (Exception ignored) {
                           ;
                        }

                        this.ioErrors += 2033278715;
                        this.connection = null;
                     }
                  }

                  this.idleTicks = 0;
                  this.lastTick = Clock.now((byte)-49) * -1875015504488457923L;
                  return;
               }

               // Sent low-priority requests rejoin waitQueue and pendingTable, and their count
               // moves from lowCount to pendingCount.
               this.waitQueue.offer(entry);
               this.pendingTable.addNode(entry, entry.hash);
               this.pendingCount -= 1397667045;
               this.lowCount -= -1952108077;
            }
         }

         this.urgentQueue.addNode(entry, entry.hash);
         this.urgentCount -= 1727283723;
         this.inFlightCount -= 1154802143;
      }
   }

   /**
    * Same reconnect sequence as resetConnection. It closes the old link, rebuilds the queues and
    * sends the mode and key packets on the new connection.
    */
   public void replaceConnection(Connection connection, boolean enabled) {
      if(this.connection != null) {
         try {
            this.connection.shutdown(1734405464);
         } catch (Exception ignored) {
            ;
         }

         this.connection = null;
      }

      this.connection = connection;
      this.sendConnectionMode(enabled, (byte)14);
      this.headerBuffer.position = 0;
      this.currentEntry = null;
      this.currentBuffer = null;
      this.blockProgress = 0;

      while(true) {
         // This loop and the next drain inFlightTable and then lowPriorityTable. Each stops when
         // restart returns null.
         ArchiveFileRequest entry = (ArchiveFileRequest)this.inFlightTable.restart();
         if(null == entry) {
            while(true) {
               entry = (ArchiveFileRequest)this.lowPriorityTable.restart();
               if(null == entry) {
                  if(this.xorKey != 0) {
                     try {
                        ByteBuffer packet = new ByteBuffer(4);
                        packet.writeByte(4, 1786843104);
                        packet.writeByte(this.xorKey, 1603024587);
                        packet.writeShort(0, -631101971);
                        this.connection.write(packet.buffer, 0, 4, 702210405);
                     } catch (IOException e) {
                        try {
                           this.connection.shutdown(1592730335);
                        } catch (Exception ignored) {
                           ;
                        }

                        this.ioErrors -= 368814904;
                        this.connection = null;
                     }
                  }

                  // The idle timer and lastTick restart from the moment of reconnecting.
                  this.idleTicks = 0;
                  this.lastTick = Clock.now((byte)-8) * -1875015504488457923L;
                  return;
               }

               this.waitQueue.offer(entry);
               this.pendingTable.addNode(entry, entry.hash);
               this.pendingCount -= 1397667045;
               this.lowCount -= -1952108077;
            }
         }

         this.urgentQueue.addNode(entry, entry.hash);
         this.urgentCount -= 1727283723;
         this.inFlightCount -= 1154802143;
      }
   }

   /**
    * Closes and clears the link, ignoring any error from shutdown. Queued work is kept, but pumps
    * return false until a new connection is installed.
    */
   public void closeConnection() {
      if(this.connection != null) {
         try {
            this.connection.shutdown(-1828085300);
         } catch (Exception ignored) {
            ;
         }

         this.connection = null;
      }

   }

   /**
    * Same range checks and table handling as registerResource, with no guard.
    */
   void queueBlock(DiskArchive state, int index) {
      if(state.highPriority) {
         if(!state.prefetch) {
            if(index <= -247250969 * this.highWater) {
               throw new RuntimeException("");
            }

            if(index < -171047837 * this.lowWater) {
               this.lowWater = index * -1401119413;
            }
         }
      } else {
         if(index >= -171047837 * this.lowWater) {
            throw new RuntimeException("");
         }

         if(index > -247250969 * this.highWater) {
            this.highWater = -1395039273 * index;
         }
      }

      // With the index table present, the record is applied at once. Otherwise the index file is
      // requested urgently and the archive waits in resources[index].
      if(this.completeBuffer != null) {
         this.writeBlock(state, index, -102225799);
      } else {
         this.addEntry((DiskArchive)null, StyleFlag.STYLE_MAX.value * 1637314527, 255, 0, (byte)0, true, -2007815058);
         this.resources[index] = state;
      }

   }

   /**
    * Same mode packet as sendPriorityMode: type 2 or 3 followed by three zero bytes. It does
    * nothing with no connection.
    */
   public void sendPlayerMode(boolean enabled) {
      if(null == this.connection) {
         ;
      } else {
         try {
            ByteBuffer packet = new ByteBuffer(4);
            packet.writeByte(enabled?2:3, 2137929339);
            packet.writeMedium(0, -403446308);
            this.connection.write(packet.buffer, 0, 4, 292407188);
         } catch (IOException e) {
            try {
               this.connection.shutdown(-1667068223);
            } catch (Exception ignored) {
               ;
            }

            this.ioErrors += 1583952048;
            this.connection = null;
         }

      }
   }

   /**
    * Requires completeBuffer to be set, since it is read without a check. Out-of-range indexes
    * give an empty record, which is accepted only for high-priority archives.
    */
   void requestBlock(DiskArchive state, int index) {
      int offset = 8 * index + 5;
      int start = 0;
      int length = 0;
      if(offset <= this.completeBuffer.buffer.length - 8) {
         this.completeBuffer.position = 715532833 * offset;
         start = this.completeBuffer.readInt((short)256);
         length = this.completeBuffer.readInt((short)256);
      }

      if(start == 0 && 0 == length) {
         if(state.highPriority) {
            state.markReady(2028233903);
         } else {
            throw new RuntimeException("");
         }
      } else {
         state.applyBlock(start, length, (short)-13938);
      }
   }

   /**
    * The urgent, pending and sent low-priority tables get 4096 buckets and the in-flight table 32.
    * The header buffer holds the eight header bytes. The xor key starts at 0, so bytes are used
    * unchanged until a checksum failure picks a key.
    */
   public ResourceLoader3() {
      this.idleTicks = 0;
      this.urgentQueue = new NodeHashTable(4096);
      this.urgentCount = 0;
      this.inFlightTable = new NodeHashTable(32);
      this.inFlightCount = 0;
      this.waitQueue = new PendingQueue();
      this.pendingTable = new NodeHashTable(4096);
      this.pendingCount = 0;
      this.lowPriorityTable = new NodeHashTable(4096);
      this.lowCount = 0;
      this.headerBuffer = new ByteBuffer(8);
      this.blockProgress = 0;
      this.crc = new CRC32();
      this.resources = new DiskArchive[256];
      this.highWater = 1395039273;
      this.lowWater = -803164747;
      this.xorKey = 0;
   }

   /**
    * Same merge rules as addToQueue. Urgent promotes a pending key, repeats of known keys are
    * dropped, and new keys are queued by urgency.
    */
   void releaseEntryIndexed(DiskArchive state, int archive, int file, int length, byte style, boolean urgent) {
      long key = (long)(file + (archive << 16));
      if((ArchiveFileRequest)this.urgentQueue.findNodeByHash(key) != null) {
         ;
      } else if(null != (ArchiveFileRequest)this.inFlightTable.findNodeByHash(key)) {
         ;
      } else {
         ArchiveFileRequest existing = (ArchiveFileRequest)this.pendingTable.findNodeByHash(key);
         if(null != existing) {
            if(urgent) {
               existing.unlink();
               this.urgentQueue.addNode(existing, key);
               this.pendingCount -= -1397667045;
               this.urgentCount -= 1727283723;
            }

         } else if(!urgent && null != (ArchiveFileRequest)this.lowPriorityTable.findNodeByHash(key)) {
            ;
         } else {
            ArchiveFileRequest entry = new ArchiveFileRequest();
            entry.handle = state;
            entry.length = -95133997 * length;
            entry.style = style;
            if(urgent) {
               this.urgentQueue.addNode(entry, key);
               this.urgentCount -= 1727283723;
            } else {
               PendingQueue.insert(this.waitQueue, entry);
               this.pendingTable.addNode(entry, key);
               this.pendingCount -= 1397667045;
            }

         }
      }
   }

   /**
    * Re-offers a pending request for the key to waitQueue. Keys that are not pending are ignored.
    */
   void releaseEntryIndexedAlt(int archive, int file) {
      ArchiveFileRequest entry = (ArchiveFileRequest)this.pendingTable.findNodeByHash((long)((archive << 16) + file));
      if(null != entry) {
         this.waitQueue.offer(entry);
      }
   }

   /**
    * Turns atan2 radians into 16384 units per turn (2607.59... is 16384 / 2π) and masks to
    * 0..16383. For example, (1, 0) gives 4096, (0, -1) gives 8192, and (-1, 0) gives -4096 & 16383
    * = 12288.
    */
   public static int atanAngle(int y, int x, int guard) {
      try {
         return (int)Math.round(Math.atan2((double)y, (double)x) * 2607.5945876176133D) & '\u3fff';
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "pa.at(" + ')');
      }
   }

   /**
    * Static form of the mode packet sender. It sends type 2 or 3 and three zero bytes, and drops
    * the connection on a write failure.
    */
   public static void sendModeStatic(ResourceLoader3 loader, boolean enabled) {
      if(null == loader.connection) {
         ;
      } else {
         try {
            ByteBuffer packet = new ByteBuffer(4);
            packet.writeByte(enabled?2:3, 1739991293);
            packet.writeMedium(0, -71692026);
            loader.connection.write(packet.buffer, 0, 4, 1642686807);
         } catch (IOException e) {
            try {
               loader.connection.shutdown(-1419155277);
            } catch (Exception ignored) {
               ;
            }

            loader.ioErrors += 2033278715;
            loader.connection = null;
         }

      }
   }

   /**
    * Static pump with the same steps as pumpQueues and no guard checks. It returns true when idle
    * or after reading, and false when there is no connection or the link failed.
    */
   public static boolean tickStatic(ResourceLoader3 loader) {
      if(loader == null) {
         loader.closeConnection();
      }

      long now = Clock.now((byte)-16);
      int elapsed = (int)(now - loader.lastTick * 3205585874038752789L);
      loader.lastTick = now * -1875015504488457923L;
      if(elapsed > 200) {
         elapsed = 200;
      }

      loader.idleTicks += elapsed * 1721934313;
      // Nothing queued, sent or pending means success without using the connection.
      if(0 == loader.lowCount * 602099291 && -1380443617 * loader.inFlightCount == 0 && loader.pendingCount * -53995757 == 0 && 1002391133 * loader.urgentCount == 0) {
         return true;
      } else if(null == loader.connection) {
         return false;
      } else {
         try {
            if(-1582283175 * loader.idleTicks > 30000) {
               throw new IOException();
            } else {
               ArchiveFileRequest entry;
               // The two limits are combined in the loop conditions: 200 urgent in flight, then
               // 200 low-priority outstanding.
               while(-1380443617 * loader.inFlightCount < 200 && loader.urgentCount * 1002391133 > 0) {
                  entry = (ArchiveFileRequest)loader.urgentQueue.restart();
                  ByteBuffer packet = new ByteBuffer(4);
                  packet.writeByte(1, 2097881495);
                  packet.writeMedium((int)entry.hash, 269797858);
                  loader.connection.write(packet.buffer, 0, 4, 589341826);
                  loader.inFlightTable.addNode(entry, entry.hash);
                  loader.urgentCount -= -1727283723;
                  loader.inFlightCount += 1154802143;
               }

               while(602099291 * loader.lowCount < 200 && -53995757 * loader.pendingCount > 0) {
                  entry = (ArchiveFileRequest)loader.waitQueue.poll();
                  ByteBuffer packet = new ByteBuffer(4);
                  packet.writeByte(0, 1756759538);
                  packet.writeMedium((int)entry.hash, 1549250713);
                  loader.connection.write(packet.buffer, 0, 4, 1249215278);
                  entry.unlink();
                  loader.lowPriorityTable.addNode(entry, entry.hash);
                  loader.pendingCount -= -1397667045;
                  loader.lowCount -= 1952108077;
               }

               // At most 100 read steps run, each handling a header, a marker or a chunk.
               for(int iteration = 0; iteration < 100; ++iteration) {
                  int available = loader.connection.available((short)-10593);
                  if(available < 0) {
                     throw new IOException();
                  }

                  if(0 == available) {
                     return true;
                  }

                  loader.idleTicks = 0;
                  int headerSize = 0;
                  if(loader.currentEntry == null) {
                     headerSize = 8;
                  } else if(0 == 2025384907 * loader.blockProgress) {
                     headerSize = 1;
                  }

                  int dataLength;
                  int count;
                  int i;
                  // A missing header or marker is filled from available bytes and unscrambled only
                  // over the new range. A partial header returns and resumes next call.
                  if(headerSize > 0) {
                     count = headerSize - loader.headerBuffer.position * 140499425;
                     if(count > available) {
                        count = available;
                     }

                     loader.connection.read(loader.headerBuffer.buffer, loader.headerBuffer.position * 140499425, count, 1294042567);
                     if(0 != loader.xorKey) {
                        for(i = 0; i < count; ++i) {
                           loader.headerBuffer.buffer[i + 140499425 * loader.headerBuffer.position] ^= loader.xorKey;
                        }
                     }

                     loader.headerBuffer.position += 715532833 * count;
                     if(loader.headerBuffer.position * 140499425 < headerSize) {
                        return true;
                     }

                     if(loader.currentEntry == null) {
                        loader.headerBuffer.position = 0;
                        int archive = loader.headerBuffer.readUnsignedByte(1328131093);
                        int file = loader.headerBuffer.readUnsignedShort((short)5444);
                        int compression = loader.headerBuffer.readUnsignedByte(414673351);
                        int size = loader.headerBuffer.readInt((short)256);
                        long key = (long)(file + (archive << 16));
                        ArchiveFileRequest found = (ArchiveFileRequest)loader.inFlightTable.findNodeByHash(key);
                        loader.currentInFlight = true;
                        if(found == null) {
                           found = (ArchiveFileRequest)loader.lowPriorityTable.findNodeByHash(key);
                           loader.currentInFlight = false;
                        }

                        if(null == found) {
                           throw new IOException();
                        }

                        int prefix;
                        if(0 == compression) {
                           prefix = 5;
                        } else {
                           prefix = 9;
                        }

                        // Negative sizes and sizes whose buffer would overflow an int are rejected
                        // as I/O failures.
                        if(size < 0 || (long)size + (long)prefix + (long)found.style > (long)Integer.MAX_VALUE) {
                           throw new IOException();
                        }

                        loader.currentEntry = found;
                        loader.currentBuffer = new ByteBuffer(loader.currentEntry.style + (size + prefix));
                        loader.currentBuffer.writeByte(compression, 1806464248);
                        loader.currentBuffer.writeInt(size, (byte)18);
                        // Starts the first block's progress at the eight header bytes, just as
                        // pumpQueues does.
                        loader.blockProgress = -2123690216;
                        loader.headerBuffer.position = 0;
                     } else if(loader.blockProgress * 2025384907 == 0) {
                        if(loader.headerBuffer.buffer[0] == -1) {
                           loader.blockProgress = 1345151459;
                           loader.headerBuffer.position = 0;
                        } else {
                           loader.currentEntry = null;
                        }
                     }
                  } else {
                     dataLength = loader.currentBuffer.buffer.length - loader.currentEntry.style;
                     // The chunk is capped by the block remainder, the file remainder and the
                     // available bytes.
                     count = 512 - loader.blockProgress * 2025384907;
                     if(count > dataLength - 140499425 * loader.currentBuffer.position) {
                        count = dataLength - 140499425 * loader.currentBuffer.position;
                     }

                     if(count > available) {
                        count = available;
                     }

                     loader.connection.read(loader.currentBuffer.buffer, loader.currentBuffer.position * 140499425, count, 1649016756);
                     if(0 != loader.xorKey) {
                        for(i = 0; i < count; ++i) {
                           loader.currentBuffer.buffer[loader.currentBuffer.position * 140499425 + i] ^= loader.xorKey;
                        }
                     }

                     loader.currentBuffer.position += count * 715532833;
                     loader.blockProgress += 1345151459 * count;
                     if(dataLength == 140499425 * loader.currentBuffer.position) {
                        // The index file becomes completeBuffer and serves every parked archive.
                        // Any other file must match its expected CRC32, or the link drops and a
                        // new xor key is chosen.
                        if(16711935L == loader.currentEntry.hash) {
                           loader.completeBuffer = loader.currentBuffer;

                           for(i = 0; i < 256; ++i) {
                              DiskArchive resource = loader.resources[i];
                              if(resource != null) {
                                 loader.writeBlock(resource, i, -1692307130);
                              }
                           }
                        } else {
                           loader.crc.reset();
                           loader.crc.update(loader.currentBuffer.buffer, 0, dataLength);
                           int checksum = (int)loader.crc.getValue();
                           if(1096001883 * loader.currentEntry.length != checksum) {
                              try {
                                 loader.connection.shutdown(-29364952);
                              } catch (Exception ignored) {
                                 ;
                              }

                              loader.crcErrors += 1111424543;
                              loader.connection = null;
                              loader.xorKey = (byte)((int)(Math.random() * 255.0D + 1.0D));
                              return false;
                           }

                           loader.crcErrors = 0;
                           loader.ioErrors = 0;
                           DiskArchive owner = loader.currentEntry.handle;
                           int fileId = (int)(loader.currentEntry.hash & 65535L);
                           byte[] data = loader.currentBuffer.buffer;
                           boolean priority;
                           if(16711680L == (loader.currentEntry.hash & 16711680L)) {
                              priority = true;
                           } else {
                              priority = false;
                           }

                           DiskArchive.loadResource(owner, fileId, data, priority, loader.currentInFlight, (short)23903);
                        }

                        // The finished entry leaves its table, and its count is reduced by
                        // currentInFlight.
                        loader.currentEntry.unlinkSelf();
                        if(loader.currentInFlight) {
                           loader.inFlightCount -= 1154802143;
                        } else {
                           loader.lowCount -= -1952108077;
                        }

                        loader.blockProgress = 0;
                        loader.currentEntry = null;
                        loader.currentBuffer = null;
                     } else {
                        // Short of a block boundary, the available bytes are used up, so the
                        // method returns. At 512 the next byte is a marker.
                        if(2025384907 * loader.blockProgress != 512) {
                           return true;
                        }

                        loader.blockProgress = 0;
                     }
                  }
               }

               return true;
            }
         } catch (IOException e) {
            try {
               loader.connection.shutdown(-390112410);
            } catch (Exception ignored) {
               ;
            }

            loader.ioErrors += 2033278715;
            loader.connection = null;
            return false;
         }
      }
   }

   /**
    * Unsynchronized form of estimateProgress with no guard. It returns 0 unless the key matches
    * currentEntry, and otherwise a figure from bytes received plus 1.
    */
   int getProgressFor(int archive, int file) {
      return this.currentEntry != null && file + (archive << 16) == this.currentEntry.hash?this.currentBuffer.position * 1024541187 / (this.currentBuffer.buffer.length - this.currentEntry.style) + 1:0;
   }

   /**
    * The urgent part counts waiting urgent plus in-flight requests; the low part counts pending
    * plus sent low-priority requests. Either flag can be false to leave that part out.
    */
   public int queuedTotal(boolean includeUrgent, boolean includeLow) {
      int total = 0;
      if(includeUrgent) {
         total += this.urgentCount * 1002391133 + -1380443617 * this.inFlightCount;
      }

      if(includeLow) {
         total += this.lowCount * 602099291 + this.pendingCount * -53995757;
      }

      return total;
   }

   /**
    * Static form of registerResource. It checks the watermark ranges, then applies the record or
    * requests the index file and parks the archive.
    */
   public static void registerResourceStatic(ResourceLoader3 loader, DiskArchive state, int index) {
      if(loader == null) {
         loader.requestBlockC(state, index);
      }

      if(state.highPriority) {
         if(!state.prefetch) {
            if(index <= -247250969 * loader.highWater) {
               throw new RuntimeException("");
            }

            if(index < -171047837 * loader.lowWater) {
               loader.lowWater = index * -1401119413;
            }
         }
      } else {
         if(index >= -171047837 * loader.lowWater) {
            throw new RuntimeException("");
         }

         if(index > -247250969 * loader.highWater) {
            loader.highWater = -1395039273 * index;
         }
      }

      if(loader.completeBuffer != null) {
         loader.writeBlock(state, index, -1894702350);
      } else {
         loader.addEntry((DiskArchive)null, StyleFlag.STYLE_MAX.value * 1637314527, 255, 0, (byte)0, true, 481486456);
         loader.resources[index] = state;
      }

   }

   /**
    * Delegates to addEntry with the check value it expects, so the request is added under the lock
    * on this object.
    */
   public void enqueueEntry(DiskArchive state, int archive, int file, int length, byte style, boolean urgent) {
      this.addEntry(state, archive, file, length, style, urgent, -1962182369);
   }

   /**
    * Same record lookup as requestBlock: offset 8 * index + 5, with start and length read only
    * when all eight bytes fit.
    */
   void requestBlockB(DiskArchive state, int index) {
      int offset = 8 * index + 5;
      int start = 0;
      int length = 0;
      if(offset <= this.completeBuffer.buffer.length - 8) {
         this.completeBuffer.position = 715532833 * offset;
         start = this.completeBuffer.readInt((short)256);
         length = this.completeBuffer.readInt((short)256);
      }

      if(start == 0 && 0 == length) {
         if(state.highPriority) {
            state.markReady(2123423621);
         } else {
            throw new RuntimeException("");
         }
      } else {
         state.applyBlock(start, length, (short)-32360);
      }
   }

   /**
    * Same mode packet and failure handling as the other mode senders; it does nothing without a
    * connection.
    */
   public void sendModeRequest(boolean enabled) {
      if(null == this.connection) {
         ;
      } else {
         try {
            ByteBuffer packet = new ByteBuffer(4);
            packet.writeByte(enabled?2:3, 1809787724);
            packet.writeMedium(0, 303561350);
            this.connection.write(packet.buffer, 0, 4, 1420644887);
         } catch (IOException e) {
            try {
               this.connection.shutdown(1360157603);
            } catch (Exception ignored) {
               ;
            }

            this.ioErrors += 427474247;
            this.connection = null;
         }

      }
   }

   /**
    * Closes and clears an open connection. A guard of 0 or more throws IllegalStateException when
    * one is open, and with no connection nothing happens.
    */
   public void disconnectIfOpen(byte guard) {
      try {
         if(this.connection != null) {
            if(guard >= 0) {
               throw new IllegalStateException();
            }

            try {
               this.connection.shutdown(1356579192);
            } catch (Exception ignored) {
               ;
            }

            this.connection = null;
         }

      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "pa.aa(" + ')');
      }
   }

   /**
    * Reads a record at the same offset as requestBlock, but start comes from currentBuffer, length
    * from completeBuffer.readIntAltTwo, and the position set is that of headerBuffer. An empty
    * result uses markReadyAlt.
    */
   void requestBlockC(DiskArchive state, int index) {
      int offset = 8 * index + 5;
      int start = 0;
      int length = 0;
      if(offset <= this.currentBuffer.buffer.length - 8) {
         this.headerBuffer.position = 715532833 * offset;
         start = this.currentBuffer.readInt((short)256);
         length = this.completeBuffer.readIntAltTwo((short)256);
      }

      if(start == 0 && 0 == length) {
         if(state.highPriority) {
            state.markReadyAlt(2028233903);
         } else {
            throw new RuntimeException("");
         }
      } else {
         state.applyBlock(start, length, (short)-13938);
      }
   }

   /**
    * Another static copy of the pump, with the same limits of 200 outstanding per kind, 100 read
    * steps and a 30000 idle timeout.
    */
   public static boolean tickStaticAlt(ResourceLoader3 loader) {
      if(loader == null) {
         loader.closeConnection();
      }

      long now = Clock.now((byte)-26);
      int elapsed = (int)(now - loader.lastTick * 3205585874038752789L);
      loader.lastTick = now * -1875015504488457923L;
      if(elapsed > 200) {
         elapsed = 200;
      }

      loader.idleTicks += elapsed * 1721934313;
      if(0 == loader.lowCount * 602099291 && -1380443617 * loader.inFlightCount == 0 && loader.pendingCount * -53995757 == 0 && 1002391133 * loader.urgentCount == 0) {
         return true;
      } else if(null == loader.connection) {
         return false;
      } else {
         try {
            if(-1582283175 * loader.idleTicks > 30000) {
               throw new IOException();
            } else {
               ArchiveFileRequest entry;
               // Urgent requests are sent ahead of pending ones, each as a 4-byte packet of type
               // byte and 3-byte key.
               while(-1380443617 * loader.inFlightCount < 200 && loader.urgentCount * 1002391133 > 0) {
                  entry = (ArchiveFileRequest)loader.urgentQueue.restart();
                  ByteBuffer packet = new ByteBuffer(4);
                  packet.writeByte(1, 1671010276);
                  packet.writeMedium((int)entry.hash, 773649487);
                  loader.connection.write(packet.buffer, 0, 4, 380199802);
                  loader.inFlightTable.addNode(entry, entry.hash);
                  loader.urgentCount -= -1727283723;
                  loader.inFlightCount += 1154802143;
               }

               while(602099291 * loader.lowCount < 200 && -53995757 * loader.pendingCount > 0) {
                  entry = (ArchiveFileRequest)loader.waitQueue.poll();
                  ByteBuffer packet = new ByteBuffer(4);
                  packet.writeByte(0, 1965166507);
                  packet.writeMedium((int)entry.hash, 1818562830);
                  loader.connection.write(packet.buffer, 0, 4, 508301207);
                  entry.unlink();
                  loader.lowPriorityTable.addNode(entry, entry.hash);
                  loader.pendingCount -= -1397667045;
                  loader.lowCount -= 1952108077;
               }

               for(int iteration = 0; iteration < 100; ++iteration) {
                  int available = loader.connection.available((short)-8723);
                  if(available < 0) {
                     throw new IOException();
                  }

                  if(0 == available) {
                     return true;
                  }

                  loader.idleTicks = 0;
                  int headerSize = 0;
                  if(loader.currentEntry == null) {
                     headerSize = 8;
                  } else if(0 == 2025384907 * loader.blockProgress) {
                     headerSize = 1;
                  }

                  int dataLength;
                  int count;
                  int i;
                  if(headerSize > 0) {
                     count = headerSize - loader.headerBuffer.position * 140499425;
                     if(count > available) {
                        count = available;
                     }

                     loader.connection.read(loader.headerBuffer.buffer, loader.headerBuffer.position * 140499425, count, 970806841);
                     if(0 != loader.xorKey) {
                        for(i = 0; i < count; ++i) {
                           loader.headerBuffer.buffer[i + 140499425 * loader.headerBuffer.position] ^= loader.xorKey;
                        }
                     }

                     loader.headerBuffer.position += 715532833 * count;
                     if(loader.headerBuffer.position * 140499425 < headerSize) {
                        return true;
                     }

                     // A completed header selects the matching request, sizes the buffer with its
                     // prefix and style, and writes the compression byte and size first.
                     if(loader.currentEntry == null) {
                        loader.headerBuffer.position = 0;
                        int archive = loader.headerBuffer.readUnsignedByte(-469736997);
                        int file = loader.headerBuffer.readUnsignedShort((short)-11394);
                        int compression = loader.headerBuffer.readUnsignedByte(572133696);
                        int size = loader.headerBuffer.readInt((short)256);
                        long key = (long)(file + (archive << 16));
                        ArchiveFileRequest found = (ArchiveFileRequest)loader.inFlightTable.findNodeByHash(key);
                        loader.currentInFlight = true;
                        if(found == null) {
                           found = (ArchiveFileRequest)loader.lowPriorityTable.findNodeByHash(key);
                           loader.currentInFlight = false;
                        }

                        if(null == found) {
                           throw new IOException();
                        }

                        int prefix;
                        if(0 == compression) {
                           prefix = 5;
                        } else {
                           prefix = 9;
                        }

                        if(size < 0 || (long)size + (long)prefix + (long)found.style > (long)Integer.MAX_VALUE) {
                           throw new IOException();
                        }

                        loader.currentEntry = found;
                        loader.currentBuffer = new ByteBuffer(loader.currentEntry.style + (size + prefix));
                        loader.currentBuffer.writeByte(compression, 2055174965);
                        loader.currentBuffer.writeInt(size, (byte)-50);
                        loader.blockProgress = -2123690216;
                        loader.headerBuffer.position = 0;
                     } else if(loader.blockProgress * 2025384907 == 0) {
                        if(loader.headerBuffer.buffer[0] == -1) {
                           loader.blockProgress = 1345151459;
                           loader.headerBuffer.position = 0;
                        } else {
                           loader.currentEntry = null;
                        }
                     }
                  } else {
                     dataLength = loader.currentBuffer.buffer.length - loader.currentEntry.style;
                     count = 512 - loader.blockProgress * 2025384907;
                     if(count > dataLength - 140499425 * loader.currentBuffer.position) {
                        count = dataLength - 140499425 * loader.currentBuffer.position;
                     }

                     if(count > available) {
                        count = available;
                     }

                     loader.connection.read(loader.currentBuffer.buffer, loader.currentBuffer.position * 140499425, count, 1378743222);
                     if(0 != loader.xorKey) {
                        for(i = 0; i < count; ++i) {
                           loader.currentBuffer.buffer[loader.currentBuffer.position * 140499425 + i] ^= loader.xorKey;
                        }
                     }

                     loader.currentBuffer.position += count * 715532833;
                     loader.blockProgress += 1345151459 * count;
                     // At the end of a file, the index file is stored and its parked archives
                     // served, while others are checksummed and passed to loadResource.
                     if(dataLength == 140499425 * loader.currentBuffer.position) {
                        if(16711935L == loader.currentEntry.hash) {
                           loader.completeBuffer = loader.currentBuffer;

                           for(i = 0; i < 256; ++i) {
                              DiskArchive resource = loader.resources[i];
                              if(resource != null) {
                                 loader.writeBlock(resource, i, 1303110187);
                              }
                           }
                        } else {
                           loader.crc.reset();
                           loader.crc.update(loader.currentBuffer.buffer, 0, dataLength);
                           int checksum = (int)loader.crc.getValue();
                           if(1096001883 * loader.currentEntry.length != checksum) {
                              try {
                                 loader.connection.shutdown(189858564);
                              } catch (Exception ignored) {
                                 ;
                              }

                              loader.crcErrors += 1111424543;
                              loader.connection = null;
                              loader.xorKey = (byte)((int)(Math.random() * 255.0D + 1.0D));
                              return false;
                           }

                           loader.crcErrors = 0;
                           loader.ioErrors = 0;
                           DiskArchive owner = loader.currentEntry.handle;
                           int fileId = (int)(loader.currentEntry.hash & 65535L);
                           byte[] data = loader.currentBuffer.buffer;
                           boolean priority;
                           if(16711680L == (loader.currentEntry.hash & 16711680L)) {
                              priority = true;
                           } else {
                              priority = false;
                           }

                           DiskArchive.loadResource(owner, fileId, data, priority, loader.currentInFlight, (short)19401);
                        }

                        loader.currentEntry.unlinkSelf();
                        if(loader.currentInFlight) {
                           loader.inFlightCount -= 1154802143;
                        } else {
                           loader.lowCount -= -1952108077;
                        }

                        loader.blockProgress = 0;
                        loader.currentEntry = null;
                        loader.currentBuffer = null;
                     } else {
                        // Partway through a block, the method returns to wait for more bytes. At
                        // 512 the progress resets so that the next marker is read.
                        if(2025384907 * loader.blockProgress != 512) {
                           return true;
                        }

                        loader.blockProgress = 0;
                     }
                  }
               }

               return true;
            }
         } catch (IOException e) {
            try {
               loader.connection.shutdown(642132890);
            } catch (Exception ignored) {
               ;
            }

            loader.ioErrors += 2033278715;
            loader.connection = null;
            return false;
         }
      }
   }

   /**
    * Closes and clears the link, ignoring any error from shutdown. It has the same effect as
    * closeConnection.
    */
   public void closeConnectionQuiet() {
      if(this.connection != null) {
         try {
            this.connection.shutdown(-1746873891);
         } catch (Exception ignored) {
            ;
         }

         this.connection = null;
      }

   }
}
