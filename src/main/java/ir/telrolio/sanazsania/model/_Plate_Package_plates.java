/*
 * A data holder for a list of plates, where each plate groups its recipe list under a category and
 * a meal.
 */
package ir.telrolio.sanazsania.model;

import java.util.ArrayList;

public class _Plate_Package_plates {
    public ArrayList<Plate> Plates;

    public static class Plate {
        public String Category;
        public String Meal;
        public ArrayList<_Feature_Package_Content_Data> Resepis;
    }
}
