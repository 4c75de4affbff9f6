package com.priratix.ruanzuo.domain;

/**
 * A choice shown as a name and two values, with a selection flag that starts unselected.
 */
public class CommonSelBean2 {
  public String name;
  public String name1;
  public String name2;
  public boolean isSel = false;

  /**
   * Only the three texts are given; selection changes through isSel.
   */
  public CommonSelBean2(String name, String name1, String name2) {
    this.name = name;
    this.name1 = name1;
    this.name2 = name2;
  }
}
