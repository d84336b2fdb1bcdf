package com.dalteza.fusionapplication.feature.menu;

import java.io.Serializable;

/** One entry of the building's app menu: what it is called, the screen it opens (action) and that screen's values. */
public class MenuModel implements Serializable {
    public String id;
    public String title;
    public String action;
    public String icon;
    public MenuParamsModel params;
}
