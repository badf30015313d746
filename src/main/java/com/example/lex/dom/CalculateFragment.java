/*
 * Handles the calculator page for one exercise. Tapping the result field opens a dialog. It shows
 * number pickers when the rule bounds are numeric, or two choice buttons otherwise. The rule set
 * turns the choice into 0 to 3 points, shown as a medal icon. The save button then appears. Saving
 * inserts a row through DBConnector and stores the latest result and medal in the "mysettings"
 * preferences under keys built from the exercise name. It then reloads the history list in the
 * sibling fragment. The database, adapter and dialog must exist before any click, built either by
 * the Context constructor or by onAttach.
 */
package com.example.lex.dom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Calculator page; its fields hold the chosen rule set and the last score between the dialog and
 * the save button.
 */
public class CalculateFragment extends Fragment {


    NumberPicker numPickInt;
    NumberPicker numPickQuote;
    EditText eTRes;
    Button btnSaveResult;
    TextView tvName;
    ImageView iVIcon;
    Exercise exercise;
    RuleSet ruleSet;
    int globAge;
    String globGender;

    /**
     * One dialog serves both entry layouts; each click calls setContentView again and replaces the
     * previous content.
     */
    Dialog d;

    /**
     * Set in onCreateView; saveResToExBtn reads it for existence checks and writes through the
     * shared editor below.
     */
    private SharedPreferences mSettings;
    SharedPreferences.Editor editor;
    /**
     * Name of the preferences file holding each exercise's latest result and medal.
     */
    public static final String APP_PREFERENCES = "mysettings";

    /**
     * Last computed score, 0 until a choice is made. It is not reset after saving, so it carries
     * over to the next save until a new choice replaces it.
     */
    Integer Points = 0;
    myListAdapter mAdapter;


    DBConnector db;


    /**
     * Builds its dependencies at once, so onAttach later skips the rebuild.
     */
    public CalculateFragment(Context ctx) {
        build(ctx);
    }

    /**
     * The system recreates the fragment through this constructor, and onAttach builds the
     * database, adapter and dialog then.
     */
    public CalculateFragment() {
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        // A null db means the no-argument constructor was used, so build runs only here then.
        if (db == null) {
            build(ctx);
        }
    }

    /**
     * Builds the database, the history adapter and the result dialog from the given context.
     */
    private void build(Context ctx) {
        db = new DBConnector(ctx);
        mAdapter = new myListAdapter(ctx);
        // The custom dialog style is applied only on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            d = new Dialog(ctx, R.style.MyDialog);
        } else {
            d = new Dialog(ctx);
        }
        // Set once here; later setContentView calls keep this background.
        d.getWindow().setBackgroundDrawableResource(R.color.LightColor);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // inflating layout
        View v = inflater.inflate(R.layout.fragment_calculate, container, false);

        //инициализация шаредпрефренсес
        mSettings = getActivity().getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        // One editor is kept for every later preference write in this fragment.
        editor = mSettings.edit();

        eTRes = (EditText) v.findViewById(R.id.etRes);
        // Placeholder; the field itself is the button that opens the entry dialog.
        eTRes.setText("Ваш результат");
        tvName = (TextView) v.findViewById(R.id.tvName);
        btnSaveResult = (Button) v.findViewById(R.id.btnSaveResult);
        iVIcon = (ImageView) v.findViewById(R.id.iVIcon);


        //получаем аргументы
        globAge = getArguments().getInt("GlobAge", 0);
        // Calculate always puts GlobAge, so the 0 default only covers other callers.
        globGender = getArguments().getString("GlobGender");
        // The same Parcelable Calculate received; tvName and every handler below dereference it.
        exercise = getArguments().getParcelable("exercise");

        //заполняем вью имя и тем самым показываем что все ОК
        tvName.setText(exercise.name);

        // получение правил нужной возрастной группы для этого упражнения
        ruleSet = null;
        // Same choice as in Calculate: the last suitable set wins, and the set stays null if none
        // matches, which the entry click then dereferences.
        for (int j = 0; j < exercise.ruleSets.size(); j++) {
            if (exercise.ruleSets.get(j).isSuitable(globAge, globGender)) {
                ruleSet = exercise.ruleSets.get(j);
            }
        }

        // Order matters here: the result text is stored in preferences and in the row before eTRes
        // is reset to the placeholder.
        btnSaveResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled at once, so taps during the shrinking animation cannot
                // insert a second row.
                setAnimInVisible(btnSaveResult);
                MyData insertRes = new MyData();
                insertRes.setExName(exercise.name);
                // Units are stored as measure1 and measure2 joined by one space.
                insertRes.setMeasure(exercise.measure1 + " " + exercise.measure2);
                // Stores the current text and Points; see saveResToExBtn for the keys.
                saveResToExBtn();
                insertRes.setResult(eTRes.getText().toString());
                // The database insert happens before the history list is reloaded below, so the
                // new row appears in it.
                db.insert(insertRes);

                setAnimInVisible(iVIcon);
                eTRes.setText("Ваш результат");

                //получаем фрагменты из FragmentManager
                FragmentManager manager = getFragmentManager();
                // The manager's list is assumed to hold the history fragment at index 1, matching
                // the page order Calculate adds.
                List<Fragment> fragnemntList = manager.getFragments();

                //находим фрагмент со списком и подготавливаем лист к выводу
                android.support.v4.app.Fragment fragment = fragnemntList.get(1);
                // The history page must already have a view containing listEx; a null view here
                // would throw.
                View mView = fragment.getView();
                // Loads every stored row for this exercise name.
                ArrayList<MyData> exArr = db.selectExercise(exercise.name);
                Collections.reverse(exArr); //переворачиваем список, новые результаты сверху
                ListView listEx = (ListView) mView.findViewById(R.id.listEx);
                mAdapter.setArrayMyData(exArr); //вносим в адаптер переданный массив
                mAdapter.notifyDataSetChanged();

                // Re-setting the adapter also attaches it if the list had none yet.
                listEx.setAdapter(mAdapter);
            }
        });

        eTRes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker dialog needs both bounds of the first rule to be non-Boolean, a
                // stricter test than the graph-tab check in Calculate. Any Boolean bound leads to
                // the two-button dialog.
                if ((ruleSet.rules.get(0).max.getOb().getClass() != Boolean.class) && (ruleSet.rules.get(0).min.getOb().getClass() != Boolean.class)) {

                    // присоединение вью
                    d.setContentView(R.layout.activity_edit_res);
                    // заголовок окна
                    d.setTitle("Введите ваш результат:");

                    // получение вью (ок кнопок и числовых пикеров)
                    numPickInt = (NumberPicker) d.findViewById(R.id.numPickInt);
                    numPickQuote = (NumberPicker) d.findViewById(R.id.numPickQuote);
                    Button IBok = (Button) d.findViewById(R.id.IBok);
                    Button IBcancel = (Button) d.findViewById(R.id.IBcancel);
                    TextView tv1 = (TextView) d.findViewById(R.id.tv1);
                    // The dialog's views are fetched after setContentView, since only then do they
                    // exist.
                    TextView tv2 = (TextView) d.findViewById(R.id.tv2);


                    //вводим данные в numberpickers
                    ruleSet.setNumPicker(numPickInt, numPickQuote, tv1, tv2,
                            exercise.defaultmin1, exercise.defaultmax1,
                            exercise.defaultmin2, exercise.defaultmax2,
                            exercise.measure1, exercise.measure2);


                    //обработка кнопки ОК
                    IBok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                        public void onClick(View v) {

                            // eTRes is handed to numPickGetPoints as well; this handler never
                            // writes the result text itself, unlike the choice buttons.
                            Points = ruleSet.numPickGetPoints(numPickInt, numPickQuote, eTRes);
                            // The same score drives the icon now and the stored medal on save.
                            showPoints(Points);

                            d.dismiss();
                            // The save button and icon are revealed only after a score exists.
                            setAnimVisible(btnSaveResult);
                            setAnimVisible(iVIcon);
                        }
                    });

                    IBcancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancel leaves Points and the result text unchanged.
                            d.dismiss();  // убираем окно
                        }
                    });
                    //отрисовка
                    d.show();
                }

                else {
                    // присоединение вью
                    d.setContentView(R.layout.activity_select_result);

                    // заголовки окна
                    d.setTitle("Как вы вополняете задание?");

                    // получение кнопок выбора результата
                    final Button btnFirst = (Button) d.findViewById(R.id.btnFirst);
                    // Final so the click handlers can copy their own label into the result field.
                    final Button btnSecond = (Button) d.findViewById(R.id.btnSecond);

                    // обработка кнопок
                    fillButton(btnFirst, btnSecond);

                    // обработка кнопки Первый
                    btnFirst.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            //получаем количество очков
                            try {
                                // The first button scores with true, the second with false. On
                                // ParseException, Points keeps its previous value, while the text
                                // and icon still update.
                                Points = ruleSet.getPoints(true);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            //пишем результат в поле результаты
                            eTRes.setText(btnFirst.getText().toString());
                            showPoints(Points);

                            d.dismiss();
                            setAnimVisible(btnSaveResult);
                            setAnimVisible(iVIcon);
                        }
                    });

                    //обработка второй кнопки: по всем правилам см. кнопку первый
                    btnSecond.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //получаем количество очков
                            try {
                                Points = ruleSet.getPoints(false);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // The chosen label, upper-cased by fillButton, becomes the saved
                            // result text.
                            eTRes.setText(btnSecond.getText().toString());
                            showPoints(Points);
                            d.dismiss();
                            setAnimVisible(btnSaveResult);
                            setAnimVisible(iVIcon);
                        }
                    });
                    //отрисовка
                    d.show();
                }
            }
        });
        return v;
    }

    // состояние OnResume
    public void onResume() {
        super.onResume();
        // The lifecycle overrides only log under the "States" tag.
        Log.d("States", "CalcFrag: onResume()");
    }

    // состояние
    public void onPause() {
        super.onPause();
        Log.d("States", "CalcFrag: onPause()");
    }

    // состояние при остановке фрагмента
    public void onStop() {
        super.onStop();
        Log.d("States", "CalcFrag: onStop()");
    }

    // состояние при уничтожении фрагмента
    public void onDestroy() {
        super.onDestroy();
        Log.d("States", "CalcFrag: onDestroy()");
    }

    // сохраняем переменные
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Nothing extra is saved; the arguments Bundle rebuilds state.
        super.onSaveInstanceState(savedInstanceState);
    }

    // восстанавливаем переменные
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    //функция предназначена для того чтобы показать спортсмену значок
    public void showPoints(int points) {
        // 0 shows colorless, 1 bronze, 2 silver and 3 gold; any other value leaves the current
        // image. The first check stands apart from the else-if chain, but the values exclude each
        // other, so at most one image is set.
        if (Points == 0)
            iVIcon.setImageDrawable(getResources().getDrawable(R.drawable.colorless));
        if (Points == 1)
            iVIcon.setImageDrawable(getResources().getDrawable(R.drawable.bronze));
        else if (Points == 2) {
            iVIcon.setImageDrawable(getResources().getDrawable(R.drawable.silver));
        } else if (Points == 3) {
            iVIcon.setImageDrawable(getResources().getDrawable(R.drawable.gold));
        }
    }

    //функция для того чтобы заполнить кнопки дилогового окна
    public void fillButton(Button btn1, Button btn2) {
        // The button labels come from defaultmin2 and defaultmax2, upper-cased.
        btn1.setText(exercise.defaultmin2.toUpperCase());
        btn2.setText(exercise.defaultmax2.toUpperCase());
    }

    //метод для сохранения результатов во вью кнопки результатов
    public void saveResToExBtn() {

        //проверка- если есть результаты, то удаляем
        if (mSettings.contains(exercise.name)) {
            // After this remove and commit, the key is gone, so the put below always runs.
            // Example: "15" with units "km" and "" is stored as "15 km ".
            editor.remove(exercise.name);
            editor.commit();
        }
        //заносим значения в префренс
        if (!mSettings.contains(exercise.name)) {
            editor.putString(exercise.name, eTRes.getText().toString() + " " + exercise.measure1 + " " + exercise.measure2);
            editor.apply();
        }

        //удаляем из префренса старое изображение значка
        if (mSettings.contains(exercise.name + "icon")) {
            // The old medal is always cleared first. With Points 0 no new one is written, so a
            // colorless result erases an earlier medal.
            editor.remove(exercise.name + "icon");
            editor.commit();
        }
        //по результатам сохраняем значок
        if (!mSettings.contains(exercise.name + "icon") && Points > 0) {
            // The medal is stored as its point count, 1 to 3, under the exercise name plus "icon".
            editor.putInt(exercise.name + "icon", Points);
            editor.apply();
        }
    }

    //анимация исчезновения кнопки для API 21 и выше
    public void setAnimInVisible(final View view) {

        //если версия андроида больше или равна 21 то анимация
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //запрет на нажатие при анимации
            view.setEnabled(false);

            // получаем центр вью
            int cx = view.getWidth() / 2;
            // The circle starts from the view's center with a radius equal to its width and
            // shrinks to 0.
            int cy = view.getHeight() / 2;

            // радуис круга
            int initialRadius = view.getWidth();

            // создание анимации
            Animator anim =
                    ViewAnimationUtils.createCircularReveal(view, cx, cy, initialRadius, 0);

            //происходит по завершению
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The view is hidden only after the circle has closed; it stays visible while
                    // the animation runs.
                    view.setVisibility(View.INVISIBLE);
                }
            });
            anim.start();
        } else {
            //если версия андроида ниже 21 то просто сделать инвизебл
            view.setVisibility(View.INVISIBLE);
            // Without the animation, the view is hidden and disabled at once.
            view.setEnabled(false);
        }

    }

    //анимация появления кнопки для API 21 и выше
    public void setAnimVisible(View myView) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //разешаем нажатие при анимации
            myView.setEnabled(true);
            int cx = myView.getWidth() / 2;
            int cy = myView.getHeight() / 2;
            // max(width, height) reaches past every corner from the center. Example: 200 by 80
            // gives radius 200, while the corner lies about 108 away.
            int finalRadius = Math.max(myView.getWidth(), myView.getHeight());
            Animator anim = ViewAnimationUtils.createCircularReveal(myView, cx, cy, 0, finalRadius);
            // делаем видимым иначе анимация не увидима
            myView.setVisibility(View.VISIBLE);
            anim.start();
        } else {
            //если версия андроида ниже 21 то просто сделать видимым
            myView.setVisibility(View.VISIBLE);
            // Matches the animated path: the view ends visible and clickable.
            myView.setEnabled(true);
        }
    }
}
