package com.dalteza.fusionapplication.data.model;

import java.io.Serializable;

/** The answer of getClientBuildings: the device's new auth token. */
public class ClientModel implements Serializable {
    public String status;
    public String message;
    public String authToken;
}
