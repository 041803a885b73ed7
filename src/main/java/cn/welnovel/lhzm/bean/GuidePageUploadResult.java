/*
 * Pairs an image URL with an onlyCode string. An instance can be built empty and filled through
 * the setters, or set all at once by the two-argument constructor.
 */
package cn.welnovel.lhzm.bean;

public class GuidePageUploadResult {
    private String imageUrl;
    private String onlyCode;

    public GuidePageUploadResult() {
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    public String getOnlyCode()
    {
        return onlyCode;
    }

    public void setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
    }

    public void setOnlyCode(String onlyCode)
    {
        this.onlyCode = onlyCode;
    }

    @Override
    public String toString()
    {
        return "GuidePageUploadResult{" +
                "imageUrl='" + imageUrl + '\'' +
                ", onlyCode='" + onlyCode + '\'' +
                '}';
    }

    /**
     * Arguments go imageUrl first, then onlyCode; both are Strings, so swapping them still
     * compiles.
     */
    public GuidePageUploadResult(String imageUrl, String onlyCode) {
        this.imageUrl = imageUrl;
        this.onlyCode = onlyCode;
    }
}
