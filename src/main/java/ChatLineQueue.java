/*
 * Keeps up to 100 chat lines newest-first in a fixed array and exposes them through the
 * ChatLineBuffer interface. addMessage and insertMessage shift every line down one slot and put
 * the new line at index 0. Once the array is full, they recycle the line that falls off the end.
 * getMessage and getMessageSafe read lines by index, and removeMessageNode closes the gap a
 * removed line leaves. Every method reads and writes the line count through the same pair of
 * multipliers, and the class also carries unrelated static helpers: a typed-array comparator, a
 * routine that levels the edges of a tile rectangle, and one that settles an actor's forced move.
 */
import net.runelite.api.ChatLineBuffer;
import net.runelite.api.MessageNode;

public class ChatLineQueue implements ChatLineBuffer {
	/**
	 * Number of live lines. It is never used raw: reads multiply it by 2089289801, setLength
	 * stores n times 368732665, and each new line adds 368732665 once.
	 */
	int count;
	/**
	 * Lines newest first, index 0 being the latest; only the first getLength() entries are live.
	 */
	ChatMessage[] lines;
	static final int SIZE_12 = 12;
	static final int SIZE_11 = 11;
	public static final int NONE = -1;
	public static AbstractArchive primaryArchive;
	public static final int SIZE_35 = 35;
	static final int MAX_LINES = 100;
	static int pendingCount;
	static Task activeTask;
	static final int SIZE_4 = 4;
	public static AbstractArchive secondaryArchive;
	static int lastCycle;

	ChatLineQueue() {
		// Fixed at MAX_LINES slots and never resized, which is why the count stops at 100.
		this.lines = new ChatMessage[MAX_LINES];
	}

	/**
	 * Public form of the line count, used by removeMessageNode; same value as count(int) without
	 * the error wrapping.
	 */
	public int getLength() {
		return this.count * 2089289801;
	}

	int count(int guard) {
		try {
			return this.count * 2089289801;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "cl.ag(" + ')');
		}
	}

	/**
	 * Pushes a line on top of the queue and returns it. Slot 99 is saved before the shift: when
	 * the queue is full it holds the oldest line, which is detached with unlink and unlink2 and
	 * re-initialised instead of allocating a new ChatMessage. A guard of 2060911393 throws
	 * IllegalStateException, which the catch rewraps.
	 */
	ChatMessage addMessage(int type, String sender, String text, String prefix, int guard) {
		try {
			ChatMessage message = lines[99];

			// Runs from the count down to 1 so each line is copied before its old slot is
			// overwritten; with count 3, slot 3 gets slot 2, then 2 gets 1, then 1 gets 0, leaving
			// slot 0 free.
			for (int i = this.count * 2089289801; i > 0; --i) {
				if (guard == 2060911393) {
					throw new IllegalStateException();
				}
				// With a full queue i starts at 100, one past the last slot, so that step is
				// skipped; slot 99 is then overwritten by slot 98 and the old line survives only
				// in message.
				if (i == MAX_LINES) {
					if (guard == 2060911393) {
						throw new IllegalStateException();
					}
				} else {
					this.lines[i] = this.lines[i - 1];
				}
			}

			if (message == null) {
				if (guard == 2060911393) {
					throw new IllegalStateException();
				}

				message = new ChatMessage(type, sender, prefix, text);
			} else {
				message.unlink();
				message.unlink2();
				message.init(type, sender, prefix, text, (byte) 11);
			}

			this.lines[0] = message;
			// The count stops rising at 100; from then on each add drops the oldest line.
			if (this.count * 2089289801 < MAX_LINES) {
				if (guard == 2060911393) {
					throw new IllegalStateException();
				}

				this.count += 368732665;
			}

			return message;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "cl.ab(" + ')');
		}
	}

	/**
	 * Returns the line at index i, 0 being the newest, or null when i is negative or not below the
	 * count; for any non-negative i, a b of 1 throws.
	 */
	ChatMessage getMessage(int i, byte b) {
		try {
			if (i >= 0) {
				if (b == 1) {
					throw new IllegalStateException();
				}

				if (i < 2089289801 * this.count) {
					return this.lines[i];
				}
			}

			return null;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "cl.at(" + ')');
		}
	}

	/**
	 * Orders two typed arrays. The same reference (both null included) gives 0, a null left gives
	 * -1 and a null right gives 1. Otherwise both must be INT, both LONG or both STRING. Elements
	 * are compared in order up to the smaller size and the first difference decides; if all shared
	 * elements match, the shorter array sorts first. For example, [3] against [1,5] gives 1, and
	 * [1,2] against [1,2,0] gives -1. A guard of 1 throws on most paths.
	 */
	public static int compareValues(TypedArray left, TypedArray right, byte guard) {
		try {
			if (right == left) {
				if (guard == 1) {
					throw new IllegalStateException();
				}

				return 0;
			} else if (null == left) {
				return -1;
			} else if (right == null) {
				if (guard == 1) {
					throw new IllegalStateException();
				}

				return 1;
			} else {
				int leftSize = TypedArray.getSizeStatic(left, (byte) -45);
				int rightSize = TypedArray.getSizeStatic(right, (byte) -48);
				int minSize = Math.min(leftSize, rightSize);
				// Taken unless both sides are INT; an INT paired with another type falls through
				// to the final throw.
				if (left.type != ValueType.INT || ValueType.INT != right.type) {
					if (ValueType.LONG == left.type) {
						if (guard == 1) {
							throw new IllegalStateException();
						}

						if (ValueType.LONG == right.type) {
							if (guard == 1) {
								throw new IllegalStateException();
							}

							long[] leftLongs = left.getLongsChecked(1827869718);
							long[] rightLongs = right.getLongsChecked(2013034503);

							for (int i = 0; i < minSize; ++i) {
								if (leftLongs[i] < rightLongs[i]) {
									if (guard == 1) {
										throw new IllegalStateException();
									}

									return -1;
								}

								if (leftLongs[i] > rightLongs[i]) {
									if (guard == 1) {
										throw new IllegalStateException();
									}

									return 1;
								}
							}

							if (leftSize < rightSize) {
								if (guard == 1) {
									throw new IllegalStateException();
								}

								return -1;
							} else if (leftSize == rightSize) {
								return 0;
							} else {
								return 1;
							}
						}
					}

					if (left.type == ValueType.STRING) {
						if (guard == 1) {
							throw new IllegalStateException();
						}

						if (right.type == ValueType.STRING) {
							if (guard == 1) {
								throw new IllegalStateException();
							}

							Object[] leftObjects = TypedArray.getObjectsStatic(left, 1188562551);
							Object[] rightObjects = TypedArray.getObjectsStatic(right, 1188562551);

							for (int i = 0; i < minSize; ++i) {
								if (guard == 1) {
									throw new IllegalStateException();
								}

								// String.compareTo returns a signed difference, so only its sign
								// is kept to return -1 or 1.
								int result = ((String) leftObjects[i]).compareTo((String) rightObjects[i]);
								if (result < 0) {
									if (guard == 1) {
										throw new IllegalStateException();
									}

									return -1;
								}

								if (result > 0) {
									if (guard == 1) {
										throw new IllegalStateException();
									}

									return 1;
								}
							}

							if (leftSize < rightSize) {
								if (guard == 1) {
									throw new IllegalStateException();
								}

								return -1;
							} else if (leftSize == rightSize) {
								return 0;
							} else {
								return 1;
							}
						}
					}

					// Reached when the two types differ or are none of INT, LONG and STRING; the
					// catch wraps this like any other failure.
					throw new RuntimeException();
				} else {
					if (guard == 1) {
						throw new IllegalStateException();
					}

					int[] leftInts = TypedArray.getIntData(left, (byte) -72);
					int[] rightInts = TypedArray.getIntData(right, (byte) 11);

					for (int i = 0; i < minSize; ++i) {
						if (leftInts[i] < rightInts[i]) {
							if (guard == 1) {
								throw new IllegalStateException();
							}

							return -1;
						}

						if (leftInts[i] > rightInts[i]) {
							return 1;
						}
					}

					if (leftSize < rightSize) {
						if (guard == 1) {
							throw new IllegalStateException();
						}

						return -1;
					} else if (leftSize == rightSize) {
						return 0;
					} else {
						return 1;
					}
				}
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "cl.ab(" + ')');
		}
	}

	/**
	 * Same bounds rule as getMessage, with no guard and no error wrapping.
	 */
	ChatMessage getMessageSafe(int index) {
		return index >= 0 && index < 2089289801 * this.count ? this.lines[index] : null;
	}

	/**
	 * Walks the inclusive rectangle x..x+width by y..y+height on plane 0. It marks each in-range
	 * tile with 127 in tileMarks and copies onto each edge tile the height of its neighbour just
	 * outside the rectangle. For example, x 2 with width 3 covers columns 2 to 5; column 2 takes
	 * its heights from column 1 and column 5 from column 6. A non-positive last argument throws as
	 * soon as the first row is entered.
	 */
	static final void extendTileEdges(WorldView2 world, int x, int y, int width, int height, byte leftEdgeWidenDirection) {
		try {
			// Last valid indexes from the world size; the right-edge and top-edge copies read
			// tileX+1 or tileY+1, so they run only below these.
			int maxX = world.sizeX * 1095188513 - 1;
			int maxY = world.sizeY * -1077011335 - 1;

			for (int tileY = y; tileY <= y + height; ++tileY) {
				if (leftEdgeWidenDirection <= 0) {
					throw new IllegalStateException();
				}

				for (int tileX = x; tileX <= x + width; ++tileX) {
					if (tileX >= 0) {
						if (leftEdgeWidenDirection <= 0) {
							return;
						}

						// Negative coordinates and the last column or row of tileHeights are
						// skipped whole, so parts of the rectangle off the map change nothing.
						if (tileX < world.tileHeights[0].length - 1) {
							if (leftEdgeWidenDirection <= 0) {
								throw new IllegalStateException();
							}

							if (tileY >= 0 && tileY < world.tileHeights[0][0].length - 1) {
								if (leftEdgeWidenDirection <= 0) {
									throw new IllegalStateException();
								}

								world.tileMarks[0][tileX][tileY] = 127;
								if (x == tileX) {
									if (leftEdgeWidenDirection <= 0) {
										throw new IllegalStateException();
									}

									if (tileX > 0) {
										if (leftEdgeWidenDirection <= 0) {
											throw new IllegalStateException();
										}

										world.tileHeights[0][tileX][tileY] = world.tileHeights[0][tileX - 1][tileY];
									}
								}

								if (tileX == x + width) {
									if (leftEdgeWidenDirection <= 0) {
										throw new IllegalStateException();
									}

									if (tileX < maxX) {
										if (leftEdgeWidenDirection <= 0) {
											throw new IllegalStateException();
										}

										world.tileHeights[0][tileX][tileY] = world.tileHeights[0][tileX + 1][tileY];
									}
								}

								// A corner tile is copied twice. This row copy runs after the
								// column copy and wins whenever its own bound check passes.
								if (y == tileY) {
									if (leftEdgeWidenDirection <= 0) {
										throw new IllegalStateException();
									}

									if (tileY > 0) {
										if (leftEdgeWidenDirection <= 0) {
											return;
										}

										world.tileHeights[0][tileX][tileY] = world.tileHeights[0][tileX][tileY - 1];
									}
								}

								if (tileY == y + height) {
									if (leftEdgeWidenDirection <= 0) {
										throw new IllegalStateException();
									}

									if (tileY < maxY) {
										world.tileHeights[0][tileX][tileY] = world.tileHeights[0][tileX][tileY + 1];
									}
								}
							}
						}
					}
				}
			}

		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "cl.ag(" + ')');
		}
	}

	/**
	 * Settles an actor's forced move. The move counts as finished when the client cycle equals
	 * moveEndCycle or hasPendingMove is false. Failing both, it also finishes when the current
	 * sequence is missing, has Maya data, or its sub-frame has run past the current frame's
	 * length. A finished move places the actor by interpolating along the path; moveStep and
	 * orientation are reset in every case. A guard of -1016859378 or more throws whenever the
	 * cycle differs from moveEndCycle.
	 */
	static final void updateMovement(MovingEntity playerInfo, int guard) {
		try {
			// check if the actor is still moving to a destination,
			// or if the current animation is still playing
			boolean finished; // is the update finished?
			if (-1149647067 * client.cycle == 86191849 * playerInfo.moveEndCycle) {
				finished = true;
			} else {
				if (guard >= -1016859378) {
					throw new IllegalStateException();
				}

				if (playerInfo.hasPendingMove(960966229)) {
					finished = false;
				} else {
					if (guard >= -1016859378) {
						throw new IllegalStateException();
					}

					finished = true;
				}
			}

			if (!finished) {
				if (guard >= -1016859378) {
					throw new IllegalStateException();
				}

				// gets the sequence currently being played
				SequenceDef sequence = playerInfo.animation.getSequenceSafe(-1278897141);
				if (null == sequence || sequence.hasMayaData(-2078323112)) {
					finished = true;
				} else {
					// The next sub-frame would pass the length of the frame now shown, so the
					// animation no longer holds the move open.
					if (playerInfo.animation.getSubFrame(713323851) + 1 > sequence.frameLengths[SequencePlayback.getFrameStatic(playerInfo.animation, 1461273538)]) {
						if (guard >= -1016859378) {
							throw new IllegalStateException();
						}

						finished = true;
					} else {
						finished = false;
					}
				}
			}

			// finish the movement update if everything is done
			if (finished) {
				// total movement duration
				int distToDest = playerInfo.moveEndCycle * 86191849 + -1999048391 * playerInfo.moveStartCycle;
				// time elapsed since the movement started
				int distTraveled = -1149647067 * client.cycle + 1999048391 * -playerInfo.moveStartCycle;

				// start and destination coordinates
				int xStart = playerInfo.size * 444896960 + 1624790400 * playerInfo.moveStartX;
				int zStart = playerInfo.size * 444896960 + playerInfo.moveStartY * -346174848;
				int xDest = playerInfo.size * 444896960 + playerInfo.moveEndX * -1832192128;
				int zDest = playerInfo.size * 444896960 + playerInfo.moveEndY * -676838784;

				// interpolate the position between start and destination
				playerInfo.x = 802075603 * ((xStart * (distToDest - distTraveled) + xDest * distTraveled) / distToDest);
				// Same weighting as x. With 10 cycles in total and 4 elapsed, the result is
				// (start*6 + dest*4)/10, four tenths of the way; distToDest is the divisor, so the
				// start and end cycles must differ.
				playerInfo.y = 1916300853 * ((zStart * (distToDest - distTraveled) + zDest * distTraveled) / distToDest);
			}

			// reset movement state
			playerInfo.moveStep = 0;
			// the move's direction becomes the target orientation, and the orientation is then
			// computed from it.
			playerInfo.targetOrientation = playerInfo.moveDirection * -381009005;
			playerInfo.orientation = 1636737797 * playerInfo.targetOrientation;

		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "cl.ih(" + ')');
		}
	}

	/**
	 * Same push-and-recycle steps as addMessage, without the guard checks; a recycled line is
	 * re-initialised with a byte of 54 instead of 11.
	 */
	ChatMessage insertMessage(int type, String sender, String text, String prefix) {
		ChatMessage message = this.lines[99];

		for (int i = this.count * 2089289801; i > 0; --i) {
			if (i != MAX_LINES) {
				this.lines[i] = this.lines[i - 1];
			}
		}

		if (message == null) {
			message = new ChatMessage(type, sender, prefix, text);
		} else {
			message.unlink();
			message.unlink2();
			message.init(type, sender, prefix, text, (byte) 54);
		}

		this.lines[0] = message;
		if (this.count * 2089289801 < MAX_LINES) {
			this.count += 368732665;
		}

		return message;
	}

	/**
	 * Returns the backing array itself, not a copy, so removeMessageNode and other callers edit
	 * the queue in place; entries past getLength() are not live.
	 */
	@Override
	public MessageNode[] getLines() {
		return lines;
	}

	/**
	 * Finds the node by reference among the live lines and shifts every later line up one slot. It
	 * then nulls the last live slot, lowers the count by one, and detaches the node with unlinkNow
	 * and remove. For example, removing index 1 of 4 copies slots 2 and 3 to 1 and 2, then clears
	 * slot 3.
	 */
	@Override
	public void removeMessageNode(MessageNode node) {
		MessageNode[] lines = getLines();
		int length = getLength();

		int index = -1;
		for (int i = 0; i < length; ++i) {
			if (lines[i] == node) {
				index = i;
				break;
			}
		}

		// Not found in array? Bail!
		if (index == -1) {
			return;
		}

		assert (length - 1 >= index);
		System.arraycopy(lines, index + 1, lines, index, (length - 1) - index);
		lines[length - 1] = null;

		setLength(length - 1);

		// The node passed in must be a BaseDefinition for this cast to succeed.
		BaseDefinition n = (BaseDefinition) node;
		n.unlinkNow();
		n.remove();
	}

	/**
	 * Stores the count in the scaled form every reader expects; the array is not touched, so slots
	 * must be filled or nulled separately.
	 */
	public void setLength(int newLength) {
		this.count = newLength * 368732665;
	}

	/** Scroll position of the chat lines, sent with the menu actions that need it. Read * 1361905301. */
	static int scrollOffset;

	/** The camera's y position in the scene (fine units), stored times -1113174255 and read times 1327006193. */
	static int lastMessageIndex;
}
