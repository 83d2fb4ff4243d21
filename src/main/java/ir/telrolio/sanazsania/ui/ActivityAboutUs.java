/*
 * Shows a fixed "about" page. onCreate sets the layout, setUpElements binds the views into fields,
 * setUpOnClicks wires the social buttons and the close control, and setUpElementsWithData renders
 * a constant right-to-left HTML body in a WebView through initVebView. That order matters because
 * the click and render steps use fields that only setUpElements assigns. Each social button asks
 * PackageManager whether the target app is installed, then either opens a profile link or shows a
 * short toast. initVebView wraps the body in a page that loads a bundled font and removes some
 * inline style properties first.
 */
package ir.telrolio.sanazsania.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.TenthActivity;
import ir.telrolio.sanazsania.views.PersianTextView;

/**
 * Screen that fills in the setUpElements, setUpOnClicks, setUpElementsWithData and loadData hooks
 * it overrides from TenthActivity.
 */
public class ActivityAboutUs extends TenthActivity {

    /**
     * Receives the HTML page composed by initVebView.
     */
    WebView web_view_about_sanaz;
    PersianTextView about_body;
    /**
     * Clickable views that open the Instagram or Telegram profile, or show a toast if that app is
     * missing.
     */
    View about_us_instagram, about_us_telegram;
    /**
     * Clicking this view closes the screen through finish(), whatever its id suggests.
     */
    View activity_cat_item_list_search;

    /**
     * Returns true unless getPackageInfo throws NameNotFoundException for the given name. appName
     * must therefore be a package name such as "com.instagram.android", not a display label. Any
     * other exception is not caught and reaches the caller.
     */
    public static boolean isAppAvailable(Context context, String appName) {

        boolean isAvailabe = true;
        PackageManager pm = context.getPackageManager();

        try {
            pm.getPackageInfo(appName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            isAvailabe = false;
        }

        return isAvailabe;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On a first launch savedInstanceState is null, which is a different reference from
        // Bundle.EMPTY, so the layout is set before any findViewById. The test compares identity,
        // not bundle contents.
        if (savedInstanceState != Bundle.EMPTY) {
            setContentView(R.layout.activity_about_sanaz_sania);
        }
        // Must run before the next two calls, which use the fields it assigns. If a view id is
        // missing from the layout, its field stays null and setUpOnClicks throws
        // NullPointerException.
        setUpElements();
        setUpOnClicks();
        setUpElementsWithData();

    }

    @Override
    public void setUpElements() {
        // These casts throw ClassCastException if the layout declares a different view type for
        // the id.
        web_view_about_sanaz = (WebView) findViewById(R.id.web_view_about_sanaz);
        about_body = (PersianTextView) findViewById(R.id.about_body);
        about_us_instagram = findViewById(R.id.about_us_instagram);
        about_us_telegram = findViewById(R.id.about_us_telegram);
        activity_cat_item_list_search = findViewById(R.id.activity_cat_item_list_search);


    }

    @Override
    public void setUpElementsWithData() {


        // Constant Persian HTML about text that ends with contact links. initVebView later
        // rewrites its inline text-align and dir attributes.
        String body = "<p dir=\"rtl\" style=\"text-align: justify;\">اجازه بدهید از اولش شروع کنیم. از اوایل دهه 70 که مریم رحیمی، بنیانگذار مجموعه آشپزانه با اولین برنامه آموزش آشپزی در تلویزیون ایران روی آنتن رفت. انتخاب خانم رحیمی برای آن برنامه و در دوره&zwnj;ای که ورود به تلویزیون کار ساده&zwnj;ای نبود، یک دلیل ساده داشت؛ تجربه&zwnj;های منحصر به فرد در حوزه آشپزی.</p>\n" +
                "<p style=\"text-align: justify;\">&nbsp;</p>\n" +
                "<p dir=\"rtl\" style=\"text-align: justify;\">مریم رحیمی از سال ۱۳۵۷ در ایران هنرهایی چون تزئین سبزیجات و میوه&zwnj;آرایی، آشپزی، شیرینی&zwnj;پزی و دکور کیک را تدریس و به صورت کتاب منتشر کرده است. حتی در سال ۱۳۷۰ اولین آموزشگاه با مجوز رسمی از سازمان فنی&zwnj;حرفه&zwnj;ای را تأسیس کرده بود. البته این تلاش&zwnj;ها همچنان ادامه داشت و سال ۱۳۷۴ منجر به دریافت مجوز تاسیس دانشگاه غیرانتفاعی در مورد شناخت و پخت غذا از وزارت فرهنگ و علوم شد. به این فعالیت&zwnj;ها چاپ بیش از 30 عنوان کتاب را هم باید اضافه کنیم که همه در حوزه آشپزی،شیرینی پزی، گارنیش بودند. خلاصه اینکه ما در همه این سال&zwnj;ها یک دغدغه بزرگ داشته&zwnj;ایم و داریم؛ سفره غذای شما را اصلاح کنیم. فکر می&zwnj;کنیم همه مردم حق دارند غذاهای متنوع و سالم بخورند. فکر می&zwnj;کنیم تغذیه اساسی ترین نیاز بشر است و تغذیه درست ضامن سلامتی است. همین دغدغه&zwnj;ها بود که باعث شد به دنبال برنامه تلویزیونی، آموزشگاه آشپزی و کتا&zwnj;ب&zwnj;های متعدد به فکر راه&zwnj;اندازی رسانه&zwnj;های بیشتر بیفتیم؛ البته به شیوه خودمان. شیوه قدیمی و همیشگی آشپزانه این است که به استانداردهای خودش وفادار باشد و نوآوری را چاشنی کارش کند. حالا دیگر نزدیک به 10 سال است که مجموعه آشپزانه با مجله آشپزی به همین نام به عنوان یک رسانه قدرتمند در این حوزه میهمان خانه&zwnj;های شماست و کنار شما قد کشیده است. نیاز به گفتن ندارد که نیاز شما دغدغه ماست و خوب می&zwnj;دانیم در جهان امروز که ارتباطات و اطلاعات حرف اول را می&zwnj;زنند مخاطبان ما دوست دارند، دوست قدیمی&zwnj;شان را به گوشی&zwnj;های تلفن همراه&zwnj;شان دعوت کنند تا یک همراه همیشگی باشد. اپلیکیشن آشپزانه یعنی رسانه جدیدی که می&zwnj;خواهد همیشه و در همه حال کنار شما باشد تا با افتخار بگوییم با یک کلیک به هر آنچه نیاز دارید، خواهید رسید.</p>\n" +
                "<p dir=\"rtl\" style=\"text-align: justify;\">فراتر از یک رسانه</p>\n" +
                "<p dir=\"rtl\" style=\"text-align: justify;\">فعالیت&zwnj;های موسسه آشپزانه به رسانه&zwnj;های موجود محدود نمی&zwnj;شود. در کنار فعالیت رسانه&zwnj;ای واحدهای دیگری نیز در این سازمان مشغول فعالیت هستند:</p>\n" +
                "<ul style=\"text-align: justify;\">\n" +
                "<li dir=\"rtl\" style=\"list-style-type: disc;\">\n" +
                "<p dir=\"rtl\">آموزشگاه آشپزی و شیرینی&zwnj;پزی</p>\n" +
                "</li>\n" +
                "</ul>\n" +
                "<p dir=\"rtl\" style=\"text-align: justify;\">برخی آشپزی را مهارت، برخی هنر و برخی سرگرمی تعریف می&zwnj;کنند. ما به دور از تمامی تعاریف کلاسیک، آشپزی را یک تجربه خاص برای آدم&zwnj;های خاص می&zwnj;دانیم. آموزشگاه آشپزانه جایی برای تجربه&zwnj;های خاص است با محیطی آرام و شاد، بهترین تجهیزات آموزشی روز، فضایی خلاقانه و مجرب ترین استادان پرورش&zwnj;یافته زیر نظر مریم رحیمی</p>\n" +
                "<ul style=\"text-align: justify;\">\n" +
                "<li dir=\"rtl\" style=\"list-style-type: disc;\">\n" +
                "<p dir=\"rtl\">آتلیه عکاسی آشپزانه</p>\n" +
                "</li>\n" +
                "</ul>\n" +
                "<p dir=\"rtl\" style=\"text-align: justify;\">آتلیه آشپزانه با پشتوانه تخصص و تجربه درباره مواد و ترکیبات غذایی، محصولات شما را در تصاویر اشتهاآور و زیبا جاودانه می&zwnj;کند.</p>\n" +
                "<ul style=\"text-align: justify;\">\n" +
                "<li dir=\"rtl\" style=\"list-style-type: disc;\">\n" +
                "<p dir=\"rtl\">واحد مشاوره آشپزانه</p>\n" +
                "</li>\n" +
                "</ul>\n" +
                "<div style=\"text-align:right\">\n" +
                "<p  style=\"text-align: justify;\">صاحبان کسب &zwnj;وکار دنبال یافتن بهترین موقعیت&zwnj;&zwnj;ها، سودآوری بهینه و توازن بین عرضه و تقاضا برای ماکزیمم&zwnj;سازی سود کسب&zwnj;وکار هستند و در این بین، رضایت مشتریان ضامن بقای کسب&zwnj;وکارشان است. در همین راستا گروه مشاوران آشپزانه، به عنوان یکی از پیشگامان صنعت هاسپیتالیتی در کنار کسب و کار شماست.</p>\n" +
                "<p  style=\"text-align: justify;\">&nbsp;</p>\n" +
                "<p style=\"text-align: justify;\">&nbsp;</p>\n" +
                "<p  style=\"text-align: justify;\">تماس با ما:</p>\n" +
                "<p >تلگرام: <a  href=\"https://t.me/ashpazanehofficial\">ashpazanehofficial@</a> &nbsp;</p>\n" +
                "<p  style=\"text-align: justify;\">اینستاگرام: &nbsp;<a href=\"https://www.instagram.com/ashpazaneh/\">instagram.com/ashpazaneh</a> &nbsp;</p>\n" +
                "<p style=\"text-align: justify;\">آپارات: <a href=\"http://www.aparat.com/ashpazaneh\">aparat.com/ashpazaneh</a></p>\n" +
                "<p  style=\"text-align: justify;\"><a href=\"http://www.ashpazaneh.example\"> www.ashpazaneh.example</a></p>\n" +
                "<p style=\"text-align: justify;\">شماره&zwnj;های تماس: 55501001 &ndash; 55501002</p>\n" +
                "<p  style=\"text-align: justify;\">ایمیل: <a href=\"mailto:info@ashpazaneh.example\">info@ashpazaneh.example</a></p></div>\n";


        // Renders the body with the bundled font. The last two arguments are passed as empty
        // strings.
        initVebView(web_view_about_sanaz, body,
                "", "");

    }

    @Override
    public void setUpOnClicks() {

        about_us_instagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The install check runs before launching. Without it, an intent pinned to a
                // missing package would make startActivity throw ActivityNotFoundException instead
                // of showing the toast.
                boolean isAppInstalled = isAppAvailable(getApplicationContext(), "com.instagram.android");

                if (isAppInstalled) {

                    Intent insta = new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/_u/ashpazaneh"));
                    // setPackage limits the intent to the Instagram app, so the link opens there
                    // rather than in any browser.
                    insta.setPackage("com.instagram.android");

                    startActivity(insta);

                } else {
                    Toast.makeText(getBaseContext(), "Instagram not Installed", Toast.LENGTH_SHORT).show();
                }


            }
        });

        about_us_telegram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same installed-app check, but this intent has no package set, so Android chooses
                // among all handlers of the https link.
                boolean isAppInstalled = isAppAvailable(getApplicationContext(), "org.telegram.messenger");

                if (isAppInstalled) {

                    Intent telegram = new Intent(Intent.ACTION_VIEW, Uri.parse("https://telegram.me/ashpazanehofficial"));

                    startActivity(telegram);

                } else {
                    Toast.makeText(getBaseContext(), "Telegram not Installed", Toast.LENGTH_SHORT).show();
                }


            }
        });


        activity_cat_item_list_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends this activity, returning to whatever screen is below it in the back stack.
                finish();
            }
        });
    }

    /**
     * Nothing is fetched. All content comes from the constant in setUpElementsWithData.
     */
    @Override
    public void loadData() {

    }

    /**
     * Builds a full HTML page around body, loads it into the given WebView and then adjusts the
     * view's font size and layout settings.
     */
    public void initVebView(WebView wvContent_Detail, String body, String Date, String Title) {


        // Format template. The first %s is the asset file name used by @font-face, and the second
        // is the line height in px. Because String.format is applied, any other literal percent
        // sign here would need to be written as %%.
        String HTML1 = "<html><head>" + "<style type=\"text/css\">@font-face {" + "font-family: MyFont;" + "src: url(\"file:///android_asset/%s\")}" + "body {" + "font-family: MyFont;" + "font-size: small; line-height: %spx;}" + "</style></head><body dir='rtl'>";
        String HTML2 = "</body></html>";
        // This string never goes through String.format, so its literal 100% needs no escaping.
        String HTML4 = "<style>img{display: inline;height: auto;max-width: 100%;</style>";
        String header1 = String.format(HTML1, "IRANSansMobile_UltraLight.ttf", 20);
        // Strip inline layout styles so the injected font and RTL body apply
        String eStr = body;
        // Removes only the property names. For example, style="text-align: justify;" becomes
        // style=" justify;", which no longer sets alignment. dir="rtl" becomes a bare "rtl", so
        // text direction falls back to the body's dir='rtl'.
        eStr = eStr.replace("text-align:", "");
        eStr = eStr.replace("font-family:", "");
        eStr = eStr.replace("font-size:", "");
        eStr = eStr.replace("line-height:", "");
        eStr = eStr.replace("dir=", "");
        // Inserts the value "100%;" directly after each width= occurrence; the original value
        // stays in the text after it.
        eStr = eStr.replace("width=", "width=\"100%;\"");

        String myHtmlString = header1 + eStr + HTML2;
        // Final order is the img style block, then the html header with font rules, then the
        // rewritten body, then the closing tags.
        myHtmlString = HTML4 + myHtmlString;
        wvContent_Detail.loadDataWithBaseURL(null, myHtmlString, "text/html", "UTF-8", null);

        WebSettings ws = wvContent_Detail.getSettings();
        ws.setDefaultFontSize(20);
        // SINGLE_COLUMN tells the WebView to lay content out to fit the view's width.
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    }
}
