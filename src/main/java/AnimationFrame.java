/**
 * One frame of a frame-based animation: which transform groups of its base it moves, and by how
 * much. Layout: the base id as an unsigned short, the number of groups as a byte, one flags byte
 * per group (1 x, 2 y, 4 z present), then for each group with flags its present values as signed
 * smarts. Scale groups default to 128, the others to 0.
 */
public class AnimationFrame {

	AnimHeader base;
	int transformCount;
	int[] transformGroups;
	int[] transformX;
	int[] transformY;
	int[] transformZ;
	/** Whether the frame changes face transparency (a transform of type 5). */
	boolean hasAlphaTransform;

	AnimationFrame(byte[] data, AnimHeader base) {
		this.base = base;
		ByteBuffer buffer = new ByteBuffer(data);
		// The base id is skipped here and the base passed in is used, so it must be the one the
		// data names.
		buffer.readUnsignedShort(0);
		int groups = buffer.readUnsignedByte(0);
		int[] flags = new int[groups];
		int count = 0;
		for (int g = 0; g < groups; ++g) {
			flags[g] = buffer.readUnsignedByte(0);
			// Only groups with nonzero flags get a slot, so the arrays hold just the moved groups,
			// in group order.
			if (flags[g] != 0) {
				++count;
			}
		}
		this.transformCount = count;
		this.transformGroups = new int[count];
		this.transformX = new int[count];
		this.transformY = new int[count];
		this.transformZ = new int[count];
		int index = 0;
		for (int g = 0; g < groups; ++g) {
			if (flags[g] == 0) {
				continue;
			}
			// The type is looked up by group index, so the base must list at least as many groups
			// as the frame.
			int type = base.transformTypes[g];
			int fallback = type == 3 ? 128 : 0;
			this.transformGroups[index] = g;
			// Values follow in x, y, z order per group; reading them in another order would shift
			// every later value.
			this.transformX[index] = (flags[g] & 1) != 0 ? buffer.readSmartSigned(0) : fallback;
			this.transformY[index] = (flags[g] & 2) != 0 ? buffer.readSmartSigned(0) : fallback;
			this.transformZ[index] = (flags[g] & 4) != 0 ? buffer.readSmartSigned(0) : fallback;
			if (type == 5) {
				this.hasAlphaTransform = true;
			}
			++index;
		}
	}
}
