/**
 * The entity the client shares with the plug-in host (current) and the entity the player has
 * selected; a session reset drops the selection. Also the dispatcher of the world map's element
 * menu.
 */
public class ClickTarget {
	/**
	 * ClientItemContainer.getSharedInstance returns this field as it stands, including null.
	 */
	static WorldEntity current;
	static WorldEntity selected;
	/** Takes the world map's element menu actions (1008 to 1012). */
	static final WorldMapMenu dispatcher = new WorldMapMenu();
}
