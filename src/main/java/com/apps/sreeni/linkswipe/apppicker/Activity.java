/*
 * A serializable holder for an activity's title, package name and class name, so it can be carried
 * as an Intent extra. All three fields start null and are filled one at a time through the
 * setters.
 */
package com.apps.sreeni.linkswipe.apppicker;

import java.io.Serializable;

/**
 * One activity the picker lists, passed back to the caller in the picker's result.
 */
public class Activity implements Serializable {

    /**
     * A fixed version id for Java serialization.
     */
    private static final long serialVersionUID = 1L;

    private String title;
    private String packageName;
    private String activityName;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }
}
