/**
 * Updates each Actor in turn and removes the dead ones, stepping the index back so the item that
 * shifts into the freed slot is not skipped.
 */
final class EntityGroup extends ComponentList{

	public final void updateAll() {
		for(int i = 0; i < this.items.size(); ++i) {
			Actor entity;
			(entity = (Actor)this.items.elementAt(i)).update();
			if(!entity.isAlive()) {
				this.removeItem(i);
				--i;
			}
		}

	}
	
}
