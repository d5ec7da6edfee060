/**
 * The x offset at which components queued for a second interface pass are drawn
 * (ClanSettingsUpdate.markSlotsDirty), stored times -996632747 and read times -13193731. Its y offset
 * is MovingEntity.tileStep.
 */
public class ConfigConstants {
	/**
	 * Defaults to 0, which decodes to an offset of 0.
	 */
	static int tileLimit;
}
