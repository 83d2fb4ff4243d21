/*
 * One question-and-answer entry with a string identifier and a view counter.
 */
package ir.telrolio.sanazsania.model;

public class FAQ_MODEL {
    public String Answer;
    public String Faq_Id;
    public String Question;
    public int View_Count;
}
