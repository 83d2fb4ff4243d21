/*
 * Update check response, adding a string Info to ID and Title.
 */
package ir.telrolio.sanazsania.helper;

public class _UpdateApp_Response extends SimpleResponse {
    public String Info;
}
