/*
 * Drives the main launcher's app through its activities under Robolectric. On first start each
 * launcher sends the user to its settings screen, and settings are saved to preferences.
 * Main_Activity lists exercises with stored results and the overall medal. Calculate scores picked
 * answers, saves them to the results table, lists and deletes them, and graphs them. Each test
 * stores age and gender before building screens, since the lists, norms and medals asserted depend
 * on them. Share, the floating button and back-key routing are covered too.
 */
package gto.gto.lex.GTO;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static gto.gto.lex.GTO.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The jobs of the main launcher's app, driven through its activities as a user would. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    /**
     * The running exercise's name is also the preference key of its shown result and, with "icon"
     * appended, of its medal level.
     */
    private static final String RUN = "Бег на 30 м";

    private Main_Activity main() {
        return Robolectric.buildActivity(Main_Activity.class).setup().get();
    }

    private static Calculate open(int tab, String name) {
        return TestSupport.open(Main_Activity.class, Calculate.class, tab, name);
    }

    /**
     * Takes the first fragment the support manager holds as the calculation page.
     */
    private static CalculateFragment calculate(Calculate calc) {
        return (CalculateFragment) calc.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void eachLauncherOpensTheSettingsOnFirstStart() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // The query has no package filter, so it finds the launchers of both apps in the test
        // build, two in all.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        List<String> settings = new ArrayList<>();
        for (ResolveInfo info : found) {
            // Clearing preferences before each launcher makes it start as on a first run, with no
            // age or gender stored.
            prefs().edit().clear().commit();
            Activity main = Robolectric.buildActivity(activity(info.activityInfo.name)).setup().get();
            Intent next = shadowOf(main).getNextStartedActivity();
            Activity setting = Robolectric.buildActivity(activity(next.getComponent().getClassName()), next).setup().get();
            // On first start the settings screen comes up with male checked and the age field
            // showing 6.
            assertEquals(R.id.radio_male, ((RadioGroup) setting.findViewById(R.id.SettingGroup)).getCheckedRadioButtonId());
            assertEquals("6", ((TextView) setting.findViewById(R.id.AgeET)).getText().toString());
            settings.add(setting.getClass().getName());
        }
        assertEquals(2, found.size());
        assertTrue(settings.contains(Setting.class.getName()));
        assertTrue(settings.contains(com.example.lex.dom.Setting.class.getName()));
    }

    /**
     * Turns an absent class into an AssertionError, so the test fails with the cause instead of
     * declaring the checked exception.
     */
    private static Class<? extends Activity> activity(String name) {
        try {
            return Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void settingsTakeGenderAndPickedAgeAndSave() {
        Intent intent = new Intent().putExtra("SetGender", "male").putExtra("SetAge", 6);
        Setting setting = Robolectric.buildActivity(Setting.class, intent).setup().get();
        setting.findViewById(R.id.radio_female).performClick();
        TextView age = (TextView) setting.findViewById(R.id.AgeET);
        age.performClick();
        pickAge(9, R.id.btnOK);
        age.performClick();
        // Cancel keeps the 9 confirmed before it, and the female radio overrides the male passed
        // in the intent.
        pickAge(10, R.id.btnCancel);
        assertEquals("9", age.getText().toString());
        setting.findViewById(R.id.btn_save).performClick();
        assertEquals(9, prefs().getInt("age", 0));
        assertEquals("female", prefs().getString("gender", null));
        assertEquals(Main_Activity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }


    @Test
    public void mainListsTheExercisesOfAgeAndGenderWithResults() {
        settings(9, "female");
        // The stored text, trailing space included, is shown as the row's result, and level 2
        // becomes iconsilver.
        prefs().edit().putString(RUN, "6.0 с ").putInt(RUN + "icon", 2).commit();
        Main_Activity main = main();
        ListView mandatory = list(main, 0);
        // A nine-year-old girl gets five rows on tab 0 and three on tab 1. "textor" carries the
        // connector on only one of two alternatives.
        assertEquals(5, mandatory.getAdapter().getCount());
        assertEquals("6.0 с ", row(mandatory, RUN).get("textres"));
        assertEquals(R.drawable.iconsilver, row(mandatory, RUN).get("imageicon"));
        assertEquals("или", row(mandatory, "Сгибание и разгибание рук в упоре лежа на полу").get("textor"));
        assertNull(row(mandatory, "Бег на 1 км").get("textor"));
        assertEquals(3, list(main, 1).getAdapter().getCount());
        position(list(main, 1), "Метание мяча весом 150 г");
    }

    @Test
    public void overallMedalFollowsTheMandatoryResults() {
        settings(6, "male");
        for (String name : new String[]{RUN, "Смешанное передвижение на 1 км", "Сгибание и разгибание рук в упоре лежа на полу",
                "Наклон вперед из положения стоя с прямыми ногами", "Прыжок в длину с места толчком двумя ногами",
                "Метание теннисного мяча в цель с 6 м", "Плавание без учета времени"}) {
            // Level 3 on these seven results makes uriImage point at the gold drawable.
            prefs().edit().putInt(name + "icon", 3).commit();
        }
        assertEquals(Uri.parse("android.resource://gto.gto.lex.GTO/drawable/gold"), main().uriImage);
    }

    @Test
    public void floatingButtonOpensSettings() {
        settings(7, "female");
        Main_Activity main = main();
        main.findViewById(R.id.fabSet).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Setting.class.getName(), next.getComponent().getClassName());
        // Both the current age and gender travel to Setting as extras.
        assertEquals(7, next.getIntExtra("SetAge", 0));
        assertEquals("female", next.getStringExtra("SetGender"));
    }

    @Test
    public void rowOpensCalculateWithItsTabs() {
        settings(6, "male");
        Calculate calc = open(0, RUN);
        assertEquals(RUN, calc.exercise.name);
        assertEquals(3, ((TabLayout) calc.findViewById(R.id.tabs)).getTabCount());
        // A running exercise opens three tab pages, while the mixed movement, answered by a
        // two-button dialog, opens only two.
        assertEquals(2, ((TabLayout) open(0, "Смешанное передвижение на 1 км").findViewById(R.id.tabs)).getTabCount());
        // Turning the screen recreates the activity, and the system recreates its fragments.
        calc = Robolectric.buildActivity(Calculate.class, calc.getIntent()).setup().recreate().get();
        // After the recreate, the history list and the graph are found again on pages 1 and 2.
        assertNotNull(page(calc, 1).findViewById(R.id.listEx));
        assertNotNull(page(calc, 2).findViewById(R.id.Graph));
    }

    @Test
    public void enteredResultShowsItsMedalBesideTheNorms() {
        settings(6, "male");
        CalculateFragment fragment = calculate(open(0, RUN));
        // The calculation page shows the running norms for a six-year-old boy: 6.9 for bronze and
        // 5.9 for gold.
        assertEquals("6.9", fragment.getView().<TextView>findViewById(R.id.tvBronze).getText().toString());
        assertEquals("5.9", fragment.getView().<TextView>findViewById(R.id.tvGold).getText().toString());
        fragment.eTRes.performClick();
        // pick(6, 70) reads as 6.7 seconds, the silver edge. 7.5 is slower than the 6.9 bronze
        // bound, scores nothing and shows colorless.
        pick(6, 70);
        assertEquals("6.7", fragment.eTRes.getText().toString());
        assertEquals(R.drawable.silver, drawable(fragment.iVIcon));
        fragment.eTRes.performClick();
        pick(7, 50);
        assertEquals(R.drawable.colorless, drawable(fragment.iVIcon));

        CalculateFragment twoAnswers = calculate(open(0, "Смешанное передвижение на 1 км"));
        twoAnswers.eTRes.performClick();
        // The first answer writes its text and scores gold for the mixed movement.
        dialog().findViewById(R.id.btnFirst).performClick();
        assertEquals("выполнил", twoAnswers.eTRes.getText().toString());
        assertEquals(R.drawable.gold, drawable(twoAnswers.iVIcon));
    }

    @Test
    public void savedResultIsStoredAndShownOnTheMainScreen() {
        settings(6, "male");
        Calculate calc = open(0, RUN);
        save(calc, 6, 70);
        // The table keeps the bare number, while the main row built after back appends the measure
        // and a trailing space.
        assertEquals("6.7", new DBConnector(calc).selectExercise(RUN).get(0).getResult());
        calc.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals(Main_Activity.class.getName(), shadowOf(calc).getNextStartedActivity().getComponent().getClassName());
        Map<String, Object> row = row(list(main(), 0), RUN);
        assertEquals("6.7 с ", row.get("textres"));
        assertEquals(R.drawable.iconsilver, row.get("imageicon"));
    }

    @Test
    public void historyListsNewestFirstAndDeletes() {
        settings(6, "male");
        Calculate calc = open(0, RUN);
        save(calc, 6, 80);
        save(calc, 6, 50);
        ListView history = (ListView) page(calc, 1).findViewById(R.id.listEx);
        // Newest first: row 0 is the later 6.5, and deleting that row leaves 6.8 in the table.
        assertEquals("6.5 с ", ((TextView) history.getAdapter().getView(0, null, history).findViewById(R.id.Result)).getText().toString());
        history.getAdapter().getView(0, null, history).findViewById(R.id.ivImg).performClick();
        assertEquals(1, history.getAdapter().getCount());
        assertEquals("6.8", new DBConnector(calc).selectExercise(RUN).get(0).getResult());
    }

    @Test
    public void graphDrawsUpToTenSavedResultsOnlyFromTwoOn() {
        settings(6, "male");
        Calculate calc = open(0, RUN);
        save(calc, 6, 80);
        // One result keeps the graph invisible. Two make a freshly opened Calculate draw one
        // series from 6.5 to 6.8.
        assertEquals(View.INVISIBLE, page(calc, 2).findViewById(R.id.Graph).getVisibility());
        save(calc, 6, 50);
        GraphView graph = (GraphView) page(open(0, RUN), 2).findViewById(R.id.Graph);
        assertEquals(View.VISIBLE, graph.getVisibility());
        assertEquals(1, graph.getSeries().size());
        assertEquals(6.8, graph.getSeries().get(0).getHighestValueY(), 0.001);
        assertEquals(6.5, graph.getSeries().get(0).getLowestValueY(), 0.001);
        for (int i = 0; i < 9; i++) {
            // Nine more saves make eleven results, yet the series ends at x 9, which is ten
            // points.
            save(calc, 7, i);
        }
        graph = (GraphView) page(open(0, RUN), 2).findViewById(R.id.Graph);
        assertEquals(9, graph.getSeries().get(0).getHighestValueX(), 0);

        // With age 9, the 1 km run can be opened from tab 0, and one unreadable time among its
        // rows hides its graph.
        settings(9, "male");
        DBConnector db = new DBConnector(calc);
        db.insert(new MyData(0, "Бег на 1 км", "05:00", null, "мин с"));
        db.insert(new MyData(0, "Бег на 1 км", "5 мин", null, "мин с"));
        assertEquals(View.INVISIBLE, page(open(0, "Бег на 1 км"), 2).findViewById(R.id.Graph).getVisibility());
    }

    @Test
    public void descriptionOpensFromTheMenuAndCloses() {
        settings(6, "male");
        Calculate calc = open(0, RUN);
        shadowOf(calc).clickMenuItem(R.id.desc);
        assertTrue(((TextView) dialog().findViewById(R.id.tvDesc)).getText().toString().contains("высокого старта"));
        dialog().findViewById(R.id.iBExit).performClick();
        // The close button on the description dialog dismisses it.
        assertFalse(dialog().isShowing());
    }

    @Test
    public void shareSendsTheMedalPicture() {
        settings(6, "male");
        Main_Activity main = main();
        // Share wraps an ACTION_SEND in a chooser. With no results stored, its stream is the
        // colorless medal drawable.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_share));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse("android.resource://gto.gto.lex.GTO/drawable/colorless"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void backGoesWhereEachScreenSays() {
        settings(6, "male");
        Main_Activity main = main();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        // Back on Main_Activity starts the home screen instead of finishing, and other keys are
        // not consumed.
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        KeyEvent volume = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, volume));
        Calculate calc = open(0, RUN);
        assertFalse(calc.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, volume));
        calc.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(calc.isFinishing());
        Setting setting = Robolectric.buildActivity(Setting.class, new Intent().putExtra("SetGender", "male")).setup().get();
        // Setting finishes on back.
        setting.onBackPressed();
        assertTrue(setting.isFinishing());
    }
}
