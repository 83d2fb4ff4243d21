/*
 * Shows a dialog where the user can view, add, edit or delete their note on one recipe, identified
 * by the id given to newInstance. Each time the view is created, it fetches the current user's
 * note for that recipe. If one comes back, its text and id are kept and the dialog switches to
 * edit mode. Send then either adds a new note or edits the existing one, and delete removes it.
 * Each successful change notifies the host through OnFragmentNoteSubmitted and closes the dialog.
 * Every reply is first parsed as SimpleResponse, and only ID "200" counts as success.
 */
package ir.telrolio.sanazsania.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.helper.AuthenticateHelper;
import ir.telrolio.sanazsania.helper.ServerHelper;
import ir.telrolio.sanazsania.helper.SimpleResponse;
import ir.telrolio.sanazsania.helper.ToastHelper;
import ir.telrolio.sanazsania.helper.Utils;
import ir.telrolio.sanazsania.model._Note_Package_Reply;
import ir.telrolio.sanazsania.views.PersianEditText;

public class FragmentNote extends DialogFragment {
    /**
     * Host callback, fired after a successful add, edit or delete so the host can refresh;
     * onAttach makes the host implement it.
     */
    public interface OnFragmentNoteSubmitted {
        void omNoteSubmitted();
    }

    /**
     * Argument key under which newInstance stores the recipe id and onCreate reads it back.
     */
    private static final String recipeIdString = "RECIPE_ID";
    /**
     * Kept as text but parsed with Integer.valueOf for each fetch and add request, so it must hold
     * a decimal integer; a null or non-numeric value throws NumberFormatException there.
     */
    private String recipeId;

    private OnFragmentNoteSubmitted mListener;

    View send,cancel,delete,loading;
    PersianEditText edit_text;

    /**
     * note_id, old_et_text and isEdit are set together only when the fetch returns a note. While
     * isEdit is false, the other two are unset, send adds a new note and delete refuses.
     */
    int note_id;
    String old_et_text;
    boolean isEdit = false;
    public FragmentNote() {
        // Required empty public constructor
    }

    /**
     * Puts the recipe id in the arguments Bundle, so the framework restores it when it recreates
     * the dialog; onCreate reads it from there.
     */
    public static FragmentNote newInstance(String recipeId) {
        FragmentNote fragment = new FragmentNote();
        Bundle args = new Bundle();
        args.putString(recipeIdString, recipeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments recipeId stays null, and the fetch in onViewCreated will then fail to
        // parse it.
        if (getArguments() != null) {
            recipeId = getArguments().getString(recipeIdString);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_note, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.drawable.drawabel_white_round_bg_8dp);
        }
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        cancel = view.findViewById(R.id.note_dialog_dismiss);
        delete = view.findViewById(R.id.note_delete);
        send = view.findViewById(R.id.note_dialog_send_btn);
        edit_text = (PersianEditText) view.findViewById(R.id.note_edit_text);
        loading = view.findViewById(R.id.frag_note_loading);

        // Fetched every time the view is created. The loading view stays visible until a reply or
        // an error arrives. A reply that comes after the dialog was closed is dropped, here and
        // below.
        ServerHelper.getInstance(getContext()).getRecipieNote(AuthenticateHelper.getUserId(getContext()),
                Integer.valueOf(recipeId),new ServerHelper.ResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        if (!isAdded())
                            return;
                        loading.setVisibility(View.GONE);
                        try {
                            Gson gson = new Gson();
                            SimpleResponse simpleResponse = gson.fromJson(response, SimpleResponse.class);

                            // Only a "200" reply fills the editor; any other ID leaves an empty
                            // field in add mode without telling the user.
                            if (simpleResponse.ID.equals("200")) {

                                _Note_Package_Reply note_package_reply = gson.fromJson(response, _Note_Package_Reply.class);

                                // Only the first note in the list is used; an empty list keeps add
                                // mode, so send will create a note.
                                if(note_package_reply.Info.size() != 0){
                                    edit_text.setText(note_package_reply.Info.get(0).Text);
                                    // The baseline is read back from the field after setText, so
                                    // the later unchanged-text check compares against exactly what
                                    // the editor showed.
                                    old_et_text = edit_text.getText().toString();
                                    note_id = note_package_reply.Info.get(0).Id;
                                    isEdit = true;
                                }

                            }
                        } catch (Exception e) {
                            Utils.showDialogAlert(getString(R.string.error_receive_data));
                            FragmentNote.this.dismiss();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (!isAdded())
                            return;
                        Utils.showDialogAlert(getString(R.string.error_receive_data));
                        FragmentNote.this.dismiss();
                        loading.setVisibility(View.GONE);
                    }
                });

        send.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty field is refused locally with a toast and no request; text of only
                // spaces is not empty and passes this check.
                if(edit_text.getText().toString().contentEquals("")){

                    ToastHelper.Show(getActivity().getString(R.string.note_is_empty),getContext());

                }else if(isEdit) {

                    // In edit mode, text equal to the fetched note is refused locally. For
                    // example, fetched "salt" sent unchanged gives the not-edited toast, while
                    // "salt!" sends an edit request for note_id.
                    if(old_et_text.contentEquals(edit_text.getText().toString())){

                        ToastHelper.Show(getActivity().getString(R.string.current_note_note_is_not_edited),getContext());

                    }else {
                        // The edit request identifies the note by note_id as a string and sends
                        // the new text; the user and recipe ids are not part of it.
                        ServerHelper.getInstance(getContext()).editRecipieNoteToSave(String.valueOf(note_id),
                                edit_text.getText().toString(), new ServerHelper.ResponseListener() {
                                    @Override
                                    public void onResponse(String response) {
                                        if (!isAdded())
                                            return;
                                        loading.setVisibility(View.GONE);
                                        try {
                                            Gson gson = new Gson();
                                            SimpleResponse simpleResponse = gson.fromJson(response, SimpleResponse.class);

                                            if (simpleResponse.ID.equals("200")) {

                                                ToastHelper.Show(getActivity().getString(R.string.note_is_edited), getContext());
                                                // The host is told before the dialog closes, while
                                                // mListener is still set; it is cleared only in
                                                // onDetach.
                                                mListener.omNoteSubmitted();
                                                FragmentNote.this.dismiss();

                                            } else {

                                                // A non-200 edit reply shows the server's Title as a
                                                // toast and keeps the dialog open, so the user can
                                                // change the text and try again.
                                                ToastHelper.Show(simpleResponse.Title, getContext());
                                            }
                                        } catch (Exception e) {
                                            Utils.showDialogAlert(getString(R.string.error_receive_data));
                                            FragmentNote.this.dismiss();
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        if (!isAdded())
                                            return;
                                        Utils.showDialogAlert(getString(R.string.error_receive_data));
                                        FragmentNote.this.dismiss();
                                        loading.setVisibility(View.GONE);
                                    }
                                });
                    }

                }else {

                    // The add request sends the current user id, the parsed recipe id and the
                    // typed text; no note id exists yet.
                    ServerHelper.getInstance(getContext()).addRecipieNoteToSave(AuthenticateHelper.getUserId(getContext()),
                            Integer.valueOf(recipeId), edit_text.getText().toString(), new ServerHelper.ResponseListener() {
                                @Override
                                public void onResponse(String response) {
                                    if (!isAdded())
                                        return;
                                    loading.setVisibility(View.GONE);
                                    try {
                                        Gson gson = new Gson();
                                        SimpleResponse simpleResponse = gson.fromJson(response, SimpleResponse.class);

                                        if (simpleResponse.ID.equals("200")) {

                                            ToastHelper.Show(getActivity().getString(R.string.note_is_sent), getContext());
                                            mListener.omNoteSubmitted();
                                            FragmentNote.this.dismiss();

                                        } else {

                                            // Unlike the edit path, a non-200 add reply shows the
                                            // server's Title in an alert dialog and leaves this
                                            // dialog open.
                                            Utils.showDialogAlert(simpleResponse.Title);
                                        }
                                    } catch (Exception e) {
                                        Utils.showDialogAlert(getString(R.string.error_receive_data));
                                        FragmentNote.this.dismiss();
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    if (!isAdded())
                                        return;
                                    Utils.showDialogAlert(getString(R.string.error_receive_data));
                                    FragmentNote.this.dismiss();
                                    loading.setVisibility(View.GONE);
                                }
                            });
                }
            }
        });

        delete.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Delete only works after a note was fetched, because note_id is only meaningful
                // in edit mode; otherwise a toast says no note is saved.
                if(isEdit) {

                    ServerHelper.getInstance(getContext()).deleteRecipieNote(note_id,
                            new ServerHelper.ResponseListener() {

                                @Override
                                public void onResponse(String response) {

                                    if (!isAdded())

                                        return;

                                    loading.setVisibility(View.GONE);
                                    try {
                                        Gson gson = new Gson();
                                        SimpleResponse simpleResponse = gson.fromJson(response, SimpleResponse.class);

                                        // On success the host is notified and the dialog closes; a
                                        // non-200 reply shows the server's Title in an alert and
                                        // keeps the note as it is.
                                        if (simpleResponse.ID.equals("200")) {
                                            ToastHelper.Show(getActivity().getString(R.string.note_is_deleted), getContext());
                                            mListener.omNoteSubmitted();
                                            FragmentNote.this.dismiss();
                                        } else {
                                            Utils.showDialogAlert(simpleResponse.Title);
                                        }
                                    } catch (Exception e) {
                                        Utils.showDialogAlert(getString(R.string.error_receive_data));
                                        FragmentNote.this.dismiss();
                                        e.printStackTrace();
                                    }

                                }

                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    if (!isAdded())
                                        return;
                                    Utils.showDialogAlert(getString(R.string.error_receive_data));
                                    FragmentNote.this.dismiss();
                                    loading.setVisibility(View.GONE);
                                }
                            });
                }else {
                    ToastHelper.Show(getActivity().getString(R.string.no_note_is_allready_saved),getContext());
                }
            }
        });

        // Closes without any server call, so unsent edits are discarded.
        cancel.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentNote.this.dismiss();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws right away if the host does not implement OnFragmentNoteSubmitted, since the
        // success paths call mListener without a null check.
        if (context instanceof OnFragmentNoteSubmitted) {
            mListener = (OnFragmentNoteSubmitted) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentNoteSubmitted");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach; replies that arrive later return early at their isAdded checks before
        // reaching the listener.
        mListener = null;
    }
}
