/**
 * Draws interface components (renderEntries), and holds the archive ConfigSlot.installHandlers
 * hands it.
 */
public class InterfaceRenderer {

	/** The first of the two archives ConfigSlot.installHandlers sets (NpcDefinition gets the other). */
	static AbstractArchive configStore;

	/** Colour of the text of a text field, and of its selected text and the selection behind it. */
	static final int TEXT_COLOUR = 16777215;
	static final int SELECTED_TEXT_COLOUR = 0;
	static final int SELECTION_COLOUR = 16777215;

	InterfaceRenderer() throws Throwable {
		throw new Error();
	}

	/**
	 * Draws the components entries[start..end] whose parent is parentId and whose owner slot is
	 * ownerIndex (as SortKeyComparator.updateEntities picks them), each shown one at its x and y
	 * plus (offsetX, offsetY), clipped to the rectangle (clipLeft, clipTop) to (clipRight,
	 * clipBottom). With slot -1, each top-level component (parent -1) of the first 100 entries
	 * uses its entry index as its root area slot, and its rectangle is recorded as that area
	 * (client.rootWidgetXs and the rest). A layer (type 0) draws the group entries below it (its
	 * child index range, owner slot its own child index), the
	 * children made for it at run time and the group opened in it (see
	 * ClanSettingsUpdate.markSlotsDirty), inside its own rectangle and scrolled by scrollY; when its
	 * content reaches below it (contentHeight), its scroll bar is drawn on its right and takes the
	 * mouse (SequenceDef.handleScrollbar). A text field (type 12) draws its text, selection and
	 * caret through a TableView, in the client's font when it has none. A web content component
	 * (type 11) steps the loading of its content (Modulator.processUpdate). The component a press of
	 * the left button falls on (the last drawn there) is left in client.pressedActor, and the
	 * component being dragged (client.selectionTarget) is drawn moved with the pointer. The
	 * minimap's component (client.MINIMAP_CONTENT) takes its input here (client.updateMinimap).
	 */
	static void renderEntries(Actor[] entries, int start, int end, int parentId, int ownerIndex, int clipLeft, int clipTop, int clipRight, int clipBottom, int offsetX, int offsetY, int slot, int guard) {
		if (entries == null) {
			return;
		}

		// The bound on entries.length means an end index past the array is tolerated.
		for (int index = start; index <= end && index < entries.length; ++index) {
			Actor actor = entries[index];
			// Skipping a hidden layer also skips everything below it, because children are only
			// reached by recursing from a drawn layer.
			if (actor == null || actor.parentId * 1515971413 != parentId || actor.ownerIndex * 1346538289 != ownerIndex || actor.hidden) {
				continue;
			}

			int areaSlot = slot;
			// Only entries inside the root area arrays get their own slot; any others keep -1.
			if (slot == -1 && parentId == -1 && index < client.rootWidgetXs.length) {
				areaSlot = index;
			}

			int x = actor.x * -197149149 + offsetX;
			int y = actor.y * 1419872165 + offsetY;
			// While it is dragged, the component moves by the pointer's offset from where the drag
			// started.
			if (actor == client.selectionTarget && client.selectionMoved) {
				x += ClientState2.mouseX * 495142011 - client.selectionX * 509124701;
				y += ClientState2.mouseY * -1644381073 - client.selectionY * 949625891;
			}

			int width = actor.width * -1444040365;
			int height = actor.height * -171267385;
			// This holds only for a top-level entry drawn with slot -1. The root count grows to
			// cover the highest slot and never shrinks here.
			if (areaSlot != slot) {
				client.rootWidgetXs[areaSlot] = x;
				client.rootWidgetYs[areaSlot] = y;
				client.rootWidgetWidths[areaSlot] = width;
				client.rootWidgetHeights[areaSlot] = height;
				if (areaSlot >= client.rootWidgetCount * -1072873385) {
					client.rootWidgetCount = (areaSlot + 1) * -1573409945;
				}
			}

			int left = Math.max(x, clipLeft);
			int top = Math.max(y, clipTop);
			int right = Math.min(x + width, clipRight);
			int bottom = Math.min(y + height, clipBottom);
			// A component wholly outside the clip is skipped along with its children, its minimap
			// input and its press test.
			if (left >= right || top >= bottom) {
				continue;
			}

			if (actor.contentType * -90114151 == client.MINIMAP_CONTENT) {
				client.updateMinimap(actor, x, y);
			}

			int pressX = ClientState2.lastClickX * 1009522985;
			int pressY = ClientState2.lastClickY * 1840042617;
			// Later entries overwrite earlier ones, so the last component drawn under the press
			// wins.
			if (ClientState2.lastClickButton * 2037611401 == 1 && pressX >= left && pressX < right && pressY >= top && pressY < bottom) {
				client.pressedActor = actor;
			}

			int type = actor.type * 2142577369;
			if (type == 0) {
				int id = actor.id * 533459329;
				int content = contentHeight(entries, actor);
				if (content > height) {
					// The scroll bar sits just right of the component, so it is drawn under the
					// parent's clip rather than the component's.
					Rasterizer.setClip(clipLeft, clipTop, clipRight, clipBottom);
					SequenceDef.handleScrollbar(actor, x + width, y, height, content, ClientState2.mouseX * 495142011, ClientState2.mouseY * -1644381073, (byte) 0);
					// Clamps the scroll to 0 through content minus height. For example, content
					// 300 in a height of 200 allows 0 to 100.
					actor.scrollY = Math.max(0, Math.min(actor.scrollY * 1865670527, content - height)) * -926162817;
					Holder.drawScrollbar(x + width, y, actor.scrollY * 1865670527, height, content, 918197734);
				}

				int scrolledY = y - actor.scrollY * 1865670527;
				// Children are clipped to this layer's visible part and moved up by the scroll.
				renderEntries(entries, actor.firstChildIndex * -1498345315, actor.lastChildIndex * -145169885, id, actor.childIndex * -2066937045, left, top, right, bottom, x, scrolledY, areaSlot, guard);
				// This avoids drawing the same array twice when the run-time children are the
				// entries themselves.
				if (actor.children != null && actor.children != entries) {
					renderEntries(actor.children, 0, actor.children.length - 1, id, -1, left, top, right, bottom, x, scrolledY, areaSlot, guard);
				}

				InterfaceParent opened = (InterfaceParent) client.interfaceParents.get((long) id);
				if (opened != null) {
					ClanSettingsUpdate.markSlotsDirty(opened.groupId * 49473397, left, top, right, bottom, x, scrolledY, areaSlot, -294683694);
				}
			} else if (type == 12) {
				TextEditor editor = Actor.getTextEditor(actor, guard);
				if (editor != null) {
					if (editor.text.font == null) {
						editor.text.setFont(FontCache.plainFont, (byte) 2);
					}

					// The box is the visible part of the field; the margins keep the text where the field and its scroll put it.
					TableView view = new TableView();
					// Margin example: a scrollX of 10, with left 50 and x 40, gives 20.
					view.configure(left, top, right - left, bottom - top, editor.scrollX * -39205239 + left - x, editor.markY * -2136387551 + top - y, editor.caret(), editor.anchor(), editor.focused, 0);
					view.setOffsets(TEXT_COLOUR, -1, SELECTED_TEXT_COLOUR, SELECTION_COLOUR);
					view.draw(editor.text, (BitmapFont) editor.text.font, (short) 243);
					// Puts the clip back to this call's rectangle before the next sibling is
					// drawn.
					Rasterizer.setClip(clipLeft, clipTop, clipRight, clipBottom);
				}
			} else if (type == 11) {
				Modulator.processUpdate(actor, Cache.sceneHolder, Session.current);
			}
		}
	}

	/**
	 * How far down the content of a layer reaches: the lowest bottom edge of the group entries and
	 * the children made at run time whose parent it is.
	 */
	static int contentHeight(Actor[] entries, Actor layer) {
		// With no matching entries the result is 0, so the layer never scrolls.
		int bottom = 0;
		// Either list may be null. An entry in both lists is counted twice, which max makes
		// harmless.
		for (Actor[] list : new Actor[][] {entries, layer.children}) {
			for (int i = 0; list != null && i < list.length; ++i) {
				if (list[i] != null && list[i].parentId * 1515971413 == layer.id * 533459329) {
					bottom = Math.max(bottom, list[i].y * 1419872165 + list[i].height * -171267385);
				}
			}
		}

		return bottom;
	}
}
