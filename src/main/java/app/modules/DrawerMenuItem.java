package app.modules;

/**
 * One entry of the navigation drawer: its title, its icon and the icon shown while the entry is
 * the selected one.
 */
public class DrawerMenuItem {

    private final String title;
    private final int icon;
    private final int selectedIcon;

    public DrawerMenuItem(String title, int icon, int selectedIcon) {
        this.title = title;
        this.icon = icon;
        this.selectedIcon = selectedIcon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public int getSelectedIcon() {
        return selectedIcon;
    }
}
