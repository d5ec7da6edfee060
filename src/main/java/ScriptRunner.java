public class ScriptRunner {

   public TextEditor scriptTimer;
   public Object[] objectStack;
   public Object[] objectArgs;
   public Object[] objectStatics;
   public Object[] objectLocals;
   ActiveWidgets scriptState;
   TextFieldKeyFilter scriptContext;
   public static final int maxStackSize = 16384;

   ScriptRunner() {
      this.scriptTimer = new TextEditor();
      this.scriptState = new ActiveWidgets();
      this.scriptContext = new TextFieldKeyFilter();
   }

   /**
    * Returns 1 when the opcode is one of 1800, 1801 or 1802 and was handled here, and 2 for any
    * other opcode. A negative marker throws on the high priority path and for those three opcodes.
    */
   static int executeScriptOp(int opcode, ClientScript ctx, boolean highPriority, byte marker) {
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
            ScriptStacks.values[(UrlResource.counter -= 1306234141) * -154508597 - 1] = PacketFlags.getOpcode(SampleRecorder.getActorFlags(target, 144876613));
            return 1;
         } else if(1801 == opcode) {
            if(marker <= -1) {
               throw new IllegalStateException();
            }

            // Pops the index, which scripts give counting from 1.
            int index = ScriptStacks.values[-154508597 * (UrlResource.counter -= -1306234141)];
            --index;
            // A missing action list, an index past its end or an empty slot all push an empty
            // string, so exactly one string is pushed either way.
            if(target.actions != null && index < target.actions.length && null != target.actions[index]) {
               ScriptStacks.objectStack[(ChatMessage.idCounter -= 2035776463) * -825469743 - 1] = target.actions[index];
            } else {
               ScriptStacks.objectStack[(ChatMessage.idCounter -= 2035776463) * -825469743 - 1] = "";
            }

            return 1;
         } else if(1802 == opcode) {
            if(marker <= -1) {
               throw new IllegalStateException();
            }

            if(null == target.actionName) {
               ScriptStacks.objectStack[(ChatMessage.idCounter -= 2035776463) * -825469743 - 1] = "";
            } else {
               ScriptStacks.objectStack[-825469743 * (ChatMessage.idCounter -= 2035776463) - 1] = target.actionName;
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
         if(ClientPreferences.dirty) {
            if(marker == -922983450) {
               throw new IllegalStateException();
            }

            if(null != RenderState.display) {
               RenderState.display.release((byte)77);
            }

            DisplayManager.refresh(-378169520);
            ClientPreferences.dirty = false;
         }
      } catch(RuntimeException e) {
         throw NodeFactory.wrapError(e, "na.ia(" + ')');
      }

   }

   /**
    * Runs the script the event names. The event's arguments[0] is the script id; the rest fill
    * the int locals (the Integers) and the object locals (anything else) in order. The Integers
    * Integer.MIN_VALUE + 1 to + 9 stand for the event's mouse x, mouse y, source component id,
    * op, source child index, target component id, target child index, typed key code and typed
    * key char, and the string "event_opbase" for its op text. At most limit instructions run; an
    * error, an unknown opcode or going past the limit ends the script and is reported. Returns
    * the number of instructions run.
    *
    * Core opcodes (the int operand is n): 0 push n, 1 push varp n, 2 pop into varp n, 3 push the
    * string operand, 6 jump by n, 7/8/9/10/31/32 pop b then a and jump by n when a != b, a == b,
    * a < b, a > b, a <= b, a >= b, 21 return, 25 push varbit n, 27 pop into varbit n, 33/34 push
    * / pop int local n, 35/36 push / pop object local n, 37 join the top n strings, 38 pop an int,
    * 39 pop an object, 40 call script n, 42/43 push / pop the int client variable n
    * (Mode2.cacheHolder), 60 pop a value and jump by switch table n's offset for
    * it, 4000-4003 pop b then a and push a + b, a - b, a * b, a / b, 4107 pop b then a and push
    * the sign of the string comparison a to b. Any other opcode goes to the op handlers.
    */
   static int run(Request event, int limit, ScriptState state, byte guard) {
      Object[] args = event.arguments;
      // A request for a listener that was never set (the enter key's submit request) names no script.
      if(args == null) {
         return 0;
      }

      int id = (Integer)args[0];
      ClientScript script = ClientScript.load(id);
      if(script == null) {
         return 0;
      }

      UrlResource.counter = 0;
      ChatMessage.idCounter = 0;
      // A request queued by a script carries that script's depth plus one (Request.dataInt).
      ScriptStacks.depth = event.dataInt * -2033458985 * -2083457155;
      state.script = script;
      state.pc = -1;
      state.intLocals = new int[script.localIntCount];
      state.objectLocals = new Object[script.localObjectCount];
      int ints = 0;
      int objects = 0;
      for(int i = 1; i < args.length; ++i) {
         if(args[i] instanceof Integer) {
            state.intLocals[ints++] = eventValue(event, (Integer)args[i]);
         } else if("event_opbase".equals(args[i])) {
            state.objectLocals[objects++] = event.opbase;
         } else {
            state.objectLocals[objects++] = args[i];
         }
      }

      java.util.ArrayList<ScriptState> frames = new java.util.ArrayList<ScriptState>();
      ScriptState frame = state;
      int count = 0;
      int opcode = -1;
      try {
         while(true) {
            if(++count > limit) {
               throw new RuntimeException("op limit");
            }

            ClientScript current = frame.script;
            int pc = ++frame.pc;
            opcode = current.instructions[pc];
            int n = current.intOperands[pc];
            if(opcode == 0) {
               pushInt(n);
            } else if(opcode == 1) {
               pushInt(VarpTable.values[n]);
            } else if(opcode == 2) {
               VarpTable.values[n] = popInt();
               client.refreshVarp(n);
            } else if(opcode == 3) {
               pushObject(current.stringOperands[pc]);
            } else if(opcode == 6) {
               frame.pc += n;
            } else if(opcode >= 7 && opcode <= 10 || opcode == 31 || opcode == 32) {
               int b = popInt();
               int a = popInt();
               boolean taken = opcode == 7 ? a != b : opcode == 8 ? a == b : opcode == 9 ? a < b : opcode == 10 ? a > b : opcode == 31 ? a <= b : a >= b;
               if(taken) {
                  frame.pc += n;
               }
            } else if(opcode == 21) {
               if(frames.isEmpty()) {
                  return count;
               }

               frame = frames.remove(frames.size() - 1);
            } else if(opcode == 25) {
               pushInt(ClientUtil2.readBits(n, 0));
            } else if(opcode == 27) {
               setVarbit(n, popInt());
            } else if(opcode == 33) {
               pushInt(frame.intLocals[n]);
            } else if(opcode == 34) {
               frame.intLocals[n] = popInt();
            } else if(opcode == 35) {
               pushObject(frame.objectLocals[n]);
            } else if(opcode == 36) {
               frame.objectLocals[n] = popObject();
            } else if(opcode == 37) {
               String[] parts = new String[n];
               for(int i = n - 1; i >= 0; --i) {
                  parts[i] = (String)popObject();
               }

               pushObject(String.join("", parts));
            } else if(opcode == 38) {
               popInt();
            } else if(opcode == 39) {
               popObject();
            } else if(opcode == 40) {
               ClientScript called = ClientScript.load(n);
               if(called == null) {
                  throw new RuntimeException("no script " + n);
               }

               ScriptState callee = new ScriptState();
               callee.script = called;
               callee.intLocals = new int[called.localIntCount];
               callee.objectLocals = new Object[called.localObjectCount];
               // The arguments were pushed in order, so the last one is on top.
               for(int i = called.intArgumentCount - 1; i >= 0; --i) {
                  callee.intLocals[i] = popInt();
               }

               for(int i = called.objectArgumentCount - 1; i >= 0; --i) {
                  callee.objectLocals[i] = popObject();
               }

               frames.add(frame);
               frame = callee;
            } else if(opcode == 42) {
               pushInt(Mode2.cacheHolder.getIntValue(n));
            } else if(opcode == 43) {
               VarClientStore.setIntChecked(Mode2.cacheHolder, n, popInt(), (byte) 0);
            } else if(opcode == 60) {
               Integer offset = (Integer)current.switchTables[n].get(popInt());
               if(offset != null) {
                  frame.pc += offset;
               }
            } else if(opcode >= 4000 && opcode <= 4003) {
               int b = popInt();
               int a = popInt();
               pushInt(opcode == 4000 ? a + b : opcode == 4001 ? a - b : opcode == 4002 ? a * b : a / b);
            } else if(opcode == 4107) {
               String b = (String)popObject();
               String a = (String)popObject();
               pushInt(Integer.signum(a.compareTo(b)));
            } else if(dispatch(opcode, current, n == 1) == 2) {
               throw new IllegalStateException("unknown opcode");
            }
         }
      } catch(Exception e) {
         GameApplet.reportException("script " + id + " op " + opcode + " at " + frame.pc + " depth " + frames.size(), e);
         return count;
      } finally {
         ScriptStacks.depth = 0;
      }
   }

   /**
    * Hands the opcode to the op handlers in turn, until one takes it (any result but 2). The
    * component ops of 1400-1499 and 2400-2499 and 2800-2899 pop their operands before they look
    * at the opcode, so only their own ranges go to them. primary picks
    * NodeIndex.primaryActor rather than GameApplet.cacheHolder for the component ops.
    */
   static int dispatch(int opcode, ClientScript script, boolean primary) {
      if(opcode >= 1400 && opcode < 1500 || opcode >= 2400 && opcode < 2500) {
         return ClanSetOwnerEffect.executeScript(opcode, script, primary, (byte)10);
      } else if(opcode >= 2800 && opcode < 2900) {
         return WorldListEntry.executeWorldOp(opcode, script, primary, -1046057119);
      }

      int result = SpotAnimationDefinition.executeOp(opcode, script, primary, -1345229834);
      if(result == 2) {
         result = WorldListEntry.executeWorldScript(opcode, script, primary, 1704151992);
      }

      if(result == 2) {
         result = executeScriptOp(opcode, script, primary, (byte)0);
      }

      if(result == 2) {
         result = RegionArchive.runScriptCommand(opcode, script, primary, (byte)15);
      }

      if(result == 2) {
         result = AreaSoundEffect.executeSoundOp(opcode, script, primary, -1557286011);
      }

      if(result == 2) {
         result = SpotAnimationDefinition.executeSceneOp(opcode, script, primary, 0);
      }

      if(result == 2) {
         result = HealthBar.runScriptOp(opcode, script, primary, 1598254313);
      }

      if(result == 2) {
         result = Mode2.executeClientOp(opcode, script, primary, (byte)-1);
      }

      if(result == 2) {
         result = ValueTracker.executeOpcode(opcode, script, primary, 1905512121);
      }

      if(result == 2) {
         result = VorbisDecoder.runOpcode(opcode, script, primary, 1071826371);
      }

      if(result == 2) {
         result = VarbitDefinition.executeIntOp(opcode, script, primary, (byte)1);
      }

      if(result == 2) {
         result = SoundEngine.handleVarOp(opcode, script, primary, (byte)0);
      }

      if(result == 2) {
         result = AuthScheme.resolveVersion(opcode, script, primary, 0);
      }

      return result;
   }

   /** The value an event argument stands for (see run); other values stand for themselves. */
   static int eventValue(Request event, int value) {
      if(value == -2147483647) {
         return event.getMouseX();
      } else if(value == -2147483646) {
         return event.getMouseY();
      } else if(value == -2147483645) {
         return event.source != null ? event.source.id * 533459329 : -1;
      } else if(value == -2147483644) {
         return event.getOp();
      } else if(value == -2147483643) {
         return event.source != null ? event.source.childIndex * -2066937045 : -1;
      } else if(value == -2147483642) {
         return event.target != null ? event.target.id * 533459329 : -1;
      } else if(value == -2147483641) {
         return event.target != null ? event.target.childIndex * -2066937045 : -1;
      } else if(value == -2147483640) {
         return event.getTypedKeyCode();
      } else if(value == -2147483639) {
         return event.getTypedKeyChar();
      }

      return value;
   }

   /** Writes value into the varbit's bits of its varp and tells the host of the change. */
   static void setVarbit(int id, int value) {
      VarbitDefinition definition = SpriteSize.loadDefinition(id, 0);
      int index = definition.index * 83079267;
      int low = 214779061 * definition.leastSignificantBit;
      int high = definition.mostSignificantBit * 1044356817;
      int mask = VarpTable.masks[high - low];
      VarpTable.values[index] = VarpTable.values[index] & ~(mask << low) | (value & mask) << low;
      client.refreshVarp(index);
   }

   static void pushInt(int value) {
      ScriptStacks.values[(UrlResource.counter -= 1306234141) * -154508597 - 1] = value;
   }

   static int popInt() {
      return ScriptStacks.values[(UrlResource.counter -= -1306234141) * -154508597];
   }

   static void pushObject(Object value) {
      ScriptStacks.objectStack[(ChatMessage.idCounter -= 2035776463) * -825469743 - 1] = value;
   }

   static Object popObject() {
      return ScriptStacks.objectStack[(ChatMessage.idCounter -= -2035776463) * -825469743];
   }
}
