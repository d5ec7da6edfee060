/**
 * Draws the overhead decorations of one moving entity (chat text, health bars, player name, skull,
 * prayer and head icons, hint arrows and up to four hitsplats) and also reports whether every
 * group of a DiskArchive has loaded. drawWidget stacks its elements upward from an anchor: after
 * each SkeletonBone.renderPart call it reads the screen point from client.markerX/markerY and
 * draws only when that x is not below -1, while a local running height keeps elements from
 * overlapping. Players and NPCs share the entity index space, so the index decides which branch
 * runs. The archive checks share one counter, loadedCount, which each of them resets and refills
 * on every call.
 */
public class PageChecker
{
	
	/**
	 * Number of groups in the archive, read once in the constructor and used as the loop bound and
	 * target count of every completeness check.
	 */
	final int groupCount;
	/**
	 * Archive whose groups the completeness checks query; set once by the constructor.
	 */
	final DiskArchive state;
	static final int SIXTEEN = 16;
	/**
	 * Groups found absent-or-loaded by the most recent check; reset to zero at the start of each
	 * check and left holding that call's count afterwards.
	 */
	int loadedCount;
	static final int NINETEEN = 19;
	public static final int NINETY_SIX = 96;
	static final int TWENTY_FOUR = 24;
	static final int TEN_THOUSAND = 10000;
	
	/**
	 * index below client.players.activeCount selects a player; otherwise index minus that count
	 * selects an NPC slot in view.npcIndexes. baseX, baseY, clipWidth and clipHeight describe the
	 * viewport rectangle, which is also restored as the clip after each sprite health bar.
	 */
	static final void drawWidget(final WorldView2 view, MovingEntity target, int index, final int baseX, final int baseY, final int clipWidth, final int clipHeight, final int reserved) {
		if (!WorldScene.shouldRender(target, true)) {
			return;
		}
	
		try {
			if (target == null) {
				return;
			} 
			// Entities that are not ready draw nothing; an NPC whose transformed definition
			// resolves to null is skipped the same way.
			if (!target.isReady(-1972279907)) {
				return;
			} 
			if (target instanceof Npc) {
				NpcDefinition actor = ((Npc)target).definition;
				if (actor.transforms != null)
				{
					actor = actor.transform((byte)-119);
				}
				if (actor == null)
				{
					return;
				}
			}
	
			// Active player count and ids, used to split the shared index into player and NPC
			// ranges.
			final int obj_count = 1188562551 * client.players.activeCount;
			final int[] o_objs = client.players.activeIds;
	
			// True for players; the player-only checks below (friend test, name, skull, prayer
			// icons) cast target to PlayerEntity on the strength of this flag.
			final boolean hasOutlines = index < obj_count;
	
			// Running height above the anchor, grown by each stacked element; it starts at -2 so
			// the check after the health bars can tell that nothing has been stacked yet.
			int text_y = -2;
	
			// overhead chat text
			if (client.isDrawFlagSet(1) && (target.overheadText != null) && (!hasOutlines || (!target.overheadTextForced && ((4 == 502589423 * client.publicChatMode) || (!target.autoChat && (client.publicChatMode * 502589423 == 0 || 3 == client.publicChatMode * 502589423 || client.publicChatMode * 502589423 == 1 && ((PlayerEntity)target).isFriend((byte)23))))))) {
				SkeletonBone.renderPart(view, target, target.getLogicalHeight((byte)0) + target.getHeightOffset(-440749616), -1632409451);
				// Queues the overhead text into the client's parallel arrays, one slot per
				// message, for drawing later; the slot count is checked against the limit first so
				// the arrays are never overrun.
				if (-995717877 * client.markerX > -1 && client.overheadTextCount * 2070755417 < client.overheadTextLimit * 203842615) {
					client.overheadTextHalfWidths[client.overheadTextCount * 2070755417] = Font2.stringWidth(FontCache.plainFont, target.overheadText) / 2;
					client.overheadTextAscents[client.overheadTextCount * 2070755417] = FontCache.plainFont.lineHeight;
					client.overheadTextXs[client.overheadTextCount * 2070755417] = client.markerX * -995717877;
					client.overheadTextYs[client.overheadTextCount * 2070755417] = 1951337775 * client.markerY - text_y;
					client.overheadTextColors[client.overheadTextCount * 2070755417] = -1238818657 * target.overheadTextColor;
					client.overheadTextEffects[client.overheadTextCount * 2070755417] = target.overheadTextEffect * -1127515767;
					client.overheadTextCycles[client.overheadTextCount * 2070755417] = target.overheadTextCycle * 404803153;
					client.overheadTextFlags[client.overheadTextCount * 2070755417] = target.overheadTextFlag;
					client.overheadTexts[client.overheadTextCount * 2070755417] = target.overheadText;
					client.overheadTextCount -= 598831127;
					// Each queued chat line raises the stack by 12 pixels.
					text_y += 12;
				}
			}
	
			// health bars
			if (!target.healthBars.isEmpty()) {
				// Bars are anchored 15 pixels above the model's logical height plus its height
				// offset.
				SkeletonBone.renderPart(view, target, 15 + target.getLogicalHeight((byte)0) + target.getHeightOffset(-819765188), -1632409451);
	
				// When draw flag 1073741824 is clear the whole method returns here, so names,
				// icons and hitsplats are skipped along with the bars.
				if (client.isDrawFlagSet(1073741824)) {
					HealthBar entity = (HealthBar) target.healthBars.first();
					while (null != entity) {
						final HealthBarUpdate healthbar = entity.getNodeAt(-1149647067 * client.cycle, (byte)21);
						if (null != healthbar) {
							final HealthBarDefinition objectdefinition_2 = entity.context;
							final Sprite rawsound = objectdefinition_2.getFrontSprite((byte)27);
							final Sprite rawsound_1 = objectdefinition_2.getBackSprite(-1171719193);
	
							// With both sprites present the usable bar length is the back sprite's
							// width minus padding on each side; padding applies only when its
							// doubled value is narrower than that sprite. Without sprites the
							// definition's width is used instead.
							int padding = 0;
							int healthbar_length;
							if (null != rawsound && null != rawsound_1) {
								if (objectdefinition_2.padding * 1517802754 < rawsound_1.width) {
									padding = objectdefinition_2.padding * -1388582271;
								}
								healthbar_length = rawsound_1.width - 2 * padding;
							} else {
								healthbar_length = objectdefinition_2.width * 1578119937;
							}
	
							int opacity = 255;
							// Cycles since this bar update began.
							int delta = -1149647067 * client.cycle - -1925944051 * healthbar.x;
	
							// Target fill width, scaled from the definition's full width to the
							// bar length; e.g. length 30, value 128 and full width 255 give
							// 30*128/255 = 15 pixels.
							int width = healthbar_length * (1764641457 * healthbar.width) / (1578119937 * objectdefinition_2.width);
							int non_broadcast_width;
	
							if (healthbar.height * 1245082597 > delta) {
								// The elapsed time is rounded down to a multiple of the
								// interpolation step, so the bar moves in steps; e.g. step 4 and
								// delta 10 give 8. A step of 0 yields 0, which holds the bar at
								// its starting width.
								final int numsubdivisions = (0 == objectdefinition_2.interpolationStep * -1828387355) ? 0 : (-1828387355 * objectdefinition_2.interpolationStep * (delta / (-1828387355 * objectdefinition_2.interpolationStep)));
								final int from_health = 1984338053 * healthbar.y * healthbar_length / (objectdefinition_2.width * 1578119937);
								final int to_health = width;
								// Linear move from the previous width to the target over the
								// update's duration; e.g. from 30 to 15 with 8 of 16 cycles gives
								// -120/16 = -7 (Java truncates toward zero) plus 30 = 23.
								non_broadcast_width = (to_health - from_health) * numsubdivisions / (healthbar.height * 1245082597) + from_health;
							} else {
								non_broadcast_width = width;
								// After the transition the bar is at full width and fades out over
								// the span from fadeStart to lifetime; e.g. lifetime 100,
								// fadeStart 60, duration 10 and delta 80 give fadedelta 30 and
								// opacity 30*256/40 = 192.
								final int fadedelta = 1480998725 * objectdefinition_2.lifetime - delta + healthbar.height * 1245082597;
								if (445246779 * objectdefinition_2.fadeStart >= 0) {
									opacity = (fadedelta << 8) / (objectdefinition_2.lifetime * 1480998725 - 445246779 * objectdefinition_2.fadeStart);
								}
							}
	
							// A non-zero value always shows at least one pixel of fill, even when
							// integer scaling rounded it to 0.
							if (healthbar.width * 1764641457 > 0 && non_broadcast_width < 1) {
								non_broadcast_width = 1;
							}
	
							if (rawsound != null && rawsound_1 != null) {
	
								// A full bar keeps both padding strips visible; a partial one
								// shows only the fill plus the left padding.
								final int total_width = healthbar_length == non_broadcast_width ? non_broadcast_width + 2 * padding : non_broadcast_width + padding;
								final int basecoordy = rawsound.height;
								text_y += basecoordy;
	
								// The bar is centred horizontally on the anchor and placed above
								// the current stack height.
								final int baselinex = client.markerX * -995717877 + baseX - (healthbar_length >> 1);
								final int baseliney = 1951337775 * client.markerY + baseY - text_y;
								final int startbasex = baselinex - padding;
	
								if (opacity >= 0 && opacity < 255) {
									// Opacity from 0 to 254 draws translucent; any other value,
									// including the 256 reached early in a fade, draws opaque. The
									// first sprite is drawn at full width and the second only
									// within the clip covering the filled part.
									Sprite.drawAlpha(rawsound, startbasex, baseliney, opacity);
									Rasterizer2.clipRect(startbasex, baseliney, startbasex + total_width, baseliney + basecoordy);
									Sprite.drawAlpha(rawsound_1, startbasex, baseliney, opacity);
								} else {
									Sprite.draw(rawsound, startbasex, baseliney);
									Rasterizer2.clipRect(startbasex, baseliney, startbasex + total_width, baseliney + basecoordy);
									Sprite.draw(rawsound_1, startbasex, baseliney);
								}
	
								// Restores the viewport clip; without it every later sprite in
								// this call would be clipped to the bar.
								Rasterizer2.setClipRect(baseX, baseY, baseX + clipWidth, baseY + clipHeight);
	
								text_y += 2;
							} else {
								// Without sprites the bar is a 5-pixel-high pair of rectangles:
								// green for the filled part and red for the rest of the bar
								// length.
								text_y += 5;
								if (-995717877 * client.markerX > -1) {
									final int expectedx = baseX + client.markerX * -995717877 - (healthbar_length >> 1);
									final int suggestedy = baseY + 1951337775 * client.markerY - text_y;
									Rasterizer2.fillRect(expectedx, suggestedy, non_broadcast_width, 5, 65280);
									Rasterizer2.fillRect(expectedx + non_broadcast_width, suggestedy, healthbar_length - non_broadcast_width, 5, 16711680);
								}
								text_y += 2;
							}
						}
						else if (HealthBar.checkEmpty(entity, 911583044)) {
							entity.unlink();
						}
						entity = (HealthBar)target.healthBars.next();
					}
				} else {
					return;
				}
			}
	
			// If nothing was stacked the stack starts 5 pixels up for the icons that follow.
			if (-2 == text_y) {
				text_y += 7;
			}
	
			// player name
			if (hasOutlines) {
				// A name is drawn only on the cycle its display cycle matches, and only when
				// MoveSpeed.isNameVisible allows it.
				if (505933543 * target.nameDisplayCycle == -1149647067 * client.cycle) {
					if (MoveSpeed.isNameVisible((PlayerEntity)target, (byte)55)) {
						SkeletonBone.renderPart(view, target, 15 + target.getLogicalHeight((byte)0) + target.getHeightOffset(-989574220), -1632409451);
						final PlayerEntity targetplayer = (PlayerEntity)target;
						final BitmapFont fontmetrics = (BitmapFont)client.fonts.get(PendingData.fontKey);
						text_y += 4;
						// White text centred on the anchor; the 4 before and 18 after reserve the
						// line's space in the stack.
						fontmetrics.drawCentered(targetplayer.username.getPath(1291704747), baseX + client.markerX * -995717877, 1951337775 * client.markerY + baseY - text_y, 16777215, 0);
						text_y += 18;
					}
				}
			}
	
			if (hasOutlines) {
				final PlayerEntity eventhandler = (PlayerEntity) target;
				// Hidden players stop here, so their icons, hint arrow and hitsplats are not
				// drawn.
				if (eventhandler.isHidden) {
					return;
				}
	
				// skull and prayer icons
				if (-1 != eventhandler.skullIcon * -2002832851 || -1 != eventhandler.prayerIcon * -1324474589) {
					// Skull and prayer icons each add 25 pixels to the stack and are drawn 12
					// pixels left of the anchor, skull below prayer.
					SkeletonBone.renderPart(view, target, 1297933475 * target.modelHeight + 15 + target.getHeightOffset(-1147761003), -1632409451);
					if (-995717877 * client.markerX > -1) {
						if (-1 != -2002832851 * eventhandler.skullIcon) {
							text_y += 25;
							Sprite.draw(NetworkManager.skullSprites[-2002832851 * eventhandler.skullIcon], baseX + -995717877 * client.markerX - 12, baseY + 1951337775 * client.markerY - text_y);
						}
	
						if (-1 != eventhandler.prayerIcon * -1324474589) {
							text_y += 25;
							Sprite.draw(VarClientStore.prayerSprites[-1324474589 * eventhandler.prayerIcon], baseX + client.markerX * -995717877 - 12, baseY + 1951337775 * client.markerY - text_y);
						}
					}
				}
	
				// hint arrow on a player
				if (index >= 0 && client.markerTarget.getPhase((short)-734) == 3 && client.markerTarget.getIndex((byte)-115) == o_objs[index]) { 
					// The player hint arrow shows only when the marker target is in phase 3 and
					// points at this player's id; it sits on top of the current stack.
					SkeletonBone.renderPart(view, target, 15 + 1297933475 * target.modelHeight + target.getHeightOffset(-354590892), -1632409451);
					if (-995717877 * client.markerX > -1) {
						int ty = text_y + GameAssets.markerSprites[1].height;
						Sprite.draw(GameAssets.markerSprites[1], client.markerX * -995717877 + baseX - 12, 1951337775 * client.markerY + baseY - ty);
					}
				}
			} else {
				// head icons of an npc
				final int[] floor_items = ((Npc)target).getHeadIconArchiveIds(-367992205);
				// Two parallel arrays give, per head icon, a sprite archive id and a frame index;
				// an entry with either value negative is skipped.
				final short[] floor_quantities = ((Npc)target).getHeadIconSpriteIndexes(-356913866);
				if (floor_quantities != null && floor_items != null) for (int item_id_drop = 0; item_id_drop < floor_quantities.length; ++item_id_drop) {
					if (floor_quantities [item_id_drop] >= 0 && floor_items [item_id_drop] >= 0) {
						Sprite item_id_drop_sprite = null;
	
						// Cache key packs the archive id above the low 8 bits holding the frame
						// index; e.g. archive 5, frame 2 gives 5<<8|2 = 1282.
						final long lru = (long) floor_items [item_id_drop] << 8 | (long) floor_quantities [item_id_drop];
						item_id_drop_sprite = (Sprite) LongKeyCache.lookup(client.headIconCache, lru, -1320895888);
						if (null == item_id_drop_sprite) {
	
							final Sprite [] arr = JsonContent.loadFrames(Archives.sprites, floor_items [item_id_drop], 0, (short)1311);
	
							// On a cache miss the frames are loaded and only an in-range frame is
							// cached; an out-of-range index leaves the sprite null and nothing is
							// drawn.
							if (null != arr && floor_quantities [item_id_drop] < arr.length) {
								item_id_drop_sprite = arr [floor_quantities [item_id_drop] ];
								client.headIconCache.put(lru, item_id_drop_sprite, 138508923);
							}
						}
	
						if (null != item_id_drop_sprite) {
							SkeletonBone.renderPart(view, target, target.getLogicalHeight((byte)0) + 15 + target.getHeightOffset(-37724037), -1632409451);
	
							if (-995717877 * client.markerX > -1) {
								// Icons stack upward by index at a fixed step of height plus 2,
								// independent of the running stack; e.g. index 0 with height 20
								// sits 1*22+20+4 = 46 pixels above the anchor.
								Sprite.draw(item_id_drop_sprite, baseX + client.markerX * -995717877 - (item_id_drop_sprite.width >> 1), 1951337775 * client.markerY + baseY - ((1 + item_id_drop) * (item_id_drop_sprite.height + 2) + item_id_drop_sprite.height) - 4);
							}
						}
					}
				}
	
				// hint arrow on an npc, blinking
				if (client.markerTarget.getPhase((short)1796) == 1 && client.markerTarget.getIndex((byte)-126) == IntStack.getValueAt(view.npcIndexes, index - obj_count, 621719874)) {
					// The NPC hint arrow, shown only in marker phase 1 for the matching NPC index,
					// blinks: visible for ten cycles out of every twenty, at a fixed 28 pixels up.
					if ((-1149647067 * client.cycle) % 20 < 10) {
						SkeletonBone.renderPart(view, target, 15 + target.getLogicalHeight((byte)0) + target.getHeightOffset(1550213386), -1632409451);
						if (-995717877 * client.markerX > -1) {
							Sprite.draw(GameAssets.markerSprites[0], baseX + -995717877 * client.markerX - 12, baseY + client.markerY * 1951337775 - 28);
						}
					}
				}
			}
	
			// hitsplats
			for (int group = 0; group < 4; ++group) {
				// Four hitsplat slots, each with an end cycle, a primary type and value and an
				// optional secondary type and value.
				final int icon_id_tick = target.hitSplatCycles[group];
				final int icon_format_id = target.hitSplatTypes[group];
				ObjectDefinition5 icon_format = null;
				int duration = 0;
	
				// A typed slot whose end cycle has passed is skipped; an untyped slot is skipped
				// only if its cycle is negative, otherwise it is cleared below because it has no
				// definition.
				if (icon_format_id >= 0) {
					if (icon_id_tick <= -1149647067 * client.cycle) {
						continue;
					}
					icon_format = ByteCodec.loadCachedEntry(target.hitSplatTypes[group], (short)514);
					duration = 296421963 * icon_format.scale;
	
					if (icon_format != null && icon_format.configIds != null)
					{
						icon_format = icon_format.resolveChild(1943550004);
						if (null == icon_format) {
							// A definition that resolves to no child is cleared by writing -1 to
							// the slot's cycle.
							target.hitSplatCycles[group] = -1;
							continue;
						}
					}
				} else if (icon_id_tick < 0) {
					continue;
				}
	
				ObjectDefinition5 icon_format_alt = null;
				final int icon_alt_id = target.hitSplatSecondaryTypes[group];
	
				if (icon_alt_id >= 0)
				{
					icon_format_alt = ByteCodec.loadCachedEntry(icon_alt_id, (short)514);
					if (icon_format_alt != null && icon_format_alt.configIds != null)
					{
						icon_format_alt = icon_format_alt.resolveChild(389457808);
					}
				}
	
				// Slots that have not begun yet, with more than one duration left before their end
				// cycle, are skipped this frame.
				if (icon_id_tick - duration > -1149647067 * client.cycle) {
					continue;
				}
	
				if (icon_format == null) {
					target.hitSplatCycles[group] = -1;
				} else {
					SkeletonBone.renderPart(view, target, target.getLogicalHeight((byte)0) / 2 + target.getHeightOffset(-1646125595), -1632409451);
	
					if (-995717877 * client.markerX > -1) {
						final byte font_count = 2;
						// Slots 1 to 3 shift the shared marker position before layout so the slots
						// sit at different offsets; the change is written to
						// client.markerX/markerY, not to a local copy.
						if (1 == group) {
							client.markerY -= -1311046612;
						}
						if (2 == group) {
							client.markerX -= -835349619;
							client.markerY -= -655523306;
						}
						if (group == 3) {
							client.markerX -= 835349619;
							client.markerY -= -655523306;
						}
	
						int max_height = 0;
	
						Sprite icon_second = null;
						Sprite icon_second_sub = null;
						Sprite nested_second_icon = null;
						Sprite nested_second_sub_icon = null;
	
						int icon_width_w = 0;
						int second_icon_width_w = 0;
						int sub_icon_width_w = 0;
						int second_sub_icon_width_w = 0;
						int total_w = 0;
						int divider_width_w = 0;
						int second_divider_width_w = 0;
						int text_width_w = 0;
	
						int draw_second_icon = 0;
						int draw_second_sub_icon = 0;
						int draw_second_text = 0;
						int second_icon_width = 0;
						int second_divider_width = 0;
						int second_sub_icon_width = 0;
						int sub_icon_width = 0;
						int second_text_width = 0;
	
						// Up to four sprites per definition (left cap, secondary piece, repeated
						// middle tile, right cap) each give a width and x offset, and the tallest
						// sets max_height; the secondary definition supplies the same four.
						final Sprite divider = ObjectDefinition5.getModelStatic3(icon_format, 570292211);
						if (divider != null)
						{
							icon_width_w = divider.width;
	
							if (divider.height > max_height)
							{
								max_height = divider.height;
							}
	
							total_w = divider.offsetX;
						}
	
						final Sprite top_sub_divider = icon_format.getModelHead(-293878933);
						if (top_sub_divider != null)
						{
							second_icon_width_w = top_sub_divider.width;
	
							if (top_sub_divider.height > max_height)
							{
								max_height = top_sub_divider.height;
							}
	
							divider_width_w = top_sub_divider.offsetX;
						}
	
						final Sprite nested_icon = icon_format.getModelSecondary(-991472477);
						if (null != nested_icon)
						{
							sub_icon_width_w = nested_icon.width;
	
							if (nested_icon.height > max_height)
							{
								max_height = nested_icon.height;
							}
	
							second_divider_width_w = nested_icon.offsetX;
						}
	
						final Sprite nested_sub_icon = icon_format.getModel(1548491257);
						if (nested_sub_icon != null)
						{
							second_sub_icon_width_w = nested_sub_icon.width;
	
							if (nested_sub_icon.height > max_height)
							{
								max_height = nested_sub_icon.height;
							}
	
							text_width_w = nested_sub_icon.offsetX;
						}
	
						if (null != icon_format_alt) {
							icon_second = ObjectDefinition5.getModelStatic3(icon_format_alt, 1951104913);
							if (icon_second != null)
							{
								draw_second_icon = icon_second.width;
	
								if (icon_second.height > max_height)
								{
									max_height = icon_second.height;
								}
								second_divider_width = icon_second.offsetX;
							}
	
							icon_second_sub = icon_format_alt.getModelHead(-346942417);
							if (icon_second_sub != null)
							{
								draw_second_sub_icon = icon_second_sub.width;
								if (icon_second_sub.height > max_height)
								{
									max_height = icon_second_sub.height;
								}
	
								second_sub_icon_width = icon_second_sub.offsetX;
							}
	
							nested_second_icon = icon_format_alt.getModelSecondary(-260706764);
							if (nested_second_icon != null)
							{
								draw_second_text = nested_second_icon.width;
								if (nested_second_icon.height > max_height)
								{
									max_height = nested_second_icon.height;
								}
	
								sub_icon_width = nested_second_icon.offsetX;
							}
	
							nested_second_sub_icon = icon_format_alt.getModel(-35603472);
							if (nested_second_sub_icon != null) {
								second_icon_width = nested_second_sub_icon.width;
								if (nested_second_sub_icon.height > max_height)
								{
									max_height = nested_second_sub_icon.height;
								}
								second_text_width = nested_second_sub_icon.offsetX;
							}
						}
	
						// Either definition without its own font falls back to ItemListener.cache.
						BitmapFont lri = icon_format.getTexture(1044611346);
						if (null == lri) {
							lri = ItemListener.cache;
						}
	
						BitmapFont lri2;
						if (null != icon_format_alt) {
							lri2 = icon_format_alt.getTexture(-1087349274);
							if (lri2 == null) {
								lri2 = ItemListener.cache;
							}
						} else {
							lri2 = ItemListener.cache;
						}
	
						String alt_text = null;
						int lri2i = 0;
						String lri1 = icon_format.formatName(target.hitSplatValues[group], (byte) -118);
						final int lri1i = Font2.stringWidth(lri, lri1);
						if (null != icon_format_alt)
						{
							alt_text = icon_format_alt.formatName(target.hitSplatSecondaryValues[group], (byte) -54);
							lri2i = Font2.stringWidth(lri2, alt_text);
						}
	
						int primary_sub_icon = 0;
						int icon_count = 0;
	
						// The middle tile repeats enough times to span the text: 1 +
						// textWidth/tileWidth, e.g. 17 over an 8-wide tile gives 3 tiles. A single
						// tile is used when neither the secondary piece nor the right cap exists.
						if (second_icon_width_w > 0)
						{
							if (null == nested_icon && nested_sub_icon == null)
							{
								primary_sub_icon = 1;
							}
							else
							{
								primary_sub_icon = 1 + lri1i / second_icon_width_w;
							}
						}
	
						if (null != icon_format_alt)
						{
							if (draw_second_sub_icon > 0)
							{
								if (nested_second_icon == null && nested_second_sub_icon == null)
								{
									icon_count = 1;
								}
								else
								{
									icon_count = 1 + lri2i / draw_second_sub_icon;
								}
							}
						}
	
						// horizontal layout: left, icon, repeated middle with text, right
						int total_text_w = 0;
						// Builds the left-to-right layout, recording each piece's start x: left
						// cap, a 2-pixel gap, secondary piece, tiled middle (or bare text width),
						// right cap, then the same sequence for the secondary definition after a
						// further 2-pixel gap.
						int text_w = total_text_w;
						if (icon_width_w > 0)
						{
							total_text_w += icon_width_w;
						}
						total_text_w += 2;
	
						int sub_divider_w = total_text_w;
						if (sub_icon_width_w > 0)
						{
							total_text_w += sub_icon_width_w;
						}
						int divider_w = total_text_w;
						int secondary_text_w = total_text_w;
						if (second_icon_width_w > 0)
						{
							total_text_w = total_text_w + primary_sub_icon * second_icon_width_w;
							// Text is centred across the tiled span; e.g. 3 tiles of 8 and text 17
							// wide put it (24-17)/2 = 3 pixels in.
							secondary_text_w += (primary_sub_icon * second_icon_width_w - lri1i) / 2;
						}
						else
						{
							total_text_w += lri1i;
						}
						int second_divider_w = total_text_w;
						if (second_sub_icon_width_w > 0)
						{
							total_text_w += second_sub_icon_width_w;
						}
	
						int second_text_w = 0;
						int second_sub_divider_w = 0;
						int second_divider_w2 = 0;
						int second_total_w2 = 0;
						int second_total_w = 0;
						if (icon_format_alt != null)
						{
							total_text_w += 2;
							second_text_w = total_text_w;
							if (draw_second_icon > 0)
							{
								total_text_w += draw_second_icon;
							}
	
							total_text_w += 2;
							second_sub_divider_w = total_text_w;
							if (draw_second_text > 0)
							{
								total_text_w += draw_second_text;
							}
	
							second_total_w2 = total_text_w;
							second_divider_w2 = total_text_w;
							if (draw_second_sub_icon > 0)
							{
								total_text_w += draw_second_sub_icon * icon_count;
								second_divider_w2 += (draw_second_sub_icon * icon_count - lri2i) / 2;
							}
							else
							{
								total_text_w += lri2i;
							}
	
							second_total_w = total_text_w;
							if (second_icon_width > 0)
							{
								total_text_w += second_icon_width;
							}
						}
	
						// Cycles remaining until the splat ends; it drives both motion and fade.
						final int secondary_icon_tick = target.hitSplatCycles[group] - -1149647067 * client.cycle;
	
						// Horizontal offset grows linearly from 0 when a full duration remains to
						// the full brightness value at the end.
						final int translate_x = 1789551067 * icon_format.brightness - 1789551067 * icon_format.brightness * secondary_icon_tick / (icon_format.scale * 296421963);
						// Vertical offset moves linearly from 0 to minus shadeOffset over the same
						// span, so a positive value moves the splat upward.
						final int translate_y = secondary_icon_tick * (1691517913 * icon_format.shadeOffset) / (icon_format.scale * 296421963) + -(1691517913 * icon_format.shadeOffset);
	
						// The whole assembly is centred on the anchor using the total width, then
						// shifted by the animation offsets.
						final int x = baseX + client.markerX * -995717877 - (total_text_w >> 1) + translate_x;
						final int y = baseY + client.markerY * 1951337775 - 12 + translate_y;
	
						final int bounds_y = y;
						final int midline = 15 + y + icon_format.ambient * 1041168601;
						final int top_bounds = midline - lri.ascent;
						final int bottom_bounds = midline + lri.descent;
						int bounds_y2 = bounds_y;
						if (top_bounds < bounds_y)
							bounds_y2 = top_bounds;
						int bounds_x = bounds_y + max_height;
						if (bottom_bounds > bounds_x)
							bounds_x = bottom_bounds;
	
						int second_text_y = 0;
						if (icon_format_alt != null)
						{
							second_text_y = bounds_y + 15 + icon_format_alt.ambient * 1041168601;
							final int second_top_bounds = second_text_y - lri2.ascent;
							final int second_bottom_bounds = second_text_y + lri2.descent;
							if (second_top_bounds < bounds_y2)
							{
								bounds_y2 = second_top_bounds;
							}
	
							if (second_bottom_bounds > bounds_x)
							{
								bounds_x = second_bottom_bounds;
							}
						}
	
						int opacity = 255;
						if (icon_format.rotation * -1987070083 >= 0)
						{
							// With a fade start set, opacity is remaining cycles times 256 over
							// the fade span; e.g. duration 70, fade start 50 and 10 remaining give
							// 2560/20 = 128.
							opacity = (secondary_icon_tick << 8) / (296421963 * icon_format.scale - -1987070083 * icon_format.rotation);
						}
	
						// Negative or saturated opacity takes the opaque path; every sprite is
						// drawn at its start x minus its own x offset.
						if (opacity < 0 || opacity >= 255) {
							if (divider != null)
								Sprite.draw(divider, x + text_w - total_w, y);
	
							if (nested_icon != null)
								Sprite.draw(nested_icon, x + sub_divider_w - second_divider_width_w, y);
	
							if (top_sub_divider != null)
							{
								for (int i = 0; i < primary_sub_icon; ++i)
								{
									Sprite.draw(top_sub_divider, divider_w + x - divider_width_w + i * second_icon_width_w, y);
								}
							}
	
							if (nested_sub_icon != null)
								Sprite.draw(nested_sub_icon, second_divider_w + x - text_width_w, y);
							// The opaque path forces the top colour byte on with 0xFF000000, while
							// the translucent path passes the raw colour with the opacity.
							RegionRectMapSection.drawText(lri, lri1, x + secondary_text_w, midline, icon_format.weight * 625769541 | 0xFF000000, 0);
							if (null != icon_format_alt) {
	
								if (icon_second != null)
									Sprite.draw(icon_second, x + second_text_w - second_divider_width, y);
	
								if (nested_second_icon != null)
									Sprite.draw(nested_second_icon, x + second_sub_divider_w - sub_icon_width, y);
	
								if (icon_second_sub != null) {
									for (int i = 0; i < icon_count; ++i) {
										Sprite.draw(icon_second_sub, x + second_total_w2 - second_sub_icon_width + i * draw_second_sub_icon, y);
									}
								}
	
								if (nested_second_sub_icon != null)
									Sprite.draw(nested_second_sub_icon, x + second_total_w - second_text_width, y);
	
								RegionRectMapSection.drawText(lri2, alt_text, x + second_divider_w2, second_text_y, icon_format_alt.weight * 625769541 | 0xFF000000, 0);
							}
						} else {
							if (null != divider)
							{
								Sprite.drawAlpha(divider, x + text_w - total_w, y, opacity);
							}
							if (nested_icon != null)
							{
								Sprite.drawAlpha(nested_icon, sub_divider_w + x - second_divider_width_w, y, opacity);
							}
							if (top_sub_divider != null) {
								for (int i = 0; i < primary_sub_icon; ++i)
								{
									Sprite.drawAlpha(top_sub_divider, x + divider_w - divider_width_w + i * second_icon_width_w, y, opacity);
								}
							}
							if (nested_sub_icon != null)
							{
								Sprite.drawAlpha(nested_sub_icon, second_divider_w + x - text_width_w, y, opacity);
							}
	
							lri.drawAlpha(lri1, secondary_text_w + x, midline, icon_format.weight * 625769541, 0, opacity);
							if (null != icon_format_alt)
							{
								if (null != icon_second)
								{
									Sprite.drawAlpha(icon_second, second_text_w + x - second_divider_width, y, opacity);
								}
	
								if (null != nested_second_icon)
								{
									Sprite.drawAlpha(nested_second_icon, second_sub_divider_w + x - sub_icon_width, y, opacity);
								}
								if (null != icon_second_sub)
								{
									for (int i = 0; i < icon_count; ++i)
									{
										Sprite.drawAlpha(icon_second_sub, x + second_total_w2 - second_sub_icon_width + i * draw_second_sub_icon, y, opacity);
									}
								}
								if (nested_second_sub_icon != null)
								{
									Sprite.drawAlpha(nested_second_sub_icon, x + second_total_w - second_text_width, y, opacity);
								}
	
								lri2.drawAlpha(alt_text, x + second_divider_w2, second_text_y, icon_format_alt.weight * 625769541, 0, opacity);
							}
						}
					}
				}
			}
		} catch (RuntimeException e) {
			// Any runtime failure is rethrown through NodeFactory.wrapError tagged with this
			// method's marker string.
			throw NodeFactory.wrapError(e, new StringBuilder().append("cw.jy(").append(')').toString());
		}
	}

	/**
	 * Captures the archive and its group count once; name is not stored, and groups added later
	 * are not seen by the checks.
	 */
	PageChecker(final DiskArchive archive, final String name) {
		state = archive;
		groupCount = archive.getGroupCount(1814656879) * -1970848239;
	}
	
	/**
	 * Counts groups that are either absent or loaded and returns true only when that count reaches
	 * groupCount; an archive with no groups is therefore always complete.
	 */
	boolean isComplete() {
		loadedCount = 0;
	
		for (int i = 0; i < groupCount * 2103145201; i++) {
			if (!DiskArchive.hasGroup(state, i, (byte)20) || state.isGroupLoaded(i, 258513959)) {
				loadedCount += 1097120829;
			}
		}
	
		return loadedCount * -370361579 >= groupCount * 2103145201;
	}

	/**
	 * Same count as isComplete, but guard must equal 533697083: any other value throws
	 * IllegalStateException once a present group is met or the result would be true.
	 */
	boolean isCompleteChecked(final int guard) {
		try {
			loadedCount = 0;
	
			for (int i = 0; i < groupCount * 2103145201; i++) {
				if (DiskArchive.hasGroup(state, i, (byte)87)) {
					// The guard is tested before the load state, so a wrong guard fails even for
					// an already loaded group.
					if (guard != 533697083) {
						throw new IllegalStateException();
					}
					if (!state.isGroupLoaded(i, 258513959)) {
						continue;
					}
				}
				loadedCount += 1097120829;
			}
	
			if (-370361579 * loadedCount >= groupCount * 2103145201) {
				if (guard != 533697083) {
					throw new IllegalStateException();
				}
				return true;
			}
			return false;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, new StringBuilder().append("cw.ab(").append(')').toString());
		}
	}

	/**
	 * Same absent-or-loaded count as isComplete, differing only in the byte passed to
	 * DiskArchive.hasGroup.
	 */
	boolean hasMostPages() {
		loadedCount = 0;
	
		for (int i = 0; i < groupCount * 2103145201; i++) {
			if (!DiskArchive.hasGroup(state, i, (byte)47) || state.isGroupLoaded(i, 258513959)) {
				loadedCount += 1097120829;
			}
		}
	
		return -370361579 * loadedCount >= groupCount * 2103145201;
	}

	/**
	 * Same count again, passing 52 to DiskArchive.hasGroup.
	 */
	boolean hasEnoughPages() {
		loadedCount = 0;
	
		for (int i = 0; i < groupCount * 2103145201; i++) {
			if (!DiskArchive.hasGroup(state, i, (byte)52) || state.isGroupLoaded(i, 258513959)) {
				loadedCount += 1097120829;
			}
		}
	
		return -370361579 * loadedCount >= groupCount * 2103145201;
	}

	/**
	 * Places high above an 8-bit low part; e.g. high 3 and low 7 give 3*256+7 = 775. Only a low
	 * value from 0 to 255 stays clear of high's bits.
	 */
	public static int packKey(final int high, final int low, final byte reserved) {
		return low + (high << 8);
	}

	/**
	 * Same body as hasMostPages, including the 47 passed to DiskArchive.hasGroup.
	 */
	boolean hasMostPagesLoaded() {
		loadedCount = 0;
	
		for (int i = 0; i < groupCount * 2103145201; i++) {
			if (!DiskArchive.hasGroup(state, i, (byte)47) || state.isGroupLoaded(i, 258513959)) {
				loadedCount += 1097120829;
			}
		}
	
		return -370361579 * loadedCount >= groupCount * 2103145201;
	}
}
