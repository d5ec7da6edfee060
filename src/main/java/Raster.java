/**
 * The 2D raster of Rasterizer2 under the name the interface scroll bars draw through.
 */
public class Raster extends Rasterizer2 {
}
