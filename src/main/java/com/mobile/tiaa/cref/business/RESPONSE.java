/*
 * Two enums name the outcomes of a service response and the keys for its response parameters.
 */
package com.mobile.tiaa.cref.business;

public class RESPONSE {

    public enum RESP_ID {
        AUTHENTICATION_FAILED, AUTHENTICATION_COMPLETED, PASSWORD_LOCKED, NO_DATA_FOUND
    }

    public enum RESP_PARAM {
        RESP_STATUS, RESP_CODE, RESP_MESSAGE
    }

}
