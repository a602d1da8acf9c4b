package garrilia.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for flatten item /group
 * <p>
 */
public class ItemFlattener {
    /**
     * Wraps each top-level item and appends it, followed directly by its raw children when it is
     * expandable. Two groups with 2 and 3 children give 7 entries: wrapper, 2 children, wrapper, 3
     * children. Each expandable wrapper starts expanded.
     */
    public static List<Object> flatten(List<? extends Expandable> items) {
        List<Object> flatList = new ArrayList<>();

        int len = items.size();
        for (int i = 0; i < len; ++i) {
            Expandable item = items.get(i);
            ExpandableItemWrapper wrapper = new ExpandableItemWrapper(item);

            flatList.add(wrapper);
            if (wrapper.isExpandable()) {
                //expand
                wrapper.setExpanded(true);
                int childLen = wrapper.getChildren().size();
                for (int j = 0; j < childLen; ++j) {
                    flatList.add(wrapper.getChildren().get(j));
                }
            }
        }
        return flatList;
    }
}
