package com.dalteza.fusionapplication.feature.menu;

import java.io.Serializable;

/** The values a menu entry hands to the screen it opens. */
public class MenuParamsModel implements Serializable {
    public String comingSoon;
    public String category;
    public boolean hideSecondtab;
    public String url;
    public String name;
    public String integration;
    public String location;
    public String noHeader;
    public String androidSchema;
    public String androidUrl;
}
