import java.util.HashMap;
import java.util.Map;

/**
 * Registry of ChatLineQueues keyed by id. Every registered ChatMessage is
 * also indexed by its id and linked into a shared NodeList.
 */
public class ChatHistory {

   static int counter;
   /**
    * Messages are linked under messageId * 174735711, the same form the id lookups below take and
    * return.
    */
   static final LongHashTable2 entriesByIndex;
   static final NodeList linkedQueue;
   static final Map registry;
   static final int defaultSize;

   static {
      // Keys are ints boxed to Integer, so lookups must also pass an int id.
      registry = new HashMap();
      defaultSize = 12;
      entriesByIndex = new LongHashTable2(1024);
      linkedQueue = new NodeList();
      counter = 0;
   }

   static int getCount(int id) {
      ChatLineQueue queue = (ChatLineQueue)registry.get(id);
      // An id with no queue counts as empty rather than failing.
      return queue == null ? 0 : queue.count(-634608643);
   }

   /**
    * Always throws, so no instance is ever made and everything is reached through the static
    * members.
    */
   ChatHistory() throws Throwable {
      throw new Error();
   }

   /**
    * Adds a message to the queue for the given id, creating the queue if needed,
    * indexes it and links it into the shared list.
    *
    * @param id the queue id
    */
   static void register(int id, String group, String subgroup, String file) {
      ChatLineQueue queue = (ChatLineQueue)registry.get(id);
      // A queue is created on first registration for an id and is never removed here.
      if(queue == null) {
         queue = new ChatLineQueue();
         registry.put(id, queue);
      }

      // This last argument is the only difference between register and registerAlt.
      ChatMessage message = queue.addMessage(id, group, subgroup, file, -779576721);
      // Indexing by the message's own id is what getById and the link lookups below rely on.
      entriesByIndex.linkNode(message, (long)(message.messageId * 174735711));
      NodeList.insertNode(linkedQueue, message);
      // The change cycle is updated only after the message is queued, indexed and linked, so
      // anything reacting to it sees the new message.
      client.messageChangeCycle = 1506972693 * client.changeCounter;
   }

   /**
    * Alternate register variant that passes other constant values.
    *
    * @param id the queue id
    */
   static void registerAlt(int id, String group, String subgroup, String file) {
      ChatLineQueue queue = (ChatLineQueue)registry.get(id);
      if(queue == null) {
         queue = new ChatLineQueue();
         registry.put(id, queue);
      }

      // Same steps and order as register; only this last addMessage argument differs.
      ChatMessage message = queue.addMessage(id, group, subgroup, file, 1757215424);
      entriesByIndex.linkNode(message, (long)(message.messageId * 174735711));
      NodeList.insertNode(linkedQueue, message);
      client.messageChangeCycle = 1506972693 * client.changeCounter;
   }

   /**
    * Retrieves a message from the queue with the given id.
    *
    * @param id       the queue id
    * @param entryId  the entry index
    * @return the ChatMessage
    */
   static ChatMessage getEntry(int id, int entryId) {
      // An id with no queue makes registry.get return null, so this throws NullPointerException.
      // Check getSize first when the id may be unregistered.
      return ((ChatLineQueue)registry.get(id)).getMessage(entryId, (byte)52);
   }

   /**
    * Retrieves a message from the queue with the given id (alternate).
    *
    * @param id       the queue id
    * @param entryId  the entry index
    * @return the ChatMessage
    */
   static ChatMessage getEntryAlt(int id, int entryId) {
      // Throws NullPointerException for an unregistered id, as getEntry does.
      return ((ChatLineQueue)registry.get(id)).getMessage(entryId, (byte)27);
   }

   /**
    * Retrieves the ChatMessage with the given id.
    *
    * @param id the message ID
    * @return the ChatMessage
    */
   static ChatMessage getById(int id) {
      // Returns null for an id that was never registered.
      return (ChatMessage)entriesByIndex.getNode((long)id);
   }

   /**
    * Retrieves a message from the queue with the given id (third variant).
    *
    * @param id       the queue id
    * @param entryId  the entry index
    * @return the ChatMessage
    */
   static ChatMessage getEntryAt(int id, int entryId) {
      // Throws NullPointerException for an unregistered id, as getEntry does.
      return ((ChatLineQueue)registry.get(id)).getMessage(entryId, (byte)-52);
   }

   /**
    * Gets the number of messages in the queue with the given id.
    *
    * @param id the queue id
    * @return the number of messages, or 0 if there is no such queue
    */
   static int getSize(int id) {
      ChatLineQueue queue = (ChatLineQueue)registry.get(id);
      return queue == null ? 0 : queue.count(-1336364765);
   }

   static int getSizeAlt(int id) {
      ChatLineQueue queue = (ChatLineQueue)registry.get(id);
      return queue == null ? 0 : queue.count(-755989272);
   }

   static ChatMessage getByIdAlt(int id) {
      // Returns null for an id that was never registered, as getById does.
      return (ChatMessage)entriesByIndex.getNode((long)id);
   }

   static int getSizeWide(int id) {
      ChatLineQueue queue = (ChatLineQueue)registry.get(id);
      return queue == null ? 0 : queue.count(-52329578);
   }

   /**
    * Gets the id of the message that the state link of the message with the
    * given id points to, or -1 if there is no such message or the link is the
    * shared list's sentinel.
    *
    * @param id the message ID
    * @return the linked message ID, or -1
    */
   static int getParentId(int id) {
      ChatMessage message = (ChatMessage)entriesByIndex.getNode((long)id);
      if(message == null) {
         return -1;
      } else if(message.previous2 == linkedQueue.sentinel) {
         return -1;
      } else {
         // Returned in the form messages are keyed by, so the result can be passed straight to
         // getById.
         return 174735711 * ((ChatMessage)message.previous2).messageId;
      }
   }

   static void resetAll() {
      // Visits every message registered through either register method, regardless of its queue.
      for(ChatMessage msg : (Iterable<ChatMessage>) entriesByIndex) {
         ChatMessage.resetStateOf(msg, (byte)127);
      }

   }

   /**
    * Calls ChatMessage.resetStateOf on every indexed message.
    */
   static void resetAllAlt() {
      for(ChatMessage msg : (Iterable<ChatMessage>) entriesByIndex) {
         ChatMessage.resetStateOf(msg, (byte)103);
      }

   }

   /**
    * Covers every indexed message, whichever queue it belongs to.
    */
   static void tickAll() {
      for(ChatMessage msg : (Iterable<ChatMessage>) entriesByIndex) {
         msg.resetSecondaryState(943293545);
      }

   }

   static int getParentIdAlt(int id) {
      ChatMessage message = (ChatMessage)entriesByIndex.getNode((long)id);
      if(message == null) {
         return -1;
      } else if(message.previous2 == linkedQueue.sentinel) {
         return -1;
      } else {
         // Returned in key form, so it can be passed to getById.
         return 174735711 * ((ChatMessage)message.previous2).messageId;
      }
   }

   static int getSizeCompact(int id) {
      ChatLineQueue queue = (ChatLineQueue)registry.get(id);
      return queue == null ? 0 : queue.count(-576895313);
   }

   static int getParentIdWide(int id) {
      ChatMessage message = (ChatMessage)entriesByIndex.getNode((long)id);
      if(message == null) {
         return -1;
      } else if(message.previous2 == linkedQueue.sentinel) {
         return -1;
      } else {
         // Returned in key form, so it can be passed to getById.
         return 174735711 * ((ChatMessage)message.previous2).messageId;
      }
   }

   /**
    * Gets the id of the message that the other link of the message with the
    * given id points to, or -1 if there is no such message or the link is the
    * shared list's sentinel.
    */
   static int getNextId(int id) {
      ChatMessage message = (ChatMessage)entriesByIndex.getNode((long)id);
      if(message == null) {
         return -1;
      } else if(linkedQueue.sentinel == message.next2) {
         return -1;
      } else {
         ChatMessage parent = (ChatMessage)message.next2;
         // Returned in key form, so it can be passed to getById.
         return 174735711 * parent.messageId;
      }
   }
}
