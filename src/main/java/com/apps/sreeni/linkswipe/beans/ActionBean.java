/*
 * Plain holder for one gesture's saved action: its direction, action type, target package and
 * activity name.
 */
package com.apps.sreeni.linkswipe.beans;

public class ActionBean {

    public int direction;
    public int type;
    public String packageName;
    public String activityName;
    
}
