// Stand-in for the Telink Bluetooth mesh SDK (com.telink.bluetooth.light.DeviceInfo): what is known
// of one mesh device, as a scan finds it or a link reports it.
package com.telink.bluetooth.light;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class DeviceInfo implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    /** Bluetooth address the device is connected by. */
    public String macAddress;
    public String deviceName;
    public String meshName;
    public int meshAddress;
    public int meshUUID;
    /** Product (device type) code that the device advertises. */
    public int productUUID;
    /** Serial number printed on the device; the server knows the device by it. */
    public String serialNumber;
    /** A LightAdapter.STATUS_* value when the object comes with a DeviceEvent. */
    public int status;
    public byte[] longTermKey = new byte[16];
    public String firmwareRevision;
    public int rssi;

    public DeviceInfo() {
    }

    protected DeviceInfo(Parcel in) {
        macAddress = in.readString();
        deviceName = in.readString();
        meshName = in.readString();
        meshAddress = in.readInt();
        meshUUID = in.readInt();
        productUUID = in.readInt();
        serialNumber = in.readString();
        status = in.readInt();
        longTermKey = in.createByteArray();
        firmwareRevision = in.readString();
        rssi = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(macAddress);
        dest.writeString(deviceName);
        dest.writeString(meshName);
        dest.writeInt(meshAddress);
        dest.writeInt(meshUUID);
        dest.writeInt(productUUID);
        dest.writeString(serialNumber);
        dest.writeInt(status);
        dest.writeByteArray(longTermKey);
        dest.writeString(firmwareRevision);
        dest.writeInt(rssi);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DeviceInfo> CREATOR = new Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel in) {
            return new DeviceInfo(in);
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };

    @Override
    public String toString() {
        return "DeviceInfo{mac=" + macAddress + ", serial=" + serialNumber + ", mesh=" + meshName
                + ", address=" + meshAddress + ", status=" + status + "}";
    }
}
