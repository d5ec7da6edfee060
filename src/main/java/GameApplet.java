/*
 * Runs a game as an applet or in its own frame. It owns the canvas, the single-instance launch,
 * the timed main loop, focus tracking, letterboxing, error pages and shutdown, and leaves game
 * logic to abstract hooks. A launch method stores the starting size and schedules the applet on a
 * TaskScheduler. run then calls verifyJavaAndRun, which builds the canvas and loops: it calls
 * runCycles once per due cycle, then runFrame and sendEvent. runFrame times frames, relays out
 * through validateLayout and resizeInternal, and paints the black margins. The loop thread and the
 * AWT thread share static state: activeInstance, shuttingDown and stopTime decide when the loop
 * ends, and hasFocus is copied into focusSnapshot under the instance lock.
 */
import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

import net.runelite.api.GameEngine;
import net.runelite.api.events.FocusChanged;

/**
 * Subclasses supply the game through the abstract hooks. This base class decides when they run:
 * onBeforeRun once before the loop, onFrame once per logic cycle, onDisplayChange once per frame,
 * onLayoutChanged after each relayout, and onPause and onTeardown during shutdown.
 */
public abstract class GameApplet extends Applet implements Runnable, FocusListener, WindowListener, GameEngine {
   /**
    * Counts launch calls made while another instance is already active. The launch methods compare
    * it against 3 to choose between reloading the page and showing the alreadyloaded error page.
    */
   static int loadAttempts = 0;
   /**
    * Set by the first shutdown call and never cleared. Every shutdown variant returns at once when
    * it is set. start, stop, destroy and paint also ignore the applet from then on.
    */
   static boolean shuttingDown = false;
   /**
    * Passed, with targetRate, to the timer's countCycles on every pass of the run loop.
    */
   protected static int revision = 636494940;
   /**
    * Updated from the span between the current frame stamp and the stamp in the same ring slot. It
    * is not updated while that slot is still zero or while the clock has not advanced.
    */
   protected static int averageFrameTime = 0;
   /**
    * Thread that entered run(). isClientThread compares the current thread against it, and
    * getClientThread returns it. It is null until run starts.
    */
   public Thread gameThread;
   /**
    * Copy of hasFocus taken under the applet's monitor just before each onFrame call, so one logic
    * cycle works with a single focus value even if AWT focus events arrive during the cycle.
    */
   protected static boolean focusSnapshot;
   /**
    * Lower bound for the content height. getInnerSize, the canvas rebuilds and resizeInternal
    * raise smaller container heights up to it.
    */
   int minHeight;
   static Actor cacheHolder;
   /**
    * Zero while the loop may run indefinitely. stop, destroy and the scheduling methods set it,
    * and the run loop ends once it is nonzero and Clock.now has passed it. start and
    * cancelShutdown reset it to zero.
    */
   static long stopTime = 0L;
   /**
    * Size of both timing rings. The index updates mask with 31, which keeps the raw index inside
    * these 32 slots.
    */
   static final int SAMPLE_COUNT = 32;
   /**
    * System event queue captured once in the constructor. It stays null if the toolkit refused to
    * supply it, and then sendEvent, postEventAlt and postToQueue skip posting altogether.
    */
   final EventQueue eventQueue;
   /**
    * Ring of per-frame timestamps written by runFrame and its copies. A slot still holding zero
    * means no earlier frame has been recorded there.
    */
   static long[] frameTimes = new long[SAMPLE_COUNT];
   /**
    * Ring of per-cycle timestamps written by runCycles and its copies before each onFrame call.
    */
   static long[] cycleTimes = new long[SAMPLE_COUNT];
   /**
    * Frame counter that the frame methods advance and compare against 50. When it passes 50, the
    * canvas size, visibility and location are reasserted and needsRedraw is set. resetFrameCounter
    * zeroes it.
    */
   static int repaintCountdown = -1843022396;
   /**
    * Volatile because AWT focus callbacks write it on the event thread while the loop thread reads
    * it.
    */
   static volatile boolean hasFocus = true;
   static final boolean $assertionsOff = !GameApplet.class.desiredAssertionStatus();
   /**
    * Shared MathUtil instance. The canvas is attached to it and detached from it around canvas
    * rebuilds, drawables are added to it, several helpers reset it, and isDisplayReady queries it.
    */
   protected static MathUtil displayManager = new MathUtil();
   /**
    * Previous collector time read by measureGcLoad. It is reset whenever a new collector bean is
    * chosen, so deltas never mix two beans.
    */
   static long lastGcTime = -4147104339247935387L;
   /**
    * Clock value of the previous measureGcLoad call. Its difference from the current call is the
    * denominator of the load percentage.
    */
   static long lastGcStamp = 2390059802014833535L;
   /**
    * Created on the first successful launch and reused afterwards. The launch methods submit the
    * applet to it as a task, and shutdown stops it.
    */
   protected static TaskScheduler appletLauncher;
   /**
    * Height of the available content area from the last relayout, after the minimum is applied.
    * The frame methods compare the live inner size against it to detect container resizes.
    */
   int canvasHeight;
   /**
    * Horizontal offset of the canvas inside the content area, set by relayout to centre the
    * viewport. It is also the width of the left margin that the letterbox painters fill.
    */
   int canvasX;
   /**
    * Passed to every newly built MainImageBuffer and forwarded to the current buffer by setPaused
    * and setActive, so a rebuilt buffer keeps the paused state.
    */
   protected boolean paused = false;
   /**
    * Once true, every reportErrorPage variant returns without printing or navigating. At most one
    * error page is therefore shown, and setLoadedFlag can suppress error pages in advance.
    */
   boolean errorShown = false;
   /**
    * Second rate argument to the timer's countCycles. The Java check in verifyJavaAndRun replaces
    * it for Sun and Apple runtimes that pass the version test.
    */
   static int targetRate = 1913851193;
   /**
    * Vertical offset of the canvas. The relayout methods always set it to 0, so the viewport sits
    * at the top and any spare height becomes the bottom margin.
    */
   int canvasY;
   int minWidth;
   /**
    * Null until one of the initClipboard methods runs. The copy helpers dereference it directly,
    * so one of those methods must run before any copy.
    */
   Clipboard clipboard;
   /**
    * Upper bound for the viewport width. Relayout takes the smaller of this and the content width,
    * and the remainder becomes the side margins.
    */
   int maxWidth;
   /**
    * Makes clearBackground clear the applet area only on the first paint call.
    */
   public boolean backgroundCleared = false;
   /**
    * Upper bound for the viewport height. Any content height beyond it becomes the bottom margin.
    */
   int maxHeight;
   /**
    * Non-null when the applet runs inside its own Frame. Layout then subtracts the frame insets
    * and offsets the canvas by them, and shutdown calls System.exit.
    */
   Frame frame;
   /**
    * Current drawing component. The rebuild methods replace it, so listeners, the image buffer and
    * the shared display manager must be moved to the new object each time.
    */
   Canvas canvas;
   /**
    * Set by focus gain, paint requests, canvas rebuilds and relayouts, and cleared at the end of
    * each frame. While it is set, that frame repaints the margins and passes true to
    * onDisplayChange.
    */
   volatile boolean needsRedraw = true;
   /**
    * Forces the next validateLayout to run resizeInternal even when the container size has not
    * changed. validateLayout clears it after the relayout.
    */
   boolean needsResize;
   /**
    * Raised by paint when a full-size paint arrives more than 1000 clock units after the last
    * canvas rebuild. The frame methods clear it again through clearPaintFlag.
    */
   volatile boolean needsPaint;
   /**
    * Clock stamp taken when the canvas was last rebuilt. paint measures its 1000-unit quiet period
    * from this stamp.
    */
   volatile long lastPaintTime;
   /**
    * Wheel handler created on first request and attached to the canvas. The teardown methods
    * detach it from the old canvas and reattach it to the rebuilt one.
    */
   MouseWheelAccumulator mouseHandler;
   static int lastLoadTime;
   /**
    * Width of the available content area from the last relayout, after the minimum is applied.
    * Used with canvasHeight to detect container resizes and to size the letterbox margins.
    */
   int canvasWidth;
   static final int CHECK_VALUE = 73;
   /**
    * The one applet allowed to run. The launch methods refuse a second instance, and start, stop,
    * destroy and paint do nothing for any applet that is not this one.
    */
   static GameApplet activeInstance = null;

   /**
    * Public entry that runs one frame step. Its flag differs from 1, so runFrame takes its normal
    * path.
    */
   public void renderFrame() {
      this.runFrame((byte) 28);
   }

   /**
    * Sets needsResize, so the next validateLayout call runs resizeInternal even if the container
    * size is unchanged.
    */
   public static void requestResize(GameApplet gameApplet, int check) {
      if(gameApplet == null) {
         gameApplet.setLoadedFlag(check);
      } else {
         try {
            gameApplet.needsResize = true;
         } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "bg.bj(" + ')');
         }
      }
   }

   /**
    * Acts only when the state really changes. With no image buffer yet, only the field is updated,
    * and the next buffer is built with it. Otherwise the buffer is paused or resumed and then
    * refreshed.
    */
   public static void setPaused(GameApplet gameApplet, boolean paused) {
      if(paused != gameApplet.paused) {
         gameApplet.paused = paused;
         if(null != ArchiveFileRequest.cache) {
            ArchiveFileRequest.cache.setPaused(paused, (byte) 1);
            ArchiveFileRequest.cache.refresh(1854132451);
         }

      }
   }

   public final void windowIdleA(WindowEvent event) {}

   /**
    * Updates the maximum viewport size and requests a relayout when either bound changes. In
    * stretched and resized mode the real dimensions replace the arguments. For example, if the
    * current maximum is 765 by 503 and the call passes 765 by 600, the width test passes but the
    * height test does not, so a resize is requested before the new bounds are stored.
    */
   protected final void setMaxSize(int width, int height, int extra) {
      if(ClientGlobals.instance.isStretchedEnabled() && ClientGlobals.instance.isResized()) {
         final Dimension realDimensions = ClientGlobals.instance.getRealDimensions();
         width = realDimensions.width;
         height = realDimensions.height;
      }

      int newWidth = width;
      // Set here and never changed, so the check below it never throws.
      int marker = 724554170;

      try {
         if(-1458355463 * this.maxWidth == newWidth) {
            if(marker != 724554170) {
               throw new IllegalStateException();
            }

            if(height != this.maxHeight * 428839601) {
               requestResize(this, 1766522174);
            }
         } else {
            requestResize(this, 1766522174);
         }

         // The new bounds are stored only after the comparison, because the comparison needs the
         // old values.
         this.maxWidth = newWidth * 323215177;
         this.maxHeight = height * 1720022609;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "bg.ae(" + ')');
      }
   }

   /**
    * Relayouts only when needed. When the live inner size matches the last laid-out width and
    * height and no resize was requested, it returns at once. Otherwise it runs resizeInternal and
    * clears needsResize. A flag of -1 throws or returns early, and the frame methods here pass
    * other values.
    */
   final void validateLayout(byte flag) {
      try {
         Rect size = this.getInnerSize(-168120952);
         if(-173022167 * size.width == this.canvasWidth * -1869260197) {
            if(flag == -1) {
               throw new IllegalStateException();
            }

            if(size.height * 1316863729 == 509924911 * this.canvasHeight) {
               if(flag == -1) {
                  throw new IllegalStateException();
               }

               // Both dimensions match, so only an explicit request through needsResize leads on
               // to the relayout.
               if(!this.needsResize) {
                  return;
               }

               if(flag == -1) {
                  return;
               }
            }
         }

         this.resizeInternal(588392045);
         // Cleared after the relayout, so a request raised while resizeInternal runs on another
         // thread can still be lost. Callers needing a fresh relayout set it again.
         this.needsResize = false;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "bg.ba(" + ')');
      }
   }

   /**
    * Sets needsRedraw, so the next frame repaints the letterbox margins and reports a redraw to
    * onDisplayChange.
    */
   protected final void markReady() {
      this.needsRedraw = true;
   }

   /**
    * Fetches the system clipboard through the applet's toolkit. It must run before
    * copyToClipboard, which uses the field without a null check.
    */
   protected void initClipboard(byte flag) {
      try {
         this.clipboard = this.getToolkit().getSystemClipboard();
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "bg.aa(" + ')');
      }
   }

   /**
    * Notifies the client when the applet's displayability changes while
    * the client is displayable.
    */
   public void registerResizeHook() {
      addHierarchyListener((e) -> {
         // Other hierarchy changes such as moves or reparenting are ignored. Only a displayability
         // change while the client itself reports displayable reaches onCanvasDisplayable. Each
         // call to registerResizeHook adds another listener, and start calls it on every start.
         if((e.getChangeFlags() & HierarchyEvent.DISPLAYABILITY_CHANGED) != 0 && ClientGlobals.instance.isDisplayable()) {
            client.onCanvasDisplayable();
         }
      });
   }

   /**
    * Prepares the ClientUtil2 table first, then attaches the current canvas to the shared display
    * manager. The canvas must already exist.
    */
   public static void detachCanvas(GameApplet displayManager) {
      if(displayManager == null) {
         displayManager.getClientThread();
      }

      ClientUtil2.initTable((byte) 90);
      GameApplet.displayManager.attach(displayManager.canvas, -1520529023);
   }

   /**
    * Resets the shared display manager. The instance argument plays no part when it is non-null.
    */
   public static void flushDisplay(GameApplet instance) {
      if(instance == null) {
         instance.isPaused();
      }

      displayManager.reset(-902158552);
   }

   /**
    * Places the text on the clipboard as a StringSelection with no owner, so no callback arrives
    * when another program later takes the clipboard.
    */
   protected void copyToClipboard(String text, int check) {
      try {
         this.clipboard.setContents(new StringSelection(text), null);
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "bg.ap(" + ')');
      }
   }

   protected Clipboard getClipboard(int check) {
      try {
         return this.clipboard;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "bg.ad(" + ')');
      }
   }

   /**
    * Returns the Frame when the applet runs in one and the applet itself otherwise. Every call in
    * this class passes a negative flag; a non-negative flag throws when a frame is present.
    */
   Container getContentPane(byte flag) {
      try {
         if(null != this.frame) {
            if(flag >= 0) {
               throw new IllegalStateException();
            } else {
               return this.frame;
            }
         } else {
            return this;
         }
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "bg.bo(" + ')');
      }
   }

   /**
    * Registers the current canvas with CanvasRefresher. After a canvas rebuild it has to be called
    * again for the new canvas, as the teardown methods do.
    */
   protected final void clearCanvas(byte flag) {
      try {
         CanvasRefresher.register(this.canvas, -205876201);
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "bg.az(" + ')');
      }
   }

   /**
    * Same choice as getContentPane, without the flag.
    */
   Container getContainer() {
      return null != this.frame?this.frame:this;
   }

   /**
    * Delegates to sendEvent, which can block for up to about 50 polls while the AWT queue drains.
    */
   public void postEvent(Object source) {
      this.sendEvent(source, (byte) 41);
   }

   /**
    * Called at the end of every relayout, after the new canvas size, image buffer and position are
    * in place.
    */
   protected abstract void onLayoutChanged(int check);

   /**
    * Builds a fresh canvas sized to the content area. It is synchronized on the applet, so paint
    * and the cycle focus snapshot cannot run while the old canvas is gone. Unlike rebuildCanvas,
    * it does not notify the client of the new width or height.
    */
   final synchronized void recreateCanvas() {
      Container container = this.getContentPane((byte) -99);
      // The focus listener is removed before the canvas leaves the container, so the discarded
      // canvas stops reporting focus to this applet.
      if(null != this.canvas) {
         this.canvas.removeFocusListener(this);
         container.remove(this.canvas);
      }

      Viewport.width = Math.max(container.getWidth(), this.minWidth * -1397354498) * 1365516671;
      IntKeyedMap.instanceCount = Math.max(container.getHeight(), this.minHeight * -2116818745) * 1020807244;
      if(this.frame != null) {
         Insets insets = this.frame.getInsets();
         Viewport.width -= (insets.right + insets.left) * 1649132753;
         IntKeyedMap.instanceCount -= -1710164519 * (insets.bottom + insets.top);
      }

      this.canvas = new CanvasComponent(this);
      container.setBackground(Color.BLACK);
      // A null layout makes the explicit setSize and setLocation calls below final, with no layout
      // manager moving the canvas afterwards.
      container.setLayout(null);
      container.add(this.canvas);
      this.canvas.setSize(1978602545 * Viewport.width, -1503199172 * IntKeyedMap.instanceCount);
      this.canvas.setVisible(true);
      this.canvas.setBackground(Color.BLACK);
      if(container == this.frame) {
         Insets insets = this.frame.getInsets();
         this.canvas.setLocation(365846893 * this.canvasX + insets.left, insets.top + this.canvasY * -1340108178);
      } else {
         this.canvas.setLocation(-946968297 * this.canvasX, 383359761 * this.canvasY);
      }

      this.canvas.addFocusListener(this);
      this.canvas.requestFocus();
      this.needsRedraw = true;
      // The image buffer is kept when its size already matches. It is only re-pointed at the new
      // canvas and moved to the origin, which avoids allocating a new buffer on every rebuild.
      if(null != ArchiveFileRequest.cache && -1480943191 * ArchiveFileRequest.cache.width == 1978602545 * Viewport.width && 1662532201 * IntKeyedMap.instanceCount == ArchiveFileRequest.cache.height * 2064362857) {
         ((MainImageBuffer)ArchiveFileRequest.cache).setCanvas(this.canvas, (byte) 1);
         ArchiveFileRequest.cache.moveTo(0, 0, (byte) 116);
      } else {
         ArchiveFileRequest.cache = new MainImageBuffer(-1784333186 * Viewport.width, 1995141396 * IntKeyedMap.instanceCount, this.canvas, this.paused);
      }

      // Clearing needsPaint and stamping lastPaintTime starts a new 1000-unit quiet period, during
      // which paint calls do not raise needsPaint.
      this.needsPaint = false;
      this.lastPaintTime = Clock.now((byte) -22) * -3824066146143213513L;
   }

   final void clearPaintFlag(int i) {
      this.setPaintFlag(false);
   }

   /**
    * Has the same effect as stop for the active instance. It sets a stop time 4000 clock units
    * ahead, unless shutdown has already begun.
    */
   public static void scheduleShutdown(GameApplet instance) {
      if(instance == null) {
         instance.flushDisplayC();
      } else {
         if(activeInstance != instance) {
            return;
         }

         if(!shuttingDown) {
            stopTime = (Clock.now((byte) -114) + 4000L) * -8038229754836689967L;
            return;
         }
      }

   }

   /**
    * Main canvas rebuild, used at startup and by the teardown methods. It sizes the canvas to the
    * content area, raised to the minimum and minus the frame insets, and notifies the client after
    * each width or height change. For example, an 800 by 600 frame with insets of 8 on the left,
    * right and bottom and 31 on top gives a 784 by 561 canvas.
    */
   final synchronized void rebuildCanvas(int i) {
      try {
         Container container = this.getContentPane((byte) -77);
         // Removes the old canvas and its focus listener before the field is replaced; after that
         // point the old canvas could not be reached.
         if(null != this.canvas) {
            this.canvas.removeFocusListener(this);
            container.remove(this.canvas);
         }

         Viewport.width = Math.max(container.getWidth(), this.minWidth * -1475122893) * 1649132753;
         client.onWidthChanged(-1);
         IntKeyedMap.instanceCount = Math.max(container.getHeight(), this.minHeight * -2116818745) * -1710164519;
         client.onHeightChanged(-1);
         if(this.frame != null) {
            // Every caller here passes a value above -1306234141, so this and the similar checks
            // below do not throw.
            if(i <= -1306234141) {
               throw new IllegalStateException();
            }

            Insets insets = this.frame.getInsets();
            Viewport.width -= (insets.right + insets.left) * 1649132753;
            client.onWidthChanged(-1);
            IntKeyedMap.instanceCount -= -1710164519 * (insets.bottom + insets.top);
            client.onHeightChanged(-1);
         }

         this.canvas = new CanvasComponent(this);
         container.setBackground(Color.BLACK);
         container.setLayout(null);
         container.add(this.canvas);
         this.canvas.setSize(1978602545 * Viewport.width, 1662532201 * IntKeyedMap.instanceCount);
         this.canvas.setVisible(true);
         this.canvas.setBackground(Color.BLACK);
         if(container == this.frame) {
            if(i <= -1306234141) {
               throw new IllegalStateException();
            }

            Insets insets = this.frame.getInsets();
            // Inside a frame the canvas is shifted by the left and top insets, so the stored
            // offsets stay relative to the content area and not to the window edge.
            this.canvas.setLocation(-1938806401 * this.canvasX + insets.left, insets.top + this.canvasY * 1059188249);
         } else {
            this.canvas.setLocation(-1938806401 * this.canvasX, 1059188249 * this.canvasY);
         }

         this.canvas.addFocusListener(this);
         this.canvas.requestFocus();
         // A new canvas has never been painted, so the next frame must repaint the margins.
         this.needsRedraw = true;
         // When the existing buffer already has the new size, it is re-pointed at the new canvas
         // and moved to the origin. Then the method returns early after restarting the paint quiet
         // period.
         if(null != ArchiveFileRequest.cache) {
            if(i <= -1306234141) {
               throw new IllegalStateException();
            }

            if(-1480943191 * ArchiveFileRequest.cache.width == 1978602545 * Viewport.width && 1662532201 * IntKeyedMap.instanceCount == ArchiveFileRequest.cache.height * -956133831) {
               if(i <= -1306234141) {
                  throw new IllegalStateException();
               }

               ((MainImageBuffer)ArchiveFileRequest.cache).setCanvas(this.canvas, (byte) 1);
               ArchiveFileRequest.cache.moveTo(0, 0, (byte) 116);
               this.needsPaint = false;
               this.lastPaintTime = Clock.now((byte) -103) * -3824066146143213513L;
               return;
            }
         }

         // Size mismatch or no buffer at all: a new buffer is built with the current paused state.
         ArchiveFileRequest.cache = new MainImageBuffer(1978602545 * Viewport.width, 1662532201 * IntKeyedMap.instanceCount, this.canvas, this.paused);
         this.needsPaint = false;
         this.lastPaintTime = Clock.now((byte) -103) * -3824066146143213513L;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "bg.aw(" + ')');
      }
   }

   /**
    * Unlike setPaused, this expects ArchiveFileRequest.cache to exist. In GPU mode the buffer is never
    * paused, whatever state is requested.
    */
   protected void setActive(boolean paused, byte flag) {
      if(this.paused != paused) {
         this.paused = paused;
         boolean notGpu = !ClientGlobals.instance.isGpu();
         // Unlike setPaused, ArchiveFileRequest.cache must already exist here, or this line throws
         // NullPointerException.
         ArchiveFileRequest.cache.setPausedDirect(paused & notGpu);
         ArchiveFileRequest.cache.refreshDirect();
      }

   }

   /**
    * One logic cycle. It stamps the cycle ring, copies hasFocus into focusSnapshot under the
    * applet's monitor and then runs onFrame. Locking on the applet makes the copy wait for any
    * paint or canvas rebuild in progress.
    */
   public static void runCycle(GameApplet applet) {
      if(applet == null) {
         applet.recordTiming();
      }

      long now = Clock.now((byte) -105);
      long previous = cycleTimes[jc_index() * 960079637];

      cycleTimes[960079637 * CycleTimeIndex.index] = now;
      // The inner expression adds one and masks with 31, so the raw slot index wraps inside the
      // 32-entry ring. For example, 31 goes to 0.
      CycleTimeIndex.index = -33394627 * (960079637 * CycleTimeIndex.index + 1 & 31);
      synchronized(applet) {
         focusSnapshot = hasFocus;
      }

      applet.onFrame((byte) 1);
   }

   private static int jc_index() {
      return CycleTimeIndex.index;
   }

   protected final boolean isHostAllowed(int check) {
      try {
         String host = this.getDocumentBase().getHost().toLowerCase();
         if(!host.equals("studio.example")) {
            if(check == -37970140) {
               throw new IllegalStateException();
            }

            if(!host.endsWith(".studio.example")) {
               if(!host.equals("game.example")) {
                  if(!host.endsWith(".game.example")) {
                     if(host.endsWith("127.0.0.1")) {
                        if(check == -37970140) {
                           throw new IllegalStateException();
                        }

                        return true;
                     }

                     // strip the trailing digits of the last address part
                     while(!host.isEmpty()) {
                        if(check == -37970140) {
                           throw new IllegalStateException();
                        }

                        // Characters below '0' or above '9' end the stripping, so only a trailing
                        // run of ASCII digits is removed.
                        if(host.charAt(host.length() - 1) < 48) {
                           break;
                        }

                        if(check == -37970140) {
                           throw new IllegalStateException();
                        }

                        if(host.charAt(host.length() - 1) > 57) {
                           break;
                        }

                        if(check == -37970140) {
                           throw new IllegalStateException();
                        }

                        host = host.substring(0, host.length() - 1);
                     }

                     if(host.endsWith("192.168.1.")) {
                        if(check == -37970140) {
                           throw new IllegalStateException();
                        }

                        return true;
                     }

                     this.reportErrorPageAlt("invalidhost", 1127208956);
                     return false;
                  }

                  if(check == -37970140) {
                     throw new IllegalStateException();
                  }
               }

               return true;
            }

            if(check == -37970140) {
               throw new IllegalStateException();
            }
         }

         return true;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "bg.am(" + ')');
      }
   }

   /**
    * Window activation changes nothing. Focus is tracked on the canvas through focusGained and
    * focusLost instead.
    */
   @Override
   public final void windowActivated(WindowEvent event) {
      try {
         ;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "bg.windowActivated(" + ')');
      }
   }

   /**
    * Calls only the onBeforeRun hook. No canvas is built and no loop starts here.
    */
   public void startLoop() {
      this.onBeforeRun(-1885009285);
   }

   protected abstract void onStartup();

   /**
    * Same effect as markReady.
    */
   protected final void markDirty(byte flag) {
      try {
         this.needsRedraw = true;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "bg.ay(" + ')');
      }
   }

   /**
    * Adds the drawable to the shared display manager. The second int argument is not used by this
    * method.
    */
   protected void queueDrawable(KeyInputListener drawable, int i, int i1) {
      try {
         displayManager.add(drawable, i, (short) 31083);
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "bg.ar(" + ')');
      }
   }

   protected abstract void onGameReady();

   /**
    * Ordered shutdown. It is synchronized and guarded by shuttingDown, so only the first call does
    * the work. Each step has its own catch, so a failing pause hook does not stop the exit or the
    * launcher stop. Every caller here passes a negative flag; a non-negative flag throws before
    * those steps.
    */
   final synchronized void shutdown(byte flag) {
      try {
         if(shuttingDown) {
            return;
         }

         shuttingDown = true;

         try {
            // Removing this listener first means later focus events from the old canvas no longer
            // reach the applet while teardown runs.
            this.canvas.removeFocusListener(this);
         } catch (Exception e) {
            ;
         }

         try {
            this.onPause((byte) -50);
         } catch (Exception e) {
            ;
         }

         if(null != this.frame) {
            if(flag >= 0) {
               throw new IllegalStateException();
            }

            try {
               // In frame mode the JVM normally ends here. The launcher stop and onTeardown below
               // run only if System.exit throws, for example when a security manager refuses it.
               System.exit(0);
            } catch (Throwable e) {
               ;
            }
         }

         if(null != appletLauncher) {
            if(flag >= 0) {
               throw new IllegalStateException();
            }

            try {
               appletLauncher.stopQuietly(-655864944);
            } catch (Exception e) {
               ;
            }
         }

         // onTeardown is the last step and is not wrapped, so an exception from it reaches the
         // outer handler.
         this.onTeardown(1314436870);
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "bg.bb(" + ')');
      }
   }

   /**
    * Resets the shared display manager. The instance argument plays no part when it is non-null.
    */
   public static void detachFocus(GameApplet instance) {
      if(instance == null) {
         instance.registerResizeHook();
      }

      displayManager.reset(-902158552);
   }

   /**
    * Each start registers the hierarchy hook and, for the active instance that is not shutting
    * down, sets stopTime back to zero. That cancels a stop requested by stop() within its
    * 4000-unit grace period.
    */
   @Override
   public final void start() {
      this.registerResizeHook();

      try {
         if(activeInstance == this && !shuttingDown) {
            stopTime = 0L;
            return;
         }
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "bg.start(" + ')');
      }

   }

   /**
    * A stop sets a stop time 4000 clock units ahead instead of halting at once, so a quick stop
    * followed by start, as happens when a page is revisited, keeps the game running.
    */
   @Override
   public final void stop() {
      try {
         if(activeInstance == this && !shuttingDown) {
            stopTime = (Clock.now((byte) -74) + 4000L) * -8038229754836689967L;
            return;
         }
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "bg.stop(" + ')');
      }

   }

   /**
    * Thread entry point: names the thread, sets its handler, then runs the checked loop
    * (verifyJavaAndRun).
    */
   @Override
   public void run() {
      this.gameThread = Thread.currentThread();
      this.gameThread.setName("Client");
      // An exception thrown out of the loop thread is logged through reportException. No error
      // page is shown and shutdown is not called from this handler.
      this.gameThread.setUncaughtExceptionHandler((thread1, e1) -> {
         this.reportException((String) null, e1);
      });
      this.verifyJavaAndRun();
   }

   /**
    * The default AWT update for a heavyweight container clears the area before painting. Calling
    * paint directly leaves the background to clearBackground, which clears only once.
    */
   @Override
   public final void update(Graphics graphics) {
      try {
         this.paint(graphics);
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "bg.update(" + ')');
      }
   }

   /**
    * Sets needsResize, so the next validateLayout runs a full relayout.
    */
   public static void requestRedrawIfReady(GameApplet gameApplet) {
      if(gameApplet == null) {
         gameApplet.teardownCanvasB();
      } else {
         gameApplet.needsResize = true;
      }

   }

   public static Clipboard getClipboardOf(GameApplet instance) {
      return instance.clipboard;
   }

   /**
    * Same flag updates as focusGained, without posting the FocusChanged event.
    */
   public final void focusInA(FocusEvent event) {
      hasFocus = true;
      this.needsRedraw = true;
   }

   /**
    * Multiplying by zero gives zero, so the counter always restarts from 0 here.
    */
   public void resetFrameCounter() {
      repaintCountdown = 0 * 863897349;
   }

   /**
    * Single-instance launch. If another applet is active, the attempt is counted and the page is
    * reloaded in the same window until the count reaches 3; after that the alreadyloaded page is
    * shown. Otherwise this applet becomes active, the starting size, counter, startup value and
    * code base are stored, and the applet is submitted to the shared TaskScheduler.
    */
   public static void launch(GameApplet applet, int width, int height, int counter, int startupValue) {
      if(applet == null) {
         applet.shutdownLocked();
      } else {
         try {
            if(GameApplet.activeInstance != null) {
               GameApplet.loadAttempts += 1415106541;
               if(-1393826331 * GameApplet.loadAttempts >= 3) {
                  applet.reportErrorPageAlt("alreadyloaded", 562284835);
               } else {
                  applet.getAppletContext().showDocument(applet.getDocumentBase(), "_self");
               }

            } else {
               GameApplet.activeInstance = applet;
               Viewport.width = width * 1649132753;
               IntKeyedMap.instanceCount = -1710164519 * height;
               ClientGlobals.counter = counter * -546554459;
               ArchiveTables.startupValue = startupValue * 918900867;
               CodeBase.url = applet.getCodeBase();
               // The scheduler is created once and reused by later launches in the same JVM.
               if(appletLauncher == null) {
                  appletLauncher = new TaskScheduler();
               }

               TaskScheduler.createTask(appletLauncher, applet, 1, -437002259);
            }
         } catch (Exception e) {
            RequestQueue.logError((String)null, e, (byte) 108);
            applet.reportErrorPageAlt("crash", -521809013);
         }

      }
   }

   /**
    * The FocusChanged event is posted before the flags change. needsRedraw then makes the next
    * frame repaint the margins, which may have been covered while focus was elsewhere.
    */
   @Override
   public final void focusGained(FocusEvent event) {
      this.onFocusChanged(event);

      try {
         hasFocus = true;
         this.needsRedraw = true;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "bg.focusGained(" + ')');
      }
   }

   public abstract void onRefresh();

   public final void windowIdleB(WindowEvent event) {}

   /**
    * Closing the frame runs destroy, which shuts down only if this is the active instance and
    * shutdown has not begun.
    */
   @Override
   public final void windowClosing(WindowEvent event) {
      try {
         this.destroy();
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "bg.windowClosing(" + ')');
      }
   }

   /**
    * Stores the width bound without requesting a relayout, unlike setMaxSize. updateStretch calls
    * it from within resizeInternal, which then applies the new bound in the same pass.
    */
   public void setMaxWidthValue(int width) {
      this.maxWidth = width * 323215177;
   }

   /**
    * Stamps the cycle ring, copies hasFocus under the applet's monitor and runs onFrame, like
    * runCycle but for this instance.
    */
   void recordFrameTimeAlt() {
      long now = Clock.now((byte) -27);
      long previous = cycleTimes[CycleTimeIndex.index * 960079637];

      cycleTimes[960079637 * CycleTimeIndex.index] = now;
      CycleTimeIndex.index = -1335002755 * (1174483415 * CycleTimeIndex.index + 1 & 0xf741e795);
      synchronized(this) {
         focusSnapshot = hasFocus;
      }

      this.onFrame((byte) 1);
   }

   /**
    * With a non-null applet it prepares the ClientUtil2 table and attaches the applet's canvas to
    * the shared display manager, as reportErrorAlt does.
    */
   public static void reportErrorStaticAlt(GameApplet displayManager, int i) {
      if(displayManager == null) {
         displayManager.reportErrorAlt(i);
      } else {
         try {
            ClientUtil2.initTable((byte) 58);
            GameApplet.displayManager.attach(displayManager.canvas, -326004867);
         } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "bg.av(" + ')');
         }

      }
   }

   /**
    * Reports whether the applet runs inside its own Frame. A check at or below -303895727 throws
    * when a frame exists.
    */
   protected final boolean hasParentFrameB(int i) {
      try {
         boolean hasParent;
         if(null != this.frame) {
            if(i <= -303895727) {
               throw new IllegalStateException();
            }

            hasParent = true;
         } else {
            hasParent = false;
         }

         return hasParent;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "bg.bp(" + ')');
      }
   }

   @Override
   public final void windowIconified(WindowEvent event) {
      try {
         ;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "bg.windowIconified(" + ')');
      }
   }

   /**
    * Drops the cached progress image, font and font metrics. The progress bar methods recreate
    * each of them on their next call, against the current canvas.
    */
   public static void clearCachedImages(GameApplet instance) {
      if(instance == null) {
         instance.detachBuffer();
      }

      Renderer.progressImage = null;
      WorldMapIconLayer.progressFont = null;
      FontMetricsHolder.progressMetrics = null;
   }

   @Override
   public final void windowOpened(WindowEvent event) {
      try {
         ;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "bg.windowOpened(" + ')');
      }
   }

   public final void windowIdleC(WindowEvent event) {}

   /**
    * Runs the main canvas rebuild with a value that avoids the exception checks.
    */
   public void setupCanvas() {
      this.rebuildCanvas(1939764198);
   }

   /**
    * Called once from verifyJavaAndRun after the canvas is built and before the timer is chosen,
    * and again by startLoop.
    */
   protected abstract void onBeforeRun(int check);

   /**
    * Called once per logic cycle, after the cycle timestamp is recorded and focusSnapshot is
    * updated.
    */
   protected abstract void onFrame(byte check);

   /**
    * Called once per frame after layout validation. The flag reports whether the frame will also
    * repaint the margins.
    */
   protected abstract void onDisplayChange(boolean redraw, byte check);

   protected final boolean hasParentFrame() {
      return this.frame != null;
   }

   /**
    * Computes the content area as the container size raised to the minimum, less the frame insets
    * when in frame mode. A null instance throws before the size is read.
    */
   public static Rect computeInnerSize(GameApplet instance) {
      if(instance == null) {
         instance.computeInnerSizeAlt();
      }

      Container container = instance.getContentPane((byte) -90);
      int width = Math.max(container.getWidth(), instance.minWidth * -1475122893);
      int height = Math.max(container.getHeight(), -2116818745 * instance.minHeight);
      if(null != instance.frame) {
         Insets insets = instance.frame.getInsets();
         width -= insets.left + insets.right;
         height -= insets.bottom + insets.top;
      }

      return new Rect(width, height);
   }

   /**
    * @return gameThread
    */
   public Thread getClientThread() {
      return this.gameThread;
   }

   protected abstract void onShutdownStep();

   /**
    * Same cache clearing as clearCachedImages, on the instance side.
    */
   protected final void clearImages(int i) {
      try {
         Renderer.progressImage = null;
         WorldMapIconLayer.progressFont = null;
         FontMetricsHolder.progressMetrics = null;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "bg.bs(" + ')');
      }
   }

   /**
    * Shows at most one error page per applet. It prints "error_game_" plus the key, then navigates
    * the same browser window to error_game_<key>.ws relative to the code base; for the key crash
    * that is error_game_crash.ws. A missing applet context or a malformed URL is ignored, so the
    * console line may be the only sign. The check argument changes nothing.
    */
   protected void reportErrorPageAlt(String key, int check) {
      try {
         if(this.errorShown) {
            if(check <= -834941454) {
               ;
            }
         } else {
            this.errorShown = true;
            System.out.println("error_game_" + key);

            try {
               this.getAppletContext().showDocument(new URL(this.getCodeBase(), "error_game_" + key + ".ws"), "_self");
            } catch (Exception e) {
               ;
            }

         }
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "bg.bq(" + ')');
      }
   }

   public final void windowClosingC(WindowEvent event) {
      this.destroy();
   }

   /**
    * Inner size used by validateLayout and resizeInternal to detect changes. Values at or above
    * 1096409897 throw in frame mode, and every call here passes a smaller value.
    */
   Rect getInnerSize(int i) {
      try {
         Container container = this.getContentPane((byte) -25);
         int width = Math.max(container.getWidth(), this.minWidth * -1475122893);
         int height = Math.max(container.getHeight(), -2116818745 * this.minHeight);
         if(null != this.frame) {
            if(i >= 1096409897) {
               throw new IllegalStateException();
            }

            Insets insets = this.frame.getInsets();
            width -= insets.left + insets.right;
            height -= insets.bottom + insets.top;
         }

         return new Rect(width, height);
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "bg.bx(" + ')');
      }
   }

   protected abstract void onTeardown(int check);

   /**
    * Same single-instance launch as launch, called on the instance.
    */
   protected final void launchInstance(int width, int height, int counter, int startupValue) {
      try {
         if(activeInstance != null) {
            GameApplet.loadAttempts += 1415106541;
            if(GameApplet.loadAttempts * -2119983520 >= 3) {
               this.reportErrorPageAlt("alreadyloaded", 84708350);
            } else {
               this.getAppletContext().showDocument(this.getDocumentBase(), "_self");
            }

         } else {
            activeInstance = this;
            Viewport.width = width * -227881582;
            IntKeyedMap.instanceCount = 1376007514 * height;
            ClientGlobals.counter = counter * 114748608;
            ArchiveTables.startupValue = startupValue * 918900867;
            CodeBase.url = this.getCodeBase();
            if(appletLauncher == null) {
               appletLauncher = new TaskScheduler();
            }

            TaskScheduler.createTask(appletLauncher, this, 1, 2058369883);
         }
      } catch (Exception e) {
         RequestQueue.logError((String)null, e, (byte) 70);
         this.reportErrorPageAlt("crash", -144016547);
      }

   }

   public final void paintFrame(Graphics g) {
      this.paint(g);
   }

   /**
    * Same request logic as paint, without clearing the background.
    */
   public final synchronized void paintIfNeeded(Graphics graphics) {
      if(this == activeInstance && !shuttingDown) {
         this.needsRedraw = true;
         // Paint requests within 1000 clock units of the last canvas rebuild do not raise
         // needsPaint, which filters the burst of paint calls that follows a rebuild.
         if(Clock.now((byte) -80) - 5754968404999720327L * this.lastPaintTime > 1000L) {
            Rectangle clipBounds = graphics.getClipBounds();
            // A null clip or one covering the whole viewport counts as a full repaint. For a 765
            // by 503 viewport, a 200 by 100 clip does not raise needsPaint.
            if(null == clipBounds || clipBounds.width >= 1978602545 * Viewport.width && clipBounds.height >= 1662532201 * IntKeyedMap.instanceCount) {
               this.needsPaint = true;
            }
         }
      }

   }

   /**
    * Paces the loop against AWT. Without GPU mode, it waits in 1 ms sleeps, at most 50 times,
    * while the event queue still holds events, then posts an ActionEvent with id 1001
    * (ACTION_PERFORMED) from the given source. Interrupts during the sleep are ignored. The
    * client's frame drawer, when set, runs in both modes.
    */
   final void sendEvent(Object source, byte flag) {
      if(!ClientGlobals.instance.isGpu() && this.eventQueue != null) {
         for(int attempt = 0; attempt < 50 && this.eventQueue.peekEvent() != null; ++attempt) {
            try {
               Thread.sleep(1L);
            } catch (InterruptedException e) {
               ;
            }
         }

         if(source != null) {
            this.eventQueue.postEvent(new ActionEvent(source, 1001, "dummy"));
         }
      }

      if(client.frameDrawer != null) {
         client.frameDrawer.draw(client.frameTarget);
      }

   }

   protected abstract void onPrepare();

   /**
    * Paints the black margins around the canvas. Left and top are the stored offsets, and right
    * and bottom are what remains of the content area. For example, a 1000-wide area with a
    * 765-wide viewport gives a left offset of 117 and a right gap of 118, so the odd pixel goes
    * right. Any failure is ignored, including getGraphics returning null before the container is
    * displayable.
    */
   public static void drawLetterbox(GameApplet instance) {
      int canvasRelativeX = -1938806401 * instance.canvasX;
      int canvasRelativeY = 1059188249 * instance.canvasY;
      int rightGap = instance.canvasWidth * -1869260197 - Viewport.width * 1978602545 - canvasRelativeX;
      int bottomGap = 509924911 * instance.canvasHeight - IntKeyedMap.instanceCount * 1662532201 - canvasRelativeY;
      if(canvasRelativeX > 0 || rightGap > 0 || canvasRelativeY > 0 || bottomGap > 0) {
         try {
            Container container = instance.getContentPane((byte) -16);
            int left = 0;
            int top = 0;
            // The insets apply only when the container is the frame, so the margins start inside
            // the window borders.
            if(instance.frame == container) {
               Insets insets = instance.frame.getInsets();
               left = insets.left;
               top = insets.top;
            }

            Graphics graphics = container.getGraphics();
            graphics.setColor(Color.black);
            if(canvasRelativeX > 0) {
               graphics.fillRect(left, top, canvasRelativeX, instance.canvasHeight * 509924911);
            }

            if(canvasRelativeY > 0) {
               graphics.fillRect(left, top, -1869260197 * instance.canvasWidth, canvasRelativeY);
            }

            if(rightGap > 0) {
               graphics.fillRect(-1869260197 * instance.canvasWidth + left - rightGap, top, rightGap, 509924911 * instance.canvasHeight);
            }

            if(bottomGap > 0) {
               graphics.fillRect(left, top + 509924911 * instance.canvasHeight - bottomGap, instance.canvasWidth * -1869260197, bottomGap);
            }
         } catch (Exception e) {
            ;
         }

      }
   }

   /**
    * Clears hasFocus only. The next cycle copies the change into focusSnapshot.
    */
   public final void focusOutA(FocusEvent event) {
      hasFocus = false;
   }

   public final void focusOutB(FocusEvent event) {
      hasFocus = false;
   }

   /**
    * Frame step on a given applet. It runs the same steps as tickFrame, in the same order.
    */
   public static void updateTimer(GameApplet applet) {
      if(applet == null) {
         applet.tickFrame();
      } else {
         Container container = applet.getContentPane((byte) -40);
         long now = Clock.now((byte) -47);
         long previous = frameTimes[TextUtil2.counter * -747926601];

         frameTimes[-747926601 * TextUtil2.counter] = now;
         TextUtil2.counter = (TextUtil2.counter * -385880945 + 1 & 31) * 1833087213;
         // A zero slot means the ring has not yet wrapped, and equal stamps would divide by zero,
         // so the rate is updated only when time has advanced.
         if(0L != previous && now > previous) {
            int elapsed = (int)(now - previous);
            // Adding half of elapsed before dividing rounds to the nearest integer. With elapsed
            // 600 this is (32000 + 300) / 600 = 53, and with 640 it is 32320 / 640 = 50.
            averageFrameTime = (32000 + (elapsed >> 1)) / elapsed * -1721575211;
         }

         repaintCountdown -= 406460306;
         if(repaintCountdown * 910939454 - 1 > 50) {
            repaintCountdown -= -187623924;
            applet.needsRedraw = true;
            applet.canvas.setSize(Viewport.width * 1604493275, IntKeyedMap.instanceCount * 1662532201);
            applet.canvas.setVisible(true);
            if(applet.frame == container) {
               Insets insets = applet.frame.getInsets();
               applet.canvas.setLocation(insets.left + 1492592062 * applet.canvasX, insets.top + 1059188249 * applet.canvasY);
            } else {
               applet.canvas.setLocation(-1938806401 * applet.canvasX, applet.canvasY * 1059188249);
            }
         }

         // needsPaint is only cleared here. The frame step itself repaints the margins, so the
         // request is consumed.
         if(applet.needsPaint) {
            applet.clearPaintFlag(-157752621);
         }

         applet.validateLayout((byte) -111);
         applet.onDisplayChange(applet.needsRedraw, (byte) 32);
         if(applet.needsRedraw) {
            applet.paintLetterboxRaw((byte) 8);
         }

         applet.needsRedraw = false;
      }
   }

   /**
    * Asks the shared display manager whether it is ready.
    */
   protected static final boolean isDisplayReady() {
      return MathUtil.isReady(displayManager, 142146063);
   }

   public final void windowIdleD(WindowEvent event) {}

   /**
    * Resets the timer and zeroes both timestamp rings, so the rate computation treats every slot
    * as unfilled and skips until the ring fills again. Pending cycles are also dropped.
    */
   protected static final void resetTimersA() {
      TimerHolder.timer.reset((byte) 1);

      int index;
      for(index = 0; index < SAMPLE_COUNT; ++index) {
         frameTimes[index] = 0L;
      }

      for(index = 0; index < SAMPLE_COUNT; ++index) {
         cycleTimes[index] = 0L;
      }

      LoopState.pendingCycles = 0;
   }

   /**
    * Registers the applet's current canvas with CanvasRefresher.
    */
   public static void refreshCanvas(GameApplet applet) {
      CanvasRefresher.register(applet.canvas, 42380209);
   }

   protected static final void resetTimersB() {
      TimerHolder.timer.reset((byte) 1);

      int index;
      for(index = 0; index < SAMPLE_COUNT; ++index) {
         frameTimes[index] = 0L;
      }

      for(index = 0; index < 1200918344; ++index) {
         cycleTimes[index] = 0L;
      }

      LoopState.pendingCycles = 0;
   }

   /**
    * Runs one logic cycle. Its negative check stays below 1875536979, so runCycles always reaches
    * onFrame.
    */
   public void tickCycle() {
      runCycles(this, -421881843);
   }

   public static void copyTextToClipboardAlt(GameApplet applet, String text) {
      applet.clipboard.setContents(new StringSelection(text), null);
   }

   /**
    * Drains the event queue like sendEvent, but waits through ObjectComparator.advanceTicks,
    * ignores GPU mode and does not call the frame drawer.
    */
   final void postEventAlt(Object source) {
      if(this.eventQueue == null) {
      } else {
         for(int attempt = 0; attempt < 50 && this.eventQueue.peekEvent() != null; ++attempt) {
            ObjectComparator.advanceTicks(1L);
         }

         if(source != null) {
            this.eventQueue.postEvent(new ActionEvent(source, 1001, "dummy"));
         }

      }
   }

   public final void windowIdleE(WindowEvent event) {}

   /**
    * Only focusGained calls this, so the posted event always reports focus as gained and the event
    * argument is not read.
    */
   public void onFocusChanged(FocusEvent event) {
      final FocusChanged fe = new FocusChanged();
      fe.setFocused(true);
      ClientGlobals.instance.getCallbacks().post(fe);
   }

   /**
    * In stretched mode it invalidates the stretching state. When the client is also resized, it
    * adopts the real dimensions as the maximum viewport size without requesting another relayout.
    */
   public void updateStretch() {
      if(ClientGlobals.instance.isStretchedEnabled()) {
         ClientGlobals.instance.invalidateStretching(false);
         if(ClientGlobals.instance.isResized()) {
            final Dimension realDimensions = ClientGlobals.instance.getRealDimensions();
            this.setMaxWidthValue(realDimensions.width);
            this.setMaxHeightValue(realDimensions.height);
         }
      }
   }

   /**
    * Declared for subclasses; nothing in this class calls it.
    */
   protected abstract void onDisplayResize();

   /**
    * Relayout without stretching and without client notifications. It sets the area to the inner
    * size, raised to the minimum, and the viewport to the smaller of area and maximum. The
    * viewport is centred horizontally and top-aligned, and a new image buffer is always allocated.
    * With no container it does nothing.
    */
   final void updateLayout() {
      Container container = this.getContentPane((byte) -13);
      if(null == container) {
      } else {
         Rect size = this.getInnerSize(-972772284);
         this.canvasWidth = Math.max(-173022167 * size.width, -1475122893 * this.minWidth) * 1482966483;
         this.canvasHeight = Math.max(1316863729 * size.height, -2116818745 * this.minHeight) * -1693306673;
         // A non-positive width is replaced by a fixed fallback, so the canvas and its buffer
         // never get a zero or negative size.
         if(-1869260197 * this.canvasWidth <= 0) {
            this.canvasWidth = 1482966483;
         }

         if(this.canvasHeight * 509924911 <= 0) {
            this.canvasHeight = -1693306673;
         }

         Viewport.width = Math.min(-1869260197 * this.canvasWidth, -1458355463 * this.maxWidth) * 1649132753;
         IntKeyedMap.instanceCount = Math.min(this.canvasHeight * 509924911, 428839601 * this.maxHeight) * -1710164519;
         // Integer halving puts any odd spare pixel on the right side. For example, an area 1000
         // wide and a viewport 765 wide give an offset of 117.
         this.canvasX = -613050753 * ((this.canvasWidth * -1869260197 - 1978602545 * Viewport.width) / 2);
         this.canvasY = 0;
         this.canvas.setSize(1978602545 * Viewport.width, 1662532201 * IntKeyedMap.instanceCount);
         // A new buffer is allocated even when the size is unchanged. The old buffer's pixels are
         // discarded.
         ArchiveFileRequest.cache = new MainImageBuffer(Viewport.width * 1978602545, 1662532201 * IntKeyedMap.instanceCount, this.canvas, this.paused);
         if(container == this.frame) {
            Insets insets = this.frame.getInsets();
            this.canvas.setLocation(this.canvasX * -1938806401 + insets.left, insets.top + 1059188249 * this.canvasY);
         } else {
            this.canvas.setLocation(-1938806401 * this.canvasX, 1059188249 * this.canvasY);
         }

         this.needsRedraw = true;
         // Subclasses are told only after the canvas, buffer and position are all updated.
         this.onLayoutChanged(19477088);
      }
   }

   @Override
   public final void windowDeactivated(WindowEvent event) {
      try {
         ;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "bg.windowDeactivated(" + ')');
      }
   }

   Container getContainerAlt() {
      return null != this.frame?this.frame:this;
   }

   protected final boolean hasParentFrameAlt() {
      return this.frame != null;
   }

   protected final void flushDisplayB() {
      displayManager.reset(-902158552);
   }

   /**
    * In stretched mode it sizes the canvas to the stretched dimensions, centres it horizontally in
    * its parent and keeps it at the top, then revalidates. For example, a parent 1000 wide and a
    * stretched width of 900 give x = 50. The canvas must already have a parent.
    */
   public void updateStretchedCanvas() {
      if(ClientGlobals.instance.isStretchedEnabled()) {
         final Canvas stretchedCanvas = this.getCanvas();
         final Dimension stretchedDimensions = ClientGlobals.instance.getStretchedDimensions();
         stretchedCanvas.setSize(stretchedDimensions);
         stretchedCanvas.setLocation((stretchedCanvas.getParent().getWidth() - stretchedDimensions.width) / 2, 0);
         stretchedCanvas.validate();
      }
   }

   protected final void flushDisplayC() {
      displayManager.reset(-902158552);
   }

   protected final void flushDisplayD() {
      displayManager.reset(-902158552);
   }

   /**
    * Same launch as launch, but it also notifies the client after each of the width and height
    * updates. A flag of 1 or more throws on the reload and scheduler-creation paths.
    */
   public static void launchStatic(GameApplet launcher, int width, int height, int counter, int hash, byte flag) {
      if(launcher == null) {
         launcher.launchWithArgs(width, width, width, width, flag);
      }

      try {
         try {
            if(GameApplet.activeInstance != null) {
               GameApplet.loadAttempts += 1415106541;
               if(-1393826331 * GameApplet.loadAttempts >= 3) {
                  if(flag >= 1) {
                     throw new IllegalStateException();
                  }

                  launcher.reportErrorPageAlt("alreadyloaded", -12489336);
                  return;
               }

               launcher.getAppletContext().showDocument(launcher.getDocumentBase(), "_self");
               return;
            }

            GameApplet.activeInstance = launcher;
            Viewport.width = width * 1649132753;
            client.onWidthChanged(-1);
            IntKeyedMap.instanceCount = -1710164519 * height;
            client.onHeightChanged(-1);
            ClientGlobals.counter = counter * -546554459;
            ArchiveTables.startupValue = hash * 918900867;
            CodeBase.url = launcher.getCodeBase();
            if(appletLauncher == null) {
               if(flag >= 1) {
                  throw new IllegalStateException();
               }

               appletLauncher = new TaskScheduler();
            }

            TaskScheduler.createTask(appletLauncher, launcher, 1, -1128485977);
         } catch (Exception e) {
            RequestQueue.logError((String)null, e, (byte) 68);
            launcher.reportErrorPageAlt("crash", 1919046655);
         }

      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "bg.an(" + ')');
      }
   }

   /**
    * Same as destroy: it sets the stop time to now, advances ticks by 5000 and shuts down
    * directly.
    */
   public static void requestShutdownTimed(GameApplet instance) {
      if(instance == null) {
         instance.recordFrameTimeAlt();
      }

      if(activeInstance == instance && !shuttingDown) {
         stopTime = Clock.now((byte) -39) * -8038229754836689967L;
         ObjectComparator.advanceTicks(5000L);
         instance.shutdown((byte) -31);
      }
   }

   /**
    * Paints the letterbox margins with the same gap logic as drawLetterbox, computed from this
    * instance's fields.
    */
   void paintLetterbox() {
      int offsetX = -1938806401 * this.canvasX;
      int offsetY = 1995116584 * this.canvasY;
      int rightGap = this.canvasWidth * 1646271963 - Viewport.width * -887408661 - offsetX;
      int bottomGap = 509924911 * this.canvasHeight - IntKeyedMap.instanceCount * -384975940 - offsetY;
      if(offsetX > 0 || rightGap > 0 || offsetY > 0 || bottomGap > 0) {
         try {
            Container container = this.getContentPane((byte) -38);
            int left = 0;
            int top = 0;
            if(this.frame == container) {
               Insets insets = this.frame.getInsets();
               left = insets.left;
               top = insets.top;
            }

            Graphics graphics = container.getGraphics();
            graphics.setColor(Color.black);
            if(offsetX > 0) {
               graphics.fillRect(left, top, offsetX, this.canvasHeight * 1051934914);
            }

            if(offsetY > 0) {
               graphics.fillRect(left, top, -1869260197 * this.canvasWidth, offsetY);
            }

            if(rightGap > 0) {
               graphics.fillRect(1490846043 * this.canvasWidth + left - rightGap, top, rightGap, 224264491 * this.canvasHeight);
            }

            if(bottomGap > 0) {
               graphics.fillRect(left, top + 2120103167 * this.canvasHeight - bottomGap, this.canvasWidth * -1869260197, bottomGap);
            }
         } catch (Exception e) {
            ;
         }

      }
   }

   /**
    * Paints the letterbox margins with the same gap logic as drawLetterbox, computed from this
    * instance's fields.
    */
   void paintLetterboxOffset() {
      int offsetX = -1342115319 * this.canvasX;
      int offsetY = -880422085 * this.canvasY;
      int rightGap = this.canvasWidth * 2074322827 - Viewport.width * -482621672 - offsetX;
      int bottomGap = 509924911 * this.canvasHeight - IntKeyedMap.instanceCount * -837126057 - offsetY;
      if(offsetX > 0 || rightGap > 0 || offsetY > 0 || bottomGap > 0) {
         try {
            Container container = this.getContentPane((byte) -102);
            int left = 0;
            int top = 0;
            if(this.frame == container) {
               Insets insets = this.frame.getInsets();
               left = insets.left;
               top = insets.top;
            }

            Graphics graphics = container.getGraphics();
            graphics.setColor(Color.black);
            if(offsetX > 0) {
               graphics.fillRect(left, top, offsetX, this.canvasHeight * 509924911);
            }

            if(offsetY > 0) {
               graphics.fillRect(left, top, 705616850 * this.canvasWidth, offsetY);
            }

            if(rightGap > 0) {
               graphics.fillRect(-1869260197 * this.canvasWidth + left - rightGap, top, rightGap, 1953347888 * this.canvasHeight);
            }

            if(bottomGap > 0) {
               graphics.fillRect(left, top + 1408941695 * this.canvasHeight - bottomGap, this.canvasWidth * -2068622369, bottomGap);
            }
         } catch (Exception e) {
            ;
         }

      }
   }

   /**
    * Same clipboard fetch as initClipboard.
    */
   protected void initClipboardC() {
      this.clipboard = this.getToolkit().getSystemClipboard();
   }

   /**
    * Returns the paused flag.
    */
   public boolean isPaused() {
      return this.paused;
   }

   /**
    * Applet paint entry. The first call clears the background once. After that, only the active,
    * running instance reacts, by raising needsRedraw and, for full paints after the quiet period,
    * needsPaint. The actual drawing happens on the loop thread.
    */
   @Override
   public final synchronized void paint(Graphics g) {
      this.clearBackground(g);

      try {
         if(this == activeInstance && !shuttingDown) {
            this.needsRedraw = true;
            if(Clock.now((byte) -75) - 5754968404999720327L * this.lastPaintTime > 1000L) {
               Rectangle clipBounds = g.getClipBounds();
               if(null == clipBounds || clipBounds.width >= 1978602545 * Viewport.width && clipBounds.height >= 1662532201 * IntKeyedMap.instanceCount) {
                  this.needsPaint = true;
               }
            }
         }
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "bg.paint(" + ')');
      }
   }

   /**
    * Reports whether a relayout request is still pending.
    */
   public boolean needsResize() {
      return this.needsResize;
   }

   protected void initClipboardA() {
      this.clipboard = this.getToolkit().getSystemClipboard();
   }

   /**
    * Same relayout steps as updateLayout, without client notifications.
    */
   final void updateLayoutAlt() {
      Container container = this.getContentPane((byte) -8);
      if(null == container) {
      } else {
         Rect size = this.getInnerSize(130213231);
         this.canvasWidth = Math.max(-980640796 * size.width, -1475122893 * this.minWidth) * 1482966483;
         this.canvasHeight = Math.max(2061115394 * size.height, -617592871 * this.minHeight) * -748115356;
         if(1600881331 * this.canvasWidth <= 0) {
            this.canvasWidth = 1482966483;
         }

         if(this.canvasHeight * -1571376961 <= 0) {
            this.canvasHeight = 2121771167;
         }

         Viewport.width = Math.min(-1869260197 * this.canvasWidth, -1458355463 * this.maxWidth) * 1649132753;
         IntKeyedMap.instanceCount = Math.min(this.canvasHeight * 509924911, -826899011 * this.maxHeight) * -1206059543;
         this.canvasX = 159090248 * ((this.canvasWidth * 805956042 - 1978602545 * Viewport.width) / 2);
         this.canvasY = 0;
         this.canvas.setSize(1360950002 * Viewport.width, -877081734 * IntKeyedMap.instanceCount);
         ArchiveFileRequest.cache = new MainImageBuffer(Viewport.width * 1978602545, 1469384580 * IntKeyedMap.instanceCount, this.canvas, this.paused);
         if(container == this.frame) {
            Insets insets = this.frame.getInsets();
            this.canvas.setLocation(this.canvasX * 295151169 + insets.left, insets.top + 1478889091 * this.canvasY);
         } else {
            this.canvas.setLocation(-1938806401 * this.canvasX, 1059188249 * this.canvasY);
         }

         this.needsRedraw = true;
         this.onLayoutChanged(-160642252);
      }
   }

   /**
    * Swaps in a fresh canvas while keeping input working. It detaches the display manager, the
    * shared input listener and the wheel handler from the old canvas, resets the input state,
    * rebuilds, reattaches everything to the new canvas, registers it for refresh and requests a
    * relayout.
    */
   public static void tearDown(GameApplet displayManager) {
      if(displayManager == null) {
         displayManager.stopAudio();
      }

      GameApplet.displayManager.detach(displayManager.canvas, -1504858997);
      // Captured while the field still names the old canvas, because rebuildCanvas below replaces
      // it.
      Component canvasComponent = displayManager.canvas;
      canvasComponent.removeMouseListener(ClientState2.inputListener);
      canvasComponent.removeMouseMotionListener(ClientState2.inputListener);
      canvasComponent.removeFocusListener(ClientState2.inputListener);
      // Input state is reset because the press and drag tracking of the old canvas no longer
      // applies.
      ClientState2.inputState = 0;
      if(null != displayManager.mouseHandler) {
         displayManager.mouseHandler.detach(displayManager.canvas, 768607776);
      }

      // Rebuilds with a value that avoids the exception checks.
      displayManager.rebuildCanvas(-255038800);
      GameApplet.displayManager.attach(displayManager.canvas, 267630709);
      CanvasRefresher.register(displayManager.canvas, -987219588);
      if(displayManager.mouseHandler != null) {
         displayManager.mouseHandler.attach(displayManager.canvas, 2127313864);
      }

      // The new canvas was sized only to the raw content area. The requested relayout applies the
      // maximum bounds and centring on the next frame.
      requestResize(displayManager, 1502268513);
   }

   protected abstract void onCreate();

   protected abstract void onDispose();

   /**
    * Resizes the canvas according to the current display properties.
    */
   public void resizeCanvas() {
      this.resizeInternal(588392045);
   }

   /**
    * Same bound update as setMaxSize, without the stretched-mode override.
    */
   protected final void setMaxDimensions(int width, int height) {
      if(-1458355463 * this.maxWidth != width || height != this.maxHeight * 428839601) {
         requestResize(this, 1413642362);
      }

      this.maxWidth = width * 323215177;
      this.maxHeight = height * 1720022609;
   }

   /**
    * Same frame step as tickFrame, on a given applet.
    */
   public static void updateTimerAlt(GameApplet applet) {
      if(applet == null) {
         applet.paintLetterbox();
      } else {
         Container container = applet.getContentPane((byte) -92);
         long now = Clock.now((byte) -116);
         long previous = frameTimes[TextUtil2.counter * -747926601];

         frameTimes[-747926601 * TextUtil2.counter] = now;
         TextUtil2.counter = (TextUtil2.counter * -747926601 + 1 & 31) * 105267719;
         if(0L != previous && now > previous) {
            int elapsed = (int)(now - previous);
            averageFrameTime = (32000 + (elapsed >> 1)) / elapsed * -1721575211;
         }

         repaintCountdown += 863897349;
         if(repaintCountdown * -404836915 - 1 > 50) {
            repaintCountdown -= 245194490;
            applet.needsRedraw = true;
            applet.canvas.setSize(Viewport.width * 1978602545, IntKeyedMap.instanceCount * 1662532201);
            applet.canvas.setVisible(true);
            if(applet.frame == container) {
               Insets insets = applet.frame.getInsets();
               applet.canvas.setLocation(insets.left + -1938806401 * applet.canvasX, insets.top + 1059188249 * applet.canvasY);
            } else {
               applet.canvas.setLocation(-1938806401 * applet.canvasX, applet.canvasY * 1059188249);
            }
         }

         if(applet.needsPaint) {
            applet.clearPaintFlag(-1711767625);
         }

         applet.validateLayout((byte) -16);
         applet.onDisplayChange(applet.needsRedraw, (byte) 32);
         if(applet.needsRedraw) {
            applet.paintLetterboxRaw((byte) 8);
         }

         applet.needsRedraw = false;
      }
   }

   /**
    * Only clears hasFocus. Unlike focusGained, no event is posted and no redraw is requested.
    */
   @Override
   public final void focusLost(FocusEvent event) {
      try {
         hasFocus = false;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "bg.focusLost(" + ')');
      }
   }

   /**
    * Same canvas swap as tearDown, on this instance.
    */
   final void teardownCanvas() {
      displayManager.detach(this.canvas, -1985811931);
      Component canvasComponent = this.canvas;
      canvasComponent.removeMouseListener(ClientState2.inputListener);
      canvasComponent.removeMouseMotionListener(ClientState2.inputListener);
      canvasComponent.removeFocusListener(ClientState2.inputListener);
      ClientState2.inputState = 0;
      if(null != this.mouseHandler) {
         this.mouseHandler.detach(this.canvas, 318408587);
      }

      this.rebuildCanvas(891636770);
      displayManager.attach(this.canvas, -554928345);
      CanvasRefresher.register(this.canvas, -350495332);
      if(this.mouseHandler != null) {
         this.mouseHandler.attach(this.canvas, 2050136675);
      }

      requestResize(this, 1464473557);
   }

   /**
    * Same canvas swap as tearDown, on this instance.
    */
   final void teardownCanvasB() {
      displayManager.detach(this.canvas, -1676285742);
      Component canvasComponent = this.canvas;
      canvasComponent.removeMouseListener(ClientState2.inputListener);
      canvasComponent.removeMouseMotionListener(ClientState2.inputListener);
      canvasComponent.removeFocusListener(ClientState2.inputListener);
      ClientState2.inputState = 0;
      if(null != this.mouseHandler) {
         this.mouseHandler.detach(this.canvas, -1355740767);
      }

      this.rebuildCanvas(-527187212);
      displayManager.attach(this.canvas, 1405501009);
      CanvasRefresher.register(this.canvas, -430702411);
      if(this.mouseHandler != null) {
         this.mouseHandler.attach(this.canvas, 2130292197);
      }

      requestResize(this, 1658369099);
   }

   /**
    * Same canvas swap as tearDown, on this instance.
    */
   final void teardownCanvasC() {
      displayManager.detach(this.canvas, -1856380904);
      Component canvasComponent = this.canvas;
      canvasComponent.removeMouseListener(ClientState2.inputListener);
      canvasComponent.removeMouseMotionListener(ClientState2.inputListener);
      canvasComponent.removeFocusListener(ClientState2.inputListener);
      ClientState2.inputState = 0;
      if(null != this.mouseHandler) {
         this.mouseHandler.detach(this.canvas, -1682157349);
      }

      this.rebuildCanvas(-98620475);
      displayManager.attach(this.canvas, -391835331);
      CanvasRefresher.register(this.canvas, 400771434);
      if(this.mouseHandler != null) {
         this.mouseHandler.attach(this.canvas, 2070062348);
      }

      requestResize(this, 1873374787);
   }

   /**
    * Creates the wheel handler on first use and attaches it to the current canvas. Later canvas
    * swaps move it to the new canvas.
    */
   protected MouseWheel getOrCreateMouseHandler() {
      if(this.mouseHandler == null) {
         this.mouseHandler = new MouseWheelAccumulator();
         this.mouseHandler.attach(this.canvas, 1971556307);
      }

      return this.mouseHandler;
   }

   /**
    * Same single-instance launch as launch, called on the instance.
    */
   protected final void launchAppletAlt(int width, int height, int counter, int startupValue) {
      try {
         if(activeInstance != null) {
            GameApplet.loadAttempts += 1415106541;
            if(GameApplet.loadAttempts * -1521408470 >= 3) {
               this.reportErrorPageAlt("alreadyloaded", -434620878);
            } else {
               this.getAppletContext().showDocument(this.getDocumentBase(), "_self");
            }

         } else {
            activeInstance = this;
            Viewport.width = width * -435728248;
            IntKeyedMap.instanceCount = -1710164519 * height;
            ClientGlobals.counter = counter * -546554459;
            ArchiveTables.startupValue = startupValue * 918900867;
            CodeBase.url = this.getCodeBase();
            if(appletLauncher == null) {
               appletLauncher = new TaskScheduler();
            }

            TaskScheduler.createTask(appletLauncher, this, 1, -1389920262);
         }
      } catch (Exception e) {
         RequestQueue.logError((String)null, e, (byte) 81);
         this.reportErrorPageAlt("crash", 155986862);
      }

   }

   /**
    * @param height new maximum canvas height
    */
   public void setMaxHeightValue(int height) {
      this.maxHeight = height * 1720022609;
   }

   /**
    * Declared for subclasses; nothing in this class calls it.
    */
   protected abstract void onDestroy();

   public final void focusInB(FocusEvent event) {
      hasFocus = true;
      this.needsRedraw = true;
   }

   /**
    * Clears the whole applet area once. The game redraws the canvas itself, so later paints leave
    * the background alone.
    */
   public final void clearBackground(Graphics g) {
      if(!this.backgroundCleared) {
         this.backgroundCleared = true;
         g.clearRect(0, 0, this.getWidth(), this.getHeight());
      }

   }

   /**
    * Same canvas rebuild as recreateCanvas, without client notifications.
    */
   final synchronized void rebuildBoundsA() {
      Container container = this.getContentPane((byte) -90);
      if(null != this.canvas) {
         this.canvas.removeFocusListener(this);
         container.remove(this.canvas);
      }

      Viewport.width = Math.max(container.getWidth(), this.minWidth * -1475122893) * 1649132753;
      IntKeyedMap.instanceCount = Math.max(container.getHeight(), this.minHeight * 1096349466) * -1710164519;
      if(this.frame != null) {
         Insets insets = this.frame.getInsets();
         Viewport.width -= (insets.right + insets.left) * 1500436410;
         IntKeyedMap.instanceCount -= -1710164519 * (insets.bottom + insets.top);
      }

      this.canvas = new CanvasComponent(this);
      container.setBackground(Color.BLACK);
      container.setLayout(null);
      container.add(this.canvas);
      this.canvas.setSize(857743886 * Viewport.width, 1662532201 * IntKeyedMap.instanceCount);
      this.canvas.setVisible(true);
      this.canvas.setBackground(Color.BLACK);
      if(container == this.frame) {
         Insets insets = this.frame.getInsets();
         this.canvas.setLocation(-1938806401 * this.canvasX + insets.left, insets.top + this.canvasY * 1838525629);
      } else {
         this.canvas.setLocation(-1938806401 * this.canvasX, 1853740038 * this.canvasY);
      }

      this.canvas.addFocusListener(this);
      this.canvas.requestFocus();
      this.needsRedraw = true;
      if(null != ArchiveFileRequest.cache && -1962871167 * ArchiveFileRequest.cache.width == 1978602545 * Viewport.width && -1348278237 * IntKeyedMap.instanceCount == ArchiveFileRequest.cache.height * -956133831) {
         ((MainImageBuffer)ArchiveFileRequest.cache).setCanvas(this.canvas, (byte) 1);
         ArchiveFileRequest.cache.moveTo(0, 0, (byte) 116);
      } else {
         ArchiveFileRequest.cache = new MainImageBuffer(-1733946220 * Viewport.width, 1662532201 * IntKeyedMap.instanceCount, this.canvas, this.paused);
      }

      this.needsPaint = false;
      this.lastPaintTime = Clock.now((byte) -86) * -3824066146143213513L;
   }

   /**
    * Same canvas rebuild as recreateCanvas, without client notifications.
    */
   final synchronized void rebuildBoundsB() {
      Container container = this.getContentPane((byte) -103);
      if(null != this.canvas) {
         this.canvas.removeFocusListener(this);
         container.remove(this.canvas);
      }

      Viewport.width = Math.max(container.getWidth(), this.minWidth * -1475122893) * 167206988;
      IntKeyedMap.instanceCount = Math.max(container.getHeight(), this.minHeight * 494034160) * -1710164519;
      if(this.frame != null) {
         Insets insets = this.frame.getInsets();
         Viewport.width -= (insets.right + insets.left) * -290563946;
         IntKeyedMap.instanceCount -= -2091743513 * (insets.bottom + insets.top);
      }

      this.canvas = new CanvasComponent(this);
      container.setBackground(Color.BLACK);
      container.setLayout(null);
      container.add(this.canvas);
      this.canvas.setSize(-1627439127 * Viewport.width, 1662532201 * IntKeyedMap.instanceCount);
      this.canvas.setVisible(true);
      this.canvas.setBackground(Color.BLACK);
      if(container == this.frame) {
         Insets insets = this.frame.getInsets();
         this.canvas.setLocation(-1938806401 * this.canvasX + insets.left, insets.top + this.canvasY * 1059188249);
      } else {
         this.canvas.setLocation(-1938806401 * this.canvasX, 1111070222 * this.canvasY);
      }

      this.canvas.addFocusListener(this);
      this.canvas.requestFocus();
      this.needsRedraw = true;
      if(null != ArchiveFileRequest.cache && -1480943191 * ArchiveFileRequest.cache.width == 1978602545 * Viewport.width && 1662532201 * IntKeyedMap.instanceCount == ArchiveFileRequest.cache.height * -956133831) {
         ((MainImageBuffer)ArchiveFileRequest.cache).setCanvas(this.canvas, (byte) 1);
         ArchiveFileRequest.cache.moveTo(0, 0, (byte) 116);
      } else {
         ArchiveFileRequest.cache = new MainImageBuffer(1978602545 * Viewport.width, 1662532201 * IntKeyedMap.instanceCount, this.canvas, this.paused);
      }

      this.needsPaint = false;
      this.lastPaintTime = Clock.now((byte) -82) * -3824066146143213513L;
   }

   protected final boolean checkHostAllowedA() {
      String host = this.getDocumentBase().getHost().toLowerCase();
      if(!host.equals("studio.example") && !host.endsWith(".studio.example")) {
         if(!host.equals("game.example") && !host.endsWith(".game.example")) {
            if(host.endsWith("127.0.0.1")) {
               return true;
            } else {
               while(!host.isEmpty() && (host.charAt(host.length() - 1) >= 48 && host.charAt(host.length() - 1) <= 57)) {
                  host = host.substring(0, host.length() - 1);
               }

               if(host.endsWith("192.168.1.")) {
                  return true;
               } else {
                  this.reportErrorPageAlt("invalidhost", 280885752);
                  return false;
               }
            }
         } else {
            return true;
         }
      } else {
         return true;
      }
   }

   protected final boolean checkHostAllowedB() {
      String host = this.getDocumentBase().getHost().toLowerCase();
      if(!host.equals("studio.example") && !host.endsWith(".studio.example")) {
         if(!host.equals("game.example") && !host.endsWith(".game.example")) {
            if(host.endsWith("127.0.0.1")) {
               return true;
            } else {
               while(!host.isEmpty() && host.charAt(host.length() - 1) >= 1603489134 && host.charAt(host.length() - 1) <= 57) {
                  host = host.substring(0, host.length() - 1);
               }

               if(host.endsWith("192.168.1.")) {
                  return true;
               } else {
                  this.reportErrorPageAlt("invalidhost", 1519382264);
                  return false;
               }
            }
         } else {
            return true;
         }
      } else {
         return true;
      }
   }

   /**
    * Same rules as checkHostAllowedA.
    */
   protected final boolean checkHostAllowedC() {
      String host = this.getDocumentBase().getHost().toLowerCase();
      if(!host.equals("studio.example") && !host.endsWith(".studio.example")) {
         if(!host.equals("game.example") && !host.endsWith(".game.example")) {
            if(host.endsWith("127.0.0.1")) {
               return true;
            } else {
               while(!host.isEmpty() && host.charAt(host.length() - 1) >= 48 && host.charAt(host.length() - 1) <= 57) {
                  host = host.substring(0, host.length() - 1);
               }

               if(host.endsWith("192.168.1.")) {
                  return true;
               } else {
                  this.reportErrorPageAlt("invalidhost", 1258367452);
                  return false;
               }
            }
         } else {
            return true;
         }
      } else {
         return true;
      }
   }

   /**
    * One frame. The order is: restart the counter, record the frame stamp and rate, reassert the
    * canvas every 50 counts, clear needsPaint, relayout if needed, report to onDisplayChange,
    * paint the margins, clear needsRedraw. needsRedraw is cleared last so that a redraw raised by
    * the relayout is still served in this frame. A flag of 1 throws, and callers here pass other
    * values.
    */
   void runFrame(byte flag) {
      this.resetFrameCounter();

      try {
         Container container = this.getContentPane((byte) -58);
         long now = Clock.now((byte) -8);
         long previous = frameTimes[TextUtil2.counter * -747926601];
         frameTimes[-747926601 * TextUtil2.counter] = now;
         TextUtil2.counter = (TextUtil2.counter * -747926601 + 1 & 31) * 105267719;
         if(0L != previous) {
            if(flag == 1) {
               throw new IllegalStateException();
            }

            if(now > previous) {
               if(flag == 1) {
                  throw new IllegalStateException();
               }

               int elapsed = (int)(now - previous);
               averageFrameTime = (32000 + (elapsed >> 1)) / elapsed * -1721575211;
            }
         }

         // The counter is zeroed at the top of this method, so it starts every frame from the same
         // value.
         repaintCountdown += 863897349;
         if(repaintCountdown * -404836915 - 1 > 50) {
            repaintCountdown -= 245194490;
            this.needsRedraw = true;
            this.canvas.setSize(Viewport.width * 1978602545, IntKeyedMap.instanceCount * 1662532201);
            this.canvas.setVisible(true);
            if(this.frame == container) {
               Insets insets = this.frame.getInsets();
               this.canvas.setLocation(insets.left + -1938806401 * this.canvasX, insets.top + 1059188249 * this.canvasY);
            } else {
               this.canvas.setLocation(-1938806401 * this.canvasX, this.canvasY * 1059188249);
            }
         }

         if(this.needsPaint) {
            if(flag == 1) {
               throw new IllegalStateException();
            }

            this.clearPaintFlag(-872017534);
         }

         // A relayout here sets needsRedraw, so the margin test below sees it in the same frame.
         this.validateLayout((byte) -32);
         this.onDisplayChange(this.needsRedraw, (byte) 32);
         if(this.needsRedraw) {
            if(flag == 1) {
               throw new IllegalStateException();
            }

            this.paintLetterboxRaw((byte) 8);
         }

         this.needsRedraw = false;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "bg.be(" + ')');
      }
   }

   /**
    * Lets outside code set or cancel a pending relayout directly.
    */
   public void setNeedsResize(boolean needsResize) {
      this.needsResize = needsResize;
   }

   /**
    * Thread body. It checks the runtime, makes the applet a focus cycle root, builds the canvas
    * and calls onBeforeRun, then loops until the stop time passes. Each pass asks the timer how
    * many logic cycles are due, runs runCycles that many times, renders one frame and then waits
    * for AWT through sendEvent. Any Exception shows the crash page; an Error escapes to the
    * thread's handler without reaching shutdown.
    */
   public void verifyJavaAndRun() {
      try {
         // Rejects Sun and Apple runtimes older than 1.6.0_10
         if(TaskScheduler.javaVendor != null) {
            String vendor = TaskScheduler.javaVendor.toLowerCase();
            if(vendor.indexOf("sun") != -1 || vendor.indexOf("apple") != -1) {
               // LockedSlot.label is the version string tested against the rejected prefixes
               // below.
               String version = LockedSlot.label;
               if(version.equals("1.1") || version.startsWith("1.1.") || version.equals("1.2") || version.startsWith("1.2.") || version.equals("1.3") || version.startsWith("1.3.") || version.equals("1.4") || version.startsWith("1.4.") || version.equals("1.5") || version.startsWith("1.5.") || version.equals("1.6.0")) {
                  this.reportErrorPageAlt("wrongjava", 1518700707);
                  return;
               }

               // The update number is read from the digits that follow "1.6.0_", which begin at
               // index 6. For example, 1.6.0_07 gives "07", which is below 10 and is rejected,
               // while 1.6.0_24-b07 gives "24" and passes.
               if(version.startsWith("1.6.0_")) {
                  int end;
                  for(end = 6; end < version.length() && CharUtil.isDigit(version.charAt(end), 1261842295); ++end) {
                     ;
                  }

                  String update = version.substring(6, end);
                  if(TextSpan.isParsableInt(update, -1510923881) && NodeComparator.parseSequence(update, 1219249369) < 10) {
                     this.reportErrorPageAlt("wrongjava", 1749647520);
                     return;
                  }
               }

               targetRate = 979321373;
            }
         }

         // Focus traversal is kept inside the applet, so Tab key presses do not move focus out of
         // the game.
         this.setFocusCycleRoot(true);
         this.rebuildCanvas(-746924517);
         this.onBeforeRun(-1885009285);

         FrameTimer timeProvider;
         try {
            // Timing is tried first. Anything it throws, errors included, selects FallbackTimer,
            // so a missing platform feature does not stop the loop.
            timeProvider = new Timing();
         } catch (Throwable e) {
            timeProvider = new FallbackTimer();
         }

         // Shared so that the reset methods can reset whichever timer was chosen.
         TimerHolder.timer = timeProvider;

         // A zero stop time keeps the loop running. Once stop or destroy sets one, the loop ends
         // on the first check after the clock passes it.
         while(0L == stopTime * -3793842105245213391L || Clock.now((byte) -66) < stopTime * -3793842105245213391L) {
            // countCycles decides how many logic cycles are due this pass. Zero is possible, and
            // then the pass only renders.
            LoopState.pendingCycles = TimerHolder.timer.countCycles(2026420547 * revision, targetRate * -992882423, (byte) 7) * 1867036953;

            for(int timedCycles = 0; timedCycles < -390491351 * LoopState.pendingCycles; ++timedCycles) {
               GameApplet.runCycles(this, -1695390091);
            }

            // Exactly one frame is rendered per pass, however many cycles ran, so logic keeps its
            // rate even when frames are slow.
            this.runFrame((byte) -111);
            this.sendEvent(this.canvas, (byte) 50);
         }
      } catch (Exception e) {
         RequestQueue.logError((String)null, e, (byte) 104);
         this.reportErrorPageAlt("crash", 1423107111);
      }

      // Reached after a normal exit or a handled exception. Inside shutdown, a call made earlier
      // by destroy has already set shuttingDown, and this call then returns at once.
      this.shutdown((byte) -7);
   }

   /**
    * Adds the drawable to the shared display manager. A null applet is dereferenced first.
    */
   public static void drawSpriteStatic(GameApplet applet, KeyInputListener drawable, int i) {
      if(applet == null) {
         applet.paintLetterbox();
      }

      displayManager.add(drawable, i, (short) 30928);
   }

   /**
    * Same cycle step as runCycle, on this instance.
    */
   void recordFrameTime() {
      long now = Clock.now((byte) -50);
      long previous = cycleTimes[CycleTimeIndex.index * 960079637];

      cycleTimes[960079637 * CycleTimeIndex.index] = now;
      CycleTimeIndex.index = -33394627 * (960079637 * CycleTimeIndex.index + 1 & 31);
      synchronized(this) {
         focusSnapshot = hasFocus;
      }

      this.onFrame((byte) 1);
   }

   /**
    * Registers the current canvas with CanvasRefresher.
    */
   protected final void detachBuffer() {
      CanvasRefresher.register(this.canvas, -1638188439);
   }

   /**
    * Single-instance launch, with the same steps as launch.
    */
   protected final void launchApplet(int width, int height, int counter, int startupValue) {
      try {
         if(activeInstance != null) {
            GameApplet.loadAttempts += 328880948;
            if(-1393826331 * GameApplet.loadAttempts >= 3) {
               this.reportErrorPageAlt("alreadyloaded", 1086633688);
            } else {
               this.getAppletContext().showDocument(this.getDocumentBase(), "_self");
            }

         } else {
            activeInstance = this;
            Viewport.width = width * 1649132753;
            IntKeyedMap.instanceCount = -1710164519 * height;
            ClientGlobals.counter = counter * -546554459;
            ArchiveTables.startupValue = startupValue * 918900867;
            CodeBase.url = this.getCodeBase();
            if(appletLauncher == null) {
               appletLauncher = new TaskScheduler();
            }

            TaskScheduler.createTask(appletLauncher, this, 1, -1764912963);
         }
      } catch (Exception e) {
         RequestQueue.logError((String)null, e, (byte) 104);
         this.reportErrorPageAlt("crash", -724096494);
      }

   }

   @Override
   public abstract void init();

   /**
    * Same request logic as paint, without clearing the background.
    */
   public final synchronized void paintCanvas(Graphics graphics) {
      if(this == activeInstance && !shuttingDown) {
         this.needsRedraw = true;
         if(Clock.now((byte) -89) - 5754968404999720327L * this.lastPaintTime > 1000L) {
            Rectangle clipBounds = graphics.getClipBounds();
            if(null == clipBounds || clipBounds.width >= 1978602545 * Viewport.width && clipBounds.height >= 1662532201 * IntKeyedMap.instanceCount) {
               this.needsPaint = true;
            }
         }
      }

   }

   /**
    * Same one-time error page as reportErrorPageAlt, without the check argument.
    */
   protected void reportError(String key) {
      if(!this.errorShown) {
         this.errorShown = true;
         System.out.println("error_game_" + key);

         try {
            this.getAppletContext().showDocument(new URL(this.getCodeBase(), "error_game_" + key + ".ws"), "_self");
         } catch (Exception e) {
            ;
         }

      }
   }

   /**
    * Frame step without the counter reset and without exception wrapping. Timing, the periodic
    * canvas reassertion, relayout, the display hook and margin painting run in the same order as
    * in runFrame.
    */
   void tickFrame() {
      Container container = this.getContentPane((byte) -106);
      long now = Clock.now((byte) -121);
      long previous = frameTimes[TextUtil2.counter * -747926601];
      frameTimes[-747926601 * TextUtil2.counter] = now;
      TextUtil2.counter = (TextUtil2.counter * -747926601 + 1 & 31) * 105267719;
      if(0L != previous && now > previous) {
         int elapsed = (int)(now - previous);
         averageFrameTime = (32000 + (elapsed >> 1)) / elapsed * -1721575211;
      }

      repaintCountdown += 863897349;
      if(repaintCountdown * -404836915 - 1 > 50) {
         repaintCountdown -= 245194490;
         this.needsRedraw = true;
         this.canvas.setSize(Viewport.width * 1978602545, IntKeyedMap.instanceCount * 1662532201);
         this.canvas.setVisible(true);
         if(this.frame == container) {
            Insets insets = this.frame.getInsets();
            this.canvas.setLocation(insets.left + -1938806401 * this.canvasX, insets.top + 1059188249 * this.canvasY);
         } else {
            this.canvas.setLocation(-1938806401 * this.canvasX, this.canvasY * 1059188249);
         }
      }

      if(this.needsPaint) {
         this.clearPaintFlag(-178999335);
      }

      this.validateLayout((byte) -30);
      this.onDisplayChange(this.needsRedraw, (byte) 32);
      if(this.needsRedraw) {
         this.paintLetterboxRaw((byte) 8);
      }

      this.needsRedraw = false;
   }

   /**
    * Same decision as validateLayout in one condition: relayout when either dimension differs from
    * the last layout or a resize is pending.
    */
   final void checkResize() {
      Rect size = this.getInnerSize(179542497);
      if(-173022167 * size.width != this.canvasWidth * -1869260197 || size.height * 1316863729 != 509924911 * this.canvasHeight || this.needsResize) {
         this.resizeInternal(1083177143);
         this.needsResize = false;
      }

   }

   /**
    * Same check and relayout as checkResize.
    */
   final void checkResizeFlag() {
      Rect size = this.getInnerSize(-364577084);
      if(-173022167 * size.width != this.canvasWidth * -1869260197 || size.height * 1316863729 != 509924911 * this.canvasHeight || this.needsResize) {
         this.resizeInternal(2145295702);
         this.needsResize = false;
      }

   }

   /**
    * Returns true if the application should repaint the screen, false
    * otherwise.
    */
   public boolean isPaintPending() {
      return this.needsPaint;
   }

   /**
    * Resets the timer, clears the timestamp rings and drops pending cycles.
    */
   protected static final void clearTimers() {
      TimerHolder.timer.reset((byte) 1);

      int index;
      for(index = 0; index < -678068994; ++index) {
         frameTimes[index] = 0L;
      }

      for(index = 0; index < -358277530; ++index) {
         cycleTimes[index] = 0L;
      }

      LoopState.pendingCycles = 0;
   }

   /**
    * Requests a relayout on the next validateLayout.
    */
   final void flagResize() {
      this.needsResize = true;
   }

   protected Clipboard getClipboardField() {
      return this.clipboard;
   }

   /**
    * Same shutdown sequence as shutdown, without the flag checks.
    */
   final synchronized void shutdownNow() {
      if(!shuttingDown) {
         shuttingDown = true;

         try {
            this.canvas.removeFocusListener(this);
         } catch (Exception e) {
            ;
         }

         try {
            this.onPause((byte) -123);
         } catch (Exception e) {
            ;
         }

         if(null != this.frame) {
            try {
               System.exit(0);
            } catch (Throwable e) {
               ;
            }
         }

         if(null != appletLauncher) {
            try {
               appletLauncher.stopQuietly(-655864944);
            } catch (Exception e) {
               ;
            }
         }

         this.onTeardown(473301826);
      }
   }

   /**
    * Same shutdown sequence as shutdown, without the flag checks.
    */
   final synchronized void shutdownNow2() {
      if(!shuttingDown) {
         shuttingDown = true;

         try {
            this.canvas.removeFocusListener(this);
         } catch (Exception e) {
            ;
         }

         try {
            this.onPause((byte) -8);
         } catch (Exception e) {
            ;
         }

         if(null != this.frame) {
            try {
               System.exit(0);
            } catch (Throwable e) {
               ;
            }
         }

         if(null != appletLauncher) {
            try {
               appletLauncher.stopQuietly(-655864944);
            } catch (Exception e) {
               ;
            }
         }

         this.onTeardown(295955704);
      }
   }

   /**
    * Clears a pending stop for the active instance, like start. Nothing is paused.
    */
   public final void pauseApplet() {
      if(activeInstance == this && !shuttingDown) {
         stopTime = 0L;
      }

   }

   @Override
   public final void windowClosed(WindowEvent event) {
      try {
         ;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "bg.windowClosed(" + ')');
      }
   }

   /**
    * Logic-cycle step used by the run loop. It stamps the cycle ring, returns early only when a
    * previous stamp exists and the check is at least 1875536979, and otherwise copies the focus
    * flag under the applet's monitor and runs onFrame. Every call here passes a smaller value, so
    * each call reaches onFrame.
    */
   public static void runCycles(GameApplet gameApplet, int check) {
      if(gameApplet == null) {
         gameApplet.setMinHeightValue(check);
      } else {
         try {
            long now = Clock.now((byte) -88);
            long previous = cycleTimes[CycleTimeIndex.index * 960079637];
            cycleTimes[960079637 * CycleTimeIndex.index] = now;
            CycleTimeIndex.index = -33394627 * (960079637 * CycleTimeIndex.index + 1 & 31);
            if(previous != 0L) {
               if(check >= 1875536979) {
                  return;
               }

               if(now > previous && check >= 1875536979) {
                  return;
               }
            }

            synchronized(gameApplet) {
               focusSnapshot = hasFocus;
            }

            gameApplet.onFrame((byte) 1);
         } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "bg.al(" + ')');
         }

      }
   }

   /**
    * Immediate stop for the active instance. It sets the stop time to now, advances ticks by 5000
    * and shuts down, as destroy does.
    */
   public final void scheduleStopC() {
      if(activeInstance == this && !shuttingDown) {
         stopTime = Clock.now((byte) -42) * -8038229754836689967L;
         ObjectComparator.advanceTicks(5000L);
         this.shutdown((byte) -44);
      }
   }

   /**
    * Same immediate stop as destroy.
    */
   public final void scheduleExit() {
      if(activeInstance == this && !shuttingDown) {
         stopTime = Clock.now((byte) -34) * -8038229754836689967L;
         ObjectComparator.advanceTicks(5000L);
         this.shutdown((byte) -79);
      }
   }

   /**
    * Same one-time error page as reportErrorPageAlt, on the given applet.
    */
   public static void reportErrorStatic(GameApplet applet, String key) {
      if(!applet.errorShown) {
         applet.errorShown = true;
         System.out.println("error_game_" + key);

         try {
            applet.getAppletContext().showDocument(new URL(applet.getCodeBase(), "error_game_" + key + ".ws"), "_self");
         } catch (Exception e) {
            ;
         }

      }
   }

   /**
    * Same immediate stop as destroy.
    */
   public final void scheduleStopA() {
      if(activeInstance == this && !shuttingDown) {
         stopTime = Clock.now((byte) -105) * -8038229754836689967L;
         ObjectComparator.advanceTicks(5000L);
         this.shutdown((byte) -90);
      }
   }

   /**
    * Same immediate stop as destroy.
    */
   public final void scheduleStopB() {
      if(activeInstance == this && !shuttingDown) {
         stopTime = Clock.now((byte) -67) * -8038229754836689967L;
         ObjectComparator.advanceTicks(5000L);
         this.shutdown((byte) -115);
      }
   }

   public final void windowIdleF(WindowEvent event) {}

   public final void windowIdleG(WindowEvent event) {}

   public final void focusInC(FocusEvent event) {
      hasFocus = true;
      this.needsRedraw = true;
   }

   /**
    * Same delayed stop as stop: the active instance gets a stop time 4000 clock units ahead.
    */
   public final void stopAfterDelay() {
      if(activeInstance == this && !shuttingDown) {
         stopTime = (Clock.now((byte) -96) + 4000L) * -8038229754836689967L;
      }
   }

   /**
    * Closing runs destroy, like windowClosing.
    */
   public final void windowClosingA(WindowEvent event) {
      this.destroy();
   }

   public final void windowClosingB(WindowEvent event) {
      this.destroy();
   }

   public final void windowIdleI(WindowEvent event) {}

   /**
    * Main relayout. Stretching is applied first, so the maximum bounds already hold the real
    * dimensions. The area is the inner size raised to the minimum, and the viewport is the smaller
    * of area and maximum, centred horizontally at the top. For example, a 1200 by 800 area with a
    * 765 by 503 maximum gives offset 217, a right gap of 218 and a bottom gap of 297. Every caller
    * here passes a value above 438912700, so the early exits below are not taken.
    */
   final void resizeInternal(int i) {
      this.updateStretch();

      try {
         Container container = this.getContentPane((byte) -115);
         // With no container there is nothing to lay out, so only the stretched canvas is updated.
         if(null == container) {
            if(i <= 438912700) {
               throw new IllegalStateException();
            }

            this.updateStretchedCanvas();
            return;
         }

         Rect size = this.getInnerSize(-1519639581);
         this.canvasWidth = Math.max(-173022167 * size.width, -1475122893 * this.minWidth) * 1482966483;
         this.canvasHeight = Math.max(1316863729 * size.height, -2116818745 * this.minHeight) * -1693306673;
         if(-1869260197 * this.canvasWidth <= 0) {
            if(i <= 438912700) {
               this.updateStretchedCanvas();
               return;
            }

            this.canvasWidth = 1482966483;
         }

         if(this.canvasHeight * 509924911 <= 0) {
            if(i <= 438912700) {
               this.updateStretchedCanvas();
               return;
            }

            this.canvasHeight = -1693306673;
         }

         Viewport.width = Math.min(-1869260197 * this.canvasWidth, -1458355463 * this.maxWidth) * 1649132753;
         // The client is notified right after each global size update, before the canvas itself is
         // resized.
         client.onWidthChanged(-1);
         IntKeyedMap.instanceCount = Math.min(this.canvasHeight * 509924911, 428839601 * this.maxHeight) * -1710164519;
         client.onHeightChanged(-1);
         this.canvasX = -613050753 * ((this.canvasWidth * -1869260197 - 1978602545 * Viewport.width) / 2);
         this.canvasY = 0;
         this.canvas.setSize(1978602545 * Viewport.width, 1662532201 * IntKeyedMap.instanceCount);
         // A new image buffer is built on every relayout, because its pixel size must match the
         // new viewport.
         ArchiveFileRequest.cache = new MainImageBuffer(Viewport.width * 1978602545, 1662532201 * IntKeyedMap.instanceCount, this.canvas, this.paused);
         if(container == this.frame) {
            if(i <= 438912700) {
               throw new IllegalStateException();
            }

            Insets insets = this.frame.getInsets();
            this.canvas.setLocation(this.canvasX * -1938806401 + insets.left, insets.top + 1059188249 * this.canvasY);
         } else {
            this.canvas.setLocation(-1938806401 * this.canvasX, 1059188249 * this.canvasY);
         }

         // The margins around the new viewport must be repainted on the next frame.
         this.needsRedraw = true;
         this.onLayoutChanged(-1110545204);
         // Runs last, so in stretched mode it overrides the size and position set above.
         this.updateStretchedCanvas();
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "bg.au(" + ')');
      }
   }

   /**
    * Same clipboard fetch as initClipboard.
    */
   protected void initClipboardB() {
      this.clipboard = this.getToolkit().getSystemClipboard();
   }

   /**
    * Draws a 304 by 34 loading bar at the viewport centre, 18 above centre or 50 below it when
    * lowered. Progress is in units of 3 pixels: at 40 the dark red fill is 120 wide from x 2, and
    * black covers the remaining 180 from x 122. The bar is drawn into a cached image first. If
    * that fails, it is drawn straight onto the canvas, and any other failure asks the canvas to
    * repaint. Callers must pass -83931691; other values return or throw before drawing.
    */
   protected final void drawProgressBar(int progress, String text, boolean clear, boolean lowered, int i) {
      try {
         try {
            Graphics graphics = this.canvas.getGraphics();
            if(null == WorldMapIconLayer.progressFont) {
               if(i != -83931691) {
                  throw new IllegalStateException();
               }

               // Style 1 is Font.BOLD. The metrics are taken together with the font, so text
               // centring always uses the current font.
               WorldMapIconLayer.progressFont = new Font("Helvetica", 1, 13);
               FontMetricsHolder.progressMetrics = this.canvas.getFontMetrics(WorldMapIconLayer.progressFont);
            }

            if(clear) {
               if(i != -83931691) {
                  return;
               }

               // The black clear happens only for the centred bar; a lowered bar leaves what is
               // already on screen.
               if(!lowered) {
                  if(i != -83931691) {
                     throw new IllegalStateException();
                  }

                  graphics.setColor(Color.black);
                  graphics.fillRect(0, 0, 1978602545 * Viewport.width, 1662532201 * IntKeyedMap.instanceCount);
               }
            }

            Color barColor = new Color(140, 17, 17);

            try {
               if(Renderer.progressImage == null) {
                  if(i != -83931691) {
                     throw new IllegalStateException();
                  }

                  // The image is created once and reused on later calls. Each call redraws every
                  // pixel of the bar, so no stale content remains.
                  Renderer.progressImage = this.canvas.createImage(304, 34);
               }

               Graphics imageGraphics = Renderer.progressImage.getGraphics();
               imageGraphics.setColor(barColor);
               imageGraphics.drawRect(0, 0, 303, 33);
               imageGraphics.fillRect(2, 2, 3 * progress, 30);
               imageGraphics.setColor(Color.black);
               imageGraphics.drawRect(1, 1, 301, 31);
               imageGraphics.fillRect(3 * progress + 2, 2, 300 - progress * 3, 30);
               imageGraphics.setFont(WorldMapIconLayer.progressFont);
               imageGraphics.setColor(Color.white);
               // Centres the text in the 304-pixel image. For example, text 100 pixels wide starts
               // at x = 102, with baseline 22.
               imageGraphics.drawString(text, (304 - FontMetricsHolder.progressMetrics.stringWidth(text)) / 2, 22);
               Image image = Renderer.progressImage;
               // Subtracting 152, half of 304, centres the bar horizontally on the viewport.
               int x = Viewport.width * 1978602545 / 2 - 152;
               int centerY = 1662532201 * IntKeyedMap.instanceCount / 2;
               int yOffset;
               if(lowered) {
                  if(i != -83931691) {
                     throw new IllegalStateException();
                  }

                  yOffset = 50;
               } else {
                  yOffset = -18;
               }

               graphics.drawImage(image, x, centerY + yOffset, null);
            } catch (Exception e) {
               // The fallback always uses the centred position, even for a lowered bar.
               int x = 1978602545 * Viewport.width / 2 - 152;
               int y = 1662532201 * IntKeyedMap.instanceCount / 2 - 18;
               graphics.setColor(barColor);
               graphics.drawRect(x, y, 303, 33);
               graphics.fillRect(x + 2, y + 2, 3 * progress, 30);
               graphics.setColor(Color.black);
               graphics.drawRect(x + 1, y + 1, 301, 31);
               graphics.fillRect(x + 2 + progress * 3, y + 2, 300 - progress * 3, 30);
               graphics.setFont(WorldMapIconLayer.progressFont);
               graphics.setColor(Color.white);
               graphics.drawString(text, x + (304 - FontMetricsHolder.progressMetrics.stringWidth(text)) / 2, y + 22);
            }
         } catch (Exception e) {
            this.canvas.repaint();
         }

      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "bg.bu(" + ')');
      }
   }

   /**
    * True only on the thread that entered run().
    */
   public boolean isClientThread() {
      return this.gameThread == Thread.currentThread();
   }

   /**
    * Same lazy creation as getOrCreateMouseHandler. A check value other than -1458886425 throws
    * when the handler still has to be created.
    */
   protected MouseWheel getMenuHandler(int i) {
      try {
         if(this.mouseHandler == null) {
            if(i != -1458886425) {
               throw new IllegalStateException();
            }

            this.mouseHandler = new MouseWheelAccumulator();
            this.mouseHandler.attach(this.canvas, 1969817255);
         }

         return this.mouseHandler;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "bg.ac(" + ')');
      }
   }

   public final void windowIdleH(WindowEvent event) {}

   /**
    * With an event queue present, it advances ticks while the queue still holds events, then posts
    * the same ActionEvent as sendEvent.
    */
   public static void postToQueue(GameApplet instance, Object source) {
      if(instance.eventQueue == null) {
      } else {
         for(int attempt = 0; attempt < 1634599629 && instance.eventQueue.peekEvent() != null; ++attempt) {
            ObjectComparator.advanceTicks(1L);
         }

         if(source != null) {
            instance.eventQueue.postEvent(new ActionEvent(source, 1001, "dummy"));
         }

      }
   }

   /**
    * Same shutdown sequence as shutdown, without the flag checks.
    */
   final synchronized void shutdownLocked() {
      if(!shuttingDown) {
         shuttingDown = true;

         try {
            this.canvas.removeFocusListener(this);
         } catch (Exception e) {
            ;
         }

         try {
            this.onPause((byte) -59);
         } catch (Exception e) {
            ;
         }

         if(null != this.frame) {
            try {
               System.exit(0);
            } catch (Throwable e) {
               ;
            }
         }

         if(null != appletLauncher) {
            try {
               appletLauncher.stopQuietly(-655864944);
            } catch (Exception e) {
               ;
            }
         }

         this.onTeardown(-31859620);
      }
   }

   public final void windowIdleJ(WindowEvent event) {}

   /**
    * Getting the system event queue can fail, for example under a restrictive security manager.
    * That failure leaves eventQueue null, and event posting is then skipped instead of failing.
    */
   protected GameApplet() {
      EventQueue queue = null;

      try {
         queue = Toolkit.getDefaultToolkit().getSystemEventQueue();
      } catch (Throwable e) {
         ;
      }

      this.eventQueue = queue;
      Projection.current = new Projector();
   }

   protected abstract void onInitGraphics();

   protected abstract void onAfterLoad();

   protected abstract void onStateTick();

   protected abstract void onSleep();

   protected abstract void onHeartbeat();

   /**
    * Returns the share of elapsed time spent in garbage collection since the previous call, as a
    * whole percentage. For example, 30 units of collection time over 600 elapsed units gives 100 *
    * 30 / 600 = 5. It returns 0 when no valid collector bean exists or no time has passed.
    */
   protected static int measureGcLoad() {
      int load = 0;
      if(GcBean.collector == null || !GcBean.collector.isValid()) {
         List beans = null;

         try {
            beans = ManagementFactory.getGarbageCollectorMXBeans();
            Iterator iterator = beans.iterator();

            // All beans are visited and the last valid one wins. Each choice resets both
            // baselines, so the first reading from a new bean gives no delta.
            while(iterator.hasNext()) {
               GarbageCollectorMXBean bean = (GarbageCollectorMXBean)iterator.next();
               if(bean.isValid()) {
                  GcBean.collector = bean;
                  lastGcStamp = 2390059802014833535L;
                  lastGcTime = -4147104339247935387L;
               }
            }
         } catch (Throwable e) {
            ;
         }
      }

      if(GcBean.collector != null) {
         long now = Clock.now((byte) -54);
         long collectionTime = GcBean.collector.getCollectionTime();
         if(6554824999819746963L * lastGcTime != -1L) {
            long gcDelta = collectionTime - 6554824999819746963L * lastGcTime;
            long timeDelta = now - 7865954032724810625L * lastGcStamp;
            if(0L != timeDelta) {
               load = (int)(100L * gcDelta / timeDelta);
            }
         }

         // Both baselines are updated on every call that has a bean, so each call measures only
         // the span since the previous one.
         lastGcTime = 4147104339247935387L * collectionTime;
         lastGcStamp = -2390059802014833535L * now;
      }

      return load;
   }

   protected abstract void onDraw();

   protected abstract void onUpdate();

   /**
    * Reports whether the applet has its own frame; the instance must be non-null.
    */
   public static boolean hasFrame(GameApplet instance) {
      return instance.frame != null;
   }

   /**
    * Follows the same sequence as drawProgressBar: clear, offscreen bar, centred text and a
    * direct-drawing fallback. A failure outside the offscreen part asks the canvas to repaint.
    */
   protected final void drawStatusBar(int progress, String text, boolean clear, boolean lowered) {
      try {
         Graphics graphics = this.canvas.getGraphics();
         if(null == WorldMapIconLayer.progressFont) {
            WorldMapIconLayer.progressFont = new Font("Helvetica", 1, 13);
            FontMetricsHolder.progressMetrics = this.canvas.getFontMetrics(WorldMapIconLayer.progressFont);
         }

         if(clear && !lowered) {
            graphics.setColor(Color.black);
            graphics.fillRect(0, 0, 1978602545 * Viewport.width, -369362517 * IntKeyedMap.instanceCount);
         }

         Color barColor = new Color(140, 17, 17);

         try {
            if(Renderer.progressImage == null) {
               Renderer.progressImage = this.canvas.createImage(304, 34);
            }

            Graphics imageGraphics = Renderer.progressImage.getGraphics();
            imageGraphics.setColor(barColor);
            imageGraphics.drawRect(0, 0, -257685312, -1654304030);
            imageGraphics.fillRect(2, 2, 3 * progress, 30);
            imageGraphics.setColor(Color.black);
            imageGraphics.drawRect(1, 1, 1888226841, 31);
            imageGraphics.fillRect(3 * progress + 2, 2, 300 - progress * 3, 30);
            imageGraphics.setFont(WorldMapIconLayer.progressFont);
            imageGraphics.setColor(Color.white);
            imageGraphics.drawString(text, (-1536070794 - FontMetricsHolder.progressMetrics.stringWidth(text)) / 2, 22);
            graphics.drawImage(Renderer.progressImage, Viewport.width * 1978602545 / 2 - 152, 1662532201 * IntKeyedMap.instanceCount / 2 + (lowered?-1447416757:-1315346812), null);
         } catch (Exception e) {
            int x = 1978602545 * Viewport.width / 2 - 152;
            int y = -457683191 * IntKeyedMap.instanceCount / 2 - 18;
            graphics.setColor(barColor);
            graphics.drawRect(x, y, 303, 33);
            graphics.fillRect(x + 2, y + 2, 3 * progress, 30);
            graphics.setColor(Color.black);
            graphics.drawRect(x + 1, y + 1, 1997586668, -1951791236);
            graphics.fillRect(x + 2 + progress * 3, y + 2, 1343073721 - progress * 3, 30);
            graphics.setFont(WorldMapIconLayer.progressFont);
            graphics.setColor(Color.white);
            graphics.drawString(text, x + (304 - FontMetricsHolder.progressMetrics.stringWidth(text)) / 2, y + 22);
         }
      } catch (Exception e) {
         this.canvas.repaint();
      }

   }

   /**
    * Declared for subclasses; nothing in this class calls it.
    */
   protected abstract void onVisibilityChange(boolean visible);

   protected abstract void onFocusChange(boolean focused);

   @Override
   public final void windowDeiconified(WindowEvent event) {
      try {
         ;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "bg.windowDeiconified(" + ')');
      }
   }

   /**
    * Follows the same sequence as drawStatusBar: clear, offscreen bar, text and a direct-drawing
    * fallback.
    */
   protected final void drawStatusBarAlt(int progress, String text, boolean clear, boolean lowered) {
      try {
         Graphics graphics = this.canvas.getGraphics();
         if(null == WorldMapIconLayer.progressFont) {
            WorldMapIconLayer.progressFont = new Font("Helvetica", 1, 13);
            FontMetricsHolder.progressMetrics = this.canvas.getFontMetrics(WorldMapIconLayer.progressFont);
         }

         if(clear && !lowered) {
            graphics.setColor(Color.black);
            graphics.fillRect(0, 0, 160736671 * Viewport.width, -82878071 * IntKeyedMap.instanceCount);
         }

         Color barColor = new Color(1458075638, 17, 17);

         try {
            if(Renderer.progressImage == null) {
               Renderer.progressImage = this.canvas.createImage(304, -1444115464);
            }

            Graphics imageGraphics = Renderer.progressImage.getGraphics();
            imageGraphics.setColor(barColor);
            imageGraphics.drawRect(0, 0, -761333212, 33);
            imageGraphics.fillRect(2, 2, 3 * progress, 30);
            imageGraphics.setColor(Color.black);
            imageGraphics.drawRect(1, 1, -1782912156, 31);
            imageGraphics.fillRect(3 * progress + 2, 2, 300 - progress * 3, 30);
            imageGraphics.setFont(WorldMapIconLayer.progressFont);
            imageGraphics.setColor(Color.white);
            imageGraphics.drawString(text, (-1500929501 - FontMetricsHolder.progressMetrics.stringWidth(text)) / 2, 22);
            graphics.drawImage(Renderer.progressImage, Viewport.width * -2103837466 / 2 - 152, 415732151 * IntKeyedMap.instanceCount / 2 + (lowered?50:-18), null);
         } catch (Exception e) {
            int x = 1014519935 * Viewport.width / 2 - 152;
            int y = 1662532201 * IntKeyedMap.instanceCount / 2 - 18;
            graphics.setColor(barColor);
            graphics.drawRect(x, y, -446706891, -273705415);
            graphics.fillRect(x + 2, y + 2, 3 * progress, 30);
            graphics.setColor(Color.black);
            graphics.drawRect(x + 1, y + 1, 679947916, 31);
            graphics.fillRect(x + 2 + progress * 3, y + 2, 300 - progress * 3, 30);
            graphics.setFont(WorldMapIconLayer.progressFont);
            graphics.setColor(Color.white);
            graphics.drawString(text, x + (304 - FontMetricsHolder.progressMetrics.stringWidth(text)) / 2, y + 22);
         }
      } catch (Exception e) {
         this.canvas.repaint();
      }

   }

   /**
    * Same one-time error page as reportErrorPageAlt.
    */
   protected void reportErrorPage(String key) {
      if(this.errorShown) {
         ;
      } else {
         this.errorShown = true;
         System.out.println("error_game_" + key);

         try {
            this.getAppletContext().showDocument(new URL(this.getCodeBase(), "error_game_" + key + ".ws"), "_self");
         } catch (Exception e) {
            ;
         }

      }
   }

   protected abstract void onCleanup();

   /**
    * Acquires the canvas held by the client.
    *
    * @return the canvas owned by the client
    */
   public Canvas getCanvas() {
      return this.canvas;
   }

   /**
    * Same lazy creation and attachment as getOrCreateMouseHandler, for a given applet.
    */
   public static MouseWheel getMouseHandler(GameApplet displayManager) {
      if(displayManager.mouseHandler == null) {
         displayManager.mouseHandler = new MouseWheelAccumulator();
         displayManager.mouseHandler.attach(displayManager.canvas, 2108762843);
      }

      return displayManager.mouseHandler;
   }

   /**
    * Adds the drawable to the shared display manager, using i both as the argument and, for a null
    * applet, as the rebuild check.
    */
   public static void queueDrawableStatic(GameApplet displayManager, KeyInputListener drawable, int i) {
      if(displayManager == null) {
         displayManager.rebuildCanvas(i);
      }

      GameApplet.displayManager.add(drawable, i, (short) 7752);
   }

   /**
    * Margin painter used by the frame steps. It returns early when all four gaps are zero or
    * negative, which is the normal case when the viewport fills the area. Callers pass 8, which
    * keeps every check below from throwing.
    */
   void paintLetterboxRaw(byte flag) {
      try {
         int offsetX = -1938806401 * this.canvasX;
         int offsetY = 1059188249 * this.canvasY;
         int rightGap = this.canvasWidth * -1869260197 - Viewport.width * 1978602545 - offsetX;
         int bottomGap = 509924911 * this.canvasHeight - IntKeyedMap.instanceCount * 1662532201 - offsetY;
         if(offsetX <= 0 && rightGap <= 0) {
            if(flag != 8) {
               throw new IllegalStateException();
            }

            if(offsetY <= 0) {
               if(flag != 8) {
                  return;
               }

               if(bottomGap <= 0) {
                  return;
               }

               if(flag != 8) {
                  throw new IllegalStateException();
               }
            }
         }

         try {
            Container container = this.getContentPane((byte) -16);
            int left = 0;
            int top = 0;
            if(this.frame == container) {
               if(flag != 8) {
                  throw new IllegalStateException();
               }

               Insets insets = this.frame.getInsets();
               left = insets.left;
               top = insets.top;
            }

            Graphics graphics = container.getGraphics();
            graphics.setColor(Color.black);
            if(offsetX > 0) {
               graphics.fillRect(left, top, offsetX, this.canvasHeight * 509924911);
            }

            if(offsetY > 0) {
               if(flag != 8) {
                  throw new IllegalStateException();
               }

               graphics.fillRect(left, top, -1869260197 * this.canvasWidth, offsetY);
            }

            if(rightGap > 0) {
               if(flag != 8) {
                  throw new IllegalStateException();
               }

               graphics.fillRect(-1869260197 * this.canvasWidth + left - rightGap, top, rightGap, 509924911 * this.canvasHeight);
            }

            // The bottom gap is filled across the full area width. Any overlap with the side fills
            // paints the same black twice.
            if(bottomGap > 0) {
               graphics.fillRect(left, top + 509924911 * this.canvasHeight - bottomGap, this.canvasWidth * -1869260197, bottomGap);
            }
         } catch (Exception e) {
            ;
         }

      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "bg.ao(" + ')');
      }
   }

   /**
    * Same inner-size computation as computeInnerSize, on this instance.
    */
   Rect computeInnerSizeObj() {
      Container container = this.getContentPane((byte) -97);
      int width = Math.max(container.getWidth(), this.minWidth * -1475122893);
      int height = Math.max(container.getHeight(), -2116818745 * this.minHeight);
      if(null != this.frame) {
         Insets insets = this.frame.getInsets();
         width -= insets.left + insets.right;
         height -= insets.bottom + insets.top;
      }

      return new Rect(width, height);
   }

   /**
    * Browser destroy. It stops the active instance at once: the stop time is set to now so the
    * loop exits on its next check, ticks advance by 5000, and shutdown runs here on the calling
    * thread instead of waiting for the loop.
    */
   @Override
   public final void destroy() {
      try {
         if(activeInstance == this && !shuttingDown) {
            stopTime = Clock.now((byte) -83) * -8038229754836689967L;
            ObjectComparator.advanceTicks(5000L);
            this.shutdown((byte) -123);
         }
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "bg.destroy(" + ')');
      }
   }

   protected final boolean hasFrameAlt() {
      return null != this.frame;
   }

   /**
    * Resets the shared display manager.
    */
   public static void clearScreen(GameApplet displayManager, int i) {
      if(displayManager == null) {
         displayManager.flushDisplayAlt(i);
      }

      try {
         GameApplet.displayManager.reset(-902158552);
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "bg.as(" + ')');
      }
   }

   /**
    * Compares the inner size with the last layout and runs resizeInternal when they differ or a
    * resize is pending, then clears the request.
    */
   public static void checkResizeStatic(GameApplet applet) {
      if(applet == null) {
         applet.destroy();
      }

      Rect size = applet.getInnerSize(-776751230);
      if(-173022167 * size.width != applet.canvasWidth * -1468644737 || size.height * -1600847792 != -608471731 * applet.canvasHeight || applet.needsResize) {
         applet.resizeInternal(891614013);
         applet.needsResize = false;
      }

   }

   /**
    * Called during shutdown, where exceptions are swallowed, and by stopAudio.
    */
   protected abstract void onPause(byte check);

   protected abstract void onResume();

   protected abstract void onTick();

   protected abstract void onRender();

   /**
    * Logs only. No error page is shown, so uncaught loop exceptions do not navigate the browser.
    */
   public static void reportException(String message, Throwable throwable) {
      RequestQueue.logError(message, throwable, (byte) 23);
   }

   protected abstract void onExit();

   /**
    * Cache-first lookup. On a miss, the archive is asked for the data by 5 and id. When no data
    * comes back, an undecoded default definition is built, and it is cached like a decoded one, so
    * a missing entry is not looked up again. A cache hit is returned only when flag is greater
    * than 1; otherwise it throws.
    */
   public static CachedDefinition loadEntry(int id, byte flag) {
      try {
         CachedDefinition definition = (CachedDefinition)CachedDefinition.cache.get(id);
         if(null != definition) {
            if(flag <= 1) {
               throw new IllegalStateException();
            } else {
               return definition;
            }
         } else {
            byte[] data = CachedDefinition.archive.getFile(5, id, 1687791010);
            definition = new CachedDefinition();
            if(null != data) {
               definition.decode(new ByteBuffer(data), (byte) 71);
            }

            DefinitionCacheRegistry.put(CachedDefinition.cache, definition, id);
            return definition;
         }
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "bg.at(" + ')');
      }
   }

   /**
    * Ensures actor.children has a slot at index, growing the array to exactly index + 1 and
    * copying the existing children. If the slot already holds a child, strict mode throws;
    * otherwise the old child is cleared through ClientPreferences. A negative index fails with an array
    * exception.
    */
   static void setChildNode(Actor actor, int index, boolean strict, ClientScript context, byte flag) {
      try {
         if(actor.children == null) {
            // A new array already holds the slot, so the length test below fails and the empty
            // slot passes the existence check.
            actor.children = new Actor[index + 1];
         }

         if(actor.children.length <= index) {
            if(flag >= 8) {
               throw new IllegalStateException();
            }

            // Grows to exactly index + 1. Appending at successive indexes therefore reallocates
            // every time.
            Actor[] grown = new Actor[index + 1];
            System.arraycopy(actor.children, 0, grown, 0, actor.children.length);
            actor.children = grown;
         } else {
            Actor existing = actor.children[index];
            if(existing != null) {
               if(strict) {
                  if(flag >= 8) {
                     return;
                  }

                  throw new RuntimeException("");
               }

               ClientPreferences.clearChildren(existing, actor, -2025323465);
            }
         }

      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "bg.ae(" + ')');
      }
   }

   /**
    * Lets outside code set or clear the full-repaint request.
    */
   public void setPaintFlag(boolean needsPaint) {
      this.needsPaint = needsPaint;
   }

   /**
    * Validates the login fields before starting a login. The username is trimmed and the client is
    * notified, so "  name " becomes "name" and a name of only spaces becomes empty. An empty
    * username or empty password shows its three message lines and stops. Otherwise the logging-in
    * lines are shown, the client state is updated and state 20 is entered. The password is not
    * trimmed.
    */
   static void processLoginInput(int check) {
      try {
         Labels.username = Labels.username.trim();
         client.onUsernameTrimmed(-1);
         if(Labels.username.isEmpty()) {
            LoginScreen.setMessages(LoginStrings.usernameEmpty1, LoginStrings.usernameEmpty2, LoginStrings.usernameEmpty3, (byte) -43);
            return;
         }

         if(Labels.password.isEmpty()) {
            // A check at or below -657826046 throws instead of showing the message.
            if(check <= -657826046) {
               throw new IllegalStateException();
            }

            LoginScreen.setMessages(LoginStrings.passwordEmpty1, LoginStrings.passwordEmpty2, LoginStrings.passwordEmpty3, (byte) 3);
            return;
         }

         LoginScreen.setMessages(LoginStrings.loggingIn1, LoginStrings.loggingIn2, LoginStrings.loggingIn3, (byte) -38);
         ClientStates.updateState(false, (byte) -16);
         GameStateChanger.changeState(20, (byte) -57);
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "bg.af(" + ')');
      }
   }

   /**
    * Stores per-slot data on the actor. The 11-slot arrays are created on the first non-null data;
    * a null store before that returns without touching extraData. After a store, hasData is true
    * if any primary slot is non-null. For example, with slots 2 and 5 filled, clearing 5 leaves it
    * true and then clearing 2 makes it false. The index must be between 0 and 10.
    */
   static final void storeCacheEntry(Actor actor, int index, byte[] data, byte[] extraData, int check) {
      try {
         if(null == actor.primaryData) {
            if(check == 1975470966) {
               throw new IllegalStateException();
            }

            if(null == data) {
               return;
            }

            if(check == 1975470966) {
               throw new IllegalStateException();
            }

            actor.primaryData = new byte[11][];
            actor.secondaryData = new byte[11][];
            actor.primaryOffsets = new int[11];
            actor.secondaryOffsets = new int[11];
         }

         actor.primaryData[index] = data;
         if(null == data) {
            actor.hasData = false;

            // Only a null store needs a scan. A non-null store sets the flag directly.
            for(int slot = 0; slot < actor.primaryData.length; ++slot) {
               if(check == 1975470966) {
                  throw new IllegalStateException();
               }

               if(actor.primaryData[slot] != null) {
                  if(check == 1975470966) {
                     throw new IllegalStateException();
                  }

                  actor.hasData = true;
                  break;
               }
            }
         } else {
            if(check == 1975470966) {
               throw new IllegalStateException();
            }

            actor.hasData = true;
         }

         // The secondary data is stored even when the primary data is null, so the two arrays can
         // disagree for a slot.
         actor.secondaryData[index] = extraData;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "bg.az(" + ')');
      }
   }

   /**
    * Same startup, runtime check and timed loop as verifyJavaAndRun, ending in shutdown.
    */
   public void initAppletAlt() {
      try {
         if(TaskScheduler.javaVendor != null) {
            String vendor = TaskScheduler.javaVendor.toLowerCase();
            if(vendor.indexOf("sun") != -1 || vendor.indexOf("apple") != -1) {
               String version = LockedSlot.label;
               if(version.equals("1.1") || version.startsWith("1.1.") || version.equals("1.2") || version.startsWith("1.2.") || version.equals("1.3") || version.startsWith("1.3.") || version.equals("1.4") || version.startsWith("1.4.") || version.equals("1.5") || version.startsWith("1.5.") || version.equals("1.6.0")) {
                  this.reportErrorPageAlt("wrongjava", 958437455);
                  return;
               }

               if(version.startsWith("1.6.0_")) {
                  int end;
                  for(end = 6; end < version.length() && CharUtil.isDigit(version.charAt(end), 1261842295); ++end) {
                     ;
                  }

                  String update = version.substring(6, end);
                  if(TextSpan.isParsableInt(update, -1510923881) && NodeComparator.parseSequence(update, -1024710141) < 10) {
                     this.reportErrorPageAlt("wrongjava", -470460049);
                     return;
                  }
               }

               targetRate = 979321373;
            }
         }

         this.setFocusCycleRoot(true);
         this.rebuildCanvas(1067727589);
         this.onBeforeRun(-1885009285);

         FrameTimer timeProvider;
         try {
            timeProvider = new Timing();
         } catch (Throwable e) {
            timeProvider = new FallbackTimer();
         }

         TimerHolder.timer = timeProvider;

         int cycle;
         while(0L == stopTime * -3793842105245213391L || Clock.now((byte) -44) < stopTime * -3793842105245213391L) {
            LoopState.pendingCycles = TimerHolder.timer.countCycles(972503969 * revision, targetRate * -1328562781, (byte) 99) * 1867036953;

            for(cycle = 0; cycle < 167661187 * LoopState.pendingCycles; ++cycle) {
               GameApplet.runCycles(this, -1809324943);
            }

            this.runFrame((byte) -10);
            this.sendEvent(this.canvas, (byte) 21);
         }
      } catch (Exception e) {
         RequestQueue.logError((String)null, e, (byte) 112);
         this.reportErrorPageAlt("crash", -176365543);
      }

      this.shutdown((byte) -48);
   }

   /**
    * Prepares the ClientUtil2 table and attaches this applet's canvas to the shared display
    * manager.
    */
   protected final void reportErrorAlt(int i) {
      try {
         ClientUtil2.initTable((byte) 58);
         displayManager.attach(this.canvas, -326004867);
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "bg.av(" + ')');
      }
   }

   /**
    * Resets the shared display manager.
    */
   protected final void flushDisplayAlt(int i) {
      try {
         displayManager.reset(-902158552);
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "bg.as(" + ')');
      }
   }

   /**
    * Cancels a pending stop for the active instance, as start does.
    */
   public static void cancelShutdown(GameApplet gameApplet) {
      if(gameApplet == null) {
         gameApplet.initClipboardA();
      }

      if(activeInstance == gameApplet && !shuttingDown) {
         stopTime = 0L;
      }

   }

   /**
    * Same launch as launchStatic, on this instance, with the client notified through the
    * assigned-size callbacks.
    */
   protected final void launchWithArgs(int width, int height, int counter, int startupValue, byte flag) {
      try {
         try {
            if(activeInstance != null) {
               GameApplet.loadAttempts += 1415106541;
               if(-1393826331 * GameApplet.loadAttempts >= 3) {
                  if(flag >= 1) {
                     throw new IllegalStateException();
                  }

                  this.reportErrorPageAlt("alreadyloaded", -12489336);
                  return;
               }

               this.getAppletContext().showDocument(this.getDocumentBase(), "_self");
               return;
            }

            activeInstance = this;
            Viewport.width = width * 1649132753;
            client.onWidthAssigned(-1);
            IntKeyedMap.instanceCount = -1710164519 * height;
            client.onHeightAssigned(-1);
            ClientGlobals.counter = counter * -546554459;
            ArchiveTables.startupValue = startupValue * 918900867;
            CodeBase.url = this.getCodeBase();
            if(appletLauncher == null) {
               if(flag >= 1) {
                  throw new IllegalStateException();
               }

               appletLauncher = new TaskScheduler();
            }

            TaskScheduler.createTask(appletLauncher, this, 1, -1128485977);
         } catch (Exception e) {
            RequestQueue.logError((String)null, e, (byte) 68);
            this.reportErrorPageAlt("crash", 1919046655);
         }

      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "bg.an(" + ')');
      }
   }

   /**
    * Marks an error as already shown, so every later reportErrorPage variant returns without
    * output.
    */
   final void setLoadedFlag(int check) {
      try {
         this.errorShown = true;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "bg.bj(" + ')');
      }
   }

   /**
    * Computes a content size from the container, raised to stored bounds and reduced by the frame
    * insets in frame mode.
    */
   Rect computeInnerSizeAlt() {
      Container container = this.getContentPane((byte) -90);
      int width = Math.max(container.getWidth(), this.minWidth * -1475122893);
      int height = Math.max(container.getHeight(), -2116818745 * this.maxHeight);
      if(null != this.frame) {
         Insets insets = this.frame.getInsets();
         width -= insets.left + insets.right;
         height -= insets.bottom + insets.top;
      }

      return new Rect(width, height);
   }

   /**
    * @param height new minimum canvas height
    */
   void setMinHeightValue(int height) {
      this.minHeight = height * 323215177;
   }

   /**
    * Stamps the cycle ring, copies the focus flag under the applet's monitor and then calls
    * onPause, not onFrame.
    */
   final void stopAudio() {
      long now = Clock.now((byte) -105);
      long previous = frameTimes[960079637 * CycleTimeIndex.index];

      cycleTimes[960079637 * CycleTimeIndex.index] = now;
      CycleTimeIndex.index = -33394627 * (960079637 * CycleTimeIndex.index + 1 & 31);
      synchronized(this) {
         focusSnapshot = hasFocus;
      }

      this.onPause((byte) 1);
   }

   /**
    * Runs shutdown with a negative flag, so the exit and launcher steps run as well.
    */
   public void requestShutdown() {
      this.shutdown((byte) -17);
   }

   /**
    * Shows the error page for the key, unless one was already shown.
    */
   public void reportErrorKey(String key) {
      this.reportErrorPageAlt(key, 912684344);
   }

   /**
    * Needs the clipboard to be initialised first.
    */
   public static void copyTextToClipboard(GameApplet applet, String text) {
      applet.clipboard.setContents(new StringSelection(text), null);
   }

   public final void windowIdleK(WindowEvent event) {}

   /**
    * Stamps the frame ring at the cycle index, copies the focus flag and runs onFrame.
    */
   void recordTiming() {
      long now = Clock.now((byte) -105);
      long previous = frameTimes[960079637 * CycleTimeIndex.index];

      frameTimes[CycleTimeIndex.index * 960079637] = now;
      CycleTimeIndex.index = -33394627 * (960079637 * CycleTimeIndex.index + 1 & 31);
      synchronized(this) {
         focusSnapshot = hasFocus;
      }

      this.onFrame((byte) 1);
   }

   /**
    * Makes room in parent's children for a child at slot: the array is made, or grown, to take
    * it. A slot that already holds a child is only taken over when replace is set; otherwise, like
    * a negative slot, it stops the script with an error. The script context is not needed here.
    */
   static void prepareSlot(Actor parent, int slot, boolean replace, ClientScript context, byte guard) {
      if(slot < 0) {
         throw new RuntimeException("");
      }

      if(parent.children == null) {
         parent.children = new Actor[slot + 1];
      } else if(parent.children.length <= slot) {
         // Arrays.copyOf keeps the existing children and pads with null. For example, growing from
         // length 3 for slot 5 gives length 6, with slots 3 to 5 empty.
         parent.children = java.util.Arrays.copyOf(parent.children, slot + 1);
      } else if(!replace && parent.children[slot] != null) {
         throw new RuntimeException("");
      }
   }
}
