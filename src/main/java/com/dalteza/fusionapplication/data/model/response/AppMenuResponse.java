package com.dalteza.fusionapplication.data.model.response;

import com.dalteza.fusionapplication.feature.menu.MenuModel;

import java.io.Serializable;
import java.util.List;

/** The answer of getAppMenu: the building's app menu. */
public class AppMenuResponse implements Serializable {
    public List<MenuModel> menuList;
}
