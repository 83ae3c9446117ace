/*
 * Builds a vertical list of MenuItem buttons centred on centerX between top and bottom. Each
 * addItem call measures an item and rewraps its labels; layout, called once the items are in,
 * spaces the rows and, when they do not fit and arrow images exist, shows a scrolling window of
 * visibleCount rows with arrows above and below. Layout registers hotspots in a fixed order: one
 * per row, or two halves per row when any item is dual-slot, then the two arrows. Each step reads
 * those hotspot bits to change item values, tell the listener and scroll circularly; draw repaints
 * the visible rows and arrows when dirty or forced.
 */
import java.util.Vector;

final class ScrollMenu extends BaseScreen {
    /**
     * During addItem it is the running sum of frameCount, giving each item its indexBase; layout
     * then overwrites it with the selected index.
     */
    private int position = 0;
    private int centerX;
    private int span;
    int totalSpan;
    private int margin;
    private boolean hasToggle;
    private boolean hasArrows;
    /**
     * The "left" arrow sits above the list and scrolls back; the "right" arrow sits below and
     * scrolls forward.
     */
    private boolean rightArrowActive;
    private boolean leftArrowActive;
    private boolean leftNeedsPaint;
    private boolean rightNeedsPaint;
    private TextRenderer imageSet;
    private int itemCount;
    private int visibleCount;
    /**
     * Item shown in the top row; row r shows item (r + firstVisibleIndex) % itemCount, so the
     * window wraps around the list.
     */
    private int firstVisibleIndex;
    private Vector items = new Vector();
    /**
     * Rows first (two entries per row when hasToggle), then the upper and lower arrows; this order
     * matches the hotspot bit indices read in step.
     */
    private Rect[] hitAreas;
    /**
     * Four arrow images: 0 and 1 are the upper arrow normal and active, 2 and 3 the lower arrow.
     */
    private int[] imageIds;
    private MenuListener listener;
    private int leftArrowIndex;
    private int rightArrowIndex;

    public ScrollMenu(int id, int centerX, int top, int bottom, TextRenderer imageSet, int[] imageIds, int margin, MenuListener listener) {
      super(id);
      this.background = new Rect();
      this.background.top = top;
      this.background.bottom = bottom;
      this.centerX = centerX;
      this.span = bottom - top;
      this.imageSet = imageSet;
      this.imageIds = imageIds;
      this.margin = margin;
      this.listener = listener;
   }


    public final void addItem(MenuItem item) {
    item.owner = this;
    item.indexBase = this.position;
    item.totalWidth = 0;

    // Width sums only the even-indexed frame ids; height comes from the first one.
    for(int i = 0; i < item.frameIds.length; i += 2) {
       item.totalWidth += MenuItem.renderer.getSpriteWidth(item.frameIds[i]);
    }

    item.itemHeight = MenuItem.renderer.getSpriteHeight(item.frameIds[0]);
    // labels are wrapped to 14/16 of the button width
    int wrapWidth = item.totalWidth * 14 >> 4;

    // Only the first wrapped line of each label is kept, so a 160-wide item cuts its labels at
    // 140.
    for(int i = 0; i < item.frames.length; ++i) {
       item.frames[i] = item.frames[i].wrap(wrapWidth, item.owner.imageSet)[0];
    }

    this.position += item.frameCount;
    this.items.addElement(item);
    ++this.itemCount;
    this.hasToggle |= item.isDualSlot;
    item.markDirty();
    }

    public final void layout(int selected) {
    MenuItem first;
    // Every row takes the size of the first item.
    int itemWidth = (first = (MenuItem)this.items.elementAt(0)).totalWidth;
    int itemHeight = first.itemHeight;
    this.span = Math.max(this.span, itemHeight);
    this.background.left = this.centerX - (itemWidth >> 1);
    this.background.right = this.background.left + itemWidth;
    this.visibleCount = this.itemCount;
    int fullSpan = 0;
    int step;
    if(this.itemCount > 1) {
       // Rows sit at least two units apart; with span 200, item height 40 and five items, (200 -
       // 40) / 4 = 40 is raised to 42, so fullSpan = 40 + 4 * 42 = 208, which exceeds 200 and
       // needs arrows when images were given.
       step = Math.max((this.span - itemHeight) / (this.itemCount - 1), itemHeight + 2);
       fullSpan = this.totalSpan = itemHeight + (this.itemCount - 1) * step;
    } else {
       step = 0;
    }

    int arrowWidth = 0;
    int arrowHeight = 0;
    // too many items for the available space: show a window with scroll arrows
    if(this.itemCount > 1 && fullSpan > this.span && this.imageIds != null) {
       this.rightNeedsPaint = true;
       this.leftNeedsPaint = true;
       this.hasArrows = true;
       arrowWidth = MenuItem.renderer.getSpriteWidth(this.imageIds[0]);
       arrowHeight = MenuItem.renderer.getSpriteHeight(this.imageIds[0]);
       this.totalSpan = this.span;
       // Shift binds after addition, so this removes (arrowHeight + margin) twice, once for each
       // arrow; with arrows 30 high and margin 10, 200 leaves 120.
       int listSpan = this.span - (arrowHeight + this.margin << 1);
       if(step > 0) {
          // Drops enough rows to fit: (208 - 120 - 1) / 42 + 1 = 3, leaving 2 visible rows spaced
          // (120 - 40) / 1 = 80 apart.
          this.visibleCount -= (fullSpan - listSpan - 1) / step + 1;
       }

       this.background.top += arrowHeight + this.margin;
       if(this.visibleCount > 1) {
          step = (listSpan - itemHeight) / (this.visibleCount - 1);
       } else {
          this.visibleCount = 1;
          // With a single visible row it is centred in the space between the arrows.
          this.background.top += listSpan - itemHeight >> 1;
          listSpan = itemHeight;
       }

       this.background.bottom = this.background.top + listSpan;
       // Centres the selected item in the window where possible, clamped so the window never runs
       // past the last item; with 5 items and 2 rows, selecting 4 gives min(3, 3) = 3.
       this.firstVisibleIndex = Math.min(Math.max(selected - (this.visibleCount >> 1), 0), this.itemCount - this.visibleCount);
    } else {
       this.background.bottom = this.background.top + this.totalSpan;
    }

    int areaCount = this.visibleCount;
    if(this.hasToggle) {
       areaCount += areaCount;
    }

    if(this.hasArrows) {
       areaCount += 2;
    }

    this.hitAreas = new Rect[areaCount];
    int[] hotspotIds = new int[areaCount];
    int area = 0;
    int rowY = this.background.top;

    // hotspot ids start at 19
    while(true) {
       // The loop always builds at least one row; in toggle mode the row is split at centerX into
       // a back half and a forward half.
       if(!this.hasToggle) {
          this.hitAreas[area] = new Rect(this.background.left, rowY, this.background.right, rowY + itemHeight);
          hotspotIds[area] = area + 19;
          ++area;
          if(area >= this.visibleCount) {
             break;
          }
       } else {
          this.hitAreas[area] = new Rect(this.background.left, rowY, this.centerX, rowY + itemHeight);
          hotspotIds[area] = area + 19;
          ++area;
          this.hitAreas[area] = new Rect(this.centerX, rowY, this.background.right, rowY + itemHeight);
          hotspotIds[area] = area + 19;
          ++area;

          // area counts halves here, so halving it gives the rows done.
          if((area >> 1) >= this.visibleCount) {
             break;
          }
       }

       rowY += step;
    }

    if(this.hasArrows) {
       this.leftArrowIndex = area;
       this.hitAreas[area] = new Rect(this.centerX - (arrowWidth >> 1), this.background.top - arrowHeight - this.margin, this.centerX + (arrowWidth >> 1), this.background.top - this.margin);
       hotspotIds[area] = area + 19;
       ++area;
       this.rightArrowIndex = area;
       this.hitAreas[area] = new Rect(this.centerX - (arrowWidth >> 1), this.background.bottom + this.margin, this.centerX + (arrowWidth >> 1), this.background.bottom + this.margin + arrowHeight);
       hotspotIds[area] = area + 19;
    }

    // Sizes were measured before this point, so the field can now hold the selection.
    this.position = selected;
    MenuItem.gameView.addHotspots(hotspotIds, this.hitAreas);
    }


    public final void step() {
    if(this.visible) {
       for(int row = 0; row < this.visibleCount; ++row) {
          int index = (row + this.firstVisibleIndex) % this.itemCount;
          MenuItem item = (MenuItem)this.items.elementAt(index);
          if(this.hasToggle) {
             // left half steps the value back
             switch(MenuItem.gameView.hotspotBits[row + row]) {
             case 1:
                item.select();
                if(item.isDualSlot) {
                   if(item.wrapping) {
                      // Wrapping values cycle (with 3 frames, 0 goes to 2); others stop at the
                      // first or last frame.
                      item.frameIndex = (item.frameIndex - 1 + item.frameCount) % item.frameCount;
                   } else if(item.frameIndex > 0) {
                      --item.frameIndex;
                   }

                   item.leftHeld = true;
                }

                this.paintItem(row, item);
                flush();
                this.listener.itemPressed(item.getIndex());
                break;
             case 2:
                item.markDirty();
                item.leftHeld = false;
                // The item stays highlighted while the other half is still held.
                item.highlighted = item.rightHeld;
                this.paintItem(row, item);
                flush();
                // A true result ends step at once, leaving the remaining rows and the arrows
                // unread this frame.
                if(this.listener.itemChosen(this, item.getIndex())) {
                   return;
                }
             }

             // right half steps the value forward
             switch(MenuItem.gameView.hotspotBits[row + row + 1]) {
             case 1:
                item.select();
                if(item.isDualSlot) {
                   if(item.wrapping) {
                      item.frameIndex = (item.frameIndex + 1) % item.frameCount;
                   } else if(item.frameIndex < item.frameCount - 1) {
                      ++item.frameIndex;
                   }

                   item.rightHeld = true;
                }

                this.paintItem(row, item);
                flush();
                this.listener.itemPressed(item.getIndex());
                break;
             case 2:
                item.markDirty();
                item.rightHeld = false;
                item.highlighted = item.leftHeld;
                this.paintItem(row, item);
                flush();
                if(this.listener.itemChosen(this, item.getIndex())) {
                   return;
                }
             }
          } else {
             switch(MenuItem.gameView.hotspotBits[row]) {
             case 1:
                item.select();
                this.paintItem(row, item);
                flush();
                this.listener.itemPressed(item.getIndex());
                break;
             case 2:
                item.markDirty();
                item.rightHeld = false;
                item.leftHeld = false;
                item.highlighted = false;
                this.paintItem(row, item);
                flush();
                if(this.listener.itemChosen(this, item.getIndex())) {
                   return;
                }
             }
          }
       }

       if(this.hasArrows) {
          switch(MenuItem.gameView.hotspotBits[this.leftArrowIndex]) {
          case 1:
             this.leftArrowActive = true;
             this.leftNeedsPaint = true;
             this.dirty = true;
             // Adding itemCount keeps the modulo non-negative: with 5 items, 0 scrolls back to 4.
             this.firstVisibleIndex = (this.firstVisibleIndex + this.itemCount - 1) % this.itemCount;
             // Marks every visible row dirty so the rows repaint with their new items.
             this.onLeave();
             this.listener.scrolled();
             MenuItem shown = (MenuItem)this.items.elementAt(this.firstVisibleIndex);
             this.listener.itemShown(shown.getIndex());
             break;
          case 2:
             this.leftArrowActive = false;
             this.leftNeedsPaint = true;
             this.dirty = true;
          }

          switch(MenuItem.gameView.hotspotBits[this.rightArrowIndex]) {
          case 1:
             this.rightArrowActive = true;
             this.rightNeedsPaint = true;
             this.dirty = true;
             this.firstVisibleIndex = (this.firstVisibleIndex + 1) % this.itemCount;
             this.onLeave();
             this.listener.scrolled();
             MenuItem shown = (MenuItem)this.items.elementAt(this.firstVisibleIndex);
             this.listener.itemShown(shown.getIndex());
             break;
          case 2:
             this.rightArrowActive = false;
             this.rightNeedsPaint = true;
             this.dirty = true;
          }
       }
    }

    }

    public final void onLeave() {
    for(int row = 0; row < this.visibleCount; ++row) {
       ((MenuItem)this.items.elementAt((row + this.firstVisibleIndex) % this.itemCount)).markDirty();
    }

    }

    private void paintItem(int row, MenuItem item) {
    MenuItem.renderer.setFont(this.imageSet);
    if(this.hasToggle) {
       item.draw(this.hitAreas[row + row], this.hitAreas[row + row + 1]);
    } else {
       item.draw(this.hitAreas[row], (Rect)null);
    }

    }

    public final void draw() {
    if(this.visible && (this.dirty || Screen.forceRedraw)) {
       for(int row = 0; row < this.visibleCount; ++row) {
          this.paintItem(row, (MenuItem)this.items.elementAt((row + this.firstVisibleIndex) % this.itemCount));
       }

       if(this.hasArrows) {
          int image = 0;
          // Each arrow repaints only when its own flag is set or a full redraw is forced.
          if(this.leftNeedsPaint || Screen.forceRedraw) {
             if(this.leftArrowActive) {
                ++image;
             }

             MenuItem.renderer.drawSprite(this.imageIds[image], this.hitAreas[this.leftArrowIndex].left, this.hitAreas[this.leftArrowIndex].top);
             this.leftNeedsPaint = false;
          }

          if(this.rightNeedsPaint || Screen.forceRedraw) {
             image = 2;
             if(this.rightArrowActive) {
                ++image;
             }

             MenuItem.renderer.drawSprite(this.imageIds[image], this.hitAreas[this.rightArrowIndex].left, this.hitAreas[this.rightArrowIndex].top);
             this.rightNeedsPaint = false;
          }
       }

       this.dirty = false;
    }

    }
}
