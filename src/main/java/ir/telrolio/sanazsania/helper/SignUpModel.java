/*
 * Plain holder for the personal details and password given at sign-up.
 */
package ir.telrolio.sanazsania.helper;

public class SignUpModel {
    public String firstName;
    public String lastName;
    public String gender;
    public String mobile;
    public String email;
    public String education;
    public String password;
}
