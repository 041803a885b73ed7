/*
 * Carries one family code. The no-argument constructor leaves it null, so getFamilyCode can return
 * null.
 */
package cn.welnovel.lhzm.event;

public class RemoveFamilyEvent {

    public RemoveFamilyEvent() {

    }

    public String getFamilyCode() {
        return familyCode;
    }

    private String familyCode;

    public RemoveFamilyEvent(String familyCode) {
        this.familyCode = familyCode;
    }
}
