/*
 * Wraps a list of GuidePage entries; the getter returns the same ArrayList that was set, and null
 * until setList is called.
 */
package cn.welnovel.lhzm.bean;

import java.util.ArrayList;

public class GuidePageInfos {
    private ArrayList<GuidePage> list;


    public ArrayList<GuidePage> getList() {
        return list;
    }

    public void setList(ArrayList<GuidePage> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "GuidePageInfos{" +
                "list=" + list +
                '}';
    }
}
