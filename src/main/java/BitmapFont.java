/*
 * Draws glyph bitmaps into a target pixel array, clipped to the clip rectangle that TextRenderer
 * holds in clipTop, clipBottom, clipLeft and clipRight. Each of the six draw overrides uses the
 * same clipping. Each one trims the w×h source region, works out the start offsets and per-row
 * skips for source and target, and passes them to a copy routine: copyRegionAlpha when an alpha is
 * given, copyRegion otherwise. The static flushWriteBuffer moves queued packets from a writer's
 * queue into its output buffer and sends the buffer on its socket.
 */
import java.io.IOException;

public final class BitmapFont extends TextRenderer {

    @Override
    final void drawMasked(byte[] bs, int x, int y, int w, int h, int tint, int alpha) {
        // dstOff is the target index of the top-left pixel, stored row by row with stride pixels
        // per row. dstStep is added after writing w pixels to reach the next row, so stride 512
        // and w 10 give 502. The source bitmap is packed w bytes per row, so srcStep starts at 0.
        int dstOff = x + y * stride;
        int dstStep = stride - w;
        int srcStep = 0;
        int srcOff = 0;
        // clip the region against the target bounds
        if (y < clipTop) {
            // Rows above clipTop are skipped: the source moves on by cut rows of w bytes and the
            // target by cut rows of stride. For y = -3 and clipTop = 0, h drops by 3 and srcOff
            // becomes 3w. This runs before the left clip, so it still uses the unclipped w.
            int cut = clipTop - y;
            h -= cut;
            y = clipTop;
            srcOff += cut * w;
            dstOff += cut * stride;
        }
        // Rows below clipBottom are dropped from the end, so only h shrinks and both start offsets
        // stay put.
        if (y + h > clipBottom)
            h -= y + h - clipBottom;
        if (x < clipLeft) {
            // Columns left of clipLeft are skipped at the start and on every row. Both offsets
            // move by cut and both steps grow by cut, so srcStep + w still equals the original
            // width and dstStep + w still equals stride. For w = 10, x = -4 and clipLeft = 0, this
            // leaves w at 6 and srcStep at 4.
            int cut = clipLeft - x;
            w -= cut;
            x = clipLeft;
            srcOff += cut;
            dstOff += cut;
            srcStep += cut;
            dstStep += cut;
        }
        if (x + w > clipRight) {
            // Columns past clipRight are cut from the end of each row, and the steps take them up
            // so the next row still starts in the right place.
            int cut = x + w - clipRight;
            w -= cut;
            srcStep += cut;
            dstStep += cut;
        }
        // A glyph lying wholly outside the clip leaves w or h at zero or below, and then nothing
        // is copied.
        if (w > 0 && h > 0)
            copyRegionAlpha(target, bs, tint, srcOff, dstOff, w, h, dstStep, srcStep, alpha);
    }

    /**
     * Refills writer.outBuffer from position 0 with whole packets taken from the head of
     * writer.queue, then writes the filled part to writer.socket and sets flushCount to 0. Nothing
     * happens unless a socket is present and the pending byte count, read through its multiplier,
     * is positive.
     */
    public static void flushWriteBuffer(PacketWriter2 writer) throws IOException {
        if (writer == null)
            writer.dropSocketNow();
        if (writer.socket != null && -2098708527 * writer.pendingBytes > 0) {
            writer.outBuffer.position = 0;
            while (true) {
                Packet packet = (Packet) writer.queue.firstNode();
                // The loop stops at an empty queue or at the first packet larger than the space
                // left in outBuffer; that packet stays in the queue.
                if (packet == null || -2078554335 * packet.size > writer.outBuffer.buffer.length - 140499425 * writer.outBuffer.position)
                    break;
                writer.outBuffer.writeBytesFrom(packet.buffer.buffer, 0, -2078554335 * packet.size, (byte) -84);
                // After each copy the pending count drops by the packet's size, and the packet and
                // its buffer are released and recycled before the next head is read.
                writer.pendingBytes -= -797854127 * packet.size;
                packet.release();
                packet.buffer.release(-1445456723);
                packet.recycle((byte) 37);
            }
            // Only bytes 0 up to the current position are sent, which are the packets copied in
            // this call.
            writer.socket.write(writer.outBuffer.buffer, 0, 140499425 * writer.outBuffer.position, 474128937);
            writer.flushCount = 0;
        }
    }

    public BitmapFont(byte[] bs) {
        super(bs);
    }

    /**
     * Clips exactly as drawMasked does, then copies with copyRegion, which takes no alpha.
     */
    @Override
    final void drawTiled(byte[] bs, int x, int y, int w, int h, int tint) {
        int dstOff = x + y * stride;
        int dstStep = stride - w;
        int srcStep = 0;
        int srcOff = 0;
        if (y < clipTop) {
            int cut = clipTop - y;
            h -= cut;
            y = clipTop;
            srcOff += cut * w;
            dstOff += cut * stride;
        }
        if (y + h > clipBottom)
            h -= y + h - clipBottom;
        if (x < clipLeft) {
            int cut = clipLeft - x;
            w -= cut;
            x = clipLeft;
            srcOff += cut;
            dstOff += cut;
            srcStep += cut;
            dstStep += cut;
        }
        if (x + w > clipRight) {
            int cut = x + w - clipRight;
            w -= cut;
            srcStep += cut;
            dstStep += cut;
        }
        if (w > 0 && h > 0)
            copyRegion(target, bs, tint, srcOff, dstOff, w, h, dstStep, srcStep);
    }

    /**
     * Same clipping and copyRegion call as drawTiled.
     */
    @Override
    final void drawScaled(byte[] bs, int x, int y, int w, int h, int tint) {
        int dstOff = x + y * stride;
        int dstStep = stride - w;
        int srcStep = 0;
        int srcOff = 0;
        if (y < clipTop) {
            int cut = clipTop - y;
            h -= cut;
            y = clipTop;
            srcOff += cut * w;
            dstOff += cut * stride;
        }
        if (y + h > clipBottom)
            h -= y + h - clipBottom;
        if (x < clipLeft) {
            int cut = clipLeft - x;
            w -= cut;
            x = clipLeft;
            srcOff += cut;
            dstOff += cut;
            srcStep += cut;
            dstStep += cut;
        }
        if (x + w > clipRight) {
            int cut = x + w - clipRight;
            w -= cut;
            srcStep += cut;
            dstStep += cut;
        }
        if (w > 0 && h > 0)
            copyRegion(target, bs, tint, srcOff, dstOff, w, h, dstStep, srcStep);
    }

    /**
     * Same body as drawTiled and drawScaled: clip, then copyRegion.
     */
    @Override
    final void drawRotated(byte[] bs, int x, int y, int w, int h, int tint) {
        int dstOff = x + y * stride;
        int dstStep = stride - w;
        int srcStep = 0;
        int srcOff = 0;
        if (y < clipTop) {
            int cut = clipTop - y;
            h -= cut;
            y = clipTop;
            srcOff += cut * w;
            dstOff += cut * stride;
        }
        if (y + h > clipBottom)
            h -= y + h - clipBottom;
        if (x < clipLeft) {
            int cut = clipLeft - x;
            w -= cut;
            x = clipLeft;
            srcOff += cut;
            dstOff += cut;
            srcStep += cut;
            dstStep += cut;
        }
        if (x + w > clipRight) {
            int cut = x + w - clipRight;
            w -= cut;
            srcStep += cut;
            dstStep += cut;
        }
        if (w > 0 && h > 0)
            copyRegion(target, bs, tint, srcOff, dstOff, w, h, dstStep, srcStep);
    }

    public BitmapFont(byte[] bs, int[] is, int[] is1, int[] is2, int[] is3, int[] is4, byte[][] bs1) {
        super(bs, is, is1, is2, is3, bs1);
    }

    /**
     * Clips like drawMasked and, like it, hands alpha on to copyRegionAlpha.
     */
    @Override
    final void drawShaded(byte[] bs, int x, int y, int w, int h, int tint, int alpha) {
        int dstOff = x + y * stride;
        int dstStep = stride - w;
        int srcStep = 0;
        int srcOff = 0;
        if (y < clipTop) {
            int cut = clipTop - y;
            h -= cut;
            y = clipTop;
            srcOff += cut * w;
            dstOff += cut * stride;
        }
        if (y + h > clipBottom)
            h -= y + h - clipBottom;
        if (x < clipLeft) {
            int cut = clipLeft - x;
            w -= cut;
            x = clipLeft;
            srcOff += cut;
            dstOff += cut;
            srcStep += cut;
            dstStep += cut;
        }
        if (x + w > clipRight) {
            int cut = x + w - clipRight;
            w -= cut;
            srcStep += cut;
            dstStep += cut;
        }
        if (w > 0 && h > 0)
            copyRegionAlpha(target, bs, tint, srcOff, dstOff, w, h, dstStep, srcStep, alpha);
    }

    /**
     * Same body as drawMasked and drawShaded.
     */
    @Override
    final void drawAlpha(byte[] bs, int x, int y, int w, int h, int tint, int alpha) {
        int dstOff = x + y * stride;
        int dstStep = stride - w;
        int srcStep = 0;
        int srcOff = 0;
        if (y < clipTop) {
            int cut = clipTop - y;
            h -= cut;
            y = clipTop;
            srcOff += cut * w;
            dstOff += cut * stride;
        }
        if (y + h > clipBottom)
            h -= y + h - clipBottom;
        if (x < clipLeft) {
            int cut = clipLeft - x;
            w -= cut;
            x = clipLeft;
            srcOff += cut;
            dstOff += cut;
            srcStep += cut;
            dstStep += cut;
        }
        if (x + w > clipRight) {
            int cut = x + w - clipRight;
            w -= cut;
            srcStep += cut;
            dstStep += cut;
        }
        if (w > 0 && h > 0)
            copyRegionAlpha(target, bs, tint, srcOff, dstOff, w, h, dstStep, srcStep, alpha);
    }
}
