/*
 * Implemented by result objects that fill themselves from a raw response body string.
 */
package com.mobile.tiaa.cref.business;

public interface ServiceContract {

    public void parseAndpopulate(String json) throws Exception;

}
