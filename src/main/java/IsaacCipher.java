/**
 * Produces a stream of 32-bit words from an integer seed, using a 256-word internal table (mem)
 * and a 256-word output block (results). The constructor copies the seed into results, and mixSeed
 * (or the static initState) scrambles it into mem and fills the first block. After that, the
 * methods that return results check index, and when its scaled value is zero they call refill to
 * regenerate all 256 outputs before reading. refill, generate and generateBlock apply the same
 * per-word update to the shared fields, so any of them advances the same state. index, counter,
 * accA and accB are held in multiplied form, so most reads pass them through a fixed multiplier.
 */
final public class IsaacCipher
{
    /**
     * Running value fed into each new mem word and output. The block update reads it as accB *
     * 1097391811, stores it multiplied by 1885618667, and bumps it once per block from counter.
     */
    int accB;
    /**
     * Accumulator that is shifted and xored once per word. The block update reads it as accA *
     * 755275329 and writes it back multiplied by -1626965567.
     */
    int accA;
    /**
     * Internal state table; its 256 entries mean an 8-bit lookup such as (t & 0x3fc) >> 2 always
     * lands inside it.
     */
    int[] mem = new int[256];
    /**
     * Read position in results, kept scaled: code tests index * 1043512879 against zero to decide
     * when a fresh block is due, and each advancing read adds 1133164337 before scaling.
     */
    int index;
    /**
     * Output block of 256 words; it also holds the raw seed between the constructor and mixSeed,
     * which reads it before the first refill overwrites it.
     */
    int[] results;
    /**
     * Block counter, decreased by 1748688703 at the start of each block update and folded into
     * accB.
     */
    int counter;
    /**
     * LOG_SIZE 8 matches the 256 entries of mem and results, and MASK_BYTES equals 0x3fc, the mask
     * the block update writes inline.
     */
    final static int LOG_SIZE = 8;
    final static int MASK_BYTES = 1020;

    /**
     * Returns the word just below the current position without moving index, so repeated calls
     * give the same value. When the scaled position is zero it refills first, but an i of
     * 1965388462 in that case throws IllegalStateException instead.
     */
    public final int peekResult(int i) {
        try {
            if (0 == index * 1043512879) {
                if (i == 1965388462) {
                    throw new IllegalStateException();
                }
	            refill(this, (byte) 46);
	            index = 1967705856;
            }
	        return results[index * 1043512879 - 1];
        } catch (RuntimeException e) {
            // Any runtime failure, including an out-of-range slot, is rethrown through
            // NodeFactory.wrapError with a label for this method.
            throw NodeFactory.wrapError(e, new StringBuilder().append("xo.at(").append(')').toString());
        }
    }

    /**
     * Advancing read. When a refill is due, only an i of -1629881310 lets it go ahead; any other
     * value throws IllegalStateException, which is then wrapped. Otherwise index moves forward
     * first and the slot at its new scaled value is returned.
     */
    public static int nextResult(IsaacCipher generator, int i) {
        if (generator == null) {
            generator.peekMem(i);
        }
        try {
            if (0 == generator.index * 1043512879) {
                if (i != -1629881310) {
                    throw new IllegalStateException();
                }
                refill(generator, (byte) 31);
                generator.index = 1967705856;
            }
            return generator.results[(generator.index -= -1133164337) * 1043512879];
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, new StringBuilder().append("xo.ab(").append(')').toString());
        }
    }

    /**
     * Advancing read with no argument check: it refills when the scaled position is zero, then
     * moves index and returns the slot it now points at. takeNext and nextOutput below do the
     * same; only the byte passed to refill differs, and refill ignores every byte but 2.
     */
    public final int nextInt() {
        if ( (index * 1043512879) == 0) {
			refill(this, (byte) 4);
			index = 1967705856;
		}

        // The compound assignment updates index before the multiply, so the returned slot is the
        // one after the move.
        return results[(index -= (-1133164337)) * (1043512879)];
    }

    public final int takeNext() {
        if ( (index * 1043512879) == 0) {
			refill(this, (byte) 0);
			index = 1967705856;
		}

        return results[(index -= (-1133164337)) * (1043512879)];
    }

    public final int nextOutput() {
        if ( (index * 1043512879) == 0) {
			refill(this, (byte) -74);
			index = 1967705856;
		}

        return results[(index -= (-1133164337)) * (1043512879)];
    }

    // Scrambles the seed held in results into mem, then produces the first block.
    final void mixSeed(byte check) {
        // Callers must pass check 92. Any other value throws IllegalStateException on the first
        // warm-up step, and wrapError rethrows it.
        try {
            // All eight mixing registers start from the same constant, so the four warm-up rounds
            // are what make them differ before any seed is added.
            int a = -1640531527;
            int b = -1640531527;
            int c = -1640531527;
            int d = -1640531527;
            int e = -1640531527;
            int f = -1640531527;
            int g = -1640531527;
            int h = -1640531527;
            int i = 0;

            // Four warm-up rounds: each round shifts, xors and adds the eight registers into one
            // another in a fixed ring, without touching either table.
            while (true) {
                if (i >= 4) {
                    break;
                }

                if (check != 92) {
                    throw new IllegalStateException();
                }

                a ^= b << 11; d += a; b += c;
                b ^= c >>> 2; e += b; c += d;
                c ^= d << 8; f += c; d += e;
                d ^= e >>> 16; g += d; e += f;
                e ^= f << 10; h += e; f += g;
                f ^= g >>> 4; a += f; g += h;
                g ^= h << 8; b += g; h += a;
                h ^= a >>> 9; c += h; a += b;

                ++i;
            }

            i = 0;

            // First pass: adds seed words from results eight at a time, mixes them, and stores the
            // registers into the matching mem slots. The registers carry over between chunks, so
            // each chunk depends on all earlier ones.
            while (true) {
                if (i >= 256) {
                    break;
                }

                if (check != 92) {
                    throw new IllegalStateException();
                }

                a += results[i];
                b += results[i + 1];
                c += results[i + 2];
                d += results[i + 3];
                e += results[i + 4];
                f += results[i + 5];
                g += results[i + 6];
                h += results[i + 7];

                a ^= b << 11; d += a; b += c;
                b ^= c >>> 2; e += b; c += d;
                c ^= d << 8; f += c; d += e;
                d ^= e >>> 16; g += d; e += f;
                e ^= f << 10; h += e; f += g;
                f ^= g >>> 4; a += f; g += h;
                g ^= h << 8; b += g; h += a;
                h ^= a >>> 9; c += h; a += b;

                mem[i] = a;
                mem[i + 1] = b;
                mem[i + 2] = c;
                mem[i + 3] = d;
                mem[i + 4] = e;
                mem[i + 5] = f;
                mem[i + 6] = g;
                mem[i + 7] = h;

                i += 8;
            }

            // Second pass reads the mem the first pass just wrote and mixes it again, so seed
            // words from later chunks also reach the early mem slots; it therefore has to run
            // after the first pass.
            for (i = 0; i < 256; i += 8) {
                if (check != 92) {
                    throw new IllegalStateException();
                }

                a += mem[i];
                b += mem[i + 1];
                c += mem[i + 2];
                d += mem[i + 3];
                e += mem[i + 4];
                f += mem[i + 5];
                g += mem[i + 6];
                h += mem[i + 7];

                a ^= b << 11; d += a; b += c;
                b ^= c >>> 2; e += b; c += d;
                c ^= d << 8; f += c; d += e;
                d ^= e >>> 16; g += d; e += f;
                e ^= f << 10; h += e; f += g;
                f ^= g >>> 4; a += f; g += h;
                g ^= h << 8; b += g; h += a;
                h ^= a >>> 9; c += h; a += b;

                mem[i] = a;
                mem[i + 1] = b;
                mem[i + 2] = c;
                mem[i + 3] = d;
                mem[i + 4] = e;
                mem[i + 5] = f;
                mem[i + 6] = g;
                mem[i + 7] = h;
            }


            // Turns the mixed table into the first output block and sets index to the same value
            // every accessor uses after a refill.
            refill(this, (byte) -25);
            index = 1967705856;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, new StringBuilder().append("xo.aj(").append(')').toString());
        }
    }

    /**
     * Static form of the block update, without refill's byte check. For each of the 256 slots in
     * order it rewrites mem and results, and lookups can hit slots already rewritten earlier in
     * the same block.
     */
    public static void generateBlock(IsaacCipher str) {
        if (str == null) {
            str.currentResult();
        }
        int x = 0;

        // Once per block, counter moves by a fixed step and its scaled value is added to accB, so
        // each block also depends on how many blocks came before.
        str.accB += (str.counter -= 1748688703) * -1616993877;

        while (true) {
            if (x >= 256) {
                return;
            }

            final int t = str.mem[x];
            // The low two bits of x pick the accA shift: x & 3 of 0 gives << 13, 1 gives >>> 6, 2
            // gives << 2 and 3 gives >>> 16. For example, x = 6 has x & 2 = 2 and x & 1 = 0, so it
            // uses << 2.
            if ((x & 2) == 0) {
                if ((x & 1) == 0)
                    str.accA = -1626965567 * (str.accA * 755275329 ^ 755275329 * str.accA << 13);
                else
                    str.accA = (755275329 * str.accA ^ str.accA * 755275329 >>> 6) * -1626965567;
            } else {
                if ((x & 1) == 0)
                    str.accA = -1626965567 * (755275329 * str.accA ^ str.accA * 755275329 << 2);
                else
                    str.accA = (str.accA * 755275329 ^ 755275329 * str.accA >>> 16) * -1626965567;
            }

            // Addition binds tighter than &, so this reads slot (128 + x) & 0xff, half a table
            // ahead with wraparound: x = 200 gives 328 & 255 = 72.
            str.accA += str.mem[128 + x & 0xff] * -1626965567;

            int e;
            // Bits 2 to 9 of the old word t select a mem slot from 0 to 255; for t = 0x1234,
            // (0x1234 & 0x3fc) >> 2 = 141. mem[x] is stored before the next lookup, so that lookup
            // may read the word just written.
            str.mem[x] = e = str.accA * 755275329 + str.mem[(t & 0x3fc) >> 2] + 1097391811 * str.accB;
            // The output lookup uses bits 10 to 17 of the new word e. The sum is stored as the new
            // accB, then scaled into results[x].
            str.results[x] = (str.accB = (t + str.mem[(e >> 8 & 0x3fc) >> 2]) * 1885618667) * 1097391811;

            x++;
        }
    }

    /**
     * Non-advancing read like peekResult, but with no argument check and no error wrapping.
     */
    public final int currentResult() {
        if ( (index * 1043512879) == 0) {
			refill(this, (byte) -25);
			index = 1967705856;
		}

        return results[index * 1043512879 - 1];
    }

    /**
     * Seed words are copied into results from slot 0. Slots past srcA.length keep Java's default
     * 0, and an array longer than 256 throws ArrayIndexOutOfBoundsException before mixSeed runs.
     */
    public IsaacCipher(int[] srcA) {
        results = new int[256];
        int skip = 0;

        while (true) {
            if (skip >= srcA.length) {
                // mixSeed runs only once the whole seed is copied, and 92 is the value it
                // requires.
                mixSeed((byte) 92);
                return;
            }
            results[skip] = srcA[skip];
            skip += 1;
        }
    }

    /**
     * Same block update as generateBlock and generate, plus checks on b. A b of 2 throws
     * IllegalStateException at x = 0, after counter and accB have moved but before mem or results
     * change; every other value is ignored.
     */
    public static void refill(IsaacCipher str, byte b) {
        if (str == null) {
            str.refillInstance(b);
            return;
        }
        try {
            int x = 0;

			str.accB += (str.counter -= 1748688703) * -1616993877;

			while (true) {
				if (x >= 256)
					return;

				if (b == 2) {
					throw new IllegalStateException();
				}

				final int t = str.mem[x];
				if ((x & 2) == 0) {
					if (b == 2) {
						throw new IllegalStateException();
					}

					if ((x & 1) == 0) {
						if (b == 2) {
							return;
						}

						str.accA = -1626965567 * (str.accA * 755275329 ^ 755275329 * str.accA << 13);
					} else {
						str.accA = (755275329 * str.accA ^ str.accA * 755275329 >>> 6) * -1626965567;
					}
				} else {
					if ((x & 1) == 0) {
						if (b == 2) {
							throw new IllegalStateException();
						}

						str.accA = -1626965567 * (755275329 * str.accA ^ str.accA * 755275329 << 2);
					} else
						str.accA = (str.accA * 755275329 ^ 755275329 * str.accA >>> 16) * -1626965567;
				}

				str.accA += str.mem[128 + x & 0xff] * -1626965567;

				int e;
				// Same slot selection and write order as in generateBlock.
				str.mem[x] = e = str.accA * 755275329 + str.mem[(t & 0x3fc) >> 2] + 1097391811 * str.accB;
				str.results[x] = (str.accB = (t + str.mem[(e >> 8 & 0x3fc) >> 2]) * 1885618667) * 1097391811;

				x++;
			}
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, new StringBuilder().append("xo.ag(").append(')').toString());
        }
    }

    /**
     * Static counterpart of mixSeed with no check byte: the same warm-up, two passes over results
     * and then mem, and a final refill with index reset. mem is rebuilt entirely from what results
     * holds at the time, while accA, accB and counter keep their values.
     */
    public static void initState(IsaacCipher str) {
        if (str == null) {
            str.takeNext();
        }

        int a = -1640531527;
        int b = -1640531527;
        int c = -1640531527;
        int d = -1640531527;
        int e = -1640531527;
        int f = -1640531527;
        int g = -1640531527;
        int h = -1640531527;

        for (int i = 0; i < 4; i++) {
            a ^= b << 11; d += a; b += c;
            b ^= c >>> 2; e += b; c += d;
            c ^= d << 8; f += c; d += e;
            d ^= e >>> 16; g += d; e += f;
            e ^= f << 10; h += e; f += g;
            f ^= g >>> 4; a += f; g += h;
            g ^= h << 8; b += g; h += a;
            h ^= a >>> 9; c += h; a += b;
        }

        for (int i = 0; i < 256; i += 8) {
            a += str.results[i];
            b += str.results[i + 1];
            c += str.results[i + 2];
            d += str.results[i + 3];
            e += str.results[i + 4];
            f += str.results[i + 5];
            g += str.results[i + 6];
            h += str.results[i + 7];

            a ^= b << 11; d += a; b += c;
            b ^= c >>> 2; e += b; c += d;
            c ^= d << 8; f += c; d += e;
            d ^= e >>> 16; g += d; e += f;
            e ^= f << 10; h += e; f += g;
            f ^= g >>> 4; a += f; g += h;
            g ^= h << 8; b += g; h += a;
            h ^= a >>> 9; c += h; a += b;

            str.mem[i] = a;
            str.mem[i + 1] = b;
            str.mem[i + 2] = c;
            str.mem[i + 3] = d;
            str.mem[i + 4] = e;
            str.mem[i + 5] = f;
            str.mem[i + 6] = g;
            str.mem[i + 7] = h;
        }

        for (int i = 0; i < 256; i += 8) {
            a += str.mem[i];
            b += str.mem[i + 1];
            c += str.mem[i + 2];
            d += str.mem[i + 3];
            e += str.mem[i + 4];
            f += str.mem[i + 5];
            g += str.mem[i + 6];
            h += str.mem[i + 7];

            a ^= b << 11; d += a; b += c;
            b ^= c >>> 2; e += b; c += d;
            c ^= d << 8; f += c; d += e;
            d ^= e >>> 16; g += d; e += f;
            e ^= f << 10; h += e; f += g;
            f ^= g >>> 4; a += f; g += h;
            g ^= h << 8; b += g; h += a;
            h ^= a >>> 9; c += h; a += b;

            str.mem[i] = a;
            str.mem[i + 1] = b;
            str.mem[i + 2] = c;
            str.mem[i + 3] = d;
            str.mem[i + 4] = e;
            str.mem[i + 5] = f;
            str.mem[i + 6] = g;
            str.mem[i + 7] = h;
        }

        refill(str, (byte) -29);
        str.index = 1967705856;
    }

    /**
     * Static non-advancing read matching currentResult, with no argument check.
     */
    public static int nextValue(IsaacCipher generator) {
        if (0 == generator.index * 1043512879) {
			refill(generator, (byte) -60);
			generator.index = 1967705856;
		}

        return generator.results[generator.index * 1043512879 - 1];
    }

	/**
	 * Instance form of the same block update, writing the fields directly instead of through a
	 * parameter.
	 */
	final void generate() {
		int x = 0;

		accB += (counter -= 1748688703) * -1616993877;

		while (true) {
			if (x >= 256)
				break;

			final int t = mem[x];
			if ((x & 2) == 0) {
				if ((x & 1) == 0)
					accA = -1626965567 * (accA * 755275329 ^ 755275329 * accA << 13);
				else
					accA = (755275329 * accA ^ accA * 755275329 >>> 6) * -1626965567;
			} else {
				if ((x & 1) == 0)
					accA = -1626965567 * (755275329 * accA ^ accA * 755275329 << 2);
				else
					accA = (accA * 755275329 ^ 755275329 * accA >>> 16) * -1626965567;
			}

			accA += mem[128 + x & 0xff] * -1626965567;

			int e;
			mem[x] = e = accA * 755275329 + mem[(t & 0x3fc) >> 2] + 1097391811 * accB;
			results[x] = (accB = (t + mem[(e >> 8 & 0x3fc) >> 2]) * 1885618667) * 1097391811;

			x++;
		}
	}

    /**
     * Unlike the other accessors, this tests counter rather than index, sets accA after the
     * refill, and returns an entry of mem at the advanced index.
     */
    public final int peekMem(int i) {
        try {
            if (0 == counter * 1043512879) {
                if (i != -1629881310) {
                    throw new IllegalStateException();
                }
	            refill(this, ((byte) 31));
	            accA = 1967705856;
            }
			return mem[(index -= (-1133164337)) * 1043512879];
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, new StringBuilder().append("xo.ab(").append(')').toString());
        }
    }

    /**
     * Loops over 256 slots like refill, but uses index, counter, accA and accB as working values
     * and takes its lookups from results; a b of 2 throws at n = 0.
     */
    final void refillInstance(byte b) {
        try {
            index = accA + (-1616993877) * (counter = index - 1748688703);
            int n = 0;

            while (true) {
                if (n >= 256) {
                    return;
                }

                if (b == 2) {
                    throw new IllegalStateException();
                }

                final int t = results[n];
                if ((n & 2) == 0) {
                    if (b == 2) {
                        throw new IllegalStateException();
                    }

                    if ((n & 1) == 0) {
                        if (b == 2) {
                            return;
                        }
                        accA = -1626965567 * (accB * 755275329 ^ 755275329 * index << 13);
                    } else {
                        index = (755275329 * counter ^ accA * 755275329 >>> 6) * -1626965567;
                    }
                } else if ((n & 1) == 0) {
                    if (b == 2) {
                        throw new IllegalStateException();
                    }
                    index = -1626965567 * (755275329 * accB ^ accB * 755275329 << 2);
                } else {
                    accB = (index * 755275329 ^ 755275329 * accA >>> 16) * -1626965567;
                }

                counter = accB + results[128 + n & 0xff] * -1626965567;
                int e;
                mem[n] = e = counter * 755275329 + mem[(t & 0x3fc) >> 2] + 1097391811 * counter;
                results[n] = (accA = (t + results[(e >> 8 & 0x3fc) >> 2]) * 1885618667) * 1097391811;

                n++;
            }
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, new StringBuilder().append("xo.ag(").append(')').toString());
        }
    }
}
