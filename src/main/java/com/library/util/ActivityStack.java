/*
 * Tracks open activities in one static Stack, newest last, and finishes them singly, by exact
 * class, or all together. Each finish method drops the entry and finishes the activity;
 * removeActivity only drops it. The singleton holds nothing itself: every method works on the
 * shared stack, which the first pushActivity call creates.
 */
package com.library.util;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

import com.library.activity.BaseActivity;

import java.util.Iterator;
import java.util.Stack;

/**
 * @describe 管理Activity的工具类
 */
public class ActivityStack {
    /**
     * Null until the first push; before then every method returns early or gives null.
     */
    private static Stack<Activity> activities;
    private static ActivityStack instance = null;

    /**
     * ActivityStack单例占位
     */
    private ActivityStack() {
    }

    /**
     * 获取ActivityStack对象
     */
    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    /**
     * 压入指定的Activity
     */
    public void pushActivity(Activity activity) {
        if (activities == null) {
            activities = new Stack<Activity>();
        }
        // Appends, so lastElement is the latest push; pushing one activity twice stores it twice.
        activities.add(activity);
    }

    /**
     * 弹出栈顶Activity
     */
    public void finishTopActivity() {
        if (activities == null || activities.isEmpty()) {
            return;
        }
        // Goes through finishActivitySimple, so the top closes with finishSimple rather than
        // finish.
        Activity activity = activities.lastElement();
        finishActivitySimple(activity);
    }

    /**
     * 弹出指定Activity
     */
    public void finishActivity(Activity activity) {
        if (activities == null) {
            return;
        }
        if (activity != null) {
            // Removes only the first matching entry, then casts, so an activity that is not a
            // BaseActivity throws ClassCastException after it has left the stack.
            activities.remove(activity);
            ((BaseActivity) activity).finish();
        }
    }

    /**
     * Takes the activity off the stack without finishing it.
     */
    public void removeActivity(Activity activity) {
        if (activities != null) {
            activities.remove(activity);
        }
    }

    /**
     * Both this overload and finishActivityOfClass forward unchanged to finishActivitiesOfClass.
     */
    public void finishActivity(Class<?> cls) {
        finishActivitiesOfClass(cls);
    }

    public void finishActivityOfClass(Class<?> cls) {
        finishActivitiesOfClass(cls);
    }

    /**
     * 返回栈顶的Activity，但不弹出
     */
    public Activity getTopActivity() {
        if (activities == null || activities.isEmpty()) {
            return null;
        }
        return activities.lastElement();
    }


    /**
     * 弹出指定Activity
     */
    public void finishActivitySimple(Activity activity) {
        if (activities == null) {
            return;
        }
        if (activity != null) {
            activities.remove(activity);
            ((BaseActivity) activity).finishSimple();
        }
    }

    /**
     * 弹出所有Activity
     */
    public void finishAllActivities() {
        if (activities == null) {
            return;
        }
        // Finishes entries not already finishing, then clears them all at once, so nothing is
        // removed while the loop runs.
        for (Activity activity : activities) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    /**
     * 弹出指定类名的所有Activity
     */
    public void finishActivitiesOfClass(Class<?> cls) {
        if (activities == null) {
            return;
        }
        // it.remove deletes matches mid-walk without a ConcurrentModificationException; matching
        // on exact class equality leaves subclasses of cls open.
        Iterator<Activity> it = activities.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            if (activity != null && activity.getClass().equals(cls)) {
                activity.finish();
                it.remove();
            }
        }
    }

    /**
     * 退出应用
     */
    public void exitApp(Context context) {
        try {
            finishAllActivities();
            // Kills the process right after asking each activity to finish, without waiting for
            // them to close.
            Process.killProcess(Process.myPid());
        } catch (Exception e) {
        }
    }
}
