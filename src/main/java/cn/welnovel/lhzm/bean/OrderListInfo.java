package cn.welnovel.lhzm.bean;

import java.io.Serializable;

/**
 * A server reply the app asks for but reads no field of.
 */
public class OrderListInfo implements Serializable {
}
