/**
 * The entity the client shares with the plug-in host (current) and the entity the player has
 * selected; a session reset drops the selection.
 */
public class ClickTarget {
	static TaskState current;
	static TaskState selected;
}
