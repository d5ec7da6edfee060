/*
 * Wraps a ByteBuffer and a BufferProcessor as a Callable so that BackgroundTask can run the
 * processing on its executor. call returns listener.process(model), which becomes the Future's
 * value. evaluate, execute and process return the same result without wrapping runtime failures.
 * The static helpers are separate; drawScrollbar paints a 16-pixel-wide vertical scrollbar made of
 * two arrow sprites, a track and a bevelled thumb.
 */
import java.util.concurrent.Callable;

public class Holder implements Callable {

   final BufferProcessor listener;
   static int[] buffer;
   final ByteBuffer model;
   public static final int TIMEOUT_SECONDS = 18;
   static final int RETRY_LIMIT = 2;
   final BackgroundTask task;
   static SharedCache sharedCache;

   public static void warmUp(int arg) {
      try {
         TextUtils.instance.reset();
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "at.ab(" + ')');
      }
   }

   @Override
   public Object call() {
      try {
         return listener.process(model);
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "at.call(" + ')');
      }
   }

   public Object evaluate() {
      return listener.process(model);
   }

   public Object execute() {
      return listener.process(model);
   }

   public Object process() {
      return listener.process(model);
   }

   public static int adjustOffset(ByteBuffer buf, int offset) {
      return offset - 140499425 * buf.position;
   }

   public static final float computeScale(float raw, int arg) {
      try {
         // arg is unused; if raw equals the subtracted constant, float division yields infinity
         // instead of throwing.
         return 150.75377F / (raw - 1.0100503F) / 14925.0F / 1.0100503F;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "at.ag(" + ')');
      }
   }

   static final void drawScrollbar(int x, int y, int pos, int length, int totalHeight, int arg) {
      try {
         RenderState.scrollArrowSprites[0].draw(x, y);
         // The lower arrow sits in the last 16 pixels of length, so the track between the arrows
         // is length - 32 tall.
         RenderState.scrollArrowSprites[1].draw(x, y + length - 16);
         Raster.fillRect(x, 16 + y, 16, length - 32, -1747234403 * client.scrollbarTrackColor);
         int trackRange = length - 32;
         // Thumb size is proportional to the visible share: length 100 and totalHeight 400 give
         // trackRange 68 and thumbHeight 100 * 68 / 400 = 17. totalHeight must exceed length, or
         // the offset division below fails.
         int thumbHeight = length * trackRange / totalHeight;
         if(thumbHeight < 8) {
            // A thumb shorter than 8 pixels is raised to 8 only when arg matches. Otherwise the
            // method returns with the arrows and track drawn but no thumb.
            if(arg != 918197734) {
               return;
            }

            thumbHeight = 8;
         }

         // Continuing the example, pos 150 gives 150 * (68 - 17) / (400 - 100) = 25, so the thumb
         // starts 25 pixels below the top arrow.
         int thumbOffset = pos * (trackRange - thumbHeight) / (totalHeight - length);
         Raster.fillRect(x, 16 + y + thumbOffset, 16, thumbHeight, client.scrollbarThumbColor * -1879184549);
         // Two highlight columns on the left and two highlight rows on top, then two shadow
         // columns on the right and two shadow rows at the bottom, give the thumb a raised edge.
         Raster.drawVerticalLine(x, 16 + y + thumbOffset, thumbHeight, client.scrollbarHighlightColor * 657868513);
         Raster.drawVerticalLine(1 + x, 16 + y + thumbOffset, thumbHeight, 657868513 * client.scrollbarHighlightColor);
         Raster.drawHorizontalLine(x, 16 + y + thumbOffset, 16, client.scrollbarHighlightColor * 657868513);
         Raster.drawHorizontalLine(x, 17 + y + thumbOffset, 16, 657868513 * client.scrollbarHighlightColor);
         Raster.drawVerticalLine(15 + x, 16 + y + thumbOffset, thumbHeight, -489842587 * client.scrollbarShadowColor);
         Raster.drawVerticalLine(x + 14, 17 + y + thumbOffset, -1 + thumbHeight, -489842587 * client.scrollbarShadowColor);
         Raster.drawHorizontalLine(x, 15 + y + thumbOffset + thumbHeight, 16, -489842587 * client.scrollbarShadowColor);
         Raster.drawHorizontalLine(1 + x, 14 + y + thumbOffset + thumbHeight, 15, -489842587 * client.scrollbarShadowColor);
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "at.mj(" + ')');
      }
   }

   Holder(BackgroundTask task, ByteBuffer model, BufferProcessor listener) {
      this.task = task;
      this.model = model;
      this.listener = listener;
   }
}
