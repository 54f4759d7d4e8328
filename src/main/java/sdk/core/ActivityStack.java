/*
 * Tracks live activities in two stacks: one holds those created but not yet destroyed, the other
 * those started but not yet stopped. It offers lookups and finish helpers over them. The stacks
 * change only through activityCreated/activityDestroyed and activityStarted/activityStopped, so
 * their contents are correct only if every activity reports those events. Start and stop events
 * are also forwarded to registered ActivityLifecycleListener instances. The single instance comes
 * from a lazy holder class, and it also carries the Application passed to setApplication.
 */
package sdk.core;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 管理 Activity 栈。
 */
public class ActivityStack {

    /**
     * Null until setApplication is called; getApplication returns it as is.
     */
    private Application application;

    public static Application getApplication() {
        return getInstance().application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    /**
     * The holder class is loaded on the first getInstance call, so the instance is created lazily,
     * and JVM class initialization makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private static final ActivityStack INSTANCE = new ActivityStack();
    }

    public static ActivityStack getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private ActivityStack() {

    }

    // 维护一个 Stack，它用来存放所有状态为 onCreate 但未调用 onDestroy 的 Activity
    private static Stack<Activity> createdActivities;
    // 维护一个 Stack，它用来存放所有状态为 onStart 但未调用 onStop 的 Activity
    private static Stack<Activity> startedActivities;
    /**
     * Created on the first addListener call; while it is null, start and stop events reach no
     * listener.
     */
    private List<ActivityLifecycleListener> listeners;

    public Activity getTopActivity() {
        if (createdActivities == null || createdActivities.empty()) {
            return null;
        }
        // The most recently added activity that has not been destroyed; removing an activity from
        // the middle does not change the top.
        return createdActivities.lastElement();
    }

    public void finishTopActivity() {
        if (createdActivities != null && !createdActivities.empty()) {
            final Activity activity = createdActivities.lastElement();
            finishActivity(activity);
        }
    }

    public void finishActivity(Activity activity) {
        // Skipping activities that are already finishing keeps a repeated call from calling finish
        // twice; the activity stays in the stack until activityDestroyed removes it.
        if(activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public Activity getTopStartedActivity() {
        if (startedActivities == null || startedActivities.empty()) {
            return null;
        }
        return startedActivities.lastElement();
    }

    public boolean hasCreatedActivities() {
        return createdActivities != null && !createdActivities.isEmpty();
    }

    public boolean hasStartedActivities() {
        return startedActivities != null && !startedActivities.isEmpty();
    }

    public int getCreatedCount() {
        return createdActivities != null ? createdActivities.size() : 0;
    }

    public void finishActivityOfClass(Class<?> clazz) {
        // Compares the exact runtime class, so subclasses do not match, and stops at the first
        // match, so only the earliest-created instance of that class is finished.
        for (Activity activity : createdActivities) {
            if (activity.getClass().equals(clazz)) {
                finishActivity(activity);
                break;
            }
        }
    }

    public Activity getActivityOfClass(Class<?> clazz) {
        if (createdActivities != null) {
            for (Activity activity : createdActivities) {
                if (activity.getClass().equals(clazz)) {
                    return activity;
                }
            }
        }
        return null;
    }

    public void finishAllActivities() {
        if (createdActivities == null || createdActivities.isEmpty()) {
            return;
        }

        // finishActivity does not touch the stack, so the size read once stays valid for the whole
        // loop.
        for (int i = 0, size = createdActivities.size(); i < size; i++) {
            if (null != createdActivities.get(i)) {
                finishActivity(createdActivities.get(i));
            }
        }
        // Clearing right away makes getTopActivity and the counts report empty before the
        // activities are actually destroyed; later activityDestroyed calls then find nothing to
        // remove.
        createdActivities.clear();
    }

    public void activityCreated(Activity activity) {
        if (createdActivities == null) {
            createdActivities = new Stack<>();
        }
        // Pushed on top, so the newest created activity becomes getTopActivity; adding the same
        // activity twice stores it twice.
        createdActivities.add(activity);
    }

    public void activityDestroyed(Activity activity) {
        if (activity != null && createdActivities != null) {
            // Stack.remove(Object) removes only the first equal entry, wherever it sits in the
            // stack.
            createdActivities.remove(activity);
        }
    }

    public void activityStarted(Activity activity) {
        if (startedActivities == null) {
            startedActivities = new Stack<>();
        }
        startedActivities.add(activity);

        if (listeners != null) {
            for (ActivityLifecycleListener listener : listeners) {
                // Listeners run after the stack is updated, so getTopStartedActivity already
                // returns this activity inside onActivityStarted.
                listener.onActivityStarted(activity);
            }
        }
    }

    public void activityStopped(Activity activity) {
        if (activity != null && startedActivities != null) {
            // The stack is updated before listeners run, so inside onActivityStopped the stopped
            // activity no longer counts toward hasStartedActivities.
            startedActivities.remove(activity);
        }

        if (listeners != null) {
            for (ActivityLifecycleListener listener : listeners) {
                listener.onActivityStopped(activity);
            }
        }
    }

    /**
     * 监听 Activity 堆栈状态的变化
     */
    public interface ActivityLifecycleListener {
        void onActivityStarted(Activity activity);

        void onActivityStopped(Activity activity);
    }

    /**
     * 添加 ActivityStack 生命周期的监听器
     */
    public void addListener(ActivityLifecycleListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        // Duplicates and null are ignored, so each listener is notified once per event.
        if (!listeners.contains(listener) && listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * 移除生命周期的监听器
     */
    public void removeListener(ActivityLifecycleListener listener) {
        if (listeners != null && listener != null) {
            listeners.remove(listener);
        }
    }

}
