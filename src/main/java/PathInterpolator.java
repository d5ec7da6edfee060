public class PathInterpolator extends Interpolator {
   final Position2 fromPoint = new Position2();
   int endTick = 0;
   final Position2 toPoint = new Position2();
   static final int tickOffset = 1702791567 + 127952049 * client.cycleOffset;
   int durationTicks = 0;

   PathInterpolator() {
   }

   static void interpolateAt(Position2 from, Position2 to, float progress, Position2 result) {
      progress = MathUtil.clamp(0.0F, 1.0F, progress, -352774530);
      int deltaX = to.getXRaw() - from.getXRaw();
      int deltaY = to.getZ(285281011) - from.getZ(363217371);
      result.setXZ(from.getXRaw() + (int)((float)deltaX * progress), from.getZ(812350449) + (int)(progress * (float)deltaY), (byte) -9);
      int angleStep = (int)((float)TrigTable.angleDifference(from.getTag(), to.getTag()) * progress);
      Position2.setTag(result, from.getTag() + angleStep, (short) 106);
   }

   @Override
   void offsetEndpoints(int dx, int dy, int check) {
      try {
         Position2.moveStatic(this.fromPoint, dx, dy, -963978268);
         Position2.moveStatic(this.toPoint, dx, dy, -963978268);
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "tq.at(".equals("") ? "" : "tq.aj(" + ')');
      }
   }

   @Override
   void start(Position2 origin, PathStep step, int startTick, int check) {
      try {
         this.fromPoint.copyFrom(origin, (byte)0);
         this.toPoint.copyFrom(step.destination, (byte)0);
         this.endTick = -37473831 * (startTick - 1);
         this.durationTicks = -1665314073 * step.duration + tickOffset * -972555045;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "tq.at(" + ')');
      }
   }

   public static float lerpFactor(float value, int start, int end) {
      return (value - (float)start) / (float)(end - start);
   }

   public static void interpolatePoints(Position2 from, Position2 to, float progress, Position2 result) {
      if(progress < 0.0F) {
         progress = 0.0F;
      }

      if(progress > 1.0F) {
         progress = 1.0F;
      }

      int deltaX = to.x * -1017755391 - from.x * -1017755391;
      int deltaY = to.z * 855251639 - from.z * 855251639;
      int stepX = (int)((float)deltaX * progress);
      int stepY = (int)((float)deltaY * progress);
      result.x = (from.x * -1017755391 + stepX) * -998590719;
      result.z = (from.z * 855251639 + stepY) * 558883591;
      // shortest turn on the 2048-step circle
      int angle = to.tag * -920600271 - from.tag * -920600271 & 2047;
      if(angle > 1024) {
         angle -= 2048;
      }

      angle = from.tag * -920600271 + (int)(progress * (float)angle) & 2047;
      result.tag = angle * -123930671;
   }

   @Override
   boolean advance(Position2 current, int tick, int check) {
      if(1543323241 * this.endTick >= this.durationTicks * 1939409911) {
         current.copyFrom(this.toPoint, (byte) 0);
         return true;
      } else {
         float progress = lerpFactor((float)tick, this.endTick * 1543323241, this.durationTicks * 1939409911);
         interpolateAt(this.fromPoint, this.toPoint, progress, current);
         return progress >= 1.0F;
      }
   }

   @Override
   void startWithDuration(Position2 origin, PathStep step, int startTick) {
      this.fromPoint.copyFrom(origin, (byte)0);
      this.toPoint.copyFrom(step.destination, (byte)0);
      this.endTick = -37473831 * (startTick - 1);
      this.durationTicks = -1665314073 * step.duration + tickOffset * -972555045;
   }

   @Override
   void startWithDelay(Position2 origin, PathStep step, int startTick) {
      this.fromPoint.copyFrom(origin, (byte)0);
      this.toPoint.copyFrom(step.destination, (byte)0);
      this.endTick = -37473831 * (startTick - 1);
      this.durationTicks = -1665314073 * step.duration + tickOffset * -972555045;
   }

   @Override
   boolean advanceInterpolated(Position2 current, int tick, int check, byte flag) {
      if(1543323241 * this.endTick >= this.durationTicks * 1939409911) {
         current.copyFrom(this.toPoint, (byte) 0);
         return true;
      } else {
         float progress = lerpFactor((float)tick + FrameClock.partialTick, this.endTick * 1543323241, this.durationTicks * 1939409911);
         interpolatePoints(this.fromPoint, this.toPoint, progress, current);
         return progress >= 1.0F;
      }
   }

   @Override
   void shiftEndpoints(int dx, int dy) {
      Position2.moveStatic(this.fromPoint, dx, dy, -963978268);
      Position2.moveStatic(this.toPoint, dx, dy, -963978268);
   }

   @Override
   boolean advanceTo(Position2 current, int tick, int check) {
      if(1543323241 * this.endTick >= this.durationTicks * 1939409911) {
         current.copyFrom(this.toPoint, (byte) 0);
         return true;
      } else {
         float progress = lerpFactor((float)tick, this.endTick * 1543323241, this.durationTicks * 1939409911);
         interpolateAt(this.fromPoint, this.toPoint, progress, current);
         return progress >= 1.0F;
      }
   }

   @Override
   void translateEndpoints(int dx, int dy) {
      Position2.moveStatic(this.fromPoint, dx, dy, -963978268);
      Position2.moveStatic(this.toPoint, dx, dy, -963978268);
   }

   public static void renderLayer(Node node, int i) {
      LayerRenderer.render(node, i, 1557362544);
   }

   public static boolean isValidChar(char c, short check) {
      try {
         if(c >= 32) {
            if(check >= 192) {
               throw new IllegalStateException();
            }

            if(c < 127) {
               return true;
            }

            if(check >= 192) {
               throw new IllegalStateException();
            }
         }

         if(c > 127) {
            if(check >= 192) {
               throw new IllegalStateException();
            }

            if(c == 160) {
               return true;
            }

            if(check >= 192) {
               throw new IllegalStateException();
            }
         }

         if(c > 160) {
            if(check >= 192) {
               throw new IllegalStateException();
            }

            if(c <= 255) {
               if(check >= 192) {
                  throw new IllegalStateException();
               }

               return true;
            }
         }

         if(c != '\u0000') {
            char[] chars = Cp1252Table.chars;

            for(int index = 0; index < chars.length; ++index) {
               if(check >= 192) {
                  throw new IllegalStateException();
               }

               char candidate = chars[index];
               if(c == candidate) {
                  if(check >= 192) {
                     throw new IllegalStateException();
                  }

                  return true;
               }
            }
         }

         return false;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "tq.ag(" + ')');
      }
   }
}
