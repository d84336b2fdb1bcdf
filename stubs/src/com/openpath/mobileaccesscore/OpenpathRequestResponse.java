// Stand-in for the Openpath mobile access SDK (not served): the answer to a request on an item (unlock).
package com.openpath.mobileaccesscore;

public class OpenpathRequestResponse extends OpenpathResponse {
    public String itemType;
    public int itemId;
    public int requestId;
    public int intCode;
    public String result;
    public String description;
}
