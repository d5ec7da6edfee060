/**
 * Groups static helpers for a client: range checks that classify opcode values, a reader that
 * applies a world view's task update from a packet stream, ASCII encoding, iterator reset, and a
 * flush that waits for outstanding requests before emptying the request queues. The task update is
 * the main path. It trims and rewrites the world view's activeTaskIds and tasks table from the
 * stream, creates world views for new tasks through WorldViewManager, and hands off to
 * client.finishTaskUpdate. Several methods take a trailing check argument and throw
 * IllegalStateException when it is outside the expected range. Runtime errors are rethrown through
 * NodeFactory.wrapError with a short tag.
 */
public class InterfaceUtil {

    static final int OPCODE_60 = 60;

    static final int OPCODE_3 = 3;

    static final int OPCODE_49 = 49;

    static final int OPCODE_6 = 6;

    static final int OPCODE_8 = 8;

    static final int OPCODE_12 = 12;

    static final int OPCODE_13 = 13;

    static final int OPCODE_1 = 1;

    static final int OPCODE_19 = 19;

    static final int OPCODE_4 = 4;

    static final int OPCODE_17 = 17;

    static int[] cachedIds;

    static final int OPCODE_67 = 67;

    static final boolean isGroundItemOpcode(int code) {
        // True for 16 through 22: 16 and 17 are tested alone and 18 to 22 by range. Because &&
        // binds tighter than ||, the range needs no brackets.
        return 16 == code || 17 == code || code >= 18 && code <= 22;
    }

    static final boolean isPlayerOpcodeOpenEnded(int code) {
        // Matches 14, 15 and every code from 44 up to 1222062517.
        return 14 == code || code == 15 || code >= 44 && code <= 1222062517;
    }

    // Reads the task updates of a world view from the stream.
    static void updateTasks(WorldView2 worldView, WriteBuffer stream, int version, byte arg) {
        try {
            // The first byte tells how many of the currently listed task ids this update goes on
            // to describe; a count above the current size is rejected below.
            int count = stream.readUnsignedByte(1904766774);
            if (count < worldView.activeTaskIds.getSizeWith(1166310778)) {
                // arg must be below -114, otherwise this check and every later one like it throws
                // IllegalStateException when reached.
                if (arg >= -114) {
                    throw new IllegalStateException();
                }
                // Ids at positions count and beyond are dropped: their world view is destroyed,
                // and the task is disposed if it is still in tasks. With 5 listed ids and count 3,
                // positions 3 and 4 go.
                for (int i = count; i < worldView.activeTaskIds.getSizeWith(723521172); ++i) {
                    if (arg >= -114) {
                        throw new IllegalStateException();
                    }
                    int taskId = IntStack.getValueAt(worldView.activeTaskIds, i, 1073992494);
                    client.worldViews.destroyWorldViewById(taskId, -995474663);
                    WorldEntity task = (WorldEntity) worldView.tasks.get(taskId);
                    if (null != task) {
                        if (arg >= -114) {
                            throw new IllegalStateException();
                        }
                        task.dispose();
                    }
                }
            }
            // A count larger than the current list cannot be matched to existing ids, so the
            // update fails with a RuntimeException that is rethrown wrapped.
            if (count > worldView.activeTaskIds.getSizeWith(-1791151010)) {
                throw new RuntimeException("");
            }
            IntStack.clearStatic(worldView.activeTaskIds, (byte) 13);
            Position2 oldPosition = new Position2();
            // Each kept position gets one flags byte. A value of 0 removes the task as above, 1
            // only keeps it, and 2 or more keeps it and reads a position change.
            for (int entryIndex = 0; entryIndex < count; ++entryIndex) {
                if (arg >= -114) {
                    throw new IllegalStateException();
                }
                int taskId = IntStack.getValueAt(worldView.activeTaskIds, entryIndex, 1035168287);
                WorldEntity task = (WorldEntity) worldView.tasks.get(taskId);
                int flags = stream.readUnsignedByte(-708208312);
                if (flags == 0) {
                    if (arg >= -114) {
                        throw new IllegalStateException();
                    }
                    client.worldViews.destroyWorldViewById(taskId, -807394944);
                    if (null != task) {
                        task.dispose();
                    }
                } else {
                    // Kept ids are pushed back onto activeTaskIds in stream order, before any new
                    // ids added below.
                    IntStack.pushStatic(worldView.activeTaskIds, taskId, 790282759);
                    if (flags != 1) {
                        if (arg >= -114) {
                            throw new IllegalStateException();
                        }
                        // The new position starts from the task's current one. The next byte is a
                        // mask, and Npc.readMasked is called with offsets 0, 2, 4 and 6 of it, one
                        // call per translate argument. A zero mask leaves the position as copied.
                        oldPosition.copyFrom(task.getPosition((byte) 1), (byte) 0);
                        byte framebuffer = stream.readByte(-2034544526);
                        if (framebuffer == 0) {
                            if (arg >= -114) {
                                client.finishTaskUpdate(worldView, stream, version);
                                return;
                            }
                        } else {
                            oldPosition.translate(Npc.readMasked(stream, framebuffer, 0, (short) -24368), Npc.readMasked(stream, framebuffer, 2, (short) -21176), Npc.readMasked(stream, framebuffer, 4, (short) -1755), Npc.readMasked(stream, framebuffer, 6, (short) -26479), -1464069935);
                        }
                        // Flags 2 places the task directly with setPosition; any other value above
                        // 1 goes through moveTo.
                        if (2 == flags) {
                            if (arg >= -114) {
                                throw new IllegalStateException();
                            }
                            task.setPosition(oldPosition, (byte) -21);
                        } else {
                            task.moveTo(oldPosition, -964964976);
                        }
                    }
                    // From version 6 on, an extra byte follows. Bit 1 applies MidiPlayer, and bit
                    // 2 is followed by an attribute byte.
                    if (version >= 6) {
                        if (arg >= -114) {
                            throw new IllegalStateException();
                        }
                        int updateFlags = stream.readUnsignedByte(1116542841);
                        if ((updateFlags & 1) != 0) {
                            if (arg >= -114) {
                                throw new IllegalStateException();
                            }
                            GameUtil.readSlotSprite(task, stream);
                        }
                        if ((updateFlags & 2) != 0) {
                            if (arg >= -114) {
                                throw new IllegalStateException();
                            }
                            // The attribute is the next unsigned byte and is read only when bit 2
                            // is set. When both bits are set, the readSlotSprite data comes first,
                            // so the order of these two reads must stay.
                            task.setAttribute(stream.readUnsignedByte(1386891251), (byte) 63);
                        }
                    }
                }
            }
            // Remaining bytes, measured against client.packetWriter.bytesQueued, describe tasks
            // new to this world view. Each new id is appended to activeTaskIds after the kept
            // ones.
            while (stream.remaining(1910035737 * client.packetWriter.bytesQueued, (byte) 54) > 0) {
                if (arg >= -114) {
                    throw new IllegalStateException();
                }
                int newTaskId = stream.readUnsignedShort((short) 14077);
                IntStack.pushStatic(worldView.activeTaskIds, newTaskId, 2102822712);
                int x = stream.readUnsignedByte(539964950);
                int y = stream.readUnsignedByte(2041273909);
                // The two bytes give the new world view's origin in steps of 8: x 50 and y 60
                // place it at 400, 480. The detail level comes from the current preferences.
                WorldView2 newWorld = WorldViewManager.newWorldView(client.worldContext, newTaskId, x * 8, y * 8, ActorUpdater.preferences.getDetailLevel((byte) -33), WorldViewParams.DEFAULT, -1585650345);
                WorldEntity newTask = new WorldEntity(newTaskId, newWorld);
                // The task is keyed by its id in tasks, which is where the kept-task loop finds it
                // on later updates.
                worldView.tasks.putNode(newTask, (long)newTaskId);
                newTask.id = 128609151 * newTaskId;
                newTask.worldViewId = worldView.id * -1821746901;
                newTask.setTemplate(stream.readToken(-1626955610), 20277678);
                WorldEntity.readPosition(stream, newTask.position, 0, 0, 535581955);
                newTask.setPosition(newTask.position, (byte) 52);
                // The mode byte is matched against PRIMARY, SECONDARY and TERTIARY by
                // DefinitionLoader.findById.
                newTask.setMode((WorldEntityMode) DefinitionLoader.findById(new WorldEntityMode[] { WorldEntityMode.PRIMARY, WorldEntityMode.SECONDARY, WorldEntityMode.TERTIARY }, stream.readUnsignedByte(-873664802), (byte) 1), -2115564436);
                if (version >= 6) {
                    if (arg >= -114) {
                        throw new IllegalStateException();
                    }
                    int updateFlags = stream.readUnsignedByte(764678961);
                    if (0 != (updateFlags & 1)) {
                        if (arg >= -114) {
                            throw new IllegalStateException();
                        }
                        GameUtil.readSlotSprite(newTask, stream);
                    }
                    if (0 != (updateFlags & 2)) {
                        if (arg >= -114) {
                            client.finishTaskUpdate(worldView, stream, version);
                            return;
                        }
                        newTask.setAttribute(stream.readUnsignedByte(301152166), (byte) 63);
                    }
                }
            }
            // Every path through this method that does not throw ends in client.finishTaskUpdate
            // with the same stream and version.
            client.finishTaskUpdate(worldView, stream, version);
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "ck.ab(" + ')');
        }
    }

    static final boolean isPlayerOpcode(int code) {
        // Matches 14, 15 and 44 through 51.
        return 14 == code || code == 15 || code >= 44 && code <= 51;
    }

    static final boolean isPlayerOpcodeWideRange(int code) {
        // Matches every code from -75102937 to 453119721, a range that already contains 14 and 15.
        return 14 == code || code == 15 || code >= -75102937 && code <= 453119721;
    }

    public static void resetIterator(NodeIterator iterator) {
        // Iteration restarts at the first node after the table's sentinel, or at nothing when
        // there is no table. Clearing lastReturned means no node counts as returned until the next
        // step.
        iterator.nextNode = ((iterator.table != null) ? iterator.table.sentinel.next : null);
        iterator.lastReturned = null;
    }

    public static void setState(Npc npc, int n) {
        if (npc == null)
            npc.getComposition();
        npc.state = n * 758028645;
    }

    static final boolean isObjectOpcode(int code) {
        // Matches 1 through 6 and 1001.
        return code == 1 || 2 == code || code >= 3 && code <= 6 || 1001 == code;
    }

    InterfaceUtil() throws Throwable {
        // Only static members are used, so construction is refused.
        throw new Error();
    }

    static final boolean isPlayerTargetOpcode(int code) {
        // The upper bound is below 44, so the range part never holds and only 14 and 15 match.
        return 14 == code || code == 15 || code >= 44 && code <= -1014771522;
    }

    public static byte[] encodeAscii(CharSequence str, int n) {
        try {
            int stringLength = str.length();
            // One byte per char, so the output is as long as the input. An empty sequence gives an
            // empty array without reaching the check on n.
            byte[] dst = new byte[stringLength];
            for (int i = 0; i < stringLength; ++i) {
                // n must be 958718571, otherwise the first loop pass throws IllegalStateException.
                if (n != 958718571) {
                    throw new IllegalStateException();
                }
                char ch = str.charAt(i);
                // Chars above 0x7F become 63, the ASCII code for '?', so "é1" encodes to 63, 49.
                // Chars up to 0x7F keep their value.
                if (ch > '\u007f') {
                    if (n != 958718571) {
                        throw new IllegalStateException();
                    }
                    dst[i] = 63;
                } else {
                    dst[i] = (byte) ch;
                }
            }
            return dst;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "ck.ab(" + ')');
        }
    }

    public static void flushPending(byte arg) {
        try {
            // While requests are active, arg must be negative. activeCount is then set to a fixed
            // value and the thread waits once on RequestQueue.lock until notified. An interrupt
            // ends the wait silently and is not raised again.
            synchronized (RequestQueue.lock) {
                if (RequestQueue.activeCount * 213334649 != 0) {
                    if (arg >= 0) {
                        throw new IllegalStateException();
                    }
                    RequestQueue.activeCount = -135917623;
                    try {
                        RequestQueue.lock.wait();
                    } catch (InterruptedException ex) {
                    }
                }
            }
            // The pending and completed queues are both cleared while one lock,
            // RequestQueue.requestQueue, is held.
            synchronized (RequestQueue.requestQueue) {
                NodeQueue.clearListChecked(RequestQueue.requestQueue);
                NodeQueue.clearListChecked(RequestQueue.completedQueue);
            }
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "ck.ah(" + ')');
        }
    }

}
