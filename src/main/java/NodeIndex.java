/*
 * Builds and walks a flat list of slot indices into a root Actor's children array. A populate call
 * (populate, populateLenient, populateFor or start) first resets root, size and cursor. It then
 * fills values with every non-null child's childIndex (mode 0), or with the children owned by one
 * parent, either one level deep (mode 1) or depth-first through nested ranges (mode 2). Reader
 * methods step cursor through values and return -1 once it reaches the count, and nextNode or
 * takeNode map each index back into root.children. Filter methods swap values with spare and keep
 * only entries whose property matches, so they must follow a populate call on the same root.
 */
import java.util.Arrays;

/**
 * Reusable flat list of child indices of a root {@link Actor}.
 * Builders append ints via {@link #pushValue} / {@link #appendTo}, then iterate with
 * {@link #pollValue} or {@link #nextNode()}.
 */
public class NodeIndex {
   /**
    * These values match the mode numbers the populate methods test: 0 lists every non-null child
    * of the root, 1 lists one owner level and 2 also walks descendants.
    */
   static final int MODE_SHALLOW = 1;
   static final int MODE_DEEP = 2;
   static final int MODE_ROOT = 0;
   /** Root actor whose children are indexed. */
   Actor root;
   /**
    * Component that script ops act on when they select the active one; GameApplet.cacheHolder is
    * the other.
    */
   static Actor primaryActor;
   /**
    * The entry count is this field times -1167933739, and appends add 1346538109 to it; resetting
    * to 0 gives a count of 0, so any other change must use the same constants.
    */
   int size;
   /** Read position into {@link #values}. */
   int cursor;
   /**
    * Starts with 32 slots and doubles when full; only the first count entries are meaningful.
    */
   int[] values = new int[32];
   /**
    * Second buffer that filters swap with values, so a filter refills one array while reading the
    * old entries from the other without allocating.
    */
   int[] spare = new int[32];
   /**
    * Returns a new array trimmed to the current count, so edits to the result do not reach the
    * index.
    */
   public static int[] valuesOf(NodeIndex index) {
      return Arrays.copyOf(index.values, -1167933739 * index.size);
   }
   /**
    * Reads the next stored slot through pollValue and resolves it in root.children; the -1 end
    * marker yields null instead of an array access.
    */
   public Actor nextActor(byte guard) {
      try {
         int value = this.pollValue(1964620511);
         Actor node;
         if(value >= 0) {
            if(guard >= 1) {
               throw new IllegalStateException();
            }

            node = this.root.children[value];
         } else {
            node = null;
         }

         return node;
      } catch (RuntimeException e) {
         // Runtime failures, such as a stored index outside root.children, go to
         // NodeFactory.wrapError with a tag, and whatever it returns is thrown.
         throw NodeFactory.wrapError(e, "oy.ah(" + ')');
      }
   }
   /**
    * Adds the fixed step to cursor first, then reads the slot just before the new position, so the
    * value returned is the one the cursor has just passed.
    */
   public int nextValue() {
      if(-283136443 * this.cursor >= -1167933739 * this.size) {
         return -1;
      } else {
         return this.values[(this.cursor += 763049101) * -283136443 - 1];
      }
   }
   /**
    * Scans a range of root.children, not of parent.children: the whole array when parent is the
    * root, otherwise parent's firstChildIndex through lastChildIndex. A child is kept only when
    * its ownerIndex matches parent.childIndex, and in recursive mode its own range is walked right
    * after it, which gives depth-first order.
    */
   final void collectChildren(Actor parent, boolean recursive, byte guard) {
      try {
         // Ranges of non-root parents are positions in the root's flat array, which is why every
         // lookup below goes through this.root.children.
         int first = this.root == parent ? 0 : parent.firstChildIndex * -1498345315;
         int last;

         if(this.root == parent) {
            if(guard == 1) {
               throw new IllegalStateException();
            }

            last = parent.children.length - 1;
         } else {
            last = parent.lastChildIndex * -145169885;
         }

         for(int i = first; i <= last; ++i) {
            if(guard == 1) {
               throw new IllegalStateException();
            }

            Actor child = this.root.children[i];
            if(child != null) {
               if(guard == 1) {
                  throw new IllegalStateException();
               }

               // The range can contain children of other owners, so the owner test decides
               // membership; the range alone does not.
               if(child.ownerIndex * 1346538289 == -2066937045 * parent.childIndex) {
                  if(guard == 1) {
                     throw new IllegalStateException();
                  }

                  this.pushValue(child.childIndex * -2066937045, (byte) 32);
                  if(recursive) {
                     if(guard == 1) {
                        return;
                     }

                     // Descends only when the child's range is non-empty; an empty range has first
                     // greater than last and would add nothing.
                     if(-1498345315 * child.firstChildIndex <= child.lastChildIndex * -145169885) {
                        if(guard == 1) {
                           return;
                        }

                        this.collectChildren(child, true, (byte) 25);
                     }
                  }
               }
            }
         }
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "oy.ag(" + ')');
      }
   }
   /**
    * Accepts only modes 0 to 2 and a root whose childIndex is -1 and whose type is 0, and throws
    * RuntimeException otherwise. A null root or null children array leaves the list empty. With
    * childIndex -1 the scan starts at the root; otherwise it starts at root.children[childIndex],
    * and an out-of-range or empty slot leaves the list empty without error.
    */
   public void populate(int mode, Actor root, int childIndex) {
      this.root = root;
      this.size = 0;
      this.cursor = 0;
      if(mode >= 0 && mode < 3) {
         // Both fields are compared after multiplying by their constants, so a stored childIndex
         // that yields -1 marks a top-level root.
         if(root != null && (-2066937045 * root.childIndex != -1 || root.type * 2142577369 != 0)) {
            throw new RuntimeException("");
         } else if(null != root && null != root.children) {
            if(mode == 0) {
               Actor[] children = root.children;

               for(int i = 0; i < children.length; ++i) {
                  Actor child = children[i];
                  if(null != child) {
                     this.pushValue(child.childIndex * -2066937045, (byte) 32);
                  }
               }
            } else {
               // Mode 1 lists only direct owned children; mode 2 also recurses into each child's
               // range.
               boolean recursive = 1 != mode;
               if(childIndex == -1) {
                  this.collectChildren(root, recursive, (byte) 8);
               } else if(childIndex >= 0 && childIndex < root.children.length && null != root.children[childIndex]) {
                  this.collectChildren(root.children[childIndex], recursive, (byte) 60);
               }
            }
         }
      } else {
         throw new RuntimeException("");
      }
   }
   /**
    * Returns -1 when the cursor has reached the count; otherwise it advances and returns the
    * passed slot, the same way nextValue does.
    */
   public int pollValue(int guard) {
      try {
         if(-283136443 * this.cursor >= -1167933739 * this.size) {
            if(guard <= 1787121832) {
               throw new IllegalStateException();
            }

            return -1;
         }

         return this.values[(this.cursor += 763049101) * -283136443 - 1];
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "oy.af(" + ')');
      }
   }
   /**
    * Follows the same validation and filling steps as populate, so both leave identical contents
    * for the same arguments.
    */
   public void populateLenient(int mode, Actor root, int childIndex) {
      this.root = root;
      this.size = 0;
      this.cursor = 0;
      if(mode >= 0 && mode < 3) {
         if(root != null && (-2066937045 * root.childIndex != -1 || root.type * 2142577369 != 0)) {
            throw new RuntimeException("");
         } else if(null != root && null != root.children) {
            if(mode == 0) {
               Actor[] children = root.children;

               for(int i = 0; i < children.length; ++i) {
                  Actor child = children[i];
                  if(null != child) {
                     this.pushValue(child.childIndex * -2066937045, (byte) 32);
                  }
               }
            } else {
               boolean recursive = 1 != mode;
               if(childIndex == -1) {
                  this.collectChildren(root, recursive, (byte) 17);
               } else if(childIndex >= 0 && (childIndex < root.children.length && null != root.children[childIndex])) {
                  this.collectChildren(root.children[childIndex], recursive, (byte) 3);
               }
            }
         }
      } else {
         throw new RuntimeException("");
      }
   }
   /**
    * Runs the same owner-filtered scan as collectChildren but without resetting size or cursor, so
    * repeated calls keep adding to the existing list; deeper levels are still handled by
    * collectChildren.
    */
   final void addMatching(Actor parent, boolean recursive) {
      int first = this.root == parent ? 0 : parent.firstChildIndex * -1498345315;
      int last = this.root == parent ? parent.children.length - 1 : parent.lastChildIndex * -145169885;

      for(int i = first; i <= last; ++i) {
         Actor child = this.root.children[i];
         if(child != null && child.ownerIndex * 1346538289 == -2066937045 * parent.childIndex) {
            this.pushValue(child.childIndex * -2066937045, (byte) 32);
            if(recursive && -1498345315 * child.firstChildIndex <= child.lastChildIndex * -145169885) {
               this.collectChildren(child, true, (byte) 45);
            }
         }
      }
   }
   /**
    * Appends after the last entry; when the count equals the array length, for example 32 entries
    * in 32 slots, values is first copied into a 64-slot array.
    */
   final void append2(int value) {
      if(this.values.length == -1167933739 * this.size) {
         this.values = Arrays.copyOf(this.values, 2 * this.values.length);
      }

      this.values[(this.size += 1346538109) * -1167933739 - 1] = value;
   }
   /**
    * Returns the decoded entry count, the same figure count(), length() and lengthOf give.
    */
   public int size() {
      return this.size * -1167933739;
   }
   /**
    * Returns a trimmed copy of the live entries, as getValues does.
    */
   public int[] exportValues(byte guard) {
      try {
         return Arrays.copyOf(this.values, -1167933739 * this.size);
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "oy.ae(" + ')');
      }
   }
   /**
    * Returns null at the end of the list, so callers can loop until null.
    */
   public Actor nextNode() {
      int value = this.pollValue(2027210255);
      return value >= 0 ? this.root.children[value] : null;
   }
   public int count() {
      return this.size * -1167933739;
   }
   /**
    * Same lookup as nextNode: it maps the next stored slot into root.children.
    */
   public Actor takeNode() {
      int value = this.pollValue(2079599912);
      return value >= 0 ? this.root.children[value] : null;
   }
   /**
    * Resets the same state as populate and ends with the same RuntimeException when mode is
    * negative or above 2; when guard is at least -497887283 it returns right after the reset,
    * leaving the list empty.
    */
   public void start(int mode, Actor root, int childIndex, int guard) {
      try {
         this.root = root;
         this.size = 0;
         this.cursor = 0;
         if(mode >= 0) {
            if(guard >= -497887283) {
               return;
            }

            if(mode < 3) {
               if(root != null) {
                  if(guard >= -497887283) {
                     throw new IllegalStateException();
                  }

                  if(-2066937045 * root.childIndex != -1) {
                     throw new RuntimeException("");
                  }

                  if(guard >= -497887283) {
                     throw new IllegalStateException();
                  }

                  if(root.type * 2142577369 != 0) {
                     throw new RuntimeException("");
                  }
               }

               if(null != root) {
                  if(null != root.children) {
                     if(mode == 0) {
                        if(guard >= -497887283) {
                           throw new IllegalStateException();
                        }

                        Actor[] children = root.children;

                        for(int i = 0; i < children.length; ++i) {
                           if(guard >= -497887283) {
                              return;
                           }

                           Actor child = children[i];
                           if(null != child) {
                              if(guard >= -497887283) {
                                 throw new IllegalStateException();
                              }

                              this.pushValue(child.childIndex * -2066937045, (byte) 32);
                           }
                        }
                     } else {
                        boolean recursive;

                        if(1 != mode) {
                           if(guard >= -497887283) {
                              throw new IllegalStateException();
                           }

                           recursive = true;
                        } else {
                           recursive = false;
                        }

                        if(childIndex == -1) {
                           if(guard >= -497887283) {
                              throw new IllegalStateException();
                           }

                           this.collectChildren(root, recursive, (byte) -13);
                        } else if(childIndex >= 0) {
                           if(guard >= -497887283) {
                              return;
                           }

                           if(childIndex < root.children.length && null != root.children[childIndex]) {
                              if(guard >= -497887283) {
                                 throw new IllegalStateException();
                              }

                              this.collectChildren(root.children[childIndex], recursive, (byte) -28);
                           }
                        }
                     }

                     return;
                  }

                  if(guard >= -497887283) {
                     throw new IllegalStateException();
                  }
               }

               return;
            }

            if(guard >= -497887283) {
               throw new IllegalStateException();
            }
         }

         throw new RuntimeException("");
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "oy.ab(" + ')');
      }
   }
   /**
    * Static form of append2: it grows the buffer by doubling when full, then writes value at the
    * end.
    */
   public static void appendTo(NodeIndex index, int value) {
      if(index.values.length == -1167933739 * index.size) {
         index.values = Arrays.copyOf(index.values, 2 * index.values.length);
      }

      index.values[(index.size += 1346538109) * -1167933739 - 1] = value;
   }
   /**
    * Every populate and filter path passes 32 here, and with that value a full buffer is doubled
    * before the write.
    */
   final void pushValue(int value, byte guard) {
      try {
         if(this.values.length == -1167933739 * this.size) {
            if(guard != 32) {
               return;
            }

            this.values = Arrays.copyOf(this.values, 2 * this.values.length);
         }

         this.values[(this.size += 1346538109) * -1167933739 - 1] = value;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "oy.at(" + ')');
      }
   }
   /**
    * Same end test and cursor step as nextValue.
    */
   public int consumeValue() {
      if(-283136443 * this.cursor >= -1167933739 * this.size) {
         return -1;
      } else {
         return this.values[(this.cursor += 763049101) * -283136443 - 1];
      }
   }
   /**
    * Same end test and cursor step as nextValue.
    */
   public int advanceValue() {
      if(-283136443 * this.cursor >= -1167933739 * this.size) {
         return -1;
      } else {
         return this.values[(this.cursor += 763049101) * -283136443 - 1];
      }
   }
   /**
    * Static form of populate with the same mode and root checks. A null index ends in a
    * NullPointerException from index.size() before any state is touched.
    */
   public static void populateFor(NodeIndex index, int mode, Actor root, int childIndex) {
      if(index == null) {
         index.size();
      }

      index.root = root;
      index.size = 0;
      index.cursor = 0;
      if(mode >= 0 && mode < 3) {
         if(root != null && (-2066937045 * root.childIndex != -1 || root.type * 2142577369 != 0)) {
            throw new RuntimeException("");
         } else if(null != root && null != root.children) {
            if(mode == 0) {
               Actor[] children = root.children;

               for(int i = 0; i < children.length; ++i) {
                  Actor child = children[i];
                  if(null != child) {
                     index.pushValue(child.childIndex * -2066937045, (byte) 32);
                  }
               }
            } else {
               boolean recursive = 1 != mode;
               if(childIndex == -1) {
                  index.collectChildren(root, recursive, (byte) 16);
               } else if(childIndex >= 0 && childIndex < root.children.length && null != root.children[childIndex]) {
                  index.collectChildren(root.children[childIndex], recursive, (byte) 3);
               }
            }
         }
      } else {
         throw new RuntimeException("");
      }
   }
   /**
    * Static form of addMatching: it appends owner-matched children to whatever index already
    * holds.
    */
   public static void packSiblings(NodeIndex index, Actor parent, boolean recursive) {
      int first = index.root == parent ? 0 : parent.firstChildIndex * -1498345315;
      int last = index.root == parent ? parent.children.length - 1 : parent.lastChildIndex * -145169885;

      for(int i = first; i <= last; ++i) {
         Actor child = index.root.children[i];
         if(child != null && child.ownerIndex * 1346538289 == -2066937045 * parent.childIndex) {
            index.pushValue(child.childIndex * -2066937045, (byte) 32);
            if(recursive && -1498345315 * child.firstChildIndex <= child.lastChildIndex * -145169885) {
               index.collectChildren(child, true, (byte) -21);
            }
         }
      }
   }
   /**
    * Same end test and cursor step as nextValue.
    */
   public int readValue() {
      if(-283136443 * this.cursor >= -1167933739 * this.size) {
         return -1;
      } else {
         return this.values[(this.cursor += 763049101) * -283136443 - 1];
      }
   }
   /**
    * Keeps an entry only when its node's property for key, looked up with argument, is the same
    * object as expected or equals it. A null property survives only when expected is also null,
    * and entries whose slot in root.children is now null are dropped. The surviving entries keep
    * their order.
    */
   public static void filterFor(NodeIndex index, int key, Object expected, Object argument, byte guard) {
      if(index == null) {
         index.filterValuesInPlace(key, expected, expected, guard);
         return;
      }

      try {
         // The buffers swap before the loop, so previous holds the old entries while pushValue
         // refills values from a count of zero.
         int[] previous = index.values;
         int count = -1167933739 * index.size;
         index.values = index.spare;
         index.size = 0;
         index.spare = previous;

         for(int i = 0; i < count; ++i) {
            if(guard >= 2) {
               return;
            }

            Actor node = index.root.children[previous[i]];
            if(node != null) {
               if(guard >= 2) {
                  return;
               }

               Object value = node.getProperty(key, argument, 2002840524);
               if(value != expected) {
                  if(guard >= 2) {
                     return;
                  }

                  if(value == null) {
                     continue;
                  }

                  if(guard >= 2) {
                     throw new IllegalStateException();
                  }

                  if(!value.equals(expected)) {
                     continue;
                  }
               }

               index.pushValue(previous[i], (byte) 32);
            }
         }
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "oy.aq(" + ')');
      }
   }
   /**
    * Same end test and cursor step as nextValue.
    */
   public int fetchValue() {
      if(-283136443 * this.cursor >= -1167933739 * this.size) {
         return -1;
      } else {
         return this.values[(this.cursor += 763049101) * -283136443 - 1];
      }
   }
   /**
    * Returns a trimmed copy of the live entries, as valuesOf does.
    */
   public static int[] snapshotValues(NodeIndex index) {
      return Arrays.copyOf(index.values, -1167933739 * index.size);
   }
   /**
    * A null index ends in a NullPointerException from calling length on it.
    */
   public static int lengthOf(NodeIndex index, byte guard) {
      if(index == null) {
         return index.length(guard);
      } else {
         try {
            return index.size * -1167933739;
         } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "oy.aj(" + ')');
         }
      }
   }
   /**
    * Returns a trimmed copy of the live entries.
    */
   public int[] getValues() {
      return Arrays.copyOf(this.values, -1167933739 * this.size);
   }
   /**
    * Applies the same keep rule as filterFor: the property must be identical to expected or equal
    * to it, and slots that are now null are dropped.
    */
   public void refilter(int key, Object expected, Object argument) {
      int[] previous = this.values;
      int count = -1167933739 * this.size;
      this.values = this.spare;
      this.size = 0;
      this.spare = previous;

      for(int i = 0; i < count; ++i) {
         Actor node = this.root.children[previous[i]];
         if(node != null) {
            Object value = node.getProperty(key, argument, 2054878399);
            if(value == expected || value != null && value.equals(expected)) {
               this.pushValue(previous[i], (byte) 32);
            }
         }
      }
   }
   /**
    * Applies the same swap-and-keep steps as refilter; only the constant passed to getProperty
    * differs.
    */
   public void refilterWide(int key, Object expected, Object argument) {
      int[] previous = this.values;
      int count = -1167933739 * this.size;
      this.values = this.spare;
      this.size = 0;
      this.spare = previous;

      for(int i = 0; i < count; ++i) {
         Actor node = this.root.children[previous[i]];
         if(node != null) {
            Object value = node.getProperty(key, argument, 2000302301);
            if(value == expected || value != null && value.equals(expected)) {
               this.pushValue(previous[i], (byte) 32);
            }
         }
      }
   }
   /** Tests bit 21 of the given flags. */
   public static boolean tag(int flags, int guard) {
      try {
         boolean set;
         // Shifting right by 21 and masking with 1 isolates that single bit, so a flags value of
         // 2097152 (1 << 21) yields true and 0 yields false.
         if(0 != (flags >> 21 & 1)) {
            if(guard == 565205210) {
               throw new IllegalStateException();
            }

            set = true;
         } else {
            set = false;
         }

         return set;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "oy.aj(" + ')');
      }
   }
   public static void sortIndices(float[] keys, int[] indices, int guard) {
      try {
         // Passes the full index range of keys, 0 to keys.length - 1, to FloatSorter.sort along
         // with indices; an empty keys array gives the range 0 to -1.
         FloatSorter.sort(keys, indices, 0, keys.length - 1, 309125636);
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "oy.ap(" + ')');
      }
   }
   /**
    * Returns the decoded entry count, the same figure size() gives.
    */
   public int length(byte guard) {
      try {
         return this.size * -1167933739;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "oy.aj(" + ')');
      }
   }
   /**
    * Same swap-and-keep filtering as filterFor, applied to this index; matching entries are
    * written back through pushValue in their original order.
    */
   public void filterValuesInPlace(int key, Object expected, Object argument, byte guard) {
      try {
         int[] previous = this.values;
         int count = -1167933739 * this.size;
         this.values = this.spare;
         this.size = 0;
         this.spare = previous;

         for(int i = 0; i < count; ++i) {
            if(guard >= 2) {
               return;
            }

            Actor node = this.root.children[previous[i]];
            if(node != null) {
               if(guard >= 2) {
                  return;
               }

               Object value = node.getProperty(key, argument, 2002840524);
               if(value != expected) {
                  if(guard >= 2) {
                     return;
                  }

                  if(value == null) {
                     continue;
                  }

                  if(guard >= 2) {
                     throw new IllegalStateException();
                  }

                  if(!value.equals(expected)) {
                     continue;
                  }
               }

               this.pushValue(previous[i], (byte) 32);
            }
         }
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "oy.aq(" + ')');
      }
   }
}
