/**
 * Draws interface components (renderEntries), and holds the archive ConfigSlot.installHandlers
 * hands it.
 */
public class PlatformHandlerRegistry {

	/** The first of the two archives ConfigSlot.installHandlers sets (ArrayReader gets the other). */
	static ConfigStore configStore;

	/** Colour of the text of a text field. */
	static final int TEXT_COLOUR = 16777215;

	PlatformHandlerRegistry() throws Throwable {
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
	 * CacheIndexCount.markSlotsDirty), inside its own rectangle and scrolled by scrollY. A text
	 * field (type 12) draws its text in its font.
	 */
	static void renderEntries(Actor[] entries, int start, int end, int parentId, int ownerIndex, int clipLeft, int clipTop, int clipRight, int clipBottom, int offsetX, int offsetY, int slot, int guard) {
		if (entries == null) {
			return;
		}

		for (int index = start; index <= end && index < entries.length; ++index) {
			Actor actor = entries[index];
			if (actor == null || actor.parentId * 1515971413 != parentId || actor.ownerIndex * 1346538289 != ownerIndex || actor.hidden) {
				continue;
			}

			int areaSlot = slot;
			if (slot == -1 && parentId == -1 && index < client.rootWidgetXs.length) {
				areaSlot = index;
			}

			int x = actor.x * -197149149 + offsetX;
			int y = actor.y * 1419872165 + offsetY;
			int width = actor.width * -1444040365;
			int height = actor.height * -171267385;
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
			if (left >= right || top >= bottom) {
				continue;
			}

			int type = actor.type * 2142577369;
			if (type == 0) {
				int id = actor.id * 533459329;
				int scrolledY = y - actor.scrollY * 1865670527;
				renderEntries(entries, actor.firstChildIndex * -1498345315, actor.lastChildIndex * -145169885, id, actor.childIndex * -2066937045, left, top, right, bottom, x, scrolledY, areaSlot, guard);
				if (actor.children != null && actor.children != entries) {
					renderEntries(actor.children, 0, actor.children.length - 1, id, -1, left, top, right, bottom, x, scrolledY, areaSlot, guard);
				}

				ItemDef opened = (ItemDef) client.interfaceParents.get((long) id);
				if (opened != null) {
					CacheIndexCount.markSlotsDirty(opened.groupId * 49473397, left, top, right, bottom, x, y, areaSlot, -294683694);
				}
			} else if (type == 12) {
				TextEditor editor = Actor.getTextEditor(actor, guard);
				if (editor != null && editor.text.font != null) {
					Rasterizer.setClip(left, top, right, bottom);
					editor.text.font.draw(editor.text.toTextString(), x - editor.scrollX * -39205239, y + editor.lineHeight() - editor.markY * -2136387551, TEXT_COLOUR, -1);
					Rasterizer.setClip(clipLeft, clipTop, clipRight, clipBottom);
				}
			}
		}
	}
}
