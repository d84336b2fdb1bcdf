package com.dalteza.fusionapplication.common;

/** The activity component's injection of MainActivity (what Hilt generates; kept by hand). AppComponent implements it. */
public interface ActivityInjector {
    void injectMain(MainActivity mainActivity);
}
