/**
 * Defines sixteen shared ConfigSlot instances, one for each integer 0 through 15, built in a
 * static block, and stores each integer multiplied by a constant. It also holds three static
 * helpers. One points two static archive fields at the given stores. One sets an Npc's
 * combatTarget field. One draws a bordered text box near the top-left corner when
 * client.showTooltip is set, then flags overlapping root widgets for repaint.
 */
public class ConfigSlot {

	static final ConfigSlot FIVE;

	static final ConfigSlot ONE;

	static final ConfigSlot TWO;

	static final ConfigSlot THREE;

	static final ConfigSlot FOUR;

	static final ConfigSlot FIFTEEN;

	static final ConfigSlot SIX;

	static final ConfigSlot SEVEN;

	static final ConfigSlot EIGHT;

	static final ConfigSlot NINE;

	static final ConfigSlot TEN;

	static final ConfigSlot ELEVEN;

	/**
	 * Both assignments replace the archive references held statically by InterfaceRenderer and
	 * NpcDefinition. Any RuntimeException is rethrown through NodeFactory.wrapError, tagged with
	 * the method's short label.
	 */
	public static void installHandlers(AbstractArchive registryStore, AbstractArchive readerStore, int guard) {
		try {
			InterfaceRenderer.configStore = registryStore;
			NpcDefinition.configStore = readerStore;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "dn.ab(" + ')');
		}

	}

	static final ConfigSlot ZERO;

	static final ConfigSlot THIRTEEN;

	static final ConfigSlot FOURTEEN;

	static final ConfigSlot TWELVE;

	int value;

	static final int LOWER_A = 97;

	public static final int PRIORITY_LEVEL = 17;

	ConfigSlot(int value) {
		// The field holds the argument multiplied by a constant with 32-bit wraparound, not the
		// plain slot number.
		this.value = value * 1087381573;
	}

	public static void setOwner(Npc actor, MovingEntity target) {
		if (actor == null) {
			actor.getCombatLevel();
		}

		actor.combatTarget = target;
	}

	static final void drawTooltip(String text, boolean fullRedraw, byte guard) {
		try {
			if(!client.showTooltip) {
				if(guard != 1) {
					return;
				}

				return;
			}

			// The box is inset 4 pixels from its text, so the text starts at (10, 10) and the box
			// at (6, 6). Width comes from wrapping at 250 pixels and height is 13 pixels per
			// wrapped line. For example, three lines give a 39-pixel text area and a 47-pixel box.
			int padding = 4;
			int x = 6 + padding;
			int y = 6 + padding;
			int width = ChatMessage.sharedCache.wrappedWidth(text, 250);
			int height = TextMetrics.lineCount(ChatMessage.sharedCache, text, 250) * 13;
			// The rectangle is filled black first, then outlined in white (16777215 is 0xFFFFFF),
			// and the text is drawn inside it last.
			Rasterizer.fillRectangle(x - padding, y - padding, width + padding + padding, padding + height + padding, 0);
			Rasterizer.drawRectangle(x - padding, y - padding, padding + width + padding, padding + height + padding, 16777215);
			TextRenderer.drawText(ChatMessage.sharedCache, text, x, y, width, height, 16777215, -1, 1, 1, 0);
			int left = x - padding;
			int top = y - padding;
			int boxWidth = padding + width + padding;
			int boxHeight = padding + height + padding;

			// flag every root widget that overlaps the tooltip box
			for(int index = 0; index < client.rootWidgetCount * -1072873385; ++index) {
				// A guard other than 1 throws IllegalStateException on the first widget, or
				// returns early at the innermost check, so the loop completes only with guard 1.
				if(guard != 1) {
					throw new IllegalStateException();
				}

				// The four tests form a strict rectangle-overlap check, so a widget that merely
				// touches an edge of the box is not flagged.
				if(client.rootWidgetWidths[index] + client.rootWidgetXs[index] > left) {
					if(guard != 1) {
						throw new IllegalStateException();
					}

					if(client.rootWidgetXs[index] < left + boxWidth) {
						if(guard != 1) {
							throw new IllegalStateException();
						}

						if(client.rootWidgetYs[index] + client.rootWidgetHeights[index] > top) {
							if(guard != 1) {
								throw new IllegalStateException();
							}

							if(client.rootWidgetYs[index] < boxHeight + top) {
								if(guard != 1) {
									return;
								}

								client.rootWidgetDirty[index] = true;
							}
						}
					}
				}
			}

			// With fullRedraw the cached image is drawn at the origin; otherwise only the text
			// area is passed to markHits.
			if(fullRedraw) {
				ArchiveFileRequest.cache.drawAt(0, 0, (byte)116);
			} else {
				DefinitionLoader.markHits(x, y, width, height, 367984813);
			}

		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "dn.jp(" + ')');
		}
	}

	static {
		FIVE = new ConfigSlot(5);
		ONE = new ConfigSlot(1);
		TWO = new ConfigSlot(2);
		THREE = new ConfigSlot(3);
		FOUR = new ConfigSlot(4);
		FIFTEEN = new ConfigSlot(15);
		SIX = new ConfigSlot(6);
		SEVEN = new ConfigSlot(7);
		EIGHT = new ConfigSlot(8);
		NINE = new ConfigSlot(9);
		TEN = new ConfigSlot(10);
		ELEVEN = new ConfigSlot(11);
		ZERO = new ConfigSlot(0);
		THIRTEEN = new ConfigSlot(13);
		FOURTEEN = new ConfigSlot(14);
		TWELVE = new ConfigSlot(12);
	}
}
