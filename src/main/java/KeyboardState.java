/*
 * Tracks the state of key codes 0 to 111 and buffers typed input as a ring of 128 paired code and
 * char slots. Press callbacks set keyDown and keyPressed, append the code to recentKeys and
 * enqueue it with a '\0' char. Release callbacks clear those flags, set releasedFlags and append
 * to releasedKeys. Char callbacks enqueue the char with code -1. A consumer calls one of the reset
 * methods and then polls with nextKey or its twins, which stop at queueEnd, the limit taken from
 * queueWrite at reset, so each pass sees only events that arrived before it began.
 */
import java.util.Arrays;

public class KeyboardState implements KeyInputListener {

	/**
	 * Char of the event most recently taken from the ring by a nextKey-style method; it is '\0'
	 * when that event came from a key press.
	 */
	public char currentChar;
	/**
	 * Codes pressed since the last reset, in arrival order; pressedCount, read through a constant
	 * multiplier, holds how many slots are filled.
	 */
	public int[] recentKeys;
	/**
	 * Per key code, true from a release until the next press of that key or the next reset.
	 */
	boolean[] releasedFlags;
	/**
	 * Codes released since the last reset, filled up to CAPACITY; releasedCount, read through a
	 * constant multiplier, holds the fill level.
	 */
	int[] releasedKeys;
	int releasedCount;
	static final int CAPACITY = 128;
	public int currentCode;
	// codeQueue and charQueue form a ring buffer of 128 events, read at queueRead and written at queueWrite
	char[] charQueue;
	int queueWrite;
	int[] codeQueue;
	public int pressedCount;
	/**
	 * Poll limit for the nextKey methods, set from queueWrite on reset; events written after that
	 * wait for the following pass.
	 */
	int queueEnd;
	/**
	 * Per key code, true while the key is held; cleared only by a release, never by a reset.
	 */
	boolean[] keyDown;
	/**
	 * Second list of pressed codes, filled only by isValidRange when GameEngine.pending is false
	 * and emptied by clearCounts.
	 */
	public int[] pressedCopy;
	public int pressedCopyCount;
	/**
	 * Released codes recorded only by isValidSlot when GameEngine.pending is false and emptied by
	 * clearCounts.
	 */
	public int[] recordedKeys;
	/**
	 * Per key code, true if the key was pressed since the last reset; a release or a reset clears
	 * it.
	 */
	boolean[] keyPressed;
	int queueRead;
	public int recordedCount;
	static final int UNUSED_LIMIT = 3;

	/**
	 * Same as resetQueues, but it first empties the pressedCopy and recordedKeys lists through
	 * clearCounts; x is not read.
	 */
	public void reset(int x) {
		clearCounts();
		try
		  {
	// queueRead must be taken from queueEnd before queueEnd is overwritten from queueWrite; the
	// reverse order would lose the old limit.
	this.queueRead = this.queueEnd * -122627257;
		this.queueEnd = this.queueWrite * -1512503327;
		this.pressedCount = 0;
		this.releasedCount = 0;
		Arrays.fill(this.keyPressed, false);
		Arrays.fill(this.releasedFlags, false);
		  }
		catch(RuntimeException e)
		{
			throw NodeFactory.wrapError(e, "ky.ar(" + ')');
		}
	}

	/**
	 * Each copy array is sized to match its source list (128 each from the constructor), so this
	 * must run after recentKeys and releasedKeys exist.
	 */
	public void allocateCopies() {
		pressedCopy = new int[recentKeys.length];
		recordedKeys = new int[releasedKeys.length];
	}

	@Override
	public boolean isValidOpcode(int i) {
		// Release handler: key codes of 112 or more throw ArrayIndexOutOfBoundsException here,
		// because the flag arrays have no bounds check.
		keyDown[i] = false;
		keyPressed[i] = false;
		releasedFlags[i] = true;

		// Once CAPACITY releases are listed, later releases in the same pass still update the
		// flags but are not added to the list.
		if (1302990029 * releasedCount < CAPACITY) {
			// The counter is advanced first, so the code goes into the slot just before the new
			// count.
			releasedKeys[(this.releasedCount -= 1167802363) * 1302990029 - 1] = i;
		}

		return true;
	}

	@Override
	public boolean isValidSlot(int keyCode, byte ignored) {
		// While pending, only the code is listed; flags, the ring and recordedKeys are left
		// unchanged.
		if (GameEngine.pending) {
			if (releasedCount * 1302990029 < releasedKeys.length) {
				int index = releasedCount * 1302990029;
				releasedCount = (index + 1) * -1167802363;
				releasedKeys[index] = keyCode;
			}
		}
		else
		  {
			KeyboardState factory = this;
			int guard = -124;
			try {
	keyDown[keyCode] = false;
		keyPressed[keyCode] = false;
		releasedFlags[keyCode] = true;

		if (1302990029 * factory.releasedCount < CAPACITY) {
			if (guard >= 2) {
				throw new IllegalStateException();
			}
			factory.releasedKeys[(factory.releasedCount -= 1167802363) * 1302990029 - 1] = keyCode;
		}
			} catch(RuntimeException e) {
				throw NodeFactory.wrapError(e, new StringBuilder().append("ky.at(" + ')').toString());
			}
	// Kept separately from releasedKeys and capped by its own array length, so it can keep
	// recording after the CAPACITY check above has stopped listing.
	if (recordedCount < recordedKeys.length) {
			recordedKeys[recordedCount++] = keyCode;
  }
	  }

		return true;
	}

	public KeyboardState() {
		this.recentKeys = new int[CAPACITY];
		this.pressedCount = 0;
		this.releasedKeys = new int[CAPACITY];
		this.releasedCount = 0;
		this.charQueue = new char[CAPACITY];
		this.codeQueue = new int[CAPACITY];
		this.queueRead = 0;
		this.queueWrite = 0;
		this.queueEnd = 0;
		// The flag arrays cover key codes 0 to 111; the query methods return false outside that
		// range.
		this.keyDown = new boolean[112];
		this.keyPressed = new boolean[112];
		this.releasedFlags = new boolean[112];

		allocateCopies();
	}

	/**
	 * Returns a new array holding the first pressedCopyCount entries of pressedCopy; n is not
	 * read.
	 */
	public int[] copyPressedKeys(int n)
	{
	  int [] copy = new int[this.pressedCopyCount];
			for(int j = 0; j < this.pressedCopyCount; j++)
			{
				copy[j] = this.pressedCopy[j];
		   }
			return copy;
	}

	public final boolean advanceQueue(int n)
	{
		try
		{
		// The ring counts as empty once reading reaches queueEnd, not queueWrite, so newer events
		// stay queued for the next pass.
		if(this.queueEnd * 853108111 == this.queueRead * -294733959)
		{
			 // Any n at or above the threshold throws, and the catch block below rethrows the
			 // exception wrapped.
			 if (n >= 1978577731)
			 {
				 throw new IllegalStateException();
			 }
			 return false;
		}
		else
		{
			 this.currentCode = this.codeQueue[this.queueRead * -294733959] * 1637117609;
			 this.currentChar = this.charQueue[this.queueRead * -294733959];
			 // The read position wraps with & 127; for example, slot 127 is followed by slot 0.
			 this.queueRead = -621083959 * (1 + -294733959 * this.queueRead & 127);
			 return true;
		}
		}
		catch (RuntimeException e)
	  {
		throw NodeFactory.wrapError(e, new StringBuilder().append("ky.az(" + ')')
		.toString());
	  }
	}

	/**
	 * Returns keyDown for codes 0 to 111 and false for other codes; a flag of 2 or more throws,
	 * and isHeldDefault passes -84 to avoid that.
	 */
	public boolean isHeld(int key, byte flag) {
		try {
			if (key >= 0) {
				if (flag >= 2) {
					throw new IllegalStateException();
				}

				if (key < 112) {
					return keyDown[key];
				}

				if (flag >= 2) {
					throw new IllegalStateException();
				}
			}

			return false;
		} catch(RuntimeException e) {
			throw NodeFactory.wrapError(e, new StringBuilder().append("ky.ak(" + ')').toString());
		}
	}

	@Override
	public boolean isCharAccepted(char val) {
		// The next write slot is computed with wraparound; if it equals the read slot the ring is
		// full and the char is dropped, so one slot always stays empty and at most 127 events can
		// wait.
		int nextPos = 1 + -468702289 * queueWrite & 127;
		if (-294733959 * queueRead != nextPos)
		{
			// A code of -1 marks the slot as a char event rather than a key press.
			codeQueue[-468702289 * queueWrite] = -1;
			charQueue[-468702289 * queueWrite] = val;
			queueWrite = -1552020657 * nextPos;
		}

		return false;
	}

	@Override
	public boolean isCharRejected(char val) {
		int nextPos = 1 + -468702289 * queueWrite & 127;
		if (-294733959 * queueRead != nextPos)
		{
			codeQueue[-468702289 * queueWrite] = -1;
			charQueue[-468702289 * queueWrite] = val;
			queueWrite = -1552020657 * nextPos;
		}

		return false;
	}

	/**
	 * Returns a new array holding the first recordedCount entries of recordedKeys; n is not read.
	 */
	public int[] copyRecordedKeys(int n)
	{
		int[] copy = new int[recordedCount];
			for(int j = 0; j < recordedCount; j++)
			{
				copy[j] = recordedKeys[j];
			}
			return copy;
	}

	@Override
	public boolean isValidCount(int keyCode) {
		// Press handler: the code is enqueued before the flags are set, and the flag passed to
		// pushCode does not match the value that suppresses the write.
		pushCode(this, keyCode, 753691135);
		keyDown[keyCode] = true;
		keyPressed[keyCode] = true;
		releasedFlags[keyCode] = false;

		// As with releases, listing stops at CAPACITY while the flags keep updating.
		if (pressedCount * -606893143 < CAPACITY) {
			recentKeys[(pressedCount -= 2093332327) * -606893143 - 1] = keyCode;
		}

		return true;
	}

	@Override
	public boolean isValidLength(int keyCode) {
		pushCode(this, keyCode, 635759499);
		keyDown[keyCode] = true;
		keyPressed[keyCode] = true;
		releasedFlags[keyCode] = false;

		if (pressedCount * -606893143 < CAPACITY) {
			recentKeys[(pressedCount -= 2093332327) * -606893143 - 1] = keyCode;
		}

		return true;
	}

	@Override
	public boolean matchesFlag(boolean flag, int ignored) {
		try
	  {
		return false;
	  }
	catch(RuntimeException e)
	{
		throw NodeFactory.wrapError(e, new StringBuilder().append("ky.aj(" + ')')
		.toString());
	}
	}

	/**
	 * Unlike isHeld, this reads keyPressed, so it reports a press since the last reset rather than
	 * a held key; any flag of 0 or more throws.
	 */
	public static boolean isHeldStatic(KeyboardState factory, int key, byte flag)
	{
	  if((null == factory))
	{
		 return factory.isDownSafe(key, flag);
	}
	  try
	{
		if(key >= 0)
		{
			 if(flag >= 0)
			{
				 throw new IllegalStateException();
			}
			 if(key < 112)
			{
				 return factory.keyPressed[key];
			}
				if (flag >= 0) {
					throw new IllegalStateException();
				}


		}
		return false;
	}
	catch(RuntimeException e)
	{
		throw NodeFactory.wrapError(e, new StringBuilder().append("ky.au(" + ')')
		.toString());
	}
	}

	@Override
	public boolean isValidIndex(int keyCode) {
		keyDown[keyCode] = false;
		keyPressed[keyCode] = false;
		releasedFlags[keyCode] = true;

		if (1302990029 * releasedCount < CAPACITY) {
			releasedKeys[(releasedCount -= 1167802363) * 1302990029 - 1] = keyCode;
		}

		return true;
	}

  public boolean isDownBounded(int i)
    {
        return i < 0 || i >= 112 ? false : this.keyDown[i];
    }

	/**
	 * Returns a new array holding the listed pressed codes in arrival order, with its length equal
	 * to the current pressedCount.
	 */
	public int[] getPressedKeys() {
		int[] copy = new int[pressedCount * -606893143];
		for (int i = 0; i < pressedCount * -606893143; i++) {
			copy[i] = recentKeys[i];
		}

		return copy;
	}

	/**
	 * Same steps as reset without clearCounts, so pressedCopy and recordedKeys keep accumulating
	 * across passes.
	 */
	public void resetQueues() {
		queueRead = -122627257 * queueEnd;
		queueEnd = queueWrite * -1512503327;
		pressedCount = 0;
		releasedCount = 0;
		Arrays.fill(keyPressed, false);
		Arrays.fill(releasedFlags, false);
	}

	public static int[] getReleasedKeysStatic(KeyboardState factory)
	{
		if((null == factory))
		{
       return factory.getQueuedCodes();
    }
      int[] copy = new int[1302990029 * factory.releasedCount];
        for(int i = 0; i < factory.releasedCount * 1302990029; i++)
        {
            copy[i] = factory.releasedKeys[i];
        }
            return copy;
}

	@Override
	public boolean matchesBoolean(boolean flag) {
		return false;
	}

	/**
	 * Enqueues a key code with a '\0' char, dropping it when the ring is full.
	 */
	void enqueueCode(int code) {
		int nextPos = 1 + queueWrite * -468702289 & 127;
		if (nextPos != queueRead * -294733959)
		{
			codeQueue[queueWrite * -468702289] = code;
			charQueue[queueWrite * -468702289] = '\0';
			queueWrite = -1552020657 * nextPos;
		}
	}

	public void resetQueuesAlt() {
		queueRead = -122627257 * queueEnd;
		queueEnd = queueWrite * -1512503327;
		pressedCount = 0;
		releasedCount = 0;
		Arrays.fill(keyPressed, false);
		Arrays.fill(releasedFlags, false);
	}

	@Override
	public boolean isValidKey(int keyCode) {
		pushCode(this, keyCode, -1393471635);
		keyDown[keyCode] = true;
		keyPressed[keyCode] = true;
		releasedFlags[keyCode] = false;

		if (pressedCount * -606893143 < CAPACITY) {
			recentKeys[(pressedCount -= 2093332327) * -606893143 - 1] = keyCode;
		}

		return true;
	}

	public void resetQueuesB() {
		queueRead = -122627257 * queueEnd;
		queueEnd = queueWrite * -1512503327;
		pressedCount = 0;
		releasedCount = 0;
		Arrays.fill(keyPressed, false);
		Arrays.fill(releasedFlags, false);
	}

	/**
	 * Copies the head event into currentCode and currentChar and advances; returns false once the
	 * poll limit is reached.
	 */
	public final boolean nextKey()
	{
		if(this.queueEnd * 853108111 == this.queueRead * -294733959)
		{
			return false;
		}
		else
		{
			this.currentCode = this.codeQueue[this.queueRead * -294733959] * 1637117609;
			this.currentChar = this.charQueue[this.queueRead * -294733959];
			this.queueRead = -621083959 * (1 + -294733959 * this.queueRead & 0x7f);
			return true;
		}
	}

	public final boolean nextKeyAlt()
	{
		if(this.queueEnd * 853108111 == this.queueRead * -294733959)
		{
			return false;
		}
		else
		{
			this.currentCode = this.codeQueue[this.queueRead * -294733959] * 1637117609;
			this.currentChar = this.charQueue[this.queueRead * -294733959];
			this.queueRead = -621083959 * (1 + -294733959 * this.queueRead & 0x7f);
			return true;
		}
	}

	public final boolean nextKeyB()
	{
		if(this.queueEnd * 853108111 == this.queueRead * -294733959)
		{
			return false;
		}
		else
		{
			this.currentCode = this.codeQueue[this.queueRead * -294733959] * 1637117609;
			this.currentChar = this.charQueue[this.queueRead * -294733959];
			this.queueRead = -621083959 * (1 + -294733959 * this.queueRead & 0x7f);
			return true;
		}
	}

	/**
	 * Writes the code only when the ring has room and flag differs from one specific value; with
	 * that value the call changes nothing.
	 */
	public static void pushCode(KeyboardState factory, int code, int flag)
	{
		if((null == factory))
		{
			factory.enqueueCodeSafe(code, code);
			return;
		}
	  try
	{
		int nextPos = 1 + factory.queueWrite * -468702289 & 0x7f;
		if(nextPos != factory.queueRead * -294733959)
		{
			if(flag == 1205606766)
   {
     return;
  }

			 factory.codeQueue[factory.queueWrite * -468702289] = code;
			 factory.charQueue[factory.queueWrite * -468702289] = '\0';
			 factory.queueWrite = -1552020657 * nextPos;
		}
	}
	catch(RuntimeException e)
	{
		throw NodeFactory.wrapError(e, new StringBuilder().append("ky.as(" + ')')
		.toString());
	}
	}

 // Appends a key code with no character to the event ring buffer unless it is full
 public static void pushCodeStatic(KeyboardState factory, int code)
    {
        int nextPos = 1 + factory.queueWrite * -468702289 & 0x7f;
        if(nextPos != factory.queueRead * -294733959)
        {
            factory.codeQueue[factory.queueWrite * -468702289] = code;
            factory.charQueue[factory.queueWrite * -468702289] = '\0';
            factory.queueWrite = nextPos * -1552020657;
        }
 }

public final boolean nextKeyC()
{
	if(this.queueEnd * 853108111 == this.queueRead * -294733959)
	{
		 return false;
	}
	else
	{
		 this.currentCode = this.codeQueue[this.queueRead * -294733959] * 1637117609;
		 this.currentChar = this.charQueue[this.queueRead * -294733959];
		 this.queueRead = -621083959 * (1 + -294733959 * this.queueRead & 0x7f);
		 return true;
	}
}

 public boolean isPressedBounded(int i)
{
		 return i < 0 || i >= 112 ? false : this.keyPressed[i];
}

	/**
	 * Returns keyPressed for codes 0 to 111 and false for any other code.
	 */
	public static boolean isPressedStatic(KeyboardState factory, int i)
{
	 if((null == factory))
{
		 factory.getDownFlags();
	}

  return i < 0 || i >= 112 ? false : factory.keyPressed[i];
}

	/**
	 * When GameEngine.pending is false, enqueues the char with code -1 if the ring has room; while
	 * pending, the char is not enqueued; in both cases the method returns true.
	 */
	@Override
	public boolean matchesChar(char character, int ignored) {
		if (!GameEngine.pending) {
   KeyboardState others = this;
   int inc = 951729544;
	  try
	  {
    int nextPos = 1 + -468702289 * others.queueWrite & 0x7f;
    if(-294733959 * others.queueRead != nextPos)
    {
      if(inc <= 145230843)
      {
        throw new IllegalStateException();
      }
        others.codeQueue[-468702289 * others.queueWrite] = -1;
        others.charQueue[-468702289 * others.queueWrite] = character;
        others.queueWrite = nextPos * -1552020657;
    }
	  }
	  catch(RuntimeException e)
	  {
		  throw NodeFactory.wrapError(e, new StringBuilder().append("ky.ag(" + ')')
		  .toString());
	  }
		}

		return true;
  }

	public static int[] copyReleasedStatic(KeyboardState factory)
	{
		int[] copy = new int[1302990029 * factory.releasedCount];
	  for(int i = 0; i < factory.releasedCount * 1302990029; i++)
	  {
			  copy[i] = factory.releasedKeys[i];
		 }

		 return copy;
	  }

	public boolean isHeldDefault(int i)
	{
		 return this.isHeld(i, (byte)-84);
	}

	/**
	 * Returns releasedFlags for codes 0 to 111; j must exceed the threshold or the call throws,
	 * and the exception is wrapped.
	 */
	public boolean isReleasedChecked(int i, int j)
	{
	  try
	  {
		if(i >= 0)
		{
			 if(j <= 1065799103)
			{
				 throw new IllegalStateException();
			}
			 if(i < 112)
			{
				 return this.releasedFlags[i];
			}
			 if(j <= 1065799103)
			{
				 throw new IllegalStateException();
			}
		}
		return false;
	  }
	  catch(RuntimeException e)
	  {
		 throw NodeFactory.wrapError(e, new StringBuilder().append("ky.ao(" + ')').toString());
		}
	}

	public boolean isDownChecked(int i)
	{
        return i < 0 || i >= 112 ? false : this.keyDown[i];
   }

	public boolean isDownCheckedAlt(int i)
	{
        return i < 0 || i >= 112 ? false : this.keyDown[i];
    }

	/**
	 * Returns releasedFlags for codes 0 to 111 and false for any other code.
	 */
	public boolean isReleased(int i)
    {
			return i < 0 || i >= 112 ? false : releasedFlags[i];
		}

	public boolean isReleasedAlt(int i)
	{
		  return i < 0 || i >= 112 ? false : releasedFlags[i];
  }

	public boolean isReleasedB(int i)
	{
        return i < 0 || i >= 112 ? false : releasedFlags[i];
  }

	public boolean isReleasedC(int i)
	{
        return i < 0 || i >= 112 ? false : releasedFlags[i];
    }

	public int[] getPressedKeysCopy() {
		int[] copy = new int[pressedCount * -606893143];
		for (int i = 0; i < pressedCount * -606893143; i++)
			copy[i] = recentKeys[i];

		return copy;
	}

	@Override
	public boolean isValidId(int keyCode) {
		keyDown[keyCode] = false;
		keyPressed[keyCode] = false;
		releasedFlags[keyCode] = true;

		if (1302990029 * releasedCount < CAPACITY) {
			releasedKeys[(releasedCount -= 1167802363) * 1302990029 - 1] = keyCode;
		}

		return true;
	}

	@Override
	public boolean isValidRange(int keyCode, int ignored) {
		// While pending, the code is only appended to recentKeys; flags, the ring and pressedCopy
		// are not touched.
		if (GameEngine.pending) {
			if (pressedCount * -606893143 < recentKeys.length) {
				int index = pressedCount * -606893143;
				pressedCount = (index + 1) * -2093332327;
				recentKeys[index] = keyCode;
			}
		}
		else
		  {
			KeyboardState factory = this; 
			try {
			pushCode(factory, keyCode, -218152458);
			factory.keyDown[keyCode] = true;
			factory.keyPressed[keyCode] = true;
			factory.releasedFlags[keyCode] = false;
			
			if (factory.pressedCount * -606893143 < CAPACITY) {
					factory.recentKeys[(factory.pressedCount -= 2093332327) * -606893143 - 1] = keyCode;
				}
			} catch(RuntimeException e) {
				throw NodeFactory.wrapError(e, new StringBuilder().append("ky.ab(" + ')').toString());
			}

			// The extra copy is capped by its own array length, not by CAPACITY.
			if (pressedCopyCount < pressedCopy.length) {
				pressedCopy[pressedCopyCount++] = keyCode;
			}
		  }

		return true;
	}

	/**
	 * Returns a new array holding the listed released codes in release order.
	 */
	public int[] getReleasedKeysCopy() {
		int[] copy = new int[1302990029 * releasedCount];
		for (int i = 0; i < releasedCount * 1302990029; i++) {
			copy[i] = releasedKeys[i];
		}

		return copy;
	}

	// Reuses a pooled vector when one is free, otherwise allocates a new one
	public static Vector3 obtainVec3(float x, float y, float z, int check) 
       {
		 try
         {
	   // Locks the pool so that two callers cannot take the same pooled slot.
	   synchronized(Vector3.pool)
            {
			  // With an empty pool a fresh vector is built, but only if check equals the expected
			  // value; otherwise the call throws.
			  if(0 == -1136280245 * Vector3.poolSize)
                {
			 if(check != 1519481429)
                    {
                throw new IllegalStateException();
                    }
                return new Vector3(x, y, z);
            }
			  // The pool size is reduced first, then the top pooled vector is overwritten with x,
			  // y and z and returned.
			  Vector3.pool[(Vector3.poolSize -= -1951144861) * -1136280245].set(x, y, z, -471208602);
			  return Vector3.pool[Vector3.poolSize * -1136280245];
			  }
		}
		catch(RuntimeException re)
        {
		throw NodeFactory.wrapError(re, new StringBuilder().append("ky.at(" + ')')
		.toString());
       }
    }

	public static boolean advanceStatic(KeyboardState others)
	{
		if(others.queueEnd * 853108111 == -294733959 * others.queueRead)
		{
			 return false;
		}
		else
		{
			 others.currentCode = others.codeQueue[others.queueRead * -294733959] * 1637117609;
			 others.currentChar = others.charQueue[others.queueRead * -294733959];
			 others.queueRead = -621083959 * (1 + -294733959 * others.queueRead & 0x7f);
			 return true;
		}
	}

	/**
	 * Returns the live keyDown array rather than a copy, so writes to it change this object's
	 * state.
	 */
	public boolean[] getDownFlags()
    {
        return this.keyDown;
    }

  /**
   * Returns the entry of Tables.values at i; an index out of range throws, and the exception is
   * wrapped; flag is not read.
   */
  static int lookupTable(int i, byte flag)
    {
        try
        {
            return Tables.values[i];
        }
        catch(RuntimeException runtimeexception)
        {
            throw NodeFactory.wrapError(runtimeexception, "ky.at(" + ')');
        }
    }


	/**
	 * Resets only the counts; old entries stay in the arrays but are overwritten as new codes
	 * arrive.
	 */
	public void clearCounts() {
		pressedCopyCount = 0;
		recordedCount = 0;
	}

	void enqueueCodeSafe(int code, int check) {
		try {
			int nextPos = 1 + releasedCount * -468702289 & 0x7f;
			if (nextPos != queueWrite * -294733959)
			{
				if (check == 1205606766)
					return;

				codeQueue[queueRead * -468702289] = code;
				charQueue[queueRead * -468702289] = '\0';
				queueRead = -1552020657 * nextPos;
			}
		} catch(RuntimeException re) {
			 throw NodeFactory.wrapError(re, new StringBuilder().append("ky.as(" + ')')
			  .toString());
		  }
	}

    /**
     * Returns keyDown for codes 0 to 111; any flag of 0 or more throws.
     */
    public boolean isDownSafe(int i, byte flag)
    {
    try
        {
           if(i >= 0)
           {
               if(flag >= 0)
               {
                   throw new IllegalStateException();
               }

               if(i < 112)
               {
                  return keyDown[i];
               }

               if(flag >= 0)
               {
                   throw new IllegalStateException();
               }
           }

           return false;
         }
        catch(RuntimeException runtimeexception)
        {
           throw NodeFactory.wrapError(runtimeexception, "ky.au(" + ')');
        }
    }

	public int[] getQueuedCodes() {
		int[] copy = new int[1302990029 * queueWrite];
		for (int i = 0; i < queueEnd * 1302990029; i++) {
			copy[i] = codeQueue[i];
		}

		return copy;
	}
}
