/*
 * Named value with bounds; the constructor takes current before min and max and never checks the
 * range.
 */
package com.priratix.ruanzuo.domain;

public class MeiYanBean {
  public String name;//描述
  public int min=0;//最小
  public int max=0;//最大
  public int current;//当前

  public MeiYanBean(String name, int current, int min, int max) {
    this.name = name;
    this.current = current;
    this.min = min;
    this.max =max;
  }

}
