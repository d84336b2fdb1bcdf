package com.dalteza.fusionapplication.data.model.response.adhocorder;

import java.io.Serializable;

/** The tax a cost includes: its name and rate in percent. */
public class TaxRate implements Serializable {
    public String name = "";
    public double rate;

    public TaxRate() {
    }

    public TaxRate(String name, double rate) {
        this.name = name;
        this.rate = rate;
    }
}
