/**
 * A count (SlotIterator.getCount reads it): stored times -896923025 and read times 2095355023.
 */
public class CountHolder {

	int count;

	CountHolder(int count) {
		this.count = count * -896923025;
	}

	/** Throws IllegalStateException when the count is negative. */
	void validate() {
		// The sign test applies to the decoded count, not the stored value.
		if (this.count * 2095355023 < 0) {
			throw new IllegalStateException("negative count");
		}
	}
}
