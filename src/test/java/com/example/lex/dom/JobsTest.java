/*
 * Drives the second launcher's screens end to end under Robolectric. Settings are written to
 * preferences, and Main_Activity is built to list exercises and the overall medal. A row opens
 * Calculate with its tab pages, and picked or saved results flow into the results table, the
 * preference keys the main list reads, the history list and the graph. Each test stores age and
 * gender first, because the lists, norms and medals it asserts depend on them. Most helpers come
 * from TestSupport through the static import.
 */
package com.example.lex.dom;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import gto.gto.lex.GTO.TestSupport;

import static gto.gto.lex.GTO.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The jobs of the second launcher's app, driven through its own activities as a user would. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    /**
     * Exercise names double as keys: the tests put a shown result under the bare name and a medal
     * level under the name plus "icon" in preferences, and they query the results table by name.
     */
    private static final String RUN = "Бег на 30 м";
    private static final String SKI = "Бег на лыжах на 1 км";
    private static final String MIXED = "Смешанное передвижение на 1 км";

    /**
     * Builds a fresh Main_Activity through setup, so it reads whatever age, gender and icon values
     * the test stored beforehand.
     */
    private Main_Activity main() {
        return Robolectric.buildActivity(Main_Activity.class).setup().get();
    }

    /**
     * Opens Calculate for the named exercise from the given main tab, 0 for the list the tests
     * call mandatory and 1 for the other.
     */
    private static Calculate open(int tab, String name) {
        return TestSupport.open(Main_Activity.class, Calculate.class, tab, name);
    }

    /**
     * Relies on the calculation page being the first fragment the support manager holds; the cast
     * fails if another fragment comes first.
     */
    private static CalculateFragment calculate(Calculate calc) {
        return (CalculateFragment) calc.getSupportFragmentManager().getFragments().get(0);
    }

    /**
     * The history list lives on the second tab page, index 1.
     */
    private static ListView history(Calculate calc) {
        return (ListView) page(calc, 1).findViewById(R.id.listEx);
    }

    @Test
    public void settingsTakeGenderAndPickedAgeAndSave() {
        Setting setting = Robolectric.buildActivity(Setting.class, new Intent().putExtra("SetGender", "female").putExtra("SetAge", 8)).setup().get();
        setting.findViewById(R.id.radio_male).performClick();
        TextView age = (TextView) setting.findViewById(R.id.AgeET);
        age.performClick();
        // Cancel drops the picked 10, so only the 9 confirmed with OK is saved below, and the male
        // radio overrides the female passed in the intent.
        pickAge(10, R.id.btnCancel);
        age.performClick();
        pickAge(9, R.id.btnOK);
        setting.findViewById(R.id.btn_save).performClick();
        assertEquals(9, prefs().getInt("age", 0));
        assertEquals("male", prefs().getString("gender", null));
        assertEquals(Main_Activity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainListsTheExercisesOfAgeAndGenderWithResults() {
        settings(9, "male");
        // Icon level 2 stored here is what the row shows as iconsilver, and the stored text
        // appears unchanged as the row's result.
        prefs().edit().putString(SKI, "07:40 мин с").putInt(SKI + "icon", 2).commit();
        Main_Activity main = main();
        ListView mandatory = list(main, 0);
        // A nine-year-old boy gets six rows on tab 0. The "textor" key carries the connector on
        // one of two alternatives and is absent on the other.
        assertEquals(6, mandatory.getAdapter().getCount());
        assertEquals("или", row(mandatory, "Подтягивание из виса лежа на низкой перекладине").get("textor"));
        assertNull(row(mandatory, "Подтягивание из виса на высокой перекладине").get("textor"));
        assertEquals("07:40 мин с", row(list(main, 1), SKI).get("textres"));
        assertEquals(R.drawable.iconsilver, row(list(main, 1), SKI).get("imageicon"));
    }

    @Test
    public void overallMedalIconIsInTheToolbar() {
        settings(6, "female");
        for (String name : new String[]{RUN, MIXED, "Сгибание и разгибание рук в упоре лежа на полу",
                "Наклон вперед из положения стоя с прямыми ногами", "Прыжок в длину с места толчком двумя ногами",
                "Метание теннисного мяча в цель с 6 м"}) {
            // Level 2 on these six results gives the overall silver, which the toolbar shows
            // through its logo resource.
            prefs().edit().putInt(name + "icon", 2).commit();
        }
        Toolbar toolbar = (Toolbar) main().findViewById(R.id.toolbar_main1);
        assertEquals(R.drawable.silversmall, shadowOf(toolbar.getLogo()).getCreatedFromResId());
    }

    @Test
    public void floatingButtonOpensSettings() {
        settings(8, "male");
        Main_Activity main = main();
        main.findViewById(R.id.fabSet).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Setting.class.getName(), next.getComponent().getClassName());
        // The current age travels to Setting as the SetAge extra.
        assertEquals(8, next.getIntExtra("SetAge", 0));
    }

    @Test
    public void rowOpensCalculateWithItsTabs() {
        settings(6, "male");
        Calculate calc = open(1, SKI);
        // Ski opens three tab pages, while MIXED, answered by a two-button dialog, opens only two.
        assertEquals(3, ((TabLayout) calc.findViewById(R.id.tabs)).getTabCount());
        assertEquals(2, ((TabLayout) open(0, MIXED).findViewById(R.id.tabs)).getTabCount());
        // Turning the screen recreates the activity, and the system recreates its fragments.
        calc = Robolectric.buildActivity(Calculate.class, calc.getIntent()).setup().recreate().get();
        // After the recreate, both the history list and the graph are found again, so the restored
        // fragments still fill their pages.
        assertNotNull(history(calc));
        assertNotNull(page(calc, 2).findViewById(R.id.Graph));
    }

    @Test
    public void enteredResultShowsItsMedal() {
        settings(6, "male");
        CalculateFragment fragment = calculate(open(1, SKI));
        fragment.eTRes.performClick();
        // pick(8, 30) shows as "08:30", which this app's ski norms for a six-year-old boy place at
        // silver. "09:00" falls outside every band and shows colorless.
        pick(8, 30);
        assertEquals("08:30", fragment.eTRes.getText().toString());
        assertEquals(R.drawable.silver, drawable(fragment.iVIcon));
        fragment.eTRes.performClick();
        pick(9, 0);
        assertEquals(R.drawable.colorless, drawable(fragment.iVIcon));

        CalculateFragment twoAnswers = calculate(open(0, "Наклон вперед из положения стоя с прямыми ногами"));
        twoAnswers.eTRes.performClick();
        // A two-answer exercise opens a dialog instead of a picker; the second button writes its
        // own text and scores silver here.
        dialog().findViewById(R.id.btnSecond).performClick();
        assertEquals("ПАЛЬЦАМИ", twoAnswers.eTRes.getText().toString());
        assertEquals(R.drawable.silver, drawable(twoAnswers.iVIcon));
    }

    @Test
    public void savedResultIsStoredAndShownOnTheMainScreen() {
        settings(6, "male");
        Calculate calc = open(1, SKI);
        save(calc, 7, 55);
        // Saving stores the bare "07:55" in the table, while the main row shows it with its
        // measure appended and the gold icon.
        assertEquals("07:55", new DBConnector(calc).selectExercise(SKI).get(0).getResult());
        assertEquals(R.drawable.icongold, row(list(main(), 1), SKI).get("imageicon"));
        assertEquals("07:55 мин с", row(list(main(), 1), SKI).get("textres"));
    }

    @Test
    public void historyListsNewestFirstAndDeletes() {
        settings(6, "male");
        Calculate calc = open(1, SKI);
        save(calc, 8, 50);
        save(calc, 8, 10);
        ListView history = history(calc);
        // The history shows the newest save first, so row 0 is the later "08:10". Deleting row 1
        // removes "08:50" from the table as well.
        assertEquals("08:10 мин с", ((TextView) history.getAdapter().getView(0, null, history).findViewById(R.id.Result)).getText().toString());
        history.getAdapter().getView(1, null, history).findViewById(R.id.ivImg).performClick();
        assertEquals(1, history.getAdapter().getCount());
        assertEquals("08:10", new DBConnector(calc).selectExercise(SKI).get(0).getResult());
    }

    @Test
    public void graphIsHiddenWithFewerThanTwoResults() {
        settings(6, "male");
        Calculate calc = open(0, RUN);
        save(calc, 6, 80);
        // One result leaves the graph invisible. After a second save, a freshly opened Calculate
        // draws it, and the slower 6.8 is its highest point.
        assertEquals(View.INVISIBLE, page(calc, 2).findViewById(R.id.Graph).getVisibility());
        save(calc, 6, 50);
        GraphView graph = (GraphView) page(open(0, RUN), 2).findViewById(R.id.Graph);
        assertEquals(View.VISIBLE, graph.getVisibility());
        assertEquals(6.8, graph.getSeries().get(0).getHighestValueY(), 0.001);

        // Two ski rows exist, but "8 мин" cannot be read as a time, and that is enough to keep the
        // graph hidden.
        new DBConnector(calc).insert(new MyData(0, SKI, "08:00", null, "мин с"));
        new DBConnector(calc).insert(new MyData(0, SKI, "8 мин", null, "мин с"));
        assertEquals(View.INVISIBLE, page(open(1, SKI), 2).findViewById(R.id.Graph).getVisibility());
    }

    @Test
    public void descriptionShowsTheTextAndTheNorms() {
        settings(6, "male");
        Calculate calc = open(0, RUN);
        shadowOf(calc).clickMenuItem(R.id.desc);
        assertTrue(((TextView) dialog().findViewById(R.id.tvDesc)).getText().toString().contains("высокого старта"));
        // The dialog lists the running norms for a six-year-old boy: 6.9 for bronze, 6.7 for
        // silver and 5.9 for gold, lower being better.
        assertEquals("6.9", ((TextView) dialog().findViewById(R.id.tvBronze)).getText().toString());
        assertEquals("6.7", ((TextView) dialog().findViewById(R.id.tvSilver)).getText().toString());
        assertEquals("5.9", ((TextView) dialog().findViewById(R.id.tvGold)).getText().toString());
        dialog().findViewById(R.id.iBExit).performClick();
        assertFalse(dialog().isShowing());
    }

    @Test
    public void tappingAHistoryRowRedrawsTheGraphFromTheLatestFive() {
        settings(6, "male");
        Calculate calc = open(1, SKI);
        save(calc, 8, 50);
        GraphView graph = (GraphView) page(calc, 2).findViewById(R.id.Graph);
        assertEquals(View.INVISIBLE, graph.getVisibility());
        ListView history = history(calc);
        // Six more saves at 08:00 to 08:05 bring the count to seven before the history is tapped.
        for (int seconds = 0; seconds < 6; seconds++) {
            calculate(calc).eTRes.performClick();
            pick(8, seconds);
            calculate(calc).btnSaveResult.performClick();
        }
        history.performItemClick(history.getAdapter().getView(0, null, history), 0, 0);
        history.performItemClick(history.getAdapter().getView(0, null, history), 0, 0);
        assertEquals(View.VISIBLE, graph.getVisibility());
        assertEquals(1, graph.getSeries().size());
        // The redraw uses the latest five saves, 08:01 to 08:05: x runs from 0 to 4, and y spans
        // 4000, the four seconds between them counted in milliseconds.
        assertEquals(4, graph.getSeries().get(0).getHighestValueX(), 0);
        assertEquals(4000, graph.getSeries().get(0).getHighestValueY() - graph.getSeries().get(0).getLowestValueY(), 0);
        // An unreadable time in the table hides the graph again on the next tap.
        new DBConnector(calc).insert(new MyData(0, SKI, "8 мин", null, "мин с"));
        history.performItemClick(history.getAdapter().getView(0, null, history), 0, 0);
        assertEquals(View.INVISIBLE, graph.getVisibility());

        Calculate twoAnswers = open(0, MIXED);
        calculate(twoAnswers).eTRes.performClick();
        dialog().findViewById(R.id.btnFirst).performClick();
        calculate(twoAnswers).btnSaveResult.performClick();
        ListView answers = history(twoAnswers);
        answers.performItemClick(answers.getAdapter().getView(0, null, answers), 0, 0);
        // For a two-answer exercise, a history tap leaves the manager holding just its two pages.
        assertEquals(2, twoAnswers.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void backGoesWhereEachScreenSays() {
        settings(6, "male");
        Calculate calc = open(0, RUN);
        KeyEvent volume = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
        // Keys other than back are not consumed. Back on Calculate starts Main_Activity and
        // finishes, while back on Main_Activity only finishes it.
        assertFalse(calc.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, volume));
        calc.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals(Main_Activity.class.getName(), shadowOf(calc).getNextStartedActivity().getComponent().getClassName());
        assertTrue(calc.isFinishing());
        Main_Activity main = main();
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, volume));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(main.isFinishing());
    }
}
