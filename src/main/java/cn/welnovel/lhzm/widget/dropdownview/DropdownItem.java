/*
 * A drop-down entry with a display label, a value matched against the current selection, and an
 * extra string, compared by content.
 */
package cn.welnovel.lhzm.widget.dropdownview;

public class DropdownItem {
    public String label;
    public String value;
    public String extra;

    public DropdownItem(String label, String value,
                        String extra) {
        this.label = label;
        this.value = value;
        this.extra=extra;
    }
    private String subtitle;
    public String getSubtitle(){
        return subtitle;
    }
    @Override
    public boolean equals(Object o) {
        if(this == o)
            return true;
        if(o == null || DropdownItem.class!=o.getClass()) {
            return false;
        }
        DropdownItem objItem=(DropdownItem)o;
        if(!value.equals(objItem.value)){
            return false;
        }
        if(!label.equals(objItem.label)){
            return false;
        }
        return extra.equals(objItem.extra);
    }
}
