/*
 * Lets the user view and change a stored age and gender. Starting values come from the launching
 * intent's SetAge and SetGender extras. The radio group and the age field, which is filled through
 * a number-picker dialog, update the activity's fields. The save button writes age and gender into
 * the private preferences file named by APP_PREFERENCES, then starts Main_Activity. The typed age
 * text also survives recreation through the instance-state bundle, and the base context is wrapped
 * so the Calligraphy default font applies.
 */
package gto.gto.lex.GTO;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioGroup;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Setting extends AppCompatActivity {

    EditText AgeET;
    /**
     * The age to save. It is parsed from AgeET only when saving, so between edits the text field,
     * not this value, holds the current age.
     */
    int finalGlobAge;
    /**
     * The gender string written to preferences. The radio listener sets it to "male" or "female";
     * otherwise it keeps whatever the intent supplied.
     */
    String finalGlobGender;

    /**
     * File name and keys for the private SharedPreferences that the save button writes.
     */
    public static final String APP_PREFERENCES = "mysettings";
    public static final String APP_PREFERENCES_AGE = "age";
    public static final String APP_PREFERENCES_GENDER = "gender";
    public static final String APP_PREFERENCES_GET = "get";

    private SharedPreferences mSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);

        // Registers Roboto Regular as the default font read by the Calligraphy wrapper installed
        // in attachBaseContext.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("Roboto-RobotoRegular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("НАСТРОЙКИ");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.home);

        Button btnSave = (Button) findViewById(R.id.btn_save);
        AgeET = (EditText) findViewById(R.id.AgeET);

        // Without a SetAge extra the age defaults to 6, the picker's minimum, so the field shows
        // "6" and the dialog opens at 6.
        finalGlobAge = getIntent().getIntExtra("SetAge", 6);
        finalGlobGender = getIntent().getStringExtra("SetGender");

        mSettings = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);

        AgeET.setText(String.valueOf(finalGlobAge));

        RadioGroup SetGroup =(RadioGroup) findViewById(R.id.SettingGroup);

        // Both ids are tested separately, so any other gender string leaves the group with nothing
        // checked. The listener is attached afterwards, so these initial checks do not pass
        // through it.
        SetGroup.clearCheck();

        if (finalGlobGender.equals("male")) {
            SetGroup.check(R.id.radio_male);
        }
        if (finalGlobGender.equals("female")) {
            SetGroup.check(R.id.radio_female);
        }

        SetGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup SetGroup, int checkedId) {
                if (checkedId == R.id.radio_male) {
                    finalGlobGender = "male";
                } else if (checkedId == R.id.radio_female) {
                    finalGlobGender = "female";
                }
            }
        });

        AgeET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text field is the source of truth here. It may have been set by the picker
                // or restored from saved state, so the age is parsed from it at save time.
                finalGlobAge = Integer.valueOf(AgeET.getText().toString());
                SharedPreferences.Editor editor = mSettings.edit();
                // Each commit writes synchronously. The age is committed first, then the gender is
                // staged on the same editor and committed.
                editor.remove(APP_PREFERENCES_AGE);
                editor.putInt(APP_PREFERENCES_AGE, finalGlobAge);
                editor.commit();
                editor.remove(APP_PREFERENCES_GENDER);
                editor.putString(APP_PREFERENCES_GENDER, finalGlobGender);
                editor.commit();
                // Starts a new Main_Activity rather than finishing this one.
                Intent intent = new Intent(Setting.this, Main_Activity.class);
                startActivity(intent);
            }
        });
    }
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Only the age text is kept, so an age picked but not yet saved survives recreation such
        // as a rotation.
        savedInstanceState.putString("Age", AgeET.getText().toString());
        super.onSaveInstanceState(savedInstanceState);
    }
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate, so it overwrites the intent's age with the text kept in
        // onSaveInstanceState.
        AgeET.setText(savedInstanceState.getString("Age", null));
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Opens an age picker limited to 6 through 100 and seeded from the current field text. OK
     * copies the chosen value back into AgeET; neither button touches preferences.
     */
    public void show(){
        final Dialog d;

        // From API 21 the dialog uses the MyDialog theme; earlier versions get the default dialog
        // theme.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            d = new Dialog(this, R.style.MyDialog);
        }
        else {
            d = new Dialog(this);
        }

        d.getWindow().setTitle("Введите ваш возраст:");
        d.getWindow().setBackgroundDrawableResource(R.color.LightColor);
        d.setContentView(R.layout.activity_age_picker);

        Button btnOK = (Button) d.findViewById(R.id.btnOK);
        Button btnCancel = (Button) d.findViewById(R.id.btnCancel);
        final NumberPicker AgePicker = (NumberPicker) d.findViewById(R.id.agePicker);

        AgePicker.setMinValue(6);
        AgePicker.setMaxValue(100);
        AgePicker.setValue(Integer.valueOf(String.valueOf(AgeET.getText())));
        // A final alias so the anonymous button listeners can dismiss the dialog.
        final Dialog dialog = d;
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AgeET.setText(String.valueOf(AgePicker.getValue()));
                dialog.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        d.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_setting, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar home arrow starts Main_Activity like saving does, but without storing
        // anything.
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(Setting.this, Main_Activity.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item); }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply the configured font to this activity's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
