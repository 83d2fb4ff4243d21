/*
 * Database update response whose Info is a nested detail object, not a string.
 */
package ir.telrolio.sanazsania.helper;

public class _UpdateDatabase_Response extends SimpleResponse {
    public _UpdateDatabase_ResponseDetail Info;

}
