/*
 * Gives Glide a cache key that drops everything from the first '?' on, so "img/a.png?t=1" and
 * "img/a.png?t=2" share the key "img/a.png"; with no '?' the key is the whole URL.
 */
package cn.welnovel.lhzm.bean;

import com.bumptech.glide.load.model.GlideUrl;

public class GlideKeyUrl extends GlideUrl {
    private String mUrl;

    public GlideKeyUrl(String url) {
        super(url);
        mUrl = url;
    }

    private String findTokenParam() {
        String tokenParam = "";
        int tokenKeyIndex = mUrl.indexOf("?");
        if (tokenKeyIndex != -1) {
            tokenParam = mUrl.substring(tokenKeyIndex);
        }
        return tokenParam;
    }

    @Override
    public String getCacheKey() {
        return mUrl.replace(findTokenParam(), "");
    }

}
