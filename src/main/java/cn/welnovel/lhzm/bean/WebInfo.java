/*
 * Holds a list of title and content pairs from the server; getList returns the stored list itself,
 * and it is null until filled.
 */
package cn.welnovel.lhzm.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Help and about texts: a list of titled entries.
 */
public class WebInfo implements Serializable {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
