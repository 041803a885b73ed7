/*
 * Collects the integer codes handed to CallBack.fail and its related hooks. Most are six-digit
 * server status values, while 403 and 500 share the HTTP status range, and CallBack compares 403
 * against the raw HTTP code. NETWORK_ANOMALY and ERROR_DATA_DOES_NOT_EXIST are also produced
 * locally by CallBack, for transport failures and for missing or unreadable bodies.
 */
package com.library.http;

/**
 * Values are not in numeric order (100010 sits after 100020, 100024 after 100025), so search the
 * whole list before choosing a new code to avoid a duplicate.
 */
public class ErrorType {
    // 网络异常
    public static final int NETWORK_ANOMALY = 500001;

    // Token过期
    public static final int ERROR_INVALID_TOKEN = 403;

    // 参数错误
    public static final int ERROR_PARAMETER_ERROR = 100002;

    // 数据不存在
    public static final int ERROR_DATA_DOES_NOT_EXIST = 100003;

    // 已经注册
    public static final int ERROR_HAS_BEEN_REGISTERED = 100004;

    // 验证码已失效
    public static final int ERROR_VERIFICATION_HAS_EXPIRED = 100005;

    // 帐号或密码错误
    public static final int ERROR_ACCOUNT_OR_PASSWORD_ERROR = 100006;

    // 账号已冻结
    public static final int ERROR_ACCOUNT_IS_FROZEN = 100007;

    // 最新版本
    public static final int ERROR_LATEST_VERSION = 100008;

    // 亲友账号不存在
    public static final int ERROR_FRIENDS_ACCOUNT_NOT_EXIST = 100009;

    // 共享重复添加
    public static final int ERROR_CANNOT_BE_ADDED_TWICE = 100011;

    // 已经连接到该设备情况下
    public static final int ERROR_HAS_CONNECTED_THE_DEVICE = 100012;

    // MESH网络名称已存在
    public static final int ERROR_MESH_NETWORK_ALREADY_EXISTS = 100013;

    // 未移除的设备
    public static final int ERROR_NOT_REMOVED_DEVICE = 100014;

    public static final int ERROR_ACCOUNT_NOT_EXIST = 100015;

    // 用户不能对主人进行共享
    public static final int ERROR_OUT_SHARING_PRIMARY = 100016;

    // 订单重复提交
    public static final int ERROR_ORDERS_REPEATED = 100017;

    // 重复购买已完成订单
    public static final int ERROR_ALREADY_BOUGHT_ORDER = 100018;

    // 验证码发送频繁
    public static final int ERROR_VERIFICATION_CODES_FREQUENTLY = 100020;

    // 用户不能添加自己为好友
    public static final int ERROR_USERS_CANNOT_ADD_THEMSELVES = 100010;

    // 主账号未购买套餐
    public static final int ERROR_PRIMARY_USER_NOT_PURCHASED_PACKAGE = 100021;

    // 创建分组达到上限
    public static final int ERROR_CREATE_GROUP_REACH_THE_LIMIT = 100022;

    // 家庭下存在设备
    public static final int ERROR_FAMILY_EXISTS_DEVICE = 100023;

    // 房间存在分组
    public static final int ERROR_ROOM_EXISTS_GROUP = 100025;

    // 房间下存在设备
    public static final int ERROR_ROOM_EXISTS_DEVICE = 100024;

    // 家庭下没有房间，家庭所有设备已分享给其他成员
    public static final int ERROR_ROOM_FAMILY_ALL_DEVICE_SHARED = 100026;

    // 家庭分享消息已过期
    public static final int ERROR_FAMILY_SHARE_MESSAGE_EXPIRED = 100029;

    // 家庭分享消息服务器已迁移
    public static final int ERROR_FAMILY_SHARE_MESSAGE_SERVER_MIGRATION = 100030;

    public static final int ERROR_USER_ALREADY_EXISTS = 100031;

    public static final int ERROR_USER_DOES_NOT_EXIST = 100032;

    //设备已被其他用户添加
    public static final int ERROR_DEVICE_ADDED_ANOTHER_USER = 100033;

    /**
     * A raw HTTP 500 reaches CallBack as ERROR_DATA_DOES_NOT_EXIST because its body is null; fail
     * sees 500 only when a body's status field carries it.
     */
    public static final int ERROR_SERVER_EXCEPTION = 500;

}
