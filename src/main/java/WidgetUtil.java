/**
 * Resets a packet buffer to an array from BufferPool, flushes a RecordBatch buffer, and walks an
 * Actor tree to enqueue listener Requests for an event type. The dispatcher recurses into child
 * arrays of type-0 widgets and also forwards to the interface group linked to a top-level widget.
 * The checkLevel guards fire only at 485018505 or above, and the recursive call passes -250068467,
 * so recursion never trips them.
 */
public class WidgetUtil {

	public static final int VALUE_6 = 6;
	public static final int VALUE_25 = 25;
	public static final int VALUE_6B = 6;
	public static final int VALUE_1792 = 1792;
	public static final int VALUE_149 = 149;

	public static void beginPacket(ByteBuffer packet, int packetType, boolean limited) {
		if (null == packet) {
			packet.initBuffer(packetType, limited, packetType);
		}

		// The old array is released before the new one is taken, and position is reset to 0 so
		// writing starts at the front.
		packet.releaseBufferAlt(-1445456723);
		packet.buffer = BufferPool.takeBuffer(packetType, limited, (byte) 29);
		packet.position = 0;
	}

	static final void dispatchWidgets(Actor[] widgets, int eventType, int checkLevel) {
		try {
			// Null entries are skipped. Each non-null widget is handled for both of its listeners,
			// and for a type-0 widget its subtree is handled first.
			for (int i = 0; i < widgets.length; i++) {
				if (485018505 <= checkLevel) {
					throw new IllegalStateException();
				}

				Actor widget = widgets[i];
				if (null == widget) {
					if (485018505 <= checkLevel) {
						throw new IllegalStateException();
					}

				} else {
					if (widget.type * 2142577369 == 0) {
						if (485018505 <= checkLevel) {
							throw new IllegalStateException();
						}

						if (null != widget.children) {
							// Children are dispatched before this widget's own listeners, so
							// descendants' requests are enqueued ahead of their parent's.
							dispatchWidgets(widget.children, eventType, -250068467);
						}

						// A child index of -1 also sends the event to the group of the InterfaceParent
						// stored under this widget's id, when there is one.
						if (-2066937045 * widget.childIndex == -1) {
							if (485018505 <= checkLevel) {
								return;
							}

							// The lookup key is the widget's scaled id. With no matching parent
							// entry, the group step is skipped.
							InterfaceParent parent = (InterfaceParent) client.interfaceParents.get(533459329 * widget.id);
							if (parent != null) {
								if (485018505 <= checkLevel) {
									throw new IllegalStateException();
								}

								WidgetEvents.dispatchGroup(49473397 * parent.groupId, eventType, 817878611);
							}
						}
					}

					// Event 0 enqueues the primary listener of any widget whose childIndex value
					// is anything at all. Event 1 uses the extra checks below.
					if (eventType == 0 && widget.primaryListener != null) {
						if (485018505 <= checkLevel) {
							return;
						}

						Request request = new Request();
						request.source = widget;
						request.arguments = widget.primaryListener;
						Dispatcher.getScene(-2103055089).enqueue(request);
					}

					if (eventType == 1) {
						if (485018505 <= checkLevel) {
							throw new IllegalStateException();
						}

						if (widget.secondaryListener != null) {
							if (485018505 <= checkLevel) {
								throw new IllegalStateException();
							}

							// A widget with a child index must still sit at that slot of the Actor
							// resolved from its id. Otherwise it is skipped as stale, and no
							// request is made.
							if (-2066937045 * widget.childIndex >= 0) {
								if (485018505 <= checkLevel) {
									return;
								}

								Actor parentWidget = Cache.sceneHolder.resolveEntry(533459329 * widget.id, -1884609767);
								if (parentWidget == null) {
									continue;
								}

								if (485018505 <= checkLevel) {
									throw new IllegalStateException();
								}

								if (parentWidget.children == null) {
									continue;
								}

								if (485018505 <= checkLevel) {
									throw new IllegalStateException();
								}

								// This bounds test comes before the indexing on the next line. For
								// example, index 3 in a children array of length 3 is skipped
								// rather than throwing.
								if (widget.childIndex * -2066937045 >= parentWidget.children.length) {
									continue;
								}

								// The comparison is by reference, so an equal but different Actor
								// in that slot still counts as stale.
								if (widget != parentWidget.children[widget.childIndex * -2066937045]) {
									if (485018505 <= checkLevel) {
										throw new IllegalStateException();
									}
									continue;
								}
							}

							Request request = new Request();
							request.source = widget;
							request.arguments = widget.secondaryListener;
							Dispatcher.getScene(-857860052).enqueue(request);
						}
					}
				}
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "pj.nk(" + ')');
		}
	}

	public static void flushBuffer(RecordBatch scene) {
		// Delegates directly to the scene buffer's flush.
		scene.buffer.flush(-1884134383);
	}

	WidgetUtil() throws Throwable {
		throw new Error();
	}

}
