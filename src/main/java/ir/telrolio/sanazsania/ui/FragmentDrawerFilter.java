/*
 * Builds a drawer of search filters and writes each choice straight into the shared
 * ActivitySearch.filterResSearch object (Diet, CookingTime, Sort, OptionId). onCreateView inflates
 * the views, builds the fixed sorting list and sets up the diet switch and seekbar touch handling.
 * loadData must then run, once the views exist and ActivitySearch.OptionSearchData holds JSON, to
 * parse the option groups and wire the back, seekbar, filter and reset controls. Tapping a group
 * row hides the main list container, shows the sub-list container and binds that group's children;
 * the back control reverses this. The filter button hands control to the host activity through
 * OnActionFilter.
 */
package ir.telrolio.sanazsania.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;

import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.model.Enum.SortingFilterEnum;
import ir.telrolio.sanazsania.model._Package_Option_Search_Children;
import ir.telrolio.sanazsania.model._Package_Option_Search_Options;
import ir.telrolio.sanazsania.model._Package_Option_Search_Reply;
import ir.telrolio.sanazsania.views.PersianTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawer fragment holding the search filter options: option groups, sorting,
 * cooking time and diet switch.
 */
public class FragmentDrawerFilter extends Fragment {


	/**
	 * List of option groups, bound to an OptionSearchAdapter over ArrayOptionSearch.Info.Options.
	 */
	android.support.v7.widget.RecyclerView list_main;
	ArrayList<_Package_Option_Search_Options> Options;
	LinearLayoutManager lLayoutManager;
	/**
	 * Parsed in setUpElements; resetAllFilter and the adapters index its Options list, so they
	 * depend on loadData having run.
	 */
	_Package_Option_Search_Reply ArrayOptionSearch;

	/**
	 * These two containers are swapped: one VISIBLE while the other is INVISIBLE, which hides it
	 * but keeps its layout space.
	 */
	View contaner_main_options_list;
	View contaner_sub_options_list;

	//views for sub items
	android.support.v7.widget.RecyclerView recycle_sub_options;
	android.support.v7.widget.RecyclerView recycle_sub_options_sorting;
	TextView selected_option_name;
	View subitem_back;

	SeekBar seekbar_cook_time;
	TextView seekbar_progress_tv;
	/**
	 * Host activity cast in onAttach; the filter button calls its doSearchOrFilter.
	 */
	OnActionFilter mLogoutUser;
	TextView fragment_drawer_food_regime;
	SwitchCompat mySwitch;
	View filter_fragment_btn;
	View refresh_fragment_btn;


	/**
	 * The four fixed sorting entries built in onCreateView.
	 */
	ArrayList<_Package_Option_Search_Children>sortChildItem;
	View arrow_rotate_sort;
	View filter_sort_item_back;
	View rootview;


	@Override
	public void onAttach(Activity mActivity) {
		super.onAttach(mActivity);
		try {
			mLogoutUser = (OnActionFilter) mActivity;
		} catch (ClassCastException e) {
			throw new ClassCastException(mActivity.toString() + " must implement OnItemClickedListener");
		}
	}


	@Override
	public void onResume() {
		super.onResume();


	}
	/**{@inheritDoc}*/
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {

		rootview = inflater.inflate(R.layout.fragment_drawer_filter, container, false);
		 seekbar_cook_time = (SeekBar) rootview.findViewById(R.id.seekbar_cook_time);
		// Starting position, also restored by resetAllFilter; no change listener is attached yet,
		// so this call does not touch CookingTime or the label.
		seekbar_cook_time.setProgress(600);

		// On press, the parent is told not to intercept touches, so a horizontal drag on the
		// seekbar is not taken over by the surrounding scroll; on release, interception is allowed
		// again. The event is still passed to the seekbar itself, and returning true marks it
		// consumed.
		seekbar_cook_time.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action)
				{
					case MotionEvent.ACTION_DOWN:
						// Disallow ScrollView to intercept touch events.
						v.getParent().requestDisallowInterceptTouchEvent(true);
						break;

					case MotionEvent.ACTION_UP:
						// Allow ScrollView to intercept touch events.
						v.getParent().requestDisallowInterceptTouchEvent(false);
						break;
				}
				// Handle seekbar touch events.
				v.onTouchEvent(event);
				return true;
			}
		});
		filter_fragment_btn = rootview.findViewById(R.id.filter_fragment_btn);
		refresh_fragment_btn = rootview.findViewById(R.id.refresh_fragment_btn);

		contaner_main_options_list = rootview.findViewById(R.id.contaner_main_options_list);
		contaner_sub_options_list = rootview.findViewById(R.id.contaner_sub_options_list);

		// The drawer opens on the group list; the sub list is shown only after a group row is
		// tapped.
		contaner_main_options_list.setVisibility(View.VISIBLE);
		contaner_sub_options_list.setVisibility(View.INVISIBLE);

		subitem_back = rootview.findViewById(R.id.subitem_back);
		selected_option_name = (TextView)rootview.findViewById(R.id.persianTextView_selected_option_name);
		seekbar_progress_tv = (TextView) rootview.findViewById(R.id.seekbar_progress_tv);
		list_main = (android.support.v7.widget.RecyclerView)rootview.findViewById(R.id.recycle_options);

		recycle_sub_options = (android.support.v7.widget.RecyclerView)
				rootview.findViewById(R.id.recycle_sub_options);

		recycle_sub_options_sorting = (android.support.v7.widget.RecyclerView)
				rootview.findViewById(R.id.recycle_sub_options_sorting);

		lLayoutManager = new LinearLayoutManager(getActivity());
		list_main.setLayoutManager(lLayoutManager);


		fragment_drawer_food_regime = (PersianTextView)rootview.findViewById(R.id.persianTextView_food_regime);
		fragment_drawer_food_regime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {


			}
		});

		mySwitch = (SwitchCompat)rootview.findViewById(R.id.mySwitch);
		// Stores the switch state as the string "true" or "false" in filterResSearch.Diet.
		mySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				if (isChecked)
				{
					//do stuff when Switch is ON
					ActivitySearch.filterResSearch.Diet=String.valueOf(true);
				}
				else
				{
					//do stuff when Switch if OFF
					ActivitySearch.filterResSearch.Diet=String.valueOf(false);
				}

			}
		});



		//start set sort item
		sortChildItem=new ArrayList<_Package_Option_Search_Children>();
		// Each entry takes its display text from SortingFilterEnum and an Option_ValueId from 1 to
		// 4; that id is what SubOptionSorting writes into filterResSearch.Sort when the entry is
		// chosen, and what it compares against when drawing the radio buttons.
		_Package_Option_Search_Children sortChilD=new _Package_Option_Search_Children();
		sortChilD.Value= SortingFilterEnum.getNameById(SortingFilterEnum.OrderByAphabet.getId());
		sortChilD.Option_ValueId =1;
		sortChildItem.add(sortChilD);
		_Package_Option_Search_Children sortChilD1=new _Package_Option_Search_Children();
		sortChilD1.Value= SortingFilterEnum.getNameById(SortingFilterEnum.OrderDescByAlphabet.getId());
		sortChilD1.Option_ValueId =2;
		sortChildItem.add(sortChilD1);

		_Package_Option_Search_Children sortChilD2=new _Package_Option_Search_Children();
		sortChilD2.Value= SortingFilterEnum.getNameById(SortingFilterEnum.OrderByCookTime.getId());
		sortChilD2.Option_ValueId =3;
		sortChildItem.add(sortChilD2);

		_Package_Option_Search_Children sortChilD3=new _Package_Option_Search_Children();
		sortChilD3.Value= SortingFilterEnum.getNameById(SortingFilterEnum.OrderDescByCookTime.getId());
		sortChilD3.Option_ValueId =4;
		sortChildItem.add(sortChilD3);


		recycle_sub_options_sorting.setAdapter(new SubOptionSorting(sortChildItem));
		recycle_sub_options_sorting.setLayoutManager(new LinearLayoutManager(getContext()));
		// Turns off the list's own nested scrolling so it moves with the enclosing layout.
		recycle_sub_options_sorting.setNestedScrollingEnabled(false);
		//end of set sort item

		arrow_rotate_sort = rootview.findViewById(R.id.arrow_rotate_sort);
		filter_sort_item_back  = rootview.findViewById(R.id.filter_sort_item_back);
		// Collapses or expands the sorting list (GONE or VISIBLE) and turns the arrow to 0 or 180
		// degrees to match.
		filter_sort_item_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(recycle_sub_options_sorting.getVisibility()==View.VISIBLE){
					recycle_sub_options_sorting.setVisibility(View.GONE);
					arrow_rotate_sort.setRotation(0);
				}
				else {
					recycle_sub_options_sorting.setVisibility(View.VISIBLE);
					arrow_rotate_sort.setRotation(180);
				}

			}
		});



		return rootview;

	}
	/**
	 * Parses ActivitySearch.OptionSearchData into ArrayOptionSearch and attaches listeners to
	 * views found in onCreateView, so it has to run after onCreateView.
	 */
	void setUpElements(){
		ArrayOptionSearch = new Gson().fromJson(ActivitySearch.OptionSearchData, _Package_Option_Search_Reply.class);

		subitem_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				contaner_main_options_list.setVisibility(View.VISIBLE);
				contaner_sub_options_list.setVisibility(View.INVISIBLE);
				// Rebinds the group rows so each selected-child dot matches any change made in the
				// sub list.
				list_main.getAdapter().notifyDataSetChanged();
			}
		});


		seekbar_cook_time.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Writes the progress as a string into CookingTime. When progress equals
				// ActivitySearch.MaxTimeCookTime, the label shows the "not important" text and
				// CookingTime is set to null, so the maximum means no time filter. For example,
				// progress 30 gives CookingTime "30" and a label formatted from number_with_minute
				// with 30.
				ActivitySearch.filterResSearch.CookingTime=String.valueOf(seekbar_cook_time.getProgress());
				if(seekbar_cook_time.getProgress()==ActivitySearch.MaxTimeCookTime){
					seekbar_progress_tv.setText(getResources().getString(R.string.not_important));
					ActivitySearch.filterResSearch.CookingTime=null;
				}else {

					seekbar_progress_tv.setText(String.format(getString(R.string.number_with_minute),seekbar_cook_time.getProgress()));

				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});


		filter_fragment_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mLogoutUser.doSearchOrFilter();
			}
		});
		refresh_fragment_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resetAllFilter();

			}
		});
	}
	/**
	 * setUpElements must come first because setUpElementsWithData reads the ArrayOptionSearch it
	 * parses.
	 */
	void loadData(){
		setUpElements();
		setUpElementsWithData();
	}
	/**
	 * Unchecking the switch runs its listener when it was on, which writes Diet as "false". Moving
	 * the seekbar back to 600 runs onProgressChanged when the value changes, which updates
	 * CookingTime and the label. It then clears OptionId, sets Sort to None, clears every group's
	 * selected flag and redraws whichever lists already have adapters.
	 */
	void resetAllFilter()
	{
		mySwitch.setChecked(false);
		seekbar_cook_time.setProgress(600);


		ActivitySearch.filterResSearch.OptionId.clear();
		ActivitySearch.filterResSearch.Sort = SortingFilterEnum.None.getId();

		for (int i=0;i<ArrayOptionSearch.Info.Options.size();i++){
			ArrayOptionSearch.Info.Options.get(i).subitemSelected=false;
		}
		// Creates the group adapter on first use; otherwise the existing one is refreshed with the
		// cleared flags.
		if (list_main.getAdapter() == null) {

			OptionSearchAdapter mTecAdapter = new OptionSearchAdapter(ArrayOptionSearch.Info.Options);
			list_main.setAdapter(mTecAdapter);
		} else {
			list_main.getAdapter().notifyDataSetChanged();
		}



		if (recycle_sub_options.getAdapter()!=null)
		{
			recycle_sub_options.getAdapter().notifyDataSetChanged();
		}
		if (recycle_sub_options_sorting.getAdapter()!=null)
		{
			recycle_sub_options_sorting.getAdapter().notifyDataSetChanged();
		}

	}
	/**
	 * Binds the parsed groups to the main list, or refreshes the existing adapter if one was
	 * already set.
	 */
	public void setUpElementsWithData (){

		if (list_main.getAdapter() == null) {

			OptionSearchAdapter mTecAdapter = new OptionSearchAdapter(ArrayOptionSearch.Info.Options);
			list_main.setAdapter(mTecAdapter);
		} else {
			list_main.getAdapter().notifyDataSetChanged();
		}
	}
	/**
	 * Implemented by the host activity and used to run the search with the current
	 * filterResSearch.
	 */
	public interface OnActionFilter {
		void doSearchOrFilter();
	}


	/**
	 * One row per option group. A dot is shown when the group's subitemSelected flag is set, and
	 * tapping a row opens that group's children.
	 */
	public class OptionSearchAdapter extends RecyclerView.Adapter<TechniqueViewHolder> {

		private List<_Package_Option_Search_Options> techniques;

		public OptionSearchAdapter(List<_Package_Option_Search_Options> techniquesList) {
			this.techniques = techniquesList;
		}

		@SuppressWarnings("WeakerAccess")
		@Override
		public TechniqueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			return new TechniqueViewHolder(inflater.inflate(R.layout.row_option_search, parent, false));
		}

		@Override
		public void onBindViewHolder(TechniqueViewHolder holder, final int position) {
			// The dot is set on every bind, in both directions, because row views are recycled.
			final _Package_Option_Search_Options technique = techniques.get(position);
			if (technique.subitemSelected)
				holder.option_dot_selected_subitem_status.setVisibility(View.VISIBLE);
			else
				holder.option_dot_selected_subitem_status.setVisibility(View.INVISIBLE);


			if (technique.Name!=null)
				holder.title.setText(technique.Name);

			// Swaps to the sub-list container, shows the group name, and binds a new adapter and
			// layout manager for this group's Childran. The row position is passed along so that
			// child taps can update the right group's flag.
			holder.filter_item_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					contaner_main_options_list.setVisibility(View.INVISIBLE);
					contaner_sub_options_list.setVisibility(View.VISIBLE);

					selected_option_name.setText(technique.Name);
					recycle_sub_options.setAdapter(new SubOptionSearchAdapter( technique.Childran ,position));
					recycle_sub_options.setLayoutManager(new LinearLayoutManager(getContext()));

				}
			});
		}

		@SuppressWarnings("WeakerAccess")
		@Override
		public int getItemCount() {
			return techniques.size();
		}

	}
	public class TechniqueViewHolder extends RecyclerView.ViewHolder  {

		TextView title;
		View filter_item_back;
		View option_dot_selected_subitem_status;



		/**
		 * Looks up the title, the clickable background and the selected-status dot in
		 * row_option_search.
		 */
		public TechniqueViewHolder(View convertView) {
			super(convertView);
			option_dot_selected_subitem_status = convertView.findViewById(R.id.option_dot_selected_subitem_status);
			filter_item_back= convertView.findViewById(R.id.filter_item_back);
			title = (TextView) convertView.findViewById(R.id.row_title);


		}


	}


	/**
	 * Lists the children of one group. mpositionOfOptionId is that group's index in
	 * ArrayOptionSearch.Info.Options.
	 */
	public class SubOptionSearchAdapter extends RecyclerView.Adapter<SubItemViewHolder> {

		private List<_Package_Option_Search_Children> techniques;
		int mpositionOfOptionId;

		public SubOptionSearchAdapter(List<_Package_Option_Search_Children> techniquesList , int positionOfOptionId) {
			this.techniques = techniquesList;
			mpositionOfOptionId=positionOfOptionId;
		}

		@SuppressWarnings("WeakerAccess")
		@Override
		public SubItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			return new SubItemViewHolder(inflater.inflate(R.layout.view_item_sub_options, parent, false));
		}

		@Override
		public void onBindViewHolder(final SubItemViewHolder holder, final int position) {

			// Cleared first because holders are recycled, then checked if this child's
			// Option_ValueId appears anywhere in filterResSearch.OptionId.
			holder.radioButton.setChecked(false);
			if(ActivitySearch.filterResSearch.OptionId.size()>0){
				for (int k=0;k<ActivitySearch.filterResSearch.OptionId.size();k++){
					if(techniques.get(position).Option_ValueId== ActivitySearch.filterResSearch.OptionId.get(k)){
						holder.radioButton.setChecked(true);
					}
				}
			}

		final _Package_Option_Search_Children technique = techniques.get(position);

			if (technique.Value!=null)
				holder.title.setText(technique.Value);

			holder.filter_item_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping an already checked child deselects it: the group's flag is cleared
					// and its ids are removed from OptionId.
					if (holder.radioButton.isChecked()){
						ArrayOptionSearch.Info.Options.get(mpositionOfOptionId).subitemSelected=false;
						// The rebind this schedules runs after the handler returns, so the rows
						// read OptionId as updated below.
						SubOptionSearchAdapter.this.notifyDataSetChanged();

						holder.radioButton.setChecked(false);

						if(ActivitySearch.filterResSearch.OptionId.size()>0){
							for (int k=0;k<ActivitySearch.filterResSearch.OptionId.size();k++){
								if(techniques.get(position).Option_ValueId== ActivitySearch.filterResSearch.OptionId.get(k)){
									holder.radioButton.setChecked(false);
								}
							}
						}


						// Removes each stored id that matches any child of this group. For
						// example, with OptionId [5, 9] and children {9, 12}, the id 5 does not
						// match and 9 does, leaving [5].
						if(ActivitySearch.filterResSearch.OptionId.size()>0){
							for (int k=0;k<ActivitySearch.filterResSearch.OptionId.size();k++){
								for (int f=0;f<techniques.size();f++){
									if(techniques.get(f).Option_ValueId== ActivitySearch.filterResSearch.OptionId.get(k)){
										ActivitySearch.filterResSearch.OptionId.remove(k);
										break;
									}
								}
							}
						}


					}else {
						// Tapping an unchecked child marks the group as selected. It removes the
						// group's earlier pick, then adds the tapped id, so the new pick replaces
						// the old one.
						ArrayOptionSearch.Info.Options.get(mpositionOfOptionId).subitemSelected=true;
						SubOptionSearchAdapter.this.notifyDataSetChanged();
						holder.radioButton.setChecked(false);
						if(ActivitySearch.filterResSearch.OptionId.size()>0){
							for (int k=0;k<ActivitySearch.filterResSearch.OptionId.size();k++){
								if(techniques.get(position).Option_ValueId== ActivitySearch.filterResSearch.OptionId.get(k)){
									holder.radioButton.setChecked(true);
								}
							}
						}
						// Whatever the loop above decided, the tapped radio ends up checked.
						holder.radioButton.setChecked(true);

						// drop any value of this option group already selected
						if(ActivitySearch.filterResSearch.OptionId.size()>0){
							// With OptionId [5, 9] and children {9, 12}, tapping 12 removes 9
							// here, and the add below gives [5, 12].
							for (int k=0;k<ActivitySearch.filterResSearch.OptionId.size();k++){
								for (int f=0;f<techniques.size();f++){
									if(techniques.get(f).Option_ValueId== ActivitySearch.filterResSearch.OptionId.get(k)){
										ActivitySearch.filterResSearch.OptionId.remove(k);
										break;
									}
								}
							}
						}


						ActivitySearch.filterResSearch.OptionId.add(techniques.get(position).Option_ValueId);


					}

				}
			});
		}

		@SuppressWarnings("WeakerAccess")
		@Override
		public int getItemCount() {
			return techniques.size();
		}

	}
	/**
	 * Shared by both sub-list adapters, so view_item_sub_options and view_item_sort_options are
	 * both looked up for the row_subitem_item_back, text and radio ids.
	 */
	public class SubItemViewHolder extends RecyclerView.ViewHolder  {

		TextView title;
		RadioButton radioButton;

		View filter_item_back;
		public SubItemViewHolder(View convertView) {
			super(convertView);
			filter_item_back = convertView.findViewById(R.id.row_subitem_item_back);
			title = (TextView) convertView.findViewById(R.id.text);
			radioButton = (RadioButton) convertView.findViewById(R.id.radio);
		}


	}


	/**
	 * Single choice over filterResSearch.Sort using the four fixed entries. Tapping the checked
	 * entry resets Sort to None.
	 */
	public class SubOptionSorting extends RecyclerView.Adapter<SubItemViewHolder> {

		private List<_Package_Option_Search_Children> techniques;

		public SubOptionSorting(List<_Package_Option_Search_Children> techniquesList ) {
			this.techniques = techniquesList;
		}

		@SuppressWarnings("WeakerAccess")
		@Override
		public SubItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			return new SubItemViewHolder(inflater.inflate(R.layout.view_item_sort_options, parent, false));
		}

		@Override
		public void onBindViewHolder(final SubItemViewHolder holder, final int position) {

			// Recycled holders are unchecked first; only the entry whose Option_ValueId equals the
			// current Sort is checked.
			holder.radioButton.setChecked(false);
			if (techniques.get(position).Option_ValueId== ActivitySearch.filterResSearch.Sort)
				holder.radioButton.setChecked(true);

			final _Package_Option_Search_Children technique = techniques.get(position);

			if (technique.Value!=null)
				holder.title.setText(technique.Value);

			holder.filter_item_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (holder.radioButton.isChecked()){

						// Sort returns to None; the scheduled rebind then leaves every entry
						// unchecked.
						ActivitySearch.filterResSearch.Sort=SortingFilterEnum.None.getId();
						SubOptionSorting.this.notifyDataSetChanged();
						holder.radioButton.setChecked(false);

					}else {

						// Sort takes the tapped entry's id, from 1 to 4; after the rebind, only
						// this entry stays checked.
						ActivitySearch.filterResSearch.Sort=technique.Option_ValueId;
						SubOptionSorting.this.notifyDataSetChanged();

						holder.radioButton.setChecked(true);


					}

				}
			});
		}

		@SuppressWarnings("WeakerAccess")
		@Override
		public int getItemCount() {
			return techniques.size();
		}

	}


}
