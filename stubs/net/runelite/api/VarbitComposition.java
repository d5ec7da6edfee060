// Stand-in for the plug-in host's API: only what the client uses.
package net.runelite.api;

public interface VarbitComposition {
	int getIndex();

	int getLeastSignificantBit();

	int getMostSignificantBit();
}
