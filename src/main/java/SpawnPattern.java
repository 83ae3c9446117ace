/**
 * Holds the settings for one spawn pattern, with mode recording which constructor built it. Mode 0
 * keeps a path array and two sets of startX, startY, deltaX and waypoints, with count 4 and speed
 * 18. Mode 1 keeps a given speed, an offsets array and only the first set, with count 4. Mode 2
 * keeps speed, index and repeat, zeroes the first set and leaves count at 0. Fields a mode does
 * not set keep their default zero or null values.
 */
final class SpawnPattern {
	
	int mode;
	int count;
	double speed;
	int[] path;
	double[] startX;
	double[] startY;
	double[] deltaX;
	double[][] waypoints;
	int[] offsets;
	int index;
	int repeat;
	
	public SpawnPattern(int[] path, double startX0, double startY0, double deltaX0, double[] waypoints0, double startX1, double startY1, double deltaX1, double[] waypoints1) {
		this.startX = new double[2];
		this.startY = new double[2];
		this.deltaX = new double[2];
		this.waypoints = new double[2][];
		this.mode = 0;
		this.count = 4;
		this.speed = 18.0D;
		this.path = path;
		this.startX[0] = startX0;
		this.startY[0] = startY0;
		this.deltaX[0] = deltaX0;
		this.waypoints[0] = waypoints0;
		this.startX[1] = startX1;
		this.startY[1] = startY1;
		this.deltaX[1] = deltaX1;
		this.waypoints[1] = waypoints1;
	}

	public SpawnPattern(double speed, int[] offsets, double startX0, double startY0, double deltaX0, double[] waypoints0) {
		this.startX = new double[2];
		this.startY = new double[2];
		this.deltaX = new double[2];
		this.waypoints = new double[2][];
		this.mode = 1;
		this.count = 4;
		this.speed = speed;
		this.offsets = offsets;
		this.startX[0] = startX0;
		this.startY[0] = startY0;
		this.deltaX[0] = deltaX0;
		this.waypoints[0] = waypoints0;
	}

	public SpawnPattern(double speed, int index, int repeat) {
		this.startX = new double[2];
		this.startY = new double[2];
		this.deltaX = new double[2];
		this.waypoints = new double[2][];
		this.mode = 2;
		this.index = index;
		this.speed = speed;
		this.repeat = repeat;
		this.startX[0] = 0.0D;
		this.startY[0] = 0.0D;
		this.deltaX[0] = 0.0D;
		this.waypoints[0] = null;
	}
}
