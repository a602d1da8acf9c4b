package app.res;

public final class TertiaryResourceIds {
  /**
   * Same rule with 0x0d as the second byte and entry 0, so the value is exactly 0x7f0d0000.
   */
  public static final int tertiaryResource7f0d0000 = 2131558400;
}
