/*
 * Holds a list of banner entries whose fields are all Strings, except check, an int that starts at
 * 0 for callers to change.
 */
package com.priratix.ruanzuo.domain;

import java.util.List;

public class BannerBean {
  public List<BannerItem> list;
  public class BannerItem {
    public String id;
    public String img;
    public String title;
    public String createtime;
    public String is_show;
    public String cat_id;
    public String type;
    public String type_value;
    public String href;
    public String detail_img;
    public String sort;
    public int check = 0;
  }
}
