/*
 * SimpleResponse subclass whose Info payload is a single string.
 */
package ir.telrolio.sanazsania.model;

import ir.telrolio.sanazsania.helper.SimpleResponse;

public class SendPaymenMciResponce extends SimpleResponse {

    public String Info;
}
