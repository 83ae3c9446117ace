/**
 * Sets up pairs of points that share a random x and y, offset by 0.5, with depths one apart, plus
 * a 256-entry colour palette.
 */
public final class Starfield extends ParticleBuffer {
	float speed = 0.002F;
	float[] depth;
	float offset;
	int[] palette;

	public final void allocate(int count) {
		super.allocate(count);
		depth = new float[count];
		// The loop steps by two, so count must be even.
		for (int i = 0; i < count; i += 2) {
			float value = gameView.nextRandomFloat() - 0.5F;
			positions[i + 1] = value;
			positions[i] = value;
			float value1 = gameView.nextRandomFloat() - 0.5F;
			velocities[i + 1] = value1;
			velocities[i] = value1;
			depth[i] = gameView.nextRandomFloat();
			depth[i + 1] = depth[i] + 1.0F;
		}
		offset = 0.0F;
		palette = new int[256];
		int color = -14671840;
		for (int i = 0; i < 256; i++) {
			palette[i] = color;
			// Once the low byte reaches 255 the colour stops changing, and the remaining entries
			// repeat it.
			if ((color & 0xFF) != 255) {
				color += 65793;
			}
		}
	}
}
