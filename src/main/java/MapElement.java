/**
 * One element (map icon) of a world-map region, as MapRegion.entries holds them: the map element
 * definition it shows and the map tile it stands on.
 */
public class MapElement {

	final MapElementDefinition definition;
	final PackedCoord coordinate;

	/**
	 * Neither argument is checked, so a null definition or coordinate is stored as given.
	 */
	MapElement(MapElementDefinition definition, PackedCoord coordinate) {
		this.definition = definition;
		this.coordinate = coordinate;
	}
}
