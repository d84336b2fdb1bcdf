package com.dalteza.fusionapplication.feature.walkthrough;

import java.io.Serializable;
import java.util.List;

/** The answer of getWalkthrough: the pages the walkthrough shows a new user. */
public class WalkthroughModel implements Serializable {
    public List<WalkthroughPage> pages;
}
