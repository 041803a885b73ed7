package cn.welnovel.lhzm.api.mesh.back.meshinfo;

/**
 *  网络数据返回结构类的基接口
 */
public interface BaseBackInterface {

}
