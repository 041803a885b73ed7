/*
 * Holds a nested graph of serializable beans: DevicelightInfo wraps a list of ResultBean entries,
 * and each entry bundles a user record, a product class record and a device record with per-entry
 * flags, an address and a counter. State is only set and read through setters and getters, with no
 * validation anywhere. Until a setter runs, every int is 0, every boolean is false and every
 * reference is null. toString walks the graph by string concatenation, calling each nested
 * toString in turn.
 */
package cn.welnovel.lhzm.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Top-level container whose only state is the result list; nothing here creates that list, so
 * getResult returns null until setResult has been called.
 */
public class DevicelightInfo implements Serializable{

    /**
     * Holds whatever List the caller passes in. Java serialization of this object also needs the
     * concrete list and every element to be serializable, which holds for ResultBean only while
     * its nested beans and field types stay serializable.
     */
    private List<ResultBean> result;

    /**
     * No serialVersionUID is declared in any class here, so Java computes one from the class
     * structure; adding or removing a field changes it and makes earlier serialized forms fail to
     * load.
     */
    @Override
    public String toString() {
        // Concatenation turns result into text through List.toString, which calls
        // ResultBean.toString on each element; a null list prints as result=null rather than
        // throwing.
        return "DevicelightInfo{" +
                "result=" + result +
                '}';
    }

    /**
     * Returns the stored reference itself, so changes made to the returned list are seen by this
     * object too.
     */
    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * Stores the reference without copying, so later changes the caller makes to the same list
     * show through getResult.
     */
    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One entry of the result list, combining three nested records with per-entry state. The flags
     * (isResult, isAdd, isCheck, deviceOtherAdd, addMeshSuccess) and the ints (addNumTimes,
     * meshAddress) are independent: setting one never changes another, so any agreement between
     * them is kept by callers.
     */
    public static class ResultBean implements Serializable{

        /**
         * The three nested records default to null, so a chain such as getDeviceInfo().getMac()
         * throws NullPointerException until setDeviceInfo has been called.
         */
        private DeviceUserInfoBean deviceUserInfo;
        private DeviceClassInfoBean deviceClassInfo;
        private DeviceInfoBean deviceInfo;
        /**
         * Plain text with no format check; any string, including an empty one, is accepted.
         */
        private String ipAddress;
        private String productKey;
        /**
         * Starts at 0, and the setter stores any int, negatives included. Repeatedly adding 1 past
         * Integer.MAX_VALUE wraps to Integer.MIN_VALUE.
         */
        private int addNumTimes;
        /**
         * The boolean fields use an "is" prefix, so the JavaBeans property read through
         * isResult()/setResult(boolean) is named result while the field is named isResult. A
         * mapper that works on fields and one that works on accessors see different names; isAdd
         * and isCheck behave the same way.
         */
        private boolean isResult;
        private boolean isAdd;

        public boolean isResult() {
            return isResult;
        }

        /**
         * Takes a boolean and sets the flag; it is unrelated to DevicelightInfo.setResult, which
         * replaces the list.
         */
        public void setResult(boolean result) {
            isResult = result;
        }

        /**
         * Of all the flags in ResultBean, this is the only one that toString prints.
         */
        private boolean isCheck;

        /**
         * Unlike the is-prefixed flags, the accessor isDeviceOtherAdd gives a property name that
         * matches the field name.
         */
        private boolean deviceOtherAdd;

        public String getIpAddress() {
            return ipAddress;
        }

        public void setIpAddress(String ipAddress) {
            this.ipAddress = ipAddress;
        }

        public String getProductKey() {
            return productKey;
        }

        public void setProductKey(String productKey) {
            this.productKey = productKey;
        }

        /**
         * Defaults to 0, so reading this field alone cannot tell a stored 0 from a value that was
         * never set.
         */
        private int meshAddress;

        public boolean isDeviceOtherAdd() {
            return deviceOtherAdd;
        }

        public void setDeviceOtherAdd(boolean deviceOtherAdd) {
            this.deviceOtherAdd = deviceOtherAdd;
        }

        public int getAddNumTimes() {
            return addNumTimes;
        }

        public void setAddNumTimes(int addNumTimes) {
            this.addNumTimes = addNumTimes;
        }

        /**
         * Reads addMeshSuccess, which is declared further down; Java lets methods use fields
         * declared later in the class body.
         */
        public boolean isAddMeshSuccess() {
            return addMeshSuccess;
        }

        public void setAddMeshSuccess(boolean addMeshSuccess) {
            this.addMeshSuccess = addMeshSuccess;
        }

        /**
         * Starts false and changes only through setAddMeshSuccess; nothing here ties it to
         * meshAddress or addNumTimes.
         */
        private boolean addMeshSuccess;


        public int getMeshAddress() {
            return meshAddress;
        }

        /**
         * Stores the int unchanged, with no range check.
         */
        public void setMeshAddress(int meshAddress) {
            this.meshAddress = meshAddress;
        }



        public boolean isAdd() {
            return isAdd;
        }

        /**
         * The parameter is named add, so the JavaBeans property is add while the field is isAdd.
         */
        public void setAdd(boolean add) {
            isAdd = add;
        }

        public DeviceUserInfoBean getDeviceUserInfo() {
            return deviceUserInfo;
        }

        /**
         * Stores the reference as given; if one DeviceUserInfoBean is set on several entries, a
         * change made through one entry is seen by all of them.
         */
        public void setDeviceUserInfo(DeviceUserInfoBean deviceUserInfo) {
            this.deviceUserInfo = deviceUserInfo;
        }

        public DeviceClassInfoBean getDeviceClassInfo() {
            return deviceClassInfo;
        }

        /**
         * Same reference-sharing rule as setDeviceUserInfo: the bean is stored as given, not
         * copied.
         */
        public void setDeviceClassInfo(DeviceClassInfoBean deviceClassInfo) {
            this.deviceClassInfo = deviceClassInfo;
        }

        public DeviceInfoBean getDeviceInfo() {
            return deviceInfo;
        }

        /**
         * Stores the device record as given; passing null brings back the default null state.
         */
        public void setDeviceInfo(DeviceInfoBean deviceInfo) {
            this.deviceInfo = deviceInfo;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        /**
         * Prints only the three nested records and isCheck. ipAddress, productKey, meshAddress,
         * addNumTimes and the other flags are left out of the text.
         */
        @Override
        public String toString() {
            // DeviceClassInfoBean has no toString override, so its part falls back to
            // Object.toString, which is the class name followed by @ and a hex hash code, rather
            // than its field values.
            return "ResultBean{" +
                    "deviceUserInfo=" + deviceUserInfo +
                    ", deviceClassInfo=" + deviceClassInfo +
                    ", groupDeviceInfo=" + deviceInfo +
                    ", isCheck=" + isCheck +
                    '}';
        }

        /**
         * A flat user-to-device record. The int codes isMainUser, userSex, connectStatus,
         * isWholeTime and status are stored as given with no range check, and the time fields stay
         * unparsed strings.
         */
        public static class DeviceUserInfoBean implements Serializable{

            private int id;
            private String mainUserCode;
            /**
             * Held as an int rather than a boolean, so its getter is getIsMainUser. No value is
             * rejected or mapped to another.
             */
            private int isMainUser;
            private String deviceCode;
            private int deviceUnread;
            private String userCode;
            private String userName;
            private String userHeadImg;
            private int userSex;
            private int connectStatus;
            private int isWholeTime;
            /**
             * Kept as raw text; nothing here parses it or checks that startTime comes before
             * endTime.
             */
            private String startTime;
            private String endTime;
            private String authType;
            private String odmId;
            private String odmName;
            private int status;
            private String createTime;

            /**
             * Returns 0 until setId runs, so 0 cannot be told apart from an unset id.
             */
            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getMainUserCode() {
                return mainUserCode;
            }

            public void setMainUserCode(String mainUserCode) {
                this.mainUserCode = mainUserCode;
            }

            /**
             * Returns the stored code exactly; a caller testing it must compare with the same
             * codes the data uses.
             */
            public int getIsMainUser() {
                return isMainUser;
            }

            public void setIsMainUser(int isMainUser) {
                this.isMainUser = isMainUser;
            }

            public String getDeviceCode() {
                return deviceCode;
            }

            public void setDeviceCode(String deviceCode) {
                this.deviceCode = deviceCode;
            }

            public int getDeviceUnread() {
                return deviceUnread;
            }

            public void setDeviceUnread(int deviceUnread) {
                this.deviceUnread = deviceUnread;
            }

            public String getUserCode() {
                return userCode;
            }

            public void setUserCode(String userCode) {
                this.userCode = userCode;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getUserHeadImg() {
                return userHeadImg;
            }

            public void setUserHeadImg(String userHeadImg) {
                this.userHeadImg = userHeadImg;
            }

            public int getUserSex() {
                return userSex;
            }

            public void setUserSex(int userSex) {
                this.userSex = userSex;
            }

            public int getConnectStatus() {
                return connectStatus;
            }

            public void setConnectStatus(int connectStatus) {
                this.connectStatus = connectStatus;
            }

            /**
             * Like isMainUser, an int code exposed through a get-prefixed accessor, not a boolean
             * is-accessor.
             */
            public int getIsWholeTime() {
                return isWholeTime;
            }

            public void setIsWholeTime(int isWholeTime) {
                this.isWholeTime = isWholeTime;
            }

            public String getStartTime() {
                return startTime;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public String getAuthType() {
                return authType;
            }

            public void setAuthType(String authType) {
                this.authType = authType;
            }

            public String getOdmId() {
                return odmId;
            }

            public void setOdmId(String odmId) {
                this.odmId = odmId;
            }

            public String getOdmName() {
                return odmName;
            }

            public void setOdmName(String odmName) {
                this.odmName = odmName;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            /**
             * Overrides the default text so that nested printing from ResultBean.toString shows
             * these field values.
             */
            @Override
            public String toString() {
                // Most strings are wrapped in single quotes, but startTime, endTime and createTime
                // are not. So a null userName prints as userName='null', while a null startTime
                // prints as startTime=null.
                return "DeviceUserInfoBean{" +
                        "id=" + id +
                        ", mainUserCode='" + mainUserCode + '\'' +
                        ", isMainUser=" + isMainUser +
                        ", deviceCode='" + deviceCode + '\'' +
                        ", deviceUnread=" + deviceUnread +
                        ", userCode='" + userCode + '\'' +
                        ", userName='" + userName + '\'' +
                        ", userHeadImg='" + userHeadImg + '\'' +
                        ", userSex=" + userSex +
                        ", connectStatus=" + connectStatus +
                        ", isWholeTime=" + isWholeTime +
                        ", startTime=" + startTime +
                        ", endTime=" + endTime +
                        ", authType='" + authType + '\'' +
                        ", odmId='" + odmId + '\'' +
                        ", odmName='" + odmName + '\'' +
                        ", status=" + status +
                        ", createTime=" + createTime +
                        '}';
            }
        }

        /**
         * Record of product-class attributes. Every field except id is a String, so
         * numeric-looking values such as colorTemperature or inputVoltage stay text. Any caller
         * that does arithmetic must parse them first, and Integer.parseInt throws
         * NumberFormatException on text that is not a number.
         */
        public static class DeviceClassInfoBean implements Serializable{

            /**
             * The only numeric field of this class; it defaults to 0.
             */
            private int id;
            private String seriesCode;
            private String productNum;
            private String productNumC;
            private String onlyCode;
            private String productName;
            private String serialNum;
            private String printLabel;
            private String packProDataNominal;
            private String cnAppName;
            private String naAppName;
            private String colorTemperature;
            private String powerType;
            private String lampshade;
            private String luminousFlux;
            private String inputVoltage;
            private String ledPower;
            private String pfValue;
            private String replaceLlp;
            private String lightSource;
            private String luminescenceAngle;
            private String colorNum;
            private String productWeight;
            private String productSize;
            private String cameraPixel;
            private String lampBeadsNum;
            private String waterproofGrade;
            private String lightEffect;
            private String productPicture;
            private String blendingMode;
            private String securityAuth;
            private String authNum;
            private String createTime;
            private String functionalDesc;
            private String lightBodyColor;

            /**
             * Returns 0 for a record whose id was never set.
             */
            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getSeriesCode() {
                return seriesCode;
            }

            public void setSeriesCode(String seriesCode) {
                this.seriesCode = seriesCode;
            }

            public String getProductNum() {
                return productNum;
            }

            public void setProductNum(String productNum) {
                this.productNum = productNum;
            }

            public String getProductNumC() {
                return productNumC;
            }

            public void setProductNumC(String productNumC) {
                this.productNumC = productNumC;
            }

            public String getOnlyCode() {
                return onlyCode;
            }

            public void setOnlyCode(String onlyCode) {
                this.onlyCode = onlyCode;
            }

            public String getProductName() {
                return productName;
            }

            public void setProductName(String productName) {
                this.productName = productName;
            }

            public String getSerialNum() {
                return serialNum;
            }

            public void setSerialNum(String serialNum) {
                this.serialNum = serialNum;
            }

            public String getPrintLabel() {
                return printLabel;
            }

            public void setPrintLabel(String printLabel) {
                this.printLabel = printLabel;
            }

            public String getPackProDataNominal() {
                return packProDataNominal;
            }

            public void setPackProDataNominal(String packProDataNominal) {
                this.packProDataNominal = packProDataNominal;
            }

            public String getCnAppName() {
                return cnAppName;
            }

            public void setCnAppName(String cnAppName) {
                this.cnAppName = cnAppName;
            }

            public String getNaAppName() {
                return naAppName;
            }

            public void setNaAppName(String naAppName) {
                this.naAppName = naAppName;
            }

            /**
             * Returns the stored text unchanged; no unit or numeric form is enforced.
             */
            public String getColorTemperature() {
                return colorTemperature;
            }

            public void setColorTemperature(String colorTemperature) {
                this.colorTemperature = colorTemperature;
            }

            public String getPowerType() {
                return powerType;
            }

            public void setPowerType(String powerType) {
                this.powerType = powerType;
            }

            public String getLampshade() {
                return lampshade;
            }

            public void setLampshade(String lampshade) {
                this.lampshade = lampshade;
            }

            public String getLuminousFlux() {
                return luminousFlux;
            }

            public void setLuminousFlux(String luminousFlux) {
                this.luminousFlux = luminousFlux;
            }

            public String getInputVoltage() {
                return inputVoltage;
            }

            public void setInputVoltage(String inputVoltage) {
                this.inputVoltage = inputVoltage;
            }

            public String getLedPower() {
                return ledPower;
            }

            public void setLedPower(String ledPower) {
                this.ledPower = ledPower;
            }

            public String getPfValue() {
                return pfValue;
            }

            public void setPfValue(String pfValue) {
                this.pfValue = pfValue;
            }

            public String getReplaceLlp() {
                return replaceLlp;
            }

            public void setReplaceLlp(String replaceLlp) {
                this.replaceLlp = replaceLlp;
            }

            public String getLightSource() {
                return lightSource;
            }

            public void setLightSource(String lightSource) {
                this.lightSource = lightSource;
            }

            public String getLuminescenceAngle() {
                return luminescenceAngle;
            }

            public void setLuminescenceAngle(String luminescenceAngle) {
                this.luminescenceAngle = luminescenceAngle;
            }

            public String getColorNum() {
                return colorNum;
            }

            public void setColorNum(String colorNum) {
                this.colorNum = colorNum;
            }

            public String getProductWeight() {
                return productWeight;
            }

            public void setProductWeight(String productWeight) {
                this.productWeight = productWeight;
            }

            public String getProductSize() {
                return productSize;
            }

            public void setProductSize(String productSize) {
                this.productSize = productSize;
            }

            public String getCameraPixel() {
                return cameraPixel;
            }

            public void setCameraPixel(String cameraPixel) {
                this.cameraPixel = cameraPixel;
            }

            public String getLampBeadsNum() {
                return lampBeadsNum;
            }

            public void setLampBeadsNum(String lampBeadsNum) {
                this.lampBeadsNum = lampBeadsNum;
            }

            public String getWaterproofGrade() {
                return waterproofGrade;
            }

            public void setWaterproofGrade(String waterproofGrade) {
                this.waterproofGrade = waterproofGrade;
            }

            public String getLightEffect() {
                return lightEffect;
            }

            public void setLightEffect(String lightEffect) {
                this.lightEffect = lightEffect;
            }

            /**
             * Returns the stored string as is; nothing here checks its form or loads anything from
             * it.
             */
            public String getProductPicture() {
                return productPicture;
            }

            public void setProductPicture(String productPicture) {
                this.productPicture = productPicture;
            }

            public String getBlendingMode() {
                return blendingMode;
            }

            public void setBlendingMode(String blendingMode) {
                this.blendingMode = blendingMode;
            }

            public String getSecurityAuth() {
                return securityAuth;
            }

            public void setSecurityAuth(String securityAuth) {
                this.securityAuth = securityAuth;
            }

            public String getAuthNum() {
                return authNum;
            }

            public void setAuthNum(String authNum) {
                this.authNum = authNum;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getFunctionalDesc() {
                return functionalDesc;
            }

            public void setFunctionalDesc(String functionalDesc) {
                this.functionalDesc = functionalDesc;
            }

            /**
             * The last accessor pair of this class. No toString follows, which is why
             * ResultBean.toString shows this record in the Object default form.
             */
            public String getLightBodyColor() {
                return lightBodyColor;
            }

            public void setLightBodyColor(String lightBodyColor) {
                this.lightBodyColor = lightBodyColor;
            }
        }

        /**
         * Device record with identity strings, int codes (productType, seriesCategory, type,
         * activeStatus, isEnabled, connectModel) and connection text. Like the other beans, its
         * setters store values without validation.
         */
        public static class DeviceInfoBean extends ResultBean implements Serializable{

            private int id;
            private String onlyCode;
            private int productType;
            private int seriesCategory;
            private String productNum;
            private String onlySerialNum;
            private String name;
            private String systemName;
            private String uiid;
            private String odmId;
            private String odmName;
            private int type;
            private String batchNo;
            private int activeStatus;
            private int isEnabled;
            private String logo;
            private String viewAcc;
            private String viewPwd;
            private String aliIotDeviceSecret;
            /**
             * Int code stored as given; the class defines no set of allowed values.
             */
            private int connectModel;
            /**
             * Stored as plain text with no format or case normalisation, so two spellings of the
             * same address compare unequal with equals.
             */
            private String mac;
            /**
             * Raw text, not parsed into a date type.
             */
            private String createDate;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getOnlyCode() {
                return onlyCode;
            }

            public void setOnlyCode(String onlyCode) {
                this.onlyCode = onlyCode;
            }

            public int getProductType() {
                return productType;
            }

            public void setProductType(int productType) {
                this.productType = productType;
            }

            public int getSeriesCategory() {
                return seriesCategory;
            }

            public void setSeriesCategory(int seriesCategory) {
                this.seriesCategory = seriesCategory;
            }

            public String getProductNum() {
                return productNum;
            }

            public void setProductNum(String productNum) {
                this.productNum = productNum;
            }

            public String getOnlySerialNum() {
                return onlySerialNum;
            }

            public void setOnlySerialNum(String onlySerialNum) {
                this.onlySerialNum = onlySerialNum;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getSystemName() {
                return systemName;
            }

            public void setSystemName(String systemName) {
                this.systemName = systemName;
            }

            public String getUiid() {
                return uiid;
            }

            public void setUiid(String uiid) {
                this.uiid = uiid;
            }

            public String getOdmId() {
                return odmId;
            }

            public void setOdmId(String odmId) {
                this.odmId = odmId;
            }

            public String getOdmName() {
                return odmName;
            }

            public void setOdmName(String odmName) {
                this.odmName = odmName;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getBatchNo() {
                return batchNo;
            }

            public void setBatchNo(String batchNo) {
                this.batchNo = batchNo;
            }

            public int getActiveStatus() {
                return activeStatus;
            }

            public void setActiveStatus(int activeStatus) {
                this.activeStatus = activeStatus;
            }

            /**
             * An int code read through a get-prefixed accessor, so it is not a JavaBeans boolean
             * property.
             */
            public int getIsEnabled() {
                return isEnabled;
            }

            public void setIsEnabled(int isEnabled) {
                this.isEnabled = isEnabled;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getViewAcc() {
                return viewAcc;
            }

            public void setViewAcc(String viewAcc) {
                this.viewAcc = viewAcc;
            }

            public String getViewPwd() {
                return viewPwd;
            }

            public void setViewPwd(String viewPwd) {
                this.viewPwd = viewPwd;
            }

            public int getConnectModel() {
                return connectModel;
            }

            public void setConnectModel(int connectModel) {
                this.connectModel = connectModel;
            }

            public String getMac() {
                return mac;
            }

            public void setMac(String mac) {
                this.mac = mac;
            }

            public String getCreateDate() {
                return createDate;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            public String getAliIotDeviceSecret() {
                return aliIotDeviceSecret;
            }

            public void setAliIotDeviceSecret(String aliIotDeviceSecret) {
                this.aliIotDeviceSecret = aliIotDeviceSecret;
            }

            /**
             * Lists only fields declared in DeviceInfoBean, which keeps it independent of
             * ResultBean.toString.
             */
            @Override
            public String toString() {
                // Prints every field declared in this class except aliIotDeviceSecret. createDate
                // is left unquoted while the other strings are wrapped in single quotes.
                return "DeviceInfoBean{" +
                        "id=" + id +
                        ", onlyCode='" + onlyCode + '\'' +
                        ", productType=" + productType +
                        ", seriesCategory=" + seriesCategory +
                        ", productNum='" + productNum + '\'' +
                        ", onlySerialNum='" + onlySerialNum + '\'' +
                        ", name='" + name + '\'' +
                        ", systemName='" + systemName + '\'' +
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
}
