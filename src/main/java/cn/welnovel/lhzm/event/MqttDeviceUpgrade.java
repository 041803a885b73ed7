/*
 * Holds a single string, updateDocuments, set at construction and replaceable later; the content
 * is kept exactly as passed, with no parsing.
 */
package cn.welnovel.lhzm.event;

public class MqttDeviceUpgrade {

    private String updateDocuments;


    public MqttDeviceUpgrade(String updateDocuments) {
        this.updateDocuments = updateDocuments;
}

    public String getUpdateDocuments() {
        return updateDocuments;
    }

    public void setUpdateDocuments(String updateDocuments) {
        this.updateDocuments = updateDocuments;
    }
}
