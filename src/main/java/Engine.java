import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The running audio: the effects mixer and the music mixer, each on its own output channel, and
 * the "Sound Engine" thread that services both channels every 10 ms. It starts when first used.
 */
public class Engine {
   static final SoundMixer soundMixer = new SoundMixer();
   static final ScheduledRouter musicMixer = new ScheduledRouter();
   static SoundEngine soundEngine;
   static ScheduledExecutorService executor;

   static {
      // Running start here means that touching any Engine member opens both channels.
      start();
   }

   /** Opens both channels and starts servicing them; later calls do nothing. */
   static synchronized void start() {
      if(soundEngine != null) {
         return;
      }

      SoundEngine engine = new SoundEngine();
      engine.channels[0] = AudioStream.open(soundMixer);
      engine.channels[1] = AudioStream.open(musicMixer);
      // A daemon thread, so the audio loop does not keep the JVM running once the game exits.
      executor = Executors.newSingleThreadScheduledExecutor(task -> {
         Thread thread = new Thread(task);
         thread.setDaemon(true);
         return thread;
      });
      executor.scheduleAtFixedRate(engine, 0L, 10L, TimeUnit.MILLISECONDS);
      // Assigned last; it is what start and shutdown check to tell whether the engine is running.
      soundEngine = engine;
   }

   /** Stops the thread and releases the sound-card lines. */
   static synchronized void shutdown() {
      if(soundEngine == null) {
         return;
      }

      // Servicing is stopped first, so no run writes to a channel while it is being closed.
      executor.shutdownNow();

      for(AudioStream channel : soundEngine.channels) {
         if(channel != null) {
            channel.close();
         }
      }

      soundEngine = null;
   }
}
