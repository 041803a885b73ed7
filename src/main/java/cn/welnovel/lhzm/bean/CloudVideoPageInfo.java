/*
 * Carries one page number, which stays 0 unless the reply fills it.
 */
package cn.welnovel.lhzm.bean;

import java.io.Serializable;

/**
 * The page of a camera's cloud video list that holds the asked-for video.
 */
public class CloudVideoPageInfo implements Serializable {
    private int pageNum;

    public int getPageNum() {
        return pageNum;
    }
}
