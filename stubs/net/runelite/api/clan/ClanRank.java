// Stand-in for the plug-in host's API: only what the client uses.
package net.runelite.api.clan;

/** A clan member's rank value; two ranks are equal when their values are. */
public final class ClanRank {
	private final int rank;

	public ClanRank(int rank) {
		this.rank = rank;
	}

	public int getRank() {
		return rank;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ClanRank && ((ClanRank) o).rank == rank;
	}

	@Override
	public int hashCode() {
		return rank;
	}

	@Override
	public String toString() {
		return "ClanRank(" + rank + ")";
	}
}
