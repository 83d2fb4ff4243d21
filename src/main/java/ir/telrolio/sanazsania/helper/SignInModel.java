/*
 * Serializable holder for sign-in credentials, device, OS, version, store and registration-key
 * fields.
 */
package ir.telrolio.sanazsania.helper;

import java.io.Serializable;

public class SignInModel implements Serializable {
    public String email;
    public String password;
    public String device_id;
    public String device_model;
    public String os_model;
    public String registration_key;
    public String os_version;
    public String version_id;
    public String store_id;


}
