/**
 * Node factory with capacity 400. Every node and node array it creates is a IgnoreEntry.
 */
public class NodeFactory extends NodeBase2 {
   /**
    * Passed to every NamedEntry built from names read in readNodes and readNodesStatic.
    */
   final TreeSource treeSource;
   
   public static final int SMALL_SIZE = 100;
   static final int FLAG_DEFAULT = 1;
   /**
    * Passed to the superclass constructor and also used as the limit past which readNodes stops
    * creating new nodes.
    */
   static final int CAPACITY = 400;

   /**
    * Reads records until the buffer position, read through a multiplier, reaches limit. guard must
    * equal 17 or IllegalStateException is thrown. Any RuntimeException, including those, leaves
    * through wrapError.
    */
   public static void readNodesStatic(NodeFactory factory, ByteBuffer buffer, int limit, byte guard) {
      if(factory == null) {
         factory.readNodes(buffer, limit, guard);
      }

      try {
         while(140499425 * buffer.position < limit) {
            if(guard != 17) {
               throw new IllegalStateException();
            }

            // Reads one flag byte per record; bit 0 selects the linked path below.
            int flags = buffer.readUnsignedByte(136680252);
            IgnoreEntry node;
            IgnoreEntry otherNode;
            // A flags value of 4 marks a single-name record: the name is validated and then
            // written through FriendSystemHolder, and no node is touched.
            if(4 == flags) {
               if(guard != 17) {
                  throw new IllegalStateException();
               }

               NamedEntry entry = new NamedEntry(buffer.readString(-1088700384), factory.treeSource);
               if(!entry.hasKey(893269947)) {
                  throw new IllegalStateException();
               }

               FriendSystemHolder.friendSystem.removeIgnore(entry.getPath(1291704747), false, -174097465);
            } else {
               int linked;
               if(0 != (flags & 1)) {
                  if(guard != 17) {
                     throw new IllegalStateException();
                  }

                  linked = 1;
               } else {
                  linked = 0;
               }

               // A non-flag-4 record carries three strings: a name, an other name, and a third
               // string. The third is read and discarded so the next record starts at the right
               // position.
               NamedEntry entry = new NamedEntry(buffer.readString(-211912960), factory.treeSource);
               NamedEntry otherEntry = new NamedEntry(buffer.readString(1040972677), factory.treeSource);
               buffer.readString(1305207440);
               // A name without a key aborts the whole read, not just this record.
               if(!entry.hasKey(414614440)) {
                  if(guard != 17) {
                     throw new IllegalStateException();
                  }

                  throw new IllegalStateException();
               }

               node = (IgnoreEntry)factory.findNode(entry, (byte)-5);
               // For linked records, a node found under the other name that differs from the
               // name's node is detached when both exist, or is adopted when only it exists.
               if(linked != 0) {
                  if(guard != 17) {
                     throw new IllegalStateException();
                  }

                  otherNode = (IgnoreEntry)factory.findNode(otherEntry, (byte)-43);
                  if(null != otherNode) {
                     if(guard != 17) {
                        throw new IllegalStateException();
                     }

                     if(node != otherNode) {
                        if(node != null) {
                           if(guard != 17) {
                              throw new IllegalStateException();
                           }

                           factory.detachNode(otherNode, -1929305599);
                        } else {
                           node = otherNode;
                        }
                     }
                  }
               }

               // An existing node is relinked with both names. Otherwise a new node is created
               // only while nodeCount is below 400, and records beyond that are skipped without
               // error.
               if(node != null) {
                  if(guard != 17) {
                     throw new IllegalStateException();
                  }

                  NodeBase2.linkNodes(factory, node, entry, otherEntry, (byte)-70);
               } else if(factory.nodeCount(1336977718) < CAPACITY) {
                  if(guard != 17) {
                     throw new IllegalStateException();
                  }

                  int count = factory.nodeCount(1507933158);
                  otherNode = (IgnoreEntry)NodeBase2.findOrCreate(factory, entry, otherEntry, -1909898707);
                  // sortKey comes from the node count taken before this node was created, so
                  // successive new nodes get successive counts.
                  otherNode.sortKey = count * 1817212393;
               }
            }
         }

      } catch (RuntimeException e) {
         throw wrapError(e, "sp.ag(" + ')');
      }
   }

   @Override
   NodeType createEntry() {
      return new IgnoreEntry();
   }

   @Override
   NodeType createEntryForLogin() {
      return new IgnoreEntry();
   }

   public NodeFactory(TreeSource treeSource) {
      super(CAPACITY);
      this.treeSource = treeSource;
   }

   @Override
   NodeType createEntryAt(int unused) {
      try {
         return new IgnoreEntry();
      } catch (RuntimeException e) {
         throw wrapError(e, "sp.ab(" + ')');
      }
   }

   @Override
   NodeType createEntryForToken() {
      return new IgnoreEntry();
   }

   @Override
   NodeType createEntryForSession() {
      return new IgnoreEntry();
   }

   public static void assignHashIndex(EventSource source) {
      source.pendingIndex = PackedCoord.chunkOf(source.position, 504578594) * 1127906775;
   }

   @Override
   NodeType createEntryDefault() {
      return new IgnoreEntry();
   }

   @Override
   NodeType[] newArray(int length, byte unused) {
      try {
         return new IgnoreEntry[length];
      } catch (RuntimeException e) {
         throw wrapError(e, "sp.at(" + ')');
      }
   }

   @Override
   NodeType[] createEntryArray(int length) {
      return new IgnoreEntry[length];
   }

   @Override
   NodeType[] createEntryArrayAlt(int length) {
      return new IgnoreEntry[length];
   }

   /**
    * An existing ContextException is reused rather than nested, so tags from nested calls gather
    * in one message. A context ending in "()", such as "sp.ag()", leaves the message unchanged.
    * Any other context is appended, preceded by a space when the message is already non-empty. For
    * example, message "a" with context "x.y(1)" becomes "a x.y(1)".
    */
   public static ContextException wrapError(Throwable cause, String context) {
      ContextException wrapped;
      if(cause instanceof ContextException) {
         wrapped = (ContextException)cause;
      } else {
         wrapped = new ContextException(cause, "");
      }

      if(!context.endsWith("()")) {
         if(wrapped.message.length() != 0) {
            wrapped.message = wrapped.message + " ";
         }

         wrapped.message = wrapped.message + context;
      }

      return wrapped;
   }

   /**
    * Follows the same record loop as readNodesStatic, but reads flags with readMediumAltFive and
    * strings with readStringUtf8. It looks up and detaches the other-name node with findNodeAlt
    * and detachNodeAlt.
    */
   public void readNodes(ByteBuffer buffer, int limit, byte guard) {
      try {
         while(140499425 * buffer.position < limit) {
            if(guard != 17) {
               throw new IllegalStateException();
            }

            int flags = buffer.readMediumAltFive(136680252);
            IgnoreEntry node;
            IgnoreEntry otherNode;
            if(4 == flags) {
               if(guard != 17) {
                  throw new IllegalStateException();
               }

               NamedEntry entry = new NamedEntry(buffer.readStringUtf8(-1088700384), this.treeSource);
               if(!entry.hasKey(893269947)) {
                  throw new IllegalStateException();
               }

               FriendSystemHolder.friendSystem.removeIgnore(entry.getPath(1291704747), false, -174097465);
            } else {
               int linked;
               if(0 != (flags & 1)) {
                  if(guard != 17) {
                     throw new IllegalStateException();
                  }

                  linked = 1;
               } else {
                  linked = 0;
               }

               NamedEntry entry = new NamedEntry(buffer.readStringUtf8(-211912960), this.treeSource);
               NamedEntry otherEntry = new NamedEntry(buffer.readStringUtf8(1040972677), this.treeSource);
               buffer.readStringUtf8(1305207440);
               if(!entry.hasKey(414614440)) {
                  if(guard != 17) {
                     throw new IllegalStateException();
                  }

                  throw new IllegalStateException();
               }

               node = (IgnoreEntry)this.findNode(entry, (byte)-5);
               if(linked != 0) {
                  if(guard != 17) {
                     throw new IllegalStateException();
                  }

                  otherNode = (IgnoreEntry)this.findNodeAlt(otherEntry, (byte)-43);
                  if(null != otherNode) {
                     if(guard != 17) {
                        throw new IllegalStateException();
                     }

                     if(node != otherNode) {
                        if(node != null) {
                           if(guard != 17) {
                              throw new IllegalStateException();
                           }

                           this.detachNodeAlt(otherNode, -1929305599);
                        } else {
                           node = otherNode;
                        }
                     }
                  }
               }

               if(node != null) {
                  if(guard != 17) {
                     throw new IllegalStateException();
                  }

                  NodeBase2.linkNodes(this, node, entry, otherEntry, (byte)-70);
               } else if(this.nodeCount(1336977718) < CAPACITY) {
                  if(guard != 17) {
                     throw new IllegalStateException();
                  }

                  int count = this.nodeCount(1507933158);
                  otherNode = (IgnoreEntry)NodeBase2.findOrCreate(this, entry, otherEntry, -1909898707);
                  otherNode.sortKey = count * 1817212393;
               }
            }
         }

      } catch (RuntimeException e) {
         throw wrapError(e, "sp.ag(" + ')');
      }
   }

	/** Gives a new type-12 component its text field, listeners and key binding. */
	static void prepare(Actor actor, int guard) {
		// Only replaces the actor's scriptRunner with a new one; guard is not read.
		actor.scriptRunner = new ScriptRunner();
	}
}
