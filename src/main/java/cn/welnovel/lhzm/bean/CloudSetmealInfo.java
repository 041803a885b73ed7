/*
 * Holds a list of cloud plan entries; each entry has ids, a product code, price, discount price
 * and price unit as strings, a package time with an int unit, description and label texts, a video
 * cycle day string and a selection flag. Entries are an inner class tied to the outer object, and
 * every field is read and written only through plain accessors. The entry toString covers every
 * entry field except packageId.
 */
package cn.welnovel.lhzm.bean;

import java.io.Serializable;
import java.util.List;

public class CloudSetmealInfo implements Serializable {

  /**
   * Null until setList runs; getList returns the stored list itself.
   */
  private List<CloudSetmeal> list;

  public List<CloudSetmeal> getList() {
    return list;
  }

  public void setList(List<CloudSetmeal> list) {
    this.list = list;
  }

  /**
   * Not static, so each CloudSetmeal holds a hidden reference to a CloudSetmealInfo and can only
   * be created through one, as in info.new CloudSetmeal(); serializing an entry also writes that
   * outer object and its list, so the outer class must stay Serializable too.
   */
  public class CloudSetmeal implements Serializable {
    private String packageId;
    private String packageName;
    private String packagePriceId;
    private String priceUnit;
    /**
     * Prices are strings, so arithmetic needs parsing first, and comparing them as strings orders
     * by character, putting "10" before "9".
     */
    private String price;
    private String discountPrice;
    /**
     * packageTime and packageTimeUnit are separate ints, both 0 until set.
     */
    private int packageTime;
    private int packageTimeUnit;
    private String discountDescription;
    private String recommendDescription;
    private String packageLabel;
    private String payProductCode;
    private String videoCycleDay;
    /**
     * Starts false and changes only through setCheck.
     */
    private boolean isCheck;


    public String getDiscountDescription() {
      return discountDescription;
    }

    public String getDiscountPrice() {
      return discountPrice;
    }

    public String getPackageId() {
      return packageId;
    }

    public String getPackageLabel() {
      return packageLabel;
    }

    public String getPackageName() {
      return packageName;
    }

    public String getPackagePriceId() {
      return packagePriceId;
    }

    public int getPackageTime() {
      return packageTime;
    }

    public int getPackageTimeUnit() {
      return packageTimeUnit;
    }

    public String getPayProductCode() {
      return payProductCode;
    }

    public String getPrice() {
      return price;
    }

    public String getPriceUnit() {
      return priceUnit;
    }

    public String getRecommendDescription() {
      return recommendDescription;
    }

    public String getVideoCycleDay() {
      return videoCycleDay;
    }

    public boolean isCheck() {
      return isCheck;
    }

    public void setCheck(boolean check) {
      isCheck = check;
    }

    public void setDiscountDescription(String discountDescription) {
      this.discountDescription = discountDescription;
    }

    public void setDiscountPrice(String discountPrice) {
      this.discountPrice = discountPrice;
    }

    public void setPackageId(String packageId) {
      this.packageId = packageId;
    }

    public void setPackageLabel(String packageLabel) {
      this.packageLabel = packageLabel;
    }

    public void setPackageName(String packageName) {
      this.packageName = packageName;
    }

    public void setPackagePriceId(String packagePriceId) {
      this.packagePriceId = packagePriceId;
    }

    public void setPackageTime(int packageTime) {
      this.packageTime = packageTime;
    }

    public void setPackageTimeUnit(int packageTimeUnit) {
      this.packageTimeUnit = packageTimeUnit;
    }

    public void setPayProductCode(String payProductCode) {
      this.payProductCode = payProductCode;
    }

    public void setPrice(String price) {
      this.price = price;
    }

    public void setPriceUnit(String priceUnit) {
      this.priceUnit = priceUnit;
    }

    public void setRecommendDescription(String recommendDescription) {
      this.recommendDescription = recommendDescription;
    }

    public void setVideoCycleDay(String videoCycleDay) {
      this.videoCycleDay = videoCycleDay;
    }

    /**
     * packageId is left out here, so two entries that differ only in packageId print the same
     * text.
     */
    @Override
    public String toString() {
      return "CloudSetmeal{"
          + "packageName='" + packageName + '\''
          + ", packagePriceId='" + packagePriceId + '\''
          + ", priceUnit='" + priceUnit + '\''
          + ", price='" + price + '\''
          + ", discountPrice='" + discountPrice + '\''
          + ", packageTime=" + packageTime
          + ", packageTimeUnit=" + packageTimeUnit
          + ", discountDescription='" + discountDescription + '\''
          + ", recommendDescription='" + recommendDescription + '\''
          + ", packageLabel='" + packageLabel + '\''
          + ", payProductCode='" + payProductCode + '\''
          + ", videoCycleDay='" + videoCycleDay + '\''
          + ", isCheck=" + isCheck
          + '}';
    }


  }
}
