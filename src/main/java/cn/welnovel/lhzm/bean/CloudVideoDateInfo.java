/*
 * Holds a cloud video date list and one order record. Each date entry pairs a date string with an
 * int status. The order carries bucket, device, package, payment and user fields. Values move only
 * through setters and getters, and no method checks or converts them. Times and prices stay as the
 * strings they were set to, and unset ints read as 0. Both nested types are inner classes, so
 * their instances are tied to an enclosing CloudVideoDateInfo.
 */
package cn.welnovel.lhzm.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Both members start null, and no getter substitutes a default, so callers must null-check before
 * iterating the list or reading the order.
 */
public class CloudVideoDateInfo implements Serializable {
    /**
     * Reached through getCloudVideoDateList and setCloudVideoDateList, so the field name and the
     * accessor name differ. Anything that maps by field name sees dataList, while accessor-based
     * code sees cloudVideoDateList.
     */
    private List<CloudVideoDate> dataList;
    /**
     * Spelled orderIInfo, while the accessors below are getOrderInfo and setOrderInfo, so lookups
     * by field name and by accessor name disagree here too.
     */
    private OrderInfo orderIInfo;

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen by this object.
     */
    public List<CloudVideoDate> getCloudVideoDateList() {
        return dataList;
    }

    public OrderInfo getOrderInfo() {
        return orderIInfo;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through
     * getCloudVideoDateList.
     */
    public void setCloudVideoDateList(List<CloudVideoDate> dataList) {
        this.dataList = dataList;
    }

    public void setOrderInfo(OrderInfo orderIInfo) {
        this.orderIInfo = orderIInfo;
    }

    /**
     * Non-static inner class, so an instance can be made only as outer.new OrderInfo() and keeps a
     * reference to that outer object, which Java serialization then writes along with it. There is
     * no toString here, so the outer toString prints this member in Object's class-and-hash form.
     */
    public class OrderInfo implements Serializable {
        private String bucketName;
        private String bucketRegion;
        /**
         * Times are kept as plain strings with no parsing, so their format is whatever the setter
         * received.
         */
        private String cancelTime;
        private String createTime;
        /**
         * Int fields such as cycleDays, orderStatus, packageId and useStatus read 0 when never
         * set, which cannot be told apart from an explicit 0.
         */
        private int cycleDays;
        private String deviceCode;
        private String deviceName;
        private String folderName;
        private String id;
        private String odmId;
        private String odmName;
        private String orderAuthType;
        private String orderEndTime;
        private String orderNo;
        private String orderStartTime;
        private int orderStatus;
        private String packageDescription;
        private int packageId;
        private String packageName;
        /**
         * The price is a string, so no rounding or numeric check happens here; callers that
         * compute with it must parse it themselves.
         */
        private String packagePrice;
        private String packagePriceType;
        private String packageProductId;
        private String packageType;
        private String payTime;
        private int useStatus;
        private String userCode;
        private String userEmail;
        private String userName;
        private String userPhone;

        public String getBucketName() {
            return bucketName;
        }

        public String getBucketRegion() {
            return bucketRegion;
        }

        public String getCancelTime() {
            return cancelTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getCycleDays() {
            return cycleDays;
        }

        public String getDeviceCode() {
            return deviceCode;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getFolderName() {
            return folderName;
        }

        public String getId() {
            return id;
        }

        public String getOdmId() {
            return odmId;
        }

        public String getOdmName() {
            return odmName;
        }

        public String getOrderAuthType() {
            return orderAuthType;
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

        public int getOrderStatus() {
            return orderStatus;
        }

        public String getPackageDescription() {
            return packageDescription;
        }

        public int getPackageId() {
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

        public String getPackageProductId() {
            return packageProductId;
        }

        public String getPackageType() {
            return packageType;
        }

        public String getPayTime() {
            return payTime;
        }

        public int getUseStatus() {
            return useStatus;
        }

        public String getUserCode() {
            return userCode;
        }

        public String getUserEmail() {
            return userEmail;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public void setBucketName(String bucketName) {
            this.bucketName = bucketName;
        }

        public void setBucketRegion(String bucketRegion) {
            this.bucketRegion = bucketRegion;
        }

        public void setCancelTime(String cancelTime) {
            this.cancelTime = cancelTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setCycleDays(int cycleDays) {
            this.cycleDays = cycleDays;
        }

        public void setDeviceCode(String deviceCode) {
            this.deviceCode = deviceCode;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public void setFolderName(String folderName) {
            this.folderName = folderName;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setOdmId(String odmId) {
            this.odmId = odmId;
        }

        public void setOdmName(String odmName) {
            this.odmName = odmName;
        }

        public void setOrderAuthType(String orderAuthType) {
            this.orderAuthType = orderAuthType;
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

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        public void setPackageDescription(String packageDescription) {
            this.packageDescription = packageDescription;
        }

        public void setPackageId(int packageId) {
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

        public void setPackageProductId(String packageProductId) {
            this.packageProductId = packageProductId;
        }

        public void setPackageType(String packageType) {
            this.packageType = packageType;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }

        public void setUseStatus(int useStatus) {
            this.useStatus = useStatus;
        }

        public void setUserCode(String userCode) {
            this.userCode = userCode;
        }

        public void setUserEmail(String userEmail) {
            this.userEmail = userEmail;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }
    }

    /**
     * Also a non-static inner class, so creating one needs an enclosing CloudVideoDateInfo. Each
     * entry holds one date string and an int status, and nothing links it to the order record.
     */
    public class CloudVideoDate implements Serializable{
        private String date;
        private int status;

        public String getDate() {
            return date;
        }

        public int getStatus() {
            return status;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Prints fields in declaration order, and an unset date shows as text. For example, with
         * date unset and status 2 the result is CloudVideoDate{date='null', status=2}.
         */
        @Override
        public String toString() {
            return "CloudVideoDate{" +
                    "date='" + date + '\'' +
                    ", status=" + status +
                    '}';
        }
    }

    /**
     * Prints orderIInfo before dataList, the reverse of declaration order. The list's own toString
     * renders each CloudVideoDate through the method above, so a standard empty list appears as
     * dataList=[].
     */
    @Override
    public String toString() {
        return "CloudVideoDateInfo{" +
                "orderIInfo=" + orderIInfo +
                ", dataList=" + dataList +
                '}';
    }
}
