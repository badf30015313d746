/*
 * Builds the app's main screen. It reads the user's gender and age from shared preferences,
 * seeding defaults and opening the Setting screen on first launch. It then parses the bundled XML
 * resource iblog into exercises, their scoring rule sets and per-group medal thresholds. Exercises
 * whose rule sets fit the stored age and gender are split into required and optional lists, each
 * shown in its own tab through SimpleTabsAdapter. numberExecutedMandatoryEx combines those lists
 * with medal levels stored in the same preferences under each exercise name plus "icon" to pick a
 * level from 0 to 3, which sets the toolbar icon and the image the share item sends.
 */
package gto.gto.lex.GTO;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.graphics.Typeface;
import android.net.Uri;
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

/**
 * Keeps the chosen gender and age, the parsed lists and the share URI in fields, so the click
 * listener, the menu handlers and the medal calculation read what onCreate filled.
 */
public class Main_Activity extends AppCompatActivity {

    private ViewPager tabsviewPager;

    private SimpleTabsAdapter mTabsAdapter;

    TabLayout mTabs;

    FloatingActionButton fabSettings;


    /**
     * Opened in onCreate before anything else reads it; numberExecutedMandatoryEx also looks up
     * the "<exercise name>icon" keys here, so it must be assigned before that call.
     */
    private SharedPreferences mSettings;

    public static final String APP_PREFERENCES = "mysettings"; //Файл настроек
    public static final String APP_PREFERENCES_GET = "get"; //Тоже сырое значение позволяющее определить если это первый вход, тоесть если его нет
    /**
     * Gender is stored as a string and defaults to "male"; age is stored as an int and defaults to
     * 6.
     */
    public static final String APP_PREFERENCES_GENDER = "gender";
    public static final String APP_PREFERENCES_AGE = "age";


    Typeface myFont;
    Uri uriImage;
    Uri uriText;


    String finalGlobGender; //Получение информации о предпочительном поле пользователя
    int finalGlobAge; //получение информации о пердпочительном возрасте



    /**
     * Exercises from inExercises that have at least one rule set fitting the current age and
     * gender; later split into exercisesTrue and exercisesFalse.
     */
    ArrayList<Exercise> exercises;
    /**
     * Every exercise parsed from the XML, in document order, whether or not it fits the user.
     */
    ArrayList<Exercise> inExercises;
    /**
     * One medal-threshold entry per numberexercises element; onCreate later keeps the matching one
     * for the medal calculation.
     */
    ArrayList<AmountExercises> amountExercisesArrayList;


    /**
     * Required and optional exercises, handed to the two tabs and to numberExecutedMandatoryEx.
     */
    ArrayList<Exercise> exercisesTrue=null;
    ArrayList<Exercise> exercisesFalse=null;


    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("Roboto-RobotoRegular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main1);
        setSupportActionBar(toolbar);

        // One editor serves both branches below; apply updates the in-memory preferences at once,
        // so the contains checks that follow already see the defaults written just before.
        mSettings = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSettings.edit();

        // Returning user: fill any missing gender or age with its default, then copy both into the
        // fields used for filtering.
        if (mSettings.contains(APP_PREFERENCES_GET)) {

            if (!mSettings.contains(APP_PREFERENCES_GENDER)) {
                editor.putString(APP_PREFERENCES_GENDER, "male");
                editor.apply();
            }
            if(mSettings.contains(APP_PREFERENCES_GENDER))
                finalGlobGender = mSettings.getString(APP_PREFERENCES_GENDER, null);

            if(!mSettings.contains(APP_PREFERENCES_AGE)) {
                editor.putInt(APP_PREFERENCES_AGE, 6);
                editor.apply();

            }
            if(mSettings.contains(APP_PREFERENCES_AGE))
                finalGlobAge = mSettings.getInt(APP_PREFERENCES_AGE,1);
        }

        // First launch: only the marker key is written. Gender and age are set in the fields, not
        // in preferences, and reach the Setting screen through the SetGender and SetAge extras.
        // startActivity does not block, so parsing below still runs with these defaults.
        if (!mSettings.contains(APP_PREFERENCES_GET)) {
            editor.putString(APP_PREFERENCES_GET, "true");
            editor.apply();
            Intent intent = new Intent(this, Setting.class);
            finalGlobGender="male";
            finalGlobAge=6;
            intent.putExtra("SetGender", finalGlobGender);
            intent.putExtra("SetAge", finalGlobAge);
            startActivity(intent);

        }


        /**обработка бд по логике XmlPullParserException**/

        RuleSet ruleSet = new RuleSet();
        // These hold the most recently opened exercise, result and numberexercises element across
        // loop passes. Value tags add rules to the current ruleSet, a closing result attaches
        // ruleSet to exercise, and a closing exercise stores it, so the XML must nest value inside
        // result inside exercise.
        Exercise exercise  = new Exercise();
        AmountExercises amountExercises = null;
        // Keeps its last value between value tags, so a tag whose attributes match no branch
        // reuses the previous points.
        int locPoints = 0;

        exercises = new ArrayList<>();
        inExercises = new ArrayList<>();
        amountExercisesArrayList = new ArrayList<>();


        // XmlResourceParser is a pull parser: the loop below reads the current event, handles it,
        // then advances with next().
        XmlResourceParser xpp = getResources().getXml(R.xml.iblog);

        int eventType = 0;

        try {
            // Seeds eventType for the first pass, because the end-tag branch tests this variable
            // rather than asking the parser again.
            eventType = xpp.getEventType(); //вернет код события
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }



        // Type of the latest exercise element; every value tag reads it to choose how its bounds
        // are parsed, so a value element must come after an exercise element.
        String locType=null;


        // Leaves the loop on END_DOCUMENT or on a parser exception inside the body; exceptions
        // from next() are only logged.
        while (true) //цикл работает самостоятльно, пока не дойдет до конца документа
        {
            try {
                if (xpp.getEventType() == XmlPullParser.END_DOCUMENT)
                    break;
                // Attributes are matched by position, not looked up by name, so an element whose
                // attributes are reordered or renamed fails the check and builds no new object.
                if (xpp.getEventType() == XmlPullParser.START_TAG) {

                    if (xpp.getName().equals("numberexercises"))
                    {
                        // The first name must read "geder" exactly as written here for the element
                        // to be parsed.
                        if (xpp.getAttributeName(0).equals("geder") && xpp.getAttributeName(1).equals("minage") && xpp.getAttributeName(2).equals("maxage")
                                && xpp.getAttributeName(3).equals("bronze") && xpp.getAttributeName(4).equals("silver") && xpp.getAttributeName(5).equals("gold")) {
                            String locGend = xpp.getAttributeValue(0);
                            int locMinA = Integer.parseInt(xpp.getAttributeValue(1));
                            int locMaxA = Integer.parseInt(xpp.getAttributeValue(2));
                            int locBronze = Integer.parseInt(xpp.getAttributeValue(3));
                            int locSilver = Integer.parseInt(xpp.getAttributeValue(4));
                            int locGold = Integer.parseInt(xpp.getAttributeValue(5));
                            amountExercises = new AmountExercises(locGend, locMinA, locMaxA, locBronze, locSilver, locGold);
                        }
                        amountExercisesArrayList.add(amountExercises);
                    }

                    if (xpp.getName().equals("exercise")) {
                        if (xpp.getAttributeName(0).equals("type") && xpp.getAttributeName(1).equals("name") && xpp.getAttributeName(2).equals("description") && xpp.getAttributeName(3).equals("defaultmin1")
                                && xpp.getAttributeName(4).equals("defaultmax1") && xpp.getAttributeName(5).equals("defaultmin2") && xpp.getAttributeName(6).equals("defaultmax2") && xpp.getAttributeName(7).equals("measure1")
                                && xpp.getAttributeName(8).equals("measure2") && xpp.getAttributeName(9).equals("img") && xpp.getAttributeName(10).equals("required") && xpp.getAttributeName(11).equals("choice")) {

                            locType = xpp.getAttributeValue(0);
                            String locName = xpp.getAttributeValue(1);
                            String locDesc = xpp.getAttributeValue(2);
                            String locDefMin1 = xpp.getAttributeValue(3);
                            String locDefMax1 = xpp.getAttributeValue(4);
                            String locDefMin2 = xpp.getAttributeValue(5);
                            String locDefMax2 = xpp.getAttributeValue(6);
                            String locMeasure1 = xpp.getAttributeValue(7);
                            String locMeasure2 = xpp.getAttributeValue(8);
                            String locImg = xpp.getAttributeValue(9);
                            String locRequired = xpp.getAttributeValue(10);
                            // The choice number groups alternatives: numberExecutedMandatoryEx
                            // treats adjacent exercises with the same choice as one group.
                            int locChoice = Integer.valueOf(xpp.getAttributeValue(11));
                            exercise = new Exercise(locType,locName,  locDesc,  locDefMin1,  locDefMax1,  locDefMin2,  locDefMax2,  locMeasure1,  locMeasure2,  locImg,  locRequired,  locChoice);
                        }
                    }

                    if (xpp.getName().equals("result")) {
                        if (xpp.getAttributeName(0).equals("gender") && xpp.getAttributeName(1).equals("minage") && xpp.getAttributeName(2).equals("maxage")) {
                            String locGender = xpp.getAttributeValue(0);
                            int locMinAge = Integer.parseInt(xpp.getAttributeValue(1));
                            int locMaxAge = Integer.parseInt(xpp.getAttributeValue(2));
                            // A new RuleSet per result element; the value tags that follow add
                            // their rules to it until the result closes.
                            ruleSet = new RuleSet(locGender,locMinAge,  locMaxAge);
                        }
                    }

                    // Value attributes come in three shapes, told apart by position: max then
                    // points takes the lower bound from the exercise's default min; min then
                    // points takes the upper bound from its default max; min, max, points gives
                    // both bounds. For example max="12" points="2" on a "раз" exercise yields min
                    // = default min, max = 12, points = 2.
                    if (xpp.getName().equals("value")) {

                        Value locMin = new Value();
                        Value locMax = new Value();

                        // Counts and centimetres are parsed as integers, so the defaults and
                        // attribute values must be whole numbers.
                        if (locType.equals("раз")||locType.equals("см")) {
                            if (xpp.getAttributeName(0).equals("max") && xpp.getAttributeName(1).equals("points")) {
                                locMin = new Value (Integer.valueOf(exercise.getDefaultMin()));
                                locMax = new Value (Integer.valueOf(xpp.getAttributeValue(0)));
                                locPoints = Integer.valueOf(xpp.getAttributeValue(1));
                            } else if (xpp.getAttributeName(1).equals("points") && xpp.getAttributeName(0).equals("min")) {
                                locPoints = Integer.parseInt(xpp.getAttributeValue(1));
                                locMin = new Value(Integer.valueOf(xpp.getAttributeValue(0)));
                                locMax = new Value (Integer.valueOf(exercise.getDefaultMax()));
                            } else if (xpp.getAttributeName(0).equals("min") && xpp.getAttributeName(1).equals("max")) {
                                // In the three-attribute shape, the points sit at the third
                                // position.
                                locPoints = Integer.parseInt(xpp.getAttributeValue(2));
                                locMin = new Value (Integer.valueOf(xpp.getAttributeValue(0)));
                                locMax = new Value (Integer.valueOf(xpp.getAttributeValue(1)));
                            }
                            ruleSet.addRule(locMax, locMin, locPoints);
                        }
                        // Seconds with fractions are parsed as floats.
                        if (locType.equals("ss.ms")) {
                            if (xpp.getAttributeName(0).equals("max") && xpp.getAttributeName(1).equals("points")) {
                                locMin = new Value (Float.valueOf(exercise.getDefaultMin()));
                                locMax = new Value (Float.valueOf(xpp.getAttributeValue(0)));
                                locPoints = Integer.parseInt(xpp.getAttributeValue(1));
                            } else if (xpp.getAttributeName(1).equals("points") && xpp.getAttributeName(0).equals("min")) {
                                locPoints = Integer.valueOf(xpp.getAttributeValue(1));
                                locMin = new Value (Float.valueOf(xpp.getAttributeValue(0)));
                                locMax = new Value (Float.valueOf(exercise.getDefaultMax()));
                            } else if (xpp.getAttributeName(0).equals("min") && xpp.getAttributeName(1).equals("max")) {
                                locPoints = Integer.parseInt(xpp.getAttributeValue(2));
                                locMin = new Value (Float.valueOf(xpp.getAttributeValue(0)));
                                locMax = new Value (Float.valueOf(xpp.getAttributeValue(1)));
                            }
                            ruleSet.addRule(locMax, locMin, locPoints);
                        }
                        // Minutes-and-seconds bounds stay strings; a missing bound is built by
                        // joining two default fields with a colon, e.g. "3" and "30" give "3:30".
                        if (locType.equals("mm:ss")) {
                            if (xpp.getAttributeName(0).equals("max") && xpp.getAttributeName(1).equals("points")) {
                                locMin = new Value (exercise.getDefaultMax()+":"+exercise.defaultmax2);
                                locMax = new Value (xpp.getAttributeValue(0));
                                locPoints = Integer.parseInt(xpp.getAttributeValue(1));
                            } else if (xpp.getAttributeName(1).equals("points") && xpp.getAttributeName(0).equals("min")) {
                                locPoints = Integer.valueOf(xpp.getAttributeValue(1));
                                locMin = new Value (xpp.getAttributeValue(0));
                                locMax = new Value (exercise.getDefaultMin()+":"+exercise.defaultmin2);
                            } else if (xpp.getAttributeName(0).equals("min") && xpp.getAttributeName(1).equals("max")) {
                                locPoints = Integer.parseInt(xpp.getAttributeValue(2));
                                locMin = new Value (xpp.getAttributeValue(0));
                                locMax = new Value (xpp.getAttributeValue(1));
                            }
                            ruleSet.addRule(locMax, locMin, locPoints);
                        }


                        // For yes/no and select exercises, only the max/points and min/points
                        // shapes are parsed.
                        if (locType.equals("bool")||locType.equals("select")) {
                            if (xpp.getAttributeName(0).equals("max") && xpp.getAttributeName(1).equals("points")) {
                                locMin = new Value (Boolean.valueOf(exercise.getDefaultMin()));
                                locMax = new Value (Boolean.valueOf(xpp.getAttributeValue(0)));
                                locPoints = Integer.parseInt(xpp.getAttributeValue(1));
                            } else if (xpp.getAttributeName(1).equals("points") && xpp.getAttributeName(0).equals("min")) {
                                locPoints = Integer.valueOf(xpp.getAttributeValue(1));
                                locMin = new Value (Boolean.valueOf(xpp.getAttributeValue(0)));
                                locMax = new Value (Boolean.valueOf(exercise.getDefaultMax()));
                            }
                            ruleSet.addRule(locMax, locMin, locPoints);
                        }
                    }



                }
                else if (eventType == XmlPullParser.END_TAG) {

                    // eventType holds the value returned by the previous next(), or the initial
                    // getEventType(), so it describes the current event. Closing result attaches
                    // the finished rule set to the current exercise; closing exercise stores that
                    // exercise.
                    if (xpp.getName().equals("result")) {
                        exercise.addResults(ruleSet);
                    }

                    if (xpp.getName().equals("exercise")) {
                        inExercises.add(exercise);
                    }

                }

            }
            catch (XmlPullParserException e)
            {
                e.printStackTrace();
                // A parser error while reading the current event stops parsing; everything
                // collected so far is kept and used.
                break;
            }

            try {
                // Advances to the next event. Errors here are only logged, so the next pass reads
                // the parser's state again.
                eventType = xpp.next();
            }
            catch (XmlPullParserException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        // Releases the resource parser once the document is read.
        xpp.close();


        // Keeps the last entry that fits the age and gender. If none fits, amountExercises keeps
        // the value left by parsing.
        for(int i=0;i<amountExercisesArrayList.size();i++)
        {
            if(amountExercisesArrayList.get(i).isSuitable(finalGlobAge,finalGlobGender)) {
                amountExercises = amountExercisesArrayList.get(i);
            }
        }


        //Список всех выбранных упражнений. Для удобвства мы добавили все упражнения в определенный массив, дабы можно было обработть их в дальнейшем

        exercisesTrue= new ArrayList<>();
        exercisesFalse= new ArrayList<>();

        // An exercise is added once for each fitting rule set, so two fitting rule sets put it in
        // the list twice.
        for(int i=0;i<inExercises.size();i++)
        {
           for(int j=0;j<inExercises.get(i).ruleSets.size();j++)
            {
                if(inExercises.get(i).ruleSets.get(j).isSuitable(finalGlobAge,finalGlobGender))
                {
                    exercises.add(inExercises.get(i));
                }
            }

        }


        //Разбиение выбранных упражнени на два массива, один с обязательными, другой с необязательными

        for(int i=0;i<exercises.size();i++)
        {
            // Exercises whose required value is neither "true" nor "false" go into neither list.
            if(exercises.get(i).required.equals("true"))
            {
                exercisesTrue.add(exercises.get(i));
            }
            else if(exercises.get(i).required.equals("false"))
            {
                exercisesFalse.add(exercises.get(i));
            }

        }



        // Returns 0 for no medal, or 1, 2 or 3 for bronze, silver or gold.
        int cont=numberExecutedMandatoryEx(exercisesTrue,exercisesFalse,amountExercises);

        if(cont==0)
        {
            getSupportActionBar().setIcon(getResources().getDrawable(R.drawable.colorlesssmall));
            uriImage = Uri.parse("android.resource://" + getResources().getResourcePackageName(R.drawable.colorless) + "/" + getResources().getResourceTypeName(R.drawable.colorless) + "/" + getResources().getResourceEntryName(R.drawable.colorless) );
        }

        if(cont==1)
        {
            getSupportActionBar().setIcon(getResources().getDrawable(R.drawable.bronzesmall));
            uriImage = Uri.parse("android.resource://" + getResources().getResourcePackageName(R.drawable.bronze) + "/" + getResources().getResourceTypeName(R.drawable.bronze) + "/" + getResources().getResourceEntryName(R.drawable.bronze) ); }
         else if(cont==2)
         {
             getSupportActionBar().setIcon(getResources().getDrawable(R.drawable.silversmall));
             uriImage= Uri.parse("android.resource://" + getResources().getResourcePackageName(R.drawable.silver) + "/" + getResources().getResourceTypeName(R.drawable.silver) + "/" + getResources().getResourceEntryName(R.drawable.silver) );
         }
         else if(cont==3)
         {
             getSupportActionBar().setIcon(getResources().getDrawable(R.drawable.goldsmall));
        uriImage= Uri.parse("android.resource://" + getResources().getResourcePackageName(R.drawable.gold) + "/" + getResources().getResourceTypeName(R.drawable.gold) + "/" + getResources().getResourceEntryName(R.drawable.gold) );
                  }



        // The floating button opens the Setting screen on any Android version; the menu entry for
        // it is inflated only before Lollipop.
        fabSettings= (FloatingActionButton) findViewById(R.id.fabSet);

        View.OnClickListener CLICK  = new View.OnClickListener()
        {

            @Override
            public void onClick(View v) {
                                    // Sends the field values, which hold the stored preferences
                                    // or, on first launch, the defaults.
                                    Intent intent = new Intent(Main_Activity.this, Setting.class);
                                    intent.putExtra("SetGender", finalGlobGender);
                                    intent.putExtra("SetAge", finalGlobAge);
                                    startActivity(intent);

            }
        };

        fabSettings.setOnClickListener(CLICK);

        fabSettings.setVisibility(View.VISIBLE);


        tabsviewPager = (ViewPager) findViewById(R.id.tabspager1);
        mTabsAdapter = new SimpleTabsAdapter(getSupportFragmentManager());

        Bundle bundle = new Bundle();
        // Both tabs use List_True and the same "exTrue" key, so one fragment class shows either
        // list. Exercise must be Parcelable for putParcelableArrayList.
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
        // The first colour is used for unselected tabs, the second for the selected one.
        mTabs.setTabTextColors(getResources().getColor(R.color.TextColor),getResources().getColor(R.color.LightGreyColor));

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP)
        getMenuInflater().inflate(R.menu.menu_main_withset, menu);
        // Returns true on every version, so on Lollipop and later the menu is left empty and
        // settings stays reachable through the floating button.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.btnSettings) {
            // Same launch as the floating button, carrying the current gender and age.
            Intent intent = new Intent(this, Setting.class);
            intent.putExtra("SetGender", finalGlobGender);
            intent.putExtra("SetAge", finalGlobAge);
            startActivity(intent);

            return true;
        }

        if (id == R.id.menu_item_share) {

            // Sends the medal image chosen in onCreate to any app that accepts images.
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_STREAM,uriImage);
            Log.d("uriImage", String.valueOf(uriImage));
            startActivity(Intent.createChooser(share, "Share Image!"));


        }

        // The share branch does not return, so it falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    //Определяет медаль пользователя
    public int numberExecutedMandatoryEx(ArrayList<Exercise> exTrue, ArrayList<Exercise> exFalse, AmountExercises pointMedal)
    {
        // Scans each list in order and treats adjacent exercises with the same choice as one
        // group. A group counts as done when a member has a stored "<name>icon" level; its best
        // level stands for the group. For example choices 1, 1, 2 form two groups: index 0 starts
        // a run, index 1 ends it, and index 2 stands alone.
        int choicenext=0;
        int choiceback=-1;
        // contanttrue counts required groups, contanttrueex counts the done ones, and bronzetrue
        // keeps the lowest best level among done groups, starting at 3 so an empty list leaves
        // gold reachable.
        int contanttrue=0;

        int contanttrueex=0;

        int bronzetrue=3;

        int points=0;
        int i;
        int max=0;

        for(i=0;i<exTrue.size();i++)
        {
            // choicenext is -1 past the end of the list and choiceback is -1 before its start, a
            // value no choice takes, so the first and last elements never continue a run.
            if(i<exTrue.size()-1)
                choicenext=exTrue.get(i+1).choice;
            if(i==exTrue.size()-1)
                choicenext=-1;
            if(i-1>=0)
                choiceback=exTrue.get(i-1).choice;
            int choicecurrent=exTrue.get(i).choice;

            // A new group starts whenever the choice differs from the previous one; at index 0 the
            // previous is -1, so the first exercise always opens a group.
            if(choiceback!=exTrue.get(i).choice)
            {
                contanttrue++;
            }


            /*Начало последовательности*/
        if((choicenext==choicecurrent&&choiceback!=choicecurrent)||(choiceback==choicecurrent&&choicenext==choicecurrent)){
            // At the start or middle of a run, only the highest stored level seen so far is kept.
            if(mSettings.contains(exTrue.get(i).name+"icon")&&max<mSettings.getInt(exTrue.get(i).name+"icon",0))
            {
                max=mSettings.getInt(exTrue.get(i).name+"icon",0);

            }
             }


        /*Конец последовательности*/
        if(choiceback==choicecurrent&&choicenext!=choicecurrent){
            // The last member of a run is checked too, then the run's best level is settled.
            if(mSettings.contains(exTrue.get(i).name+"icon")&&max<mSettings.getInt(exTrue.get(i).name+"icon",0))
            {
                max=mSettings.getInt(exTrue.get(i).name+"icon",0);
            }
            // A run counts as done only if some member stored a non-zero level; max is reset so
            // the next run starts from zero.
            if(max!=0) {
                contanttrueex= contanttrueex + 1;
                if(max<bronzetrue)
                {
                    bronzetrue=max;
                }

               max = 0;
            }
        }

        if(choiceback!=choicecurrent&&choicenext!=choicecurrent){
            // A lone exercise counts as done as soon as its key exists, even if the stored level
            // is 0, which then lowers bronzetrue to 0.
            if(mSettings.contains(exTrue.get(i).name+"icon")) {
                contanttrueex = contanttrueex + 1;
                if(bronzetrue>mSettings.getInt(exTrue.get(i).name+"icon",0))
                {
                    bronzetrue=mSettings.getInt(exTrue.get(i).name+"icon",0);
                }
            }
        }
        }



        // Resets the neighbour values so the optional pass starts as the required one did.
        choicenext=0;
        choiceback=-1;

        int contantfalse=0;

        int contantfalseex=0;

        // Tally of optional groups by their best level: 1 bronze, 2 silver, 3 gold.
        int bronzefalse=0,silverfalse=0,goldfalse=0;

        int minFalse=0;

        max=0;

        for(i=0;i<exFalse.size();i++)
        {
            if(i<exFalse.size()-1)
                choicenext=exFalse.get(i+1).choice;
            if(i==exFalse.size()-1)
                choicenext=-1;
            if(i-1>=0)
                choiceback=exFalse.get(i-1).choice;
            int choicecurrent=exFalse.get(i).choice;
            if(choiceback!=exFalse.get(i).choice)
            {
               contantfalse++;
            }

            /**Начало последовательности**/
            if((choicenext==choicecurrent&&choiceback!=choicecurrent)||(choiceback==choicecurrent&&choicenext==choicecurrent)){
                if(mSettings.contains(exFalse.get(i).name+"icon")&&max<mSettings.getInt(exFalse.get(i).name+"icon",0))
                {
                    max=mSettings.getInt(exFalse.get(i).name+"icon",0);
                }
            }


            /*Конец последовательности*/
            if(choiceback==choicecurrent&&choicenext!=choicecurrent){
                if(mSettings.contains(exFalse.get(i).name+"icon")&&max<mSettings.getInt(exFalse.get(i).name+"icon",0))
                {
                    max=mSettings.getInt(exFalse.get(i).name+"icon",0);
                }
                if(max!=0) {
                    contantfalseex = contantfalseex + 1;
                    // Each finished run is tallied under its best level.
                    if (max == 1)
                        bronzefalse++;
                    if (max == 2)
                        silverfalse++;
                    if (max == 3)
                        goldfalse++;
                    if(max<minFalse)
                    {
                        minFalse=max;
                    }

                    max = 0;

                }
            }

            if(choiceback!=choicecurrent&&choicenext!=choicecurrent){
                if(mSettings.contains(exFalse.get(i).name+"icon"))
                {
                    // Lone optional exercises are tallied under their own stored level.
                    if(mSettings.getInt(exFalse.get(i).name+"icon",0)==1)
                    {
                        bronzefalse++;
                    }
                    if(mSettings.getInt(exFalse.get(i).name+"icon",0)==2)
                    {
                        silverfalse++;
                    }
                    if(mSettings.getInt(exFalse.get(i).name+"icon",0)==3)
                    {
                        goldfalse++;
                    }
                    contantfalseex= contantfalseex+1;

                    if(minFalse>mSettings.getInt(exFalse.get(i).name+"icon",0))
                    {
                        minFalse=mSettings.getInt(exFalse.get(i).name+"icon",0);

                    }
                }
            }
        }
        Log.d("States", String.valueOf(bronzefalse));
        Log.d("States", String.valueOf(silverfalse));
        Log.d("States", String.valueOf(goldfalse));
        // The thresholds count required and optional groups together, so each residue is the
        // number of done optional groups still needed for that medal once every required group is
        // counted.
        int residueFalseBronze=pointMedal.getBronze()-contanttrue;
        int residueFalseSilver=pointMedal.getSilver()-contanttrue;
        int residueFalseGold=pointMedal.getGold()-contanttrue;
        Log.d("States", String.valueOf(residueFalseBronze));
        Log.d("States", String.valueOf(residueFalseSilver));
        Log.d("States", String.valueOf(residueFalseGold));
        Log.d("states", String.valueOf(bronzetrue));
        // Gold needs every required group done at level 3 and enough gold optional groups. Silver
        // and bronze also accept higher optional levels. For example thresholds 5/6/7, four
        // required groups all done with lowest level 2, and optional tallies bronze 0, silver 1,
        // gold 1: gold fails on bronzetrue, silver passes since 6 − 4 = 2 ≤ 1 + 1, giving 2.
        if(bronzetrue==3&&residueFalseGold<=goldfalse&&contanttrue==contanttrueex)
        {
                points=3;
        }

           else if(bronzetrue>=2&&residueFalseSilver<=silverfalse+goldfalse&&contanttrue==contanttrueex)
        {
            points=2;
        }
        else if(bronzetrue>=1&&residueFalseBronze<=bronzefalse+silverfalse+goldfalse&&contanttrue==contanttrueex)
        {
            points=1;
        }

        Log.d("States", String.valueOf(points));

        // Stays 0 when no medal's conditions hold, including when any required group is not done.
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
        // Wrapping the base context lets Calligraphy apply the default font set in onCreate to
        // views this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the task to the home screen instead of finishing this activity. Only Back is
        // consumed here; other keys, such as volume, go on to the system.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // An ACTION_MAIN intent with CATEGORY_HOME brings up the launcher; NEW_TASK lets it
            // start in its own task.
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(startMain);
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
}
