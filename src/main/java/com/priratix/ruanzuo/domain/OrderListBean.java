/*
 * Holds a list of order records whose fields, price and times included, are all Strings that
 * callers must parse themselves.
 */
package com.priratix.ruanzuo.domain;

import java.util.List;

public class OrderListBean {
  public List<Item> list;

  public class Item {

    public String id;
    public String order_num;
    public String user_id;
    public String design_id;
    public String status;
    public String title;
    public String photo_url;
    public String allprice;
    public String pay_method;
    public String pay_time;
    public String create_time;
    public String remark;
    public String type;
  }
}
