/*
 * Shows the user's favorites as two pages in a ViewPager, techniques at index 0 and recipes at
 * index 1, with a tab view for each. Tapping a tab moves the pager, and every page change sets the
 * tabs' selected state, so the tabs follow both taps and swipes. onCreate looks up the views
 * first, because the click wiring and the adapter setup both read those fields.
 */
package ir.telrolio.sanazsania.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.TenthActivityRootDrawer;
import ir.telrolio.sanazsania.helper.Utils;

public class ActivityFavorite extends TenthActivityRootDrawer {
    View recipeTab, techniqueTab;
    ViewPager viewPager;

    View drawer;
    ActionBarDrawerToggle drawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != Bundle.EMPTY)
            setContentView(R.layout.activity_favorite);
        setUpElements();
        setDrawerSideMenu();
        setUpOnClicks();
        setUpElementsWithData();
    }

    @Override
    public void setUpElements() {
        techniqueTab = findViewById(R.id.activity_favorite_tab_technique);
        recipeTab = findViewById(R.id.activity_favorite_tab_recipe);
        viewPager = (ViewPager) findViewById(R.id.activity_favorite_viewpager);
    }

    @Override
    public void setUpElementsWithData() {

        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 gives the technique fragment. Any other position gives the recipe
                // fragment, and with a count of 2 that can only be position 1. A
                // FragmentStatePagerAdapter calls this whenever it needs a fragment for a page.
                return position == 0 ? new FragmentFavoriteTechnique() : new FragmentFavoriteRecipe();
            }

            @Override
            public int getCount() {
                return 2;
            }

        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps exactly one tab selected, matching the page index used by the adapter.
                if (position == 0) {
                    techniqueTab.setSelected(true);
                    recipeTab.setSelected(false);    //techniqueList is 1th
                } else {
                    techniqueTab.setSelected(false);
                    recipeTab.setSelected(true);    //recipeList is 2th
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Opens on the recipes page. The page-change listener is added before this call, so this
        // change can update the tab state.
        viewPager.setCurrentItem(1);
    }

    @Override
    public void setUpOnClicks() {
        techniqueTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 is the technique page in getItem.
                viewPager.setCurrentItem(0);
            }
        });

        recipeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 1 is the recipe page in getItem.
                viewPager.setCurrentItem(1);
            }
        });
    }

    @Override
    public void loadData() {

    }



    private void setDrawerSideMenu() {
        drawer = findViewById(R.id.activity_favorite_menu_btn);
        // Assigns the drawerLayout field of the parent class. Utils then links the toggle, the
        // menu button and the drawer view.
        drawerLayout = (DrawerLayout) findViewById(R.id.activity_favorite_drawerlayout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        Utils.setupDrawerLayout(drawerToggle, drawerLayout, drawer, findViewById(R.id.act_feature_drawer), this);
    }
}
