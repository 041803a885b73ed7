/*
 * Read-only model with no setters or constructor that sets a field, so the fields stay null unless
 * reflection fills them, as JSON conversion does.
 */
package com.library.dto;

import java.util.List;

/**
 * A list of web articles (title and content) from the server, such as the privacy policy.
 */
public class WebInfo {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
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
