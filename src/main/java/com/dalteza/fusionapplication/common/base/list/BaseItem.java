package com.dalteza.fusionapplication.common.base.list;

import java.io.Serializable;

/** The base of a list row's model; rows travel in bundles, so it is Serializable. */
public abstract class BaseItem implements Serializable {
}
