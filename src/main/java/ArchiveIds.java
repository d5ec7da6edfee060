/**
 * Our numbering of the cache archives (index files idx0..idx24 that SceneObjectEntity.initFileStore opens;
 * 255 is the master index). Shared by ClientLoader and the stand-in cache builder.
 */
public final class ArchiveIds {
	/** Config groups by type (3 kits, 4 underlays, 5, 12, 14, 19 client vars, 32, 33, 34 structs, 38, 39, 72): ClientGraphicsObject.setSharedContext, DbRowDefinition, ConfigSlot, SkeletonBone, DbTableDefinition, VarbitDefinition, ClientUtil.initClientState. */
	public static final int CONFIG = 0;
	/** Sprites, group = sprite id (FriendEntry.loadFriendData format): SpriteLibrary.SPRITES, Archives.sprites. */
	public static final int SPRITES = 1;
	/** Font metrics, same group/file as the glyph sprite, groups named (e.g. "p12_full"): client.fonts, RegionUtil.sceneLoader (ObjectDefinition5.configure). */
	public static final int FONTS = 2;
	/** Binary files; the group named "huffman" holds the 256 Huffman code lengths: TextCodec.charset. */
	public static final int BINARY = 3;
	/** Client scripts, group = script id, file 0: ClientScript.archive. */
	public static final int SCRIPTS = 4;
	/** Interfaces, group = interface id, file = component: InterfaceLoader (Cache.sceneHolder). */
	public static final int INTERFACES = 5;
	/** Models, group = model id: ClientGraphicsObject.setSharedContext (ClanSetMemberNameEffect.modelArchive), SkeletonBone.setLoaders. */
	public static final int MODELS = 6;
	/** Animation frames: FrameArchives.frames. */
	public static final int FRAMES = 7;
	/** Frame bases (skeletons): BaseArchives.bases. */
	public static final int BASES = 8;
	/** Skeletal animations: AnimationArchives.skeletalAnimations. */
	public static final int SKELETAL = 9;
	/** Textures, group 0, file = texture id: GraphicsEngine.textureContext.textureLoader.store. */
	public static final int TEXTURES = 10;
	/** Sound effects, group = effect id: Archives.soundStore. */
	public static final int SOUND_EFFECTS = 11;
	/** Music tracks, group = track id, file 0: TradeOffer.configCache (SoundEngine), Playlist.archive. */
	public static final int MUSIC = 12;
	/**
	 * Map chunks, group = region (regionX << 8 | regionY): file 0 the chunk's header
	 * (TileLocation.readFields), which names the group and file of its tile data (TileLocation.readData).
	 */
	public static final int MAPS = 13;

	/** Number of archives the loader opens (ids 0 .. COUNT-1). */
	public static final int COUNT = 14;

	/**
	 * No instances: the class only names archive ids. COUNT must stay one past the highest id here
	 * (MAPS is 13, so COUNT is 14), because the loader opens ids 0 to COUNT-1. An archive added
	 * after MAPS needs COUNT raised with it, or it is never opened.
	 */
	private ArchiveIds() {
	}
}
