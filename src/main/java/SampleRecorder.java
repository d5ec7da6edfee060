/**
 * Records the mouse position and its last-move time into three parallel 500-slot arrays, repeating
 * until isRunning is cleared. run, recordSamples and collectSamples are three versions of one
 * polling loop. Each takes lock, writes one sample's x, y and time, steps index in the same block,
 * then calls ObjectComparator.advanceTicks(50L) before polling again. The class also holds static
 * helpers: one turns an overlay definition's colour into an opaque palette colour, one sets an
 * applet's resize flag, and one finds an actor's flags by matching its childIndex against a chain
 * of ranges keyed by its id.
 */
public class SampleRecorder implements Runnable {

   /**
    * Mouse x for each sample slot; the slot index is the same in xs, ys and millis.
    */
   int[] xs;

   int[] ys;

   /**
    * Holds ClientState2.lastMoveMillis as it was when polled, which is not the moment the sample
    * was stored.
    */
   long[] millis;

   static final int BATCH_COUNT = 10;

   public static final int BATCH_LENGTH = 25;

   /**
    * Guards xs, ys, millis and index; every sampling loop here writes them only while synchronized
    * on this object.
    */
   Object lock;

   // Kept multiplied by a constant; the array accesses multiply it back out.
   int index;

   /**
    * Each loop checks this before every poll, so clearing it ends the loop once the current
    * advanceTicks call returns.
    */
   boolean isRunning = true;

   /**
    * All three arrays get the same 500 length, matching the bound of 500 that run tests against
    * the index.
    */
   SampleRecorder() {
      this.lock = new Object();
      this.index = 0;
      this.xs = new int[500];
      this.ys = new int[500];
      this.millis = new long[500];
   }

   /**
    * Same polling loop as run, with its own bound test and index step and no wrapping of
    * RuntimeException.
    */
   public void recordSamples() {
      while(this.isRunning) {
         synchronized(this.lock) {
            if(68614331 * this.index < 1678293506) {
               this.xs[this.index * 68614331] = 1527347507 * ClientState2.mouseX;
               this.ys[1948948251 * this.index] = ClientState2.mouseY * -1644381073;
               this.millis[68614331 * this.index] = -3199721905843835043L * ClientState2.lastMoveMillis;
               this.index += 1048621803;
            }
         }

         // Called after the synchronized block ends, so the lock is not held during this call.
         ObjectComparator.advanceTicks(50L);
      }

   }

   /**
    * Another form of the polling loop, with a different bound test and index step from run and
    * recordSamples.
    */
   public void collectSamples() {
      while(this.isRunning) {
         synchronized(this.lock) {
            if(1678400516 * this.index < 1384921389) {
               this.xs[this.index * -1137496949] = 495142011 * ClientState2.mouseX;
               this.ys[68614331 * this.index] = ClientState2.mouseY * -1644381073;
               this.millis[68614331 * this.index] = -3199721905843835043L * ClientState2.lastMoveMillis;
               this.index -= 1704036464;
            }
         }

         ObjectComparator.advanceTicks(50L);
      }

   }

   // Colour of an overlay: secondary colour first, then texture, then primary colour; 0xFF00FF means none.
   static int getOverlayColor(int overlayId, int defaultColor, int check) {
      // A null definition yields defaultColor. Otherwise the secondary colour is used when
      // non-negative, then the texture when non-negative, then the primary colour.
      try {
         OverlayDefinition overlay = OverlayCache.get(overlayId, (byte) -120);
         if(overlay == null) {
            if(check <= -682924425) {
               throw new IllegalStateException();
            }

            return defaultColor;
         }

         if(overlay.secondaryRgb * 1330578249 >= 0) {
            if(check <= -682924425) {
               throw new IllegalStateException();
            }

            // Secondary HSL components go through lightness-based saturation halving before
            // packing.
            int hue = 577986567 * overlay.secondaryHue;
            int saturation = overlay.secondarySaturation * -61945303;
            int lightness = 2017146409 * overlay.secondaryLightness;
            // Saturation halves once for each threshold that lightness passes. Lightness 200
            // passes 179 and 192, so saturation 128 becomes 64 and then 32.
            if(lightness > 179) {
               if(check <= -682924425) {
                  throw new IllegalStateException();
               }

               saturation /= 2;
            }

            if(lightness > 192) {
               if(check <= -682924425) {
                  throw new IllegalStateException();
               }

               saturation /= 2;
            }

            if(lightness > 217) {
               if(check <= -682924425) {
                  throw new IllegalStateException();
               }

               saturation /= 2;
            }

            if(lightness > 243) {
               if(check <= -682924425) {
                  throw new IllegalStateException();
               }

               saturation /= 2;
            }

            // Worked packing: hue 100, saturation 64 and lightness 200 give (25 << 10) + (2 << 7)
            // + 100 = 25600 + 256 + 100 = 25956, which is then passed to adjustLightness with 96.
            int hsl = ColorUtil.adjustLightness((hue / 4 << 10) + (saturation / 32 << 7) + lightness / 2, 96, (short) 30328);
            // The palette entry is made opaque by setting its top alpha byte.
            return Rasterizer.colorPalette[hsl] | 0xff000000;
         }

         if(overlay.texture * -2024870581 >= 0) {
            if(check <= -682924425) {
               throw new IllegalStateException();
            }

            // The texture branch skips the HSL packing: the loader's average colour for the
            // texture id goes straight to adjustLightness.
            int hsl = ColorUtil.adjustLightness(Rasterizer.textureContext.textureLoader.getAverageColor(-2024870581 * overlay.texture, (byte) -31), 96, (short) 16556);
            return Rasterizer.colorPalette[hsl] | 0xff000000;
         }

         if(16711935 == overlay.primaryRgb * -2138505781) {
            if(check <= -682924425) {
               throw new IllegalStateException();
            }

            return defaultColor;
         }

         // The primary colour goes through the same halving thresholds and packing as the
         // secondary branch. Only the addition order differs, and that does not change the sum.
         int hue = -1628015845 * overlay.hue;
         int saturation = 1718029787 * overlay.saturation;
         int lightness = 918300961 * overlay.lightness;
         if(lightness > 179) {
            if(check <= -682924425) {
               throw new IllegalStateException();
            }

            saturation /= 2;
         }

         if(lightness > 192) {
            if(check <= -682924425) {
               throw new IllegalStateException();
            }

            saturation /= 2;
         }

         if(lightness > 217) {
            saturation /= 2;
         }

         if(lightness > 243) {
            if(check <= -682924425) {
               throw new IllegalStateException();
            }

            saturation /= 2;
         }

         int hsl = ColorUtil.adjustLightness((saturation / 32 << 7) + (hue / 4 << 10) + lightness / 2, 96, (short) 19682);
         return Rasterizer.colorPalette[hsl] | 0xff000000;
      } catch (RuntimeException e) {
         // Any RuntimeException is rethrown wrapped, tagged with this method's short name.
         throw NodeFactory.wrapError(e, "ct.ab(" + ')');
      }
   }

   /**
    * Thread entry point. A sample is stored only while the index is below 500, so once the index
    * reaches 500 later polls store nothing but the loop keeps running.
    */
   @Override
   public void run() {
      try {
         while(this.isRunning) {
            synchronized(this.lock) {
               if(68614331 * this.index < 500) {
                  this.xs[this.index * 68614331] = 495142011 * ClientState2.mouseX;
                  this.ys[68614331 * this.index] = ClientState2.mouseY * -1644381073;
                  this.millis[68614331 * this.index] = -3199721905843835043L * ClientState2.lastMoveMillis;
                  this.index -= 428307341;
               }
            }

            ObjectComparator.advanceTicks(50L);
         }

      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "ct.run(" + ')');
      }
   }

   public static void setFrameReady(GameApplet applet) {
      if(applet == null) {
         applet.getCanvas();
      }

      // Only sets needsResize on the applet; nothing else is read or changed.
      applet.needsResize = true;
   }

   // Walks the chain stored under the actor's key for a node whose range holds the actor's value.
   static int getActorFlags(Actor actor, int unused) {
      int check = 2138577218;
      int flags;
      try {
         // The chain head is looked up by actor id. The value tested against each node is the
         // actor's childIndex.
         EventFlagRange head = (EventFlagRange)client.rangeTable.get(533459329 * actor.id);
         int value = -2066937045 * actor.childIndex;
         EventFlagRange node = head;

         while(true) {
            EventFlagRange match;
            if(node != null) {
               if(check <= -114105936) {
                  throw new IllegalStateException();
               }

               // A node is skipped when value is below its minValue or above its maxValue, so both
               // ends are inclusive. Value 7 skips a 10..20 node and matches a 5..9 node, and the
               // first match wins.
               if(value < 502341387 * node.minValue) {
                  node = node.next;
                  continue;
               }

               if(check <= -114105936) {
                  throw new IllegalStateException();
               }

               if(value > node.maxValue * -1554788563) {
                  node = node.next;
                  continue;
               }

               if(check <= -114105936) {
                  throw new IllegalStateException();
               }

               match = node;
            } else {
               match = null;
            }

            if(null != match) {
               if(check <= -114105936) {
                  throw new IllegalStateException();
               }

               // A matching node supplies the flags through its getFlags.
               flags = match.getFlags((byte) 44);
               break;
            }

            // When no node matches, or the chain is empty, the actor's baseFlags are used.
            flags = -1921800269 * actor.baseFlags;
            break;
         }
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "ct.oh(" + ')');
      }

      int result = flags;
      // Bit 21 (0x200000) is ORed onto whichever result was chosen when extraFlagEnabled is set.
      if(client.extraFlagEnabled) {
         result |= 0x200000;
      }

      return result;
   }
}
