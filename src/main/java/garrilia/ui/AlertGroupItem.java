package garrilia.ui;

import garmevo.infogeonlib.POJO.GarriLiaDataBean;

import java.io.Serializable;
import java.util.List;

/**
 * Group of instant alerts shown under one title.
 * <p>
 */
public class AlertGroupItem implements Expandable , Serializable{

    private String title;

    private List<GarriLiaDataBean> items;

    public AlertGroupItem( String title, List<GarriLiaDataBean> items) {

        this.title = title;
        this.items = items;
    }

    /**
     * Always true, so ItemFlattener lists every group's items right after its header.
     */
    @Override
    public boolean isExpandable() {
        return true;
    }

    @Override
    public List<?> getChildren() {
        // The same list given to the constructor; AlertAdapter casts each element to
        // GarriLiaDataBean.
        return items;
    }

   public String getTitle() {
        return title;
    }
}
