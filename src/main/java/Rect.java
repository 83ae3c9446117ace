/**
 * Mutable integer rectangle stored as its four edges; the no-argument constructor leaves every
 * edge at zero.
 */
final class Rect {

	int left;
	int top;
	int right;
	int bottom;

	public Rect() {
	}

	public Rect(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
}
