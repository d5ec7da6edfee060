/**
 * Whether an NPC is shown (and offers menu options), as the plug-in host's render filter decides
 * (Graphics2.shouldRender).
 */
public class ActorFilter {
   static boolean isShown(Npc npc, boolean drawingUi) {
      return Graphics2.shouldRender(npc, drawingUi);
   }
}
