/*
 * Holds one entry as five Strings plus an int icon value, set through the constructor, public
 * fields or setters; being Serializable, it can be passed in an Intent extra or a Bundle.
 */
package com.seltaro.fitness.model;

import java.io.Serializable;

public class HomeFragmentModel implements Serializable{

    public String ColumnName;
    public String ShowTab;
    public String DisplayText;
    public String BaseURL;
    public String Param;
    /**
     * This is an int, not a String; the constructor never sets it, so it stays 0 until setIconURL
     * is called.
     */
    public int IconURL;

    int pos;
    public String getColumnName() {
        return ColumnName;
    }

    public void setColumnName(String columnName) {
        ColumnName = columnName;
    }

    public String getShowTab() {
        return ShowTab;
    }

    public void setShowTab(String showTab) {
        ShowTab = showTab;
    }

    public String getDisplayText() {
        return DisplayText;
    }

    public void setDisplayText(String displayText) {
        DisplayText = displayText;
    }

    public String getBaseURL() {
        return BaseURL;
    }

    public void setBaseURL(String baseURL) {
        BaseURL = baseURL;
    }

    public String getParam() {
        return Param;
    }

    public void setParam(String param) {
        Param = param;
    }

    public int getIconURL() {
        return IconURL;
    }

    public void setIconURL(int iconURL) {
        IconURL = iconURL;
    }

    /**
     * All five arguments are Strings matched by position, so swapping two still compiles; IconURL
     * is left unset here.
     */
    public HomeFragmentModel(String ColumnName, String ShowTab,String DisplayText,String BaseURL,String Param) {
       this.ColumnName = ColumnName;
        this.ShowTab = ShowTab;
        this.DisplayText = DisplayText;
        this.BaseURL= BaseURL;
        this.Param= Param;
        pos = 0;

    }
}
