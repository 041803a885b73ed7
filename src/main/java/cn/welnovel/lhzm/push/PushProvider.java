/*
 * Contract shared by the push adapters here, one implementation per push SDK.
 */
package cn.welnovel.lhzm.push;

public interface PushProvider {

    int getType();

    String getRegisterId();

    void refreshToken();

    void subscribe2(String key);

    void unsubscribe2(String key);

    void resumePush();

    void pausePush();

    void init();
}
