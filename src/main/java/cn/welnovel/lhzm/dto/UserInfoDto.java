package cn.welnovel.lhzm.dto;

import java.io.Serializable;

/**
 * A server reply the app asks for but reads no field of.
 */
public class UserInfoDto implements Serializable {
}
