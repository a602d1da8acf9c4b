package app.res;

// Resource identifiers, each named after its hexadecimal value.
public final class StyleResourceIds {
    /**
     * 0x7f130000 is 2130706432 plus 1245184, giving 2131951616.
     */
    public static final int style7f130000 = 2131951616;
    public static final int style7f130001 = 2131951617;
}
