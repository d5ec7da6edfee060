/**
 * The FaceRasterizer that draws with GraphicsEngine into the raster of Rasterizer2. Flat faces
 * take an RGB colour; the other kinds take HSL corner colours (c0 to c2) and, for textured faces,
 * nine texture coordinates and a texture id (c3 to c12).
 *
 * Stand-in: every kind is drawn as a plain flat fill (see GraphicsEngine); alpha is not blended.
 */
public class SoftwareRasterizerImpl extends FaceRasterizer implements net.runelite.api.Rasterizer {

	/**
	 * Gives the FaceRasterizer base a new MaterialHolder, so each instance of this rasterizer has
	 * its own holder rather than a shared one.
	 */
	SoftwareRasterizerImpl() {
		super(new MaterialHolder());
	}

	@Override
	void drawFlat(float v0, float v1, float v2, float v3, float v4, float v5, float v6, float v7, float v8, int color) {
		// The nine floats and the colour are handed on unchanged; this class does no clipping,
		// sorting or colour conversion of its own.
		GraphicsEngine.drawFlatTriangle(v0, v1, v2, v3, v4, v5, v6, v7, v8, color);
	}

	@Override
	void drawFlatAlpha(float v0, float v1, float v2, float v3, float v4, float v5, float v6, float v7, float v8, int color) {
		// Makes the same call as drawFlat, so the colour reaches GraphicsEngine with no alpha step
		// in between and an alpha face lands on the raster exactly like an opaque one.
		GraphicsEngine.drawFlatTriangle(v0, v1, v2, v3, v4, v5, v6, v7, v8, color);
	}

	@Override
	boolean hasTexture() {
		// Always true, so callers that branch on it take their textured paths, which in this class
		// end in drawTexturedTriangle.
		return true;
	}

	@Override
	boolean isBlended() {
		// Always false, so callers that branch on it do not take a blended path.
		return false;
	}

	@Override
	void drawTextured(float v0, float v1, float v2, float v3, float v4, float v5, float v6, float v7, float v8, int c0, int c1, int c2) {
		// Despite its name, this takes only the three corner colours and goes to
		// drawShadedTriangle, the same route drawBlendedTriangle uses.
		GraphicsEngine.drawShadedTriangle(v0, v1, v2, v3, v4, v5, v6, v7, v8, c0, c1, c2);
	}

	@Override
	void drawBlendedTriangle(float v0, float v1, float v2, float v3, float v4, float v5, float v6, float v7, float v8, int c0, int c1, int c2) {
		// Identical to drawTextured; the two kinds share one drawing routine.
		GraphicsEngine.drawShadedTriangle(v0, v1, v2, v3, v4, v5, v6, v7, v8, c0, c1, c2);
	}

	@Override
	void drawGouraud(float v0, float v1, float v2, float v3, float v4, float v5, float v6, float v7, float v8, int c0, int c1, int c2, int c3, int c4, int c5, int c6, int c7, int c8, int c9, int c10, int c11, int c12) {
		// Takes the thirteen-int form (corner colours c0 to c2, then texture coordinates and id c3
		// to c12) and forwards all of it to drawTexturedTriangle.
		GraphicsEngine.drawTexturedTriangle(v0, v1, v2, v3, v4, v5, v6, v7, v8, c0, c1, c2, c3, c4, c5, c6, c7, c8, c9, c10, c11, c12);
	}

	@Override
	void drawGouraudAlpha(float v0, float v1, float v2, float v3, float v4, float v5, float v6, float v7, float v8, int c0, int c1, int c2, int c3, int c4, int c5, int c6, int c7, int c8, int c9, int c10, int c11, int c12) {
		// Same call as drawGouraud; no alpha is applied here.
		GraphicsEngine.drawTexturedTriangle(v0, v1, v2, v3, v4, v5, v6, v7, v8, c0, c1, c2, c3, c4, c5, c6, c7, c8, c9, c10, c11, c12);
	}

	@Override
	void drawTexturedShaded(float v0, float v1, float v2, float v3, float v4, float v5, float v6, float v7, float v8, int c0, int c1, int c2, int c3, int c4, int c5, int c6, int c7, int c8, int c9, int c10, int c11, int c12) {
		// Every thirteen-int method from here down makes this same call, so the shaded, lit,
		// unlit, masked and opaque kinds differ only in which method the caller picks.
		GraphicsEngine.drawTexturedTriangle(v0, v1, v2, v3, v4, v5, v6, v7, v8, c0, c1, c2, c3, c4, c5, c6, c7, c8, c9, c10, c11, c12);
	}

	@Override
	void drawTexturedAlpha(float v0, float v1, float v2, float v3, float v4, float v5, float v6, float v7, float v8, int c0, int c1, int c2, int c3, int c4, int c5, int c6, int c7, int c8, int c9, int c10, int c11, int c12) {
		// Same call as drawTexturedShaded; alpha is not blended.
		GraphicsEngine.drawTexturedTriangle(v0, v1, v2, v3, v4, v5, v6, v7, v8, c0, c1, c2, c3, c4, c5, c6, c7, c8, c9, c10, c11, c12);
	}

	@Override
	void drawTexturedBlended(float v0, float v1, float v2, float v3, float v4, float v5, float v6, float v7, float v8, int c0, int c1, int c2, int c3, int c4, int c5, int c6, int c7, int c8, int c9, int c10, int c11, int c12) {
		// Same call as drawTexturedShaded.
		GraphicsEngine.drawTexturedTriangle(v0, v1, v2, v3, v4, v5, v6, v7, v8, c0, c1, c2, c3, c4, c5, c6, c7, c8, c9, c10, c11, c12);
	}

	@Override
	void drawTexturedOpaque(float v0, float v1, float v2, float v3, float v4, float v5, float v6, float v7, float v8, int c0, int c1, int c2, int c3, int c4, int c5, int c6, int c7, int c8, int c9, int c10, int c11, int c12) {
		// Same call as drawTexturedShaded.
		GraphicsEngine.drawTexturedTriangle(v0, v1, v2, v3, v4, v5, v6, v7, v8, c0, c1, c2, c3, c4, c5, c6, c7, c8, c9, c10, c11, c12);
	}

	@Override
	void drawTexturedLit(float v0, float v1, float v2, float v3, float v4, float v5, float v6, float v7, float v8, int c0, int c1, int c2, int c3, int c4, int c5, int c6, int c7, int c8, int c9, int c10, int c11, int c12) {
		// Same call as drawTexturedShaded.
		GraphicsEngine.drawTexturedTriangle(v0, v1, v2, v3, v4, v5, v6, v7, v8, c0, c1, c2, c3, c4, c5, c6, c7, c8, c9, c10, c11, c12);
	}

	@Override
	void drawTexturedUnlit(float v0, float v1, float v2, float v3, float v4, float v5, float v6, float v7, float v8, int c0, int c1, int c2, int c3, int c4, int c5, int c6, int c7, int c8, int c9, int c10, int c11, int c12) {
		// Same call as drawTexturedShaded, so lit and unlit faces come out alike.
		GraphicsEngine.drawTexturedTriangle(v0, v1, v2, v3, v4, v5, v6, v7, v8, c0, c1, c2, c3, c4, c5, c6, c7, c8, c9, c10, c11, c12);
	}

	@Override
	void drawTexturedMasked(float v0, float v1, float v2, float v3, float v4, float v5, float v6, float v7, float v8, int c0, int c1, int c2, int c3, int c4, int c5, int c6, int c7, int c8, int c9, int c10, int c11, int c12) {
		// Same call as drawTexturedShaded; no mask is read or applied in this class.
		GraphicsEngine.drawTexturedTriangle(v0, v1, v2, v3, v4, v5, v6, v7, v8, c0, c1, c2, c3, c4, c5, c6, c7, c8, c9, c10, c11, c12);
	}
}
