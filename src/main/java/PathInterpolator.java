public class PathInterpolator extends Interpolator {
   final Position fromPoint = new Position();
   int endTick = 0;
   final Position toPoint = new Position();
   static final int tickOffset = 1702791567 + 127952049 * client.cycleOffset;
   int durationTicks = 0;

   PathInterpolator() {
   }

   static void interpolateAt(Position from, Position to, float progress, Position result) {
      progress = MathUtil.clamp(0.0F, 1.0F, progress, -352774530);
      int deltaX = Position.getX(to, -515632087) - Position.getX(from, -1357134020);
      int deltaY = to.getY(285281011) - from.getY(363217371);
      result.setXY(Position.getX(from, -905277682) + (int)((float)deltaX * progress), from.getY(812350449) + (int)(progress * (float)deltaY), (byte) -9);
      int angleStep = (int)((float)ObjectDefinition.angleDelta(Position.getAngle(from, 1629040739), Position.getAngle(to, 1325008873), -1545934572) * progress);
      Position.setAngle(result, Position.getAngle(from, 1847432573) + angleStep, (short) 106);
   }

   @Override
   void offsetEndpoints(int dx, int dy, int check) {
      try {
         Position.translate(this.fromPoint, dx, dy, -963978268);
         Position.translate(this.toPoint, dx, dy, -963978268);
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "tq.at(".equals("") ? "" : "tq.aj(" + ')');
      }
   }

   @Override
   void start(Position origin, PathStep step, int startTick, int check) {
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

   public static void interpolatePoints(Position from, Position to, float progress, Position result) {
      if(progress < 0.0F) {
         progress = 0.0F;
      }

      if(progress > 1.0F) {
         progress = 1.0F;
      }

      int deltaX = to.x * -1017755391 - from.x * -1017755391;
      int deltaY = to.y * 855251639 - from.y * 855251639;
      int stepX = (int)((float)deltaX * progress);
      int stepY = (int)((float)deltaY * progress);
      result.x = (from.x * -1017755391 + stepX) * -998590719;
      result.y = (from.y * 855251639 + stepY) * 558883591;
      // shortest turn on the 2048-step circle
      int angle = to.angle * -920600271 - from.angle * -920600271 & 2047;
      if(angle > 1024) {
         angle -= 2048;
      }

      angle = from.angle * -920600271 + (int)(progress * (float)angle) & 2047;
      result.angle = angle * -123930671;
   }

   @Override
   boolean advance(Position current, int tick, int check) {
      if(1543323241 * this.endTick >= this.durationTicks * 1939409911) {
         current.copyFrom(this.toPoint, (byte) 0);
         return true;
      } else {
         float progress = Timing.progress(tick, this.endTick * 1543323241, this.durationTicks * 1939409911, (byte) 36);
         PositionMath.interpolate(this.fromPoint, this.toPoint, progress, current, -1121442866);
         return progress >= 1.0F;
      }
   }

   @Override
   void startWithDuration(Position origin, PathStep step, int startTick) {
      this.fromPoint.copyFrom(origin, (byte)0);
      this.toPoint.copyFrom(step.destination, (byte)0);
      this.endTick = -37473831 * (startTick - 1);
      this.durationTicks = -1665314073 * step.duration + tickOffset * -972555045;
   }

   @Override
   void startWithDelay(Position origin, PathStep step, int startTick) {
      this.fromPoint.copyFrom(origin, (byte)0);
      this.toPoint.copyFrom(step.destination, (byte)0);
      this.endTick = -37473831 * (startTick - 1);
      this.durationTicks = -1665314073 * step.duration + tickOffset * -972555045;
   }

   @Override
   boolean advanceInterpolated(Position current, int tick, int check, byte flag) {
      if(1543323241 * this.endTick >= this.durationTicks * 1939409911) {
         current.assign(this.toPoint);
         return true;
      } else {
         float progress = lerpFactor((float)tick + (float) FrameClock.partialTick, this.endTick * 1543323241, this.durationTicks * 1939409911);
         interpolatePoints(this.fromPoint, this.toPoint, progress, current);
         return progress >= 1.0F;
      }
   }

   @Override
   void shiftEndpoints(int dx, int dy) {
      Position.translate(this.fromPoint, dx, dy, -963978268);
      Position.translate(this.toPoint, dx, dy, -963978268);
   }

   @Override
   boolean advanceTo(Position current, int tick, int check) {
      if(1543323241 * this.endTick >= this.durationTicks * 1939409911) {
         current.copyFrom(this.toPoint, (byte) 0);
         return true;
      } else {
         float progress = Timing.progress(tick, this.endTick * 1543323241, this.durationTicks * 1939409911, (byte) -44);
         PositionMath.interpolate(this.fromPoint, this.toPoint, progress, current, -2016399894);
         return progress >= 1.0F;
      }
   }

   @Override
   void translateEndpoints(int dx, int dy) {
      Position.translate(this.fromPoint, dx, dy, -963978268);
      Position.translate(this.toPoint, dx, dy, -963978268);
   }

   public static void renderLayer(Node node, int i) {
      LayerRenderer.render(node.layer, i, 1557362544);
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

            if(c < 160) {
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
