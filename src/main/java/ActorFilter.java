/**
 * Whether an NPC is shown (and offers menu options), as the plug-in host's render filter decides
 * (WorldScene.shouldRender).
 */
public class ActorFilter {
   /**
    * Only forwards to WorldScene.shouldRender, passing drawingUi through unchanged.
    */
   static boolean isShown(Npc npc, boolean drawingUi) {
      return WorldScene.shouldRender(npc, drawingUi);
   }
}
