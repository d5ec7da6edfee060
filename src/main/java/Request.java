/*
 * Carries one script call: source and target, op index, mouse position, typed key code and char,
 * arguments, an op-base string and flags. run hands the whole request to client.runScript. As a
 * ScriptEvent, its public Widget getters and setters pass through the internal Actor fields,
 * casting each Widget to Actor. Setters that return this allow calls to be chained before run.
 */
import net.runelite.api.ScriptEvent;
import net.runelite.api.widgets.Widget;

public class Request extends Node implements ScriptEvent {

   Actor target;
   int mouseY;
   int typedKeyCode;
   boolean hasArguments;
   int typedKeyChar;
   int op;
   String opbase;
   Object[] arguments;
   int extraInt;
   int dataInt;
   int flags = -1021143884;
   Actor source;
   int mouseX;
   static final int LIMIT = 100;

   public int getTypedKeyChar() {
      return typedKeyChar * -1259045377;
   }

   public void setTypedKeyCode(int value) {
      typedKeyCode = value * -891003889;
   }

   public int getTypedKeyCode() {
      return typedKeyCode * 1666913007;
   }

   public void setArgumentsChecked(Object[] args, int check) {
      try {
         arguments = args;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "cb.ab(" + ')');
      }
   }

   public Actor getTargetInternal() {
      return target;
   }

   public void setFlags(int value, byte check) {
      try {
         flags = value * -1991381569;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "cb.at(" + ')');
      }
   }

   /**
    * The array is stored by reference, not copied, so later changes by the caller are seen;
    * setArgumentsList and setArgumentsChecked do the same.
    */
   public void setArgumentsRaw(Object[] args) {
      this.arguments = args;
   }

   /**
    * A widget that is not an Actor fails the cast with ClassCastException. Returns this to
    * allow chaining.
    */
   public Request setSourceWidget(Widget widget) {
      source = (Actor)widget;
      return this;
   }

   public Object[] getArguments() {
      return this.arguments;
   }

   public Actor getSourceInternal() {
      return source;
   }

   /**
    * Returning the Actor field as a Widget compiles only because Actor is assignable to Widget.
    */
   public Widget getTarget() {
      return this.getTargetInternal();
   }

   public void setSourceInternal(Actor widget, int check) {
      try {
         this.source = widget;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "cb.ag(" + ')');
      }
   }

   public String getOpbase() {
      return opbase;
   }

   public Request setTargetWidget(Widget widget) {
      target = (Actor)widget;
      return this;
   }

   public void setFlagsInt(int value) {
      this.flags = value * -1991381569;
   }

   public Widget getSource() {
      return this.getSourceInternal();
   }

   /**
    * Delegates to setTargetWidget, so a widget that is not an Actor throws ClassCastException;
    * setSource behaves the same way.
    */
   public ScriptEvent setTarget(Widget widget) {
      return this.setTargetWidget(widget);
   }

   public ScriptEvent setSource(Widget widget) {
      return this.setSourceWidget(widget);
   }

   public int getOp() {
      return op * -1003661435;
   }

   public int getMouseY() {
      return mouseY * 1481451189;
   }

   public void setExtraInt(int value) {
      this.extraInt = value * 1988702097;
   }

   public ScriptEvent setOp(int value) {
      return this.setOpIndex(value);
   }

   public int getMouseX() {
      return mouseX * 147879895;
   }

   public void run() {
      client.runScript(this);
   }

   public void setTypedCharInt(int value) {
      this.typedKeyChar = value * -452492801;
   }

   /**
    * setOp delegates here, and this returns the request for chaining.
    */
   public Request setOpIndex(int value) {
      op = value * 1425344845;
      return this;
   }

   public void setArgumentsList(Object[] args) {
      this.arguments = args;
   }

   /** Level set through ClientStates.setLevel; stored * 783306665, read * 1349239961. */
   int level;
}
