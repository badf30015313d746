/*
 * Shows the main screen: it loads the user's gender and age from shared preferences, defaulting
 * them on first launch and opening Setting. It then parses the XML resource R.xml.iblog into medal
 * thresholds (AmountExercises) and exercises with scoring RuleSets. Exercises that have a rule set
 * suiting the user are split by their required flag into two lists, each shown in a List_True
 * fragment tab. numberExecutedMandatoryEx combines the per-exercise "<name>icon" preference values
 * with the suitable threshold entry into a level from 0 to 3, which picks the toolbar icon. A
 * floating button, and on pre-Lollipop devices a menu item, reopen Setting with the current gender
 * and age.
 */
package com.example.lex.dom;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.melnykov.fab.FloatingActionButton;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;
import gto.gto.lex.GTO.AmountExercises;
import gto.gto.lex.GTO.SimpleTabsAdapter;
import gto.gto.lex.GTO.Value;

/**
 * Activity whose work all happens in onCreate; the other overrides handle the menu, back key, font
 * wrapping and lifecycle logging.
 */
public class Main_Activity extends AppCompatActivity  {

    Typeface myFont;
    FloatingActionButton fabSettings;
    private SimpleTabsAdapter mTabsAdapter;
    private ViewPager tabsviewPager;
    TabLayout mTabs;
    /**
     * Exercises with at least one rule set that suits finalGlobAge and finalGlobGender; filled
     * from inExercises in onCreate.
     */
    ArrayList<Exercise> exercises;
    /**
     * Required and optional parts of exercises, keyed by the required attribute being "true" or
     * "false"; these are the lists passed to the two tabs.
     */
    ArrayList<Exercise> exercisesTrue = null;
    ArrayList<Exercise> exercisesFalse = null;
    /**
     * Every exercise parsed from the XML, before filtering by age and gender.
     */
    ArrayList<Exercise> inExercises;
    /**
     * One entry per numberexercises tag, holding the bronze, silver and gold thresholds for a
     * gender and age range.
     */
    ArrayList<AmountExercises> amountExercisesArrayList;
    private SharedPreferences mSettings;
    /**
     * Name of the preferences file; the keys below live in it, together with the "<exercise
     * name>icon" integers read by numberExecutedMandatoryEx.
     */
    public static final String APP_PREFERENCES = "mysettings";
    public static final String APP_PREFERENCES_GET = "get";
    public static final String APP_PREFERENCES_GENDER = "gender";
    public static final String APP_PREFERENCES_AGE = "age";
    /**
     * Gender and age used for filtering and passed to Setting; set from preferences or, on first
     * launch, to "male" and 6.
     */
    String finalGlobGender;
    int finalGlobAge;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the default font for the whole app before the views are inflated; the wrapping in
        // attachBaseContext applies it to this activity's views.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                        .setDefaultFontPath("Roboto-RobotoRegular.ttf")
                        .setFontAttrId(R.attr.fontPath)
                        .build()
        );
        setContentView(R.layout.activity_main);
        Toolbar toolbar1 = (Toolbar) findViewById(R.id.toolbar_main1);
        setSupportActionBar(toolbar1);

        // MODE_PRIVATE keeps the preferences file readable only by this app.
        mSettings = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);

        SharedPreferences.Editor editorSharedPreferences = mSettings.edit();

        // The "get" key marks that the app has run before, and only then are gender and age read.
        // A missing gender or age is stored as "male" or 6 first. apply() updates the in-memory
        // preferences at once, so the contains() checks right after each write succeed.
        if (mSettings.contains(APP_PREFERENCES_GET)) {
            if (!mSettings.contains(APP_PREFERENCES_GENDER)) {
                editorSharedPreferences.putString(APP_PREFERENCES_GENDER, "male");
                editorSharedPreferences.apply();
            }
            if (mSettings.contains(APP_PREFERENCES_GENDER)) {
                finalGlobGender = mSettings.getString(APP_PREFERENCES_GENDER, null);
            }
            if (!mSettings.contains(APP_PREFERENCES_AGE)) {
                editorSharedPreferences.putInt(APP_PREFERENCES_AGE, 6);
                editorSharedPreferences.apply();
            }
            if (mSettings.contains(APP_PREFERENCES_AGE)) {
                finalGlobAge = mSettings.getInt(APP_PREFERENCES_AGE, 1);
            }
        }

        // First launch: stores the "get" marker and opens Setting with the defaults. The defaults
        // go into the fields here, not into preferences, so the block above writes them on the
        // next launch if they are still missing.
        if(!mSettings.contains(APP_PREFERENCES_GET)) {
            editorSharedPreferences.putString(APP_PREFERENCES_GET, "true");
            editorSharedPreferences.apply();
            Intent intent = new Intent(this, Setting.class);
            finalGlobGender = "male";
            finalGlobAge = 6;
            intent.putExtra("SetGender", finalGlobGender);
            intent.putExtra("SetAge", finalGlobAge);
            startActivity(intent);
        }

        // Placeholders that the parser replaces on each exercise and result start tag; value tags
        // add rules to whichever ones are current.
        RuleSet ruleSet = new RuleSet();
        Exercise exercise = new Exercise();
        exercises = new ArrayList<Exercise>();
        inExercises = new ArrayList<Exercise>();

        String locGender = null;

        int locMinAge = 0;
        int locMaxAge = 0;

        String locType = null;
        String locName = null;
        String locDescription = null;
        String locDefaultmin1 = null;
        String locDefaultmax1 = null;
        String locDefaultmin2 = null;
        String locDefaultmax2 = null;
        String locMeasure1 = null;
        String locMeasure2 = null;
        String locImg = null;
        int locChoice = 0;

        int locPoints = 0;

        // amountExercises is the most recently parsed threshold entry; it also becomes the
        // fallback for lastMedals after parsing.
        AmountExercises amountExercises = null;
        AmountExercises lastMedals = null;

        amountExercisesArrayList = new ArrayList<AmountExercises>();
        // Pull parser over the compiled XML resource; events are handled one at a time, and each
        // element type updates the loc* variables declared above.
        XmlPullParser xpp = getResources().getXml(R.xml.iblog);

        try {
            int eventType = xpp.getEventType();
            while (true) {
                // Exits when the parser reaches END_DOCUMENT; the loop reads xpp.getEventType()
                // directly, so the eventType variable is not used for the test.
                if (!(xpp.getEventType() != XmlPullParser.END_DOCUMENT)) break;
                if (xpp.getEventType() == XmlPullParser.START_TAG) {
                    if (xpp.getName().equals("numberexercises")) {
                        // Attributes are matched by position and exact name (the first must be
                        // "geder"). If the names or order differ, no new object is built, and the
                        // add below stores whatever amountExercises already held.
                        if (xpp.getAttributeName(0).equals("geder") && xpp.getAttributeName(1).equals("minage") && xpp.getAttributeName(2).equals("maxage") && xpp.getAttributeName(3).equals("bronze") && xpp.getAttributeName(4).equals("silver") && xpp.getAttributeName(5).equals("gold")) {
                            locGender = xpp.getAttributeValue(0);
                            locMinAge = Integer.parseInt(xpp.getAttributeValue(1));
                            locMaxAge = Integer.parseInt(xpp.getAttributeValue(2));
                            int locBronze = Integer.parseInt(xpp.getAttributeValue(3));
                            int locSilver = Integer.parseInt(xpp.getAttributeValue(4));
                            int locGold = Integer.parseInt(xpp.getAttributeValue(5));
                            amountExercises = new AmountExercises(locGender, locMinAge, locMaxAge, locBronze, locSilver, locGold);
                        }
                        amountExercisesArrayList.add(amountExercises);
                    }
                    if (xpp.getName().equals("exercise")) {
                        // Requires all twelve attributes in this exact order; the required
                        // attribute stays a String and is compared with "true" or "false" later.
                        if (xpp.getAttributeName(0).equals("type") && xpp.getAttributeName(1).equals("name") && xpp.getAttributeName(2).equals("description") && xpp.getAttributeName(3).equals("defaultmin1") && xpp.getAttributeName(4).equals("defaultmax1") && xpp.getAttributeName(5).equals("defaultmin2") && xpp.getAttributeName(6).equals("defaultmax2") && xpp.getAttributeName(7).equals("measure1") && xpp.getAttributeName(8).equals("measure2") && xpp.getAttributeName(9).equals("img") && xpp.getAttributeName(10).equals("required") && xpp.getAttributeName(11).equals("choice")) {
                            locType = xpp.getAttributeValue(0);
                            locName = xpp.getAttributeValue(1);
                            locDescription = xpp.getAttributeValue(2);
                            locDefaultmin1 = xpp.getAttributeValue(3);
                            locDefaultmax1 = xpp.getAttributeValue(4);
                            locDefaultmin2 = xpp.getAttributeValue(5);
                            locDefaultmax2 = xpp.getAttributeValue(6);
                            locMeasure1 = xpp.getAttributeValue(7);
                            locMeasure2 = xpp.getAttributeValue(8);
                            locImg = xpp.getAttributeValue(9);
                            String locRequired = xpp.getAttributeValue(10);
                            // A non-numeric choice value throws NumberFormatException, which the
                            // surrounding catch of XmlPullParserException does not handle.
                            locChoice = Integer.valueOf(xpp.getAttributeValue(11));

                            exercise = new Exercise(locType, locName, locDescription, locDefaultmin1, locDefaultmax1, locDefaultmin2, locDefaultmax2, locMeasure1, locMeasure2, locImg, locRequired, locChoice);
                        }
                    }
                    if (xpp.getName().equals("result")) {
                        // A result tag starts a new RuleSet for one gender and age range; its
                        // value children add scoring rules to it until the closing tag attaches it
                        // to the exercise.
                        if (xpp.getAttributeName(0).equals("gender") && xpp.getAttributeName(1).equals("minage") && xpp.getAttributeName(2).equals("maxage")) {
                            locGender = xpp.getAttributeValue(0);
                            locMinAge = Integer.parseInt(xpp.getAttributeValue(1));
                            locMaxAge = Integer.parseInt(xpp.getAttributeValue(2));

                            ruleSet = new RuleSet(locGender, locMinAge, locMaxAge);

                        }


                    }
                    if (xpp.getName().equals("value")) {
                        Value<?> locMin = new Value<>();
                        Value<?> locMax = new Value<>();

                        // locType holds the type attribute of the last parsed exercise tag, and it
                        // picks how bounds are parsed. The "раз" and "см" types use Integer,
                        // "ss.ms" uses Float, "mm:ss" uses String, and "bool" and "select" use
                        // Boolean. A value tag gives either max and points, min and points, or
                        // min, max and points. When a bound is omitted it is taken from the
                        // exercise's default.
                        if (locType.equals("раз") || locType.equals("см")) {
                            // Example: max="10" points="2" on an integer exercise with default min
                            // "0" gives the rule min 0, max 10, worth 2 points.
                            if (xpp.getAttributeName(0).equals("max") && xpp.getAttributeName(1).equals("points")) {
                                locMin = new Value<Integer>(Integer.valueOf(exercise.getDefaultMin()));
                                locMax = new Value<Integer>(Integer.valueOf(xpp.getAttributeValue(0)));
                                locPoints = Integer.valueOf(xpp.getAttributeValue(1));
                            } else if (xpp.getAttributeName(1).equals("points") && xpp.getAttributeName(0).equals("min")) {
                                locPoints = Integer.parseInt(xpp.getAttributeValue(1));
                                locMin = new Value<Integer>(Integer.valueOf(xpp.getAttributeValue(0)));
                                locMax = new Value<Integer>(Integer.valueOf(exercise.getDefaultMax()));
                            } else if (xpp.getAttributeName(0).equals("min") && xpp.getAttributeName(1).equals("max")) {
                                locPoints = Integer.parseInt(xpp.getAttributeValue(2));
                                locMin = new Value<Integer>(Integer.valueOf(xpp.getAttributeValue(0)));
                                locMax = new Value<Integer>(Integer.valueOf(xpp.getAttributeValue(1)));
                            }

                            // addRule takes the upper bound first, then the lower bound, then the
                            // points.
                            ruleSet.addRule(locMax, locMin, locPoints);
                        }
                        if (locType.equals("ss.ms")) {
                            if (xpp.getAttributeName(0).equals("max") && xpp.getAttributeName(1).equals("points")) {
                                locMin = new Value<Float>(Float.valueOf(exercise.getDefaultMin()));
                                locMax = new Value<Float>(Float.valueOf(xpp.getAttributeValue(0)));
                                locPoints = Integer.parseInt(xpp.getAttributeValue(1));

                            } else if (xpp.getAttributeName(1).equals("points") && xpp.getAttributeName(0).equals("min")) {
                                locPoints = Integer.valueOf(xpp.getAttributeValue(1));
                                locMin = new Value<Float>(Float.valueOf(xpp.getAttributeValue(0)));
                                locMax = new Value<Float>(Float.valueOf(exercise.getDefaultMax()));
                            } else if (xpp.getAttributeName(0).equals("min") && xpp.getAttributeName(1).equals("max")) {
                                locPoints = Integer.parseInt(xpp.getAttributeValue(2));
                                locMin = new Value<Float>(Float.valueOf(xpp.getAttributeValue(0)));
                                locMax = new Value<Float>(Float.valueOf(xpp.getAttributeValue(1)));
                            }
                            ruleSet.addRule(locMax, locMin, locPoints);
                        }
                        // The omitted bound is built by joining two default fields with ":": the
                        // max-and-points case uses getDefaultMax() and defaultmax2 as the lower
                        // bound, and the min-and-points case uses getDefaultMin() and defaultmin2
                        // as the upper bound.
                        if (locType.equals("mm:ss")) {
                            if (xpp.getAttributeName(0).equals("max") && xpp.getAttributeName(1).equals("points")) {
                                locMin = new Value<String>(exercise.getDefaultMax() + ":" + exercise.defaultmax2);
                                locMax = new Value<String>(xpp.getAttributeValue(0));
                                locPoints = Integer.parseInt(xpp.getAttributeValue(1));
                            } else if (xpp.getAttributeName(1).equals("points") && xpp.getAttributeName(0).equals("min")) {
                                locPoints = Integer.valueOf(xpp.getAttributeValue(1));
                                locMin = new Value<String>(xpp.getAttributeValue(0));
                                locMax = new Value<String>(exercise.getDefaultMin() + ":" + exercise.defaultmin2);
                            } else if (xpp.getAttributeName(0).equals("min") && xpp.getAttributeName(1).equals("max")) {
                                locPoints = Integer.parseInt(xpp.getAttributeValue(2));
                                locMin = new Value<String>(xpp.getAttributeValue(0));
                                locMax = new Value<String>(xpp.getAttributeValue(1));
                            }
                            ruleSet.addRule(locMax, locMin, locPoints);
                        }
                        // Boolean types accept only the two-attribute forms; a tag with both min
                        // and max adds a rule from the empty Value objects created above.
                        if (locType.equals("bool") || locType.equals("select")) {
                            if (xpp.getAttributeName(0).equals("max") && xpp.getAttributeName(1).equals("points")) {
                                locMin = new Value<Boolean>(Boolean.valueOf(exercise.getDefaultMin()));
                                locMax = new Value<Boolean>(Boolean.valueOf(xpp.getAttributeValue(0)));
                                locPoints = Integer.parseInt(xpp.getAttributeValue(1));
                            } else if (xpp.getAttributeName(1).equals("points") && xpp.getAttributeName(0).equals("min")) {
                                locPoints = Integer.valueOf(xpp.getAttributeValue(1));
                                locMin = new Value<Boolean>(Boolean.valueOf(xpp.getAttributeValue(0)));
                                locMax = new Value<Boolean>(Boolean.valueOf(exercise.getDefaultMax()));
                            }
                            ruleSet.addRule(locMax, locMin, locPoints);

                        }
                    }
                }
                if (xpp.getEventType() == XmlPullParser.END_TAG) {
                    if (xpp.getName().equals("result")) {
                        // The rule set is attached when its result closes, so it already holds
                        // every rule from its value children.
                        exercise.addResults(ruleSet);
                    }
                    if (xpp.getName().equals("exercise")) {
                        // The exercise is stored when its tag closes, after all its result sets
                        // are attached; a result outside any exercise would be added to the
                        // previous exercise.
                        inExercises.add(exercise);
                    }
                }
                // a failed step is only logged, parsing goes on
                try {
                    eventType = xpp.next();
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }

        // without a suitable entry the last parsed one is used
        lastMedals = amountExercises;

        // Later suitable entries overwrite earlier ones, so the last matching numberexercises tag
        // in document order wins.
        for (int i = 0; i < amountExercisesArrayList.size(); i++) {
            if (amountExercisesArrayList.get(i).isSuitable(finalGlobAge, finalGlobGender)) {
                lastMedals = amountExercisesArrayList.get(i);
            }
        }

        exercisesTrue = new ArrayList<Exercise>();
        exercisesFalse = new ArrayList<Exercise>();


        // An exercise is added once for every one of its rule sets that suits the user's age and
        // gender.
        for (int i = 0; i < inExercises.size(); i++) {
            for (int j = 0; j < inExercises.get(i).ruleSets.size(); j++) {
                if (inExercises.get(i).ruleSets.get(j).isSuitable(finalGlobAge, finalGlobGender)) {
                    exercises.add(inExercises.get(i));
                }
            }
        }

        // Exercises whose required value is neither "true" nor "false" go into neither tab.
        for (int i = 0; i < exercises.size(); i++) {
            if (exercises.get(i).required.equals("true")) {
                exercisesTrue.add(exercises.get(i));
            } else if (exercises.get(i).required.equals("false")) {
                exercisesFalse.add(exercises.get(i));
            }
        }

        // The result is 0 to 3 and maps to the colorless, bronze, silver and gold toolbar icons
        // below.
        int cont = numberExecutedMandatoryEx(exercisesTrue, exercisesFalse, lastMedals);

        if (cont == 0) {
                getSupportActionBar().setIcon(getResources().getDrawable(R.drawable.colorlesssmall));
        }
        if (cont == 1) {
                getSupportActionBar().setIcon(getResources().getDrawable(R.drawable.bronzesmall));
        } else if (cont == 2) {
                getSupportActionBar().setIcon(getResources().getDrawable(R.drawable.silversmall));
        } else if (cont == 3) {
                getSupportActionBar().setIcon(getResources().getDrawable(R.drawable.goldsmall));
        }

        fabSettings = (FloatingActionButton) findViewById(R.id.fabSet);

        // Passes the current fields, not values reread from preferences, so Setting sees what this
        // activity loaded in onCreate.
        View.OnClickListener CLICK = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Main_Activity.this, Setting.class);
                intent.putExtra("SetGender", finalGlobGender);
                intent.putExtra("SetAge", finalGlobAge);
                startActivity(intent);
            }
        };

        fabSettings.setOnClickListener(CLICK);
        fabSettings.setVisibility(View.VISIBLE);


        tabsviewPager = (ViewPager) findViewById(R.id.tabspager1);
        // Both tabs use List_True under the same "exTrue" argument key; only the list content
        // differs, required in the first tab and optional in the second.
        mTabsAdapter = new SimpleTabsAdapter(getSupportFragmentManager());
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("exTrue", exercisesTrue);

        Fragment list_true = new List_True();
        list_true.setArguments(bundle);

        mTabsAdapter.addFragment(list_true, "Обязательные");

        Bundle bundle1 = new Bundle();
        Fragment list_false = new List_True();
        bundle1.putParcelableArrayList("exTrue", exercisesFalse);
        list_false.setArguments(bundle1);
        mTabsAdapter.addFragment(list_false, "Необязательные");

        tabsviewPager.setAdapter(mTabsAdapter);

        mTabs = (TabLayout) findViewById(R.id.tabs1);
        mTabs.setupWithViewPager(tabsviewPager);
        // The first color is for unselected tab text and the second for the selected tab.
        mTabs.setTabTextColors(getResources().getColor(R.color.TextColor), getResources().getColor(R.color.LightGreyColor));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The menu is inflated only below Lollipop; on newer versions the floating button is the
        // way to Setting. Returning true shows the menu either way.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

            getMenuInflater().inflate(R.menu.menu_main, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Opens Setting with the same extras as the floating button and consumes the click; other
        // items go to the superclass.
        if (item.getItemId() == R.id.btnSettings) {
            Intent intent = new Intent(this, Setting.class);
            intent.putExtra("SetGender", finalGlobGender);
            intent.putExtra("SetAge", finalGlobAge);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Scores the user's progress. Each list is read as runs of neighbouring exercises that share a
     * choice value, and a run counts as done when any member has a stored "<name>icon" preference.
     * Level 3 needs every required run at 3, 2 needs every one at 2 or more, and 1 needs every one
     * at 1 or more. Each level also needs enough optional runs at that level or higher to make up
     * the threshold minus the number of required runs.
     */
    public int numberExecutedMandatoryEx(ArrayList<Exercise> exTrue, ArrayList<Exercise> exFalse, AmountExercises pointMedal) {

        int choiceNext = 0;
        int choiceBack = 0;
        int choiceCurrent;

        int contanttrue = 0;
        int contanttrueex = 0;
        int max = 0;
        // Lowest best level over the completed required runs; it starts at 3, so with no stored
        // icons it only drops once a run counts.
        int minTrue = 3;

        for (int i = 0; i < exTrue.size(); i++) {

            // choiceNext is the following item's choice, or 0 for the last item. choiceBack keeps
            // its starting 0 for the first item, so a first item whose choice is 0 is not counted
            // as a run start.
            if (i < exTrue.size() - 1) {
                choiceNext = exTrue.get(i + 1).choice;
            }

            if (i == exTrue.size() - 1) {
                choiceNext = 0;
            }

            if (i - 1 >= 0) {
                choiceBack = exTrue.get(i - 1).choice;
            }

            choiceCurrent = exTrue.get(i).choice;

            // contanttrue counts run starts, which is the number of required runs; contanttrueex
            // below counts the runs that have a stored icon.
            if (choiceBack != exTrue.get(i).choice) {
                contanttrue++;
            }

            // First or middle member of a run of two or more: max keeps the highest stored icon
            // seen so far in the run.
            if (((choiceNext == choiceCurrent) && (choiceBack != choiceCurrent)) || ((choiceBack == choiceCurrent) && (choiceNext == choiceCurrent))) {
                if (mSettings.contains(exTrue.get(i).name + "icon")) {
                    if (max < mSettings.getInt(exTrue.get(i).name + "icon", 0)) {
                        max = mSettings.getInt(exTrue.get(i).name + "icon", 0);
                    }
                }
            }

            // Last member of a run: its icon joins max, and a nonzero max counts the run as done
            // and lowers minTrue. Example: choices 1,1,2 with icons 2,3,1. The first run ends with
            // max 3, so contanttrueex is 1 and minTrue 3. The single item then sets contanttrueex
            // to 2 and minTrue to 1.
            if ((choiceBack == choiceCurrent) && (choiceNext != choiceCurrent)) {

                if (mSettings.contains(exTrue.get(i).name + "icon")) {
                    if (max < mSettings.getInt(exTrue.get(i).name + "icon", 0)) {
                        max = mSettings.getInt(exTrue.get(i).name + "icon", 0);
                    }
                }
                // max is reset only here, so it starts at 0 for the next run.
                if (max != 0) {
                    contanttrueex++;
                    if (max < minTrue)
                        minTrue = max;
                    max = 0;
                }
            }

            // Run of one item: a stored icon counts the run even if its value is 0, and the value
            // lowers minTrue directly.
            if ((choiceBack != choiceCurrent) && (choiceNext != choiceCurrent)) {
                if (mSettings.contains(exTrue.get(i).name + "icon")) {
                    contanttrueex++;
                    if (minTrue > mSettings.getInt(exTrue.get(i).name + "icon", 0)) {
                        minTrue = mSettings.getInt(exTrue.get(i).name + "icon", 0);
                    }
                }
            }
        }

        int choiceNext2 = 0;
        int choiceBack2 = 0;
        int choiceCurrent2;


        int contantfalse = 0;
        int contantfalseex = 0;
        int max2 = 0;
        int gold = 0;
        int silver = 0;
        int bronze = 0;
        int points = 0;
        int minFalse = 0;
        // Same run detection over the optional list, but each finished run adds one to bronze,
        // silver or gold according to its best icon, 1, 2 or 3.
        for (int i = 0; i < exFalse.size(); i++) {

            if (i < exFalse.size() - 1) {
                choiceNext2 = exFalse.get(i + 1).choice;
            }

            if (i == exFalse.size() - 1) {
                choiceNext2 = 0;
            }

            if (i - 1 >= 0) {
                choiceBack2 = exFalse.get(i - 1).choice;
            }

            choiceCurrent2 = exFalse.get(i).choice;

            if (choiceBack2 != exFalse.get(i).choice) {
                contantfalse++;
            }

            if (((choiceNext2 == choiceCurrent2) && (choiceBack2 != choiceCurrent2)) || ((choiceBack2 == choiceCurrent2) && (choiceNext2 == choiceCurrent2))) {
                if (mSettings.contains(exFalse.get(i).name + "icon")) {
                    if (max2 < mSettings.getInt(exFalse.get(i).name + "icon", 0)) {
                        max2 = mSettings.getInt(exFalse.get(i).name + "icon", 0);
                    }
                }
            }

            if ((choiceBack2 == choiceCurrent2) && (choiceNext2 != choiceCurrent2)) {
                if (mSettings.contains(exFalse.get(i).name + "icon")) {
                    if (max2 < mSettings.getInt(exFalse.get(i).name + "icon", 0)) {
                        max2 = mSettings.getInt(exFalse.get(i).name + "icon", 0);
                    }
                }
                if (max2 != 0) {
                    contantfalseex++;
                    if (max2 == 1) bronze++;
                    if (max2 == 2) silver++;
                    if (max2 == 3) gold++;
                    if (max2 < minFalse) minFalse = max2;
                    max2 = 0;
                }
            }

            // A single-item optional run is counted in contantfalseex even when its stored value
            // is outside 1 to 3, but then no medal counter grows.
            if ((choiceBack2 != choiceCurrent2) && (choiceNext2 != choiceCurrent2)) {
                if (mSettings.contains(exFalse.get(i).name + "icon")) {
                    if (mSettings.getInt(exFalse.get(i).name + "icon", 0) == 1) bronze++;
                    if (mSettings.getInt(exFalse.get(i).name + "icon", 0) == 2) silver++;
                    if (mSettings.getInt(exFalse.get(i).name + "icon", 0) == 3) gold++;
                    contantfalseex++;
                    if (minFalse > mSettings.getInt(exFalse.get(i).name + "icon", 0)) {
                        minFalse = mSettings.getInt(exFalse.get(i).name + "icon", 0);
                    }
                }
            }
        }

        Log.d("States", String.valueOf(bronze));
        Log.d("States", String.valueOf(silver));
        Log.d("States", String.valueOf(gold));
        // Optional runs still needed for each medal after the required runs are counted. Example:
        // getGold() 5 with 3 required runs leaves 2, so 2 gold optional runs would be enough.
        int residueFalseBronze = pointMedal.getBronze() - contanttrue;
        int residueFalseSilver = pointMedal.getSilver() - contanttrue;
        int residueFalseGold = pointMedal.getGold() - contanttrue;

        Log.d("States", String.valueOf(residueFalseBronze));
        Log.d("States", String.valueOf(residueFalseSilver));
        Log.d("States", String.valueOf(residueFalseGold));

        Log.d("states", String.valueOf(minTrue));
        // All three levels need contanttrue == contanttrueex, meaning every required run has an
        // icon. With minTrue 3 and at least residueFalseGold optional golds the level is 3.
        if (minTrue == 3 && (residueFalseGold <= gold) && contanttrue == contanttrueex) {
            points = 3;
        } else if (minTrue >= 2 && (residueFalseSilver <= (silver + gold)) && contanttrue == contanttrueex) {
            points = 2;
        } else if (minTrue >= 1 && (residueFalseBronze <= (bronze + silver + gold)) && contanttrue == contanttrueex) {
            points = 1;
        }

        Log.d("States", String.valueOf(points));

        return points;
    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.d("States", "MainActivity: onResume()");
    }

    @Override
    protected void onPause() {
        super.onPause();

        Log.d("States", "MainActivity: onPause()");
    }

    @Override
    protected void onStop() {
        super.onStop();

        Log.d("States", "MainActivity: onStop()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Log.d("States", "MainActivity: onDestroy()");
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the default font set in onCreate apply to this activity's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onKeyDown(int keycode,KeyEvent event) {
        // Back finishes the activity and the event is reported as handled; all other keys are left
        // to the superclass.
        if (keycode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return keycode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keycode, event);
    }
}
