/**
 * Draws a menu entry as a button sprite, or a left and right sprite pair, with its current text
 * label centred on top. select and markDirty set a redraw flag and also flag the owning
 * ScrollMenu, so owner must be assigned before either is called. draw repaints only while that
 * flag is set, then clears it.
 */
final class MenuItem extends Globals {
   ScrollMenu owner;
   int indexBase;
   Text[] frames;
   int[] frameIds;
   int frameCount;
   int frameIndex = 0;
   boolean isDualSlot;
   boolean wrapping;
   private boolean needsRedraw;
   boolean highlighted;
   boolean leftHeld;
   boolean rightHeld;
   int totalWidth;
   int itemHeight;

   public MenuItem(Text label, int[] buttonIds) {
      this.frames = new Text[]{label};
      this.frameCount = 1;
      this.frameIds = buttonIds;
   }

   public MenuItem(Text[] labels, int[] buttonIds, boolean wrapping, int selected) {
      this.frames = labels;
      this.frameCount = this.frames.length;
      this.frameIds = buttonIds;
      // Four ids mean two halves: ids 0 and 1 are the left sprite normal and held, and ids 2 and 3
      // are the right sprite.
      this.isDualSlot = this.frameIds.length == 4;
      this.wrapping = wrapping;
      this.frameIndex = selected;
   }

   public final void draw(Rect area, Rect rightArea) {
      if(this.needsRedraw) {
         int first;
         int second;
         if(this.isDualSlot) {
            first = 0;
            second = 2;
            if(this.leftHeld) {
               ++first;
            }

            if(this.rightHeld) {
               ++second;
            }

            // In the dual-slot case rightArea is dereferenced, so it must be non-null.
            renderer.drawSprite(this.frameIds[first], area.left, area.top);
            renderer.drawSprite(this.frameIds[second], rightArea.left, rightArea.top);
         } else {
            first = 0;
            if(this.highlighted) {
               ++first;
            }

            renderer.drawSprite(this.frameIds[first], area.left, area.top);
         }

         // the label is centered over both halves when there are two
         int textX;
         int textY;
         if(rightArea != null) {
            // Addition binds before the shift, so area.left 10 and rightArea.right 90 give
            // (90+10)>>1 = 50.
            textX = rightArea.right + area.left >> 1;
            textY = rightArea.bottom + area.top >> 1;
         } else {
            textX = area.right + area.left >> 1;
            textY = area.bottom + area.top >> 1;
         }

         renderer.drawAlignedText(this.frames[this.frameIndex], textX, textY, 3);
         this.needsRedraw = false;
      }

   }

   public final void select() {
      this.markDirty();
      this.highlighted = true;
   }

   public final void markDirty() {
      ScrollMenu menu = this.owner;
      this.needsRedraw = true;
      menu.dirty = true;
   }

   public final int getIndex() {
      // With indexBase 5 and frameIndex 2 this returns 7.
      return this.indexBase + this.frameIndex;
   }
}
