/*
 * Both classes are empty Serializable types with no fields.
 */
package cn.welnovel.lhzm.bean;

import java.io.Serializable;

/**
 * A server reply the app asks for but reads no field of; DeviceList is the section item type of
 * MeshTypeSectionDto.
 */
public class MeshListInfo implements Serializable {

    public static class DeviceList implements Serializable {
    }
}
