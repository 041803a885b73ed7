/*
 * Holds eleven string properties of a camera device, filled in by one constructor call and
 * readable and writable one by one through getters and setters. It implements Serializable, and
 * since every field is a String, standard Java serialization covers the whole state without extra
 * handling.
 */
package cn.welnovel.lhzm.event;

import java.io.Serializable;

public class SYCameraDeviceInfoEvent implements Serializable {

    /**
     * Getters return the stored reference directly. Strings are immutable, so callers cannot alter
     * the event through them.
     */
    public String getDevice_did() {
        return device_did;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getDevice_model() {
        return device_model;
    }

    public String getDevice_name() {
        return device_name;
    }

    public String getFirmware_num() {
        return firmware_num;
    }

    public String getFirmware_type() {
        return firmware_type;
    }

    public String getFirmware_version() {
        return firmware_version;
    }

    public String getHle_code() {
        return hle_code;
    }

    public String getManufactur() {
        return manufactur;
    }

    public String getS3_uiid() {
        return s3_uiid;
    }

    public String getSerial_number() {
        return serial_number;
    }


    /**
     * Any of these may be null, because neither the constructor nor the setters check their
     * arguments.
     */
    private String device_name;
    private String device_id;
    private String device_model;
    private String serial_number;
    private String firmware_version;
    private String firmware_type;
    private String firmware_num;
    private String manufactur;
    private String hle_code;
    private String s3_uiid;
    private String device_did;

    /**
     * All eleven parameters are Strings, so two arguments passed in swapped order still compile.
     * The order is name, id, model, serial number, firmware version, type and number, manufactur,
     * hle_code, s3_uiid, device_did, matching the field declarations.
     */
    public SYCameraDeviceInfoEvent(String device_name, String device_id, String device_model, String serial_number, String firmware_version, String firmware_type, String firmware_num, String manufactur, String hle_code, String s3_uiid, String device_did) {
        this.device_name = device_name;
        this.device_id = device_id;
        this.device_model = device_model;
        this.serial_number = serial_number;
        this.firmware_version = firmware_version;
        this.firmware_type = firmware_type;
        this.firmware_num = firmware_num;
        this.manufactur = manufactur;
        this.hle_code = hle_code;
        this.s3_uiid = s3_uiid;
        this.device_did = device_did;
    }

    /**
     * Each setter replaces one field on this shared instance, and anyone holding a reference sees
     * the change.
     */
    public void setDevice_did(String device_did) {
        this.device_did = device_did;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public void setFirmware_num(String firmware_num) {
        this.firmware_num = firmware_num;
    }

    public void setFirmware_type(String firmware_type) {
        this.firmware_type = firmware_type;
    }

    public void setFirmware_version(String firmware_version) {
        this.firmware_version = firmware_version;
    }

    public void setHle_code(String hle_code) {
        this.hle_code = hle_code;
    }

    public void setManufactur(String manufactur) {
        this.manufactur = manufactur;
    }

    public void setS3_uiid(String s3_uiid) {
        this.s3_uiid = s3_uiid;
    }

    public void setSerial_number(String serial_number) {
        this.serial_number = serial_number;
    }

    /**
     * Wraps each value in single quotes, so a null field prints as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "SYCameraDeviceInfoEvent{" +
                "device_name='" + device_name + '\'' +
                ", device_id='" + device_id + '\'' +
                ", device_model='" + device_model + '\'' +
                ", serial_number='" + serial_number + '\'' +
                ", firmware_version='" + firmware_version + '\'' +
                ", firmware_type='" + firmware_type + '\'' +
                ", firmware_num='" + firmware_num + '\'' +
                ", manufactur='" + manufactur + '\'' +
                ", hle_code='" + hle_code + '\'' +
                ", s3_uiid='" + s3_uiid + '\'' +
                ", device_did='" + device_did + '\'' +
                '}';
    }
}
