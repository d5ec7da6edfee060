import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class CoreTablesTest {

	// Job: the update loader matches a reply to its request by key in a NodeHashTable; keys that
	// share a bucket are told apart, a node moved to another table leaves the first one.
	@Test
	void nodeHashTableFindsByKey() {
		NodeHashTable inFlight = new NodeHashTable(32);
		NodeHashTable low = new NodeHashTable(32);
		Node first = new Node();
		Node second = new Node();
		Node negative = new Node();
		// The two keys differ by 32, the table's size.
		inFlight.addNode(first, (3 << 16) + 1);
		inFlight.addNode(second, (3 << 16) + 33);
		// Negative keys must be found as well.
		inFlight.addNode(negative, -5L);
		assertSame(first, inFlight.findNodeByHash((3 << 16) + 1));
		assertSame(second, inFlight.findNodeByHash((3 << 16) + 33));
		assertSame(negative, inFlight.findNodeByHash(-5L));
		// No node was added under this key, so the lookup finds nothing.
		assertNull(inFlight.findNodeByHash((3 << 16) + 65));

		// Adding the node to another table takes it out of the first one.
		low.addNode(first, 7L);
		assertNull(inFlight.findNodeByHash((3 << 16) + 1));
		assertSame(first, low.findNodeByHash(7L));
		second.unlinkSelf();
		assertNull(inFlight.findNodeByHash((3 << 16) + 33));
		// Only the node under -5 is left.
		assertEquals(1, inFlight.size());
	}

	// Job: the definition caches keep at most their capacity and evict the entry used least
	// recently (a get counts as a use).
	@Test
	void definitionCacheEvictsLeastRecentlyUsed() {
		DefinitionCacheRegistry cache = new DefinitionCacheRegistry(2);
		// Arguments are the value first, then the key.
		DefinitionCacheRegistry.put(cache, "one", 1);
		DefinitionCacheRegistry.put(cache, "two", 2);
		// This get makes key 1 the most recently used, so key 2 is evicted next.
		assertEquals("one", cache.get(1));
		DefinitionCacheRegistry.put(cache, "three", 3);
		assertNull(cache.get(2));
		assertEquals("one", cache.get(1));
		assertEquals("three", cache.get(3));
	}
}
