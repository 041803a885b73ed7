/*
 * Holds a language label, a choice flag and a separate string l, set through the three-argument
 * constructor or the setters.
 */
package cn.welnovel.lhzm.dto;

public class LanguageChoiceDto {

    private String language;
    private boolean isChoice;
    private String l;

    public LanguageChoiceDto(String language, boolean isChoice, String l) {
        this.language = language;
        this.isChoice = isChoice;
        this.l = l;
    }

    public String getL() {
        return l;
    }

    public String getLanguage() {
        return language;
    }

    public boolean isChoice() {
        return isChoice;
    }

    public void setChoice(boolean choice) {
        isChoice = choice;
    }

    public void setL(String l) {
        this.l = l;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Leaves language and l null and isChoice false until the setters run.
     */
    public LanguageChoiceDto() {
    }
}
