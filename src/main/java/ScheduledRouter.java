/**
 * Fans each block of samples out to a list of output nodes while firing scheduled events at exact
 * sample positions inside the block. Events sit in a list kept in ascending order of their length
 * field, a due time in samples; elapsed counts samples passed since the last rebase, and nextDue
 * mirrors the head's time, or -1 when no event is pending. Every write and skip variant cuts the
 * block at nextDue, passes the part before it to the outputs and rebases all times. It then lets
 * the head event compute its next delay through readFirst, reschedules or retires it, and repeats
 * on the rest.
 */
public class ScheduledRouter extends AudioNode {
   /**
    * Time of the earliest event, in the same units as elapsed, or -1 when the event list is empty;
    * every insert and removal resets it from the head.
    */
   int                  nextDue;

   /**
    * Pending events in ascending order of length; their times are relative to the moment elapsed
    * was last reset to 0.
    */
   LinkedNodeList       events;

   /**
    * Samples written or skipped since the last rebase.
    */
   int                  elapsed;

   /**
    * Nodes that receive every block, in the order they were added.
    */
   LinkedNodeList       outputs;

   protected AudioNode advance() { return (AudioNode) this.outputs.next(); }

   /**
    * Synchronized, so the list is not changed while one of the synchronized write or skip methods
    * is fanning a block out.
    */
   public final synchronized void addOutput(AudioNode output) { this.outputs.addLast(output); }

   protected AudioNode firstOutput() { return (AudioNode) this.outputs.first(); }

   /**
    * Same splitting loop as writeSamples, but outputs are told to skip, so there is no offset to
    * advance.
    */
   public final synchronized void skipTimed(int count) {
      do {
         // With no event pending, the whole block passes straight through and elapsed is left
         // unchanged.
         if(this.nextDue < 0) {
            this.skipOutputs(count);
            return;
         }

         // The test is strict: a block ending exactly on nextDue falls through so the event fires
         // now, and the loop then ends with count at 0.
         if(this.elapsed + count < this.nextDue) {
            this.elapsed += count;
            this.skipOutputs(count);
            return;
         }

         int untilDue = this.nextDue - this.elapsed;
         this.skipOutputs(untilDue);
         count -= untilDue;
         this.elapsed += untilDue;
         this.applyOffset();

         int nextTime;
         NodeBase event;
         // The router and the head event are both locked while readFirst runs; a negative result
         // ends the event, and any other result becomes its delay from now, since applyOffset has
         // just set elapsed to 0.
         synchronized(event = (NodeBase) this.events.first()) {
            if((nextTime = event.readFirst(this)) < 0) {
               event.length = 0;
               this.retireEvent(event);
            } else {
               event.length = nextTime;
               this.insertEvent(event.next, event);
            }
         }
      } while(count != 0);

      return;
   }

   // Keeps the event list sorted by due time, starting the search at the given node.
   void insertEvent(Node position, NodeBase event) {
      while(position != this.events.sentinel && ((NodeBase) position).length <= event.length) {
         position = position.next;
      }

      LinkedNodeList.insertBefore(event, position);
      this.nextDue = ((NodeBase) this.events.sentinel.next).length;
   }

   /**
    * Unlinks and clears the event, then takes nextDue from the new head, or -1 once the list is
    * empty so later blocks skip the splitting.
    */
   void retireEvent(NodeBase event) {
      event.unlink();
      event.clear();
      Node head = this.events.sentinel.next;
      if(head == this.events.sentinel) {
         this.nextDue = -1;
      } else {
         this.nextDue = ((NodeBase) head).length;
      }
   }

   /**
    * Same rebasing as applyOffset.
    */
   void rebaseEvents() {
      if(this.elapsed > 0) {
         NodeBase event;
         for(event = (NodeBase) this.events.first(); event != null; event = (NodeBase) this.events.next()) {
            event.length -= this.elapsed;
         }

         this.nextDue -= this.elapsed;
         this.elapsed = 0;
      }
   }

   /**
    * Sends the same buffer range to each output through forwardSamples, so an output whose enabled
    * flag is clear skips count samples instead.
    */
   void broadcastSamples(int[] buffer, int offset, int count) {
      AudioNode output;
      for(output = (AudioNode) this.outputs.first(); output != null; output = (AudioNode) this.outputs.next()) {
         output.forwardSamples(buffer, offset, count);
      }
   }

   protected int getChannels() { return 0; }

   /**
    * Writes count samples starting at offset and fires, in time order, every event that falls due
    * inside that range.
    */
   public final synchronized void writeSamples(int[] buffer, int offset, int count) {
      do {
         if(this.nextDue < 0) {
            this.writeToOutputs(buffer, offset, count);
            return;
         }

         if(this.elapsed + count < this.nextDue) {
            this.elapsed += count;
            this.writeToOutputs(buffer, offset, count);
            return;
         }

         // Example: elapsed 30, nextDue 100, count 200 sends 70 samples, moves offset by 70 and
         // leaves count at 130; elapsed reaches 100, and applyOffset shifts every event back by
         // 100, leaving the head at 0.
         int untilDue = this.nextDue - this.elapsed;
         this.writeToOutputs(buffer, offset, untilDue);
         // Offset moves past the samples already sent, so the rest of the block continues where
         // the first part stopped.
         offset += untilDue;
         count -= untilDue;
         this.elapsed += untilDue;
         this.applyOffset();

         int nextTime;
         NodeBase event;
         synchronized(event = (NodeBase) this.events.first()) {
            if((nextTime = event.readFirst(this)) < 0) {
               event.length = 0;
               this.retireEvent(event);
            } else {
               event.length = nextTime;
               this.insertEvent(event.next, event);
            }
         }
      } while(count != 0);

      return;
   }

   /**
    * Same fan-out as broadcastSamples; each output's enabled flag decides whether it writes or
    * skips.
    */
   void writeToOutputs(int[] buffer, int offset, int count) {
      AudioNode output;
      for(output = (AudioNode) this.outputs.first(); output != null; output = (AudioNode) this.outputs.next()) {
         output.forwardSamples(buffer, offset, count);
      }
   }

   /**
    * Advances the schedule by count samples without data; events still fire at their positions,
    * and outputs skip the same spans.
    */
   public final synchronized void skip(int count) {
      do {
         if(this.nextDue < 0) {
            this.skipOutputs(count);
            return;
         }

         if(this.elapsed + count < this.nextDue) {
            this.elapsed += count;
            this.skipOutputs(count);
            return;
         }

         int untilDue = this.nextDue - this.elapsed;
         this.skipOutputs(untilDue);
         count -= untilDue;
         this.elapsed += untilDue;
         this.applyOffset();

         int nextTime;
         NodeBase event;
         synchronized(event = (NodeBase) this.events.first()) {
            if((nextTime = event.readFirst(this)) < 0) {
               event.length = 0;
               this.retireEvent(event);
            } else {
               event.length = nextTime;
               this.insertEvent(event.next, event);
            }
         }
      } while(count != 0);

      return;
   }

   /**
    * Calls skip on each output directly, so enabled is not consulted here.
    */
   void skipOutputs(int count) {
      AudioNode output;
      for(output = (AudioNode) this.outputs.first(); output != null; output = (AudioNode) this.outputs.next()) {
         output.skip(count);
      }
   }

   /**
    * attachOutput, appendOutput and registerOutput add to the end of outputs under the same lock
    * as addOutput.
    */
   public final synchronized void attachOutput(AudioNode output) { this.outputs.addLast(output); }

   public final synchronized void appendOutput(AudioNode output) { this.outputs.addLast(output); }

   /**
    * Static form of skipOutputs for the given router; it takes no lock.
    */
   public static void skipOutputsOf(ScheduledRouter router, int count) {
      AudioNode output;
      for(output = (AudioNode) router.outputs.first(); output != null; output = (AudioNode) router.outputs.next()) {
         output.skip(count);
      }
   }

   public final synchronized void registerOutput(AudioNode output) { this.outputs.addLast(output); }

   /**
    * Not synchronized itself, but it delegates to the synchronized addOutput.
    */
   public void connectOutput(AudioNode output) { this.addOutput(output); }

   /**
    * Calls unlink on the output while holding the router's lock, the same lock the fan-out loops
    * run under.
    */
   public final synchronized void flushOutput(AudioNode output) { output.unlink(); }

   /**
    * Same rebasing as applyOffset.
    */
   void rebaseTimes() {
      if(this.elapsed > 0) {
         NodeBase event;
         for(event = (NodeBase) this.events.first(); event != null; event = (NodeBase) this.events.next()) {
            event.length -= this.elapsed;
         }

         this.nextDue -= this.elapsed;
         this.elapsed = 0;
      }
   }

   /**
    * Same rebasing as applyOffset.
    */
   void shiftEvents() {
      if(this.elapsed > 0) {
         NodeBase event;
         for(event = (NodeBase) this.events.first(); event != null; event = (NodeBase) this.events.next()) {
            event.length -= this.elapsed;
         }

         this.nextDue -= this.elapsed;
         this.elapsed = 0;
      }
   }

   protected int getLatency() { return 0; }

   /**
    * Same ordered insert as insertEvent.
    */
   void insertEventAt(Node position, NodeBase event) {
      while(position != this.events.sentinel && ((NodeBase) position).length <= event.length) {
         position = position.next;
      }

      LinkedNodeList.insertBefore(event, position);
      this.nextDue = ((NodeBase) this.events.sentinel.next).length;
   }

   /**
    * Same splitting loop as writeSamples.
    */
   public final synchronized void writeBuffered(int[] buffer, int offset, int count) {
      do {
         if(this.nextDue < 0) {
            this.writeToOutputs(buffer, offset, count);
            return;
         }

         if(this.elapsed + count < this.nextDue) {
            this.elapsed += count;
            this.writeToOutputs(buffer, offset, count);
            return;
         }

         int untilDue = this.nextDue - this.elapsed;
         this.writeToOutputs(buffer, offset, untilDue);
         offset += untilDue;
         count -= untilDue;
         this.elapsed += untilDue;
         this.applyOffset();

         int nextTime;
         NodeBase event;
         synchronized(event = (NodeBase) this.events.first()) {
            if((nextTime = event.readFirst(this)) < 0) {
               event.length = 0;
               this.retireEvent(event);
            } else {
               event.length = nextTime;
               this.insertEvent(event.next, event);
            }
         }
      } while(count != 0);

      return;
   }

   /**
    * Returns the live list itself, so changes made through it bypass the router's lock.
    */
   public LinkedNodeList getOutputs() { return this.outputs; }

   /**
    * Same ordered insert as insertEvent.
    */
   void insertEventOrdered(Node position, NodeBase event) {
      while(position != this.events.sentinel && ((NodeBase) position).length <= event.length) {
         position = position.next;
      }

      LinkedNodeList.insertBefore(event, position);
      this.nextDue = ((NodeBase) this.events.sentinel.next).length;
   }

   /**
    * Same ordered insert as insertEvent.
    */
   void insertEventList(Node position, NodeBase event) {
      while(position != this.events.sentinel && ((NodeBase) position).length <= event.length) {
         position = position.next;
      }

      LinkedNodeList.insertBefore(event, position);
      this.nextDue = ((NodeBase) this.events.sentinel.next).length;
   }

   /**
    * Same removal as retireEvent.
    */
   void dropEvent(NodeBase event) {
      event.unlink();
      event.clear();
      Node head = this.events.sentinel.next;
      if(head == this.events.sentinel) {
         this.nextDue = -1;
      } else {
         this.nextDue = ((NodeBase) head).length;
      }
   }

   // Subtracts the consumed time from every pending event and resets the counter.
   void applyOffset() {
      // Does nothing when elapsed is 0, so repeated calls at one position change nothing.
      if(this.elapsed > 0) {
         NodeBase event;
         for(event = (NodeBase) this.events.first(); event != null; event = (NodeBase) this.events.next()) {
            event.length -= this.elapsed;
         }

         // nextDue moves by the same amount, so it still matches the head's length.
         this.nextDue -= this.elapsed;
         this.elapsed = 0;
      }
   }

   /**
    * firstStage, firstInput and firstOutput all start the same walk over outputs; nextSibling and
    * advance continue it.
    */
   protected AudioNode firstStage() { return (AudioNode) this.outputs.first(); }

   protected AudioNode firstInput() { return (AudioNode) this.outputs.first(); }

   protected AudioNode nextSibling() { return (AudioNode) this.outputs.next(); }

   /**
    * Same removal as retireEvent.
    */
   void removeEvent(NodeBase event) {
      event.unlink();
      event.clear();
      Node head = this.events.sentinel.next;
      if(head == this.events.sentinel) {
         this.nextDue = -1;
      } else {
         this.nextDue = ((NodeBase) head).length;
      }
   }

   /**
    * Same splitting loop as skip.
    */
   public final synchronized void skipBuffered(int count) {
      do {
         if(this.nextDue < 0) {
            this.skipOutputs(count);
            return;
         }

         if(this.elapsed + count < this.nextDue) {
            this.elapsed += count;
            this.skipOutputs(count);
            return;
         }

         int untilDue = this.nextDue - this.elapsed;
         this.skipOutputs(untilDue);
         count -= untilDue;
         this.elapsed += untilDue;
         this.applyOffset();

         int nextTime;
         NodeBase event;
         synchronized(event = (NodeBase) this.events.first()) {
            if((nextTime = event.readFirst(this)) < 0) {
               event.length = 0;
               this.retireEvent(event);
            } else {
               event.length = nextTime;
               this.insertEvent(event.next, event);
            }
         }
      } while(count != 0);

      return;
   }

   /**
    * Same splitting loop as skip.
    */
   public final synchronized void skipUntil(int count) {
      do {
         if(this.nextDue < 0) {
            this.skipOutputs(count);
            return;
         }

         if(this.elapsed + count < this.nextDue) {
            this.elapsed += count;
            this.skipOutputs(count);
            return;
         }

         int untilDue = this.nextDue - this.elapsed;
         this.skipOutputs(untilDue);
         count -= untilDue;
         this.elapsed += untilDue;
         this.applyOffset();

         int nextTime;
         NodeBase event;
         synchronized(event = (NodeBase) this.events.first()) {
            if((nextTime = event.readFirst(this)) < 0) {
               event.length = 0;
               this.retireEvent(event);
            } else {
               event.length = nextTime;
               this.insertEvent(event.next, event);
            }
         }
      } while(count != 0);

      return;
   }

   // The stored value is scrambled with a fixed multiplier.
   public static void setTimestamp(AudioStream stream, long value) {
      if(stream == null) {
         stream.getProjection();
      }

      stream.timestamp = -8731089552959428531L * value;
   }

   /**
    * Starts with no events, so nextDue is -1 and blocks pass straight through until an event is
    * inserted.
    */
   public ScheduledRouter() {
      this.outputs = new LinkedNodeList();
      this.events = new LinkedNodeList();
      this.elapsed = 0;
      this.nextDue = -1;
   }

   /**
    * Same splitting loop as skip.
    */
   public final synchronized void skipLoop(int count) {
      do {
         if(this.nextDue < 0) {
            this.skipOutputs(count);
            return;
         }

         if(this.elapsed + count < this.nextDue) {
            this.elapsed += count;
            this.skipOutputs(count);
            return;
         }

         int untilDue = this.nextDue - this.elapsed;
         this.skipOutputs(untilDue);
         count -= untilDue;
         this.elapsed += untilDue;
         this.applyOffset();

         int nextTime;
         NodeBase event;
         synchronized(event = (NodeBase) this.events.first()) {
            if((nextTime = event.readFirst(this)) < 0) {
               event.length = 0;
               this.retireEvent(event);
            } else {
               event.length = nextTime;
               this.insertEvent(event.next, event);
            }
         }
      } while(count != 0);

      return;
   }

   /**
    * Same as skipOutputs.
    */
   void skipAllOutputs(int count) {
      AudioNode output;
      for(output = (AudioNode) this.outputs.first(); output != null; output = (AudioNode) this.outputs.next()) {
         output.skip(count);
      }
   }

   /**
    * Same as flushOutput.
    */
   public final synchronized void resetOutput(AudioNode output) { output.unlink(); }
}
