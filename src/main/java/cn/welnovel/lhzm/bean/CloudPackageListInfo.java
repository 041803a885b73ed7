/*
 * Carries a list of cloud package entries; each entry holds ids, product and cycle data and
 * display texts, plus two values the constructor does not take: a selection flag and a package
 * type. The outer class only stores and returns the list.
 */
package cn.welnovel.lhzm.bean;

import java.io.Serializable;
import java.util.List;

public class CloudPackageListInfo implements Serializable {
  /**
   * Null until setList runs; getList returns the stored list itself.
   */
  private List<CloudPackageInfo> list;

  public List<CloudPackageInfo> getList() {
    return list;
  }

  public void setList(List<CloudPackageInfo> list) {
    this.list = list;
  }

  public static class CloudPackageInfo implements Serializable {
    /**
     * Boxed Integer, so it can be null, and assigning getId() to an int then throws
     * NullPointerException; cycleDaysId behaves the same way.
     */
    private Integer id;
    private String onlyCode;
    private String productId;
    private Integer cycleDaysId;
    private String cycleDays;
    private String content;
    private String name;
    private String discountContent;
    private String priceDescription;
    /**
     * Not set by the constructor, so it starts false and changes only through setCheck.
     */
    private boolean isCheck;
    /**
     * Also left out of the constructor, so it is 0 until setPackageType is called.
     */
    private int packageType;

    /**
     * Assigns the nine arguments in order with no checks; isCheck and packageType keep their
     * defaults.
     */
    public CloudPackageInfo(Integer id, String onlyCode, String productId, Integer cycleDaysId,
        String cycleDays, String content, String name, String discountContent,
        String priceDescription) {
      this.id = id;
      this.onlyCode = onlyCode;
      this.productId = productId;
      this.cycleDaysId = cycleDaysId;
      this.cycleDays = cycleDays;
      this.content = content;
      this.name = name;
      this.discountContent = discountContent;
      this.priceDescription = priceDescription;
    }

    public String getContent() {
      return content;
    }

    public String getCycleDays() {
      return cycleDays;
    }

    public Integer getCycleDaysId() {
      return cycleDaysId;
    }

    public String getDiscountContent() {
      return discountContent;
    }

    public Integer getId() {
      return id;
    }

    public String getName() {
      return name;
    }

    public String getOnlyCode() {
      return onlyCode;
    }

    public int getPackageType() {
      return packageType;
    }

    public String getPriceDescription() {
      return priceDescription;
    }

    public String getProductId() {
      return productId;
    }

    public boolean isCheck() {
      return isCheck;
    }

    public void setCheck(boolean check) {
      isCheck = check;
    }

    public void setContent(String content) {
      this.content = content;
    }

    public void setCycleDays(String cycleDays) {
      this.cycleDays = cycleDays;
    }

    public void setCycleDaysId(Integer cycleDaysId) {
      this.cycleDaysId = cycleDaysId;
    }

    public void setDiscountContent(String discountContent) {
      this.discountContent = discountContent;
    }

    public void setId(Integer id) {
      this.id = id;
    }

    public void setName(String name) {
      this.name = name;
    }

    public void setOnlyCode(String onlyCode) {
      this.onlyCode = onlyCode;
    }

    public void setPackageType(int packageType) {
      this.packageType = packageType;
    }

    public void setPriceDescription(String priceDescription) {
      this.priceDescription = priceDescription;
    }

    public void setProductId(String productId) {
      this.productId = productId;
    }
  }
}
