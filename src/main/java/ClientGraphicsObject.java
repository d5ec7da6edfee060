/*
 * Represents a spot-animation effect placed in a world view at local coordinates and a level, and
 * animated by a SequencePlayback. Construction stores the position, starts the animation named by
 * the definition for the graphics id, and posts a GraphicsObjectCreated event through the client
 * callbacks. Each update points the shared client.activeSpawner at this object's view and
 * position, advances the playback, and then clears the spawner, so the spawner refers to this
 * object only during that step. The model getters rebuild a Model2 from the definition and the
 * current frame, and finished reports true once the playback no longer holds a sequence.
 */
import net.runelite.api.Animation;
import net.runelite.api.GraphicsObject;
import net.runelite.api.WorldView;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.events.GraphicsObjectCreated;

public final class ClientGraphicsObject extends ModelNode implements GraphicsObject {
	/**
	 * Int fields hold values multiplied by fixed constants. Each getter multiplies by a matching
	 * constant to return the plain value, and the setters and the constructor apply the storing
	 * constant.
	 */
	int graphicsId;
	WorldView2 plane;
	int level;
	int localX;
	int localY;
	SequencePlayback animator;
	int z;
	int startCycle;
	static final int DEFAULT_SIZE = 42;

	public int getLocalX() {
		return this.localX * -973146235;
	}

	/**
	 * The event wraps this instance, so subscribers read its id, position and animation through
	 * the GraphicsObject accessors.
	 */
	public void postCreatedEvent() {
		GraphicsObjectCreated created = new GraphicsObjectCreated(this);
		GameEngine.mainClient.getCallbacks().post(created);
	}

	public WorldView getWorldView() {
		return this.getPlane();
	}

	/**
	 * Does nothing when the playback holds no sequence. Otherwise the spawner is configured with
	 * this view and the plain x and y before advanceSequence runs for the given cycles, and it is
	 * cleared straight after. When bit 0 of the result is set, the playback is reset: a result of
	 * 3 resets it, and a result of 2 does not.
	 */
	public void refreshModel(int cycles) {
		try {
			if (this.isActive((byte) -61)) {
				return;
			}

			client.activeSpawner.configure(this.plane, this.localX * -973146235, -1431899355 * this.localY, false, -1725303226);
			int result = CollisionMap.advanceSequence(this.animator, cycles, client.activeSpawner, (byte) 0);
			client.activeSpawner.clearTarget((byte) 15);
			if (0 != (result & 1)) {
				this.animator.reset(-825469743);
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bf.at(" + ')');
		}
	}

	public int getLocalY() {
		return this.localY * -1431899355;
	}

	boolean isRunning() {
		return !SequencePlayback.hasSequenceStatic(this.animator, -419652060);
	}

	/**
	 * True when the playback holds no sequence, which makes refreshModel and updateStatic skip the
	 * update. isRunning, isPending, isBusy and isDelayed compute the same test.
	 */
	boolean isActive(byte guard) {
		try {
			return !SequencePlayback.hasSequenceStatic(this.animator, -1664639326);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bf.ab(" + ')');
		}
	}

	/**
	 * Every field is assigned before the sequence starts and before the creation event is posted,
	 * so listeners see a complete object. The stored start cycle is the sum of cycle and delay:
	 * cycle 100 with delay 5 gives 105.
	 */
	ClientGraphicsObject(WorldView2 plane, int id, int level, int x, int y, int z, int cycle, int delay) {
		this.animator = new SequencePlayback();
		this.plane = plane;
		this.graphicsId = id * 974586421;
		this.level = level * -1814229301;
		this.localX = x * -591238835;
		this.localY = 752873645 * y;
		this.z = -1198001957 * z;
		this.startCycle = (cycle + delay) * 894706887;
		SequencePlayback.setSequence(this.animator, SpotAnimationDefinition.getDefinition(this.graphicsId * 2053750813).animationId * 1457259081, -1305868291);
		this.postCreatedEvent();
	}

	@Override
	protected final Model2 getTertiaryModel() {
		// No model is produced while isDelayBelow(30) reports true. Otherwise the model is built
		// from the definition and the playback's current frame, and a null build is returned as
		// null. getCachedModel, getSecondaryModel, getQuaternaryModel and getModel follow the same
		// steps and differ only in the last argument.
		if (this.animator.isDelayBelow(30, -1740277413)) {
			return null;
		}
		Model2 model = SpotAnimationDefinition.buildModelStatic(SpotAnimationDefinition.getDefinition(this.graphicsId * 2053750813), SequencePlayback.getFrameStatic(this.animator, -1977907110), (byte) -72);
		if (model == null) {
			return null;
		}
		return model;
	}

	public int getId() {
		return this.graphicsId * 2053750813;
	}

	@Override
	protected boolean isEnabled(byte guard) {
		try {
			// True when a sequence is held and its current frame is loaded. Failing that, it is
			// true when the definition's checked model exists and carries an overlay. Once either
			// test passes, any guard other than 16 throws IllegalStateException.
			if (SequencePlayback.hasSequenceStatic(this.animator, -543054243)) {
				if (guard != 16) {
					throw new IllegalStateException();
				}
				if (SequenceDef.isFrameLoaded(this.animator.getSequenceSafe(-1501757078), SequencePlayback.getFrameStatic(this.animator, 439670801), 1590666208)) {
					if (guard != 16) {
						throw new IllegalStateException();
					}
					return true;
				}
			}
			Model2 model = SpotAnimationDefinition.getDefinition(2053750813 * this.graphicsId).getModelChecked(-868233821);
			if (model != null) {
				if (guard != 16) {
					throw new IllegalStateException();
				}
				if (model.overlay != null) {
					if (guard != 16) {
						throw new IllegalStateException();
					}
					return true;
				}
			}
			return false;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bf.aj(" + ')');
		}
	}

	boolean isPending() {
		return !SequencePlayback.hasSequenceStatic(this.animator, -487963470);
	}

	public void setLocalY(int value) {
		this.localY = value * 752873645;
	}

	/**
	 * True once the playback's sequence field is null.
	 */
	public boolean finished() {
		return this.animator.sequence == null;
	}

	static String getSpriteName(int guard) {
		try {
			// When the preferences flag is on, the shared sprite name is passed through
			// TextFormat.apply. Otherwise it is returned unchanged.
			return ActorUpdater.preferences.isEnabled() ? TextFormat.apply(Names.spriteName, -198196294) : Names.spriteName;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bf.at(" + ')');
		}
	}

	public int getLevel() {
		return this.level * -882546973;
	}

	@Override
	protected final Model2 getCachedModel() {
		if (this.animator.isDelayBelow(30, 2143000319)) {
			return null;
		}
		Model2 model = SpotAnimationDefinition.buildModelStatic(SpotAnimationDefinition.getDefinition(this.graphicsId * 2053750813), SequencePlayback.getFrameStatic(this.animator, -728099047), (byte) 10);
		if (model == null) {
			return null;
		}
		return model;
	}

	boolean isBusy() {
		return !SequencePlayback.hasSequenceStatic(this.animator, -1392304866);
	}

	@Override
	protected final Model2 getSecondaryModel() {
		if (this.animator.isDelayBelow(30, 360998274)) {
			return null;
		}
		Model2 model = SpotAnimationDefinition.buildModelStatic(SpotAnimationDefinition.getDefinition(this.graphicsId * 2053750813), SequencePlayback.getFrameStatic(this.animator, -759933332), (byte) -5);
		if (model == null) {
			return null;
		}
		return model;
	}

	public Model2 getModel() {
		try {
			if (this.animator.isDelayBelow(30, -1839407032)) {
				return null;
			}
			Model2 model = SpotAnimationDefinition.buildModelStatic(SpotAnimationDefinition.getDefinition(this.graphicsId * 2053750813), SequencePlayback.getFrameStatic(this.animator, 327880950), (byte) -126);
			if (model == null) {
				return null;
			}
			return model;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bf.ag(" + ')');
		}
	}

	@Override
	protected final Model2 getQuaternaryModel() {
		if (this.animator.isDelayBelow(30, -974805833)) {
			return null;
		}
		Model2 model = SpotAnimationDefinition.buildModelStatic(SpotAnimationDefinition.getDefinition(this.graphicsId * 2053750813), SequencePlayback.getFrameStatic(this.animator, 1724252153), (byte) -16);
		if (model == null) {
			return null;
		}
		return model;
	}

	/**
	 * Runs the same steps as refreshModel on the given object. The spawner is set only around the
	 * advance, and the step is skipped when no sequence is held.
	 */
	public static void updateStatic(ClientGraphicsObject graphicsObject, int cycles) {
		if (graphicsObject == null) {
			graphicsObject.getModelBuilder(cycles);
		}
		if (graphicsObject.isActive((byte) -63)) {
			return;
		}
		client.activeSpawner.configure(graphicsObject.plane, graphicsObject.localX * -973146235, -1431899355 * graphicsObject.localY, false, -1725303226);
		int result = CollisionMap.advanceSequence(graphicsObject.animator, cycles, client.activeSpawner, (byte) 0);
		client.activeSpawner.clearTarget((byte) 15);
		if (0 != (result & 1)) {
			graphicsObject.animator.reset(-825469743);
		}
	}

	boolean isDelayed() {
		return !SequencePlayback.hasSequenceStatic(this.animator, -1363378987);
	}

	public int getZ() {
		return this.z * -1279095981;
	}

	@Override
	protected boolean isInteractive() {
		// Same test as isEnabled without the guard checks: a held sequence whose current frame is
		// loaded, or an overlay on the definition's model. isCullable repeats it.
		if (SequencePlayback.hasSequenceStatic(this.animator, -249465438) && SequenceDef.isFrameLoaded(this.animator.getSequenceSafe(-582605289), SequencePlayback.getFrameStatic(this.animator, -355424507), 1590666208)) {
			return true;
		}
		Model2 model = SpotAnimationDefinition.getDefinition(2053750813 * this.graphicsId).getModelChecked(341321222);
		if (model != null && model.overlay != null) {
			return true;
		}
		return false;
	}

	public static void setStateIndex(ClientPreferences holder, int value) {
		if (holder == null) {
			holder.getReverbLevel();
		}
		// The value is stored scaled into the holder's priority, and PreferencesSaver.tick runs
		// after the write.
		holder.priority = 2059151208 * value;
		PreferencesSaver.tick(-1919168587);
	}

	@Override
	protected boolean isCullable() {
		if (SequencePlayback.hasSequenceStatic(this.animator, -1181026847) && SequenceDef.isFrameLoaded(this.animator.getSequenceSafe(-1324374517), SequencePlayback.getFrameStatic(this.animator, 1716903694), 1590666208)) {
			return true;
		}
		Model2 model = SpotAnimationDefinition.getDefinition(2053750813 * this.graphicsId).getModelChecked(-1740863947);
		if (model != null && model.overlay != null) {
			return true;
		}
		return false;
	}

	public SequenceDef getSequence() {
		return this.animator.sequence;
	}

	/**
	 * Returns the same SequenceDef as getSequence, which is null once finished.
	 */
	public Animation getAnimation() {
		return this.getSequence();
	}

	public int getStartCycle() {
		return this.startCycle * -778085129;
	}

	public LocalPoint getLocation() {
		return new LocalPoint(this.getLocalX(), this.getLocalY(), this.plane);
	}

	@Override
	protected final Model2 getModelBuilder(int guard) {
		return this.getModel();
	}

	/**
	 * Only marking the object as finished is supported. False throws
	 * UnsupportedOperationException, and true calls resetTicksNow on the playback.
	 */
	public void setFinished(boolean finished) {
		if (!finished) {
			throw new UnsupportedOperationException();
		}
		this.animator.resetTicksNow();
	}

	public WorldView2 getPlane() {
		return this.plane;
	}

	public static void moveTo(ClientGraphicsObject graphicsObject, int x, byte guard) {
		if (graphicsObject == null) {
			graphicsObject.setLocalXInternal(x, guard);
		}
		graphicsObject.refreshModel(x);
	}

	public static void setSharedContext(AbstractArchive primary, AbstractArchive secondary, int guard) {
		try {
			ArchiveRegistry.configArchive = primary;
			// The client-variable definitions (group 19) are read from the same archive.
			VarClientDefinition.archive = primary;
			ClanSetMemberNameEffect.modelArchive = secondary;
			// The count is read from group 3 of the config archive, so it depends on the config
			// archive being assigned first.
			KitDefinition.count = ArchiveRegistry.configArchive.getFileCount(3, (byte) -6) * -1556497507;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bf.ab(" + ')');
		}
	}

	public void setLocalX(int value) {
		this.localX = value * -591238835;
	}

	public int getAnimationFrame() {
		return this.animator.frame * 2122494283;
	}

	public ClientGraphicsObject() {
	}

	final void setLocalXInternal(int value, byte guard) {
		this.setLocalX(value);
	}
}
