package app.res;

// The font attribute the CustomFonts views read from their layout.
public final class FontResources {
    public static final int[] FontStyleable = R.styleable.CustomFont;
    public static final int FontAttr = R.styleable.CustomFont_customFont;
}
