/*
 * Wraps the list of FAQ_MODEL entries carried inside an FAQ reply.
 */
package ir.telrolio.sanazsania.model;

import java.util.ArrayList;

public class FAQ_Package_FAQs {
    public ArrayList<FAQ_MODEL> Faqs;
}
