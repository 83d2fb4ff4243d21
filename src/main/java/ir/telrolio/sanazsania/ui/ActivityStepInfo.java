/*
 * Shows one recipe step from its intent extras: the step's 1-based number, its text and its
 * picture. A back button closes the screen, and nothing is fetched, so loadData is empty.
 */
package ir.telrolio.sanazsania.ui;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.TenthActivity;

/**
 * One step of a recipe: its picture and its text.
 */
public class ActivityStepInfo extends TenthActivity {
    /**
     * Extra keys the caller fills; this screen reads only the position, picture and text.
     */
    public static final String STEP_ID = "STEP_ID";
    public static final String STEP_POSITION = "STEP_POSITION";
    public static final String STEP_PICTURE = "STEP_PICTURE";
    public static final String STEP_TEXT = "STEP_TEXT";
    ImageView picture;
    TextView number, text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_info);
        setUpElements();
        setUpElementsWithData();
        setUpOnClicks();
        loadData();
    }

    @Override
    public void setUpElements() {
        picture = (ImageView) findViewById(R.id.activity_step_info_img);
        number = (TextView) findViewById(R.id.activity_step_info_number);
        text = (TextView) findViewById(R.id.activity_step_info_text);
    }

    @Override
    public void setUpElementsWithData() {
        // Positions are 0-based, so position 2 shows as 3; a missing extra falls back to 0 and
        // shows 1.
        number.setText(String.valueOf(getIntent().getIntExtra(STEP_POSITION, 0) + 1));
        text.setText(getIntent().getStringExtra(STEP_TEXT));
        // Glide shows the big placeholder until the picture at the given location loads.
        Glide.with(this).load(getIntent().getStringExtra(STEP_PICTURE)).placeholder(R.drawable.sanaz_placeholder_big).into(picture);
    }

    @Override
    public void setUpOnClicks() {
        findViewById(R.id.back).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                finish();
            }
        });
    }

    @Override
    public void loadData() {
    }
}
