/*
 * Holds the data for one device in two parts: a record of the product line the device belongs to
 * (DeviceClassInfoBean) and a record of the single physical unit (DeviceInfoBean). Each part is a
 * plain mutable bean made of private fields with public getters and setters. The outer object only
 * holds references to the two parts. It does no validation and no copying, and either part stays
 * null until its setter runs. All three classes implement Serializable, and both nested classes
 * are static, so each part can be created, filled and serialized on its own without an enclosing
 * DeviceSingleInfo.
 */
package cn.welnovel.lhzm.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared here or in the nested beans, so the JVM derives one from each
 * class's shape. Adding, removing or retyping a field changes that derived id, and data serialized
 * with the earlier shape then fails to deserialize with InvalidClassException.
 */
public class DeviceSingleInfo implements Serializable {

    /**
     * Product-level part. It is null until setDeviceClassInfo is called, and callers that read it
     * must handle that null.
     */
    private DeviceClassInfoBean deviceClassInfo;
    /**
     * Per-unit part. It is held by reference, so edits made through the bean returned by
     * getDeviceInfo change this object's state directly.
     */
    private DeviceInfoBean deviceInfo;

    /**
     * Returns the stored instance itself, not a copy, so two callers reading the same
     * DeviceSingleInfo share one bean.
     */
    public DeviceClassInfoBean getDeviceClassInfo() {
        return deviceClassInfo;
    }

    public DeviceInfoBean getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * Replaces the previous reference without checks. Passing null clears the part, and a later
     * getter call then returns null.
     */
    public void setDeviceClassInfo(DeviceClassInfoBean deviceClassInfo) {
        this.deviceClassInfo = deviceClassInfo;
    }

    /**
     * The caller keeps its own reference to the bean it passes in, so later changes through that
     * reference also show up here.
     */
    public void setDeviceInfo(DeviceInfoBean deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public String toString() {
        // Concatenation calls each part's toString, so the result embeds both full dumps on one
        // line. A null part prints as the word null instead of throwing.
        return "DeviceSingleInfo{" +
                "deviceClassInfo=" + deviceClassInfo +
                ", groupDeviceInfo=" + deviceInfo +
                '}';
    }


    /**
     * Static nested class, so it carries no hidden reference to an outer DeviceSingleInfo and can
     * be built with new DeviceSingleInfo.DeviceClassInfoBean(). Apart from id and createTime,
     * every attribute is a String. Values that look numeric or carry units are therefore kept
     * exactly as given, with no parsing, range or unit checks.
     */
    public static class DeviceClassInfoBean implements Serializable {

        /**
         * Primitive int, so an id that was never set reads as 0 rather than null. Callers cannot
         * tell an unset id from a real id of 0.
         */
        private int id;
        /**
         * Each String field below starts as null and stays null until its setter runs. toString
         * prints such a field as 'null'.
         */
        private String onlyCode;
        private String seriesCode;
        private String authNum;
        private String productNum;
        private String productNumC;
        private String productName;
        private String cnAppName;
        private String naAppName;
        private String productPicture;
        /**
         * Although it sounds like a quantity, this value is a String, so comparing or summing it
         * needs parsing by the caller. The same holds for the other measurement-like fields below,
         * such as inputVoltage, luminousFlux and productWeight.
         */
        private String ledPower;
        private String productSize;
        private String securityAuth;
        private String powerType;
        private String functionalDesc;
        private String inputVoltage;
        private String pfValue;
        private String cameraPixel;
        private String lightBodyColor;
        private String colorTemperature;
        private String printLabel;
        private String serialNum;
        private String lightSource;
        private String colorNum;
        private String replaceLlp;
        private String luminousFlux;
        private String packProDataNominal;
        private String lightEffect;
        private String blendingMode;
        private String lampBeadsNum;
        private String lampshade;
        private String luminescenceAngle;
        private String waterproofGrade;
        private String productWeight;
        /**
         * Raw long as given to the setter. Unset it reads as 0, and toString prints the bare
         * number with no date formatting.
         */
        private long createTime;
        private String followLightNode;

        /**
         * Plain accessor pair, like the rest, with no conversion or checks.
         */
        public String getFollowLightNode() {
            return followLightNode;
        }

        public void setFollowLightNode(String followLightNode) {
            this.followLightNode = followLightNode;
        }

        /**
         * The getters from here on return the stored values directly. Strings are immutable, so
         * callers cannot change this bean through a returned value.
         */
        public int getId() {
            return id;
        }

        public String getOnlyCode() {
            return onlyCode;
        }

        public String getSeriesCode() {
            return seriesCode;
        }

        public String getAuthNum() {
            return authNum;
        }

        public String getProductNum() {
            return productNum;
        }

        public String getProductNumC() {
            return productNumC;
        }

        public String getProductName() {
            return productName;
        }

        public String getCnAppName() {
            return cnAppName;
        }

        public String getNaAppName() {
            return naAppName;
        }

        public String getProductPicture() {
            return productPicture;
        }

        public String getLedPower() {
            return ledPower;
        }

        public String getProductSize() {
            return productSize;
        }

        public String getSecurityAuth() {
            return securityAuth;
        }

        public String getPowerType() {
            return powerType;
        }

        public String getFunctionalDesc() {
            return functionalDesc;
        }

        public String getInputVoltage() {
            return inputVoltage;
        }

        public String getPfValue() {
            return pfValue;
        }

        public String getCameraPixel() {
            return cameraPixel;
        }

        public String getLightBodyColor() {
            return lightBodyColor;
        }

        public String getColorTemperature() {
            return colorTemperature;
        }

        public String getPrintLabel() {
            return printLabel;
        }

        public String getSerialNum() {
            return serialNum;
        }

        public String getLightSource() {
            return lightSource;
        }

        public String getColorNum() {
            return colorNum;
        }

        public String getReplaceLlp() {
            return replaceLlp;
        }

        public String getLuminousFlux() {
            return luminousFlux;
        }

        public String getPackProDataNominal() {
            return packProDataNominal;
        }

        public String getLightEffect() {
            return lightEffect;
        }

        public String getBlendingMode() {
            return blendingMode;
        }

        public String getLampBeadsNum() {
            return lampBeadsNum;
        }

        public String getLampshade() {
            return lampshade;
        }

        public String getLuminescenceAngle() {
            return luminescenceAngle;
        }

        public String getWaterproofGrade() {
            return waterproofGrade;
        }

        public String getProductWeight() {
            return productWeight;
        }

        public long getCreateTime() {
            return createTime;
        }

        /**
         * The setters from here on assign without checks. Null, empty or malformed strings are
         * accepted and stored as given, and any int or long value is taken for the numeric fields.
         */
        public void setId(int id) {
            this.id = id;
        }

        public void setOnlyCode(String onlyCode) {
            this.onlyCode = onlyCode;
        }

        public void setSeriesCode(String seriesCode) {
            this.seriesCode = seriesCode;
        }

        public void setAuthNum(String authNum) {
            this.authNum = authNum;
        }

        public void setProductNum(String productNum) {
            this.productNum = productNum;
        }

        public void setProductNumC(String productNumC) {
            this.productNumC = productNumC;
        }

        /**
         * Nothing ties productName to cnAppName or naAppName. Each is set separately, and one may
         * be null while the others are filled.
         */
        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setCnAppName(String cnAppName) {
            this.cnAppName = cnAppName;
        }

        public void setNaAppName(String naAppName) {
            this.naAppName = naAppName;
        }

        public void setProductPicture(String productPicture) {
            this.productPicture = productPicture;
        }

        public void setLedPower(String ledPower) {
            this.ledPower = ledPower;
        }

        public void setProductSize(String productSize) {
            this.productSize = productSize;
        }

        public void setSecurityAuth(String securityAuth) {
            this.securityAuth = securityAuth;
        }

        public void setPowerType(String powerType) {
            this.powerType = powerType;
        }

        public void setFunctionalDesc(String functionalDesc) {
            this.functionalDesc = functionalDesc;
        }

        public void setInputVoltage(String inputVoltage) {
            this.inputVoltage = inputVoltage;
        }

        public void setPfValue(String pfValue) {
            this.pfValue = pfValue;
        }

        public void setCameraPixel(String cameraPixel) {
            this.cameraPixel = cameraPixel;
        }

        public void setLightBodyColor(String lightBodyColor) {
            this.lightBodyColor = lightBodyColor;
        }

        public void setColorTemperature(String colorTemperature) {
            this.colorTemperature = colorTemperature;
        }

        public void setPrintLabel(String printLabel) {
            this.printLabel = printLabel;
        }

        public void setSerialNum(String serialNum) {
            this.serialNum = serialNum;
        }

        public void setLightSource(String lightSource) {
            this.lightSource = lightSource;
        }

        public void setColorNum(String colorNum) {
            this.colorNum = colorNum;
        }

        public void setReplaceLlp(String replaceLlp) {
            this.replaceLlp = replaceLlp;
        }

        public void setLuminousFlux(String luminousFlux) {
            this.luminousFlux = luminousFlux;
        }

        public void setPackProDataNominal(String packProDataNominal) {
            this.packProDataNominal = packProDataNominal;
        }

        public void setLightEffect(String lightEffect) {
            this.lightEffect = lightEffect;
        }

        public void setBlendingMode(String blendingMode) {
            this.blendingMode = blendingMode;
        }

        public void setLampBeadsNum(String lampBeadsNum) {
            this.lampBeadsNum = lampBeadsNum;
        }

        public void setLampshade(String lampshade) {
            this.lampshade = lampshade;
        }

        public void setLuminescenceAngle(String luminescenceAngle) {
            this.luminescenceAngle = luminescenceAngle;
        }

        public void setWaterproofGrade(String waterproofGrade) {
            this.waterproofGrade = waterproofGrade;
        }

        public void setProductWeight(String productWeight) {
            this.productWeight = productWeight;
        }

        /**
         * Accepts any long, including 0 or negative values, and stores it unchanged.
         */
        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        @Override
        public String toString() {
            // Builds one line in which string fields are wrapped in single quotes and numeric
            // fields are printed bare. A null string shows as 'null' and an empty one as ''. For
            // example, id 5 with onlyCode unset gives DeviceClassInfoBean{id=5, onlyCode='null',
            // ... The printed order follows the declarations except that productNum and
            // productNumC come before authNum.
            return "DeviceClassInfoBean{" +
                    "id=" + id +
                    ", onlyCode='" + onlyCode + '\'' +
                    ", seriesCode='" + seriesCode + '\'' +
                    ", productNum='" + productNum + '\'' +
                    ", productNumC='" + productNumC + '\'' +
                    ", authNum='" + authNum + '\'' +
                    ", productName='" + productName + '\'' +
                    ", cnAppName='" + cnAppName + '\'' +
                    ", naAppName='" + naAppName + '\'' +
                    ", productPicture='" + productPicture + '\'' +
                    ", ledPower='" + ledPower + '\'' +
                    ", productSize='" + productSize + '\'' +
                    ", securityAuth='" + securityAuth + '\'' +
                    ", powerType='" + powerType + '\'' +
                    ", functionalDesc='" + functionalDesc + '\'' +
                    ", inputVoltage='" + inputVoltage + '\'' +
                    ", pfValue='" + pfValue + '\'' +
                    ", cameraPixel='" + cameraPixel + '\'' +
                    ", lightBodyColor='" + lightBodyColor + '\'' +
                    ", colorTemperature='" + colorTemperature + '\'' +
                    ", printLabel='" + printLabel + '\'' +
                    ", serialNum='" + serialNum + '\'' +
                    ", lightSource='" + lightSource + '\'' +
                    ", colorNum='" + colorNum + '\'' +
                    ", replaceLlp='" + replaceLlp + '\'' +
                    ", luminousFlux='" + luminousFlux + '\'' +
                    ", packProDataNominal='" + packProDataNominal + '\'' +
                    ", lightEffect='" + lightEffect + '\'' +
                    ", blendingMode='" + blendingMode + '\'' +
                    ", lampBeadsNum='" + lampBeadsNum + '\'' +
                    ", lampshade='" + lampshade + '\'' +
                    ", luminescenceAngle='" + luminescenceAngle + '\'' +
                    ", waterproofGrade='" + waterproofGrade + '\'' +
                    ", productWeight='" + productWeight + '\'' +
                    ", createTime=" + createTime +
                    '}';
        }
    }

    /**
     * Static nested record for one physical unit, independent of any outer instance. Unlike the
     * class-level bean, several of its identifiers and state values are ints, so each of them
     * reads as 0 when no value was ever set.
     */
    public static class DeviceInfoBean implements Serializable {

        private int id;
        private String onlyCode;
        /**
         * productType, seriesCategory, type, activeStatus, isEnabled and connectModel are plain
         * ints with no range checks. This class defines no meaning for their values and stores
         * whatever int it is given.
         */
        private int productType;
        private int seriesCategory;
        private String productNum;
        private String hleCode;
        private String onlySerialNum;
        private String name;
        private String uiid;
        private String odmId;
        private String odmName;
        private int type;
        private String batchNo;
        private int activeStatus;
        /**
         * An int rather than a boolean, so getIsEnabled returns the raw number. Any check such as
         * enabled or not is left to the caller's comparison.
         */
        private int isEnabled;
        private String logo;
        private String viewAcc;
        private String viewPwd;
        private int connectModel;
        private String mac;
        /**
         * Raw long. Unset it reads as 0, and toString prints it without formatting.
         */
        private long createDate;

        /**
         * The getters from here on return the stored values directly, with no defaults substituted
         * for null strings or 0 ints.
         */
        public int getId() {
            return id;
        }

        public String getOnlyCode() {
            return onlyCode;
        }

        public int getProductType() {
            return productType;
        }

        public int getSeriesCategory() {
            return seriesCategory;
        }

        public String getProductNum() {
            return productNum;
        }

        public String getHleCode() {
            return hleCode;
        }

        public String getOnlySerialNum() {
            return onlySerialNum;
        }

        public String getName() {
            return name;
        }

        public String getUiid() {
            return uiid;
        }

        public String getOdmId() {
            return odmId;
        }

        public String getOdmName() {
            return odmName;
        }

        public int getType() {
            return type;
        }

        public String getBatchNo() {
            return batchNo;
        }

        public int getActiveStatus() {
            return activeStatus;
        }

        public int getIsEnabled() {
            return isEnabled;
        }

        public String getLogo() {
            return logo;
        }

        public String getViewAcc() {
            return viewAcc;
        }

        public String getViewPwd() {
            return viewPwd;
        }

        public int getConnectModel() {
            return connectModel;
        }

        public String getMac() {
            return mac;
        }

        public long getCreateDate() {
            return createDate;
        }

        /**
         * The setters from here on overwrite the field with the argument as given. Nothing checks
         * for null, empty strings or out-of-range ints.
         */
        public void setId(int id) {
            this.id = id;
        }

        public void setOnlyCode(String onlyCode) {
            this.onlyCode = onlyCode;
        }

        public void setProductType(int productType) {
            this.productType = productType;
        }

        public void setSeriesCategory(int seriesCategory) {
            this.seriesCategory = seriesCategory;
        }

        public void setProductNum(String productNum) {
            this.productNum = productNum;
        }

        public void setHleCode(String hleCode) {
            this.hleCode = hleCode;
        }

        public void setOnlySerialNum(String onlySerialNum) {
            this.onlySerialNum = onlySerialNum;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUiid(String uiid) {
            this.uiid = uiid;
        }

        public void setOdmId(String odmId) {
            this.odmId = odmId;
        }

        public void setOdmName(String odmName) {
            this.odmName = odmName;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setBatchNo(String batchNo) {
            this.batchNo = batchNo;
        }

        public void setActiveStatus(int activeStatus) {
            this.activeStatus = activeStatus;
        }

        public void setIsEnabled(int isEnabled) {
            this.isEnabled = isEnabled;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setViewAcc(String viewAcc) {
            this.viewAcc = viewAcc;
        }

        public void setViewPwd(String viewPwd) {
            this.viewPwd = viewPwd;
        }

        public void setConnectModel(int connectModel) {
            this.connectModel = connectModel;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public void setCreateDate(long createDate) {
            this.createDate = createDate;
        }

        @Override
        public String toString() {
            // Same layout as the class-level dump: ints and the long are printed bare and strings
            // in single quotes. For example, productType 2 and mac AA appear as productType=2 and
            // mac='AA'. A mac that was never set appears as mac='null'.
            return "DeviceInfoBean{" +
                    "id=" + id +
                    ", onlyCode='" + onlyCode + '\'' +
                    ", productType=" + productType +
                    ", seriesCategory=" + seriesCategory +
                    ", productNum='" + productNum + '\'' +
                    ", hleCode='" + hleCode + '\'' +
                    ", onlySerialNum='" + onlySerialNum + '\'' +
                    ", name='" + name + '\'' +
                    ", uiid='" + uiid + '\'' +
                    ", odmId='" + odmId + '\'' +
                    ", odmName='" + odmName + '\'' +
                    ", type=" + type +
                    ", batchNo='" + batchNo + '\'' +
                    ", activeStatus=" + activeStatus +
                    ", isEnabled=" + isEnabled +
                    ", logo='" + logo + '\'' +
                    ", viewAcc='" + viewAcc + '\'' +
                    ", viewPwd='" + viewPwd + '\'' +
                    ", connectModel=" + connectModel +
                    ", mac='" + mac + '\'' +
                    ", createDate=" + createDate +
                    '}';
        }
    }
}
