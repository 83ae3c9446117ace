/**
 * Updates each PeriodicSprite and removes the finished ones, stepping the index back after a
 * removal so that no item is skipped.
 */
final class PeriodicSpriteGroup extends ComponentList{

	public final void updateAll() {
		for(int i = 0; i < this.items.size(); ++i) {
			PeriodicSprite sprite;
			(sprite = (PeriodicSprite)this.items.elementAt(i)).update();
			if(!sprite.alive) {
				this.removeItem(i);
				--i;
			}
		}

	}
	
}
