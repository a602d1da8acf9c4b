package garrilia.ui;

import java.util.List;

/**
 * class for wrapping both of expandable list and individual item
 * <p>
 */
public class ExpandableItemWrapper {
    /**
     * Per-list state around an Expandable; the expanded flag lives here, not in the item, and
     * starts false.
     */
    private Expandable item;
    private boolean expanded;

    public ExpandableItemWrapper(Expandable item) {
        this.item = item;
        this.expanded = false;
    }

    /**
     *
     * @return expandable child list
     */
    public List<?> getChildren() {
        // Asks the item on each call, so changes to its list show here.
        return item.getChildren();
    }

    /**
     *
     * @return an expandable item
     */
    public Expandable getItem() {
        return item;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isExpandable() {
        return item.isExpandable();
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setItem(Expandable item) {
        this.item = item;
    }


}
