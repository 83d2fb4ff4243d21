/*
 * Renders each Tag as a "#text" label whose text size follows the user's font-size preference.
 * Tapping a label opens ActivityResultHashTag with the tag's id and text.
 */
package ir.telrolio.sanazsania.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.helper.FontSizeHelper;
import ir.telrolio.sanazsania.model.Tag;
import ir.telrolio.sanazsania.ui.ActivityResultHashTag;

import java.util.List;

public class HashTagAdapter extends RecyclerView.Adapter<HashTagAdapter.HashTagViewHolder> {

	private List<Tag> tags;

	public HashTagAdapter(List<Tag> tags) {
		this.tags = tags;
	}

	@Override
	public HashTagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new HashTagViewHolder(((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.hashtag, parent, false));
	}

	@Override
	public void onBindViewHolder(final HashTagViewHolder holder, int position) {
		final Tag tag = tags.get(position);
		// For example, Text "cake" shows as "#cake".
		holder.title.setText(String.format("#%s", tag.Text));
		try {
			// "big" gives 16sp and marks the view with the tag "hashtag", and any other value
			// gives 12sp. If getfontSize throws or returns null, the exception is printed and the
			// size set earlier stays.
			if (FontSizeHelper.getfontSize(holder.itemView.getContext()).equals("big")) {
				holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				holder.title.setTag("hashtag");
			} else {
				holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(holder.itemView.getContext(), ActivityResultHashTag.class);

				// Tag_Id is sent as a String under "Feature_Id", and the raw text without '#'
				// under "Feature_title".
				i.putExtra("Feature_Id", String.valueOf(tag.Tag_Id));
				i.putExtra("Feature_title", tag.Text);
				holder.itemView.getContext().startActivity(i);
			}
		});
	}

	@Override
	public int getItemCount() {
		return tags != null ? tags.size() : 0;
	}

	class HashTagViewHolder extends RecyclerView.ViewHolder {
		TextView title;

		HashTagViewHolder(View itemView) {
			super(itemView);
			// The root of the hashtag layout must itself be a TextView, because it is cast
			// directly.
			title = (TextView) itemView;
		}
	}
}
