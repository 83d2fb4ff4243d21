/*
 * Shows a dialog where a registered user writes a comment and a star rating for one recipe and
 * sends both to the server. newInstance records the recipe id in a static field before the dialog
 * is shown. onViewCreated wires the views, and the send click reads that id together with the
 * typed text and the rating. The server's JSON reply is parsed into a SimpleResponse: an ID of
 * "200" shows its title in an alert and closes the dialog, while any other ID shows the title as a
 * toast and keeps the dialog open.
 */
package ir.telrolio.sanazsania.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatRatingBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.helper.AuthenticateHelper;
import ir.telrolio.sanazsania.helper.ServerHelper;
import ir.telrolio.sanazsania.helper.SimpleResponse;
import ir.telrolio.sanazsania.helper.ToastHelper;
import ir.telrolio.sanazsania.helper.Utils;

public class CommentsDialogFragment extends DialogFragment {

    /**
     * Static, so every instance shares it. Each newInstance call overwrites the value that later
     * send clicks read, so the id belongs to the most recently created dialog, not to this
     * particular one.
     */
    public static String reci_id;
    private EditText mEditText;
    private View send;
    private View dismiss;
    private AppCompatRatingBar rating;
    private View loading;

    public CommentsDialogFragment() {

    }

    public static CommentsDialogFragment newInstance(String recipie_id) {
        CommentsDialogFragment frag = new CommentsDialogFragment();
        reci_id = recipie_id;
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.comment_recipie_dialog_send, container);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The title bar is removed and the window made transparent, so only the inflated layout's
        // own background shows.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme);

        mEditText = (EditText) view.findViewById(R.id.comments_body);
        send = view.findViewById(R.id.comments_dialog_send_btn);
        dismiss = view.findViewById(R.id.comments_dialog_dismiss);
        rating = (AppCompatRatingBar) view.findViewById(R.id.rating_bar_coments_recipie);
        // Preset to four stars; this value is sent unless the user moves the bar.
        rating.setRating(4);
        loading = view.findViewById(R.id.progress_bar_comments);
        // Focusing the text field together with the visible soft-input mode opens the keyboard as
        // soon as the dialog appears.
        mEditText.requestFocus();
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress view stays visible while the request is pending; the response and
                // error callbacks below are where it is hidden again.
                loading.setVisibility(View.VISIBLE);

                // When no user is registered, nothing is sent and the user is told to log in
                // instead.
                boolean userLoggedIn = AuthenticateHelper.IsUserReigisterd(getContext());

                if (userLoggedIn) {
                    ServerHelper.getInstance(getContext()).sendCommentsOfRecipie(
                            AuthenticateHelper.getUserId(getContext()),
                            reci_id,
                            mEditText.getText().toString(),
                            rating.getRating(),
                            new ServerHelper.ResponseListener() {
                                @Override
                                public void onResponse(String response) {
                                    try {
                                        loading.setVisibility(View.GONE);
                                        Gson gson = new Gson();
                                        // A null reply or a reply without an ID makes the equals
                                        // call below throw inside the try, and the catch then
                                        // shows the generic receive-data error alert instead.
                                        SimpleResponse simple_res = gson.fromJson(response, SimpleResponse.class);

                                        // Only the exact string "200" counts as success. For
                                        // example, an ID of "500" keeps the dialog open and toasts
                                        // the server's Title, so the user can edit the comment and
                                        // send again.
                                        if (simple_res.ID.equals("200")) {
                                            Utils.showDialogAlert(simple_res.Title);
                                            dismiss();
                                        } else {
                                            ToastHelper.Show(simple_res.Title, loading.getContext());
                                        }

                                    } catch (Exception e) {
                                        Utils.showDialogAlert(getString(R.string.error_receive_data));
                                    }
                                }

                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // On a network failure only the spinner is hidden; the dialog
                                    // and the typed text stay for another attempt.
                                    loading.setVisibility(View.GONE);
                                }
                            }
                    );
                }else{
                    Utils.shouldLoginFirst(getContext());
                }

            }
        });

    }
}
