package app.res;

public final class SecondaryResourceIds {
  /**
   * Same naming rule with 0x0c as the second byte: 0x7f0c0000 is 2131492864, so entry 1 gives
   * 2131492865.
   */
  public static final int secondaryResource7f0c0001 = 2131492865;

  public static final int secondaryResource7f0c0002 = 2131492866;

  public static final int secondaryResource7f0c0004 = 2131492868;

  public static final int secondaryResource7f0c0006 = 2131492870;
}
