package com.dalteza.fusionapplication.data;

/** An answer that carries only a message for the user. */
public class MessageResponse {
    public String message;
}
