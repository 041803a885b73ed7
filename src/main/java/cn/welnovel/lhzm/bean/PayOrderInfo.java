/*
 * Wraps one PackageInfo record for a paid order: order number, prices, day counts, start and end
 * times, product id and a vipTime string. The outer accessors are named getUserPackageInfo and
 * setUserPackageInfo but read and write the field subUserPackageInfo, which stays null until set.
 * PackageInfo is a non-static inner class, so creating one needs an enclosing PayOrderInfo.
 */
package cn.welnovel.lhzm.bean;

import java.io.Serializable;

public class PayOrderInfo implements Serializable {

    private PackageInfo subUserPackageInfo;

    public PackageInfo getUserPackageInfo() {
        return subUserPackageInfo;
    }

    public void setUserPackageInfo(PackageInfo subUserPackageInfo) {
        this.subUserPackageInfo = subUserPackageInfo;
    }

    public class PackageInfo implements Serializable {

        /**
         * days, remainingDay and totalDay are separate ints, and none is computed from another or
         * from the times in this class.
         */
        private int days;
        private String deviceName; //套餐版本名字
        private long endTime; //到期时间
        private String orderNo; //订单号
        /**
         * Both prices are Strings, so no arithmetic or rounding happens here.
         */
        private String packagePrice; //支出价
        private String price; //实际价格
        private String productId;
        private int remainingDay;
        /**
         * startTime and endTime are raw longs with no unit conversion here.
         */
        private long startTime;
        private int totalDay;
        /**
         * vipTime is a free String kept apart from the long times.
         */
        private String vipTime;

        public int getDays() {
            return days;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public long getEndTime() {
            return endTime;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getPackagePrice() {
            return packagePrice;
        }

        public String getPrice() {
            return price;
        }

        public String getProductId() {
            return productId;
        }

        public int getRemainingDay() {
            return remainingDay;
        }

        public long getStartTime() {
            return startTime;
        }

        public int getTotalDay() {
            return totalDay;
        }

        public String getVipTime() {
            return vipTime;
        }

        public void setDays(int days) {
            this.days = days;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setPackagePrice(String packagePrice) {
            this.packagePrice = packagePrice;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setRemainingDay(int remainingDay) {
            this.remainingDay = remainingDay;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setTotalDay(int totalDay) {
            this.totalDay = totalDay;
        }

        public void setVipTime(String vipTime) {
            this.vipTime = vipTime;
        }
    }
}
