/*
 * Runs blocking work (opening sockets, starting daemon threads, opening URL streams) off the
 * caller's thread by queuing Task records in a singly linked FIFO guarded by this object's
 * monitor. The enqueue methods append a task and return it at once. A daemon worker started by the
 * constructor takes tasks from the head, performs each action, and writes the outcome into the
 * task's result and state fields. processQueue and drainQueue run the same consumer loop on the
 * calling thread. The stop methods set a flag under the same monitor, wake the waiting consumers
 * and join the worker.
 */
import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;

public class TaskScheduler
   implements Runnable
{
   /**
    * Front of the pending queue. head and tail are both null exactly when the queue is empty, and
    * every access to them happens while holding the scheduler's monitor.
    */
   Task head = null;
   static final int TYPE_STREAM = 4;
   Task tail = null;
   static final int TYPE_THREAD = 2;
   /**
    * Set under the monitor by the stop methods. Consumer loops test it before looking at the
    * queue, so tasks still queued when it becomes true are never run.
    */
   boolean stopRequested = false;
   public static final int TYPE_COUNT = 11;
   Thread worker;
   /**
    * Each constructor sets this to "Unknown" first, then replaces it with the java.vendor system
    * property if that can be read.
    */
   public static String javaVendor;

   public final void stop()
   {
      synchronized(this)
      {
         this.stopRequested = true;
         // notifyAll rather than notify, so every thread parked in wait() on this queue, including
         // callers of processQueue, sees the flag and returns.
         this.notifyAll();
      }
      try
      {
         // If join is interrupted, the exception is swallowed and stop returns without the worker
         // having finished.
         this.worker.join();
      }
      catch(InterruptedException interruptedException)
      {
            // empty catch block
      }
   }

   public static Task createTask(TaskScheduler scheduler, Runnable runnable, int i, int j)
   {
      if (scheduler == null)
         return scheduler.scheduleTask(runnable, i, i);
      try
      {
         return scheduler.enqueueInternal(TaskScheduler.TYPE_THREAD, i, 0, runnable, -687730798);
      }
      catch(RuntimeException e)
      {
         throw NodeFactory.wrapError(e, "jz.aj(" + (')'));
      }
   }

   public final void run()
   {
      try
      {
         // Each pass handles one task: it is taken from the head under the lock, then run outside
         // the lock so enqueuers are not blocked during slow network calls.
         while(true)
         {
            Task task;
            synchronized(this)
            {
               while(true)
               {
                  // The stop flag is tested before the head, so a stop request wins over pending
                  // work.
                  if (this.stopRequested)
                     return;
                  if (this.head != null)
                     break;
                  try
                  {
                     // wait releases the monitor until an enqueue's notify or a stop's notifyAll
                     // arrives. The loop then re-tests both conditions, which also covers spurious
                     // wake-ups and interruptions.
                     this.wait();
                  }
                  catch(InterruptedException interruptedException)
                  {
                        // empty catch block
                  }
               }
               task = this.head;
               this.head = this.head.next;
               // Clearing tail when the last task leaves keeps the empty-queue rule, so the next
               // append takes the head = tail branch instead of linking onto a detached node.
               if (null == this.head)
                  this.tail = null;
            }
            try
            {
               // 1 opens a socket, 2 starts a thread, 4 opens a URL stream
               int j = task.kind * 96167863;
               if (j == 1)
               {
                  // For sockets the priority field carries the port: openSocket("host", 8080, b)
                  // queues a task whose worker connects to host on port 8080.
                  task.result = new Socket(InetAddress.getByName((String)task.payload), task.priority);
               }
               else if (TYPE_THREAD == j)
               {
                  Thread thread = new Thread((Runnable)task.payload);
                  thread.setDaemon(true);
                  thread.start();
                  // For threads the same field is the Java thread priority, so it must lie between
                  // 1 and 10. Otherwise setPriority throws IllegalArgumentException, which the
                  // catch below turns into state 2 after the thread has already started.
                  thread.setPriority(task.priority);
                  task.result = thread;
               }
               else if (TYPE_STREAM == j)
                  task.result = new DataInputStream(((URL)task.payload).openStream());
               // State 1 marks a finished task, with result set for the socket, thread and stream
               // kinds.
               task.state = 1;
            }
            catch(ThreadDeath threaddeath)
            {
               // ThreadDeath is rethrown so that Thread.stop still ends the worker instead of
               // being recorded as a failed task.
               throw threaddeath;
            }
            catch(Throwable throwable)
            {
               // Any other error, such as an UnknownHostException from a bad host name, marks the
               // task state 2, and the loop moves on to the next task.
               task.state = 2;
            }
         }
      }
      catch(RuntimeException e)
      {
         // A RuntimeException escaping the loop is wrapped through NodeFactory.wrapError with a
         // fixed tag and rethrown, which ends the worker.
         throw NodeFactory.wrapError(e, "jz.run(" + (')'));
      }
   }

   public TaskScheduler()
   {
      javaVendor = "Unknown";
      LockedSlot.label = "1.6";
      try
      {
         // Under a security manager either read may throw SecurityException. The catch then keeps
         // the fallback values set just above.
         javaVendor = System.getProperty("java.vendor");
         LockedSlot.label = System.getProperty("java.version");
      }
      catch(Exception exception)
      {
            // empty catch block
      }
      this.stopRequested = false;
      // The worker starts before the constructor returns, so tasks can be queued as soon as the
      // object exists. Priority 10 is Thread.MAX_PRIORITY, and daemon status keeps the worker from
      // holding the JVM open.
      this.worker = new Thread(this);
      this.worker.setPriority(10);
      this.worker.setDaemon(true);
      this.worker.start();
   }

   public final Task scheduleThread(Runnable runnable, int i)
   {
      // Queues a TYPE_THREAD task whose Runnable the consumer starts on a new daemon thread with
      // priority i.
      return enqueueInternal(TYPE_THREAD, i, 0, runnable, 184311067);
   }

   public final Task openSocket(String s, int i, byte padding)
   {
      try
      {
         // Queues a type 1 task: the consumer resolves s and connects a Socket to port i. padding
         // is not read.
         return enqueueInternal(1, i, 0, s, -1727821509);
      }
      catch(RuntimeException e)
      {
         throw NodeFactory.wrapError(e, "jz.ag(" + (')'));
      }
   }

   /**
    * Runs the same consumer loop as run() on the calling thread, competing with the worker for
    * tasks under the same lock. It returns only once a stop is requested.
    */
   public final void processQueue()
   {
      for (;;)
      {
         Task task;
         synchronized (this)
         {
            for (;;)
            {
               if (this.stopRequested)
                  return;
               if (this.head != null)
                  break;
               try
               {
                  this.wait();
               }
               catch (InterruptedException interruptedException)
               {
                  // empty catch block
               }
            }
            task = this.head;
            this.head = this.head.next;
            if (null == this.head)
               this.tail = null;
         }
         try
         {
            int j = task.kind * 96167863;
            if (j == 1)
            {
               task.result = new Socket(InetAddress.getByName((String) task.payload), task.priority);
            }
            else if (TYPE_THREAD == j)
            {
               Thread thread = new Thread((Runnable) task.payload);
               thread.setDaemon(true);
               thread.start();
               thread.setPriority(task.priority);
               task.result = thread;
            }
            else if (TYPE_STREAM == j)
            {
               task.result = new DataInputStream(((URL) task.payload).openStream());
            }
            task.state = 1;
         }
         catch (ThreadDeath threaddeath)
         {
            throw threaddeath;
         }
         catch(Throwable throwable)
         {
            task.state = 2;
         }
      }
   }

   public final Task scheduleThreadDaemon(Runnable runnable, int i)
   {
      return enqueueInternal(TYPE_THREAD, i, 0, runnable, -503570600);
   }

   /**
    * Same steps as stop().
    */
   public final void shutdown()
   {
      synchronized(this)
      {
         this.stopRequested = true;
         this.notifyAll();
      }
      try
      {
         this.worker.join();
      }
      catch(InterruptedException interruptedException)
      {
            // empty catch block
      }
   }

   /**
    * Appends a task at the tail. enqueueRequest and enqueueItem do exactly the same, and none of
    * the three reads reserved.
    */
   final Task enqueue(int i, int priority, int reserved, Object object)
   {
      Task task = new Task();
      task.kind = i * 1868375559;
      task.priority = priority;
      task.payload = object;
      synchronized(this)
      {
         if (null != this.tail)
         {
            this.tail.next = task;
            this.tail = task;
         }
         else
            this.head = this.tail = task;
         // notify wakes one waiting consumer, which is enough for one new task.
         this.notify();
      }
      return task;
   }

   final Task enqueueRequest(int i, int priority, int reserved, Object object)
   {
      Task task = new Task();
      task.kind = i * 1868375559;
      task.priority = priority;
      task.payload = object;
      synchronized(this)
      {
         if (null != this.tail)
         {
            this.tail.next = task;
            this.tail = task;
         }
         else
            this.head = this.tail = task;
         this.notify();
      }
      return task;
   }

   final Task enqueueItem(int i, int priority, int reserved, Object object)
   {
      Task task = new Task();
      task.kind = i * 1868375559;
      task.priority = priority;
      task.payload = object;
      synchronized(this)
      {
         if (null != this.tail)
         {
            this.tail.next = task;
            this.tail = task;
         }
         else
            this.head = this.tail = task;
         this.notify();
      }
      return task;
   }

   /**
    * Static form of processQueue for the given scheduler, locking on that scheduler's monitor.
    */
   public static void drainQueue(TaskScheduler scheduler)
   {
      if (scheduler == null)
         scheduler.stop();
      for (;;)
      {
         Task task;
         synchronized (scheduler)
         {
            for (;;)
            {
               if (scheduler.stopRequested)
                  return;
               if (scheduler.head != null)
                  break;
               try
               {
                  scheduler.wait();
               }
               catch (InterruptedException interruptedException)
               {
                  // empty catch block
               }
            }
            task = scheduler.head;
            scheduler.head = scheduler.head.next;
            if (null == scheduler.head)
               scheduler.tail = null;
         }
         try
         {
            int j = task.kind * 96167863;
            if (j == 1)
            {
               task.result = new Socket(InetAddress.getByName((String) task.payload), task.priority);
            }
            else if (TYPE_THREAD == j)
            {
               Thread thread = new Thread((Runnable) task.payload);
               thread.setDaemon(true);
               thread.start();
               thread.setPriority(task.priority);
               task.result = thread;
            }
            else if (TYPE_STREAM == j)
            {
               task.result = new DataInputStream(((URL) task.payload).openStream());
            }
            task.state = 1;
         }
         catch (ThreadDeath threaddeath)
         {
            throw threaddeath;
         }
         catch(Throwable throwable)
         {
            task.state = 2;
         }
      }
   }

   public final Task openSocketAsync(String s, int i)
   {
      return enqueueInternal(1, i, 0, s, -1024660502);
   }

   /**
    * Same steps as stop(), except that i is not read and runtime exceptions are wrapped.
    */
   public final void stopQuietly(int i)
   {
      try
      {
         synchronized(this)
         {
            this.stopRequested = true;
            this.notifyAll();
         }
         try
         {
            this.worker.join();
         }
         catch(InterruptedException interruptedException)
         {
               // empty catch block
         }
      }
      catch(RuntimeException e)
      {
         throw NodeFactory.wrapError(e, "jz.ab(" + (')'));
      }
   }

   /**
    * Shared append used by the schedule and socket methods. Every caller shown passes a check
    * below 356764938, so for them the throw below never runs and the task is linked in.
    */
   final Task enqueueInternal(int i, int priority, int reserved, Object object, int check)
   {
      try
      {
         Task task = new Task();
         task.kind = i * 1868375559;
         task.priority = priority;
         task.payload = object;
         synchronized(this)
         {
            if (null != this.tail)
            {
               if (check >= 356764938)
                  throw new IllegalStateException();
               this.tail.next = task;
               this.tail = task;
            }
            else
               this.head = this.tail = task;
            this.notify();
         }
         return task;
      }
      catch(RuntimeException e)
      {
         throw NodeFactory.wrapError(e, "jz.at(" + (')'));
      }
   }

   /**
    * Routes entity from its current tile (pathX[0], pathY[0]) to tile (i, j) on the current
    * plane's collision map and feeds each step to sendEvent. It only routes when check equals
    * 766335465. Other values return, or throw, at the first gate they reach.
    */
   static final void tryWalk(WorldView2 worldView, PlayerEntity entity, int i, int j, MoveSpeed inputState, int check)
   {
      try
      {
         int k = entity.pathX[0];
         int l = entity.pathY[0];
         // base is a margin: both the start and the target must lie at least base tiles inside
         // every map edge.
         int base = entity.size * 1282019931;
         CollisionMap collisionMap = worldView.collisionMaps[worldView.plane * 1633830575];
         // With base 1 and a map 104 tiles wide, x must satisfy 1 <= x < 103. A start at x = 0 or
         // x = 103 ends the method without routing.
         if (k >= base)
         {
            if (check != 766335465)
               return;
            if (k < collisionMap.getSizeX(-319604879) - base)
            {
               if (check != 766335465)
                  throw new IllegalStateException();
               if (l >= base)
               {
                  if (check != 766335465)
                     throw new IllegalStateException();
                  if (l < CollisionMap.getSizeYStatic(collisionMap, 495473470) - base)
                  {
                     if (i >= base)
                     {
                        if (check != 766335465)
                           throw new IllegalStateException();
                        if (i < collisionMap.getSizeX(-1569199723) - base)
                        {
                           if (check != 766335465)
                              throw new IllegalStateException();
                           if (j >= base)
                           {
                              if (check != 766335465)
                                 throw new IllegalStateException();
                              if (j < CollisionMap.getSizeYStatic(collisionMap, 73497500) - base)
                              {
                                 PathFinder clock = client.clock;
                                 // routeRequest is a static on client shared by all calls, so its
                                 // destination fields are overwritten here before findPath reads
                                 // them.
                                 client.routeRequest.destX = 812106769 * i;
                                 client.routeRequest.destY = 752170617 * j;
                                 client.routeRequest.flagA = -867100821;
                                 client.routeRequest.flagB = -799935477;
                                 // findPath writes the route into client.pathXs and client.pathYs
                                 // and returns the step count. A count below 1 means no route, and
                                 // nothing is sent.
                                 int steps = PathFinder.findPath(clock, k, l, base, client.routeRequest, collisionMap, true, client.pathXs, client.pathYs, 2129927547);
                                 if (steps < 1)
                                 {
                                    if (check != 766335465)
                                       return;
                                    return;
                                 }
                                 // The loop covers indices 0 through steps-2, so the last entry is
                                 // not sent: for 3 steps only indices 0 and 1 reach sendEvent.
                                 for (int step = 0; step < steps - 1; step++)
                                 {
                                    if (check != 766335465)
                                       return;
                                    entity.sendEvent(client.pathXs[step], client.pathYs[step], inputState, -44535326);
                                 }
                              }
                              else if (check != 766335465)
                                 return;
                           }
                        }
                     }
                  }
                  else if (check != 766335465)
                     return;
               }
            }
         }
      }
      catch(RuntimeException e)
      {
         throw NodeFactory.wrapError(e, "jz.lx(" + (')'));
      }
   }

   /**
    * Queues a type 2 (TYPE_THREAD) task like scheduleThread, but wraps runtime exceptions. extra
    * is not read.
    */
   public final Task scheduleTask(Runnable runnable, int i, int extra)
   {
      try
      {
         return enqueueInternal(2, i, 0, runnable, -687730798);
      }
      catch(RuntimeException e)
      {
         throw NodeFactory.wrapError(e, "jz.aj(" + (')'));
      }
   }
}
