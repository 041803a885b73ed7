/*
 * Holds one guide image entry: an id, an ordering code (onlyCode), the owning userCode, an image
 * URL, a pinned flag, and create and update times. The seven-argument constructor fills every
 * field except resId. The three-argument constructor fills only onlyCode, resId and isTop. The
 * no-argument constructor leaves everything at defaults for the setters to fill.
 */
package cn.welnovel.lhzm.bean;

public class GuidePage {
    //数据库主键自增长
    private int id;
    //唯一标示符,表示导览图的排序
    private String onlyCode;
    private String userCode;
    //图片地址
    private String imageUrl;
    //是否被置顶，1:置顶，0：未置顶
    private boolean isTop;
    private long createTime;
    private long updateTime;

    public GuidePage(int id, String onlyCode, String userCode, String imageUrl, boolean isTop, long createTime, long updateTime) {
        this.id = id;
        this.onlyCode = onlyCode;
        this.userCode = userCode;
        this.imageUrl = imageUrl;
        this.isTop = isTop;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    public GuidePage() {
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getOnlyCode() {
        return onlyCode;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getUserCode() {
        return userCode;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setOnlyCode(String onlyCode) {
        this.onlyCode = onlyCode;
    }

    public void setTop(boolean top)
    {
        isTop = top;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    @Override
    public String toString() {
        // Prints every field except resId.
        return "GuidePage{" +
                "id=" + id +
                ", onlyCode='" + onlyCode + '\'' +
                ", userCode='" + userCode + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", isTop=" + isTop +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                '}';
    }


    private int resId;

    /**
     * The other fields stay at their defaults: id 0, the strings null and both times 0.
     */
    public GuidePage(String onlyCode, int resId, boolean isTop) {
        this.onlyCode = onlyCode;
        this.resId = resId;
        this.isTop = isTop;
    }




}
