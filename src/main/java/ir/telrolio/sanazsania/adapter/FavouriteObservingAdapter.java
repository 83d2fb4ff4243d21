package ir.telrolio.sanazsania.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.Observer;

import ir.telrolio.sanazsania.observe.SingletonObservable;

/**
 * A list adapter that observes favourite changes while it is shown, until its screen is destroyed.
 */
public abstract class FavouriteObservingAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements Observer {

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        SingletonObservable.getInstance().addObserver(this, recyclerView.getContext());
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        SingletonObservable.getInstance().deleteObserver(this);
    }
}
