/**
 * Reads and writes Integer values on a ByteBuffer for the Codec interface, and also holds a static
 * helper that adds right-click menu entries for another player. The read methods return the int
 * from buffer.readInt. The Object-typed write methods cast to Integer and end in the Integer
 * overload of writeValue, which calls writer.writeInt. The menu helper builds a label from the
 * player's name and level. It then adds entries depending on whether an item or spell is selected,
 * or otherwise one per player option, and finally rewrites the target text of one chatChannel
 * entry.
 */
final class IntCodec implements Codec {

	@Override
	public Object readValue(ByteBuffer buffer, short check) {
		try {
			return buffer.readInt((short) 256);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "vc.at(" + ')');
		}
	}

	@Override
	public void writeObject(Object value, ByteBuffer buffer) {
		// The cast makes overload resolution pick writeValue(Integer, ByteBuffer, int) rather than
		// the Object overload, so this does not loop; a value that is not an Integer raises
		// ClassCastException.
		this.writeValue((Integer) value, buffer, -1586341669);
	}

	@Override
	public Object readObject(ByteBuffer buffer) {
		return buffer.readInt((short) 256);
	}

	@Override
	public void writeObjectPlain(Object value, ByteBuffer buffer) {
		this.writeValue((Integer) value, buffer, 751596074);
	}

	@Override
	public Object readString(ByteBuffer buffer) {
		return buffer.readInt((short) 256);
	}

	@Override
	public void writeValue(Object value, ByteBuffer buffer, int check) {
		try {
			// Because of the cast this calls the Integer overload, not itself, so there is no
			// recursion; that overload does not use its int argument.
			this.writeValue((Integer) value, buffer, 625680422);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "vc.ab(" + ')');
		}
	}

	/**
	 * Returns the stored index multiplied by a fixed int constant, wrapping on overflow.
	 */
	public static int readIndex(IndexHolder holder) {
		return holder.index * 839559417;
	}

	/**
	 * Differs from writeValue only in the byte argument handed to writeInt, as does writeAltFlag
	 * below.
	 */
	void writeFlag(Integer value, ByteBuffer buffer) {
		buffer.writeInt(value, (byte) 13);
	}

	void writeValue(Integer value, ByteBuffer writer, int flags) {
		try {
			writer.writeInt(value, (byte) 48);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "vc.ae(" + ')');
		}
	}

	void writeAltFlag(Integer value, ByteBuffer buffer) {
		buffer.writeInt(value, (byte) -38);
	}

	/**
	 * Adds nothing unless EntityChecks.isValid accepts the player; xa, ya, xb and yb are passed
	 * unchanged to every MenuBuilder.addEntry call.
	 */
	static final void sendChatLines(PlayerEntity message, int xa, int ya, int xb, int yb, int xc) {
	    if (!EntityChecks.isValid(message, false)) {
	        return;
	    }

	    try {
	        // The local player gets no entries on itself.
	        if (695919107 * client.localPlayerIndex != message.index * -1302149883) {
	            // Adds nothing once chatChannel already holds 400 entries; the same count bounds
	            // the final loop.
	            if (-1139806751 * client.chatChannel.count < 400) {
	                String apiPrefix;

	                // A skill level of 0 selects the combat-level label; otherwise the label shows
	                // the skill level after skillLabel.
	                if (message.skillLevel * -529535623 == 0) {
	                    String namePart = new StringBuilder()
	                            .append(message.nameParts[0])
	                            .append(message.name)
	                            .append(message.nameParts[1])
	                            .toString();
	                    int targetLevel = -704700789 * message.level;
	                    // Positive when the local player is higher. The bands are below −9, −9 to
	                    // −7, −6 to −4, −3 to −1, exactly 0, 1 to 3, 4 to 6, 7 to 9 and above 9,
	                    // each with its own colour. Example: local 50, target 58 gives −8, which
	                    // fails < −9 and takes the < −6 colour.
	                    int levelDiff = client.localPlayer.level * -704700789 - targetLevel;
	                    String levelColor;

	                    // Select level colour based on level difference
	                    if (levelDiff < -9) {
	                        levelColor = ClientUtil.colorTag(16711680, (short) -1098);
	                    } else if (levelDiff < -6) {
	                        levelColor = ClientUtil.colorTag(16723968, (short) 20836);
	                    } else if (levelDiff < -3) {
	                        levelColor = ClientUtil.colorTag(16740352, (short) -1324);
	                    } else if (levelDiff < 0) {
	                        levelColor = ClientUtil.colorTag(16756736, (short) 1625);
	                    } else if (levelDiff > 9) {
	                        levelColor = ClientUtil.colorTag(65280, (short) 3748);
	                    } else if (levelDiff > 6) {
	                        levelColor = ClientUtil.colorTag(4259584, (short) -7074);
	                    } else if (levelDiff > 3) {
	                        levelColor = ClientUtil.colorTag(8453888, (short) 17124);
	                    } else if (levelDiff > 0) {
	                        levelColor = ClientUtil.colorTag(12648192, (short) 4055);
	                    } else {
	                        levelColor = ClientUtil.colorTag(16776960, (short) 15264);
	                    }

	                    // The name parts, coloured tag and level text form the label shared by
	                    // every entry added below.
	                    apiPrefix = namePart
	                            + levelColor
	                            + " "
	                            + MenuText.levelPrefix
	                            + MenuText.levelLabel
	                            + message.level * -704700789
	                            + MenuText.levelSuffix
	                            + message.nameParts[2];
	                } else {
	                    apiPrefix = new StringBuilder()
	                            .append(message.nameParts[0])
	                            .append(message.name)
	                            .append(message.nameParts[1])
	                            .append(" ")
	                            .append(MenuText.levelPrefix)
	                            .append(MenuText.skillLabel)
	                            .append(message.skillLevel * -529535623)
	                            .append(MenuText.levelSuffix)
	                            .append(message.nameParts[2])
	                            .toString();
	                }

	                // Add the entries for the active selection mode, or one per option
	                if (1 == client.itemSelectionState * 202116745) {
	                    // With an item selected, only this one entry is added, with 14 as the
	                    // third argument, whatever the player options are.
	                    MenuBuilder.addEntry(MenuText.useText,
	                            new StringBuilder()
	                                    .append(client.selectedItemName)
	                                    .append(" ")
	                                    .append(MenuText.arrow)
	                                    .append(" ")
	                                    .append(ClientUtil.colorTag(16777215, (short) -12442))
	                                    .append(apiPrefix)
	                                    .toString(),
	                            14,
	                            xa, ya, xb, -1, false, yb, (short) -5709);
	                } else if (client.spellSelected) {
	                    // A selected spell adds an entry only when bit 8 of the rescaled
	                    // targetFlags is set; otherwise the player gets no option entries at all.
	                    if (8 == (864859617 * SpellState.targetFlags & 8)) {
	                        MenuBuilder.addEntry(client.statusLabel,
	                                new StringBuilder()
	                                        .append(client.statusText)
	                                        .append(" ")
	                                        .append(MenuText.arrow)
	                                        .append(" ")
	                                        .append(ClientUtil.colorTag(16777215, (short) -6733))
	                                        .append(apiPrefix)
	                                        .toString(),
	                                15,
	                                xa, ya, xb, -1, false, yb, (short) -630);
	                    }
	                } else {
	                    // Options are visited from index 7 down to 0, so addEntry receives them in
	                    // reverse index order; null slots are skipped.
	                    for (int option = 7; option >= 0; --option) {
	                        if (null != client.playerOptions[option]) {
	                            int priority = 0;

	                            // The labelled block lets the team rule leave early with break,
	                            // skipping the ally rule; priority ends up as 0 or 2000 before
	                            // optionOpcodes is added.
	                            prioritySet: {
	                                if (client.playerOptions[option].equalsIgnoreCase(MenuText.attackText)) {
	                                    // In hidden mode the attack option is dropped: continue
	                                    // moves to the next option without adding an entry.
	                                    if (client.attackMode == AttackOption.hidden) {
	                                        continue;
	                                    } else if (AttackOption.alwaysRightClick != client.attackMode) {
	                                        // byCombatLevel raises the offset only when the
	                                        // target's level is higher than the local player's.
	                                        if (client.attackMode == AttackOption.byCombatLevel) {
	                                            if (-704700789 * message.level
	                                                    > -704700789 * client.localPlayer.level) {
	                                                priority = 2000;
	                                            }
	                                        }
	                                    } else {
	                                        priority = 2000;
	                                    }

	                                    // When both players have a nonzero team, the team alone
	                                    // decides: the same team gives 2000 and a different team
	                                    // 0, overriding the mode result above.
	                                    if (-1053378599 * client.localPlayer.team != 0) {
	                                        if (0 != message.team * -1053378599) {
	                                            if (message.team * -1053378599
	                                                    == -1053378599 * client.localPlayer.team) {
	                                                priority = 2000;
	                                            } else {
	                                                priority = 0;
	                                            }
	                                            break prioritySet;
	                                        }
	                                    }

	                                    // allyRightClick applies only when the team rule did not
	                                    // decide.
	                                    if (AttackOption.allyRightClick == client.attackMode
	                                            && message.isAlly((byte) -82)) {
	                                        priority = 2000;
	                                    }
	                                } else if (client.optionLowPriority[option]) {
	                                    // A non-attack option flagged in optionLowPriority also
	                                    // gets the 2000 offset.
	                                    priority = 2000;
	                                }
	                            }

	                            // Example: an option whose optionOpcodes value is 44 gets 2044
	                            // with the offset and 44 without it.
	                            priority += client.optionOpcodes[option];

	                            String entryText = new StringBuilder()
	                                    .append(ClientUtil.colorTag(16777215, (short) 3884))
	                                    .append(apiPrefix)
	                                    .toString();
	                            MenuBuilder.addEntry(client.playerOptions[option],
	                                    entryText,
	                                    priority,
	                                    xa, ya, xb, -1, false, yb, (short) -29477);
	                        }
	                    }
	                }

	                // Only the first chatChannel entry with op 23 gets its target replaced by the
	                // colour-tagged label; later ones are left as they are.
	                for (int option = 0; option < -1139806751 * client.chatChannel.count; ++option) {
	                    if (client.chatChannel.ops[option] == 23) {
	                        client.chatChannel.targets[option] = new StringBuilder()
	                                .append(ClientUtil.colorTag(16777215, (short) 15238))
	                                .append(apiPrefix)
	                                .toString();
	                        break;
	                    }
	                }
	            }
	        }
	    } catch (RuntimeException e) {
	        // Any RuntimeException is handed to NodeFactory.wrapError with a fixed tag, and the
	        // throwable it returns is thrown.
	        throw NodeFactory.wrapError(e, "vc.me(" + ')');
	    }
	}
}
