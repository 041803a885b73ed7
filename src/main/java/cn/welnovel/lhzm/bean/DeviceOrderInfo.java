/*
 * Holds a device's order summary: cloudCount as a string, remainingTime as an int, the last
 * order's end time and a list of OrderInfo records. OrderInfo is a non-static inner class, so
 * every instance is tied to an enclosing DeviceOrderInfo. Creating one needs outer.new
 * OrderInfo(), and serializing one also serializes that enclosing object. The outer class has only
 * accessors and a toString that lists the OrderInfo elements through their default
 * Object.toString.
 */
package cn.welnovel.lhzm.bean;

import java.io.Serializable;
import java.util.List;

public class DeviceOrderInfo implements Serializable {

        /**
         * cloudCount and list are public as well as having accessors, so code may write them
         * directly without going through the setters.
         */
        public String cloudCount;
        private int remainingTime;
        private String lastOrderEndTime;
        public List<OrderInfo> list;

    public String getCloudCount() {
        return cloudCount;
    }

    public String getLastOrderEndTime() {
        return lastOrderEndTime;
    }

    public List<OrderInfo> getList() {
        return list;
    }

    public int getRemainingTime() {
        return remainingTime;
    }

    public void setCloudCount(String cloudCount) {
        this.cloudCount = cloudCount;
    }

    public void setLastOrderEndTime(String lastOrderEndTime) {
        this.lastOrderEndTime = lastOrderEndTime;
    }

    public void setList(List<OrderInfo> list) {
        this.list = list;
    }

    public void setRemainingTime(int remainingTime) {
        this.remainingTime = remainingTime;
    }

    @Override
    public String toString() {
        return "DeviceOrderInfo{" +
                "cloudCount='" + cloudCount + '\'' +
                ", remainingTime=" + remainingTime +
                ", lastOrderEndTime='" + lastOrderEndTime + '\'' +
                ", list=" + list +
                '}';
    }

    /**
     * Declared without static, so it holds a hidden reference to its DeviceOrderInfo. All its
     * fields are public, and the getters and setters add no checks. Because OrderInfo has no
     * toString of its own, the outer toString shows each element only as class name and hash code.
     */
    public class OrderInfo implements Serializable{
            public String createTime;
            public String deviceCode;
            public String deviceName;
            public String deviceSerialNum;
            public String orderEndTime;
            public String orderNo;
            public String orderStartTime;
            public String packageId;
            public String packageName;
            public String packagePrice;
            public String packagePriceType;
            /**
             * The only numeric field. The dates and packagePrice are strings, so sorting by time
             * or adding prices needs conversion by the caller.
             */
            public int useStatus;

        public String getCreateTime() {
            return createTime;
        }

        public String getDeviceCode() {
            return deviceCode;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getDeviceSerialNum() {
            return deviceSerialNum;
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

        public String getPackageId() {
            return packageId;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getPackagePrice() {
            return packagePrice;
        }

        public String getPackagePriceType() {
            return packagePriceType;
        }

        public int getUseStatus() {
            return useStatus;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setDeviceCode(String deviceCode) {
            this.deviceCode = deviceCode;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public void setDeviceSerialNum(String deviceSerialNum) {
            this.deviceSerialNum = deviceSerialNum;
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

        public void setPackageId(String packageId) {
            this.packageId = packageId;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setPackagePrice(String packagePrice) {
            this.packagePrice = packagePrice;
        }

        public void setPackagePriceType(String packagePriceType) {
            this.packagePriceType = packagePriceType;
        }

        public void setUseStatus(int useStatus) {
            this.useStatus = useStatus;
        }
    }
}
