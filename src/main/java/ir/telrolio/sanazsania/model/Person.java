/*
 * Holds a single public name string, given to its constructor.
 */
package ir.telrolio.sanazsania.model;

public class Person {
    public String mName;

    public Person(String name) {
        mName = name;
    }
}
