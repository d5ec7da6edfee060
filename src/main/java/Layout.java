public class Layout extends Node {

   public static final int KIND = 0;
   public int width;
   public int height;
   public int depth;
   public Actor owner;


   public static void setOffsets(Rect rect, int width, int height) {
      if(rect == null) {
         rect.releaseSynced();
      }

      rect.width = width * -137103335;
      rect.height = height * 1116697105;
   }

   /**
    * A null delta leaves stats unchanged. Otherwise delta is finished and released before its
    * total is added.
    */
   public static void accumulate(Stats stats, Delta delta) {
      if(stats == null) {
         stats.clear();
      } else {
         if(delta != null) {
            delta.finish();
            delta.release();
            stats.total += delta.total;
         }

      }
   }

   public static String getTitle(AuthScheme scheme) {
      return scheme.label;
   }

   /**
    * depth, width and height are stored multiplied by constants; owner is kept as passed.
    */
   public Layout(int depth, int width, int height, Actor owner) {
      this.depth = -1392985 * depth;
      this.width = width * -844078187;
      this.height = height * -1289007275;
      this.owner = owner;
   }

   /**
    * Lays out an interface group inside container (the component it is opened in, or the canvas
    * for a null container): each root entry of the group is sized against the container by
    * ObjectDefinition5.updateActor, then the children of each layer are sized against that layer,
    * the group's own entries first and then the children created at run time. With fireHandlers
    * set, each component whose size changed queues its resize handler.
    */
   static void layout(Actor[] entries, Actor container, boolean fireHandlers, int guard) {
      int width;
      int height;
      if(container == null) {
         width = Viewport.width * 1978602545;
         height = IntKeyedMap.instanceCount * 1662532201;
      } else {
         width = container.width * -1444040365;
         height = container.height * -171267385;
      }

      layoutChildren(entries, -1, width, height, fireHandlers);
   }

   /** Sizes the entries whose parent id is parentId against a width by height container. */
   static void layoutChildren(Actor[] entries, int parentId, int width, int height, boolean fireHandlers) {
      if(entries == null) {
         return;
      }

      for(int i = 0; i < entries.length; ++i) {
         Actor actor = entries[i];
         if(actor == null || actor.parentId * 1515971413 != parentId) {
            continue;
         }

         ObjectDefinition5.updateActor(actor, width, height, fireHandlers, 0);
         if(actor.type * 2142577369 == 0) {
            int id = actor.id * 533459329;
            layoutChildren(entries, id, actor.width * -1444040365, actor.height * -171267385, fireHandlers);
            if(actor.children != null && actor.children != entries) {
               layoutChildren(actor.children, id, actor.width * -1444040365, actor.height * -171267385, fireHandlers);
            }
         }
      }
   }
}
