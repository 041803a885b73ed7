/*
 * Lets an implementer expose a single display string through getLabel.
 */
package cn.welnovel.lhzm.widget;

public interface LabelProvider {

    String getLabel();
}
