/*
 * Carries one unpaid order, nested as an OrderInfo inside the outer object. The outer class only
 * holds that single reference. OrderInfo is a flat record of twelve string fields covering device,
 * package, time window, price and order number, each with a getter and a setter. Because OrderInfo
 * is a non-static inner class, creating one needs an existing PaymentOrderInfo, and serializing it
 * also serializes that enclosing instance.
 */
package cn.welnovel.lhzm.bean;

import java.io.Serializable;

public class PaymentOrderInfo implements Serializable {

    /**
     * Null until setNotPayOrder is called; getNotPayOrder returns whatever was last set, including
     * null.
     */
    private OrderInfo notPayOrder;

    public OrderInfo getNotPayOrder() {
        return notPayOrder;
    }

    public void setNotPayOrder(OrderInfo notPayOrder) {
        this.notPayOrder = notPayOrder;
    }

    public class OrderInfo implements Serializable{
       /**
        * Every field here is a String, including times, prices and the package duration, so this
        * class does no parsing or number checks. Callers that do arithmetic on price or
        * discountPrice must convert them and handle text that is empty or not a number.
        */
       private String  deviceLogo, deviceName;
       /**
        * packageTime is stored without its unit; the unit sits in packageTimeUnit, so a duration
        * is only complete when both values are read together.
        */
       private String   packageName, packageTime,  packageTimeUnit, orderStartTime, orderEndTime,price,discountPrice,priceUnit,orderNo
       ,priceCurrency;

        public String getDeviceLogo() {
            return deviceLogo;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getDiscountPrice() {
            return discountPrice;
        }

        public String getOrderEndTime() {
            return orderEndTime;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getOrderStartTime() {
            return orderStartTime;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getPackageTime() {
            return packageTime;
        }

        public String getPackageTimeUnit() {
            return packageTimeUnit;
        }

        public String getPrice() {
            return price;
        }

        public String getPriceCurrency() {
            return priceCurrency;
        }

        public String getPriceUnit() {
            return priceUnit;
        }

        public void setDeviceLogo(String deviceLogo) {
            this.deviceLogo = deviceLogo;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public void setDiscountPrice(String discountPrice) {
            this.discountPrice = discountPrice;
        }

        public void setOrderEndTime(String orderEndTime) {
            this.orderEndTime = orderEndTime;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setOrderStartTime(String orderStartTime) {
            this.orderStartTime = orderStartTime;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setPackageTime(String packageTime) {
            this.packageTime = packageTime;
        }

        public void setPackageTimeUnit(String packageTimeUnit) {
            this.packageTimeUnit = packageTimeUnit;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setPriceCurrency(String priceCurrency) {
            this.priceCurrency = priceCurrency;
        }

        public void setPriceUnit(String priceUnit) {
            this.priceUnit = priceUnit;
        }

        /**
         * Prints all twelve fields, each wrapped in quotes, so a null field appears as 'null'
         * inside the quotes.
         */
        @Override
        public String toString() {
            return "OrderInfo{" +
                    "deviceLogo='" + deviceLogo + '\'' +
                    ", deviceName='" + deviceName + '\'' +
                    ", packageName='" + packageName + '\'' +
                    ", packageTime='" + packageTime + '\'' +
                    ", packageTimeUnit='" + packageTimeUnit + '\'' +
                    ", orderStartTime='" + orderStartTime + '\'' +
                    ", orderEndTime='" + orderEndTime + '\'' +
                    ", price='" + price + '\'' +
                    ", discountPrice='" + discountPrice + '\'' +
                    ", priceUnit='" + priceUnit + '\'' +
                    ", orderNo='" + orderNo + '\'' +
                    ", priceCurrency='" + priceCurrency + '\'' +
                    '}';
        }

    }
}
