/**
 * Animates falling coloured points: positions hold x, velocities hold y, and each point moves down
 * by its own speed and wraps to the top. Points are grouped by index into four colour patterns,
 * with the group sizes drawn at random.
 */
public final class BubbleField extends ParticleBuffer {
	private static final int[][] patterns = {
		{ -8558201 }, 
		{ -8555641, -7239781, -5923921, -7239781 }, 
		{ -5923921, -4608061, -3292201, -1976341, -3292201, -4608061 }, 
		{ -1, -660481, -1976341, -3292201, -4608061, -3292201, -1976341, -660481 }
	};
	private static final int patternCount = patterns.length;
	private float[] speeds;
	private int[] counts;

	public final void allocate(int count) {
		super.allocate(count);
		speeds = new float[count];
		counts = new int[patternCount];
		for (int i = 0; i < count; i++) {
			positions[i] = gameView.nextRandomFloat() * renderer.screenWidth;
			velocities[i] = gameView.nextRandomFloat() * renderer.screenHeight;
			int roll;
			// A roll of 0 to 39 gives pattern 0 (40%), 40 to 69 pattern 1, 70 to 89 pattern 2, and
			// 90 to 99 pattern 3.
			if ((roll = gameView.nextRandomInt(100)) < 40) {
				roll = 0;
			} else if (roll < 70) {
				roll = 1;
			} else if (roll < 90) {
				roll = 2;
			} else {
				roll = 3;
			}
			counts[roll]++;
		}
		int index = 0;
		// Groups take consecutive index ranges in pattern order, and draw walks them the same way.
		// Later patterns fall faster: pattern 2 gets 1.02 to 1.22 times lineSpacing per step.
		for (int pattern = 0; pattern < patternCount; pattern++) {
			int end = index + counts[pattern];
			for (; index < end; index++) {
				speeds[index] = (0.02F + pattern * 0.5F + gameView.nextRandomFloat() * 0.2F) * renderer.lineSpacing;
			}
		}
	}

	public final void advance() {
		float limit = renderer.screenHeight;
		for (int i = 0; i < size; i++) {
			velocities[i] += speeds[i];
			// One subtraction wraps correctly only while a speed stays below the screen height.
			if (velocities[i] > limit) {
				velocities[i] -= limit;
			}
		}
	}

	public final void draw() {
		int i = 0;
		for (int pattern = 0; pattern < patternCount; pattern++) {
			// each group cycles through its colours, offset by its index
			renderer.setColor(patterns[pattern][((gameView.ticks >> 1) + pattern) % patterns[pattern].length]);
			int end = i + counts[pattern];
			for (; i < end; i++) {
				renderer.drawPoint(positions[i], velocities[i]);
			}
		}
	}
}
