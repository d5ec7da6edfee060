public class ScriptRunner {

   public TextEditor scriptTimer;
   public Object[] objectStack;
   public Object[] objectArgs;
   public Object[] objectStatics;
   public Object[] objectLocals;
   ActiveWidgets scriptState;
   LandscapePlacer scriptContext;
   public static final int maxStackSize = 16384;

   ScriptRunner() {
      this.scriptTimer = new TextEditor();
      this.scriptState = new ActiveWidgets();
      this.scriptContext = new LandscapePlacer();
   }

   /**
    * Returns 1 when the opcode is one of 1800, 1801 or 1802 and was handled here, and 2 for any
    * other opcode. A negative marker throws on the high priority path and for those three opcodes.
    */
   static int executeScriptOp(int opcode, CacheContext ctx, boolean highPriority, byte marker) {
      try {
         Actor target;
         if(highPriority) {
            if(marker <= -1) {
               throw new IllegalStateException();
            }

            target = NodeIndex.primaryActor;
         } else {
            target = GameApplet.cacheHolder;
         }

         // Stack sizes are kept scaled by a multiplier; each push or pop adjusts the scaled value.
         if(1800 == opcode) {
            if(marker <= -1) {
               throw new IllegalStateException();
            }

            // Replaces nothing. It pushes one int taken from the target's encoded lookup.
            IntStack2.values[(UrlResource.counter -= 1306234141) * -154508597 - 1] = PacketFlags.getOpcode(SampleRecorder.getActorFlags(target, 144876613));
            return 1;
         } else if(1801 == opcode) {
            if(marker <= -1) {
               throw new IllegalStateException();
            }

            // Pops the index, which scripts give counting from 1.
            int index = IntStack2.values[-154508597 * (UrlResource.counter -= -1306234141)];
            --index;
            // A missing action list, an index past its end or an empty slot all push an empty
            // string, so exactly one string is pushed either way.
            if(target.actions != null && index < target.actions.length && null != target.actions[index]) {
               IntStack2.objectStack[(ChatMessage.idCounter -= 2035776463) * -825469743 - 1] = target.actions[index];
            } else {
               IntStack2.objectStack[(ChatMessage.idCounter -= 2035776463) * -825469743 - 1] = "";
            }

            return 1;
         } else if(1802 == opcode) {
            if(marker <= -1) {
               throw new IllegalStateException();
            }

            if(null == target.actionName) {
               IntStack2.objectStack[(ChatMessage.idCounter -= 2035776463) * -825469743 - 1] = "";
            } else {
               IntStack2.objectStack[-825469743 * (ChatMessage.idCounter -= 2035776463) - 1] = target.actionName;
            }

            return 1;
         } else {
            return 2;
         }
      } catch(RuntimeException e) {
         throw NodeFactory.wrapError(e, "na.al(" + ')');
      }
   }

   static final void releaseOverlay(int marker) {
      try {
         // The dirty flag is cleared only after the refresh, so later calls do nothing until it is
         // set again.
         if(KeyHolder.dirty) {
            if(marker == -922983450) {
               throw new IllegalStateException();
            }

            if(null != RenderState.display) {
               RenderState.display.release((byte)77);
            }

            DisplayManager.refresh(-378169520);
            KeyHolder.dirty = false;
         }
      } catch(RuntimeException e) {
         throw NodeFactory.wrapError(e, "na.ia(" + ')');
      }

   }
}
