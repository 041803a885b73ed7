/*
 * Holds a grid of Result entries as a list of lists, where each Result pairs a DeviceModel with a
 * DeviceInfo and carries a check flag. DeviceInfo in turn points to a CreateDate whose parts are
 * all stored as Strings. Every nested class is a non-static inner class, so code that builds them
 * by hand needs an enclosing DeviceInfoDto, for example dto.new Result(). The classes only store
 * and return values and none checks or converts them, so any parsing of the text fields happens in
 * the caller.
 */
package cn.welnovel.lhzm.dto;

import java.io.Serializable;
import java.util.List;

public class DeviceInfoDto implements Serializable{

    /**
     * Two levels of lists: the outer list groups inner lists of Result. Either level can be null
     * or empty if never set, so callers reaching result.get(i).get(j) should check both before
     * indexing.
     */
    private List<List<Result>> result;

    /**
     * Returns the stored list itself, so changes made through it are seen by this object.
     */
    public List<List<Result>> getResult() {
        return result;
    }

    /**
     * Stores the given list reference itself, so later changes to that list by the caller show up
     * here.
     */
    public void setResult(List<List<Result>> result) {
        this.result = result;
    }


    /**
     * CreateDate keeps each part as a separate String and nothing here links them. A caller that
     * needs one combined value must parse and join the parts itself.
     */
    public class CreateDate {
        private String date;
        private String day;
        private String hours;
        private String minutes;
        private String month;
        private String seconds;
        /**
         * time is held apart from the other parts, and nothing here keeps it consistent with year,
         * month or the rest when one of them is changed through its setter.
         */
        private String time;
        /**
         * Kept as text like the other parts, so its sign and unit can only be read by parsing it
         * in the caller.
         */
        private String timezoneOffset;
        private String year;

        public String getDate() {
            return date;
        }

        public String getDay() {
            return day;
        }

        public String getHours() {
            return hours;
        }

        public String getMinutes() {
            return minutes;
        }

        public String getMonth() {
            return month;
        }

        public String getSeconds() {
            return seconds;
        }

        public String getTime() {
            return time;
        }

        public String getTimezoneOffset() {
            return timezoneOffset;
        }

        public String getYear() {
            return year;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public void setHours(String hours) {
            this.hours = hours;
        }

        public void setMinutes(String minutes) {
            this.minutes = minutes;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public void setSeconds(String seconds) {
            this.seconds = seconds;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setTimezoneOffset(String timezoneOffset) {
            this.timezoneOffset = timezoneOffset;
        }

        public void setYear(String year) {
            this.year = year;
        }
    }

    /**
     * DeviceInfo carries one device record: a CreateDate reference, a boxed Long id, and String
     * name, logo, uiid and userId fields.
     */
    public class DeviceInfo {
        private CreateDate createDate;
        /**
         * id is a boxed Long, so it stays null until set, and unboxing a null id into a long
         * throws NullPointerException.
         */
        private Long id;
        private String logo;
        private String name;
        private String uiid;
        private String userId;

        /**
         * Returns the CreateDate reference directly, so changes made to its parts through this
         * getter also affect this DeviceInfo.
         */
        public CreateDate getCreateDate() {
            return createDate;
        }

        public Long getId() {
            return id;
        }

        public String getLogo() {
            return logo;
        }

        public String getName() {
            return name;
        }

        public String getUiid() {
            return uiid;
        }

        public String getUserId() {
            return userId;
        }

        /**
         * Stores the given reference as is; passing null clears the creation date.
         */
        public void setCreateDate(CreateDate createDate) {
            this.createDate = createDate;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUiid(String uiid) {
            this.uiid = uiid;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }


    /**
     * DeviceModel lists descriptive attributes as String fields, each with a getter and a setter.
     */
    public class DeviceModel {
        /**
         * All fields here are public as well as having accessors, so code may write them directly.
         * The setters add no checks, so both routes have the same effect.
         */
        public String authNum;
        public String blendingMode;
        public String cameraPixel;
        /**
         * cnAppName and naAppName are two separate String fields. Nothing here picks between them,
         * so choosing which one to show is left to the caller.
         */
        public String cnAppName;
        public String colorNum;
        public String colorTemperature;
        public String createTime;
        public String functionalDesc;
        public String inputVoltage;
        /**
         * Fields such as lampBeadsNum, colorNum, ledPower and luminousFlux are Strings, so any
         * numeric use needs parsing plus a check for null or non-numeric text.
         */
        public String lampBeadsNum;
        public String lampshade;
        public String ledPower;
        public String lightBodyColor;
        public String lightEffect;
        public String lightSource;
        public String luminescenceAngle;
        public String luminousFlux;
        public String naAppName;
        public String packProDataNominal;
        public String pfValue;
        public String powerType;
        public String printLabel;
        public String productName;
        public String productNumC;
        /**
         * productPicture is only text; nothing here loads or checks what it refers to.
         */
        public String productPicture;
        public String productSize;
        public String productWeight;
        public String replaceLlp;
        public String securityAuth;
        public String serialNum;
        public String seriesCode;
        public String waterproofGrade;

        /**
         * Each getter returns its field unchanged, including null when the field was never set.
         */
        public String getAuthNum() {
            return authNum;
        }

        public String getBlendingMode() {
            return blendingMode;
        }

        public String getCameraPixel() {
            return cameraPixel;
        }

        public String getCnAppName() {
            return cnAppName;
        }

        public String getColorNum() {
            return colorNum;
        }

        public String getColorTemperature() {
            return colorTemperature;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getFunctionalDesc() {
            return functionalDesc;
        }

        public String getInputVoltage() {
            return inputVoltage;
        }

        public String getLampBeadsNum() {
            return lampBeadsNum;
        }

        public String getLampshade() {
            return lampshade;
        }

        public String getLedPower() {
            return ledPower;
        }

        public String getLightBodyColor() {
            return lightBodyColor;
        }

        public String getLightEffect() {
            return lightEffect;
        }

        public String getLightSource() {
            return lightSource;
        }

        public String getLuminescenceAngle() {
            return luminescenceAngle;
        }

        public String getLuminousFlux() {
            return luminousFlux;
        }

        public String getNaAppName() {
            return naAppName;
        }

        public String getPackProDataNominal() {
            return packProDataNominal;
        }

        public String getPfValue() {
            return pfValue;
        }

        public String getPowerType() {
            return powerType;
        }

        public String getPrintLabel() {
            return printLabel;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductNumC() {
            return productNumC;
        }

        public String getProductPicture() {
            return productPicture;
        }

        public String getProductSize() {
            return productSize;
        }

        public String getProductWeight() {
            return productWeight;
        }

        public String getReplaceLlp() {
            return replaceLlp;
        }

        public String getSecurityAuth() {
            return securityAuth;
        }

        public String getSerialNum() {
            return serialNum;
        }

        public String getSeriesCode() {
            return seriesCode;
        }

        public String getWaterproofGrade() {
            return waterproofGrade;
        }

        /**
         * Each setter assigns its argument without validation, so null and empty strings are
         * stored as given.
         */
        public void setAuthNum(String authNum) {
            this.authNum = authNum;
        }

        public void setBlendingMode(String blendingMode) {
            this.blendingMode = blendingMode;
        }

        public void setCameraPixel(String cameraPixel) {
            this.cameraPixel = cameraPixel;
        }

        public void setCnAppName(String cnAppName) {
            this.cnAppName = cnAppName;
        }

        public void setColorNum(String colorNum) {
            this.colorNum = colorNum;
        }

        public void setColorTemperature(String colorTemperature) {
            this.colorTemperature = colorTemperature;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setFunctionalDesc(String functionalDesc) {
            this.functionalDesc = functionalDesc;
        }

        public void setInputVoltage(String inputVoltage) {
            this.inputVoltage = inputVoltage;
        }

        public void setLampBeadsNum(String lampBeadsNum) {
            this.lampBeadsNum = lampBeadsNum;
        }

        public void setLampshade(String lampshade) {
            this.lampshade = lampshade;
        }

        public void setLedPower(String ledPower) {
            this.ledPower = ledPower;
        }

        public void setLightBodyColor(String lightBodyColor) {
            this.lightBodyColor = lightBodyColor;
        }

        public void setLightEffect(String lightEffect) {
            this.lightEffect = lightEffect;
        }

        public void setLightSource(String lightSource) {
            this.lightSource = lightSource;
        }

        public void setLuminescenceAngle(String luminescenceAngle) {
            this.luminescenceAngle = luminescenceAngle;
        }

        public void setLuminousFlux(String luminousFlux) {
            this.luminousFlux = luminousFlux;
        }

        public void setNaAppName(String naAppName) {
            this.naAppName = naAppName;
        }

        public void setPackProDataNominal(String packProDataNominal) {
            this.packProDataNominal = packProDataNominal;
        }

        public void setPfValue(String pfValue) {
            this.pfValue = pfValue;
        }

        public void setPowerType(String powerType) {
            this.powerType = powerType;
        }

        public void setPrintLabel(String printLabel) {
            this.printLabel = printLabel;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setProductNumC(String productNumC) {
            this.productNumC = productNumC;
        }

        public void setProductPicture(String productPicture) {
            this.productPicture = productPicture;
        }

        public void setProductSize(String productSize) {
            this.productSize = productSize;
        }

        public void setProductWeight(String productWeight) {
            this.productWeight = productWeight;
        }

        public void setReplaceLlp(String replaceLlp) {
            this.replaceLlp = replaceLlp;
        }

        public void setSecurityAuth(String securityAuth) {
            this.securityAuth = securityAuth;
        }

        public void setSerialNum(String serialNum) {
            this.serialNum = serialNum;
        }

        public void setSeriesCode(String seriesCode) {
            this.seriesCode = seriesCode;
        }

        public void setWaterproofGrade(String waterproofGrade) {
            this.waterproofGrade = waterproofGrade;
        }
    }

    /**
     * Result is the cell type of the result grid: it holds one DeviceModel (read through
     * getDeviceClassInfo), one DeviceInfo and a check flag.
     */
    public class Result {
        /**
         * The field name deviceClassInfo differs from its type DeviceModel; the getter and setter
         * follow the field name.
         */
        private DeviceModel deviceClassInfo;
        private DeviceInfo deviceInfo;
        /**
         * isCheck is a primitive boolean, so it starts false and is never null. It is held apart
         * from the device data, so toggling it does not touch deviceInfo or deviceClassInfo.
         */
        private boolean isCheck;

        public DeviceModel getDeviceClassInfo() {
            return deviceClassInfo;
        }

        public DeviceInfo getDeviceInfo() {
            return deviceInfo;
        }

        /**
         * Named isCheck, with the setter setCheck, following the boolean accessor pattern, so a
         * bean-style reader sees a property called check.
         */
        public boolean isCheck() {
            return isCheck;
        }

        /**
         * Overwrites the flag with no side effects; nothing else in Result reacts to it.
         */
        public void setCheck(boolean check) {
            isCheck = check;
        }

        /**
         * Stores the reference as given; passing null clears the model.
         */
        public void setDeviceClassInfo(DeviceModel deviceClassInfo) {
            this.deviceClassInfo = deviceClassInfo;
        }

        /**
         * Stores the reference as given; passing null clears the device record.
         */
        public void setDeviceInfo(DeviceInfo deviceInfo) {
            this.deviceInfo = deviceInfo;
        }
    }


}
