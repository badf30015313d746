package com.example.lex.dom;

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

/*В этом классе происходит создание окна настроек и вся логика взаимодействия с ними
* Для того, чтобы сохранить введенные или выбранные поля пользователя,
* используется система хранения данных - Shared preferences,
* которая хранит в себе данные игрока - возраст и пол*/
public class Setting extends AppCompatActivity {

    //Переменные для хранения значений о возрасте и поле
    int finalGlobAge;
    String finalGlobGender;

    //Значения активности для возможности одновременного счтывания полей
    EditText AgeET;

    //Переменная для сохранения настроек
    private SharedPreferences mSettings;

    //Переменные для обращения к файлу SharedPreferences и обоих значения файла
    public static final String APP_PREFERENCES = "mysettings";
    /**
     * Keys inside the "mysettings" preferences file. Age is stored as an int and gender as a
     * string.
     */
    public static final String APP_PREFERENCES_GET = "get";
    public static final String APP_PREFERENCES_AGE = "age";
    public static final String APP_PREFERENCES_GENDER = "gender";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        /*Создание тулбара в активности, используя библиотеку
        используется шрифт Roboto*/
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("Roboto-RobotoRegular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        setSupportActionBar(toolbar);
        this.getSupportActionBar().setTitle("НАСТРОЙКИ");

        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setHomeButtonEnabled(true);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.getSupportActionBar().setHomeAsUpIndicator(R.drawable.home);

        Button btnSave = (Button) findViewById(R.id.btn_save);
        AgeET = (EditText) findViewById(R.id.AgeET);

        //Полученеи значения возраста и пола пользователя при том,
        // что при первом запуске используются значение по умолчанию
        finalGlobAge = getIntent().getIntExtra("SetAge", 6);
        // The caller must pass SetGender. Without it this is null and the equals checks below
        // throw.
        finalGlobGender = getIntent().getStringExtra("SetGender");

        //Инициализация Shared preferences
        mSettings = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);

        AgeET.setText(String.valueOf(finalGlobAge));

        //выбор пола пользователя с использованием двух флажков
        final RadioGroup SetGroup = (RadioGroup) findViewById(R.id.SettingGroup);
        //очистка полей и настройка под изначальное отображение при запуске
        SetGroup.clearCheck();
        if(finalGlobGender.equals("male")){
            SetGroup.check(R.id.radio_male);
        }
        if(finalGlobGender.equals("female")){
            SetGroup.check(R.id.radio_female);
        }
        //определяем выбранную игроком опцию
        SetGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup SetGroup, int checkedId) {
                switch(checkedId) {
                    case R.id.radio_male:
                        finalGlobGender = "male";
                        break;
                    case R.id.radio_female:
                        finalGlobGender = "female";
                        break;
                }

            }
        });

        //вызов диалогового окна для ввода возраста
        AgeET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show();
            }
        });

        //Запись в Shared preferences введеннных значений при нажатии кнопки СОХРАНИТь
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Integer.valueOf throws NumberFormatException if the field is empty or not a
                // number.
                finalGlobAge = Integer.valueOf(AgeET.getText().toString());
                SharedPreferences.Editor editor = mSettings.edit();
                // Each commit writes synchronously. Age is committed before gender, so a failure
                // between the two can leave only the age updated.
                editor.remove(APP_PREFERENCES_AGE);
                editor.putInt(APP_PREFERENCES_AGE,finalGlobAge);
                editor.commit();
                editor.remove(APP_PREFERENCES_GENDER);
                editor.putString(APP_PREFERENCES_GENDER,finalGlobGender);
                editor.commit();
                // This starts a new Main_Activity instead of finishing this one.
                Intent intent = new Intent(Setting.this,Main_Activity.class);
                startActivity(intent);

            }
        });
    }

    //при сохранении возможность потерять данные полностью убрана,
    // значение сохранятся даже при повороте телефона
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Saved under "Age" so onRestoreInstanceState can put the typed text back after a
        // configuration change.
        savedInstanceState.putString("Age", AgeET.getText().toString());
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        String textAge = savedInstanceState.getString("Age", null);
        AgeET.setText(textAge);
        super.onRestoreInstanceState(savedInstanceState);
    }

    /*создание диалогового окна, набор существуюищх версий,
    создание переменной Д для дальнейшего использования в диалогом окне
    изменение заголовка диалогового окна, настройка вида*/
    public void show() {
        Dialog d;
        // The custom MyDialog style is applied only on Lollipop and later. Older versions get the
        // default dialog look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
           d = new Dialog(this,R.style.MyDialog);
        else
            d = new Dialog(this);

        d.getWindow().setTitle("Введите ваш возраст:");
        d.getWindow().setBackgroundDrawableResource(R.color.LightColor);
        d.setContentView(R.layout.activity_age_picker);
        Button btnOK = (Button) d.findViewById(R.id.btnOK);
        Button btnCancel = (Button)d.findViewById(R.id.btnCancel);
        final NumberPicker AgePicker = (NumberPicker)d.findViewById(R.id.agePicker);
        // The picker covers ages 6 to 100. The current field text must parse as an integer for
        // setValue below.
        AgePicker.setMinValue(6);
        AgePicker.setMaxValue(100);
        AgePicker.setValue(Integer.valueOf(String.valueOf(AgeET.getText())));

        // A final copy is needed so the anonymous listeners can reach the dialog.
        final Dialog dialog = d;

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AgeET.setText(String.valueOf(AgePicker.getValue()));
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener(){
           @Override
            public void onClick(View v){
               dialog.dismiss();
           }
        });

        d.show();
    }

    //стандартное создание меню; переход с текущего окна к Главному при нажатии кнопки Домой
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_setting, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==android.R.id.home){
            Intent intent = new Intent(this,Main_Activity.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    //стандартное наслоение изменений шрифта Roboto
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context is what lets Calligraphy apply the configured font to views in
        // this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
