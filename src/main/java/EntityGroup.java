final class EntityGroup extends ComponentList{

	public final void updateAll3() {
		for(int i = 0; i < this.items.size(); ++i) {
			Entity entity;
			(entity = (Entity)this.items.elementAt(i)).update();
			if(!entity.isAlive()) {
				this.removeItem(i);
				--i;
			}
		}

	}
	
}
