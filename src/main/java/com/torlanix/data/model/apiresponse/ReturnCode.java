package com.torlanix.data.model.apiresponse;

/**
 * The web API's plain answer: a return code, a message for the shopper and one data value.
 */
public class ReturnCode {
    private String ReturnCode;
    private String Message;
    private String Data;

    public String getReturnCode() {
        return ReturnCode;
    }

    public String getMessage() {
        return Message;
    }

    public String getData() {
        return Data;
    }
}
