/*
 * The constructor you call decides the row kind: the boolean one makes a header, the plan one
 * makes an item.
 */
package cn.welnovel.lhzm.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A row of the cloud plan list: a section title or a plan.
 */
public class SectionEntityCloudSetmeal extends SectionEntity<CloudSetmealInfo.CloudSetmeal> {

    public SectionEntityCloudSetmeal(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public SectionEntityCloudSetmeal(CloudSetmealInfo.CloudSetmeal setmeal) {
        super(setmeal);
    }
}
