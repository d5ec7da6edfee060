/**
 * Stand-in for the scene renderer, which the first commit does not hold: it draws no terrain, no
 * tiles and no scene objects, only the entities placed on a view's scene for the cycle (the
 * players and graphics objects of WorldScene's placements) through their own model building and
 * drawing (ModelNode.draw, Model2.render), as the camera that ParamMap.updateCamera sets sees them.
 * Before that it turns the frame buffer's depth array on (GameApplet.setPaused) and clears it,
 * and points the overheads' and hint arrows' projection (Projection) and the mouse's pick ray
 * (SceneMath, for Model2.render's picking) at the same camera.
 */
final class ScenePainter {

	ScenePainter() {
	}

	/** Draws the scene of view into the rectangle at (x, y), width by height pixels, of the raster. */
	static void draw(WorldView2 view, int x, int y, int width, int height) {
		int cameraX = CameraState.cameraX * 2116644007;
		int cameraY = AccessFlags.counter * -159980405;
		int cameraZ = ChatLineQueue.lastMessageIndex * 1327006193;
		// Masking with 2047 keeps each angle in 0..2047 for the trig table lookups.
		int pitch = ClientConstants.frameCounter * 2139939671 & 2047;
		int yaw = BackgroundTask.counter * -948425081 & 2047;
		// The table entries are scaled by 65536; dividing turns them into float sine and cosine.
		float pitchSin = TrigTable.sinTable[pitch] / 65536.0F;
		float pitchCos = TrigTable.cosTable[pitch] / 65536.0F;
		float yawSin = TrigTable.sinTable[yaw] / 65536.0F;
		float yawCos = TrigTable.cosTable[yaw] / 65536.0F;
		// Depth is switched on and cleared before any entity draws, so models test depth against
		// an empty buffer.
		GameApplet.setPaused(GameEngine.mainClient, true);
		Rasterizer2.setClip(x, y, x + width, y + height);
		FaceRasterizer.flushFrame();
		Projection.configure(pitchSin, pitchCos, yawSin, yawCos, width / 2, height / 2, Viewport.getZoom(), 0);
		Projection.cameraX = cameraX;
		Projection.cameraY = cameraY;
		Projection.cameraZ = cameraZ;
		int mouseX = ClientState2.mouseX * 495142011 - x;
		int mouseY = ClientState2.mouseY * -1644381073 - y;
		// Only a mouse inside the rectangle casts a pick ray; otherwise picking is turned off for
		// this frame.
		if (mouseX >= 0 && mouseY >= 0 && mouseX < width && mouseY < height) {
			SceneMath.setOrigin(mouseX, mouseY);
			FaceRasterizer.setSeedDefault(view.scene.drawDistance);
			SceneMath.drawRay(pitchSin, pitchCos, yawSin, yawCos, width / 2, height / 2, Viewport.getZoom());
			SceneMath.setBounds(Draw.startX, Draw.startY, Draw.startZ, Draw.endX, Draw.endY, Draw.endZ);
		} else {
			SceneMath.resetActive();
		}

		for (Object placed : view.scene.placements) {
			WorldScene.Placement placement = (WorldScene.Placement) placed;
			// Entities that are not a MovingEntity are checked with null in place of an actor.
			if (WorldScene.shouldRender(placement.entity instanceof MovingEntity ? (MovingEntity) placement.entity : null, false)) {
				placement.entity.draw(placement.orientation, pitch, yaw, placement.x, placement.height, placement.y, cameraX, cameraY, cameraZ, placement.tag, 0, 0, false);
			}
		}
	}
}
