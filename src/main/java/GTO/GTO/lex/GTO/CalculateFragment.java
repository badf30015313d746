/*
 * Lets the user enter a result for one exercise, shows the medal it earns and stores it.
 * onCreateView reads the age, gender and exercise from the arguments, picks the rule set that fits
 * them, and wires two listeners. Tapping the result field opens a dialog whose answer sets Points,
 * the medal icon and the field text: two choice buttons when the first rule's bounds hold
 * Booleans, number pickers otherwise. The save button then writes that text to the SQLite history
 * and to shared preferences, and refills the history list in another fragment. Points and the
 * eTRes text carry the state from scoring to saving, and the save button and icon are revealed
 * only once a result is scored.
 */
package GTO.GTO.lex.GTO;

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

import com.example.lex.dom.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;

public class CalculateFragment extends Fragment {
    EditText eTRes;
    TextView tvName;
    Dialog d;
    ImageView iVIcon;
    /**
     * Score from the last answered dialog, read by showPoints and by saveResToExBtn. Saving does
     * not reset it, so it carries over until the next dialog answer replaces it.
     */
    Integer Points = 0;
    NumberPicker numPickInt;
    NumberPicker numPickQuote;
    Button btnSaveResult;
    DBConnector db;
    myListAdapter mAdapter;
    Exercise exercise;
    /**
     * Age and gender from the arguments, used only to choose ruleSet.
     */
    int globAge;
    String globGender;
    /**
     * Rule set matching globAge and globGender, or null when none fits.
     */
    RuleSet ruleSet;
    /**
     * Name of the app-private preferences file that saveResToExBtn writes to.
     */
    public static final String APP_PREFERENCES = "mysettings";
    private SharedPreferences mSettings;
    /**
     * One editor of mSettings, created in onCreateView and reused for every write.
     */
    SharedPreferences.Editor editor;
    /**
     * Needs a Context at construction because the database, adapter and dialog are built here,
     * before the fragment is attached; the framework recreates a fragment through the no-argument
     * constructor, and onAttach then builds them.
     */
    public CalculateFragment(Context ctx) {
        build(ctx);
    }

    public CalculateFragment() {
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        // A fragment made with the Context constructor already has its objects, so they are built
        // here only when the framework has recreated it.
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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The MyDialog style is applied only from Lollipop on; older versions get the default
            // dialog look.
            d = new Dialog(ctx, R.style.MyDialog);
        } else {
            d = new Dialog(ctx);
        }
        // One dialog is kept and reused, and each tap on the result field swaps in new content.
        d.getWindow().setBackgroundDrawableResource(gto.gto.lex.GTO.R.color.LightColor);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(gto.gto.lex.GTO.R.layout.fragment_calculate, container, false);

        // mSettings and editor exist only once the view is created, so saveResToExBtn must not run
        // before this.
        mSettings = getActivity().getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        editor = mSettings.edit();

        eTRes = (EditText) v.findViewById(R.id.etRes);
        eTRes.setText("Ваш результат");
        tvName = (TextView) v.findViewById(R.id.tvName);
        btnSaveResult = (Button) v.findViewById(R.id.btnSaveResult);
        iVIcon = (ImageView) v.findViewById(R.id.iVIcon);
        // The caller must supply the arguments Bundle with an exercise, because a missing Bundle
        // or exercise throws here. A missing age reads as 0.
        globAge = getArguments().getInt("GlobAge", 0);
        globGender = getArguments().getString("GlobGender");
        exercise = getArguments().getParcelable("exercise");
        tvName.setText(exercise.name);
       // The loop keeps the last suitable rule set, not the first. If none fits, ruleSet stays
       // null and tapping the result field does nothing.
       ruleSet = null;
        for (int j = 0; j < exercise.ruleSets.size(); j++) {
            if (exercise.ruleSets.get(j).isSuitable(globAge, globGender)) {
                ruleSet = exercise.ruleSets.get(j);
            }

        }
        btnSaveResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setAnimInVisible disables the button at once, so a second tap cannot insert the
                // same result again before a new score is shown.
                setAnimInVisible(btnSaveResult);
                MyData insertRes = new MyData();
                insertRes.setExName(exercise.name);
                insertRes.setMeasure(exercise.measure1+" "+exercise.measure2);
                // Both saveResToExBtn and setResult read eTRes, so they must run before the field
                // is reset to its placeholder below. Otherwise the placeholder text would be
                // stored.
                saveResToExBtn();
                insertRes.setResult(eTRes.getText().toString());
                db.insert(insertRes);
                setAnimInVisible(iVIcon);
                eTRes.setText("Ваш результат");
                FragmentManager manager = getFragmentManager();
                // Relies on the fragment at index 1 of the manager's list being the one whose view
                // holds listEx.
                Fragment fragment = (Fragment) manager.getFragments().get(1);
                View view = fragment.getView();
                ArrayList<MyData> exArr = db.selectExercise(exercise.name);
                // selectExercise sorts by Date ascending, so reversing puts the newest result
                // first.
                Collections.reverse(exArr);
                ListView listEx = (ListView) view.findViewById(R.id.listEx);
                mAdapter.setArrayMyData(exArr);
                mAdapter.notifyDataSetChanged();
                listEx.setAdapter(mAdapter);


            }
        });

        eTRes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ruleSet == null) {
                    return;
                }
                // Only the first rule is inspected. A Boolean in its max or min sends the user to
                // two choice buttons, and any other type goes to the number pickers.
                if (ruleSet.rules.get(0).max.getOb().getClass() == Boolean.class || ruleSet.rules.get(0).min.getOb().getClass() == Boolean.class) {
                    d.setContentView(gto.gto.lex.GTO.R.layout.activity_select_result);
                    d.setTitle("Как вы вополняете задание?");
                    Button btnFirst = (Button) d.findViewById(R.id.btnFirst);
                    Button btnSecond = (Button) d.findViewById(R.id.btnSecond);
                    // The first button scores through getPoints(true) and the second through
                    // getPoints(false).
                    fillButton(btnFirst, btnSecond);

                    btnFirst.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // If getPoints throws, the trace is logged and Points keeps its
                            // previous value, which is then shown.
                            try {
                                Points = ruleSet.getPoints(true);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // The chosen button label becomes the result text that a later save
                            // stores.
                            eTRes.setText(btnFirst.getText().toString());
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
                                Points = ruleSet.getPoints(false);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            eTRes.setText(btnSecond.getText().toString());
                            showPoints(Points);
                            d.dismiss();
                            setAnimVisible(btnSaveResult);
                            setAnimVisible(iVIcon);

                        }
                    });
                    d.show();
                } else {
                    d.setContentView(gto.gto.lex.GTO.R.layout.activity_edit_res);
                    d.setTitle("Введите ваш результат:");// заголовок
                    numPickInt = (NumberPicker) d.findViewById(R.id.numPickInt);
                    numPickQuote = (NumberPicker) d.findViewById(R.id.numPickQuote);
                    Button IBok = (Button) d.findViewById(R.id.IBok);
                    Button IBcancel = (Button) d.findViewById(R.id.IBcancel);
                    TextView tv1 = (TextView) d.findViewById(R.id.tv1);
                    TextView tv2 = (TextView) d.findViewById(R.id.tv2);
                    // The pickers and their labels are set from both default ranges and both
                    // measures of the exercise before the dialog shows.
                    ruleSet.setNumPicker(numPickInt, numPickQuote, tv1, tv2, exercise.defaultmin1, exercise.defaultmax1,
                            exercise.defaultmin2, exercise.defaultmax2, exercise.measure1, exercise.measure2);

                    IBok.setOnClickListener(new View.OnClickListener() {
                        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                        public void onClick(View v) {
                            // numPickGetPoints gets both pickers and eTRes, and its return becomes
                            // the new Points.
                            Points = ruleSet.numPickGetPoints(numPickInt, numPickQuote, eTRes);
                                showPoints(Points);
                                d.dismiss();
                            setAnimVisible(btnSaveResult);
                                setAnimVisible(iVIcon);
                        }
                    });
                    // Cancel leaves Points, the field text and the hidden save button as they
                    // were.
                    IBcancel.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            d.dismiss();
                        }
                    });

                    d.show();
                }
            }

        });
        return v;
    }

    public void onResume()
    {
        super.onResume();
        Log.d("States", "CalcFrag: onResume()");

    }
    public void onPause()
    {
        super.onPause();
        Log.d("States", "CalcFrag: onPause()");
    }
    public void onStop()
    {
        super.onStop();
        Log.d("States", "CalcFrag: onStop()");
    }
    public void onDestroy()
    {
        super.onDestroy();
        Log.d("States", "CalcFrag: onDestroy()");
    }


    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

    }
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Reads the Points field, which is the value every caller passes: 0 gives colorless, 1 bronze,
     * 2 silver and 3 gold. Any other value leaves the current image in place.
     */
    public void showPoints(int points) {
        if (Points == 0) {
            iVIcon.setImageDrawable(getResources().getDrawable(gto.gto.lex.GTO.R.drawable.colorless));
        }
            if (Points == 1) {
                iVIcon.setImageDrawable(getResources().getDrawable(gto.gto.lex.GTO.R.drawable.bronze));
            } else if (Points == 2) {
                iVIcon.setImageDrawable(getResources().getDrawable(gto.gto.lex.GTO.R.drawable.silver));
            } else if (Points == 3) {
                iVIcon.setImageDrawable(getResources().getDrawable(gto.gto.lex.GTO.R.drawable.gold));
            }

    }

    /**
     * Labels the two choice buttons with defaultmin2 and defaultmax2 in upper case, so both must
     * be non-null for exercises scored by Boolean choice.
     */
    public void fillButton(Button btn1, Button btn2) {
        btn1.setText(exercise.defaultmin2.toUpperCase());
        btn2.setText(exercise.defaultmax2.toUpperCase());
    }
    /**
     * Keeps the latest result per exercise in preferences. The key is the exercise name and its
     * value is the result text, measure1 and measure2 joined by spaces; the key name plus "icon"
     * holds Points. Each key is removed with a synchronous commit before it is rewritten, so the
     * text key always ends up with the new result. The icon key is left absent when Points is 0 or
     * less. For example, saving with Points 2 stores the text and the int 2, and a later save with
     * Points 0 leaves only the text.
     */
    public void saveResToExBtn(){
        if (mSettings.contains(exercise.name)){
            editor.remove(exercise.name);
            editor.commit();
        }
        if (!mSettings.contains(exercise.name)){
            editor.putString(exercise.name,eTRes.getText().toString()+" "+exercise.measure1+" "+exercise.measure2);
            editor.apply();
        }
        if (mSettings.contains(exercise.name+"icon")){
            editor.remove(exercise.name+"icon");
            editor.commit();
        }
        if (!mSettings.contains(exercise.name+"icon")&&Points>0){
            editor.putInt(exercise.name+"icon",Points);
            editor.apply();
        }
    }

    /**
     * Shrinks the view with a circular reveal around its centre, from a radius equal to its width
     * down to 0. The view is disabled at once but hidden only when the animation ends, so the
     * shrink stays on screen. Before Lollipop it is hidden and disabled immediately.
     */
    public void setAnimInVisible(final View view){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setEnabled(false);
            // Centre of the view in its own coordinates, as createCircularReveal takes them.
            int cx = view.getWidth() / 2;
            int cy = view.getHeight() / 2;
            int initialRadius = view.getWidth();
            Animator anim = ViewAnimationUtils.createCircularReveal(view, cx, cy, initialRadius, 0);
            anim.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    view.setVisibility(View.INVISIBLE);
                }
            });
            anim.start();
        }
        else{
            view.setVisibility(View.INVISIBLE);
            view.setEnabled(false);
        }

    }
    /**
     * Grows the view with a circular reveal from radius 0 to its larger side, which is at least
     * half the diagonal, so the circle ends covering the view. For example, a 200 by 100 view ends
     * at radius 200, against a half-diagonal near 112. Visibility is set before start so the
     * growing circle is drawn.
     */
    public void setAnimVisible(final View myView){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            myView.setEnabled(true);
            int cx = myView.getWidth() / 2;
            int cy = myView.getHeight() / 2;
            Animator anim = ViewAnimationUtils.createCircularReveal(myView, cx, cy, 0, Math.max(myView.getWidth(), myView.getHeight()));
            myView.setVisibility(View.VISIBLE);
            anim.start();

        }else {
            myView.setVisibility(View.VISIBLE);
            myView.setEnabled(true);
        }
    }


}
