/*
 * An immutable pair of a recipe id and that recipe's new favourite state. toString gives, for
 * example, "12 favorite" or "12 not favorite".
 */
package ir.telrolio.sanazsania.observe;

/**
 * A favourite change of one recipe, announced through SingletonObservable.
 */
public class ObservableRecipe {
    private final int id;
    private final boolean favorite;

    public ObservableRecipe(int id, boolean favorite) {
        this.id = id;
        this.favorite = favorite;
    }

    public int getRecipeID() {
        return id;
    }

    public boolean isFavorite() {
        return favorite;
    }

    @Override
    public String toString() {
        return id + (favorite ? " favorite" : " not favorite");
    }
}
