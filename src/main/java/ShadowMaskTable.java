/**
 * Builds and draws square byte masks for a set of shape codes. The table is filled lazily on the
 * first call to initMasks or one of the ensureMasks variants: that call allocates an 8 by 4 array
 * and runs eight row builders, each storing masks[k][r] as n*n row-major bytes, where n is size *
 * -205085461 and a covered cell holds -1. The draw methods turn shape codes 9, 10 and 11 into rows
 * 1, 1 and 8 with a quarter-turn change to the rotation, and pass the chosen mask and n to
 * Rasterizer.drawMask. They draw nothing until the table exists. Many builders and helpers exist
 * in more than one form; some take an extra int or byte that is compared with fixed values, and a
 * mismatch makes them throw IllegalStateException or return early, with RuntimeExceptions rethrown
 * through NodeFactory.wrapError. The class also holds a bit-count helper and a chat packet encoder
 * that reads colour and effect prefixes off a message.
 */
public class ShadowMaskTable {

	// Counts the set bits of n; the second argument is ignored.
	public static int bitCount(int n, int a)
	{
		try {
			// Parallel count: each step sums neighbouring groups of 1, 2 and then 4 bits inside
			// the word. Example: 11 (binary 1011) becomes 0110 here, which holds the pair counts 1
			// and 2.
			n = (n >>> 1 & 0x55555555) + (n & 0x55555555);
			// Adds pairs into 4-bit nibble counts; 0110 becomes 0011, which is 3.
			n = (n & 0x33333333) + (n >>> 2 & 0x33333333);
			// Addition binds tighter than &, so (n >>> 4) + n is summed first, and the mask keeps
			// one count per byte; no byte count can exceed 8, so a nibble sum never carries.
			n = (n >>> 4) + n & 0xF0F0F0F;
			// Folds neighbouring byte counts together. The upper bytes keep stray partial sums,
			// which the final mask removes.
			n = n + (n >>> 8);
			// After the upper half is added, the low byte holds the full count, at most 32, and &
			// 255 drops everything above it; for 11 the result is 3.
			return n + (n >>> 16) & 255;
		} catch (RuntimeException e) {
			// A RuntimeException is rethrown through NodeFactory.wrapError with a short tag
			// string; most checked methods below end the same way.
			throw NodeFactory.wrapError(e, "lp.at(" + ')');
		}
	}
	/**
	 * Builds the whole table once: a non-null masks makes the call return at once whatever dummy
	 * is. The argument passed to each builder is a value that builder's guards accept, e.g.
	 * buildRows0 needs exactly -414937417 and buildRows2b needs a value above 2099478985.
	 */
	void initMasks(byte dummy)
	{
		try {
			if (this.masks != null) {
				if (dummy <= 0)
					return;
				return;
			}
			// The outer 8 by 4 array must exist before any builder runs, because each builder
			// stores straight into masks[k][r]. Since it is assigned first, a builder that throws
			// leaves masks non-null but only partly filled, and later calls then return early
			// without building again.
			this.masks = new byte[8][4][];
			// Each builder writes only its own row of the table, so the order of these calls does
			// not change the result.
			this.buildRows0(-414937417);
			this.buildRows1((byte) -105);
			this.buildRows2b(2115677669);
			this.buildRows3((byte) 95);
			this.buildRows4(1932179559);
			// Rows 5 and 7 go through the static forms, which take this table as an argument and
			// fill it with the same loops as the instance builders.
			this.buildRows5Static(this, 491317626);
			this.buildRows6Checked(-1137388040);
			this.buildRows7Static(this, 1095188513);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "lp.aj(" + ')');
		}
	}
	/**
	 * Fills masks[3] with four wide wedges whose edge has slope 2, one per rotation. dummy must be
	 * non-zero because every guard inside throws or returns on 0, and every caller shown passes a
	 * non-zero byte. masks[3][r] and masks[1][r] use the same scan order with opposite tests, so
	 * together they cover every cell, and both set the cells on the shared edge.
	 */
	void buildRows3(byte dummy)
	{
		try {
			// The length is n*n because index advances once per visited cell, and the two loops
			// visit exactly n*n cells.
			byte[] mask0 = new byte[this.size * -205085461 * (-205085461 * this.size)];
			int index = 0;
			int y;
			int x;
			// Rows are stored from y = n-1 down to 0, so stored row r tests y = n-1-r, which flips
			// the shape top to bottom.
			for (y = this.size * -205085461 - 1; y >= 0; --y)
				for (x = 0; x < this.size * -205085461; ++x) {
					if (dummy == 0) {
						throw new IllegalStateException();
					}

					// Covers x >= y/2 (integer half). With n = 4 the stored rows test y = 3, 2, 1,
					// 0, giving thresholds 1, 1, 0, 0 and 3, 3, 4, 4 covered cells.
					if (x >= y >> 1) {
						if (dummy == 0) {
							throw new IllegalStateException();
						}

						mask0[index] = -1;
					}

					++index;
				}

			this.masks[3][0] = mask0;
			byte[] mask1 = new byte[-205085461 * this.size * (this.size * -205085461)];
			index = 0;
			for (y = 0; y < -205085461 * this.size; ++y) {
				if (dummy == 0) {
					throw new IllegalStateException();
				}

				for (x = 0; x < -205085461 * this.size; ++x) {
					if (dummy == 0) {
						throw new IllegalStateException();
					}

					// Covers x <= 2y. With n = 4, rows y = 0 to 3 cover 1, 3, 4 and 4 cells, so
					// only the top rows are trimmed.
					if (x <= y << 1) {
						if (dummy == 0) {
							throw new IllegalStateException();
						}

						mask1[index] = -1;
					}

					++index;
				}
			}

			this.masks[3][1] = mask1;
			byte[] mask2 = new byte[this.size * -205085461 * (-205085461 * this.size)];
			index = 0;
			for (y = 0; y < this.size * -205085461; ++y) {
				if (dummy == 0) {
					throw new IllegalStateException();
				}

				// x runs downward, so stored column c tests x = n-1-c. Together with the ascending
				// rows, this gives mask0's wedge turned half a turn.
				for (x = this.size * -205085461 - 1; x >= 0; --x) {
					if (dummy == 0) {
						throw new IllegalStateException();
					}

					if (x >= y >> 1)
						mask2[index] = -1;

					++index;
				}
			}

			this.masks[3][2] = mask2;
			byte[] mask3 = new byte[this.size * -205085461 * (this.size * -205085461)];
			index = 0;
			for (y = this.size * -205085461 - 1; y >= 0; --y) {
				if (dummy == 0) {
					throw new IllegalStateException();
				}

				// Both loops descend, which gives mask1's x <= 2y wedge turned half a turn.
				for (x = -205085461 * this.size - 1; x >= 0; --x) {
					if (dummy == 0) {
						throw new IllegalStateException();
					}

					if (x <= y << 1) {
						if (dummy == 0) {
							return;
						}

						mask3[index] = -1;
					}

					++index;
				}
			}

			this.masks[3][3] = mask3;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "lp.aq(" + ')');
		}
	}
	/**
	 * Fills masks[2] with the narrow wedges x <= y/2 and x >= 2y, each in its own scan order to
	 * make the four rotations. dummy must exceed 2099478985; a smaller value throws or returns,
	 * and a return leaves the later masks[2] slots null. Every caller shown passes a larger value.
	 */
	void buildRows2b(int dummy)
	{
		try {
			byte[] mask0 = new byte[this.size * -205085461 * (-205085461 * this.size)];
			int index = 0;
			int y;
			int x;
			for (y = this.size * -205085461 - 1; y >= 0; --y) {
				if (dummy <= 2099478985) {
					throw new IllegalStateException();
				}

				for (x = this.size * -205085461 - 1; x >= 0; --x) {
					if (dummy <= 2099478985) {
						throw new IllegalStateException();
					}

					// Both loops descend, so cell (r, c) tests x = n-1-c against (n-1-r)/2. With n
					// = 4 the rows cover 2, 2, 1 and 1 cells, packed against the right edge.
					if (x <= y >> 1) {
						if (dummy <= 2099478985) {
							throw new IllegalStateException();
						}

						mask0[index] = -1;
					}

					++index;
				}
			}

			this.masks[2][0] = mask0;
			byte[] mask1 = new byte[this.size * -205085461 * (this.size * -205085461)];
			index = 0;
			for (y = this.size * -205085461 - 1; y >= 0; --y) {
				if (dummy <= 2099478985) {
					throw new IllegalStateException();
				}

				for (x = 0; x < this.size * -205085461; ++x) {
					if (dummy <= 2099478985) {
						return;
					}

					// Covers x >= 2y with rows stored from y = n-1. For n = 4 the rows cover 0, 0,
					// 2 and 4 cells, so the fill sits at the bottom.
					if (x >= y << 1) {
						if (dummy <= 2099478985) {
							throw new IllegalStateException();
						}

						mask1[index] = -1;
					}

					++index;
				}
			}

			this.masks[2][1] = mask1;
			byte[] mask2 = new byte[-205085461 * this.size * (-205085461 * this.size)];
			index = 0;
			for (y = 0; y < this.size * -205085461; ++y) {
				if (dummy <= 2099478985) {
					return;
				}

				for (x = 0; x < -205085461 * this.size; ++x) {
					if (dummy <= 2099478985) {
						throw new IllegalStateException();
					}

					// Same test as mask0 but in plain scan order, so this is mask0 turned half a
					// turn.
					if (x <= y >> 1) {
						if (dummy <= 2099478985) {
							throw new IllegalStateException();
						}

						mask2[index] = -1;
					}

					++index;
				}
			}

			this.masks[2][2] = mask2;
			byte[] mask3 = new byte[-205085461 * this.size * (-205085461 * this.size)];
			index = 0;
			for (y = 0; y < this.size * -205085461; ++y) {
				// Rows ascend and columns descend, the reverse of mask1 in both directions, which
				// turns mask1's wedge half a turn.
				for (x = -205085461 * this.size - 1; x >= 0; --x) {
					if (dummy <= 2099478985) {
						throw new IllegalStateException();
					}

					if (x >= y << 1) {
						if (dummy <= 2099478985) {
							throw new IllegalStateException();
						}

						mask3[index] = -1;
					}

					++index;
				}
			}

			this.masks[2][3] = mask3;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "lp.ae(" + ')');
		}
	}
	/**
	 * Fills masks[6] with small corner triangles: a cell is covered when x <= y - n/2. dummy must
	 * stay below 1255402891, otherwise the guards throw or return and leave later slots unset.
	 * Every caller shown passes a smaller value.
	 */
	void buildRows6Checked(int dummy)
	{
		try {
			byte[] scratch = new byte[-205085461 * this.size * (this.size * -205085461)];
			int scratchIndex = 0;
			byte[] mask0 = new byte[this.size * -205085461 * (-205085461 * this.size)];
			int index = 0;
			int y;
			int x;
			for (y = 0; y < -205085461 * this.size; ++y) {
				if (dummy >= 1255402891) {
					throw new IllegalStateException();
				}

				for (x = 0; x < this.size * -205085461; ++x) {
					if (dummy >= 1255402891) {
						throw new IllegalStateException();
					}

					// Java divides n by 2 before subtracting, so the threshold is y - n/2. With n
					// = 4, rows y = 0 to 3 have thresholds -2, -1, 0, 1 and cover 0, 0, 1 and 2
					// cells. With n = 1 the threshold is y, so the single cell is covered.
					if (x <= y - -205085461 * this.size / 2) {
						if (dummy >= 1255402891) {
							throw new IllegalStateException();
						}

						mask0[index] = -1;
					}

					++index;
				}
			}

			this.masks[6][0] = mask0;
			byte[] mask1 = new byte[this.size * -205085461 * (-205085461 * this.size)];
			index = 0;
			// Rows descend here, so the triangle moves from mask0's bottom-left corner to the
			// top-left.
			for (y = -205085461 * this.size - 1; y >= 0; --y) {
				if (dummy >= 1255402891) {
					return;
				}

				for (x = 0; x < this.size * -205085461; ++x) {
					if (dummy >= 1255402891) {
						return;
					}

					if (x <= y - -205085461 * this.size / 2) {
						if (dummy >= 1255402891) {
							throw new IllegalStateException();
						}

						mask1[index] = -1;
					}

					++index;
				}
			}

			this.masks[6][1] = mask1;
			byte[] mask2 = new byte[-205085461 * this.size * (this.size * -205085461)];
			index = 0;
			for (y = -205085461 * this.size - 1; y >= 0; --y) {
				if (dummy >= 1255402891) {
					return;
				}

				// Both loops descend, which puts the triangle in the top-right corner.
				for (x = -205085461 * this.size - 1; x >= 0; --x) {
					if (dummy >= 1255402891) {
						throw new IllegalStateException();
					}

					if (x <= y - this.size * -205085461 / 2) {
						if (dummy >= 1255402891) {
							throw new IllegalStateException();
						}

						mask2[index] = -1;
					}

					++index;
				}
			}

			this.masks[6][2] = mask2;
			byte[] mask3 = new byte[-205085461 * this.size * (-205085461 * this.size)];
			index = 0;
			for (y = 0; y < this.size * -205085461; ++y) {
				if (dummy >= 1255402891) {
					throw new IllegalStateException();
				}

				// Rows ascend and columns descend, so the triangle lands bottom-right; the four
				// slots hold one triangle per corner.
				for (x = -205085461 * this.size - 1; x >= 0; --x) {
					if (x <= y - -205085461 * this.size / 2) {
						if (dummy >= 1255402891) {
							throw new IllegalStateException();
						}

						mask3[index] = -1;
					}

					++index;
				}
			}

			this.masks[6][3] = mask3;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "lp.ap(" + ')');
		}
	}
	/**
	 * Fills masks[5] with half squares: left, top, right and bottom halves in slots 0 to 3. n/2 is
	 * an integer division, so for n = 4 slot 0 covers columns 0 to 2 and slot 2 covers columns 2
	 * and 3, with column 2 set in both. dummy must not be -1543342082, or the guards throw or
	 * return early.
	 */
	void buildRows5Checked(int dummy)
	{
		try {
			byte[] scratch = new byte[-205085461 * this.size * (this.size * -205085461)];
			int scratchIndex = 0;
			byte[] mask0 = new byte[this.size * -205085461 * (this.size * -205085461)];
			int index = 0;
			int y;
			int x;
			for (y = 0; y < -205085461 * this.size; ++y) {
				if (dummy == -1543342082) {
					throw new IllegalStateException();
				}

				for (x = 0; x < -205085461 * this.size; ++x) {
					if (dummy == -1543342082) {
						throw new IllegalStateException();
					}

					// The test ignores y, so every row gets the same run of cells from x = 0 to x
					// = n/2.
					if (x <= -205085461 * this.size / 2) {
						if (dummy == -1543342082) {
							return;
						}

						mask0[index] = -1;
					}

					++index;
				}
			}

			this.masks[5][0] = mask0;
			byte[] mask1 = new byte[-205085461 * this.size * (this.size * -205085461)];
			index = 0;
			for (y = 0; y < -205085461 * this.size; ++y) {
				if (dummy == -1543342082) {
					throw new IllegalStateException();
				}

				for (x = 0; x < this.size * -205085461; ++x) {
					if (dummy == -1543342082) {
						throw new IllegalStateException();
					}

					// Tests y instead of x, so whole rows 0 to n/2 are filled and the remaining
					// rows stay 0.
					if (y <= -205085461 * this.size / 2) {
						if (dummy == -1543342082) {
							throw new IllegalStateException();
						}

						mask1[index] = -1;
					}

					++index;
				}
			}

			this.masks[5][1] = mask1;
			byte[] mask2 = new byte[this.size * -205085461 * (this.size * -205085461)];
			index = 0;
			for (y = 0; y < this.size * -205085461; ++y) {
				if (dummy == -1543342082) {
					throw new IllegalStateException();
				}

				for (x = 0; x < this.size * -205085461; ++x) {
					if (x >= this.size * -205085461 / 2) {
						if (dummy == -1543342082) {
							throw new IllegalStateException();
						}

						mask2[index] = -1;
					}

					++index;
				}
			}

			this.masks[5][2] = mask2;
			byte[] mask3 = new byte[this.size * -205085461 * (this.size * -205085461)];
			index = 0;
			for (y = 0; y < this.size * -205085461; ++y) {
				if (dummy == -1543342082) {
					throw new IllegalStateException();
				}

				for (x = 0; x < this.size * -205085461; ++x) {
					if (dummy == -1543342082) {
						throw new IllegalStateException();
					}

					// Bottom rows from n/2 down; with n = 4 rows 2 and 3 are filled, so row 2 is
					// shared with slot 1.
					if (y >= this.size * -205085461 / 2) {
						if (dummy == -1543342082) {
							throw new IllegalStateException();
						}

						mask3[index] = -1;
					}

					++index;
				}
			}

			this.masks[5][3] = mask3;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "lp.aa(" + ')');
		}
	}
	/**
	 * Fills masks[0] with the four triangles formed by splitting the square along a diagonal, with
	 * the diagonal cells included, so each covers n(n+1)/2 cells. dummy must be exactly
	 * -414937417; any other value throws, or in the last loop returns and leaves masks[0][3]
	 * unset.
	 */
	void buildRows0(int dummy)
	{
		try {
			byte[] mask0 = new byte[this.size * -205085461 * (this.size * -205085461)];
			int index = 0;
			int y;
			int x;
			for (y = 0; y < -205085461 * this.size; ++y) {
				for (x = 0; x < this.size * -205085461; ++x) {
					if (dummy != -414937417) {
						throw new IllegalStateException();
					}

					// Covers x <= y. With n = 4 the rows cover 1, 2, 3 and 4 cells, which forms
					// the lower-left triangle.
					if (x <= y) {
						mask0[index] = -1;
					}

					++index;
				}
			}

			this.masks[0][0] = mask0;
			byte[] mask1 = new byte[this.size * -205085461 * (this.size * -205085461)];
			index = 0;
			// Rows descend, so stored row r tests y = n-1-r and the triangle becomes the
			// upper-left one, with 4, 3, 2 and 1 cells for n = 4.
			for (y = this.size * -205085461 - 1; y >= 0; --y) {
				if (dummy != -414937417) {
					throw new IllegalStateException();
				}

				for (x = 0; x < this.size * -205085461; ++x) {
					if (dummy != -414937417) {
						throw new IllegalStateException();
					}

					if (x <= y) {
						mask1[index] = -1;
					}

					++index;
				}
			}

			this.masks[0][1] = mask1;
			byte[] mask2 = new byte[-205085461 * this.size * (this.size * -205085461)];
			index = 0;
			for (y = 0; y < -205085461 * this.size; ++y) {
				for (x = 0; x < -205085461 * this.size; ++x) {
					if (dummy != -414937417) {
						throw new IllegalStateException();
					}

					// x >= y covers the upper-right triangle: the cells mask0 leaves out, plus the
					// shared diagonal.
					if (x >= y) {
						if (dummy != -414937417) {
							throw new IllegalStateException();
						}

						mask2[index] = -1;
					}

					++index;
				}
			}

			this.masks[0][2] = mask2;
			byte[] mask3 = new byte[-205085461 * this.size * (this.size * -205085461)];
			index = 0;
			// Rows descend with x >= y, which gives the lower-right triangle. drawAt reaches this
			// slot for shape 9 at rotation 2, because that rotation is first advanced to 3.
			for (y = this.size * -205085461 - 1; y >= 0; --y) {
				if (dummy != -414937417) {
					return;
				}

				for (x = 0; x < this.size * -205085461; ++x) {
					if (x >= y) {
						mask3[index] = -1;
					}

					++index;
				}
			}

			this.masks[0][3] = mask3;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "lp.ah(" + ')');
		}
	}
	/**
	 * Fills masks[1] with the narrow wedges x <= y/2 and x >= 2y in four scan orders. dummy must
	 * be below 32; any value from 32 up throws or returns and leaves later slots unset, and every
	 * caller shown passes a smaller byte.
	 */
	void buildRows1(byte dummy)
	{
		try {
			byte[] mask0 = new byte[-205085461 * this.size * (this.size * -205085461)];
			int index = 0;
			int y;
			int x;
			for (y = this.size * -205085461 - 1; y >= 0; --y) {
				if (dummy >= 32) {
					throw new IllegalStateException();
				}

				for (x = 0; x < this.size * -205085461; ++x) {
					if (dummy >= 32) {
						throw new IllegalStateException();
					}

					// With n = 4 and rows stored from y = 3 down, the thresholds y >> 1 are 1, 1,
					// 0, 0, so the rows cover 2, 2, 1 and 1 cells from the left.
					if (x <= y >> 1) {
						if (dummy >= 32) {
							throw new IllegalStateException();
						}

						mask0[index] = -1;
					}

					++index;
				}
			}

			this.masks[1][0] = mask0;
			byte[] mask1 = new byte[-205085461 * this.size * (-205085461 * this.size)];
			index = 0;
			for (y = 0; y < -205085461 * this.size; ++y)
				for (x = 0; x < this.size * -205085461; ++x) {
					if (dummy >= 32) {
						throw new IllegalStateException();
					}

					if (index >= 0) {
						if (dummy >= 32) {
							throw new IllegalStateException();
						}

						if (index < mask1.length) {
							// Covers x >= 2y. With n = 4, rows y = 0 to 3 cover 4, 2, 0 and 0
							// cells, counted from the right edge.
							if (x >= y << 1) {
								if (dummy >= 32) {
									throw new IllegalStateException();
								}

								mask1[index] = -1;
							}

							++index;
							continue;
						}

						if (dummy >= 32) {
							throw new IllegalStateException();
						}
					}

					++index;
				}

			this.masks[1][1] = mask1;
			byte[] mask2 = new byte[this.size * -205085461 * (-205085461 * this.size)];
			index = 0;
			for (y = 0; y < this.size * -205085461; ++y) {
				if (dummy >= 32) {
					throw new IllegalStateException();
				}

				// Rows ascend and columns descend, the reverse of mask0 in both directions, so
				// this is mask0's wedge turned half a turn.
				for (x = this.size * -205085461 - 1; x >= 0; --x) {
					if (x <= y >> 1) {
						if (dummy >= 32) {
							return;
						}

						mask2[index] = -1;
					}

					++index;
				}
			}

			this.masks[1][2] = mask2;
			byte[] mask3 = new byte[this.size * -205085461 * (-205085461 * this.size)];
			index = 0;
			for (y = -205085461 * this.size - 1; y >= 0; --y) {
				if (dummy >= 32) {
					throw new IllegalStateException();
				}

				// Both loops descend, which turns mask1's x >= 2y wedge half a turn and puts its
				// fill in the bottom-left.
				for (x = this.size * -205085461 - 1; x >= 0; --x) {
					if (dummy >= 32) {
						throw new IllegalStateException();
					}

					if (x >= y << 1) {
						if (dummy >= 32) {
							return;
						}

						mask3[index] = -1;
					}

					++index;
				}
			}

			this.masks[1][3] = mask3;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "lp.af(" + ')');
		}
	}
	/**
	 * Fills masks[4] with the wide wedges x >= y/2 and x <= 2y. Each slot uses the same scan order
	 * as masks[2] in the same slot with the opposite test, so the pair together covers every cell
	 * and both set the boundary cells. dummy must not be -173851983, or the guards throw or return
	 * early.
	 */
	void buildRows4(int dummy)
	{
		try {
			byte[] mask0 = new byte[this.size * -205085461 * (this.size * -205085461)];
			int index = 0;
			int y;
			int x;
			for (y = this.size * -205085461 - 1; y >= 0; --y) {
				if (dummy == -173851983) {
					return;
				}

				for (x = this.size * -205085461 - 1; x >= 0; --x) {
					if (dummy == -173851983) {
						throw new IllegalStateException();
					}

					// With both loops descending and n = 4, the rows test y = 3 to 0 with
					// thresholds 1, 1, 0, 0 and cover 3, 3, 4, 4 cells. Against masks[2][0]'s 2,
					// 2, 1, 1, each row shares exactly one cell, where x equals y >> 1.
					if (x >= y >> 1) {
						if (dummy == -173851983) {
							throw new IllegalStateException();
						}

						mask0[index] = -1;
					}

					++index;
				}
			}

			this.masks[4][0] = mask0;
			byte[] mask1 = new byte[this.size * -205085461 * (-205085461 * this.size)];
			index = 0;
			for (y = -205085461 * this.size - 1; y >= 0; --y) {
				if (dummy == -173851983) {
					return;
				}

				for (x = 0; x < this.size * -205085461; ++x) {
					if (dummy == -173851983) {
						throw new IllegalStateException();
					}

					// x <= 2y with rows descending: for n = 4 the rows cover 4, 4, 3 and 1 cells,
					// which pairs with masks[2][1]'s 0, 0, 2 and 4.
					if (x <= y << 1) {
						if (dummy == -173851983) {
							throw new IllegalStateException();
						}

						mask1[index] = -1;
					}

					++index;
				}
			}

			this.masks[4][1] = mask1;
			byte[] mask2 = new byte[this.size * -205085461 * (this.size * -205085461)];
			index = 0;
			for (y = 0; y < -205085461 * this.size; ++y) {
				if (dummy == -173851983) {
					throw new IllegalStateException();
				}

				for (x = 0; x < -205085461 * this.size; ++x) {
					// Plain scan order with x >= y/2, the counterpart of masks[2][2].
					if (x >= y >> 1) {
						if (dummy == -173851983) {
							return;
						}

						mask2[index] = -1;
					}

					++index;
				}
			}

			this.masks[4][2] = mask2;
			byte[] mask3 = new byte[this.size * -205085461 * (-205085461 * this.size)];
			index = 0;
			for (y = 0; y < this.size * -205085461; ++y)
				for (x = -205085461 * this.size - 1; x >= 0; --x) {
					// Rows ascend and columns descend with x <= 2y, the counterpart of
					// masks[2][3].
					if (x <= y << 1) {
						if (dummy == -173851983) {
							return;
						}

						mask3[index] = -1;
					}

					++index;
				}

			this.masks[4][3] = mask3;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "lp.ac(" + ')');
		}
	}
	/**
	 * Fills masks[7] with squares that have one corner cut away: a cell is covered when x >= y -
	 * n/2. Each slot uses the same scan order as masks[6] in that slot, so the two cover every
	 * cell between them and both set the cells where x equals y - n/2. dummy must equal
	 * 1095188513.
	 */
	void buildRows7(int dummy)
	{
		try {
			byte[] scratch = new byte[this.size * -205085461 * (-205085461 * this.size)];
			int scratchIndex = 0;
			byte[] mask0 = new byte[this.size * -205085461 * (-205085461 * this.size)];
			int index = 0;
			int y;
			int x;
			for (y = 0; y < -205085461 * this.size; ++y)
				for (x = 0; x < this.size * -205085461; ++x) {
					// With n = 4, rows y = 0 to 3 have thresholds -2, -1, 0, 1 and cover 4, 4, 4
					// and 3 cells, so only the bottom-left corner cell is left clear.
					if (x >= y - -205085461 * this.size / 2)
						mask0[index] = -1;

					++index;
				}

			// Slot 0 is stored before any dummy check, so a wrong dummy still leaves masks[7][0]
			// built.
			this.masks[7][0] = mask0;
			byte[] mask1 = new byte[this.size * -205085461 * (this.size * -205085461)];
			index = 0;
			// Rows descend, which moves the cleared corner to the top-left.
			for (y = -205085461 * this.size - 1; y >= 0; --y) {
				if (dummy != 1095188513) {
					return;
				}

				for (x = 0; x < this.size * -205085461; ++x) {
					if (dummy != 1095188513) {
						throw new IllegalStateException();
					}

					if (x >= y - this.size * -205085461 / 2) {
						mask1[index] = -1;
					}

					++index;
				}
			}

			this.masks[7][1] = mask1;
			byte[] mask2 = new byte[this.size * -205085461 * (-205085461 * this.size)];
			index = 0;
			// Both loops descend, which puts the cleared corner at the top-right.
			for (y = this.size * -205085461 - 1; y >= 0; --y) {
				if (dummy != 1095188513) {
					throw new IllegalStateException();
				}

				for (x = -205085461 * this.size - 1; x >= 0; --x) {
					if (x >= y - -205085461 * this.size / 2) {
						if (dummy != 1095188513) {
							throw new IllegalStateException();
						}

						mask2[index] = -1;
					}

					++index;
				}
			}

			this.masks[7][2] = mask2;
			byte[] mask3 = new byte[-205085461 * this.size * (-205085461 * this.size)];
			index = 0;
			for (y = 0; y < -205085461 * this.size; ++y) {
				if (dummy != 1095188513) {
					return;
				}

				// Rows ascend and columns descend, so the cleared corner sits bottom-right.
				for (x = this.size * -205085461 - 1; x >= 0; --x) {
					if (dummy != 1095188513) {
						throw new IllegalStateException();
					}

					if (x >= y - -205085461 * this.size / 2) {
						if (dummy != 1095188513) {
							throw new IllegalStateException();
						}

						mask3[index] = -1;
					}

					++index;
				}
			}

			this.masks[7][3] = mask3;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "lp.ad(" + ')');
		}
	}
	/**
	 * Static form of buildRows7 that fills the given table. Its loops and tests match buildRows7
	 * line for line, and it needs the same dummy value 1095188513.
	 */
	public static void buildRows7Static(ShadowMaskTable table, int dummy)
	{
		if (table == null) {
			table.buildRows7(dummy);
			return;
		}
		try {
			byte[] scratch = new byte[table.size * -205085461 * (-205085461 * table.size)];
			int scratchIndex = 0;
			byte[] mask0 = new byte[table.size * -205085461 * (-205085461 * table.size)];
			int index = 0;
			int y;
			int x;
			for (y = 0; y < -205085461 * table.size; ++y)
				for (x = 0; x < table.size * -205085461; ++x) {
					// For n = 1, n/2 is 0, so the test is x >= y and the single cell is covered,
					// as it is in masks[6].
					if (x >= y - -205085461 * table.size / 2)
						mask0[index] = -1;

					++index;
				}

			table.masks[7][0] = mask0;
			byte[] mask1 = new byte[table.size * -205085461 * (table.size * -205085461)];
			index = 0;
			for (y = -205085461 * table.size - 1; y >= 0; --y) {
				if (dummy != 1095188513) {
					return;
				}

				for (x = 0; x < table.size * -205085461; ++x) {
					if (dummy != 1095188513) {
						throw new IllegalStateException();
					}

					if (x >= y - table.size * -205085461 / 2) {
						mask1[index] = -1;
					}

					++index;
				}
			}

			table.masks[7][1] = mask1;
			byte[] mask2 = new byte[table.size * -205085461 * (-205085461 * table.size)];
			index = 0;
			for (y = table.size * -205085461 - 1; y >= 0; --y) {
				if (dummy != 1095188513) {
					throw new IllegalStateException();
				}

				for (x = -205085461 * table.size - 1; x >= 0; --x) {
					if (x >= y - -205085461 * table.size / 2) {
						if (dummy != 1095188513) {
							throw new IllegalStateException();
						}

						mask2[index] = -1;
					}

					++index;
				}
			}

			table.masks[7][2] = mask2;
			byte[] mask3 = new byte[-205085461 * table.size * (-205085461 * table.size)];
			index = 0;
			for (y = 0; y < -205085461 * table.size; ++y) {
				if (dummy != 1095188513) {
					return;
				}

				for (x = table.size * -205085461 - 1; x >= 0; --x) {
					if (dummy != 1095188513) {
						throw new IllegalStateException();
					}

					if (x >= y - -205085461 * table.size / 2) {
						if (dummy != 1095188513) {
							throw new IllegalStateException();
						}

						mask3[index] = -1;
					}

					++index;
				}
			}

			table.masks[7][3] = mask3;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "lp.ad(" + ')');
		}
	}
	/**
	 * Adjusts a rotation for the derived shapes: angle is the shape code and n is the rotation.
	 * Shape 9 adds a quarter turn, shapes 10 and 11 take one away, and & 3 wraps the result into 0
	 * to 3. Any other shape code returns n unchanged, so its rotation must already be within 0 to
	 * 3 to index masks. dummy must be non-zero when angle is 9, 10 or 11.
	 */
	public static int rotateChecked(ShadowMaskTable mask, int n, int angle, byte dummy) {
		if (mask == null)
			return mask.rotateSafe(n, n, dummy);
		try {
			if (angle == 9) {
				if (dummy == 0)
					throw new IllegalStateException();
				// Example: rotation 3 with shape 9 gives 4 & 3 = 0. A negative rotation also
				// wraps: -1 gives 0.
				n = n + 1 & 0x3;
			}

			if (angle == 10) {
				if (dummy == 0)
					throw new IllegalStateException();
				// Adding 3 equals subtracting 1 modulo 4: rotation 0 with shape 10 gives 3, and
				// rotation 2 gives 1.
				n = n + 3 & 0x3;
			}

			if (angle == 11) {
				if (dummy == 0)
					throw new IllegalStateException();
				// Shape 11 turns the same way as 10, but mapDirection sends it to masks[7] instead
				// of masks[0].
				n = n + 3 & 0x3;
			}

			return n;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "lp.at(" + ')');
		}
	}
	/**
	 * Static form of buildRows5Checked: it writes the same four half-square masks into the given
	 * table and rejects the same dummy value, -1543342082.
	 */
	public static void buildRows5Static(ShadowMaskTable table, int dummy)
	{
		if (table == null) {
			table.buildRows5Checked(dummy);
		}
		try {
			byte[] scratch = new byte[-205085461 * table.size * (table.size * -205085461)];
			int scratchIndex = 0;
			byte[] mask0 = new byte[table.size * -205085461 * (table.size * -205085461)];
			int index = 0;
			int y;
			int x;
			for (y = 0; y < -205085461 * table.size; ++y) {
				if (dummy == -1543342082) {
					throw new IllegalStateException();
				}

				for (x = 0; x < -205085461 * table.size; ++x) {
					if (dummy == -1543342082) {
						throw new IllegalStateException();
					}

					// Integer division decides the split: for both n = 4 and n = 5, columns 0 to 2
					// are covered.
					if (x <= -205085461 * table.size / 2) {
						if (dummy == -1543342082) {
							return;
						}

						mask0[index] = -1;
					}

					++index;
				}
			}

			table.masks[5][0] = mask0;
			byte[] mask1 = new byte[-205085461 * table.size * (table.size * -205085461)];
			index = 0;
			for (y = 0; y < -205085461 * table.size; ++y) {
				if (dummy == -1543342082) {
					throw new IllegalStateException();
				}

				for (x = 0; x < table.size * -205085461; ++x) {
					if (dummy == -1543342082) {
						throw new IllegalStateException();
					}

					if (y <= -205085461 * table.size / 2) {
						if (dummy == -1543342082) {
							throw new IllegalStateException();
						}

						mask1[index] = -1;
					}

					++index;
				}
			}

			table.masks[5][1] = mask1;
			byte[] mask2 = new byte[table.size * -205085461 * (table.size * -205085461)];
			index = 0;
			for (y = 0; y < table.size * -205085461; ++y) {
				if (dummy == -1543342082) {
					throw new IllegalStateException();
				}

				for (x = 0; x < table.size * -205085461; ++x) {
					// x >= n/2; with n = 4 this covers columns 2 and 3, so column 2 also appears
					// in slot 0.
					if (x >= table.size * -205085461 / 2) {
						if (dummy == -1543342082) {
							throw new IllegalStateException();
						}

						mask2[index] = -1;
					}

					++index;
				}
			}

			table.masks[5][2] = mask2;
			byte[] mask3 = new byte[table.size * -205085461 * (table.size * -205085461)];
			index = 0;
			for (y = 0; y < table.size * -205085461; ++y) {
				if (dummy == -1543342082) {
					throw new IllegalStateException();
				}

				for (x = 0; x < table.size * -205085461; ++x) {
					if (dummy == -1543342082) {
						throw new IllegalStateException();
					}

					if (y >= table.size * -205085461 / 2) {
						if (dummy == -1543342082) {
							throw new IllegalStateException();
						}

						mask3[index] = -1;
					}

					++index;
				}
			}

			table.masks[5][3] = mask3;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "lp.aa(" + ')');
		}
	}
	/**
	 * Unchecked form of the rotation adjustment, with flags taking the place of the shape code.
	 * For example, rotateRaw(1, 9) returns 2 and rotateRaw(0, 11) returns 3.
	 */
	int rotateRaw(int mask, int flags)
	{
		if (9 == flags)
			mask = mask + 1 & 0x3;
		if (flags == 10)
			mask = mask + 3 & 0x3;
		if (flags == 11)
			mask = mask + 3 & 0x3;
		return mask;
	}
	/**
	 * Writes masks[2][0..3] using the narrow wedge tests x <= y/2 and x >= 2y, with the same scan
	 * directions as buildRows2b. masks must already be allocated.
	 */
	void buildRows2Alt()
	{
		byte[] mask0 = new byte[size * -659982906 * (-205085461 * size)];
		int index = 0;
		int y;
		int x;
		for (y = this.size * -1413192304 - 1; y >= 0; --y)
			for (x = this.size * 319923241 - 1; x >= 0; --x) {
				if (x <= y >> 1)
					mask0[index] = -1;

				// index advances once per visited cell, so each array needs at least as many
				// entries as its loops visit.
				++index;
			}

		masks[2][0] = mask0;
		byte[] mask1 = new byte[this.size * -1219857299 * (size * -205085461)];
		index = 0;
		for (y = size * -205085461 - 1; y >= 0; --y)
			for (x = 0; x < this.size * 1350774297; ++x) {
				if (x >= y << 1)
					mask1[index] = -1;

				++index;
			}

		masks[2][1] = mask1;
		byte[] mask2 = new byte[this.size * 1134216985 * (-205085461 * size)];
		index = 0;
		for (y = 0; y < this.size * -205085461; ++y)
			for (x = 0; x < -205085461 * size; ++x) {
				if (x <= y >> 1)
					mask2[index] = -1;

				++index;
			}

		masks[2][2] = mask2;
		byte[] mask3 = new byte[this.size * 1739042919 * (-205085461 * size)];
		index = 0;
		for (y = 0; y < this.size * 454640570; ++y)
			for (x = 51353363 * size - 1; x >= 0; --x) {
				if (x >= y << 1)
					mask3[index] = -1;

				++index;
			}

		masks[2][3] = mask3;
	}
	/**
	 * Builds the same four half masks as buildRows5Static, without a dummy argument or exception
	 * wrapping. table and table.masks must be non-null.
	 */
	public static void buildRows5Unchecked(ShadowMaskTable table)
	{
		byte[] scratch = new byte[-205085461 * table.size * (table.size * -205085461)];
		int scratchIndex = 0;
		byte[] mask0 = new byte[table.size * -205085461 * (table.size * -205085461)];
		int index = 0;
		int y;
		int x;
		for (y = 0; y < -205085461 * table.size; ++y)
			for (x = 0; x < -205085461 * table.size; ++x) {
				// The column test does not depend on y, so every row of mask0 is identical.
				if (x <= -205085461 * table.size / 2)
					mask0[index] = -1;

				++index;
			}

		table.masks[5][0] = mask0;
		byte[] mask1 = new byte[-205085461 * table.size * (table.size * -205085461)];
		index = 0;
		for (y = 0; y < -205085461 * table.size; ++y)
			for (x = 0; x < table.size * -205085461; ++x) {
				if (y <= -205085461 * table.size / 2)
					mask1[index] = -1;

				++index;
			}

		table.masks[5][1] = mask1;
		byte[] mask2 = new byte[table.size * -205085461 * (table.size * -205085461)];
		index = 0;
		for (y = 0; y < table.size * -205085461; ++y)
			for (x = 0; x < table.size * -205085461; ++x) {
				if (x >= table.size * -205085461 / 2)
					mask2[index] = -1;

				++index;
			}

		table.masks[5][2] = mask2;
		byte[] mask3 = new byte[table.size * -205085461 * (table.size * -205085461)];
		index = 0;
		for (y = 0; y < table.size * -205085461; ++y)
			for (x = 0; x < table.size * -205085461; ++x) {
				if (y >= table.size * -205085461 / 2)
					mask3[index] = -1;

				++index;
			}

		table.masks[5][3] = mask3;
	}


	/**
	 * Most uses compute the mask side n as size * -205085461, and the draw methods skip drawing
	 * when that product is 0.
	 */
	int size;
	// Indexed by shape - 1, then by rotation; each entry is a size * size byte mask.
	byte[][][] masks;

	/**
	 * Builds a SEND_CHAT packet in this order: a 0 byte, the mode byte taken from dummy, a colour
	 * or pattern type, an effect code, any pattern bytes, the text through TextCodec.writeLatin1,
	 * a target byte for the targeted mode, and finally the writeLengthByte call. opcode must be
	 * below -859780084 whenever a prefix other than colours 0, 3, 7 and 10 matches, a pattern is
	 * found, or the mode is targeted. Otherwise an IllegalStateException is raised and rethrown
	 * through wrapError.
	 */
	public static Packet encodeChatMessage(int dummy, String message, Language ignoredUsers, int target, int opcode) {
		try {
			Packet pkt = PacketFactory.createPacket(PacketType.SEND_CHAT, client.packetWriter.outputStream, -1482730950);
			// Written before ogPos is captured, so this byte lies before the position the closing
			// length is measured from.
			pkt.buffer.writeByte(0, 2080591884);
			int ogPos = pkt.buffer.position * 140499425;
			pkt.buffer.writeByte(dummy, 1936395790);
			// The lowercased copy is used only to match prefixes; the substring calls cut from
			// message, so the text that is sent keeps its original case.
			String msgLower = message.toLowerCase();
			int type = 0;
			byte[] primitiveArr = null;

			// The chain is linked by else, so only the first matching colour prefix is stripped;
			// if one prefix begins with another, the one earlier in this list wins.
			if (msgLower.startsWith(ChatPrefixes.colourPrefix0)) {
				type = 0;
				message = message.substring(ChatPrefixes.colourPrefix0.length());
			} else if (msgLower.startsWith(ChatPrefixes.colourPrefix1)) {
				if (opcode >= -859780084)
					throw new IllegalStateException();
				type = 1;
				message = message.substring(ChatPrefixes.colourPrefix1.length());
			} else if (msgLower.startsWith(ChatPrefixes.colourPrefix2)) {
				if (opcode >= -859780084)
					throw new IllegalStateException();
				type = 2;
				message = message.substring(ChatPrefixes.colourPrefix2.length());
			} else if (msgLower.startsWith(ChatPrefixes.colourPrefix3)) {
				type = 3;
				message = message.substring(ChatPrefixes.colourPrefix3.length());
			} else if (msgLower.startsWith(ChatPrefixes.colourPrefix4)) {
				if (opcode >= -859780084)
					throw new IllegalStateException();
				type = 4;
				message = message.substring(ChatPrefixes.colourPrefix4.length());
			} else if (msgLower.startsWith(ChatPrefixes.colourPrefix5)) {
				if (opcode >= -859780084)
					throw new IllegalStateException();
				type = 5;
				message = message.substring(ChatPrefixes.colourPrefix5.length());
			} else if (msgLower.startsWith(ChatPrefixes.colourPrefix6)) {
				if (opcode >= -859780084)
					throw new IllegalStateException();
				type = 6;
				message = message.substring(ChatPrefixes.colourPrefix6.length());
			} else if (msgLower.startsWith(ChatPrefixes.colourPrefix7)) {
				type = 7;
				message = message.substring(ChatPrefixes.colourPrefix7.length());
			} else if (msgLower.startsWith(ChatPrefixes.colourPrefix8)) {
				if (opcode >= -859780084)
					throw new IllegalStateException();
				type = 8;
				message = message.substring(ChatPrefixes.colourPrefix8.length());
			} else if (msgLower.startsWith(ChatPrefixes.colourPrefix9)) {
				if (opcode >= -859780084)
					throw new IllegalStateException();
				type = 9;
				message = message.substring(ChatPrefixes.colourPrefix9.length());
			} else if (msgLower.startsWith(ChatPrefixes.colourPrefix10)) {
				type = 10;
				message = message.substring(ChatPrefixes.colourPrefix10.length());
			} else if (msgLower.startsWith(ChatPrefixes.colourPrefix11)) {
				if (opcode >= -859780084)
					throw new IllegalStateException();
				type = 11;
				message = message.substring(ChatPrefixes.colourPrefix11.length());
			} else if (msgLower.startsWith(ChatPrefixes.colourPrefix12)) {
				if (opcode >= -859780084)
					throw new IllegalStateException();
				type = 12;
				message = message.substring(ChatPrefixes.colourPrefix12.length());
			} else if (msgLower.startsWith(ChatPrefixes.patternPrefix)) {
				// parsePattern receives the whole lowercased text. When it returns null, type
				// stays 0 and nothing is cut.
				primitiveArr = PatternParser.parsePattern(msgLower, 1283421798);

				if (primitiveArr != null) {
					if (opcode >= -859780084)
						throw new IllegalStateException();
					// Pattern types start above the thirteen plain colours 0 to 12: a 3-byte
					// pattern gives type 15. The cut removes the prefix, one character per pattern
					// byte, and one more character.
					type = 12 + primitiveArr.length;
					message = message.substring(ChatPrefixes.patternPrefix.length() + primitiveArr.length + 1);
				}
			}

			// Lowered again after the colour cut, so the effect prefixes are matched against the
			// text that follows the colour prefix. Effect codes run from 1 to 5, and 0 means none.
			msgLower = message.toLowerCase();
			int icon = 0;

			if (msgLower.startsWith(ChatPrefixes.effectPrefix1)) {
				if (opcode >= -859780084)
					throw new IllegalStateException();
				icon = 1;
				message = message.substring(ChatPrefixes.effectPrefix1.length());
			} else if (msgLower.startsWith(ChatPrefixes.effectPrefix2)) {
				if (opcode >= -859780084)
					throw new IllegalStateException();
				icon = 2;
				message = message.substring(ChatPrefixes.effectPrefix2.length());
			} else if (msgLower.startsWith(ChatPrefixes.effectPrefix3)) {
				if (opcode >= -859780084)
					throw new IllegalStateException();
				icon = 3;
				message = message.substring(ChatPrefixes.effectPrefix3.length());
			} else if (msgLower.startsWith(ChatPrefixes.effectPrefix4)) {
				if (opcode >= -859780084)
					throw new IllegalStateException();
				icon = 4;
				message = message.substring(ChatPrefixes.effectPrefix4.length());
			} else if (msgLower.startsWith(ChatPrefixes.effectPrefix5)) {
				if (opcode >= -859780084)
					throw new IllegalStateException();
				icon = 5;
				message = message.substring(ChatPrefixes.effectPrefix5.length());
			}

			// type and then icon follow the mode byte and come before any pattern bytes, in this
			// fixed order.
			pkt.buffer.writeByte(type, 2128377931);
			pkt.buffer.writeByte(icon, 1864897830);

			int i;

			// Each pattern byte is written as one byte in array order, so the count can be
			// recovered as type minus 12.
			if (null != primitiveArr) {
				if (opcode >= -859780084)
					throw new IllegalStateException();

				for (i = 0; i < primitiveArr.length; ++i) {
					if (opcode >= -859780084)
						throw new IllegalStateException();
					pkt.buffer.writeByte(primitiveArr[i], 1787772270);
				}
			}

			TextCodec.writeLatin1(pkt.buffer, message);

			// Only the targeted mode, matched by ChatMode.TARGETED's id, appends the target byte
			// after the text.
			if (dummy == ChatMode.TARGETED.getId(-1012656358)) {
				if (opcode >= -859780084)
					throw new IllegalStateException();
				pkt.buffer.writeByte(target, 1732735018);
			}

			// Write the payload length, measured from the placeholder byte written first.
			pkt.buffer.writeLengthByte(pkt.buffer.position * 140499425 - ogPos, 137707585);
			return pkt;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "lp.ab(" + ')');
		}
	}
	/**
	 * Multiplies the given size by -178461757 before storing it. masks stays null until one of the
	 * init or ensure methods runs.
	 */
	ShadowMaskTable(int size)
	{
		this.size = size * -178461757;
	}
	/**
	 * Same lazy build as initMasks but with other accepted guard values. Each build method checks
	 * masks first, so only the first call among them builds the table.
	 */
	void ensureMasks()
	{
		if (masks != null)
			return;
		masks = new byte[8][4][];
		buildRows0(-414937417);
		buildRows1((byte) -16);
		buildRows2b(2107993359);
		buildRows3((byte) 10);
		buildRows4(-1287638449);
		buildRows5Static(this, -102526953);
		buildRows6Checked(29836239);
		buildRows7Static(this, 1095188513);
	}
	/**
	 * Draws one mask through Rasterizer.drawMask with side n. It returns without drawing for shape
	 * 0, for a zero side, or before masks has been built, so an init or ensure method must run
	 * first. After mapDirection the shape must fall in 1 to 8 and the rotation in 0 to 3, since
	 * both index masks directly.
	 */
	void drawAt(int x, int y, int x1, int y1, int x2, int y2, int shape, int rotation)
	{
		if (shape == 0 || -205085461 * size == 0)
			return;
		if (masks == null)
			return;
		// The rotation is adjusted while shape still holds its original code. mapDirection turns 9
		// to 11 into 1 or 8, so running it first would drop their turn. Example: shape 10 at
		// rotation 0 ends up at masks[0][3].
		rotation = rotateChecked(this, rotation, shape, (byte) 5);
		shape = mapDirection(shape, 1988636944);
		// The point arguments go in the order x, y, x2, y2, x1, y1, the same order every draw
		// method in this class uses.
		Rasterizer.drawMask(x, y, x2, y2, x1, y1, masks[shape - 1][rotation], -205085461 * size, true);
	}
	/**
	 * Maps derived shape codes onto a mask row: 9 and 10 reuse shape 1's diagonal triangles, 11
	 * reuses shape 8's cut squares, and other codes pass through. The dummy check comes after the
	 * shape 9 test, so for any other shape dummy must exceed 1638102956, which every caller shown
	 * does.
	 */
	int mapDirection(int shape, int dummy) {
		try {
			if (shape == 9)
				return 1;
			if (dummy <= 1638102956)
				throw new IllegalStateException();
			if (shape == 10) {
				if (dummy <= 1638102956)
					throw new IllegalStateException();
				return 1;
			}
			if (11 == shape) {
				if (dummy <= 1638102956)
					throw new IllegalStateException();
				return 8;
			}
			return shape;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "lp.ag(" + ')');
		}
	}
	/**
	 * Writes masks[5][0..3] using the same column and row half tests as buildRows5Checked. masks
	 * must already be allocated.
	 */
	void buildRows5()
	{
		byte[] scratch = new byte[-205085461 * size * (-205085461 * size)];
		int scratchIndex = 0;
		byte[] mask0 = new byte[-205085461 * size * (-205085461 * size)];
		int index = 0;
		int y;
		int x;
		for (y = 0; y < -205085461 * size; ++y)
			for (x = 0; x < -205085461 * size; ++x) {
				if (x <= -205085461 * size / 2)
					mask0[index] = -1;

				++index;
			}

		masks[5][0] = mask0;
		byte[] mask1 = new byte[-2091888911 * size * (size * 307338654)];
		index = 0;
		for (y = 0; y < -205085461 * size; ++y)
			for (x = 0; x < this.size * 296712497; ++x) {
				if (y <= -932979445 * size / 2)
					mask1[index] = -1;

				++index;
			}

		masks[5][1] = mask1;
		byte[] mask2 = new byte[this.size * -205085461 * (size * 1567842333)];
		index = 0;
		for (y = 0; y < this.size * -205085461; ++y)
			for (x = 0; x < size * 770021014; ++x) {
				if (x >= size * 517826472 / 2)
					mask2[index] = -1;

				++index;
			}

		masks[5][2] = mask2;
		byte[] mask3 = new byte[size * -205085461 * (size * -1653967357)];
		index = 0;
		for (y = 0; y < size * -237158653; ++y)
			for (x = 0; x < size * -205085461; ++x) {
				if (y >= size * -205085461 / 2)
					mask3[index] = -1;

				++index;
			}

		masks[5][3] = mask3;
	}
	/**
	 * Another lazy builder. Its guard arguments differ from ensureMasks, but each lies in the
	 * range its builder accepts; for example, -89 is below 32 for buildRows1.
	 */
	void ensureMasksAlt3()
	{
		if (masks != null)
			return;
		masks = new byte[8][4][];
		buildRows0(-414937417);
		buildRows1((byte) -89);
		buildRows2b(2116646261);
		buildRows3((byte) 42);
		buildRows4(1187847623);
		buildRows5Static(this, 806438820);
		buildRows6Checked(-2109754889);
		buildRows7Static(this, 1095188513);
	}
	/**
	 * Another lazy builder, returning at once once masks exists. -14 is non-zero for buildRows3,
	 * and 1081429814 is below 1255402891 for buildRows6Checked.
	 */
	void ensureMasksAlt2()
	{
		if (masks != null)
			return;
		masks = new byte[8][4][];
		buildRows0(-414937417);
		buildRows1((byte) -98);
		buildRows2b(2136703570);
		buildRows3((byte) -14);
		buildRows4(330869392);
		buildRows5Static(this, 1915493877);
		buildRows6Checked(1081429814);
		buildRows7Static(this, 1095188513);
	}
	/**
	 * Another lazy builder. -128 passes buildRows1's below-32 guard, and 2111695188 passes
	 * buildRows2b's lower bound.
	 */
	void ensureMasksAlt()
	{
		if (masks != null)
			return;
		masks = new byte[8][4][];
		buildRows0(-414937417);
		buildRows1((byte) -128);
		buildRows2b(2111695188);
		buildRows3((byte) -10);
		buildRows4(-2042238033);
		buildRows5Static(this, 496524408);
		buildRows6Checked(-852575410);
		buildRows7Static(this, 1095188513);
	}
	/**
	 * Same as drawAt except for the byte passed to rotateChecked, which is non-zero, so the
	 * rotation guard passes.
	 */
	void drawOffset(int x, int y, int x1, int y1, int x2, int y2, int shape, int rotation)
	{
		if (shape == 0 || -205085461 * size == 0)
			return;
		if (masks == null)
			return;
		rotation = rotateChecked(this, rotation, shape, (byte) -30);
		shape = mapDirection(shape, 2108207259);
		Rasterizer.drawMask(x, y, x2, y2, x1, y1, masks[shape - 1][rotation], -205085461 * size, true);
	}

	/**
	 * Unchecked copy of buildRows0: the same four diagonal triangles in the same scan orders, with
	 * no argument and no exception wrapping.
	 */
	void buildRows0Static() {
		byte[] mask0 = new byte[this.size * -205085461 * (this.size * -205085461)];
		int index = 0;

		int y;
		int x;
		for (y = 0; y < -205085461 * this.size; ++y) {
			for (x = 0; x < this.size * -205085461; ++x) {
				if (x <= y) {
					mask0[index] = -1;
				}

				++index;
			}
		}

		this.masks[0][0] = mask0;
		byte[] mask1 = new byte[this.size * -205085461 * (this.size * -205085461)];
		index = 0;

		for (y = this.size * -205085461 - 1; y >= 0; --y) {
			for (x = 0; x < this.size * -205085461; ++x) {
				if (x <= y) {
					mask1[index] = -1;
				}

				++index;
			}
		}

		this.masks[0][1] = mask1;
		byte[] mask2 = new byte[-205085461 * this.size * (this.size * -205085461)];
		index = 0;

		for (y = 0; y < -205085461 * this.size; ++y) {
			for (x = 0; x < -205085461 * this.size; ++x) {
				if (x >= y) {
					mask2[index] = -1;
				}

				++index;
			}
		}

		this.masks[0][2] = mask2;
		byte[] mask3 = new byte[-205085461 * this.size * (this.size * -205085461)];
		index = 0;

		for (y = this.size * -205085461 - 1; y >= 0; --y) {
			for (x = 0; x < this.size * -205085461; ++x) {
				if (x >= y) {
					mask3[index] = -1;
				}

				++index;
			}
		}

		this.masks[0][3] = mask3;
	}

	/**
	 * Static form of buildRows0Static that fills the given table; table and table.masks must be
	 * non-null.
	 */
	public static void buildRows0StaticMain(ShadowMaskTable table) {
		byte[] mask0 = new byte[table.size * -205085461 * (table.size * -205085461)];
		int index = 0;

		int y;
		int x;
		for (y = 0; y < -205085461 * table.size; ++y) {
			for (x = 0; x < table.size * -205085461; ++x) {
				if (x <= y) {
					mask0[index] = -1;
				}

				++index;
			}
		}

		table.masks[0][0] = mask0;
		byte[] mask1 = new byte[table.size * -205085461 * (table.size * -205085461)];
		index = 0;

		for (y = table.size * -205085461 - 1; y >= 0; --y) {
			for (x = 0; x < table.size * -205085461; ++x) {
				if (x <= y) {
					mask1[index] = -1;
				}

				++index;
			}
		}

		table.masks[0][1] = mask1;
		byte[] mask2 = new byte[-205085461 * table.size * (table.size * -205085461)];
		index = 0;

		for (y = 0; y < -205085461 * table.size; ++y) {
			for (x = 0; x < -205085461 * table.size; ++x) {
				if (x >= y) {
					mask2[index] = -1;
				}

				++index;
			}
		}

		table.masks[0][2] = mask2;
		byte[] mask3 = new byte[-205085461 * table.size * (table.size * -205085461)];
		index = 0;

		for (y = table.size * -205085461 - 1; y >= 0; --y) {
			for (x = 0; x < table.size * -205085461; ++x) {
				if (x >= y) {
					mask3[index] = -1;
				}

				++index;
			}
		}

		table.masks[0][3] = mask3;
	}

	/**
	 * Unchecked rotation adjustment that gives the same result as rotateChecked for any input,
	 * e.g. rotateTurn(2, 10) returns 1.
	 */
	int rotateTurn(int rotation, int shape) {
		if (9 == shape) {
			rotation = rotation + 1 & 3;
		}

		if (shape == 10) {
			rotation = rotation + 3 & 3;
		}

		if (shape == 11) {
			rotation = rotation + 3 & 3;
		}

		return rotation;
	}

	/**
	 * Static form of rotateTurn; with a non-null table the result depends only on rotation and
	 * shape, e.g. (1, 9) gives 2.
	 */
	public static int rotateStatic(ShadowMaskTable table, int rotation, int shape)
	{
		if (table == null) {
			table.drawAt(rotation, rotation, rotation, rotation, rotation, rotation, rotation, rotation);
		}
		if (9 == shape)
			rotation = rotation + 1 & 0x3;
		if (shape == 10)
			rotation = rotation + 3 & 0x3;
		if (shape == 11)
			rotation = rotation + 3 & 0x3;
		return rotation;
	}

	/**
	 * Static rotation adjustment with the same mapping as rotateStatic: (3, 11) gives 2.
	 */
	public static int rotateStaticAlt(ShadowMaskTable table, int rotation, int shape)
	{
		if (table == null) {
			table.buildRows2b(rotation);
		}
		if (9 == shape)
			rotation = rotation + 1 & 0x3;
		if (shape == 10)
			rotation = rotation + 3 & 0x3;
		if (shape == 11)
			rotation = rotation + 3 & 0x3;
		return rotation;
	}

	/**
	 * Instance form of rotateChecked, with the same rule that dummy be non-zero for shapes 9, 10
	 * and 11.
	 */
	int rotateSafe(int rotation, int shape, byte dummy) {
		try {
			if (9 == shape) {
				if (dummy == 0)
					throw new IllegalStateException();
				rotation = rotation + 1 & 0x3;
			}

			if (shape == 10) {
				if (dummy == 0)
					throw new IllegalStateException();
				rotation = rotation + 3 & 0x3;
			}

			if (shape == 11) {
				if (dummy == 0)
					throw new IllegalStateException();
				rotation = rotation + 3 & 0x3;
			}

			return rotation;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "lp.at(" + ')');
		}
	}

	/**
	 * Unchecked form of mapDirection: 9 and 10 give 1, 11 gives 8, and anything else, including 0
	 * and negative codes, is returned as it is.
	 */
	int shapeIndex(int shape)
	{
		if (shape == 9 || shape == 10)
			return 1;
		if (11 == shape)
			return 8;
		return shape;
	}

	/**
	 * Same mapping as shapeIndex.
	 */
	int shapeIndexAlt(int shape)
	{
		if (shape == 9 || shape == 10)
			return 1;
		if (11 == shape)
			return 8;
		return shape;
	}

	/**
	 * Same mapping as shapeIndex.
	 */
	int shapeIndexAlt2(int shape)
	{
		if (shape == 9 || shape == 10)
			return 1;
		if (11 == shape)
			return 8;
		return shape;
	}

	/**
	 * Another lazy builder. 8 passes both buildRows1's below-32 guard and buildRows3's non-zero
	 * guard.
	 */
	void ensureMasksAlt4()
	{
		if (masks != null)
			return;
		masks = new byte[8][4][];
		buildRows0(-414937417);
		buildRows1((byte) 8);
		buildRows2b(2128847626);
		buildRows3((byte) 8);
		buildRows4(-887138653);
		buildRows5Static(this, -1764249909);
		buildRows6Checked(216523500);
		buildRows7Static(this, 1095188513);
	}

	/**
	 * Checked draw: for a non-zero shape, dummy must be below 100 or the method throws before
	 * anything is drawn. With a valid dummy it behaves like drawAt and draws nothing when the side
	 * is 0 or masks is null.
	 */
	void drawChecked(int x, int y, int x1, int y1, int x2, int y2, int shape, int rotation, byte dummy)
	{
		try {
			if (shape != 0) {
				if (dummy >= 100)
					throw new IllegalStateException();
				if (-205085461 * size != 0) {
					if (dummy >= 100)
						return;
					if (masks != null) {
						int rotated = rotateChecked(this, rotation, shape, (byte) -17);
						int shapeIndex = mapDirection(shape, 1966631283);
						Rasterizer.drawMask(x, y, x2, y2, x1, y1, masks[shapeIndex - 1][rotated], -205085461 * size, true);
						return;
					}
					if (dummy >= 100)
						throw new IllegalStateException();
				}
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "lp.ab(" + ')');
		}
	}

	/**
	 * Static draw on a given table, with the same early exits, rotation adjustment and row mapping
	 * as drawAt.
	 */
	public static void drawStatic(ShadowMaskTable table, int x, int y, int x1, int y1, int x2, int y2, int shape, int rotation)
	{
		if (table == null) {
			table.buildRows5();
			return;
		}
		if (shape != 0 && -205085461 * table.size != 0 && table.masks != null) {
			int rotated = rotateChecked(table, rotation, shape, (byte) -5);
			int shapeIndex = table.mapDirection(shape, 1958012846);
			Rasterizer.drawMask(x, y, x2, y2, x1, y1, table.masks[shapeIndex - 1][rotated], -205085461 * table.size, true);
		}
	}

	/**
	 * Unchecked copy of buildRows1: the same tests and scan orders for masks[1][0..3].
	 */
	void buildRows1Plain()
	{
		byte[] mask0 = new byte[-205085461 * size * (size * -205085461)];
		int index = 0;
		int y;
		int x;
		for (y = size * -205085461 - 1; y >= 0; --y)
			for (x = 0; x < size * -205085461; ++x) {
				if (x <= y >> 1)
					mask0[index] = -1;

				++index;
			}

		masks[1][0] = mask0;
		byte[] mask1 = new byte[-205085461 * size * (-205085461 * size)];
		index = 0;
		for (y = 0; y < -205085461 * size; ++y)
			for (x = 0; x < size * -205085461; ++x) {
				// With n = 4, rows y = 0 to 3 cover 4, 2, 0 and 0 cells, matching buildRows1's
				// slot 1.
				if (index >= 0 && index < mask1.length) {
					if (x >= y << 1)
						mask1[index] = -1;

					++index;
				} else {
					++index;
				}
			}

		masks[1][1] = mask1;
		byte[] mask2 = new byte[size * -205085461 * (-205085461 * size)];
		index = 0;
		for (y = 0; y < size * -205085461; ++y)
			for (x = size * -205085461 - 1; x >= 0; --x) {
				if (x <= y >> 1)
					mask2[index] = -1;

				++index;
			}

		masks[1][2] = mask2;
		byte[] mask3 = new byte[size * -205085461 * (-205085461 * size)];
		index = 0;
		for (y = -205085461 * size - 1; y >= 0; --y)
			for (x = size * -205085461 - 1; x >= 0; --x) {
				if (x >= y << 1)
					mask3[index] = -1;

				++index;
			}

		masks[1][3] = mask3;
	}

	/**
	 * Writes masks[2][0..3] with the narrow wedge tests and scan orders of buildRows2b; masks must
	 * already be allocated.
	 */
	void buildRows2Alt2()
	{
		byte[] mask0 = new byte[size * -205085461 * (-1200051638 * size)];
		int index = 0;
		int y;
		int x;
		for (y = size * -325578002 - 1; y >= 0; --y)
			for (x = size * -205085461 - 1; x >= 0; --x) {
				if (x <= y >> 1)
					mask0[index] = -1;

				++index;
			}

		masks[2][0] = mask0;
		byte[] mask1 = new byte[size * -156066671 * (size * -1254003942)];
		index = 0;
		for (y = size * 1726317357 - 1; y >= 0; --y)
			for (x = 0; x < size * -205085461; ++x) {
				if (x >= y << 1)
					mask1[index] = -1;

				++index;
			}

		masks[2][1] = mask1;
		byte[] mask2 = new byte[-205085461 * size * (993108070 * size)];
		index = 0;
		for (y = 0; y < size * -205085461; ++y)
			for (x = 0; x < -506845793 * size; ++x) {
				if (x <= y >> 1)
					mask2[index] = -1;

				++index;
			}

		masks[2][2] = mask2;
		byte[] mask3 = new byte[-205085461 * size * (-205085461 * size)];
		index = 0;
		for (y = 0; y < size * -303179117; ++y)
			for (x = 1864386070 * size - 1; x >= 0; --x) {
				if (x >= y << 1)
					mask3[index] = -1;

				++index;
			}

		masks[2][3] = mask3;
	}

	/**
	 * Static, unchecked copy of buildRows4: the same wide wedges in the same scan orders, written
	 * into the given table.
	 */
	public static void buildRows4Static(ShadowMaskTable table)
	{
		byte[] mask0 = new byte[table.size * -205085461 * (table.size * -205085461)];
		int index = 0;
		int y;
		int x;
		for (y = table.size * -205085461 - 1; y >= 0; --y)
			for (x = table.size * -205085461 - 1; x >= 0; --x) {
				if (x >= y >> 1)
					mask0[index] = -1;

				++index;
			}

		table.masks[4][0] = mask0;
		byte[] mask1 = new byte[table.size * -205085461 * (-205085461 * table.size)];
		index = 0;
		for (y = -205085461 * table.size - 1; y >= 0; --y)
			for (x = 0; x < table.size * -205085461; ++x) {
				if (x <= y << 1)
					mask1[index] = -1;

				++index;
			}

		table.masks[4][1] = mask1;
		byte[] mask2 = new byte[table.size * -205085461 * (table.size * -205085461)];
		index = 0;
		for (y = 0; y < -205085461 * table.size; ++y)
			for (x = 0; x < -205085461 * table.size; ++x) {
				if (x >= y >> 1)
					mask2[index] = -1;

				++index;
			}

		table.masks[4][2] = mask2;
		byte[] mask3 = new byte[table.size * -205085461 * (-205085461 * table.size)];
		index = 0;
		for (y = 0; y < table.size * -205085461; ++y)
			for (x = -205085461 * table.size - 1; x >= 0; --x) {
				if (x <= y << 1)
					mask3[index] = -1;

				++index;
			}

		table.masks[4][3] = mask3;
	}

	/**
	 * Writes masks[4][0..3] with the wide wedge tests x >= y/2 and x <= 2y, in the scan orders of
	 * buildRows4.
	 */
	void buildRows4Alt()
	{
		byte[] mask0 = new byte[size * -205085461 * (size * 90059716)];
		int index = 0;
		int y;
		int x;
		for (y = size * -205085461 - 1; y >= 0; --y)
			for (x = size * -205085461 - 1; x >= 0; --x) {
				if (x >= y >> 1)
					mask0[index] = -1;

				++index;
			}

		masks[4][0] = mask0;
		byte[] mask1 = new byte[size * -205085461 * (-205085461 * size)];
		index = 0;
		for (y = -205085461 * size - 1; y >= 0; --y)
			for (x = 0; x < size * -205085461; ++x) {
				if (x <= y << 1)
					mask1[index] = -1;

				++index;
			}

		masks[4][1] = mask1;
		byte[] mask2 = new byte[size * -205085461 * (size * -205085461)];
		index = 0;
		for (y = 0; y < -205085461 * size; ++y)
			for (x = 0; x < -688452782 * size; ++x) {
				if (x >= y >> 1)
					mask2[index] = -1;

				++index;
			}

		masks[4][2] = mask2;
		byte[] mask3 = new byte[size * 1260546751 * (-205085461 * size)];
		index = 0;
		for (y = 0; y < size * -205085461; ++y)
			for (x = 1772513350 * size - 1; x >= 0; --x) {
				if (x <= y << 1)
					mask3[index] = -1;

				++index;
			}

		masks[4][3] = mask3;
	}

	/**
	 * Unchecked copy of buildRows6Checked: one small corner triangle per slot, with no dummy
	 * argument.
	 */
	void buildRows6()
	{
		byte[] scratch = new byte[-205085461 * size * (size * -205085461)];
		int scratchIndex = 0;
		byte[] mask0 = new byte[size * -205085461 * (-205085461 * size)];
		int index = 0;
		int y;
		int x;
		for (y = 0; y < -205085461 * size; ++y)
			for (x = 0; x < size * -205085461; ++x) {
				// With n = 4 the rows cover 0, 0, 1 and 2 cells, the bottom-left triangle.
				if (x <= y - -205085461 * size / 2)
					mask0[index] = -1;

				++index;
			}

		masks[6][0] = mask0;
		byte[] mask1 = new byte[size * -205085461 * (-205085461 * size)];
		index = 0;
		for (y = -205085461 * size - 1; y >= 0; --y)
			for (x = 0; x < size * -205085461; ++x) {
				if (x <= y - -205085461 * size / 2)
					mask1[index] = -1;

				++index;
			}

		masks[6][1] = mask1;
		byte[] mask2 = new byte[-205085461 * size * (size * -205085461)];
		index = 0;
		for (y = -205085461 * size - 1; y >= 0; --y)
			for (x = -205085461 * size - 1; x >= 0; --x) {
				if (x <= y - size * -205085461 / 2)
					mask2[index] = -1;

				++index;
			}

		masks[6][2] = mask2;
		byte[] mask3 = new byte[-205085461 * size * (-205085461 * size)];
		index = 0;
		for (y = 0; y < size * -205085461; ++y)
			for (x = -205085461 * size - 1; x >= 0; --x) {
				if (x <= y - -205085461 * size / 2)
					mask3[index] = -1;

				++index;
			}

		masks[6][3] = mask3;
	}

	/**
	 * Writes masks[6][0..3] in the scan orders of buildRows6Checked, covering a cell when x is at
	 * most y minus half of a product of size; masks must already be allocated.
	 */
	void buildRows6Alt()
	{
		byte[] scratch = new byte[-205085461 * size * (size * 1946776308)];
		int scratchIndex = 0;
		byte[] mask0 = new byte[size * -1425432298 * (-205085461 * size)];
		int index = 0;
		int y;
		int x;
		for (y = 0; y < 1109083858 * size; ++y)
			for (x = 0; x < size * 373293404; ++x) {
				if (x <= y - -1992300369 * size / 2)
					mask0[index] = -1;

				++index;
			}

		masks[6][0] = mask0;
		byte[] mask1 = new byte[size * -205085461 * (-583558921 * size)];
		index = 0;
		for (y = 1086978173 * size - 1; y >= 0; --y)
			for (x = 0; x < size * 901902047; ++x) {
				if (x <= y - -205085461 * size / 2)
					mask1[index] = -1;

				++index;
			}

		masks[6][1] = mask1;
		byte[] mask2 = new byte[350791314 * size * (size * 68518345)];
		index = 0;
		for (y = -205085461 * size - 1; y >= 0; --y)
			for (x = -205085461 * size - 1; x >= 0; --x) {
				if (x <= y - size * 1993792640 / 2)
					mask2[index] = -1;

				++index;
			}

		masks[6][2] = mask2;
		byte[] mask3 = new byte[1665015428 * size * (-205085461 * size)];
		index = 0;
		for (y = 0; y < size * -205085461; ++y)
			for (x = -912880951 * size - 1; x >= 0; --x) {
				if (x <= y - -205085461 * size / 2)
					mask3[index] = -1;

				++index;
			}

		masks[6][3] = mask3;
	}
}
