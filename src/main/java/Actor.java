import net.runelite.api.widgets.Widget;

/**
 * An interface component: one entry of a loaded interface group (see Cache.sceneHolder), or a
 * child created at run time under a type-0 layer. Integer fields are stored times an odd
 * constant and read times its inverse, like the other stored fields of the client.
 */
public class Actor implements Widget {

	/** Packed id: group in the high 16 bits, entry in the low 16. Read * 533459329. */
	public int id;
	/** Packed id of the parent component, or -1. Read * 1515971413. */
	public int parentId = -1 * -1810300419;
	/** Slot in the parent's children array, -1 for a component of the group itself. Read * -2066937045. */
	public int childIndex = -1 * 517036931;
	/** Slot of the owning child in the parent's children array, or -1. Read * 1346538289. */
	public int ownerIndex = -1 * 2010181073;
	/** 0 is a layer; 6 carries a model animation; 11 loads web content; 12 is a text field. Read * 2142577369. */
	public int type;
	/** Lowest entry index of the group whose parent is this component. Read * -1498345315. */
	public int firstChildIndex = 65535 * 1555953077;
	/** Highest entry index of the group whose parent is this component. Read * -145169885. */
	public int lastChildIndex = -1 * 909630859;
	/** Read * -90114151. */
	public int contentType;
	/** Read * -197149149. */
	public int x;
	/** Read * 1419872165. */
	public int y;
	/** Laid-out width. Read * -1444040365. */
	public int width;
	/** Laid-out height. Read * -171267385. */
	public int height;
	/** Width as decoded, before widthMode is applied. Read * -1132497721. */
	public int rawWidth;
	/** Read * -872174293. */
	public int rawHeight;
	/** Vertical scroll offset of the content. Read * 1865670527. */
	public int scrollY;
	/** 0 raw, 1 container minus raw, 2 container times raw / 16384, 4 aspect. Read * 716410813. */
	public int widthMode;
	/** Read * -2106718045. */
	public int heightMode;
	/** Read * -898085333. */
	public int aspectWidth;
	/** Read * -1392439829. */
	public int aspectHeight;
	public boolean hidden;
	/** Read by Movement.isActive; an active component is skipped by the interface update. */
	public boolean active;
	/** Set on a child made by a script, not decoded from the cache. */
	public boolean created;
	/** Set once a script has installed any listener on the component. */
	public boolean hasListener;
	public Actor[] children;
	/** Component selected instead of this one when it cannot take the selection itself. */
	public Actor fallback;

	/** Sequence id, or -1. Read * -606095219. */
	public int animation = -1 * 375704133;
	/** Sequence id played while the component is selected, or -1. Read * -598788467. */
	public int activeAnimation = -1 * 1738701893;
	/** Read * 1717789947. */
	public int frame;
	/** Read * 245645923. */
	public int frameCycle;
	/** Two signed 16-bit speeds, x in the high half and z in the low half. Read * -876924861. */
	public int rotationSpeed;
	/** Read * 1391598975. */
	public int rotationX;
	/** Read * 1937933705. */
	public int rotationZ;
	public int stateTicks;
	public int moveTicks;
	/** Read * -1748663651. */
	public int dataId;
	/** Flags used when no flag range of the client covers the component. Read * -1921800269. */
	public int baseFlags;

	public String name;
	/** Text shown in place of the name when isNamed is set. */
	public String nameText;
	public boolean isNamed;
	public String label;
	/** Text of the selected action. */
	public String actionName;
	/** Action texts, one per op. */
	public String[] actions;
	/** Per-op condition scripts: each row starts with the kind, then its operands. */
	public int[][] scripts;
	/** Value each condition script is compared with. */
	public int[] values;
	/** Name hash of the overlay decoded onto the component, or 0. */
	public int nameHash;
	/** Params decoded for the component: IntNode or ObjectWrapper values keyed by param id. */
	LongHashTable2 params;

	public byte[][] primaryData;
	public byte[][] secondaryData;
	public int[] primaryOffsets;
	public int[] secondaryOffsets;
	public boolean hasData;

	/** Web content requested by a type-11 component. */
	public WebDocumentLoader pendingTask;
	/** Last state seen of pendingTask. Read * 1438744005. */
	public int taskStatus;
	/** Text field, listeners and key binding of a type-12 component. */
	ScriptRunner scriptRunner;

	public Object[] requestArguments;
	public Object[] primaryListener;
	public Object[] secondaryListener;
	public Object[] handler;
	public Object[] handlerArgs;
	public Object[] resizeHandler;
	public Object[] scriptArguments;
	public Object[] onOpcode1400;
	public Object[] onOpcode1401;
	public Object[] onOpcode1402;
	public Object[] onOpcode1403;
	public Object[] onOpcode1404;
	public Object[] onOpcode1405;
	public Object[] onOpcode1406;
	public Object[] onOpcode1407;
	public int[] onOpcode1407Args;
	public Object[] onOpcode1408;
	public Object[] onOpcode1409;
	public Object[] onOpcode1410;
	public Object[] onOpcode1411;
	public Object[] onOpcode1412;
	public Object[] onOpcode1414;
	public int[] onOpcode1414Args;
	public Object[] onOpcode1415;
	public int[] onOpcode1415Args;
	public Object[] onOpcode1416;
	public Object[] onOpcode1417;
	public Object[] onOpcode1418;
	public Object[] onOpcode1419;
	public Object[] onOpcode1420;
	public Object[] onOpcode1421;
	public Object[] onOpcode1422;
	public Object[] onOpcode1423;
	public Object[] onOpcode1424;
	public Object[] onOpcode1425;
	public Object[] onOpcode1426;
	public Object[] onOpcode1427;
	public Object[] onOpcode1428;
	public Object[] onOpcode1429;
	public Object[] onOpcode1430;
	public Object[] onOpcode1431;
	public Object[] onOpcode1434;
	public Object[] onOpcode1435;

	public Actor() {
	}

	/**
	 * Copy of another component, as made by the script op that duplicates a child. Arrays are
	 * shared with the source; the caller sets the new childIndex.
	 */
	public Actor(Actor source) {
		// Arrays and the params table are shared, not copied, so changing them through the copy
		// also changes the source. frame, frameCycle, the tick counters, the data arrays,
		// taskStatus, pendingTask, scriptRunner and clickMask are not copied and keep their
		// defaults.
		this.id = source.id;
		this.parentId = source.parentId;
		this.childIndex = source.childIndex;
		this.ownerIndex = source.ownerIndex;
		this.type = source.type;
		this.firstChildIndex = source.firstChildIndex;
		this.lastChildIndex = source.lastChildIndex;
		this.contentType = source.contentType;
		this.x = source.x;
		this.y = source.y;
		this.width = source.width;
		this.height = source.height;
		this.rawWidth = source.rawWidth;
		this.rawHeight = source.rawHeight;
		this.scrollY = source.scrollY;
		this.widthMode = source.widthMode;
		this.heightMode = source.heightMode;
		this.aspectWidth = source.aspectWidth;
		this.aspectHeight = source.aspectHeight;
		this.hidden = source.hidden;
		this.active = source.active;
		// A copy always counts as created, even when its source was decoded from the cache.
		this.created = true;
		this.hasListener = source.hasListener;
		this.children = source.children;
		this.fallback = source.fallback;
		this.animation = source.animation;
		this.activeAnimation = source.activeAnimation;
		this.rotationSpeed = source.rotationSpeed;
		this.rotationX = source.rotationX;
		this.rotationZ = source.rotationZ;
		this.dataId = source.dataId;
		this.baseFlags = source.baseFlags;
		this.name = source.name;
		this.nameText = source.nameText;
		this.isNamed = source.isNamed;
		this.label = source.label;
		this.actionName = source.actionName;
		this.actions = source.actions;
		this.scripts = source.scripts;
		this.values = source.values;
		this.nameHash = source.nameHash;
		this.params = source.params;
		this.requestArguments = source.requestArguments;
		this.primaryListener = source.primaryListener;
		this.secondaryListener = source.secondaryListener;
		this.handler = source.handler;
		this.handlerArgs = source.handlerArgs;
		this.resizeHandler = source.resizeHandler;
		this.scriptArguments = source.scriptArguments;
		this.onOpcode1400 = source.onOpcode1400;
		this.onOpcode1401 = source.onOpcode1401;
		this.onOpcode1402 = source.onOpcode1402;
		this.onOpcode1403 = source.onOpcode1403;
		this.onOpcode1404 = source.onOpcode1404;
		this.onOpcode1405 = source.onOpcode1405;
		this.onOpcode1406 = source.onOpcode1406;
		this.onOpcode1407 = source.onOpcode1407;
		this.onOpcode1407Args = source.onOpcode1407Args;
		this.onOpcode1408 = source.onOpcode1408;
		this.onOpcode1409 = source.onOpcode1409;
		this.onOpcode1410 = source.onOpcode1410;
		this.onOpcode1411 = source.onOpcode1411;
		this.onOpcode1412 = source.onOpcode1412;
		this.onOpcode1414 = source.onOpcode1414;
		this.onOpcode1414Args = source.onOpcode1414Args;
		this.onOpcode1415 = source.onOpcode1415;
		this.onOpcode1415Args = source.onOpcode1415Args;
		this.onOpcode1416 = source.onOpcode1416;
		this.onOpcode1417 = source.onOpcode1417;
		this.onOpcode1418 = source.onOpcode1418;
		this.onOpcode1419 = source.onOpcode1419;
		this.onOpcode1420 = source.onOpcode1420;
		this.onOpcode1421 = source.onOpcode1421;
		this.onOpcode1422 = source.onOpcode1422;
		this.onOpcode1423 = source.onOpcode1423;
		this.onOpcode1424 = source.onOpcode1424;
		this.onOpcode1425 = source.onOpcode1425;
		this.onOpcode1426 = source.onOpcode1426;
		this.onOpcode1427 = source.onOpcode1427;
		this.onOpcode1428 = source.onOpcode1428;
		this.onOpcode1429 = source.onOpcode1429;
		this.onOpcode1430 = source.onOpcode1430;
		this.onOpcode1431 = source.onOpcode1431;
		this.onOpcode1434 = source.onOpcode1434;
		this.onOpcode1435 = source.onOpcode1435;
	}

	public int getWidth() {
		return this.width * -1444040365;
	}

	public int getHeight() {
		return this.height * -171267385;
	}

	/**
	 * Decodes a plain record (one whose first byte is not -1). Layout: type byte, content type
	 * short, x and y signed shorts, raw width and height shorts, width and height mode bytes,
	 * parent entry short (65535 for none, else an entry of the same group), hidden byte, then the
	 * op count byte with one string per op, the name string and the selected-action string (both
	 * empty for none), and the condition scripts (see decodeScripts).
	 */
	public static void decodeStandard(Actor actor, ByteBuffer buffer, int guard) {
		actor.type = buffer.readUnsignedByte(guard) * -1304478359;
		// Only type 12 gets a runner. For every other type getScriptRunner, getTextEditor and
		// getBinding return null.
		if (actor.type * 2142577369 == 12) {
			actor.scriptRunner = new ScriptRunner();
		}

		actor.contentType = buffer.readUnsignedShort(guard) * 713583785;
		actor.x = buffer.readShort(guard) * -158473845;
		actor.y = buffer.readShort(guard) * 1468401709;
		actor.rawWidth = buffer.readUnsignedShort(guard) * -989131529;
		actor.rawHeight = buffer.readUnsignedShort(guard) * 1105701251;
		actor.widthMode = buffer.readByte(guard) * -2007456875;
		actor.heightMode = buffer.readByte(guard) * 214493963;
		// The parent id takes its group bits from this.id, so id must be set before decoding, or
		// the parent lands in group 0.
		actor.decodeParent(buffer, guard);
		actor.hidden = buffer.readUnsignedByte(guard) == 1;
		actor.decodeActions(buffer, guard);
		actor.decodeScripts(buffer, guard);
		actor.width = actor.rawWidth * -1132497721 * -1669219621;
		actor.height = actor.rawHeight * -872174293 * -237570313;
	}

	/**
	 * Decodes a record that starts with the byte -1. After the marker and a version byte it holds
	 * the plain layout's fields in the same order, then the aspect width and height shorts, the
	 * animation and active animation ids (smarts, 0 for none), the rotation speed int, the data
	 * id short, the params (see decodeParams), the event flags int (baseFlags) and three
	 * listeners (see decodeListener): the load listener (requestArguments), the op listener
	 * (handler) and the secondary listener; a type-11 component then has the address of its web
	 * content (a string, relative to the code base), which it opens at once in Session.current
	 * (pendingTask).
	 */
	public void decodeExtended(ByteBuffer buffer, byte guard) {
		// The -1 marker and the version byte are skipped. The rest starts with the plain layout,
		// which is why decodeStandard is reused.
		buffer.readByte(guard);
		buffer.readUnsignedByte(guard);
		decodeStandard(this, buffer, guard);
		this.aspectWidth = buffer.readUnsignedShort(guard) * 1699741827;
		this.aspectHeight = buffer.readUnsignedShort(guard) * 1397732035;
		// Ids are stored one above their value so that 0 can mean none: 0 gives -1 and 5 gives 4.
		this.animation = (buffer.readSmart(guard) - 1) * 375704133;
		this.activeAnimation = (buffer.readSmart(guard) - 1) * 1738701893;
		this.rotationSpeed = buffer.readInt(guard) * 715037803;
		this.dataId = buffer.readUnsignedShort(guard) * -1434643531;
		// Params merge into a table the component may already have.
		this.decodeParams(buffer, guard);
		this.baseFlags = buffer.readInt(guard) * 1870749563;
		this.requestArguments = decodeListener(buffer, guard);
		this.handler = decodeListener(buffer, guard);
		this.secondaryListener = decodeListener(buffer, guard);
		// The address string is present only in type-11 records.
		if (this.type * 2142577369 == 11) {
			WebDocumentLoader task = new WebDocumentLoader();
			try {
				// The address is resolved against the code base. The second argument is the
				// directory that holds the document, which is what "." resolves to.
				java.net.URL address = new java.net.URL(GameEngine.mainClient.getCodeBase(), buffer.readString(guard));
				// pendingTask is set only when openUrl accepts the address; otherwise it stays
				// null and lookup gives -1.
				if (task.openUrl(address.toString(), new java.net.URL(address, ".").toString(), Session.current)) {
					this.pendingTask = task;
				}
			} catch (java.net.MalformedURLException e) {
				client.logger.warn("web content address of component {}: {}", this.id * 533459329, e);
			}
		}
	}

	/**
	 * A listener: an argument count byte (0 for none, giving null), then each argument as a byte 0
	 * and an int or a byte 1 and a string; the first argument is the script id (see
	 * ScriptRunner.run).
	 */
	static Object[] decodeListener(ByteBuffer buffer, int guard) {
		int count = buffer.readUnsignedByte(guard);
		if (count == 0) {
			return null;
		}

		Object[] arguments = new Object[count];
		for (int i = 0; i < count; ++i) {
			// Tag 0 is followed by an int and any other tag by a string; ints are stored boxed.
			arguments[i] = buffer.readUnsignedByte(guard) == 0 ? (Object) buffer.readInt(guard) : buffer.readString(guard);
		}

		return arguments;
	}

	/**
	 * Decodes an overlay record applied on top of the base data: the name hash int, the label
	 * string (empty for none) and params that replace or add to the decoded ones.
	 */
	public void decodeOverlay(ByteBuffer buffer, byte guard) {
		this.nameHash = buffer.readInt(guard);
		String text = buffer.readString(guard);
		this.label = text.isEmpty() ? null : text;
		this.decodeParams(buffer, guard);
	}

	/** Parent entry short: 65535 for none, else the entry within this component's group. */
	final void decodeParent(ByteBuffer buffer, int guard) {
		int entry = buffer.readUnsignedShort(guard);
		if (entry == 65535) {
			this.parentId = -1 * -1810300419;
		} else {
			this.parentId = ((this.id * 533459329 & -65536) + entry) * -1810300419;
		}
	}

	/** Op count byte, one string per op (empty for none), then the name and selected-action strings. */
	final void decodeActions(ByteBuffer buffer, int guard) {
		int count = buffer.readUnsignedByte(guard);
		if (count > 0) {
			this.actions = new String[count];
			for (int i = 0; i < count; ++i) {
				String text = buffer.readString(guard);
				// An empty op text becomes null but keeps its slot, so op indexes still line up.
				this.actions[i] = text.isEmpty() ? null : text;
			}
		}

		String text = buffer.readString(guard);
		this.name = text.isEmpty() ? null : text;
		text = buffer.readString(guard);
		this.actionName = text.isEmpty() ? null : text;
	}

	/**
	 * Script count byte; each script is a length short then that many shorts (65535 is read as
	 * -1), followed by its comparison value int.
	 */
	final void decodeScripts(ByteBuffer buffer, int guard) {
		int count = buffer.readUnsignedByte(guard);
		if (count > 0) {
			this.scripts = new int[count][];
			this.values = new int[count];
			for (int i = 0; i < count; ++i) {
				int length = buffer.readUnsignedShort(guard);
				this.scripts[i] = new int[length];
				for (int j = 0; j < length; ++j) {
					int value = buffer.readUnsignedShort(guard);
					// Values are unsigned shorts, so 65535 stands for -1.
					this.scripts[i][j] = value == 65535 ? -1 : value;
				}

				this.values[i] = buffer.readInt(guard);
			}
		}
	}

	/** Param count byte; each param is a string flag byte, the param id, then an int or a string. */
	final void decodeParams(ByteBuffer buffer, int guard) {
		int count = buffer.readUnsignedByte(guard);
		// The table is made only when a param arrives, so params stays null for a component that
		// has none.
		if (count > 0 && this.params == null) {
			this.params = new LongHashTable2(16);
		}

		for (int i = 0; i < count; ++i) {
			boolean isString = buffer.readUnsignedByte(guard) == 1;
			// Param ids are 24-bit values.
			int key = buffer.readMedium(guard);
			Node node;
			if (isString) {
				node = new ObjectWrapper(buffer.readString(guard));
			} else {
				IntNode value = new IntNode(buffer.readInt(guard));
				node = value;
			}

			this.params.put(node, (long) key);
		}
	}

	/** Value of param key, or defaultValue when the component has no such param. */
	public Object getProperty(int key, Object defaultValue, int guard) {
		if (this.params == null) {
			return defaultValue;
		}

		Object node = this.params.getNode((long) key);
		// Int params come back boxed and string params as stored. Any other node, or a missing
		// key, gives defaultValue.
		if (node instanceof IntNode) {
			return Integer.valueOf(((IntNode) node).value);
		} else if (node instanceof ObjectWrapper) {
			return ((ObjectWrapper) node).value;
		} else {
			return defaultValue;
		}
	}

	public ScriptRunner getScriptRunner(int guard) {
		return this.scriptRunner;
	}

	/** The text field of a type-12 component, or null. */
	public static TextEditor getTextEditor(Actor actor, int guard) {
		ScriptRunner runner = actor.getScriptRunner(guard);
		return runner == null ? null : runner.scriptTimer;
	}

	/** What a type-12 component resizes with the component: its text field (see getTextEditor). */
	public static TextEditor getAttachment(Actor actor, int guard) {
		return getTextEditor(actor, guard);
	}

	/** The key binding of a type-12 component, or null. */
	public TextFieldKeyFilter getBinding(int guard) {
		ScriptRunner runner = this.getScriptRunner(guard);
		return runner == null ? null : runner.scriptContext;
	}

	/**
	 * Int value named key in the web content of a type-11 component; -1 when the content is
	 * absent or has no such value.
	 */
	public int lookup(String key, int guard) {
		return this.pendingTask == null ? -1 : this.pendingTask.getIntValue(key, guard);
	}

	/** Called once pendingTask has finished loading: the component is drawn again. */
	public void complete(InterfaceLoader context, int guard) {
		ActorUpdater.invalidate(this, guard);
	}

	/** Click shape made by getClickMask for the component's current size; null until asked for. */
	ComponentMask clickMask;

	/**
	 * The shape clicks on the component are tested against: the whole laid-out rectangle, every
	 * row spanning the full width. It is made again when the size has changed since it was made;
	 * with create unset no new shape is made and only a current one is returned. Null for a
	 * component without area.
	 */
	public ComponentMask getClickMask(InterfaceLoader context, boolean create) {
		int width = this.width * -1444040365;
		int height = this.height * -171267385;
		// A cached shape is reused only while its size matches the current laid-out size; after a
		// resize it is stale.
		if (this.clickMask != null && this.clickMask.getMaskWidth() == width && this.clickMask.getMaskHeight() == height) {
			return this.clickMask;
		}

		// With create unset a stale shape is not returned. A zero or negative size gives null even
		// with create set.
		if (!create || width <= 0 || height <= 0) {
			return null;
		}

		// Every row starts at offset 0 and spans the full width: a 3 by 2 component gets offsets
		// {0, 0} and lengths {3, 3}.
		int[] offsets = new int[height];
		int[] lengths = new int[height];
		java.util.Arrays.fill(lengths, width);
		this.clickMask = new ComponentMask(width, height, offsets, lengths);
		return this.clickMask;
	}
}
