/*
 * Search screen that lists either news items or life-style entries, depending on the NEWS_TYPE
 * intent extra, and pages through the server's results. A search button or keyboard action clears
 * the shared list, resets paging and calls mainTask; scrolling to the end asks for the next page.
 * Both fetch methods append each reply to arr_NLP, which the Adapter reads directly. The value of
 * listResets is captured per request, so replies to an older search are dropped. Two flags block
 * overlapping page requests, and allItemRecived stops paging after an empty page.
 */
package ir.telrolio.sanazsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.TenthActivityRootDrawer;
import ir.telrolio.sanazsania.helper.AuthenticateHelper;
import ir.telrolio.sanazsania.helper.ServerHelper;
import ir.telrolio.sanazsania.helper.SimpleResponse;
import ir.telrolio.sanazsania.helper.ToastHelper;
import ir.telrolio.sanazsania.model.LifeStyleBrief;
import ir.telrolio.sanazsania.model._News_Item_Model;
import ir.telrolio.sanazsania.model._News_List_Package;
import ir.telrolio.sanazsania.views.PersianEditText;
import ir.telrolio.sanazsania.views.TenthImageButton;

import java.util.ArrayList;

public class ActivityLifeStyleSearch extends TenthActivityRootDrawer
{
	RecyclerView recyclerView;
	Adapter adapter;
	LinearLayoutManager mLayoutManager;
	/**
	 * Set by the scroll listener when it requests a page and cleared when its reply or error
	 * arrives, so the scroll listener starts no second page request while this is true.
	 */
	private boolean loading_recyclerview;
	/**
	 * Holds the last page received; after a non-empty reply its items are also appended to
	 * arr_NLP.
	 */
	ArrayList arr_NLP_new;
	/**
	 * The same list object the Adapter holds, so clearing or adding here changes the rows once
	 * notifyDataSetChanged runs.
	 */
	ArrayList arr_NLP;
	View back, loading, search, act_news_list_footer, back_life_search;
	/**
	 * Number of the page last requested. It is reset to 1 by a new search and incremented before
	 * each scroll-triggered request.
	 */
	int series = 1;
	/**
	 * Set when any request is sent, including the first page from mainTask, and cleared on its
	 * reply or error. The scroll listener does nothing while it is true.
	 */
	boolean isRecyclerViewWaitingtoLaadData = false;
	/**
	 * Set when a page comes back empty; paging stays off until a new search sets it back to false.
	 */
	boolean allItemRecived = false;
	/**
	 * Counts new searches; a reply to a request sent before the last one is dropped.
	 */
	int listResets = 0;

	/**
	 * Scratch values for the end-of-list test in the scroll listener.
	 */
	int visibleItemCount, totalItemCount, firstVisibleItem;

	ActionBarDrawerToggle drawerToggle;
	TenthImageButton drawer;

	/**
	 * Either TYPE_MESSAGES or TYPE_LIFE_STYLE. It picks the request method and the row model the
	 * Adapter casts to.
	 */
	String type;
	public static final String TYPE_MESSAGES = "TYPE_MESSAGES";
	public static final String TYPE_LIFE_STYLE = "TYPE_LIFE_STYLE";
	/**
	 * Intent extra key, read here and in onNewIntent, and passed on to ActivityNewsDetails in
	 * life-style mode.
	 */
	public static final String NEWS_TYPE = "NEWS_TYPE";

	PersianEditText editText_search;


	/**
	 * Gson target for the reply's Info object; field names must match the JSON keys.
	 */
	private class Info
	{
		ArrayList<LifeStyleBrief> LifeList ;
	}

	/**
	 * Parsed from the same reply text a second time, only after SimpleResponse shows ID "200".
	 */
	private class LifeStyleResponse extends SimpleResponse
	{
		Info Info ;
	}

	/**
	 * Caches the row's views so binding does not look them up again.
	 */
	private class CountItemViewHolder extends RecyclerView.ViewHolder
	{
		View share_container, back_news_list_item;
		TextView title, row_news_views, row_news_list_summery, row_news_date;
		ImageView img;

		public CountItemViewHolder(View itemView) {
			super(itemView);

			back_news_list_item= itemView.findViewById(R.id.back_news_list_item);
			title = (TextView) itemView.findViewById(R.id.row_news_list_title);
			row_news_views = (TextView) itemView.findViewById(R.id.row_news_views);
			img = (ImageView) itemView.findViewById(R.id.row_news_list_img);
			row_news_list_summery = (TextView) itemView.findViewById(R.id.row_news_list_summery);
			row_news_date = (TextView) itemView.findViewById(R.id.row_news_date);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != Bundle.EMPTY)
		{
			setContentView(R.layout.activity_life_style_search);
		}

		type = getIntent().getStringExtra(NEWS_TYPE);
		// A missing extra falls back to the messages list.
		type = type == null ? TYPE_MESSAGES : type;

		series = 1;
		// No request is sent here; the list stays empty until the user searches.
		initialization();
		onClickMethods();
	}

	private void initialization()
	{
		editText_search = (PersianEditText) findViewById(R.id.editText_search);
		back_life_search=findViewById(R.id.back_life_search);
		search=findViewById(R.id.btn_life_search);
		recyclerView = (RecyclerView) findViewById(R.id.act_news_list_recyclerview);
		loading = findViewById(R.id.act_news_list_loading);
		arr_NLP = new ArrayList();
		arr_NLP_new = new ArrayList();

		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

				Log.d("endlist", "");
				// Only downward scrolls can trigger the next page.
				if (dy > 0) //check for scroll down
				{

					if (!isRecyclerViewWaitingtoLaadData) {
						visibleItemCount = recyclerView.getChildCount();
						totalItemCount = mLayoutManager.getItemCount();
						firstVisibleItem = mLayoutManager
								.findFirstVisibleItemPosition();

						Log.d("endlist", visibleItemCount + " + " + totalItemCount + " + " + firstVisibleItem);
						if (!loading_recyclerview) {
							// True when the last row is in view. Example: 5 rows shown from
							// position 15 with 20 items gives 5 + 15 >= 20.
							if ((visibleItemCount + firstVisibleItem) >= totalItemCount) {
								if (!allItemRecived) {
									// The pre-increment means the page after the last requested
									// one is asked for, e.g. 2 after the first search's page 1.
									if (type.equals(TYPE_MESSAGES)) {
										getNewsList(++series);
									} else {
										getLifeStyleList(++series);
									}
									/**** Endless Contdition ***/
									loading_recyclerview = true;


								}
							}
						}

					}
				}
				super.onScrolled(recyclerView, dx, dy);
			}
		});
		back = findViewById(R.id.back);

		// The adapter receives arr_NLP itself, not a copy, so later changes to that list reach it.
		adapter = new Adapter(R.layout.row_news_list_item, arr_NLP);
		recyclerView.setAdapter(adapter);
		mLayoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(mLayoutManager);
		setDrawerSideMenu();

	}

	private void onClickMethods() {
		back_life_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new search starts from an empty list, page 1 and paging on, so results from an
				// earlier query are not mixed in.
				arr_NLP.clear();
				adapter.notifyDataSetChanged();
				series = 1;
				allItemRecived = false;
				listResets++;
				mainTask();
			}
		});
		editText_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH ||
						actionId == EditorInfo.IME_ACTION_DONE) {
					// Same reset as the search button, for the keyboard's search or done action.
					arr_NLP.clear();
					adapter.notifyDataSetChanged();
					series = 1;
					allItemRecived = false;
					listResets++;
					mainTask();
				}
				return false; // pass on to other listeners.
			}


		});
	}

	@Override
	public void setUpElements()
	{
	}

	@Override
	public void setUpElementsWithData()
	{
	}

	@Override
	public void setUpOnClicks()
	{

	}

	@Override
	public void loadData()
	{

	}


	private void setDrawerSideMenu() {
    }

    /**
     * Each row's model class depends on type: _News_Item_Model in messages mode and LifeStyleBrief
     * otherwise. The list must hold only the class that matches the current type, or the casts in
     * onBindViewHolder throw.
     */
    private class Adapter extends RecyclerView.Adapter<CountItemViewHolder> {
		int resource;
		ArrayList arr_nlp;


		public Adapter(int resource, ArrayList arr_nlp) {
			this.resource = resource;
			this.arr_nlp = arr_nlp;
		}

		@Override
		public CountItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new CountItemViewHolder(getLayoutInflater().inflate(resource, parent, false));
		}

		@Override
		public void onBindViewHolder(final CountItemViewHolder holder, final int position) {
			if (type.equals(TYPE_MESSAGES)) {
				final _News_Item_Model nlp = (_News_Item_Model) arr_nlp.get(position);
				if (nlp.Image != "") {
					Glide.with(ActivityLifeStyleSearch.this)
							.load(nlp.Image)
							.placeholder(R.drawable.sanaz_placeholder_big)
							.into(holder.img);
				}
				holder.title.setText(nlp.Title != null ? nlp.Title : "");
				holder.row_news_views.setText(String.valueOf(type.equals(TYPE_MESSAGES) ? nlp.View_Count : nlp.ViewCount));
				holder.row_news_list_summery.setText(nlp.Body_Summary != null ? nlp.Body_Summary : "");
				holder.row_news_date.setText(nlp.PublicationDate);
				holder.back_news_list_item.setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getBaseContext(), ActivityNewsDetails.class);
								// The position is read at click time, so the id matches the row's
								// current place even if the list changed after binding.
								intent.putExtra("NEWS_ID", String.valueOf(((_News_Item_Model) arr_nlp.get(holder.getAdapterPosition())).Blog_Id));
								startActivity(intent);
							}
						});
			}
			else {
				final LifeStyleBrief lifeStyleBrief = (LifeStyleBrief) arr_nlp.get(position);
				if (lifeStyleBrief.Image != "") {
					Glide.with(ActivityLifeStyleSearch.this)
							.load(lifeStyleBrief.Image)
							.placeholder(R.drawable.sanaz_placeholder_big)
							.into(holder.img);
				}
				holder.title.setText(lifeStyleBrief.Title);
				holder.row_news_views.setText(String.valueOf(lifeStyleBrief.View_Count));
				holder.row_news_list_summery.setText(lifeStyleBrief.Summary);
				holder.row_news_date.setText(lifeStyleBrief.PublicationDate);
				holder.back_news_list_item.setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getBaseContext(), ActivityNewsDetails.class);
								// Only life-style rows pass the type on; news rows send just the
								// id.
								intent.putExtra(NEWS_TYPE, type);
								intent.putExtra("NEWS_ID", String.valueOf(((LifeStyleBrief) arr_nlp.get(holder.getAdapterPosition())).Life_Id));
								startActivity(intent);
							}
						});
			}
		}

		@Override
		public int getItemCount() {
			int sum = arr_nlp.size();
			return sum;
		}
	}

	/**
	 * Requests one page of news for the signed-in user. In messages mode the request carries the
	 * page number and user id, not the search text.
	 */
	private void getNewsList(final int Serie) {

		loading.setVisibility(View.VISIBLE);
		isRecyclerViewWaitingtoLaadData = true;
		// Captured so that a reply to an older search is dropped. Example: a request is sent while
		// listResets is 1, and a new search makes it 2. When the reply arrives, 1 != 2, so it
		// returns before touching flags or the list.
		final int resets = listResets;
		ServerHelper.getInstance(this).getNewsList(Serie, String.valueOf(Integer.parseInt(AuthenticateHelper.getUserId(this))),
				new ServerHelper.ResponseListener()
				{
					@Override
					public void onResponse(String response)
					{
						if (resets != listResets)
							return;
						loading.setVisibility(View.GONE);
						loading_recyclerview = false;
						isRecyclerViewWaitingtoLaadData = false;
						SimpleResponse simple_response = new Gson().fromJson(response, SimpleResponse.class);
						// Any ID other than "200" shows an error toast and adds nothing.
						if (simple_response.ID.equals("200")) {
							_News_List_Package news_list_package = new Gson().fromJson(response, _News_List_Package.class);
							arr_NLP_new = news_list_package.Info.Blogs;
							// An empty page marks the end of the results.
							if (arr_NLP_new.size() != 0) {
								arr_NLP_new = news_list_package.Info.Blogs;
								arr_NLP.addAll(arr_NLP_new);
								recyclerView.getAdapter().notifyDataSetChanged();
							} else {
								allItemRecived = true;
							}
						} else {
							ToastHelper.Show(getString(R.string.error_receive_data), ActivityLifeStyleSearch.this);
						}
					}

					@Override
					public void onErrorResponse(VolleyError error)
					{
						if (resets != listResets)
							return;
						// Paging goes on from the failed page.
						isRecyclerViewWaitingtoLaadData = false;
						loading_recyclerview = false;
						// Example: page 3 fails, series becomes 2, and the next scroll's ++series
						// asks for page 3 again.
						series = Serie - 1;
						loading.setVisibility(View.GONE);
						ToastHelper.Show(getString(R.string.error_receive_data), ActivityLifeStyleSearch.this);
					}
				});
	}

	/**
	 * Requests one page of life-style entries for the box's current text. The text is read at each
	 * request, so later pages follow any edit made since the search.
	 */
	private void getLifeStyleList(final int Serie) {

		loading.setVisibility(View.VISIBLE);
		isRecyclerViewWaitingtoLaadData = true;
		final int resets = listResets;
		ServerHelper.getInstance(this).getLifeStyleList(
				editText_search.getText().toString(),
				Serie,
				new ServerHelper.ResponseListener() {
			@Override
			public void onResponse(String response) {
				if (resets != listResets)
					return;
				loading.setVisibility(View.GONE);
				loading_recyclerview = false;
				isRecyclerViewWaitingtoLaadData = false;
				// Declared outside the try so the catch can show the server's Title when the first
				// parse succeeded.
				SimpleResponse simple_response = null;
				try {
					simple_response = new Gson().fromJson(response, SimpleResponse.class);
					if (simple_response.ID.equals("200")) {
						LifeStyleResponse lifeStyleResponse = new Gson().fromJson(response, LifeStyleResponse.class);
						arr_NLP_new = lifeStyleResponse.Info.LifeList;
						if (arr_NLP_new.size() != 0) {
							arr_NLP_new = lifeStyleResponse.Info.LifeList;
							arr_NLP.addAll(arr_NLP_new);
							recyclerView.getAdapter().notifyDataSetChanged();
						} else {
							ToastHelper.Show(getString(R.string.no_more_life_style), ActivityLifeStyleSearch.this);
							allItemRecived = true;
						}
					} else {
						ToastHelper.Show(getString(R.string.no_more_info), ActivityLifeStyleSearch.this);
					}
				} catch (Exception e) {
					ToastHelper.Show((simple_response != null) ? simple_response.Title : getString(R.string.error_receive_data), ActivityLifeStyleSearch.this);
					e.printStackTrace();
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				if (resets != listResets)
					return;
				// Paging goes on from the failed page.
				isRecyclerViewWaitingtoLaadData = false;
				loading_recyclerview = false;
				// As in getNewsList, the failed page number is asked for again on the next scroll.
				series = Serie - 1;
				loading.setVisibility(View.GONE);
				ToastHelper.Show(getString(R.string.error_receive_data), ActivityLifeStyleSearch.this);
			}
		});
	}
	/**
	 * Starts a search at page series, which is 1 after a reset. In life-style mode an empty search
	 * box shows a toast, hides the spinner and sends no request.
	 */
	private void mainTask()
	{
		loading.setVisibility(View.VISIBLE);
		if (type.equals(TYPE_MESSAGES)) {
			getNewsList(series);
		} else {
			if(!editText_search.getText().toString().contentEquals(""))
				getLifeStyleList(series);
			else {
				loading.setVisibility(View.GONE);
				ToastHelper.Show(getString(R.string.no_word_selected), ActivityLifeStyleSearch.this);
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Reuses this instance for a new intent: it re-reads the type, empties the lists and rebuilds
	 * the adapter and listeners.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		type = intent.getStringExtra(NEWS_TYPE);
		type = type == null ? TYPE_MESSAGES : type;

		// Cleared before the type can change what the Adapter casts to, so old rows are not bound
		// as the new class.
		if (arr_NLP != null && arr_NLP.size() != 0) {
			arr_NLP.clear();
		}
		if (arr_NLP_new != null && arr_NLP_new.size() != 0) {
			arr_NLP_new.clear();
		}
		// Refreshes the current adapter so the cleared rows disappear before initialization
		// replaces it.
		recyclerView.getAdapter().notifyDataSetChanged();

		series = 1;
		initialization();
		onClickMethods();

	}
}
