/*
 * Shopping list reply: Info lists materials, each with per-recipe entries giving amount and a
 * shopped flag.
 */
package ir.telrolio.sanazsania.model;

import java.util.List;

public class ShoppingListResponse {
    public Info Info;

    public class Info {

        public List<ShoppingListMaterial> Items;
    }

    public static class ShoppingListMaterial {
        public String MaterialName;
        public List<ShoppingListRecipeMaterial> Recepis;
        /**
         * Starts as an empty string, not null, at construction.
         */
        public String materialFromServiceOrLocal="";


    }

    public static class ShoppingListRecipeMaterial {
        public String ResepiName;
        public int Id;
        public String Amount;
        public boolean shopped;
    }
}
