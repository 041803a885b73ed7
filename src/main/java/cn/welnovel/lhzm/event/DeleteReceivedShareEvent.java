/*
 * Wraps one family code string, set at construction and read through its only getter.
 */
package cn.welnovel.lhzm.event;

public class DeleteReceivedShareEvent {
    private String familyCode;

    public DeleteReceivedShareEvent(String familyCode) {
        this.familyCode = familyCode;
    }

    public String getFamilyCode() {
        return familyCode;
    }
}
