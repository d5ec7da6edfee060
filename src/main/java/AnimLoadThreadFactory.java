/*
 * Creates threads that run a given task under one fixed name. createThread, createNamedThread,
 * spawnThread, makeThread and buildThread do the same work as newThread, the ThreadFactory entry
 * point. Only newThread rewraps a RuntimeException through NodeFactory.wrapError. Two static
 * helpers are also held here: one sets a flag on a scene tile that already exists, and the other
 * maps a character to title case.
 */
import java.util.concurrent.ThreadFactory;

final class AnimLoadThreadFactory implements ThreadFactory {

	static final byte ZERO_BYTE = 0;

	public Thread createThread(Runnable runnable) {
		return new Thread(runnable, "OSRS Maya Anim Load");
	}

	@Override
	public Thread newThread(Runnable runnable) {
		try {
			return new Thread(runnable, "OSRS Maya Anim Load");
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "fm.newThread(" + ')');
		}
	}

	public Thread createNamedThread(Runnable runnable) {
		return new Thread(runnable, "OSRS Maya Anim Load");
	}

	public Thread spawnThread(Runnable runnable) {
		return new Thread(runnable, "OSRS Maya Anim Load");
	}

	public Thread makeThread(Runnable runnable) {
		return new Thread(runnable, "OSRS Maya Anim Load");
	}

	public Thread buildThread(Runnable runnable) {
		return new Thread(runnable, "OSRS Maya Anim Load");
	}

	public static void setLocationFlag(WorldScene gs, int plane, int x, int y, int loc){
		if(gs == null){
			gs.resetTile(plane, plane, plane, plane);
		}
		// A tile slot that holds no object is left as it is, so callers need not check for one
		// first.
		if(gs.tiles[plane][x][y] == null){
			return;
		}
		// The flag is stored as loc times a fixed constant, and int overflow wraps, so the stored
		// field does not equal loc.
		gs.tiles[plane][x][y].locationFlag = loc * 2023494939;
	}

	/**
	 * The two listed characters come back unchanged, and every other character goes through
	 * Character.toTitleCase. A caller value at or below -119 throws IllegalStateException for any
	 * input except the first listed character.
	 */
	static char toTitleCaseChar(char c, byte caller) {
		try {
			if ('\u00b5' != c) {
				if (caller <= -119) throw new IllegalStateException();

				if ('\u0192' != c) return Character.toTitleCase(c);
				if (caller <= -119) throw new IllegalStateException();
			}

			return c;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "fm.aj(" + ')');
		}
	}
}
