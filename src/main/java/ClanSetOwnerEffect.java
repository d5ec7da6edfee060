/**
 * Effect carrying one slot value that is read from a buffer and applied to a ClanSettings.
 */
public class ClanSetOwnerEffect extends Effect {

    static Rect scriptState;

    /**
     * Stored scaled: the reads multiply the short by 533073293, and every use multiplies by
     * -442303163 before ClientUtil.swapSlot.
     */
    int slot = -533073293;

    /**
     * Owning settings update, fixed at construction.
     */
    final ClanSettingsUpdate update;

    /**
     * Returns true when both are the same reference or second is null, false when only first is
     * null, and flag otherwise; e.g. (a, null, false) gives true and (null, b, true) gives false.
     * Guards at or below -1942664384 throw in the first three cases.
     */
    static boolean matchesTarget(WorldEntity first, WorldEntity second, boolean flag, int guard) {
        try {
            if (first == second) {
                if (guard <= -1942664384)
                    throw new IllegalStateException();
                return true;
            } else if (second == null) {
                if (guard <= -1942664384)
                    throw new IllegalStateException();
                return true;
            } else if (null == first) {
                if (guard <= -1942664384)
                    throw new IllegalStateException();
                return false;
            } else {
                return flag;
            }
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, new StringBuilder().append("gs.aj(").append(')').toString());
        }
    }

    ClanSetOwnerEffect(ClanSettingsUpdate owner) {
        super();
        this.update = owner;
    }

    /**
     * applyStateChecked, writeOperand and writeAltOperand all apply the same swap; this one also
     * rewraps failures under gs.at.
     */
    @Override
    void applyStateChecked(ClanSettings table, int guard) {
        try {
            ClientUtil.swapSlot(table, this.slot * -442303163);
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, new StringBuilder().append("gs.at(").append(')').toString());
        }
    }

    /**
     * readOperand and readFields read the same unsigned short and store it the same way.
     */
    void readOperand(ByteBuffer buf) {
        this.slot = buf.readUnsignedShort((short) -17903) * 533073293;
    }

    void writeOperand(ClanSettings table) {
        ClientUtil.swapSlot(table, this.slot * -442303163);
    }

    void writeAltOperand(ClanSettings table) {
        ClientUtil.swapSlot(table, this.slot * -442303163);
    }

    @Override
    void readFields(ByteBuffer in, int guard) {
        try {
            int value = in.readUnsignedShort((short) 8718);
            this.slot = value * 533073293;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, new StringBuilder().append("gs.ab(").append(')').toString());
        }
    }

    /**
     * Stores a script-supplied handler for opcodes 1400 to 1439 on a listener. Returns 1 when the
     * opcode is handled and 2 otherwise. The stack reads happen before the opcode check, so an
     * unknown opcode still consumes its arguments. Any guard other than 10 throws on most
     * branches.
     */
    static int executeScript(int opcode, ClientScript cc, boolean useActive, byte guard) {
        try {
            Actor listener;
            // Opcodes of 2000 and above name their target explicitly: 1000 is subtracted, e.g.
            // 2403 becomes 1403, and the listener is resolved from an int stack entry.
            if (opcode >= 2000) {
                if (guard != 10)
                    throw new IllegalStateException();
                opcode = opcode - 1000;
                // Every ScriptStacks read here updates a shared counter (UrlResource.counter for
                // values, ChatMessage.idCounter for objectStack) before indexing, so the order of
                // the reads below decides which entry each one takes.
                listener = Cache.sceneHolder.resolveEntry(ScriptStacks.values[(UrlResource.counter -= -1306234141) * -154508597], -1884609767);
            } else if (useActive) {
                if (guard != 10)
                    throw new IllegalStateException();
                listener = NodeIndex.primaryActor;
            } else {
                listener = GameApplet.cacheHolder;
            }

            // grab the format String
            String format = (String) ScriptStacks.objectStack[(ChatMessage.idCounter -= -2035776463) * -825469743];
            int[] args = null;
            if (!format.isEmpty()) {
                if (guard != 10)
                    throw new IllegalStateException();
                // Y case: count comes off the int stack, then count ints fill args from the last
                // slot down, so the first read lands in args[count - 1]; with count 2, args[1] is
                // filled and then args[0]. A count of 0 or less leaves args null.
                if (format.charAt(format.length() - 1) == 'Y') {
                    if (guard != 10)
                        throw new IllegalStateException();
                    int count = ScriptStacks.values[(UrlResource.counter -= -1306234141) * -154508597];
                    if (count > 0) {
                        if (guard != 10)
                            throw new IllegalStateException();
                        args = new int[count];
                        while (count-- > 0) {
                            if (guard != 10)
                                throw new IllegalStateException();
                            args[count] = ScriptStacks.values[(UrlResource.counter -= -1306234141) * -154508597];
                        }
                    }

                    // Y is stripped so it is not treated as an argument below.
                    format = format.substring(0, format.length() - 1);
                }
            }

            // Slot 0 is reserved for the object index, so the array is one longer than the format.
            Object[] values = new Object[format.length() + 1];

            /**
             * Read the desired amount arguments from the stack
             */
            for (int v = values.length - 1; v >= 1; --v) {
                if (guard != 10)
                    throw new IllegalStateException();
                // Arguments fill from the end: W, s and X take an object-stack entry, and any
                // other letter takes an int boxed as Integer. With format "is" the array has
                // length 3; values[2] gets an object for s, then values[1] gets an int for i.
                if ('W' != format.charAt(v - 1) && 's' != format.charAt(v - 1) && format.charAt(v - 1) !=
                        'X') {
                    values[v] = new Integer(ScriptStacks.values[(UrlResource.counter -= -1306234141) * -154508597]);
                } else {
                    values[v] = ScriptStacks.objectStack[(ChatMessage.idCounter -= -2035776463) * -825469743];
                }
            }

            // read object index
            int oi = ScriptStacks.values[(UrlResource.counter -= -1306234141) * -154508597];

            // An object index of -1 discards the arguments and stores null, which clears the
            // handler field chosen below.
            if (oi != -1) {
                if (guard != 10)
                    throw new IllegalStateException();
                // a object index is given
                values[0] = new Integer(oi);
            } else {
                values = null;
            }

            /**
             * Write to the objects array fields
             */
            if (opcode == 1400)
                listener.onOpcode1400 = values;
            else if (opcode == 1401) {
                if (guard != 10)
                    throw new IllegalStateException();
                listener.onOpcode1401 = values;
            } else if (opcode == 1402)
                listener.onOpcode1402 = values;
            else if (opcode == 1403) {
                if (guard != 10)
                    throw new IllegalStateException();
                listener.onOpcode1403 = values;
            } else if (1404 == opcode) {
                if (guard != 10)
                    throw new IllegalStateException();
                listener.onOpcode1404 = values;
            } else if (1405 == opcode) {
                if (guard != 10)
                    throw new IllegalStateException();
                listener.onOpcode1405 = values;
            } else if (opcode == 1406) {
                if (guard != 10)
                    throw new IllegalStateException();
                listener.onOpcode1406 = values;
            } else if (opcode == 1407) {
                if (guard != 10)
                    throw new IllegalStateException();
                // 1407, 1414 and 1415 are the only handlers that also keep the Y-supplied int
                // array.
                listener.onOpcode1407 = values;
                listener.onOpcode1407Args = args;
            } else if (opcode == 1408)
                listener.onOpcode1408 = values;
            else if (1409 == opcode) {
                if (guard != 10)
                    throw new IllegalStateException();
                listener.onOpcode1409 = values;
            } else if (opcode == 1410)
                listener.onOpcode1410 = values;
            else if (opcode == 1411) {
                if (guard != 10)
                    throw new IllegalStateException();
                listener.onOpcode1411 = values;
            } else if (1412 == opcode) {
                if (guard != 10)
                    throw new IllegalStateException();
                listener.onOpcode1412 = values;
            } else if (opcode == 1414) {
                listener.onOpcode1414 = values;
                listener.onOpcode1414Args = args;
            } else if (opcode == 1415) {
                if (guard != 10)
                    throw new IllegalStateException();
                listener.onOpcode1415 = values;
                listener.onOpcode1415Args = args;
            } else if (1416 == opcode)
                listener.onOpcode1416 = values;
            else if (1417 == opcode) {
                if (guard != 10)
                    throw new IllegalStateException();
                listener.onOpcode1417 = values;
            } else if (opcode == 1418)
                listener.onOpcode1418 = values;
            else if (opcode == 1419) {
                if (guard != 10)
                    throw new IllegalStateException();
                listener.onOpcode1419 = values;
            } else if (1420 == opcode) {
                if (guard != 10)
                    throw new IllegalStateException();
                listener.onOpcode1420 = values;
            } else if (opcode == 1421) {
                if (guard != 10)
                    throw new IllegalStateException();
                listener.onOpcode1421 = values;
            } else if (opcode == 1422) {
                if (guard != 10)
                    throw new IllegalStateException();
                listener.onOpcode1422 = values;
            } else if (opcode == 1423)
                listener.onOpcode1423 = values;
            else if (1424 == opcode) {
                if (guard != 10)
                    throw new IllegalStateException();
                listener.onOpcode1424 = values;
            } else if (opcode == 1425) {
                if (guard != 10)
                    throw new IllegalStateException();
                listener.onOpcode1425 = values;
            } else if (opcode == 1426) {
                if (guard != 10)
                    throw new IllegalStateException();
                listener.onOpcode1426 = values;
            } else if (1427 == opcode)
                listener.onOpcode1427 = values;
            else if (1428 == opcode) {
                if (guard != 10)
                    throw new IllegalStateException();
                listener.onOpcode1428 = values;
            } else if (opcode == 1429) {
                if (guard != 10)
                    throw new IllegalStateException();
                listener.onOpcode1429 = values;
            } else if (1430 == opcode) {
                if (guard != 10)
                    throw new IllegalStateException();
                listener.onOpcode1430 = values;
            } else if (1431 == opcode) {
                if (guard != 10)
                    throw new IllegalStateException();
                listener.onOpcode1431 = values;
            } else if (opcode == 1434) {
                if (guard != 10)
                    throw new IllegalStateException();
                listener.onOpcode1434 = values;
            } else if (1435 == opcode)
                listener.onOpcode1435 = values;
            else {
                // 1413, 1432 and 1433 have no branch above, so they land here and return 2, like
                // any opcode outside 1400 to 1439, without setting hasListener.
                if (opcode < 1436 || opcode > 1439)
                    return 2;
                if (guard != 10)
                    throw new IllegalStateException();
                // Opcodes 1436 to 1439 store into the listener's script runner instead; with no
                // runner the values are dropped, but the call still counts as handled.
                ScriptRunner runner = listener.getScriptRunner(-368787182);
                if (null != runner) {
                    if (guard != 10)
                        throw new IllegalStateException();
                    if (1436 == opcode)
                        runner.objectStack = values;
                    else if (opcode == 1437) {
                        if (guard != 10)
                            throw new IllegalStateException();
                        runner.objectArgs = values;
                    } else if (1438 == opcode)
                        runner.objectStatics = values;
                    else if (1439 == opcode) {
                        if (guard != 10)
                            throw new IllegalStateException();
                        // 1439 also points the runner's timer at a new ItemListener wrapping this
                        // listener.
                        runner.objectLocals = values;
                        runner.scriptTimer.listener = new ItemListener(listener);
                    }
                }
            }

            // Marks the listener as having a handler set, even when values was null.
            listener.hasListener = true;

            return 1;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, new StringBuilder().append("gs.ao(").append(')').toString());
        }
    }

    static final int SCRIPT_OP_BASE = 62;

    static final int SLOT_COUNT = 4;
}
