/*
 * An about screen that shows the app version, the stored database version and the last database
 * update date, plus image and text links that open mail or web pages. All the wiring happens in
 * onCreateView. The app version comes from PackageHelper, the database values come from
 * SharedPreferencesHelper, and each link fires an implicit Intent. The first time the screen opens
 * without a stored update date, today's Persian calendar date is saved and then shown.
 */
package ir.telrolio.sanazsania.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.helper.ConstHelper;
import ir.telrolio.sanazsania.helper.PackageHelper;
import ir.telrolio.sanazsania.helper.Persiancalendar;
import ir.telrolio.sanazsania.helper.SharedPreferencesHelper;
import ir.telrolio.sanazsania.views.PersianTextView;

public class FragmentAboutUs extends Fragment {

    ImageView imgEmail;
    ImageView imgTenth;
    ImageView imgInsta;
    ImageView imgLinkedin;
    ImageView imgGPlus;
    ImageView imgFacebook;


    /**
     * Takes no arguments and sets none, so it is the same as calling the empty constructor.
     */
    public static FragmentAboutUs newInstance() {
        FragmentAboutUs fragment = new FragmentAboutUs();

        return fragment;
    }

    public FragmentAboutUs() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rowview = inflater.inflate(R.layout.fragment_about_us, container, false);
        rowview.findViewById(R.id.menu_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        PersianTextView versionApp = (PersianTextView) rowview.findViewById(R.id.view7);

        // Formats the installed version name into a localized label.
        versionApp.setText(String.format("نسخه %s", PackageHelper.GetVersionName(getActivity())));


        // Falls back to ConstHelper.DATABASE_VERSION when the SYSTEM store has no DATABASE_VERSION
        // entry.
        String databaseVersion = SharedPreferencesHelper.GetString(getActivity(), "SYSTEM",
                "DATABASE_VERSION", ConstHelper.DATABASE_VERSION);

        PersianTextView versionDatabseView = (PersianTextView) rowview.findViewById(R.id.view73);
        versionDatabseView.setText(String.format("نسخه دیتابیس %s", databaseVersion));


        // A null read means no date was ever stored. Today's Persian date, joined as
        // year/month/day with slashes, is written first, so the label below always has a value to
        // show.
        if (SharedPreferencesHelper.GetString(getActivity(), "DATABASE", "LAST_DATE_UPDATE", null) == null) {
            Persiancalendar persianDate = new Persiancalendar();
            String nowDate = persianDate.year + "/" + persianDate.month + "/" + persianDate.day;
            SharedPreferencesHelper.SetString(getActivity(), "DATABASE", "LAST_DATE_UPDATE", nowDate);
        }
        // Read back after the optional write, so this holds either the date just stored or an
        // earlier one kept from a previous visit.
        String lastDateUpdateDatabse = SharedPreferencesHelper.GetString(getActivity(), "DATABASE", "LAST_DATE_UPDATE", "");

        PersianTextView lastDateUpdateDatabaseView = (PersianTextView) rowview.findViewById(R.id.view74);
        lastDateUpdateDatabaseView.setText(String.format("تاریخ آخرین بروزرسانی دیتابیس %s", lastDateUpdateDatabse));


        imgEmail = (ImageView) rowview.findViewById(R.id.imgEmail);
        imgTenth = (ImageView) rowview.findViewById(R.id.imgTenth);
        imgInsta = (ImageView) rowview.findViewById(R.id.imgInsta);
        imgLinkedin = (ImageView) rowview.findViewById(R.id.imgLinkedin);
        imgGPlus = (ImageView) rowview.findViewById(R.id.imgGPlus);
        imgFacebook = (ImageView) rowview.findViewById(R.id.imgFacebook);


        imgEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // ACTION_SEND with text/plain and an EXTRA_EMAIL array prefills the recipient. The
                // subject also carries the app version, so a received message shows which build
                // sent it.
                Intent mailer = new Intent(Intent.ACTION_SEND);
                mailer.setType("text/plain");
                mailer.putExtra(Intent.EXTRA_EMAIL, new String[]{"info@studio.example"});
                mailer.putExtra(Intent.EXTRA_SUBJECT, String.format("رساله - اندروید نسخه %s", PackageHelper.GetVersionName(getActivity())));

                // The chooser with an empty title lets the user pick which app sends the message.
                startActivity(Intent.createChooser(mailer, ""));
            }
        });

        imgTenth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each social or site link follows the same pattern: parse a fixed URL and start
                // ACTION_VIEW, which any app registered for that URL may handle.
                String url = "http://www.studio.example";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        imgInsta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "https://instagram.com/examplestudio/";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        imgLinkedin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "https://www.linkedin.com/company/examplestudio";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        imgGPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "http://studio.example/googleplus";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        imgFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "https://www.facebook.com/example.studio";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });


        PersianTextView telrolioLink = (PersianTextView) rowview.findViewById(R.id.view16);

        // The text link opens the studio site the same way the image links do.
        telrolioLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "http://studio.example/";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);

            }
        });

        return rowview;
    }

}
