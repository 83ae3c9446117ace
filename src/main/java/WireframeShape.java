/**
 * Draws a fixed outline of 40 vertices joined by 24 filled triangles, rotated by angle and scaled
 * about the screen centre. scale is multiplied by spinRate after every paint. startSpin grows the
 * shape from 10; once it passes 1600 it calls UiScreen.refresh and starts shrinking from 1200 at
 * rate 0.75, and below 10 it switches itself off. restart jumps straight to the shrinking phase.
 */
final class WireframeShape extends Globals {
	boolean active = false;
	private static double[] vertexX = { 
			-0.7000000000000001, 
			-0.5, 
			-0.30000000000000004, 
			-0.30000000000000004, 
			0.30000000000000004, 
			0.30000000000000004, 
			0.5, 
			0.7000000000000001, 
			0.7000000000000001, 
			0.5, 
			0.7000000000000001, 
			0.7000000000000001, 
			0.9, 
			0.9, 
			1.1, 
			1.1, 
			0.9, 
			0.9, 
			0.7000000000000001, 
			0.9, 
			0.9, 
			0.7000000000000001, 
			0.5, 
			0.5, 
			-0.5, 
			-0.5, 
			-0.7000000000000001, 
			-0.9, 
			-0.9, 
			-0.7000000000000001, 
			-0.9, 
			-0.9, 
			-1.1, 
			-1.1, 
			-0.9, 
			-0.9, 
			-0.7000000000000001, 
			-0.7000000000000001, 
			-0.5, 
			-0.7000000000000001 };
	private static double[] vertexY = { 
			0.8, 
			0.8, 
			0.6000000000000001, 
			0.4, 
			0.4, 
			0.6000000000000001, 
			0.8, 
			0.8, 
			0.6000000000000001, 
			0.4, 
			0.4, 
			0.2, 
			0.2, 
			0.6000000000000001, 
			0.6000000000000001, 
			-0.2, 
			-0.2, 
			-0.4, 
			-0.4, 
			-0.6000000000000001, 
			-0.8, 
			-0.8, 
			-0.6000000000000001, 
			-0.4, 
			-0.4, 
			-0.6000000000000001, 
			-0.8, 
			-0.8, 
			-0.6000000000000001, 
			-0.4, 
			-0.4, 
			-0.2, 
			-0.2, 
			0.6000000000000001, 
			0.6000000000000001, 
			0.2, 
			0.2, 
			0.4, 
			0.4, 
			0.6000000000000001 };
	private static int vertexCount = vertexX.length;
	private static int[][] triangles = { { 0, 1, 39 }, { 1, 2, 39 }, { 2, 38, 39 }, { 2, 3, 38 }, { 4, 5, 9 }, { 5, 8, 9 }, { 5, 6, 8 }, { 6, 7, 8 }, { 32, 33, 34 }, { 31, 32, 34 }, { 35, 12, 30 }, { 12, 17, 30 }, { 37, 10, 36 }, { 10, 11, 36 }, { 13, 14, 16 }, { 14, 15, 16 }, { 18, 22, 23 }, { 18, 19, 22 }, { 19, 21, 22 }, { 19, 20, 21 }, { 24, 25, 29 }, { 25, 28, 29 }, { 25, 26, 28 }, { 26, 27, 28 }
	};
	private int[] screenX = new int[vertexCount];
	private int[] screenY = new int[vertexCount];
	private double scale;
	private double spinRate;
	private double angle;
	private int color;

	public final void startSpin() {
		setSpin(1.4285714285714286, -10876216);
		scale = 10.0;
	}

	public final void restart() {
		resetWithColor(-10876216);
	}

	private void resetWithColor(int color) {
		setSpin(0.75, color);
		scale = 1200.0;
	}

	private void setSpin(double spinRate, int color) {
		this.spinRate = spinRate;
		angle = 0.0;
		this.color = color;
		active = true;
	}

	public final void paint() {
		if (active) {
			// Growing from 10 at about 1.43 per paint passes 1600 after 15 multiplications;
			// shrinking from 1200 at 0.75 drops below 10 after 17.
			if (scale < 10.0) {
				active = false;
				return;
			} else {
				if (scale > 1600.0) {
					UiScreen.refresh();
					resetWithColor(color);
				}
				double rad;
				// Converts degrees to radians by multiplying by π / 180.
				double cos = Math.cos(rad = angle * 0.017453292519943295);
				double sin = Math.sin(rad);
				for (int i = 0; i < vertexCount; i++) {
					// A standard 2D rotation; y is subtracted because screen y grows downward.
					screenX[i] = renderer.centerX + (int) ((vertexX[i] * cos - vertexY[i] * sin) * scale * renderer.fontScale);
					screenY[i] = renderer.centerY - (int) ((vertexY[i] * cos + vertexX[i] * sin) * scale * renderer.fontScale);
				}
				renderer.redraw();
				renderer.setColor(color);
				// Triangles are filled in reverse list order, each clipped first when a Graphics
				// is present. needsFlush is raised whenever clipping was active.
				for (int i = triangles.length - 1; i >= 0; i--) {
					int p0 = triangles[i][0];
					int p1 = triangles[i][1];
					int p2 = triangles[i][2];
					int x0 = screenX[p0];
					int y0 = screenY[p0];
					int x1 = screenX[p1];
					int y1 = screenY[p1];
					int x2 = screenX[p2];
					int y2 = screenY[p2];
					if (renderer.graphics != null) {
						renderer.applyClip();
						renderer.graphics.fillTriangle(x0, y0, x1, y1, x2, y2);
						GameRenderer.needsFlush |= renderer.clipActive;
					}
				}
				// The scale changes after drawing, so the bounds checks above always see the
				// previous frame's value.
				scale *= spinRate;
			}
		}
	}
}
