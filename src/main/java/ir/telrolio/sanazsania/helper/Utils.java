/*
 * Static helpers shared by the screens: app-wide dialogs, navigation, favourite toggles, sharing,
 * and sizing and text formatting. Dialogs go to the activity that MyApplication holds. A favourite
 * change goes to the server through ServerHelper, and only on a "200" reply to observers through
 * SingletonObservable. Helpers that start screens accept any context and add NEW_TASK when it is
 * not an activity.
 */
package ir.telrolio.sanazsania.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.Locale;
import java.util.Map;

import ir.telrolio.sanazsania.DismissCallback;
import ir.telrolio.sanazsania.LogOutCallback;
import ir.telrolio.sanazsania.MyApplication;
import ir.telrolio.sanazsania.MyFirebaseMessagingService;
import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.TenthActivity;
import ir.telrolio.sanazsania.model.Encyclopedia;
import ir.telrolio.sanazsania.model.EncyclopediaBrief;
import ir.telrolio.sanazsania.model.Enum.ViewTypeEnum;
import ir.telrolio.sanazsania.model.Recipe;
import ir.telrolio.sanazsania.model._Feature_Package_Content_Data;
import ir.telrolio.sanazsania.model._Temp_Plate_Package_Recipie;
import ir.telrolio.sanazsania.observe.ObservableRecipe;
import ir.telrolio.sanazsania.observe.ObservableTechnique;
import ir.telrolio.sanazsania.observe.SingletonObservable;
import ir.telrolio.sanazsania.ui.ActivityEnter;
import ir.telrolio.sanazsania.ui.ActivityShoppingList;
import ir.telrolio.sanazsania.ui.DialogAlert;
import ir.telrolio.sanazsania.ui.DialogeSuccessful;
import ir.telrolio.sanazsania.ui.DialogeYesNo;

public class Utils {

    //===========Dialogs: shown on the screen in front, so helpers without a screen can use them

    /**
     * One dialog of a kind at a time: a screen that asks again while its dialog still shows
     * (as the update check does from onCreate and onResume) gets no second one.
     */
    private static void show(DialogFragment dialog, String tag) {
        TenthActivity activity = MyApplication.getInstance().activity;
        // Without a live activity this does nothing, so a dialog requested while no screen is in
        // front is lost rather than queued.
        if (activity == null || activity.isFinishing() || activity.getSupportFragmentManager().findFragmentByTag(tag) != null)
            return;
        // Back presses and outside taps cannot dismiss the dialog.
        dialog.setCancelable(false);
        // commitNow adds the fragment at once, so the tag check above sees it on the very next
        // call. Allowing state loss lets it run even after the activity has saved its state.
        activity.getSupportFragmentManager().beginTransaction().add(dialog, tag).commitNowAllowingStateLoss();
    }

    public static void showDialogAlert(String message) {
        show(DialogAlert.newInstance(message), "alert");
    }

    public static void showDialogAlert(String message, DismissCallback dismissCallback) {
        show(DialogAlert.newInstance(message, dismissCallback), "alert");
    }

    public static void showDialogSuccessful(String message) {
        show(DialogeSuccessful.newInstance(message), "successful");
    }

    public static void showDialogSuccessful(String message, DismissCallback dismissCallback) {
        show(DialogeSuccessful.newInstance(message, dismissCallback), "successful");
    }

    public static void showDialogYesNo(String message, DismissCallback dismissCallback, LogOutCallback yesCallback) {
        show(DialogeYesNo.newInstance(message, dismissCallback, yesCallback), "yes_no");
    }

    //===========Navigation

    private static void start(Context context, Intent intent) {
        // Starting an activity from a context that is not an activity, such as the application,
        // requires NEW_TASK, or Android rejects the call.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void setupDrawerLayout(ActionBarDrawerToggle drawerToggle, final DrawerLayout drawerLayout, View menuButton, final View drawer, Activity activity) {
        // The toggle listens to drawer slides to animate its icon, and syncState sets that icon to
        // match the drawer's current open or closed state.
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu button toggles the drawer, closing it when open and opening it when
                // closed.
                if (drawerLayout.isDrawerOpen(drawer))
                    drawerLayout.closeDrawer(drawer);
                else
                    drawerLayout.openDrawer(drawer);
            }
        });
    }

    public static void goToShoppingList(Context context) {
        start(context, new Intent(context, ActivityShoppingList.class));
    }

    /**
     * Tells the user to sign in and opens the entry screen. signedIn calls this whenever a
     * favourite toggle is tried while signed out.
     */
    public static void shouldLoginFirst(Context context) {
        ToastHelper.Show(context.getString(R.string.user_not_login), context);
        Intent intent = new Intent(context, ActivityEnter.class);
        intent.putExtra("FIRST_TIME", false);
        start(context, intent);
    }

    public static void comingSoon(Context context) {
        ToastHelper.Show(context.getString(R.string.coming_soon), context);
    }

    /**
     * A screen opened from a push message reports the message as seen.
     */
    public static void seenNotif(Activity activity, Intent intent) {
        // NotifPackage puts the message's Id here. An intent without it, such as an ordinary
        // opening, reports nothing.
        String id = intent.getStringExtra(MyFirebaseMessagingService.NOTIF_ID);
        if (id != null)
            ServerHelper.getInstance(activity).seenNotification(id, null);
    }

    //===========Favourites: the server first, then every list showing the item

    private static boolean signedIn(Context context) {
        // Being signed in means a stored user id that is neither empty nor "-1". Otherwise the
        // user is sent to sign in and the caller does nothing.
        if (AuthenticateHelper.IsUserReigisterd(context))
            return true;
        shouldLoginFirst(context);
        return false;
    }

    /**
     * Once the server agrees, runs also (if any) and tells every list showing the item of the
     * change; a refusal is shown.
     */
    private static ServerHelper.ResponseListener announce(final Object change, final Runnable also) {
        return new ServerHelper.ResponseListener() {
            @Override
            public void onResponse(String response) {
                // Only an ID of "200" counts as agreement. In that case also runs before observers
                // are told, so the passed model already holds the new state when they react. Any
                // other parsed reply shows its Title in an alert.
                SimpleResponse reply = new Gson().fromJson(response, SimpleResponse.class);
                if (reply != null && "200".equals(reply.ID)) {
                    if (also != null)
                        also.run();
                    SingletonObservable.getInstance().notifyChange(change);
                } else if (reply != null)
                    showDialogAlert(reply.Title);
            }

            // A network failure is passed over, with nothing shown and nothing changed.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        };
    }

    private static void favoriteRecipe(int id, boolean isFavorite, Context context, Runnable also) {
        // The request carries the wanted state, the opposite of isFavorite. For example, an item
        // now favoured (true) is sent "false" and announced as ObservableRecipe(id, false).
        if (signedIn(context))
            ServerHelper.getInstance(context).addRemoveFavorite(AuthenticateHelper.getUserId(context), String.valueOf(id),
                    String.valueOf(!isFavorite), announce(new ObservableRecipe(id, !isFavorite), also));
    }

    public static void favariteRecipe(final Recipe recipe, int id, ImageView heart, final boolean isFavorite, Context context) {
        favoriteRecipe(id, isFavorite, context, new Runnable() {
            @Override
            public void run() {
                // Flips the caller's Recipe only after the server agrees, so a refused or failed
                // request leaves it as it was.
                recipe.isFavorite = !isFavorite;
            }
        });
    }

    public static void favariteRecipeBrief(_Feature_Package_Content_Data recipe, int id, ImageView heart, TextView count, boolean isFavorite, Context context) {
        // No model is updated here; the change reaches the lists only through the observers.
        favoriteRecipe(id, isFavorite, context, null);
    }

    private static void favoriteEncyclopedia(int id, boolean isFavorite, Context context) {
        // Follows the same flow as recipes, but through the encyclopedia endpoint, and the change
        // is announced as ObservableTechnique.
        if (signedIn(context))
            ServerHelper.getInstance(context).addRemoveFavoriteEncyclopedia(AuthenticateHelper.getUserId(context), String.valueOf(id),
                    String.valueOf(!isFavorite), announce(new ObservableTechnique(id, !isFavorite), null));
    }

    public static void favoriteEncycopedia(EncyclopediaBrief encyclopedia, int id, ImageView heart, TextView count, boolean isFavorite, Context context) {
        favoriteEncyclopedia(id, isFavorite, context);
    }

    public static void encyclopediaDetails(Encyclopedia encyclopedia, int id, ImageView heart, boolean isFavorite, Context context) {
        favoriteEncyclopedia(id, isFavorite, context);
    }

    //===========Share

    private static void share(Context context, String title, String text) {
        // The shared text is the title, a blank line, the text, a blank line and the app's name.
        ShareHelper.SharePlainText(context, title + "\n\n" + text + "\n\n" + context.getString(R.string.app_name), title);
    }

    public static void shareRecipe(Recipe recipe, Context context) {
        // A missing Share_Link shares just the title and the app's name, with the empty text
        // between them.
        share(context, recipe.Title, recipe.Share_Link == null ? "" : recipe.Share_Link);
    }

    public static void shareRecipe(_Feature_Package_Content_Data recipe, Context context) {
        share(context, recipe.Title, recipe.Share_Link == null ? "" : recipe.Share_Link);
    }

    public static void shareRecipeFromPlate(_Temp_Plate_Package_Recipie recipe, Context context) {
        // The materials text and the link are joined with no separator, and each becomes empty
        // when null.
        share(context, recipe.Title, (recipe.materials == null ? "" : recipe.materials) + (recipe.Share_Link == null ? "" : recipe.Share_Link));
    }

    public static void shareRecipeFromEncyclopedia(String title, String text, Context context) {
        share(context, title, text);
    }

    public static void shareRecipeFromTechnique(String title, String text, Context context) {
        share(context, title, text);
    }

    //===========Sizes and texts

    public static int getWindowWidth(Context context) {
        return DeviceHelper.GetScreenSize(context).width();
    }

    public static void setViewWidth(Context context, View view) {
        // A view not yet given layout params is left as it is.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.width = getWindowWidth(context);
            view.setLayoutParams(params);
        }
    }

    /**
     * A recipe card takes its share of the screen's width, a life-style card half of it; the cover
     * keeps a 4:3 shape.
     */
    public static void setUpFeatureCardDimens(ViewTypeEnum type, View card, ImageView cover) {
        Context context = card.getContext();
        // For example, on a 1080-pixel-wide screen with a span count of 3, each recipe card is 360
        // pixels wide and its cover 270 high, while a life-style card is 540 wide with a 405-high
        // cover. Only the cover's height is set here.
        int columns = type == ViewTypeEnum.RECIPIE ? context.getResources().getInteger(R.integer.card_span_count) : 2;
        int width = getWindowWidth(context) / columns;
        ViewGroup.LayoutParams params = cover.getLayoutParams();
        if (params != null) {
            params.height = width * 3 / 4;
            cover.setLayoutParams(params);
        }
    }

    public static String secondToMinute(int seconds) {
        // Minutes are not wrapped into hours: 125 gives "02:05" and 3725 gives "62:05". Locale.US
        // keeps the digits ASCII.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * An amount with at most two decimals, written with the Persian decimal sign "/" that the
     * recipes' amounts use: 0.5 as "0/5", 2.0 as "2".
     */
    public static String floatToMaterialAmount(float amount) {
        // %.2f always leaves a dot before the trailing zeros, so stripping them never eats an
        // integer's own zeros. For example, 100.0 goes "100.00", then "100.", then "100"; 1.25
        // stays "1.25" and becomes "1/25".
        String text = String.format(Locale.US, "%.2f", amount).replaceAll("0+$", "").replaceAll("\\.$", "");
        return text.replace('.', '/');
    }

    /**
     * The request body of the operator's charging API.
     */
    public static String createIrancellXML(Map<String, String> fields) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><Request>");
        // Fields appear in the map's iteration order, each as an element named by its key.
        for (Map.Entry<String, String> field : fields.entrySet()) {
            // Only values are escaped, and & is replaced first so that the entities added for <
            // and > are not escaped again. A null value gives an empty element. For example, {A:
            // "x<y"} yields <Request><A>x&lt;y</A></Request> after the XML header.
            String value = field.getValue() == null ? "" : field.getValue()
                    .replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
            xml.append('<').append(field.getKey()).append('>').append(value)
                    .append("</").append(field.getKey()).append('>');
        }
        return xml.append("</Request>").toString();
    }
}
