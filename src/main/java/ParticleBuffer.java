/**
 * Holds per-particle position and velocity arrays; allocate replaces both at one size.
 */
abstract class ParticleBuffer extends Globals {
	int size;
	float[] positions;
	float[] velocities;

	public void allocate(int size) {
		this.size = size;
		positions = new float[this.size];
		velocities = new float[this.size];
	}
}
