/**
 * Event-flag range of an interface component, kept in client.rangeTable under the component id.
 * Ranges for the same id form a chain through next; a child index from minValue to maxValue,
 * both inclusive, takes flags. minValue is read times 502341387 and maxValue times -1554788563.
 */
public class EventFlagRange extends Node {

	int minValue;
	int maxValue;
	int flags;
	/**
	 * Follow next until null to check every range kept for one component id.
	 */
	EventFlagRange next;

	public int getFlags(byte guard) {
		return this.flags;
	}
}
