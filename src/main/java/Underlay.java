/*
 * Holds one underlay colour definition, decoded from an opcode byte stream and cached by id.
 * getUnderlay and loadUnderlay check the static cache first. On a miss they fetch the file from
 * archiveStore and feed each nonzero opcode to applyField until a 0 terminator, then call
 * refreshState to turn alternateRgb and rgb into HSL before caching the instance. All HSL
 * converters share one algorithm: channels scaled by 1/256, lightness from the min and max,
 * saturation by the HSL formula, and a 0..6 hue sector mapped onto 0..256. Fields are stored
 * multiplied by fixed constants and the getters multiply them back, so a writer and its reader
 * must use matching constants.
 */
import java.util.Iterator;
import java.util.Locale;

/**
 * Represents an underlay definition loaded from the definitions archive. It
 * stores a packed colour, a texture and an optional alternate colour, and keeps
 * the HSL values computed from them.
 */
public class Underlay extends BaseDefinition {

	/**
	 * Opcode values recognised by the opcode switches; 2, 8 and 9 appear as literals instead.
	 */
	static final int OPCODE_FIVE = 5;
	static final int OPCODE_SEVEN = 7;
	static final int OPCODE_ONE = 1;

	static final int LIMIT_FIFTY = 50;

	/**
	 * Shared by all lookups and keyed by definition id; a cached instance is one object, so
	 * changing it is visible to every later caller of getUnderlay or loadUnderlay.
	 */
	static DefinitionCacheRegistry cache = new DefinitionCacheRegistry(0x40);

	/**
	 * Must be assigned before the first cache miss in getUnderlay or loadUnderlay, which read file
	 * id from group 4 of this store.
	 */
	public static AbstractArchive archiveStore;

	// base HSL decomposition
	public int hue;
	public int saturation;
	public int lightness;

	// packed RGB
	public int rgb = 0;
	// texture index
	public int texture = 210422685;
	// cleared by opcode 5
	public boolean occlude = true;

	// packed RGB
	public int alternateRgb;

	// final calculated hue
	public int finalHue;
	// final saturation 
	public int finalSaturation;
	// final lightness
	public int finalLightness;

	/**
	 * Constructor for Underlay.
	 */
	Underlay() {
		// decodes to -1, meaning no alternate colour
		this.alternateRgb = 2140578055;
	}

	/**
	 * Recomputes the HSL values from the colour fields.
	 */
	public void refresh() {
		// Mode -39 is below 1, so refreshState takes its normal path and does not throw.
		Underlay.refreshState(this, (byte) -39);
	}

	/**
	 * Converts packed RGB color to HSL fields.
	 */
	void setHslFromRgb(int packedRgb) {
		// Runs the shared min/max HSL algorithm, but with the shifts and masks written here; the
		// value taken from bit 16 upward is treated as the first channel in the hue branches.
		double scaledBlue;
		double scaledGreen = (double) (packedRgb >> 16 & 0x6e276a85) / 256.0;
		double scaledRed = (double) (packedRgb >> 8 & 0xebc778e9) / 256.0;
		scaledBlue = (double) (packedRgb & 0xff) / 256.0;
		double min = scaledGreen;
		if (scaledRed < min) {
			min = scaledRed;
		}
		if (scaledBlue < min) {
			min = scaledBlue;
		}
		double max = scaledGreen;
		if (scaledRed > max) {
			max = scaledRed;
		}
		if (scaledBlue > max) {
			max = scaledBlue;
		}
		double hue = 0.0;
		double saturation = 0.0;
		// Lightness is the midpoint of the largest and smallest channel, for example (0.996 + 0.5)
		// / 2 = 0.748 for channels 0.996, 0.5 and 0.5.
		double lightness = (max + min) / 2.0;
		// When all channels are equal the colour is grey, so hue and saturation stay 0; this also
		// avoids dividing by max - min = 0.
		if (max != min) {
			if (lightness < 0.5) {
				saturation = (max - min) / (max + min);
			}
			if (lightness >= 0.5) {
				saturation = (max - min) / (2.0 - max - min);
			}
			if (scaledGreen == max) {
				hue = (scaledRed - scaledBlue) / (max - min);
			} else if (max == scaledRed) {
				hue = 2.0 + (scaledBlue - scaledGreen) / (max - min);
			} else if (max == scaledBlue) {
				hue = 4.0 + (scaledGreen - scaledRed) / (max - min);
			}
		}
		// The hue sector (0..6) is scaled onto 256 steps and truncated, then stored multiplied by
		// a constant.
		this.hue = (int) (hue / 6.0 * 256.0) * -76370157;
		this.saturation = (int) (saturation * 256.0) * -372325659;
		this.lightness = (int) (lightness * 256.0) * 228760289;
		// The clamps test the stored value through a multiplication, like the getters, instead of
		// testing the raw field.
		if (this.saturation * -518558729 < 0) {
			this.saturation = 0;
		} else if (1925517028 * this.saturation > -1677029870) {
			this.saturation = 1007561901;
		}
		if (this.lightness * -1397488790 < 0) {
			this.lightness = 0;
		} else if ((14998980) * this.lightness > -1111395782) {
			this.lightness = -1838028020;
		}
	}

	/**
	 * Reads opcodes from the buffer.
	 */
	void decodeOpcodes(ByteBuffer buffer, int id, int extra) {
		// Exceptions thrown inside are rethrown through NodeFactory.wrapError with a tag naming
		// this method.
		try {
			while (true) {
				int opcode = buffer.readUnsignedByte(2072198003);
				if (opcode == 0) {
					break;
				}
				Underlay.applyField(this, buffer, opcode, id, -27259752);
			}
			// Every shown caller passes an extra value above this bound (1726599930, -1205870462,
			// -1352919172), so decoding returns normally and the throw is not reached from them.
			if (extra > -1864941610) {
				return;
			}
			throw new IllegalStateException();
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ix.aj(" + ')');
		}
	}

	/**
	 * Converts packed RGB color to HSL fields with extra checks.
	 */
	void setHslChecked(int packedRgb, byte guard) {
		// guard equal to 1 makes the method throw or return early at most branches; the shown
		// callers pass -68, 25, 28 and 91, so the full conversion always runs for them.
		try {
			double blue;
			double red = (double) (packedRgb >> 16 & 0xff) / 256.0;
			double green = (double) (packedRgb >> 8 & 0xff) / 256.0;
			blue = (double) (packedRgb & 0xff) / 256.0;
			double min = red;
			if (green < min) {
				min = green;
			}
			if (blue < min) {
				if (guard == 1) {
					throw new IllegalStateException();
				}
				min = blue;
			}
			double max = red;
			if (green > max) {
				if (guard == 1) {
					throw new IllegalStateException();
				}
				max = green;
			}
			if (blue > max) {
				if (guard == 1) {
					throw new IllegalStateException();
				}
				max = blue;
			}
			double hue = 0.0;
			double saturation = 0.0;
			// Example for 0xFF8080: red 0.996, green and blue 0.5, lightness 0.748, which is at
			// least 0.5, so saturation = 0.496 / (2 - 1.496) = 0.984, stored as 251 after scaling
			// by 256.
			double lightness = (max + min) / 2.0;
			if (max != min) {
				if (lightness < 0.5) {
					if (guard == 1) {
						throw new IllegalStateException();
					}
					saturation = (max - min) / (max + min);
				}
				if (lightness >= 0.5) {
					if (guard == 1) {
						throw new IllegalStateException();
					}
					saturation = (max - min) / (2.0 - max - min);
				}
				// Hue sector: red max gives (g - b)/range, green max gives 2 + (b - r)/range, blue
				// max gives 4 + (r - g)/range. Pure green 0x00FF00 gives 2, so 2 / 6 * 256 = 85.3,
				// truncated to 85; 0xFF00FF gives -1, which becomes -42 because hue is never
				// clamped.
				if (red == max) {
					if (guard == 1) {
						return;
					}
					hue = (green - blue) / (max - min);
				} else if (max == green) {
					if (guard == 1) {
						return;
					}
					hue = 2.0 + (blue - red) / (max - min);
				} else if (max == blue) {
					if (guard == 1) {
						throw new IllegalStateException();
					}
					hue = 4.0 + (red - green) / (max - min);
				}
			}
			// Each result is stored multiplied by the constant that the matching getter undoes.
			this.hue = (int) (hue / 6.0 * 256.0) * -76370157;
			this.saturation = (int) (saturation * 256.0) * -602397101;
			this.lightness = (int) (lightness * 256.0) * 228760289;
			// The bound is checked on the same product that getSaturation returns, so values below
			// 0 become 0 and values above 0xff are replaced by a fixed stored constant.
			if (this.saturation * 1718029787 < 0) {
				if (guard == 1) {
					throw new IllegalStateException();
				}
				this.saturation = 0;
			} else if (this.saturation * 1718029787 > 0xff) {
				this.saturation = 1007561901;
			}
			// Same rule for lightness, through the product that getLightness returns; white
			// 0xFFFFFF gives 0.996 * 256 = 255, which passes unchanged.
			if (this.lightness * 918300961 < 0) {
				if (guard == 1) {
					throw new IllegalStateException();
				}
				this.lightness = 0;
			} else if (this.lightness * 918300961 > 0xff) {
				if (guard == 1) {
					throw new IllegalStateException();
				}
				this.lightness = -1795668449;
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ix.af(" + ')');
		}
	}

	/**
	 * Clears the static definition cache.
	 */
	public static void flushCache() {
		cache.clear();
	}

	public int getHue() {
		// Each getter multiplies the stored field by its own constant; a new writer of a field
		// must store it with the constant that inverts this one.
		return (this.hue) * (-1628015845);
	}

	public static void refreshState(Underlay u, byte mode) {
		if (u == null) {
			u.refreshFlags(mode);
			return;
		}
		try {
			// The alternate colour is used only when its product is not -1, the value the
			// constructor gives it.
			if (-1 != (1330578249) * u.alternateRgb) {
				if (mode >= 1) {
					throw new IllegalStateException();
				}
				u.setHslChecked((1330578249) * u.alternateRgb, (byte) -68);
				// The final fields must be copied before the next setHslChecked call, because that
				// call overwrites hue, saturation and lightness with the base colour's values.
				u.finalHue = u.hue * (150120269);
				u.finalSaturation = u.saturation * (303292515);
				u.finalLightness = u.lightness * (-2132571591);
			}
			// Runs last, so after refreshState the plain hue, saturation and lightness fields
			// describe rgb and the final fields describe alternateRgb.
			u.setHslChecked((-2138505781) * u.rgb, (byte) 25);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ix.ag(" + ')');
		}
	}

	public int getAlternateRgb() {
		return (this.alternateRgb) * (1330578249);
	}

	/**
	 * Returns the index stored in the given table.
	 */
	public static int getCachedIndex(AnimationCurve index) {
		if (index == null) {
			return index.getCountRaw();
		}
		// Returns the table's count field, rescaled by its multiplier.
		return (1200055583) * index.count;
	}

	/**
	 * Converts packed RGB color to HSL fields of the given underlay.
	 */
	public static void applyHsl(Underlay underlay, int packedRgb) {
		if (underlay == null) {
			underlay.setHslOverride(packedRgb);
			return;
		}
		// Static form of the shared conversion: it writes into the given underlay instead of this,
		// with the same scaling and clamps as setHslFromPacked.
		double scaledRed = (double) (packedRgb >> 16 & 0xff) / 256.0;
		double scaledGreen = (double) (packedRgb >> 8 & 0xff) / 256.0;
		double scaledBlue = (double) (packedRgb & 0xff) / 256.0;
		double min = scaledRed;
		if (scaledGreen < min) {
			min = scaledGreen;
		}
		if (scaledBlue < min) {
			min = scaledBlue;
		}
		double max = scaledRed;
		if (scaledGreen > max) {
			max = scaledGreen;
		}
		if (scaledBlue > max) {
			max = scaledBlue;
		}
		double hue = 0.0;
		double saturation = 0.0;
		double lightness = (max + min) / 2.0;
		if (max != min) {
			if (lightness < 0.5) {
				saturation = (max - min) / (max + min);
			}
			if (lightness >= 0.5) {
				saturation = (max - min) / (2.0 - max - min);
			}
			if (scaledRed == max) {
				hue = (scaledGreen - scaledBlue) / (max - min);
			} else if (max == scaledGreen) {
				hue = 2.0 + (scaledBlue - scaledRed) / (max - min);
			} else if (max == scaledBlue) {
				hue = 4.0 + (scaledRed - scaledGreen) / (max - min);
			}
		}
		underlay.hue = (int) (hue / 6.0 * 256.0) * -76370157;
		underlay.saturation = (int) (saturation * 256.0) * -602397101;
		underlay.lightness = (int) (lightness * 256.0) * 228760289;
		if (underlay.saturation * 1718029787 < 0) {
			underlay.saturation = 0;
		} else if ((1718029787) * underlay.saturation > 0xff) {
			underlay.saturation = 1007561901;
		}
		if (underlay.lightness * 918300961 < 0) {
			underlay.lightness = 0;
		} else if ((918300961) * underlay.lightness > 0xff) {
			underlay.lightness = -1795668449;
		}
	}

	/**
	 * Returns the entry's name in lower case.
	 */
	public static String lowercaseName(NodeType entry) {
		if (entry == null) {
			return entry.getDisplayName();
		}
		return entry.getName(-1854223112).toLowerCase(Locale.ENGLISH);
	}

	/**
	 * Same conversion as applyHsl, applied to this instance with the standard 0xff channel masks.
	 */
	void setHslFromPacked(int packedRgb) {
		double scaledRed = (double) (packedRgb >> 16 & 0xff) / 256.0;
		double scaledGreen = (double) (packedRgb >> 8 & 0xff) / 256.0;
		double scaledBlue = (double) (packedRgb & 0xff) / 256.0;
		double min = scaledRed;
		if (scaledGreen < min) {
			min = scaledGreen;
		}
		if (scaledBlue < min) {
			min = scaledBlue;
		}
		double max = scaledRed;
		if (scaledGreen > max) {
			max = scaledGreen;
		}
		if (scaledBlue > max) {
			max = scaledBlue;
		}
		double hue = 0.0;
		double saturation = 0.0;
		double lightness = (max + min) / 2.0;
		if (max != min) {
			if (lightness < 0.5) {
				saturation = (max - min) / (max + min);
			}
			if (lightness >= 0.5) {
				saturation = (max - min) / (2.0 - max - min);
			}
			if (scaledRed == max) {
				hue = (scaledGreen - scaledBlue) / (max - min);
			} else if (max == scaledGreen) {
				hue = 2.0 + (scaledBlue - scaledRed) / (max - min);
			} else if (max == scaledBlue) {
				hue = 4.0 + (scaledRed - scaledGreen) / (max - min);
			}
		}
		this.hue = (int) (hue / 6.0 * 256.0) * -76370157;
		this.saturation = (int) (saturation * 256.0) * -602397101;
		this.lightness = (int) (lightness * 256.0) * 228760289;
		if (this.saturation * 1718029787 < 0) {
			this.saturation = 0;
		} else if ((1718029787) * this.saturation > 0xff) {
			this.saturation = 1007561901;
		}
		if (this.lightness * 918300961 < 0) {
			this.lightness = 0;
		} else if ((918300961) * this.lightness > 0xff) {
			this.lightness = -1795668449;
		}
	}

	/**
	 * Same conversion again with identical constants, so calling it or setHslFromPacked with the
	 * same packed colour leaves the same HSL fields.
	 */
	void computeHsl(int packedRgb) {
		double scaledRed = (double) (packedRgb >> 16 & 0xff) / 256.0;
		double scaledGreen = (double) (packedRgb >> 8 & 0xff) / 256.0;
		double scaledBlue = (double) (packedRgb & 0xff) / 256.0;
		double min = scaledRed;
		if (scaledGreen < min) {
			min = scaledGreen;
		}
		if (scaledBlue < min) {
			min = scaledBlue;
		}
		double max = scaledRed;
		if (scaledGreen > max) {
			max = scaledGreen;
		}
		if (scaledBlue > max) {
			max = scaledBlue;
		}
		double hue = 0.0;
		double saturation = 0.0;
		double lightness = (max + min) / 2.0;
		if (max != min) {
			if (lightness < 0.5) {
				saturation = (max - min) / (max + min);
			}
			if (lightness >= 0.5) {
				saturation = (max - min) / (2.0 - max - min);
			}
			if (scaledRed == max) {
				hue = (scaledGreen - scaledBlue) / (max - min);
			} else if (max == scaledGreen) {
				hue = 2.0 + (scaledBlue - scaledRed) / (max - min);
			} else if (max == scaledBlue) {
				hue = 4.0 + (scaledRed - scaledGreen) / (max - min);
			}
		}
		this.hue = (int) (hue / 6.0 * 256.0) * -76370157;
		this.saturation = (int) (saturation * 256.0) * -602397101;
		this.lightness = (int) (lightness * 256.0) * 228760289;
		if (this.saturation * 1718029787 < 0) {
			this.saturation = 0;
		} else if ((1718029787) * this.saturation > 0xff) {
			this.saturation = 1007561901;
		}
		if (this.lightness * 918300961 < 0) {
			this.lightness = 0;
		} else if ((918300961) * this.lightness > 0xff) {
			this.lightness = -1795668449;
		}
	}

	public int getFinalSaturation() {
		// Final values are written only by refreshState and applyPacked, and only when an
		// alternate colour is present, unless applyFieldAlt writes them.
		return (this.finalSaturation) * (-61945303);
	}

	public int getFinalLightness() {
		return (this.finalLightness) * (2017146409);
	}

	static void drawLocTarget(final WorldView2 worldView, final int planeX, final int planeY, final int planeZ,
	final ComponentMask actor, final int direction, final int guard) {
		try {
			// direction selects the marker target: 1 an npc, 2 a tile position, 3 a player, 4 a
			// world entity; any other value draws nothing.
			if (1 == direction) {
				if (guard != -437185113) {
					throw new IllegalStateException();
				}
				final int idx =
				client.markerTarget.getIndex((byte) -61);
				Npc npc = null;
				// Searches each world view in iteration order and stops at the first one whose npc
				// table holds the index.
				for (final Object container : client.worldViews) {
					if (guard != -437185113) {
						throw new IllegalStateException();
					}
					npc =
					(Npc) ((WorldView2) container).npcs.get(idx);
					if (null != npc) {
						break;
					}
				}
				// If no world view has the npc, nothing is drawn and the method still returns.
				if (npc != null) {
					PacketFactory.drawMarker(npc.getWorldView(
							1514187661), npc.x *
					(685317211), 846066717 * (npc.y), planeX, planeY,
							planeZ, GameAssets.markerSprites[1], actor, 2000304466);
				}
				return;
			}
			if (direction == 2) {
				if (guard != -437185113) {
					throw new IllegalStateException();
				}
				// Finds the world view that contains the target's coordinates, then converts them
				// to local ones relative to its base.
				final WorldView2 myworldView =
				client.worldViews.findWorldViewAt
				(HintArrow.getAuxScaled(
						client.markerTarget, -1838249613), HintArrow.getLength(client.markerTarget,
								45347227), -1828680957);
				// Each local coordinate is (target coordinate - world view base), shifted left by
				// 7 through shiftLeft7Checked, plus the target's fine offset.
				PacketFactory.drawMarker(myworldView, PackedCoord
						.shiftLeft7Checked(
								HintArrow.getAuxScaled(client.markerTarget,
										-1068587358) - myworldView
								.baseX * (1409092661),
								(byte) -123) +
						client.markerTarget.getModeScaled((byte) 10),
						PackedCoord.shiftLeft7Checked(HintArrow.getLength(client.markerTarget,
								1962474464) - myworldView
						.baseY * (267347979), (byte) -95) +
						client.markerTarget.getOffset(-1335715416),
						planeX, planeY, planeZ, GameAssets.markerSprites[1], actor,
						431207581);
			} else if (direction == 3) {
				if (guard != -437185113) {
					throw new IllegalStateException();
				}
				// Players are looked up by index across all world views; a missing player draws
				// nothing.
				final PlayerEntity player =
				ClientUtil
				.lookupSecondary(client.markerTarget.getIndex((byte) -71), client.worldViews);
				if (null != player) {
					if (guard != -437185113) {
						throw new IllegalStateException();
					}
					PacketFactory.drawMarker(player.getWorldView(1751744163),
							player.x * (685317211), player.y *
							(846066717),
							planeX, planeY, planeZ, GameAssets.markerSprites[1],
							actor, 2122401373);
				}
			} else if (direction == 4) {
				// Unlike directions 1 to 3, a wrong guard here returns silently instead of
				// throwing.
				if (guard != -437185113) {
					return;
				}
				final int idx =
				client.markerTarget.getIndex((byte) -91);
				// World entities come only from GameEngine.activeDm, not from the other world
				// views.
				final WorldEntity proj =
				(WorldEntity) GameEngine.activeDm.worldEntities
				.get(idx);
				if (null != proj) {
					if (guard != -437185113) {
						return;
					}
					PacketFactory.drawMarker(GameEngine.activeDm, proj.getX(4899400),
							proj.getY(1777919612), planeX, planeY, planeZ,
							GameAssets.markerSprites[1], actor, 2076641666);
				}
			}
		} catch (final RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(
					runtimeexception,
					"ix.oc(" + ')');
		}
	}

	/**
	 * Resets the static definition cache.
	 */
	public static void resetCache() {
		cache.clear();
	}

	/**
	 * Decodes fields from a buffer into the instance using the opcode stream.
	 * 
	 * @param buffer source buffer
	 */
	public void decodeBuffer(ByteBuffer buffer, int id) {
		// Forwards with an extra value that satisfies decodeOpcodes' final check, so a complete
		// stream decodes without throwing.
		decodeOpcodes(buffer, id, -1205870462);
	}

	public int getLightness() {
		return (this.lightness) * (918300961);
	}

	public int getRgb() {
		return (this.rgb) * (-2138505781);
	}

	/**
	 * Flushes the static definition cache(s).
	 */
	public static void flushCacheAll() {
		cache.clear();
	}

	/**
	 * Gets or loads an Underlay definition by id. If the definition id isn't
	 * cached, its data is loaded from the archive store. If data is found, it is
	 * decoded into a new Underlay; otherwise the new Underlay keeps its defaults.
	 * The result is cached.
	 * 
	 * @param id definition id
	 * @return an Underlay object that represents an underlay
	 */
	public static Underlay getUnderlay(int id) {
		// A cache hit returns the same shared instance without decoding again.
		Underlay underlay = (Underlay) cache.get(id);
		if (underlay != null) {
			return underlay;
		}
		byte[] data = archiveStore.getFile(4, id,
				1812541459);
		// Built even when the archive has no data, so an unknown id still yields and caches a
		// default underlay.
		underlay = new Underlay();
		if (null != data) {
			underlay.decodeOpcodes(new ByteBuffer(data), id, 1726599930);
		}
		// Runs after decoding so the HSL fields reflect the decoded colours; with no data it
		// converts the default rgb of 0.
		Underlay.refreshState(underlay, (byte) -77);
		// Stored only after decode and refresh, so later hits never see a half-built instance.
		DefinitionCacheRegistry.put(cache, underlay, id);
		return underlay;
	}

	/**
	 * Gets or loads an Underlay definition by id, like getUnderlay.
	 */
	public static Underlay loadUnderlay(int id) {
		// Same steps and ordering as getUnderlay, with different check arguments that pass the
		// same checks.
		Underlay underlay = (Underlay) cache.get(id);
		if (underlay != null) {
			return underlay;
		}
		byte[] data = archiveStore.getFile(4, id, -1771459211);
		Underlay created = new Underlay();
		if (null != data) {
			created.decodeOpcodes(new ByteBuffer(data), id, -1352919172);
		}
		Underlay.refreshState(created, (byte) -2);
		DefinitionCacheRegistry.put(cache, created, id);
		return created;
	}

	/**
	 * Clears the static definition cache.
	 */
	public static void clearCache() {
		cache.clear();
	}

	/**
	 * Instance variant of the colour refresh; it rewrites several stored fields.
	 */
	void refreshFlags(byte guard) {
		try {
			// Tests rgb against -1 using alternateRgb's multiplier, then rewrites rgb, hue and
			// texture; its effects differ from refreshState's despite the shared error tag.
			if (-1 != (1330578249) * this.rgb) {
				if (guard >= 1) {
					throw new IllegalStateException();
				}
				this.setHslChecked((1330578249) * this.alternateRgb,
						(byte) -68);
				this.rgb *= (150120269);
				this.hue = (303292515) * this.finalSaturation;
				this.texture = (-2132571591) * this.texture;
			}
			this.setHslChecked((-2138505781) * this.alternateRgb,
					(byte) 25);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ix.ag(" + ')');
		}
	}

	public int getTexture() {
		return (this.texture) * (-2024870581);
	}

	/**
	 * Computes final HSL values from the alternate RGB (if present), then the
	 * base HSL values from the RGB.
	 */
	void applyPacked() {
		// Same two-step order as refreshState: alternate colour into the final fields first, then
		// base colour into the plain fields.
		if (-1 != (1330578249) * this.alternateRgb) {
			this.setHslChecked((1330578249) * this.alternateRgb,
					(byte) 28);
			this.finalHue = this.hue * (150120269);
			this.finalSaturation = this.saturation * (303292515);
			this.finalLightness = this.lightness * (-2132571591);
		}
		this.setHslChecked((-2138505781) * this.rgb, (byte) 91);
	}

	/**
	 * Applies a single opcode to the given underlay.
	 * 
	 * @param buffer source buffer
	 * @param opcode opcode value
	 * @param id     definition id
	 */
	public static void decodeField(Underlay underlay, ByteBuffer buffer, int opcode, int id) {
		if (underlay == null) {
			underlay.decodeBuffer(buffer, opcode);
		}
		// Opcode 1 carries a 3-byte colour, 2 a one-byte texture, 5 no payload, 7 a 3-byte
		// alternate colour, 8 nothing and 9 one ignored byte; any other opcode reads no bytes.
		if (OPCODE_ONE == opcode) {
			underlay.rgb = buffer.readMedium((byte) 1) * (-1765767900);
		} else if (opcode == 2) {
			underlay.texture = buffer
					.readUnsignedByte(389068131) * (-210422685);
		} else if (opcode == OPCODE_FIVE) {
			underlay.occlude = false;
		} else if (OPCODE_SEVEN == opcode) {
			underlay.alternateRgb = buffer.readMedium((byte) 1) * (-2140578055);
		} else if (opcode == 8) {
		} else if (opcode == 9) {
			// The byte is read only to advance past opcode 9's payload; its value is dropped.
			buffer.readUnsignedByte(303924999);
		}
	}

	/**
	 * Applies a single opcode to the given underlay.
	 * 
	 * @param buffer source buffer
	 * @param opcode opcode value
	 * @param id     definition id
	 * @param guard  check value
	 */
	public static void applyField(Underlay underlay, ByteBuffer buffer, int opcode, int id, int guard) {
		if (underlay == null) {
			underlay.applyFieldAlt(buffer, opcode, opcode, opcode);
		}
		try {
			// The guard must equal -27259752, the value every shown decode loop passes; any other
			// value throws on most opcodes, but opcode 2 is decoded without checking it.
			if (OPCODE_ONE == opcode) {
				if (guard != -27259752) {
					throw new IllegalStateException();
				}
				underlay.rgb = buffer.readMedium((byte) 1) * (1844854755);
			} else if (opcode == 2) {
				underlay.texture = buffer.readUnsignedByte(1318422590)
						* (-210422685);
			} else if (opcode == OPCODE_FIVE) {
				if (guard != -27259752) {
					throw new IllegalStateException();
				}
				underlay.occlude = false;
			} else if (OPCODE_SEVEN == opcode) {
				if (guard != -27259752) {
					throw new IllegalStateException();
				}
				underlay.alternateRgb = buffer.readMedium((byte) 1) * (-2140578055);
			} else if (opcode == 8) {
				if (guard != -27259752) {
					throw new IllegalStateException();
				}
			} else if (opcode == 9) {
				if (guard != -27259752) {
					throw new IllegalStateException();
				}
				// Skips opcode 9's one-byte payload so the next read lands on the following
				// opcode.
				buffer.readUnsignedByte(-606576233);
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ix.ah(" + ')');
		}
	}

	/**
	 * Sends an action packet with the given arguments.
	 */
	public static void sendAction(int worldX, int worldY, int plane,
	                              boolean shift, byte pad) {
		try {
			final Packet packet =
			PacketFactory.createPacket(PacketType.ACTION,
					client.packetWriter.outputStream, 1720994697);
			// Field order and encodings must match what the receiver expects: worldY and then worldX
			// as little-endian shorts, then the modifier word, then plane as an offset byte.
			packet.buffer.writeShortLE(worldY, (byte) 46);
			packet.buffer.writeShortLE(worldX, (byte) 89);
			// With shift set, the client's modifier value is sent; otherwise 0.
			packet.buffer.writeIntLEPair(
					shift ? (1950129479) * client.modifierValue : 0, -1436386995);
			packet.buffer.writeByteOffset(plane, (byte) -1);
			PacketWriter2.enqueue(client.packetWriter, packet,
					-1274658762);
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					"ix.pn(" + ')');
		}
	}

	/**
	 * Reads a Huffman-compressed string from the buffer, at most 32767 bytes.
	 * Returns "Cabbage" if decoding fails.
	 */
	public static String readHuffmanString(ByteBuffer buffer, int guard) {
		try {
			String text;
			try {
				// Example: a stored length of 40000 is cut to 32767, so at most 32767 bytes are
				// allocated and decoded.
				int length = buffer.readLength(1395139336);
				if (length > 32767) {
					length = 32767;
				}
				byte[] bytes = new byte[length];
				// The position moves forward by the count returned by decompress, the number of
				// compressed bytes consumed, not by the decoded length.
				buffer.position += TextCodec.charset.decompress(buffer.buffer, 140499425 * buffer.position,
						bytes, 0, length, 1104162750) * 715532833;
				text = StringDecoder.decode(bytes, 0, length, -41204692);
			} catch (Exception e) {
				// Any exception while reading or decoding is absorbed here, so only exceptions
				// outside this inner block reach wrapError.
				text = "Cabbage";
			}
			return text;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ix.at(" + ')');
		}
	}

	/**
	 * Applies a single opcode entry for the underlay decode path.
	 * 
	 * @param buffer source buffer
	 * @param opcode opcode value
	 * @param extra  unused
	 */
	void applyOpcodeAlt(ByteBuffer buffer, int opcode, int extra) {
		// Same opcode layout as decodeField but with different stored multipliers for rgb and
		// alternateRgb, so results read through getRgb and getAlternateRgb differ from
		// applyField's.
		if (OPCODE_ONE == opcode) {
			this.rgb = buffer.readMedium((byte) 1) * (506884590);
		} else if (opcode == 2) {
			this.texture = buffer.readUnsignedByte(-662554044)
					* (-210422685);
		} else if (opcode == OPCODE_FIVE) {
			this.occlude = false;
		} else if (OPCODE_SEVEN == opcode) {
			this.alternateRgb = buffer.readMedium((byte) 1) * (389193853);
		} else if (opcode == 8) {
		} else if (opcode == 9) {
			buffer.readUnsignedByte(623162718);
		}
	}

	/**
	 * Converts packed RGB color to HSL fields (no checks).
	 */
	void setHslOverride(int packedRgb) {
		double lightness;
		double saturation;
		double blue;
		// Uses wider masks on the outer channels than 0xff, so bits above each byte can reach the
		// scaled values.
		double green = (double) (packedRgb >> 16 & 0x19fde35d) / 256.0;
		double red = (double) (packedRgb >> 8 & 0xff) / 256.0;
		blue = (double) (packedRgb & 0x27299f9c) / 256.0;
		double min = green;
		if (red < min) {
			min = red;
		}
		if (blue < min) {
			min = blue;
		}
		double max = green;
		if (red > max) {
			max = red;
		}
		if (blue > max) {
			max = blue;
		}
		double hue = 0.0;
		double sat = 0.0;
		lightness = (max + min) / 2.0;
		if (max != min) {
			if (lightness < 0.5) {
				sat = (max - min) / (max + min);
			}
			if (lightness >= 0.5) {
				sat = (max - min) / (2.0 - max - min);
			}
			if (green == max) {
				hue = (red - blue) / (max - min);
			} else if (max == red) {
				hue = 2.0 + (blue - green) / (max - min);
			} else if (max == blue) {
				hue = 4.0 + (green - red) / (max - min);
			}
		}
		// Saturation and lightness are stored with different multipliers than in setHslFromPacked,
		// and the clamps use other bounds and replacement values.
		this.hue = (int) (hue / 6.0 * 256.0) * -76370157;
		this.saturation = (int) (sat * 256.0) * -702407254;
		this.lightness = (int) (lightness * 256.0) * 572994916;
		if (this.saturation * 1718029787 < 0) {
			this.saturation = 0;
		} else if ((1718029787) * this.saturation > 1989622729) {
			this.saturation = 2066584487;
		}
		if (this.lightness * -352639591 < 0) {
			this.lightness = 0;
		} else if (2004977734 * this.lightness > 975351936) {
			this.lightness = 1421328863;
		}
	}

	/**
	 * Same loop as decodeOpcodes without the final check or error wrapping; an empty definition, a
	 * lone 0 byte, sets no fields.
	 */
	void decodeLoop(ByteBuffer buffer, int id) {
		do {
			int opcode = buffer.readUnsignedByte(1776765815);
			if (opcode == 0) {
				break;
			}
			Underlay.applyField(this, buffer, opcode, id, -27259752);
		} while (true);
	}

	/**
	 * Identical in effect to decodeLoop; both stop at the first 0 opcode and leave the position
	 * just past it.
	 */
	void readOpcodes(ByteBuffer buffer, int id) {
		do {
			int opcode = buffer.readUnsignedByte(-83655262);
			if (opcode == 0) {
				break;
			}
			Underlay.applyField(this, buffer, opcode, id, -27259752);
		} while (true);
	}

	public int getFinalHue() {
		return (this.finalHue) * (577986567);
	}

	public int getSaturation() {
		// Reads through the same multiplier the saturation clamps use, so it reports the clamped
		// value.
		return (this.saturation) * (1718029787);
	}

	/**
	 * Applies a single opcode, writing into the final and hue fields.
	 * 
	 * @param opcode  opcode value
	 * @param value   unused
	 * @param context check value
	 */
	void applyFieldAlt(ByteBuffer buffer, int opcode, int value, int context) {
		// Uses the same opcode numbers as applyField but writes finalLightness, finalHue and hue
		// and uses different read variants, so it is not an alternative decoder for the same
		// fields.
		try {
			if (OPCODE_ONE == opcode) {
				if (context != -27259752) {
					throw new IllegalStateException();
				}
				// Opcode 1 here reads a little-endian 3-byte value into finalLightness instead of
				// rgb.
				this.finalLightness = buffer.readMediumLE((byte) 1) * (1844854755);
			} else if (opcode == 2) {
				this.finalHue = buffer.readUnsignedByteAdd(1318422590)
						* (-210422685);
			} else if (opcode == OPCODE_FIVE) {
				if (context != -27259752) {
					throw new IllegalStateException();
				}
				this.occlude = false;
			} else if (OPCODE_SEVEN == opcode) {
				if (context != -27259752) {
					throw new IllegalStateException();
				}
				// Opcode 7 reads a middle-endian 3-byte value into hue instead of alternateRgb.
				this.hue = buffer.readMediumMiddle((byte) 1) * (-2140578055);
			} else if (opcode == 8) {
				if (context != -27259752) {
					throw new IllegalStateException();
				}
			} else if (opcode == 9) {
				if (context != -27259752) {
					throw new IllegalStateException();
				}
				// Opcode 9's byte is skipped with the negated read variant; only the position
				// change matters.
				buffer.readUnsignedByteNeg(-606576233);
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ix.ah(" + ')');
		}
	}

	/**
	 * Applies a single opcode entry for the underlay decode path.
	 * 
	 * @param buffer source buffer
	 * @param opcode opcode value
	 * @param extra  unused
	 */
	void applyOpcodeLegacy(ByteBuffer buffer, int opcode, int extra) {
		// Stores rgb and alternateRgb with the same multipliers as applyField, so its results
		// match that decoder's.
		if (OPCODE_ONE == opcode) {
			this.rgb = buffer.readMedium((byte) 1) * (1844854755);
		} else if (opcode == 2) {
			this.texture = buffer.readUnsignedByte(92357243) * (-210422685);
		} else if (opcode == OPCODE_FIVE) {
			this.occlude = false;
		} else if (OPCODE_SEVEN == opcode) {
			this.alternateRgb = buffer.readMedium((byte) 1) * (-2140578055);
		} else if (opcode == 8) {
		} else if (opcode == 9) {
			buffer.readUnsignedByte(2136299691);
		}
	}

	/**
	 * Applies a single opcode entry for the underlay decode path.
	 * 
	 * @param buffer source buffer
	 * @param opcode opcode value
	 * @param extra  unused
	 */
	void applyOpcode(ByteBuffer buffer, int opcode, int extra) {
		// Matches applyOpcodeLegacy except for opcode 2, whose texture is stored with another
		// multiplier and so reads back differently through getTexture.
		if (OPCODE_ONE == opcode) {
			this.rgb = buffer.readMedium((byte) 1) * (1844854755);
		} else if (opcode == 2) {
			this.texture = buffer.readUnsignedByte(1499413689) * (464033457);
		} else if (opcode == OPCODE_FIVE) {
			this.occlude = false;
		} else if (OPCODE_SEVEN == opcode) {
			this.alternateRgb = buffer.readMedium((byte) 1) * (-2140578055);
		} else if (opcode == 8) {
		} else if (opcode == 9) {
			buffer.readUnsignedByte(1125291979);
		}
	}

}
