/*
 * Presents one entry of a ClanSettings as a ClanMember by holding the settings object and a
 * position in it. Name, rank and join date are read from the settings' arrays at that position on
 * every call, so the view follows later changes to those arrays. Equality and hashing use only
 * name and rank, so members at different positions, or in different settings objects, compare
 * equal when both match.
 */
import java.time.LocalDate;

import net.runelite.api.clan.ClanMember;
import net.runelite.api.clan.ClanRank;

public class ClanMemberImpl implements ClanMember {
  public final int index;
  public final ClanSettings clan;

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof ClanMemberImpl)) {
      return false;
    }
    ClanMemberImpl other = (ClanMemberImpl) o;
    // Asking the other object as well lets a subclass that overrides canEqual refuse equality,
    // which keeps equals symmetric.
    if (!(other.canEqual(this))) {
      return false;
    }
    Object this$name = getName();
    Object other$name = other.getName();
    if ((this$name == null) ? (other$name != null) : !this$name.equals(other$name)) {
      return false;
    }
    ClanRank this$rank = getRank();
    ClanRank other$rank = other.getRank();
    return !((this$rank == null) ? (other$rank != null) : !((Object) this$rank).equals(other$rank));
  }

  @Override
  public String toString() {
    return "ClanMemberImpl(getName="
        + getName()
        + ", getRank="
        + getRank()
        + ")";
  }

  public LocalDate getJoinDate() {
    // The stored value counts days from a fixed offset; adding 11745 makes it a day count for
    // LocalDate.ofEpochDay, e.g. a stored 5 gives epoch day 11750.
    return LocalDate.ofEpochDay(11745 + this.clan.joinDays[this.index]);
  }

  @Override
  public int hashCode() {
    Object object = getName();
    int result = 1;
    // Uses the same fields as equals, so equal members always hash alike; 43 stands in for a null
    // field.
    result = result * 59 + ((object == null) ? 43 : object.hashCode());
    ClanRank rank = getRank();
    return result * 59 + ((rank == null) ? 43 : ((Object) rank).hashCode());
  }

  public ClanRank getRank() {
    // The ranks array holds raw values, and client.toClanRank maps each one to a ClanRank.
    return client.toClanRank(this.clan.getRanks()[this.index]);
  }

  public boolean canEqual(Object other) {
    return other instanceof ClanMemberImpl;
  }

  public String getName() {
    return this.clan.getNames()[this.index];
  }

  public ClanMemberImpl(ClanSettings clan, int index) {
    this.clan = clan;
    this.index = index;
  }
}
