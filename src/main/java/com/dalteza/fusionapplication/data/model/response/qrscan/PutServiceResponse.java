package com.dalteza.fusionapplication.data.model.response.qrscan;

/** putServices: the request made and the message for the user. */
public class PutServiceResponse {
    public int id;
    public String message;
}
