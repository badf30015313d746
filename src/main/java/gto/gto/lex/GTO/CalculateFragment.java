/*
 * Shows one exercise's medal thresholds, lets the user enter a result, scores it and saves it.
 * onCreateView reads the age, gender and exercise from the fragment arguments, picks the matching
 * rule set and fills the bronze, silver and gold labels from its rules. Tapping the result field
 * opens a shared dialog, either two number pickers or two choice buttons, whose handlers store the
 * score in Points and show its medal. The save button then writes the result to preferences and to
 * the results database, and refreshes the history list in another fragment of the same manager.
 */
package gto.gto.lex.GTO;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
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

/**
 * Fragment built in code through its Context constructor; the framework recreates it through the
 * no-argument one, and onAttach then builds what that constructor builds.
 */
@SuppressLint("ValidFragment")
public class CalculateFragment extends Fragment {

    Button btnSaveResult;
    EditText eTRes;
    TextView tvName;
    ImageView iVIcon;
    Exercise exercise;
    RuleSet ruleSet;

    NumberPicker numPickInt;
    NumberPicker numPickQuote;
    /**
     * Age and gender from the arguments; together they select the rule set whose isSuitable
     * accepts them.
     */
    int globAge;
    String globGender;

    /**
     * Preferences file opened in onCreateView; saveResToExBtn keeps the latest result per exercise
     * in it through editor.
     */
    private SharedPreferences mSettings;
    SharedPreferences.Editor editor;
    public static final String APP_PREFERENCES = "mysettings";

    /**
     * Score from the last dialog choice, shared by the dialog handlers, showPoints and
     * saveResToExBtn; it stays 0 until a choice is made and keeps its old value if getPoints
     * throws.
     */
    Integer Points = 0;

    DBConnector db;

    myListAdapter mAdapter;

    @SuppressLint("ValidFragment")
    public CalculateFragment(Context ctx) {
        super();
        build(ctx);
    }

    /**
     * Used when the framework recreates the fragment; db stays null until onAttach builds the same
     * objects.
     */
    public CalculateFragment() {
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        // db doubles as the built flag, so a fragment made through the Context constructor is not
        // built a second time.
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

        // The custom dialog style is used only from API 21; older versions get the default theme,
        // and both get the same background color.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            d = new Dialog(ctx,R.style.MyDialog);
        } else {
            d = new Dialog(ctx);
        }

        d.getWindow().setBackgroundDrawableResource(R.color.LightColor);
    }

    /**
     * Single dialog reused for every result entry; each tap on the result field replaces its
     * content view and rebinds its buttons.
     */
    Dialog d;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
                             savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_calculate, container, false);

        // Opened here rather than in build because it needs the host activity.
        mSettings = getActivity().getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        editor = mSettings.edit();

        eTRes = (EditText) v.findViewById(R.id.etRes);
        // Placeholder text; it is set again after every save.
        eTRes.setText("Ваш результат");
        tvName = (TextView) v.findViewById(R.id.tvName);
        btnSaveResult = (Button)v.findViewById(R.id.btnSaveResult);

        iVIcon = (ImageView)v.findViewById(R.id.iVIcon);

        // Requires arguments holding the exercise parcel; a missing age falls back to 0, and a
        // missing gender leaves globGender null.
        globAge = getArguments().getInt("GlobAge", 0);
        globGender = getArguments().getString("GlobGender");
        exercise = getArguments().getParcelable("exercise");

        tvName.setText(exercise.name);

        // Scans every rule set and keeps the last one that suits this age and gender; the code
        // below requires at least one match, since it reads ruleSet.rules.get(0).
        ruleSet=null;
        for(int j=0; j < exercise.ruleSets.size(); j++) {
            if(exercise.ruleSets.get(j).isSuitable(globAge, globGender)){
                ruleSet = exercise.ruleSets.get(j);
            }
        }

        TextView tvBronze = (TextView) v.findViewById(R.id.tvBronze);
        TextView tvSilver = (TextView) v.findViewById(R.id.tvSilver);
        TextView tvGold = (TextView) v.findViewById(R.id.tvGold);
        TextView tvNorm = (TextView) v.findViewById(R.id.tvNorm);
        ImageView ivBronze=(ImageView) v.findViewById(R.id.ivBronze);
        ImageView ivSilver=(ImageView) v.findViewById(R.id.ivSilver);
        ImageView ivGold=(ImageView) v.findViewById(R.id.ivGold);

        // A Boolean max in the first rule marks a yes/no exercise: no thresholds are shown and
        // only the silver label gets a fixed text.
        if(ruleSet.rules.get(0).max.getOb().getClass()!=Boolean.class) {

        for ( int i =0;i < ruleSet.rules.size(); i++) {
            // Medal mapping depends on whether the first rule scores 0. If it does, rules with 1,
            // 2 and 3 points give the bronze, silver and gold minimums; otherwise rules with 0, 1
            // and 2 do. For rules scored 0,1,2,3 the bronze label shows the min of the 1-point
            // rule; for rules scored 2,1,0 it shows the min of the 0-point rule.
            if(ruleSet.rules.get(0).points==0){
                if(ruleSet.rules.get(i).points==1){
                    tvBronze.setText(String.valueOf(ruleSet.rules.get(i).min.getOb()));
                    ivBronze.setImageDrawable(getResources().getDrawable(R.drawable.bronzesmall));
                }
                else if(ruleSet.rules.get(i).points==2){
                    tvSilver.setText(String.valueOf(ruleSet.rules.get(i).min.getOb()));
                    ivSilver.setImageDrawable(getResources().getDrawable(R.drawable.silversmall));
                }
                else if(ruleSet.rules.get(i).points==3){
                    tvGold.setText(String.valueOf(ruleSet.rules.get(i).min.getOb()));
                    ivGold.setImageDrawable(getResources().getDrawable(R.drawable.goldsmall));
                }
            }else{
                if(ruleSet.rules.get(i).points==0){
                    tvBronze.setText(String.valueOf(ruleSet.rules.get(i).min.getOb()));
                    ivBronze.setImageDrawable(getResources().getDrawable(R.drawable.bronzesmall));
                }
                else if(ruleSet.rules.get(i).points==1){
                    tvSilver.setText(String.valueOf(ruleSet.rules.get(i).min.getOb()));
                    ivSilver.setImageDrawable(getResources().getDrawable(R.drawable.silversmall));
                }
                else if(ruleSet.rules.get(i).points==2){
                    tvGold.setText(String.valueOf(ruleSet.rules.get(i).min.getOb()));
                    ivGold.setImageDrawable(getResources().getDrawable(R.drawable.goldsmall));
                }
            }
        }

        }else{
            tvSilver.setText("БЕЗ УЧЕТА ВРЕМЕНИ");
        }

        // Save path: reveal the thresholds again, hide the save button, then record the entered
        // result.
        btnSaveResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAnimVisible(ivBronze);
                setAnimVisible(ivSilver);
                setAnimVisible(ivGold);
                setAnimVisible(tvBronze);
                setAnimVisible(tvSilver);
                setAnimVisible(tvGold);
                setAnimVisible(tvNorm);
                setAnimInVisible(btnSaveResult);

                MyData insertRes = new MyData();

                insertRes.setExName(exercise.name);
                insertRes.setMeasure(exercise.measure1 + " " + exercise.measure2);

                // Must run before eTRes is reset below, since both it and setResult read the
                // entered text; the insert leaves Date to the database default.
                saveResToExBtn();

                insertRes.setResult(eTRes.getText().toString());
                db.insert(insertRes);

                setAnimInVisible(iVIcon);
                eTRes.setText("Ваш результат");

                //show result to list
                FragmentManager manager = getFragmentManager();
                // Takes the fragment at index 1 of this manager's list and expects its view to
                // contain listEx; a different fragment order would point at another view.
                android.support.v4.app.Fragment fragment = manager.getFragments().get(1);
                View view = fragment.getView();
                ArrayList<MyData> exArr = db.selectExercise(exercise.name);
                // selectExercise returns rows in ascending date order, so reversing puts the
                // newest result first.
                Collections.reverse(exArr);
                ListView listEx = (ListView) view.findViewById(R.id.listEx);
                mAdapter.setArrayMyData(exArr);
                mAdapter.notifyDataSetChanged();
                listEx.setAdapter(mAdapter);
            }
        });

        // Tapping the result field hides the threshold views and opens the dialog that fits the
        // rule type.
        eTRes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAnimInVisible(ivBronze);
                setAnimInVisible(ivSilver);
                setAnimInVisible(ivGold);
                setAnimInVisible(tvBronze);
                setAnimInVisible(tvSilver);
                setAnimInVisible(tvGold);
                setAnimInVisible(tvNorm);

                // Number pickers are used only when both min and max of the first rule are
                // non-Boolean; otherwise the exercise is treated as a two-way choice.
                if (ruleSet.rules.get(0).max.getOb().getClass() != Boolean.class && ruleSet.rules.get(0).min.getOb().getClass() != Boolean.class) {
                    d.setContentView(R.layout.activity_edit_res);
                    d.setTitle("Введите ваш результат:");

                    numPickInt = (NumberPicker) d.findViewById(R.id.numPickInt);
                    numPickQuote = (NumberPicker) d.findViewById(R.id.numPickQuote);

                    final Button IBok = (Button) d.findViewById(R.id.IBok);
                    Button IBcancel = (Button) d.findViewById(R.id.IBcancel);

                    TextView tv1 = (TextView) d.findViewById(R.id.tv1);
                    TextView tv2 = (TextView) d.findViewById(R.id.tv2);


                    // RuleSet sets up the pickers and their labels from the exercise's defaults
                    // and measures; numPickGetPoints later reads the same pickers, with eTRes
                    // passed along, to compute the score.
                    ruleSet.setNumPicker(numPickInt, numPickQuote, tv1, tv2, exercise.defaultmin1, exercise.defaultmax1, exercise.defaultmin2, exercise.defaultmax2, exercise.measure1, exercise.measure2);

                    IBok.setOnClickListener(new View.OnClickListener() {
                        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                        @Override
                        public void onClick(View v) {
                            // The save button and medal icon come back only after a score has been
                            // chosen.
                            Points = ruleSet.numPickGetPoints(numPickInt, numPickQuote, eTRes);
                            showPoints(Points);
                            d.dismiss();
                            setAnimVisible(btnSaveResult);
                            setAnimVisible(iVIcon);

                        }
                    });

                    IBcancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            d.dismiss();
                        }
                    });

                    d.show();
                }else{
                    d.setContentView(R.layout.activity_select_result);

                    d.setTitle("Выполняете задание (как)?");

                    Button btnFirst = (Button) d.findViewById(R.id.btnFirst);
                    Button btnSecond = (Button) d.findViewById(R.id.btnSecond);
                    fillButton(btnFirst, btnSecond);


                    btnFirst.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // On ParseException the trace is printed and Points keeps its previous
                            // value, which is then shown and later saved.
                            try {
                                Points=ruleSet.getPoints(true);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // The field gets the first choice's text, matching the label
                            // fillButton put on btnFirst; btnSecond does the same with
                            // defaultmax2.
                            eTRes.setText(exercise.defaultmin2);
                            showPoints(Points);
                            d.dismiss();
                            setAnimVisible(btnSaveResult);
                            setAnimVisible(iVIcon);
                        }
                    });
                    btnSecond.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Points=ruleSet.getPoints(false);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            eTRes.setText(exercise.defaultmax2);
                            showPoints(Points);
                            d.dismiss();
                            setAnimVisible(btnSaveResult);
                            setAnimVisible(iVIcon);
                        }
                    });
                    d.show();
                }
            }
        });

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // These lifecycle callbacks only call super and log under the tag States.
        Log.d("States","CalcFrag: onResume()");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("States","CalcFrag: onPause()");
    }

    @Override
    public void onStop() {
        super.onStop();


        Log.d("States","CalcFrag: onStop()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.d("States","CalcFrag: onDestroy()");
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Picks the medal icon from the Points field: 0 colorless, 1 bronze, 2 silver, 3 gold; any
     * other value leaves the icon as it was.
     */
    public void showPoints(int points){
        if(Points==0){
            iVIcon.setImageDrawable(getResources().getDrawable(R.drawable.colorless));
        }
        if(Points==1) {
            iVIcon.setImageDrawable(getResources().getDrawable(R.drawable.bronze));
        }else if(Points==2) {
            iVIcon.setImageDrawable(getResources().getDrawable(R.drawable.silver));

        }else if(Points==3){
            iVIcon.setImageDrawable(getResources().getDrawable(R.drawable.gold));

        }
    }

    /**
     * Labels the two choice buttons with the exercise's second default pair in upper case; the
     * click handlers write the same strings, unconverted, into the result field.
     */
    public void fillButton(final Button btn1, final Button btn2){
        btn1.setText(exercise.defaultmin2.toUpperCase());
        btn2.setText(exercise.defaultmax2.toUpperCase());
    }

    /**
     * Keeps one preference per exercise name holding the result text plus both measures, and one
     * under the name plus icon holding the score. Example: result 12 with measures reps and an
     * empty string stores "12 reps " under the exercise name.
     */
    public void saveResToExBtn(){
        if (mSettings.contains(exercise.name)) {
            editor.remove(exercise.name);
            // After this removal the check below is always true, so the text is written on every
            // save.
            editor.commit();
        }
        if (!mSettings.contains(exercise.name)) {

                editor.putString(exercise.name, eTRes.getText().toString() + " " + exercise.measure1 + " " + exercise.measure2);
                editor.apply();
        }
        if (mSettings.contains(exercise.name+"icon")) {
            editor.remove(exercise.name+"icon");
            editor.commit();
        }
        // Only a positive score is stored; with Points 0 the older icon entry has just been
        // removed and nothing replaces it.
        if (!mSettings.contains(exercise.name+"icon") && Points>0) {

            editor.putInt(exercise.name + "icon", Points);
            editor.apply();
        }
    }

    /**
     * Hides a view. From API 21 it is disabled at once and a circle centred on the view shrinks
     * from the view's width to 0; a 200x100 view animates around (100, 50) from radius 200. Older
     * versions hide it instantly.
     */
    public void setAnimInVisible(final View view){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setEnabled(false);
            int cx = view.getWidth() / 2;
            int cy = view.getHeight() / 2;

            // get the initial radius for the clipping circle
            int initialRadius = view.getWidth();

            // create the animation (the final radius is zero)
            Animator anim = ViewAnimationUtils.createCircularReveal(view, cx, cy, initialRadius, 0);
            // Visibility changes only at the end so the shrinking circle stays drawn.
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    view.setVisibility(View.INVISIBLE);
                }
            });

            // start the animation
            anim.start();
        }else{
            view.setVisibility(View.INVISIBLE);
            view.setEnabled(false);
        }
    }

    /**
     * Shows a view. From API 21 it is enabled and revealed by a circle growing around its centre
     * from 0 to its larger side, 200 for a 200x100 view; older versions show it instantly.
     */
    public void setAnimVisible(final View myView){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            myView.setEnabled(true);
            // previously invisible view

// get the center for the clipping circle
            int cx = myView.getWidth() / 2;
            int cy = myView.getHeight() / 2;

// create the animator for this view (the start radius is zero)
            Animator anim =
                    ViewAnimationUtils.createCircularReveal(myView, cx, cy, 0, Math.max(myView.getWidth(), myView.getHeight()));

// make the view visible and start the animation
            myView.setVisibility(View.VISIBLE);
            // The view is made visible before the start so the growing circle is drawn.
            anim.start();
        }else{
            myView.setVisibility(View.VISIBLE);
            myView.setEnabled(true);
        }
    }

}
