// Stand-in for the plug-in host's API: only what the client uses.
package net.runelite.api;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.List;

import net.runelite.api.coords.LocalPoint;

/**
 * Projection of scene points onto the canvas. Angles run 0..2047 for a full turn; SINE and COSINE
 * are in 16-bit fixed point. Local units are 128 to a tile.
 */
public final class Perspective {
	public static final int[] SINE = new int[2048];
	public static final int[] COSINE = new int[2048];

	static {
		for (int i = 0; i < 2048; i++) {
			SINE[i] = (int) (65536.0 * Math.sin(i * (Math.PI * 2 / 2048)));
			COSINE[i] = (int) (65536.0 * Math.cos(i * (Math.PI * 2 / 2048)));
		}
	}

	private Perspective() {
	}

	/** Canvas point of a scene point at the given height, null when it is behind the camera. */
	public static Point localToCanvas(Client client, int x, int y, int z) {
		x -= client.getCameraX();
		y -= client.getCameraY();
		z -= client.getCameraZ();
		int pitch = client.getCameraPitch() & 2047;
		int yaw = client.getCameraYaw() & 2047;
		int pitchSin = SINE[pitch];
		int pitchCos = COSINE[pitch];
		int yawSin = SINE[yaw];
		int yawCos = COSINE[yaw];
		int x1 = x * yawCos + y * yawSin >> 16;
		int y1 = y * yawCos - x * yawSin >> 16;
		int y2 = z * pitchCos - y1 * pitchSin >> 16;
		int depth = y1 * pitchCos + z * pitchSin >> 16;
		if (depth < 50) {
			return null;
		}
		int pointX = client.getViewportWidth() / 2 + x1 * client.getScale() / depth;
		int pointY = client.getViewportHeight() / 2 + y2 * client.getScale() / depth;
		return new Point(pointX + client.getViewportXOffset(), pointY + client.getViewportYOffset());
	}

	/** Canvas point of a point on the ground of a level, raised by zOffset. */
	public static Point localToCanvas(Client client, LocalPoint point, int plane, int zOffset) {
		int height = getTileHeight(client, point.getX(), point.getY(), plane);
		if (height == Integer.MIN_VALUE) {
			return null;
		}
		return localToCanvas(client, point.getX(), point.getY(), height - zOffset);
	}

	/**
	 * Ground height under a point, interpolated between the corners of its tile; MIN_VALUE
	 * outside the scene.
	 */
	public static int getTileHeight(Client client, int x, int y, int plane) {
		// Reads only the given level, while the host's version takes the level above for bridge
		// tiles.
		int[][][] heights = client.getTileHeights();
		int tileX = x >> 7;
		int tileY = y >> 7;
		if (x < 0 || y < 0 || plane < 0 || plane >= heights.length || tileX + 1 >= heights[plane].length
			|| tileY + 1 >= heights[plane][tileX].length) {
			return Integer.MIN_VALUE;
		}
		int fx = x & 127;
		int fy = y & 127;
		int[][] level = heights[plane];
		int south = level[tileX][tileY] * (128 - fx) + level[tileX + 1][tileY] * fx >> 7;
		int north = level[tileX][tileY + 1] * (128 - fx) + level[tileX + 1][tileY + 1] * fx >> 7;
		return south * (128 - fy) + north * fy >> 7;
	}

	/** Outline on the canvas of a sizeX by sizeY tile area centred on the point, or null. */
	public static Polygon getCanvasTileAreaPoly(Client client, LocalPoint point, int sizeX, int sizeY, int plane,
		int zOffset) {
		int halfX = sizeX * 128 / 2;
		int halfY = sizeY * 128 / 2;
		int[][] corners = {
			{point.getX() - halfX, point.getY() - halfY},
			{point.getX() + halfX, point.getY() - halfY},
			{point.getX() + halfX, point.getY() + halfY},
			{point.getX() - halfX, point.getY() + halfY},
		};
		Polygon polygon = new Polygon();
		for (int[] corner : corners) {
			int height = getTileHeight(client, corner[0], corner[1], plane);
			if (height == Integer.MIN_VALUE) {
				return null;
			}
			Point p = localToCanvas(client, corner[0], corner[1], height - zOffset);
			if (p == null) {
				return null;
			}
			polygon.addPoint(p.getX(), p.getY());
		}
		return polygon;
	}

	/** Where to draw text so that it is centred over the point, or null. */
	public static Point getCanvasTextLocation(Client client, Graphics2D graphics, LocalPoint point, String text,
		int zOffset) {
		if (text == null) {
			return null;
		}
		Point p = localToCanvas(client, point, client.getPlane(), zOffset);
		if (p == null) {
			return null;
		}
		FontMetrics metrics = graphics.getFontMetrics();
		return new Point(p.getX() - metrics.stringWidth(text) / 2, p.getY());
	}

	/**
	 * Canvas outline (convex hull) of a model placed at x, y, z and turned by orientation, or null
	 * when no vertex is in front of the camera.
	 */
	public static Shape getClickbox(Client client, WorldView worldView, Model model, int orientation, int x, int y,
		int z) {
		if (model == null) {
			return null;
		}
		int sin = SINE[orientation & 2047];
		int cos = COSINE[orientation & 2047];
		int[] vx = model.getVerticesX();
		int[] vy = model.getVerticesY();
		int[] vz = model.getVerticesZ();
		List<Point> points = new ArrayList<>();
		for (int i = 0; i < model.getVerticesCount(); i++) {
			// Model x/z lie on the ground plane and model y is height, growing downwards.
			int rx = vz[i] * sin + vx[i] * cos >> 16;
			int rz = vz[i] * cos - vx[i] * sin >> 16;
			Point p = localToCanvas(client, x + rx, y + rz, z + vy[i]);
			if (p != null) {
				points.add(p);
			}
		}
		return convexHull(points);
	}

	/** Canvas point of a scene point on the minimap. */
	public static Point localToMinimap(Client client, LocalPoint point) {
		// This stub never gives null here, unlike the host's version, which gives null for points
		// too far from the minimap's centre.
		int dx = point.getX() - client.getMinimapCenterX();
		int dy = point.getY() - client.getMinimapCenterY();
		// Local units to minimap pixels; screen y grows downwards, so y is negated.
		int px = dx * client.getMinimapZoom() / 128;
		int py = -dy * client.getMinimapZoom() / 128;
		int angle = client.getCameraYaw() & 2047;
		int sin = SINE[angle];
		int cos = COSINE[angle];
		int ox = cos * px - sin * py >> 16;
		int oy = sin * px + cos * py >> 16;
		Point centre = client.getMinimapCanvasCentre();
		return new Point(centre.getX() + ox, centre.getY() + oy);
	}

	private static Polygon convexHull(List<Point> points) {
		if (points.isEmpty()) {
			return null;
		}
		points.sort((a, b) -> a.getX() != b.getX() ? Integer.compare(a.getX(), b.getX()) : Integer.compare(a.getY(), b.getY()));
		Point[] hull = new Point[points.size() * 2];
		int k = 0;
		for (Point p : points) {
			while (k >= 2 && cross(hull[k - 2], hull[k - 1], p) <= 0) {
				k--;
			}
			hull[k++] = p;
		}
		for (int i = points.size() - 2, lower = k + 1; i >= 0; i--) {
			Point p = points.get(i);
			while (k >= lower && cross(hull[k - 2], hull[k - 1], p) <= 0) {
				k--;
			}
			hull[k++] = p;
		}
		Polygon polygon = new Polygon();
		for (int i = 0; i < Math.max(1, k - 1); i++) {
			polygon.addPoint(hull[i].getX(), hull[i].getY());
		}
		return polygon;
	}

	private static long cross(Point o, Point a, Point b) {
		return (long) (a.getX() - o.getX()) * (b.getY() - o.getY()) - (long) (a.getY() - o.getY()) * (b.getX() - o.getX());
	}
}
