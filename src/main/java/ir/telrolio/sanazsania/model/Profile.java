/*
 * User profile record with id, email, password, phone, name and a user type. Three shorter
 * constructors delegate to the six-argument one, leaving omitted text fields null and setting the
 * id to -1 when none is passed.
 */
package ir.telrolio.sanazsania.model;

import android.support.annotation.Nullable;

public class Profile {
    public int User_Id;
    public String Email;
    public String Password;
    public String Phone;
    public String Name;
    public UserTypes Type;

    public Profile(String email, String password, String name, @Nullable String phone, UserTypes type) {
        this(-1, email, password, name, phone, type);

    }

    public Profile(String email, UserTypes type) {
        this(-1, email, null, null, null, type);
    }

    public Profile(int User_Id, String email,  UserTypes type) {
        this(User_Id, email, null, null, null, type);
    }

    public Profile(@Nullable int User_Id, String email, @Nullable String password, @Nullable String name, @Nullable String phone, UserTypes type) {
        this.User_Id = User_Id;
        this.Email = email;
        this.Type = type;
        this.Password = password;
        this.Name = name;
        this.Phone = phone;
    }

    /**
     * Numeric codes: google 2, email 1, notRegistred 0, exposed through getNumVal.
     */
    public enum UserTypes {
        google(2), email(1), notRegistred(0);

        private int numVal;

        UserTypes(int numVal) {
            this.numVal = numVal;
        }

        public int getNumVal() {
            return numVal;
        }
    }

    /**
     * Inner class without static, so each instance needs an enclosing Profile; its Info field
     * carries a nested Profile alongside ID and Title strings.
     */
    public class serverResponseLoginHelper {
        public String ID;
        public String Title;
        public Profile Info;
    }
}
