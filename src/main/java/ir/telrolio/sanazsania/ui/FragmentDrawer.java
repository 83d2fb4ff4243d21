/*
 * A navigation drawer fragment that links each drawer row to a screen, shows a count of
 * shopping-list entries read from a cached server response, and, for one login type, offers
 * account deactivation. Most row taps close the drawer on the host, which is cast to
 * TenthActivity, then start the target screen 300 ms later; a host that is a
 * TenthActivityRootDrawer other than ActivityFeature is finished after that start. The count comes
 * from the JSON string stored in shared preferences under SHOPPING_LIST_PARENT /
 * SHOPPING_LIST_LAST_RESPONSE. When a user id exists and nothing is cached yet, onResume fetches
 * the list, stores it under that key and recounts. The two count views are bound in onCreateView
 * before the first count, because setUpShoppingList writes to them.
 */
package ir.telrolio.sanazsania.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import ir.telrolio.sanazsania.MyApplication;
import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.TenthActivity;
import ir.telrolio.sanazsania.TenthActivityRootDrawer;
import ir.telrolio.sanazsania.helper.AuthenticateHelper;
import ir.telrolio.sanazsania.helper.ServerHelper;
import ir.telrolio.sanazsania.helper.ServerHelperCharkhoone;
import ir.telrolio.sanazsania.helper.SharedPreferencesHelper;
import ir.telrolio.sanazsania.helper.SimpleResponse;
import ir.telrolio.sanazsania.helper.ToastHelper;
import ir.telrolio.sanazsania.helper.Utils;
import ir.telrolio.sanazsania.login.LoginType;
import ir.telrolio.sanazsania.model.ShoppingListResponse;

import java.util.Map;
import java.util.Set;

public class FragmentDrawer extends Fragment {
    View drawer_item_buttom_;
    View drawer_faq, drawer_news, drawer_info_help, send_problems, drawer_note, drawer_life_style;
    View favorite, search_filter, drawer_basket, settings, home, hashtag, plate, techniques, category;
    TextView drawer_side_menu_username;
    /**
     * Deactivation row, shown with its divider only for the Charkhune login type and hidden for
     * every other type.
     */
    View charkhooneDeactive;
    /**
     * Count text, set only for registered users, with the number of recipe entries in the cached
     * response.
     */
    TextView shoppingListCount;
    /**
     * Hidden when the user is not registered or the cached JSON fails to parse; only
     * setShoppingCartItemCountToSharedPref makes it visible again.
     */
    View shoppingListCountContainer;

    /**
     * Recounts from the cache on every resume, so a list saved while another screen was open shows
     * up here. The server is asked only when a user id exists and no response is cached yet, so
     * once a response is stored no further request is made from here.
     */
    @Override
    public void onResume() {
        super.onResume();
        setUpShoppingList();
        if (AuthenticateHelper.getUserId(getContext()) != null && SharedPreferencesHelper.
                GetString(getContext(), "SHOPPING_LIST_PARENT", "SHOPPING_LIST_LAST_RESPONSE", null) == null) {
            setShoppingCartItemCountToSharedPref();
        }


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View rootview = inflater.inflate(R.layout.fragment_drawer_general, container, false);

        shoppingListCountContainer = rootview.findViewById(R.id.fragment_drawer_shopping_list_count_container);
        shoppingListCount = (TextView) rootview.findViewById(R.id.fragment_drawer_shopping_list_count);

        // Must run after the two count views are bound above, since it sets their text and
        // visibility.
        setUpShoppingList();

        drawer_item_buttom_ = rootview.findViewById(R.id.drawer_item_buttom_);
        // Setting a listener, even one that does nothing, makes the view clickable, so taps on it
        // are consumed here.
        drawer_item_buttom_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        drawer_basket = rootview.findViewById(R.id.fragment_drawer_basket);
        // Uses the same close-then-wait-300-ms pattern as goToActivity. Unlike goToActivity, it
        // neither compares the current screen nor finishes the host.
        drawer_basket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TenthActivity) getActivity()).drawerLayout.closeDrawer(Gravity.RIGHT);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Utils.goToShoppingList(getContext());

                    }
                }, 300);
            }

        });
        home = rootview.findViewById(R.id.fragment_drawer_home);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToActivity(ActivityFeature.class);
            }
        });
        category = rootview.findViewById(R.id.fragment_drawer_category);
        category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToActivity(ActivityCategory.class);
            }
        });
        plate = rootview.findViewById(R.id.fragment_drawer_plate);
        plate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToActivity(ActivityPlate.class);
            }
        });
        hashtag = rootview.findViewById(R.id.fragment_drawer_hashtagList);
        hashtag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToActivity(ActivityHashtagList.class);
            }
        });
        techniques = rootview.findViewById(R.id.fragment_drawer_technique_tips);
        techniques.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToActivity(ActivityEncyclopediaCategory.class);
            }
        });
        settings = rootview.findViewById(R.id.drawer_settings);
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToActivity(ActivitySettings.class);
            }
        });
        drawer_info_help = rootview.findViewById(R.id.drawer_info_help);
        drawer_info_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToActivity(ActivityHelp.class);
            }
        });
        search_filter = rootview.findViewById(R.id.fragment_drawer_search_filter);
        search_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToActivity(ActivitySearch.class);
            }
        });
        favorite = rootview.findViewById(R.id.fragment_drawer_favorite);
        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Favorites are only opened for registered users; anyone else is sent through
                // Utils.shouldLoginFirst instead.
                if (AuthenticateHelper.IsUserReigisterd(getContext())) {
                    goToActivity(ActivityFavorite.class);
                } else {
                    Utils.shouldLoginFirst(getContext());
                }
            }
        });
        drawer_note = rootview.findViewById(R.id.fragment_drawer_note);
        drawer_note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.comingSoon(getContext());
            }
        });
        drawer_news = rootview.findViewById(R.id.fragment_drawer_news);
        drawer_news.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each entry becomes a string extra in goToActivity(Class, ContentValues).
                // NEWS_TYPE picks which list ActivityNewsList shows, and the life style row opens
                // the same screen with a different type.
                ContentValues contentValues = new ContentValues();
                contentValues.put("NEWS_TYPE", "TYPE_MESSAGES");
                goToActivity(ActivityNewsList.class, contentValues);
            }
        });
        drawer_faq = rootview.findViewById(R.id.fragment_drawer_faq);
        drawer_faq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                goToActivity(ActivityFAQ.class);
            }
        });
        send_problems = rootview.findViewById(R.id.fragment_drawer_send_problems_from_user_by_email);
        send_problems.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a bare mailto: data URI limits the handlers to email apps.
                // resolveActivity is checked first because startActivity throws when no app can
                // handle the intent.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:")); // only email apps should handle this
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.email_address_sanazsania_to_send_message)});
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.send_message));
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    Toast.makeText(getContext(), getString(R.string.no_email_app), Toast.LENGTH_SHORT).show();
                }
            }
        });
        drawer_life_style = rootview.findViewById(R.id.fragment_drawer_life_style);
        drawer_life_style.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ContentValues contentValues = new ContentValues();
                contentValues.put("NEWS_TYPE", "TYPE_LIFE_STYLE");
                goToActivity(ActivityNewsList.class, contentValues);
            }
        });
        charkhooneDeactive = rootview.findViewById(R.id.fragment_charkhoone_deactive);
        // For the Charkhune login, both the deactivation row and its divider line are shown and
        // the row is wired up; for any other login type, both are set to GONE.
        if (MyApplication.getInstance().login.getLoginType(getContext()) == LoginType.Charkhune) {
            charkhooneDeactive.setVisibility(View.VISIBLE);
            rootview.findViewById(R.id.fragment_charkhoone_deactive_line).setVisibility(View.VISIBLE);
            charkhooneDeactive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The reply may come after this screen is gone, so it works with the app's
                    // context.
                    final Context context = getContext().getApplicationContext();
                    ServerHelperCharkhoone.getInstance(getContext()).deactivate(new ServerHelper.ResponseListener() {
                        @Override
                        public void onResponse(String response) {
                            // On success the user is signed out, then the app restarts at the
                            // splash screen. NEW_TASK|CLEAR_TASK empties the back stack, and
                            // NEW_TASK is also needed because the start comes from the application
                            // context rather than an activity.
                            MyApplication.getInstance().login.signOut(context);
                            Intent intent = new Intent(context, ActivitySplash.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            context.startActivity(intent);
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            error.printStackTrace();
                            // Only errors with a non-empty message reach the user as a toast;
                            // others are only printed.
                            if (error.getMessage() != null && !error.getMessage().isEmpty())
                                ToastHelper.Show(error.getMessage(), context);
                        }
                    });
                }
            });
        } else {
            charkhooneDeactive.setVisibility(View.GONE);
            rootview.findViewById(R.id.fragment_charkhoone_deactive_line).setVisibility(View.GONE);
        }
        return rootview;
    }

    /**
     * The 300 ms delay lets the drawer start closing before the screen changes. For example,
     * tapping Category while ActivityCategory is already shown just closes the drawer. Tapping it
     * from a TenthActivityRootDrawer host other than ActivityFeature starts Category and finishes
     * that host. From ActivityFeature, the feature screen stays underneath.
     */
    void goToActivity(final Class activity) {
        ((TenthActivity) getActivity()).drawerLayout.closeDrawer(Gravity.RIGHT);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The screen may have gone in the meantime.
                if (getActivity() == null)
                    return;
                // Comparing classes keeps a second copy of the current screen from being stacked
                // on top of it.
                if (getActivity().getClass() != activity) {
                    getActivity().startActivity(new Intent(getActivity(), activity));
                    if (getActivity() instanceof TenthActivityRootDrawer && getActivity().getClass() != ActivityFeature.class)
                        getActivity().finish();
                }
            }
        }, 300);
    }

    /**
     * Works like goToActivity(Class), but copies the given values into the intent as extras.
     */
    void goToActivity(final Class activity, final ContentValues contentValues) {

        ((TenthActivity) getActivity()).drawerLayout.closeDrawer(Gravity.RIGHT);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null)
                    return;
                // the news list is opened again even when it is already the current activity
                if (!(getActivity().getClass() == activity && ActivityNewsList.class != getActivity().getClass())) {
                    Intent intent = new Intent(getActivity(), activity);
                    // Keys and values are both passed through toString, so a non-string value
                    // arrives as its text form.
                    Set<Map.Entry<String, Object>> s = contentValues.valueSet();
                    for (Object value : s) {
                        Map.Entry me = (Map.Entry) value;
                        intent.putExtra(me.getKey().toString(), me.getValue().toString());
                    }
                    getActivity().startActivity(intent);
                    if (getActivity() instanceof TenthActivityRootDrawer && getActivity().getClass() != ActivityFeature.class)
                        getActivity().finish();
                }
            }
        }, 300);
    }


    /**
     * Counts recipe entries across all items, not the items themselves. For example, two items
     * with 3 and 1 Recepis give 4. With no cached string the count stays 0. The method never makes
     * the container visible, so a container hidden earlier stays hidden.
     */
    private void setUpShoppingList() {
        String strResponse = SharedPreferencesHelper.
                GetString(getContext(), "SHOPPING_LIST_PARENT", "SHOPPING_LIST_LAST_RESPONSE", null);
        int count = 0;
        if (strResponse!=null) {
            try {

                ShoppingListResponse response = new Gson().fromJson(strResponse, ShoppingListResponse.class);

                for (ShoppingListResponse.ShoppingListMaterial shoppingListMaterial :
                        response.Info.Items) {
                    for (ShoppingListResponse.ShoppingListRecipeMaterial material :
                            shoppingListMaterial.Recepis) {

                            count++;

                    }
                }

            }
            catch (Exception ex)
            {
               // On a parse failure the container is hidden, but the text below is still set for
               // registered users to whatever count was reached so far.
               shoppingListCountContainer.setVisibility(View.GONE);
            }

        }
        if (AuthenticateHelper.IsUserReigisterd(getContext()))
            shoppingListCount.setText(String.valueOf(count));
        else
            shoppingListCountContainer.setVisibility(View.GONE);
    }


    /**
     * Shows the count container first, then requests the list for the current user id. Only a
     * response whose ID is "200" is cached and recounted. Parse failures, including a missing ID,
     * and network errors are ignored, which leaves the container showing its previous text.
     */
    public void setShoppingCartItemCountToSharedPref()
    {
        shoppingListCountContainer.setVisibility(View.VISIBLE);
        ServerHelper.getInstance(getContext()).getShoppingList(AuthenticateHelper.getUserId(getContext()), new ServerHelper.ResponseListener() {
            @Override
            public void onResponse(String response) {
                try {
                    SimpleResponse simpleResponse = new Gson().fromJson(response, SimpleResponse.class);
                    if (simpleResponse.ID.equals("200"))
                    {

                        //Save The Shopping List to Shared Pref

                        SharedPreferencesHelper.SetString(getContext(), "SHOPPING_LIST_PARENT", "SHOPPING_LIST_LAST_RESPONSE", response);
                        // Recounts by reading back the string just stored, so the displayed number
                        // and the cache come from the same response.
                        setUpShoppingList();
                    }
                }

                catch (Exception ex)
                {

                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }

        });

    }
}
