package com.priratix.ruanzuo.domain;

/**
 * A poster template kind: its id and its title.
 */
public class LeftBean {
  public String id;
  public String title;

  /**
   * Returns title as stored; both fields are public and set directly.
   */
  public String getTitle() {
    return title;
  }
}
