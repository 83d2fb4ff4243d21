/*
 * Expandable FAQ list in which each row shows a question header above an answer panel. Tapping the
 * header toggles the panel between VISIBLE and GONE and rotates the arrow to 180 when open or 360
 * when closed. The open state lives only in the view, so a rebound row starts collapsed again
 * after scrolling or a data change.
 */
package ir.telrolio.sanazsania.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.model.FAQ_MODEL;

import java.util.ArrayList;

public class FAQ_Adapter extends RecyclerView.Adapter<FAQ_Adapter.ViewHolder> {
	Context ctx;
	public ArrayList<FAQ_MODEL> arrayList_faqs;
	LinearLayoutManager linearLayoutManager;

	public FAQ_Adapter(final ArrayList<FAQ_MODEL> arrayList_faqs, final Context ctx) {
		linearLayoutManager = new LinearLayoutManager(ctx);
		this.ctx = ctx;
		this.arrayList_faqs = arrayList_faqs;

	}

	@Override
	public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
		View v = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.row_faq_item, parent, false);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		// Hiding the answer first resets recycled holders, so the check below always turns the
		// arrow back to its closed angle.
		holder.second_recyclerview_live_score.setVisibility(View.GONE);
		holder.headerTxt.setText(arrayList_faqs.get(position).Question);
		holder.answerTxt.setText(arrayList_faqs.get(position).Answer);
		if (holder.second_recyclerview_live_score.getVisibility() == View.GONE)
			holder.parrent_arrow.animate().rotation(360).start();
		holder.headerParent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Reads the panel's current visibility instead of a stored flag to decide which
				// way to toggle.
				if (holder.second_recyclerview_live_score.getVisibility() == View.GONE) {
					holder.second_recyclerview_live_score.setVisibility(View.VISIBLE);
					holder.parrent_arrow.animate().rotation(180).start();
				} else if (holder.second_recyclerview_live_score.getVisibility() == View.VISIBLE) {
					holder.parrent_arrow.animate().rotation(360).start();
					holder.second_recyclerview_live_score.setVisibility(View.GONE);
				}
			}
		});

	}

	@Override
	public int getItemCount() {
		// A null list yields zero rows instead of throwing.
		return (arrayList_faqs != null) ? arrayList_faqs.size() : 0;
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		RelativeLayout headerParent;
		TextView headerTxt;
		TextView answerTxt;
		ImageView parrent_arrow;
		View second_recyclerview_live_score;

		public ViewHolder(View itemView) {
			super(itemView);
			// second_recyclerview_live_score holds the faq_answer view, which is the panel that
			// gets shown and hidden.
			second_recyclerview_live_score = itemView.findViewById(R.id.faq_answer);
			parrent_arrow = (ImageView) itemView.findViewById(R.id.parrent_arrow);
			headerTxt = (TextView) itemView.findViewById(R.id.faq_question_txt);
			answerTxt = (TextView) itemView.findViewById(R.id.faq_answer_txt);
			headerParent = (RelativeLayout) itemView.findViewById(R.id.row_match_header_parent);
		}
	}


}
