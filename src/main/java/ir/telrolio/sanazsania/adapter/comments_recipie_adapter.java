/*
 * Binds recipe comments to rows showing the author's name, the date and the text, inflating each
 * row through the host Activity's layout inflater. Each row's views are looked up once in its
 * holder.
 */
package ir.telrolio.sanazsania.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.model._Comments_Recipie_Package_Comments;

import java.util.ArrayList;

public class comments_recipie_adapter extends RecyclerView.Adapter<comments_recipie_adapter.mViewHolder> {
    Context context;
    ArrayList<_Comments_Recipie_Package_Comments> Resepis;
    int layoutId;

    public comments_recipie_adapter(Context context, ArrayList<_Comments_Recipie_Package_Comments> objects
    ) {
        this.context = context;
        this.Resepis = objects;


    }

    @Override
    public mViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast requires the list to be inflated under an Activity context; any other context
        // throws ClassCastException.
        View view = ((Activity) parent.getContext()).getLayoutInflater().inflate(R.layout.row_comments_recipie_item, parent, false);
        return new mViewHolder(view);
    }


    @Override
    public void onBindViewHolder(mViewHolder holder, int position) {
        final _Comments_Recipie_Package_Comments dc = Resepis.get(position);

        // Each text view is set only when its field is non-null.
        if (dc.User_Name != null)
            holder.username.setText(dc.User_Name);
        if (dc.Date != null)
            holder.date.setText(dc.Date);
        if (dc.Text != null)
            holder.text.setText(dc.Text);
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; its size is the row count.
        return Resepis.size();
    }

    public class mViewHolder extends RecyclerView.ViewHolder {
        View back;
        View imageView_favprites_container;
        TextView username;
        TextView date;
        TextView text;

        /**
         * Each view is found once by id in row_comments_recipie_item; an id missing from that
         * layout leaves its field null.
         */
        public mViewHolder(View itemView) {
            super(itemView);

            back = itemView;

            imageView_favprites_container = itemView.findViewById(R.id.imageView_favprites_container);
            username = (TextView) itemView.findViewById(R.id.row_coments_recipie_user_name);
            date = (TextView) itemView.findViewById(R.id.row_coments_recipie_date);
            text = (TextView) itemView.findViewById(R.id.row_coments_recipie_text);

        }
    }


}
