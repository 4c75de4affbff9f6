/*
 * Serializable holder for a list of template entries; because the entry class is a non-static
 * inner class, serializing an entry also serializes its enclosing HbBean.
 */
package com.priratix.ruanzuo.domain;

import java.io.Serializable;
import java.util.List;

public class HbBean implements Serializable {
  public List<PddRpBeanItem> queryDesignTemplateBeanList;

  public class PddRpBeanItem implements Serializable {
    public String designTemplateId;
    public String designKindId;
    public String parentKindId;
    public String designTemplateImageUrl;
    public String templateTitle;
    public String keywords;
  }
}
