/**
 * Axis-aligned box given by its min and max corners. The second constructor copies a base box
 * shifted by an offset. intersects is true only when the boxes share area, so boxes whose edges
 * merely touch do not count.
 */
final class Hitbox {
	
	private double minX;
	private double minY;
	private double maxX;
	private double maxY;
	
	public Hitbox(double minX, double minY, double maxX, double maxY){
		this.minX = minX;
		this.minY = minY;
		this.maxX = maxX;
		this.maxY = maxY;
	}
	
	public Hitbox(double offsetX, double offsetY, Hitbox base){
		this.minX = base.minX + offsetX;
		this.minY = base.minY + offsetY;
		this.maxX = base.maxX + offsetX;
		this.maxY = base.maxY + offsetY;
	}
	
	public final boolean intersects(Hitbox other) {
		return other.maxY <= this.minY ? false : (other.minY >= this.maxY ? false : (other.maxX <= this.minX ? false : !(other.minX >= this.maxX)));
	}
	
}
