/*
 * Flat article record; every field, the click count included, is a String with no parsing or
 * logic.
 */
package com.priratix.ruanzuo.domain;

public class QuestionBean {

  public String article_id;
  public String title;
  public String description;
  public String author;
  public String pubtime;
  public String keywords;
  public String img;
  public String bigimg;
  public String content;
  public String clicknum;
  public String cat_id;
}
