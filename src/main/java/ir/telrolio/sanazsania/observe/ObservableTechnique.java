package ir.telrolio.sanazsania.observe;

/**
 * A favourite change of one technique (encyclopedia entry), announced through SingletonObservable.
 */
public class ObservableTechnique {
    private final int id;
    private final boolean favorite;

    public ObservableTechnique(int id, boolean favorite) {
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
