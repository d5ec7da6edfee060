/*
 * Runs a single BufferProcessor job over one ByteBuffer on a private single-thread executor and
 * exposes its Future. The constructor builds the executor, stores model and listener, and submits
 * a Holder at once. isTaskDone, isFinished and hasFinished poll that Future, and getResult waits
 * on it. stop, shutdownPool, close and terminate each shut the executor down and set it to null,
 * so no submit may follow any of them. The static helpers do not touch this job state.
 */
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class BackgroundTask {

   ExecutorService executor;
   public static final int MAX_BUFFER_SIZE = 8;
   final ByteBuffer model;
   static int counter;
   final BufferProcessor listener;
   static final int DEFAULT_TIMEOUT = 34;
   public static SharedState sharedState;
   static int[][] gridTable;
   /**
    * Replaced by each submit, so the done checks and getResult only track the newest job.
    */
   Future future;
   static final int STATE_IDLE = 7;

   public void stop(int arg) {
      try {
         executor.shutdown();
         executor = null;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "aq.at(" + ')');
      }
   }

   void submitTask(byte arg) {
      try {
         future = executor.submit(new Holder(this, model, listener));
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "aq.aj(" + ')');
      }
   }

   public boolean isTaskDone(byte arg) {
      try {
         return future.isDone();
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "aq.ab(" + ')');
      }
   }

   public ByteBuffer getResult(int arg) {
      try {
         try {
            // Future.get blocks until the job ends. Any exception it throws, runtime ones
            // included, is caught just below, so null can mean failure, interruption or
            // cancellation as well as a processor that returned null.
            return (ByteBuffer)future.get();
         } catch (Exception e) {
            return null;
         }
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "aq.ag(" + ')');
      }
   }

   void resubmitTask() {
      future = executor.submit(new Holder(this, model, listener));
   }

   public BackgroundTask(ByteBuffer model, BufferProcessor listener) {
      executor = Executors.newSingleThreadExecutor();
      this.model = model;
      this.listener = listener;
      // The job starts before the constructor returns, which is why model and listener are
      // assigned first: the Holder captures them.
      submitTask((byte)0);
   }

   public boolean isFinished() {
      return future.isDone();
   }

   public void shutdownPool() {
      executor.shutdown();
      executor = null;
   }

   public void close() {
      executor.shutdown();
      executor = null;
   }

   public void terminate() {
      executor.shutdown();
      executor = null;
   }

   static void setDelayTenths(ByteBuffer buffer, long delay) {
      try {
         // Stored in tenths, clamped to the unsigned 16-bit range
         long tenths = delay / 10L;
         // For example, a delay of 12345 gives 1234, -50 gives -5 and so 0, and 900000 gives
         // 90000, which is clamped to 65535.
         if(tenths < 0L) {
            tenths = 0L;
         } else if(tenths > 65535L) {
            tenths = 65535L;
         }

         buffer.writeShort((int)tenths, -1313807990);
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "aq.ab(" + ')');
      }
   }

   public boolean hasFinished() {
      return future.isDone();
   }

   public static ClientConfig getClientConfig(int arg) {
      try {
         return client.clientConfig;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "aq.hl(" + ')');
      }
   }

   public static void setOffsets(RenderState state, float x, float y, float z) {
      if(state == null) {
         state.validate();
      }

      // All three offsets are overwritten together; no earlier offset is kept.
      state.offsetX = x;
      state.offsetY = y;
      state.offsetZ = z;
   }

   static final Rect prepareRect(Rect rect, int arg) {
      try {
         // The Rect that RectUtil.copy returns is the one normalized and returned, rather than the
         // argument itself.
         Rect copy = RectUtil.copy(rect, 1819574022);
         copy.normalize(-763496692);
         return copy;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "aq.ag(" + ')');
      }
   }
}
