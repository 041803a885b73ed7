/*
 * Plain value object for one family room record: identity and owner codes, a name, hierarchy
 * fields (grade, upCode, upSCode), mesh network settings, an isDefault flag and a creation time.
 * DaoSession registers it with FamilyRoomInfoDao, and it can be serialized or copied with clone;
 * apart from clone and toString, its members only read or write fields.
 */
package cn.welnovel.lhzm.db;

import java.io.Serializable;
import java.util.Date;

/**
 * 家庭房间等级表
 */
public class FamilyRoomInfo implements Cloneable, Serializable {

    /**
     * Fixed so that serialized instances stay readable after compatible edits to the class;
     * changing it makes previously serialized data fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -5222244193542555210L;

    private String id;

    private String userCode;
    private String userName;
    private String name;
    private String code;
    private int grade;
    private String upCode;
    private String upSCode;

    private int userMeshId;
    private String userMeshAddress;
    private String userMeshAccount;
    private String userMeshPassword;

    /**
     * The no-arg constructor leaves this, grade and userMeshId at 0, and every reference field
     * null.
     */
    private int isDefault;
    private Date createTime;


    /**
     * Shallow copy made by Object.clone: the strings are immutable, so sharing them between copies
     * has no effect, but createTime is the same Date object in both, so calling setTime on one
     * copy changes the other.
     */
    @Override
    public Object clone() {
        //克隆对象，然后返回
        FamilyRoomInfo familyRoomInfo = null;
        try {
            familyRoomInfo = (FamilyRoomInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            // Because the class implements Cloneable, Object.clone does not throw here, so in
            // practice the method does not return null.
            e.printStackTrace();
        }
        return familyRoomInfo;
    }

    public String getCode() {
        return code;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public int getGrade() {
        return grade;
    }

    public String getId() {
        return id;
    }


    public int getIsDefault() {
        return isDefault;
    }

    public String getName() {
        return name;
    }

    public String getUpCode() {
        return upCode;
    }

    public String getUpSCode() {
        return upSCode;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getUserMeshAccount() {
        return userMeshAccount;
    }

    public String getUserMeshAddress() {
        return userMeshAddress;
    }

    public int getUserMeshId() {
        return userMeshId;
    }

    public String getUserMeshPassword() {
        return userMeshPassword;
    }

    public String getUserName() {
        return userName;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUpCode(String upCode) {
        this.upCode = upCode;
    }

    public void setUpSCode(String upSCode) {
        this.upSCode = upSCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setUserMeshAccount(String userMeshAccount) {
        this.userMeshAccount = userMeshAccount;
    }

    public void setUserMeshAddress(String userMeshAddress) {
        this.userMeshAddress = userMeshAddress;
    }

    public void setUserMeshId(int userMeshId) {
        this.userMeshId = userMeshId;
    }

    public void setUserMeshPassword(String userMeshPassword) {
        this.userMeshPassword = userMeshPassword;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order, string values in single quotes and nulls as
        // null, including the mesh account and password; createTime is shown through
        // Date.toString.
        return "FamilyRoomInfo{" +
                "id='" + id + '\'' +
                ", userCode='" + userCode + '\'' +
                ", userName='" + userName + '\'' +
                ", name='" + name + '\'' +
                ", code='" + code + '\'' +
                ", grade=" + grade +
                ", upCode='" + upCode + '\'' +
                ", upSCode='" + upSCode + '\'' +
                ", userMeshId=" + userMeshId +
                ", userMeshAddress='" + userMeshAddress + '\'' +
                ", userMeshAccount='" + userMeshAccount + '\'' +
                ", userMeshPassword='" + userMeshPassword + '\'' +
                ", isDefault=" + isDefault +
                ", createTime=" + createTime +
                '}';
    }

    /**
     * Assigns all fourteen fields in declaration order without checks, so nulls and any int values
     * are stored exactly as given.
     */
    public FamilyRoomInfo(String id, String userCode, String userName, String name, String code,
                          int grade, String upCode, String upSCode, int userMeshId, String userMeshAddress,
                          String userMeshAccount, String userMeshPassword, int isDefault, Date createTime) {
        this.id = id;
        this.userCode = userCode;
        this.userName = userName;
        this.name = name;
        this.code = code;
        this.grade = grade;
        this.upCode = upCode;
        this.upSCode = upSCode;
        this.userMeshId = userMeshId;
        this.userMeshAddress = userMeshAddress;
        this.userMeshAccount = userMeshAccount;
        this.userMeshPassword = userMeshPassword;
        this.isDefault = isDefault;
        this.createTime = createTime;
    }

    /**
     * Leaves every field at its Java default, for code that fills the object through the setters.
     */
    public FamilyRoomInfo() {
    }
}
