/*
 * Demo activation check response, adding a string Info to ID and Title.
 */
package ir.telrolio.sanazsania.helper;

public class _CheckDemoActivation_Response extends SimpleResponse {
    public String Info;
}
