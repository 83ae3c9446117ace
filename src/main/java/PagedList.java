/**
 * Shows wrapped text one page at a time inside a background box. When more than one page is
 * needed, it adds left and right icon buttons and an "n/m" footer. The constructor fixes the
 * layout, step changes the page and button state from rightBits and fireBits, and draw repaints
 * only the parts whose flags are set, then clears dirty.
 */
final class PagedList extends BaseScreen {
	private boolean showHeader;
	private boolean showPrev;
	private boolean showNext;
	private boolean pageChanged;
	private boolean selectedChanged;
	private int[] icons;
	private int offsetY;
	private Rect[] buttons;
	private TextRenderer header;
	private TextRenderer footer;
	private int alignment;
	private int totalWidth;
	private int pageHeight;
	private int pageCount;
	private int currentPage;
	private int itemsPerPage;
	private Text[] items;
	private MenuListener listener;
	private boolean showNavigation;

	public PagedList(Text text, TextRenderer header, TextRenderer footer, Rect background, int[] icons, int offsetY, MenuListener listener) {
		super(5);
		showNavigation = true;
		this.background = background;
		this.header = header;
		alignment = 17;
		this.footer = footer;
		this.icons = icons;
		this.offsetY = offsetY;
		this.listener = listener;
		totalWidth = this.background.right - this.background.left;
		int availableHeight = this.background.bottom - this.background.top;
		items = text.wrapText(totalWidth, this.header);
		itemsPerPage = availableHeight / this.header.lineHeight;
		// Ceiling division: 25 lines at 10 per page give 24 / 10 + 1 = 3 pages, and no lines still
		// give 1 page. The box must fit at least one line, or itemsPerPage is zero and the
		// division fails.
		pageCount = (items.length - 1) / itemsPerPage + 1;
		// With several pages the box gives up room for the icon row, so both counts are computed
		// again.
		if (pageCount > 1) {
			this.background.bottom -= renderer.getSpriteHeight(this.icons[0]);
			availableHeight = this.background.bottom - this.background.top;
			itemsPerPage = availableHeight / this.header.lineHeight;
			pageCount = (items.length - 1) / itemsPerPage + 1;
		}
		pageHeight = itemsPerPage * this.header.lineHeight;
		// Half the unused height is trimmed from the top and half from the bottom, centring the
		// page.
		int pad = availableHeight - pageHeight >> 1;
		this.background.top += pad;
		this.background.bottom -= pad;
		if (this.header.decorator != null) {
			this.header.decorator.layoutLabel(this.background);
		}
		if (pageCount > 1) {
			int iconWidth = renderer.getSpriteWidth(this.icons[0]);
			int iconHeight = renderer.getSpriteHeight(this.icons[0]);
			buttons = new Rect[2];
			int[] ids = new int[2];
			// The left button (id 4) sits offsetY below the box and the right button (id 5) shares
			// its row. Buttons exist only when pageCount exceeds 1, and only then are showNext and
			// showPrev set, so draw never reads a null array.
			buttons[0] = new Rect(this.background.left, this.background.bottom + this.offsetY, this.background.left + iconWidth, this.background.bottom + this.offsetY + iconHeight);
			ids[0] = 4;
			buttons[1] = new Rect(this.background.right - iconWidth, buttons[0].top, this.background.right, buttons[0].bottom);
			ids[1] = 5;
			gameView.addHotspots(ids, buttons);
		}
		currentPage = 0;
		onLeave();
	}

	public final void onLeave() {
		showHeader = true;
		dirty = true;
		if (pageCount > 1) {
			showNext = true;
			showPrev = true;
		}
	}

	public final void step() {
		if (!visible || pageCount <= 1) {
			return;
		}
		if (gameView.rightBits == 1) {
			// Adding pageCount before subtracting keeps the result non-negative, so page 0 of 3
			// wraps to page 2.
			currentPage = (currentPage + pageCount - 1) % pageCount;
			// pageChanged makes the left button show icons[1] until rightBits reads 2 and restores
			// icons[0]. selectedChanged does the same for the right button with icons[3] and
			// icons[2].
			pageChanged = true;
			showNext = true;
			showHeader = true;
			dirty = true;
		} else if (gameView.rightBits == 2) {
			pageChanged = false;
			showNext = true;
			dirty = true;
		} else if (gameView.fireBits == 1) {
			currentPage = (currentPage + 1) % pageCount;
			selectedChanged = true;
			showPrev = true;
			showHeader = true;
			dirty = true;
		} else if (gameView.fireBits == 2) {
			selectedChanged = false;
			showPrev = true;
			dirty = true;
		}
	}

	public final void draw() {
		if (!visible || !dirty) {
			return;
		}
		if (showHeader) {
			renderer.setFont(header);
			if (showNavigation) {
				renderer.fillBox(background);
			}
			int labelX = background.left;
			switch (alignment) {
				case 17 :
					labelX = (background.left + background.right) >> 1;
					break;
				case 24 :
					labelX = background.right;
					break;
				default :
					break;
			}
			int start;
			int next;
			// The end index is capped at items.length so a short final page stops at the last
			// line.
			int end = (next = (start = currentPage * itemsPerPage) + itemsPerPage) > items.length ? items.length : next;
			renderer.drawLines(items, labelX, background.top, alignment, start, end);
			if (pageCount > 1) {
				renderer.setFont(footer);
				Text label = new Text(new StringBuffer().append(currentPage + 1).append("/").append(pageCount).toString());
				if (showNavigation) {
					// Clears the strip between the two buttons before the footer is drawn over it.
					renderer.clipAndFill(buttons[0].right + 1, buttons[0].top, buttons[1].left - 1, buttons[0].bottom);
				}
				renderer.drawAlignedText(label, (buttons[0].left + buttons[1].right) >> 1, (buttons[0].top + buttons[0].bottom) >> 1, 3);
			}
			showHeader = false;
		}
		if (showNext) {
			int i = 0;
			if (pageChanged) {
				i++;
			}
			renderer.drawSprite(icons[i], buttons[0].left, buttons[0].top);
			showNext = false;
		}
		if (showPrev) {
			int i = 2;
			if (selectedChanged) {
				i++;
			}
			renderer.drawSprite(icons[i], buttons[1].left, buttons[1].top);
			showPrev = false;
		}
		dirty = false;
	}
}
