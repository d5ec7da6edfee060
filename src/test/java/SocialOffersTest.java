import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Trade offers list (EntryList of ObjectRecord) read from the server's layout and sorted with
 * the comparators the list offers.
 */
class SocialOffersTest {

	/** Three offers of item 4151 (sell offers): name, world, age id, price, quantity. */
	static EntryList offers() {
		// Layout: item short, sell flag byte, offer count short, then per offer a name, an empty
		// string, world short, age long, price int and quantity int.
		ByteBuffer in = new ByteBuffer(200);
		in.writeShort(4151, 0);
		in.writeByte(1, 0);
		in.writeShort(3, 0);
		// Every field differs across the three offers, so each comparator gives its own order:
		// worlds 302/301/303, ages 30/10/20, prices 500/100/300, quantities 2/9/5.
		Object[][] records = {{"Alice", 302, 30L, 500, 2}, {"Bob", 301, 10L, 100, 9}, {"Carol", 303, 20L, 300, 5}};
		for (Object[] record : records) {
			ByteBuffer.writeStringStaticChecked(in, (String) record[0], 0);
			ByteBuffer.writeStringStaticChecked(in, "", 0);
			in.writeShort((Integer) record[1], 0);
			in.writeLong((Long) record[2]);
			in.writeInt((Integer) record[3], 0);
			in.writeInt((Integer) record[4], 0);
		}
		in.position = 0;
		return new EntryList(in, false);
	}

	static List<String> sorted(EntryList list, Comparator comparator, boolean natural) {
		// Sorting is in place on list.entries; natural false gives the reverse order.
		list.sortEntries(comparator, natural);
		List<String> names = new ArrayList<>();
		for (Object record : list.entries) {
			names.add(((ObjectRecord) record).getName());
		}
		return names;
	}

	// Job: trade offers are read (item, sell flag, world, price, quantity) and sorted by world,
	// price, age and quantity, either way round.
	@Test
	void offersReadAndSorted() {
		EntryList list = offers();

		ObjectRecord alice = (ObjectRecord) list.entries.get(0);
		assertEquals(302, alice.index * -2100278039);
		assertEquals(30L, alice.id * 7632065372937797571L);
		assertEquals(4151, alice.config.itemId * -1703342093);
		assertEquals(8 | 2, alice.config.flags);
		assertEquals(500, alice.config.price * 173530249);
		assertEquals(2, alice.config.priority * -1735180909);
		// By world 301, 302, 303; the reverse gives Carol first.
		assertEquals(List.of("Bob", "Alice", "Carol"), sorted(list, EntryList.defaultComparator, true));
		assertEquals(List.of("Carol", "Alice", "Bob"), sorted(list, EntryList.defaultComparator, false));
		// Bob, Carol, Alice ascends in both price and age, so these two comparators share the
		// order; sizeComparator's Alice, Carol, Bob ascends in quantity (2, 5, 9).
		assertEquals(List.of("Bob", "Carol", "Alice"), sorted(list, EntryList.levelComparator, true));
		assertEquals(List.of("Alice", "Carol", "Bob"), sorted(list, EntryList.levelComparator, false));
		assertEquals(List.of("Bob", "Carol", "Alice"), sorted(list, EntryList.idComparator, true));
		assertEquals(List.of("Alice", "Carol", "Bob"), sorted(list, EntryList.sizeComparator, true));
	}

	// Rule: with the world filter on, offers on the player's own world come first.
	@Test
	void ownWorldFirst() {
		EntryList list = offers();
		ObjectComparator byWorld = new ObjectComparator();
		byWorld.reversed = true;
		// localIndex has to be Carol's world for her offer to come first; the other two keep
		// ascending world order (301, 302).
		client.localIndex = 796976581;

		assertEquals(List.of("Carol", "Bob", "Alice"), sorted(list, byWorld, true));
	}
}
