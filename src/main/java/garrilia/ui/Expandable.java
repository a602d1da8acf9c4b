package garrilia.ui;

import java.util.List;

/**
 * A group row; getChildren supplies the rows listed beneath it.
 */
public interface Expandable {
    /**
     * check if the item is expandable
     * @return whether the item is expandable
     */
    boolean isExpandable();

    /**
     * get children
     * @return the list of element of children
     */
    List<?> getChildren();
}
