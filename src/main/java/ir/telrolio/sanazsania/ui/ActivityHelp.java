/*
 * Runs a swipeable help tour whose pages are FragmentHelpItem instances built from two parallel
 * string arrays, with a row of indicator dots tied to the pager. onCreate does all setup itself,
 * since setUpElements and loadData are empty: it finds the pager and exit button, builds the page
 * lists, attaches the adapter and indicator, then wires the exit click. Page i gets items[i] and
 * textHelp1[i], so those arrays must stay the same length and in step. Leaving through the exit
 * button hands control to MyApplication.login.afterHelp.
 */
package ir.telrolio.sanazsania.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import ir.telrolio.sanazsania.MyApplication;
import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.TenthActivityRootDrawer;
import ir.telrolio.sanazsania.views.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;

public class ActivityHelp extends TenthActivityRootDrawer {
    ViewPager viewPager;
    LinearLayout pageIndicator;
    /**
     * Holds the index of the most recently selected page, starting at 0.
     */
    int itemsCount;

    View act_help_exit;

    @Override
    public void setUpElements() {

    }

    @Override
    public void setUpElementsWithData() {

    }

    @Override
    public void setUpOnClicks() {
        // act_help_exit is only looked up in onCreate, so this must run after that lookup, as the
        // last line of onCreate does.
        act_help_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.getInstance();
                MyApplication.login.afterHelp(ActivityHelp.this);
            }
        });
    }

    @Override
    public void loadData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set whenever the bundle is not the shared Bundle.EMPTY instance, which
        // includes the null bundle of a first launch.
        if (savedInstanceState != Bundle.EMPTY) {
            setContentView(R.layout.activity_help);
        }

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        act_help_exit = findViewById(R.id.act_help_exit);

        // Each help text is an HTML heading with a colored title line followed by a description;
        // the fragment receives the string as it stands.
        String help1="<h3><strong><span style=\"color: #ff0000;\"> خانه</span></strong><br /><br />در این صفحه به جدیدترین و  پربازدیدترین دستورات دسترسی دارید.</h3>";
        String help2="<h3><span style=\"color: #ff0000;\">منوی امروز:</span><br /><br />راه حلی برای سوال تکراری چی بپزم؟ منوی روزانه با موضوعات خاص رژیمی، گیاهخواری، سنتی و مدرن مطابق همه سلیقه</h3>";
        String help3="<h3><strong><span style=\"color: #ff0000;\">دسته بندی ها :<br /></span></strong><br />دسترسی راحت و سریع به بیش از 400 دستور غذایی با دسته بندی های ویژه </h3>";
        String help5="<h3><span style=\"color: #ff0000;\">لیست خرید :</span><br /><br />شما دستور غذایی را انتخاب کنید ما لیست مواد اولیه برای خرید را برایتان آماده می کنیم. تهیه لیست خرید با قابلیت به اشتراک گذاشتن برای از قلم نیفتادن هیچ موردی</h3>";
        String help6="<h3><span style=\"color: #ff0000;\">نکات و تکنیک های آشپزی :</span><br /><br />دسترسی سریع به تمام فوت و فن ها و راز و رمزهای آشپزی به روایت سانازسانیا </h3>";
        String help7="<h3><span style=\"color: #ff0000;\">سانازسانیای من</span><br /><br />وقت آن است تا کتاب آشپزی اختصاصی خودتان را داشته باشید. دستورات مورد علاقه تان را لایک و ذخیره کنید تا بتوانید دسترسی راحت و سریع در لحظه به آنها داشته باشید.</h3>";
        String help8="<h3><span style=\"color: #ff0000;\">فیلم های آموزشی</span><br /><br />آموزش مرحله به مرحله برخی از دستورات و تکنیک های آشپزی</h3>";
        String help9="<h3><span style=\"color: #ff0000;\">دستورات غذایی</span><br /><br />همه اطلاعات مورد نیاز برای هر دستور غذایی؛ زمان پخت، مواد اولیه، سطح پخت، آموزش مرحله به مرحله، عکس های حرفه ای ، تغییر میزان مواد لازم بر حسب تعداد میهمان، تایمر هوشمند و همه جزئیات مورد نیاز</h3>";
        String help10="<h3><span style=\"color: #ff0000;\">تایمر هوشمند</span><br /><br />با خیال راحت آشپزی کنید. با تایمر هوشمند غذای تان نخواهد سوخت.</h3>";
        String help11="<h3><span style=\"color: #ff0000;\">بخش لایف استایل</span><br /><br />صدها نکته خواندنی درباره آذاب پذیرایی، چیدمان میز، گل آرایی، نورپردازی و رازهای مهم سبک زندگی بهتر</h3>";

        // Page keys in pager order; index 0 is the opening page and has an empty text entry in
        // textHelp1.
        String items[] = {
                "help_first_page",
                "help01",
                "help02",
                "help03",
                "help04",
                "help05",
                "help06",
                "help07",
                "help08",
                "help09",
                "help10"
        };


        // Entries pair with items by index, so position 4 pairs "help04" with help5 because there
        // is no help4; this list needs one entry per key, or getItem throws
        // IndexOutOfBoundsException on the last pages.
        String textHelp1[] = {
                "",help1,help2,help3,help5,help6,help7,help8,help9,help10,help11
        };

        String titleHelp[] = {
                "","خانه :","لیست خرید : ","منوی امروز :  ","ساناز سانیای من: ","جستجو و فیلتر:","تنظیمات"
        };


        // The arrays are copied into new ArrayLists before going to the adapter, which looks pages
        // up by index.
        viewPager.setAdapter(new helpAdapter(getSupportFragmentManager(), getBaseContext(), new ArrayList<>(Arrays.asList(items)), new ArrayList<>(Arrays.asList(textHelp1)), new ArrayList<>(Arrays.asList(titleHelp))));
        viewPager.setCurrentItem(0);

        pageIndicator = (LinearLayout) findViewById(R.id.activity_Recipe_detail_page_indicator);
        // The indicator draws its dots into pageIndicator, using the unselected and selected
        // drawables, and follows viewPager.
        ViewPagerIndicator indicator = new ViewPagerIndicator(pageIndicator, R.drawable.radio_btn_unselected, R.drawable.radio_btn_selected, viewPager, 8);
        indicator.setup();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                itemsCount = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        itemsCount = items.length - 1;
        itemsCount = 0;
        setUpOnClicks();
    }

    class helpAdapter extends FragmentPagerAdapter {
        Context context;
        ArrayList<String> items;
        ArrayList<String> textItems;
        ArrayList<String> titleItems;
        ArrayList<Integer> colorItems;

        public helpAdapter(FragmentManager fm, Context context, ArrayList<String> items, ArrayList<String> textItems, ArrayList<String> titleItems) {
            super(fm);
            this.context = context;
            this.items = items;
            this.textItems = textItems;
            this.titleItems = titleItems;
        }

        @Override
        public Fragment getItem(int position) {
            // Builds the fragment for a page from the key and help text at the same index.
            return FragmentHelpItem.newInstance(items.get(position), textItems.get(position));
        }

        @Override
        public int getCount() {
            // Page count comes from items alone, so textItems must be at least as long as items.
            return items.size();
        }
    }
}
