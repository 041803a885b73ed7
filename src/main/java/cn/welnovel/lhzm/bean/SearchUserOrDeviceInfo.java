/*
 * Holds either products or a user. Check searchType before reading list or userInfo, since the
 * other one may be null.
 */
package cn.welnovel.lhzm.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The result of a search by text or scanned code: searchType says whether it found products
 * (list) or a user (userInfo).
 */
public class SearchUserOrDeviceInfo implements Serializable {
    private String searchType;
    private List<ProSeriesInfo.ProSeries> list;
    private UserDetailInfo.UserInfo userInfo;

    public String getSearchType() {
        return searchType;
    }

    public List<ProSeriesInfo.ProSeries> getList() {
        return list;
    }

    public UserDetailInfo.UserInfo getUserInfo() {
        return userInfo;
    }
}
