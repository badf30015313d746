/*
 * Checks the pieces the main launcher's screens rest on, directly and without screens. RuleSet
 * bands built by bands score whole numbers, seconds, mm:ss times and two answers. An Exercise
 * keeps its fields and rule sets through a Parcel, and DBConnector returns rows per exercise in
 * date order. AmountExercises matches gender and an inclusive age range. Main_Activity turns medal
 * levels stored in preferences into an overall level 0 to 3.
 */
package gto.gto.lex.GTO;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;

import static gto.gto.lex.GTO.TestSupport.prefs;
import static gto.gto.lex.GTO.TestSupport.settings;
import static org.junit.Assert.*;

/** The rules the main launcher's jobs rest on: bands, parcels, the results table and the overall medal. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /** Bands as iblog.xml lists them: the 0-point band first, neighbours sharing their edge. */
    static <T> RuleSet bands(T worst, T bronze, T silver, T gold, T best) {
        RuleSet set = new RuleSet("male", 6, 8);
        // The better bound comes first. With bands(0, 2, 3, 4, 50) the rules are 0 to 2 worth 0, 2
        // to 3 worth 1, 3 to 4 worth 2, and 4 to 50 worth 3.
        set.addRule(new Value<>(bronze), new Value<>(worst), 0);
        set.addRule(new Value<>(silver), new Value<>(bronze), 1);
        set.addRule(new Value<>(gold), new Value<>(silver), 2);
        set.addRule(new Value<>(best), new Value<>(gold), 3);
        return set;
    }

    @Test
    public void wholeNumbersScoreInclusiveBandsWhereTheLastMatchWins() {
        RuleSet set = bands(0, 2, 3, 4, 50);
        assertEquals(0, set.getPoints(1));
        // 2 matches the 0-point and 1-point bands, and the later rule wins, so it scores 1. 51 is
        // past the best bound and scores 0.
        assertEquals(1, set.getPoints(2));
        assertEquals(2, set.getPoints(3));
        assertEquals(3, set.getPoints(50));
        assertEquals(0, set.getPoints(51));
    }

    @Test
    public void secondsScoreLowerAsBetter() {
        RuleSet set = bands(20f, 6.9f, 6.7f, 5.9f, 5f);
        assertEquals(0, set.getPoints(6.91f));
        assertEquals(1, set.getPoints(6.9f));
        assertEquals(2, set.getPoints(6.7f));
        assertEquals(3, set.getPoints(5f));
        // For seconds the best bound is the smallest, so 4.99, faster than 5, lies outside every
        // band and scores 0.
        assertEquals(0, set.getPoints(4.99f));
    }

    @Test
    public void timesScoreLowerAsBetterWithBothEdgesInside() throws ParseException {
        RuleSet set = bands("15:59", "08:45", "08:30", "08:00", "3:0");
        assertEquals(0, set.getPoints("08:46"));
        assertEquals(1, set.getPoints("08:45"));
        // "08:00" is the edge of the 2-point and 3-point bands and takes 3, while "16:00" is past
        // "15:59" and scores 0.
        assertEquals(3, set.getPoints("08:00"));
        assertEquals(3, set.getPoints("03:00"));
        assertEquals(0, set.getPoints("16:00"));
    }

    @Test
    public void anUnparsableTimeScoresNothing() throws ParseException {
        // An unreadable time scores 0 instead of throwing ParseException.
        assertEquals(0, bands("15:59", "08:45", "08:30", "08:00", "3:0").getPoints("8 min"));
    }

    @Test
    public void twoAnswersScoreTheirOwnBand() throws ParseException {
        RuleSet set = new RuleSet("male", 6, 8);
        set.addRule(new Value<>(false), new Value<>(false), 0);
        set.addRule(new Value<>(true), new Value<>(true), 3);
        assertEquals(3, set.getPoints(true));
        assertEquals(0, set.getPoints(false));
    }

    @Test
    public void exerciseKeepsItsRulesThroughAParcel() throws ParseException {
        Exercise exercise = new Exercise("mm:ss", "Бег", "d", "3", "15", "0", "59", "мин", "с", "run", "true", 2);
        exercise.addResults(bands("15:59", "08:45", "08:30", "08:00", "3:0"));
        exercise.addResults(bands(20f, 6.9f, 6.7f, 5.9f, 5f));
        Parcel parcel = Parcel.obtain();
        exercise.writeToParcel(parcel, 0);
        // Rewinding to position 0 lets createFromParcel read from the first written field.
        parcel.setDataPosition(0);
        Exercise copy = Exercise.CREATOR.createFromParcel(parcel);
        assertEquals("Бег", copy.name);
        assertEquals("true", copy.required);
        assertEquals(2, copy.choice);
        assertEquals("59", copy.defaultmax2);
        assertEquals(2, copy.ruleSets.size());
        // The first set is the time set: "08:40" lies between "08:30" and "08:45", the 1-point
        // band.
        assertEquals(1, copy.ruleSets.get(0).getPoints("08:40"));
        // Both sets cover males aged 6 to 8, and 6.8 is expected to score 1, from the seconds band
        // 6.7 to 6.9.
        assertEquals(1, copy.getRuleSet("male", 7).getPoints(6.8f));
    }

    @Test
    public void resultsComeBackInDateOrderAndDeleteRemovesOne() {
        DBConnector db = new DBConnector(RuntimeEnvironment.getApplication());
        // Rows are inserted with the later date first, yet selectExercise returns the earlier one
        // first and only rows named A.
        long later = insert(db, "A", "2", "2026-02-01 10:00:00");
        long earlier = insert(db, "A", "1", "2026-01-01 10:00:00");
        insert(db, "B", "3", "2026-01-15 10:00:00");
        ArrayList<MyData> a = db.selectExercise("A");
        assertEquals(2, a.size());
        assertEquals(earlier, a.get(0).getID());
        assertEquals("2", a.get(1).getResult());
        assertEquals("раз", a.get(1).getMeasure());
        db.delete(later);
        assertEquals(1, db.selectExercise("A").size());
        assertEquals(1, db.selectExercise("B").size());
    }

    private static long insert(DBConnector db, String name, String result, String date) {
        long id = db.insert(new MyData(0, name, result, null, "раз"));
        db.update(new MyData(id, name, result, date, "раз"));
        return id;
    }

    @Test
    public void numberOfExercisesHoldsForItsGenderAndAges() {
        // Ages 6 and 8 are both inside the range; 5, 9 and another gender are not.
        AmountExercises amount = new AmountExercises("male", 6, 8, 6, 6, 7);
        assertTrue(amount.isSuitable(6, "male"));
        assertTrue(amount.isSuitable(8, "male"));
        assertFalse(amount.isSuitable(9, "male"));
        assertFalse(amount.isSuitable(5, "male"));
        assertFalse(amount.isSuitable(7, "female"));
    }

    @Test
    public void overallMedalCountsEachGroupOnceAndTheOptionalMedals() {
        settings(6, "male");
        Main_Activity main = Robolectric.buildActivity(Main_Activity.class).setup().get();
        AmountExercises amount = new AmountExercises("male", 6, 8, 6, 6, 7);
        icons(3, "Челночный бег 3х10 м", "Смешанное передвижение на 1 км", "Подтягивание из виса на высокой перекладине",
                "Наклон вперед из положения стоя с прямыми ногами", "Прыжок в длину с места толчком двумя ногами", "Плавание без учета времени");
        // Six results at level 3 give only 2 here, since gold takes 7 with this amount. Ski at
        // level 3 makes the seventh and gives 3.
        assertEquals(2, main.numberExecutedMandatoryEx(main.exercisesTrue, main.exercisesFalse, amount));
        icons(3, "Бег на лыжах на 1 км");
        assertEquals(3, main.numberExecutedMandatoryEx(main.exercisesTrue, main.exercisesFalse, amount));
        icons(1, "Бег на 30 м");
        // Bronze on the 30 m run leaves 3 while the shuttle run in the same group stays gold.
        // Lowering the shuttle run to 1 drops the result to 1, and removing the mixed movement
        // level drops it to 0.
        assertEquals(3, main.numberExecutedMandatoryEx(main.exercisesTrue, main.exercisesFalse, amount));
        icons(1, "Челночный бег 3х10 м");
        assertEquals(1, main.numberExecutedMandatoryEx(main.exercisesTrue, main.exercisesFalse, amount));
        prefs().edit().remove("Смешанное передвижение на 1 кмicon").commit();
        assertEquals(0, main.numberExecutedMandatoryEx(main.exercisesTrue, main.exercisesFalse, amount));

        // An exercise alone in its group may have choice 0, first or last in the list.
        Exercise alone = new Exercise("раз", "A", "d", "0", "50", "0", "0", "раз", "", "run", "true", 0);
        Exercise other = new Exercise("раз", "B", "d", "0", "50", "0", "0", "раз", "", "run", "true", 1);
        icons(3, "A", "B");
        amount = new AmountExercises("male", 6, 8, 2, 2, 2);
        ArrayList<Exercise> none = new ArrayList<>();
        assertEquals(3, main.numberExecutedMandatoryEx(new ArrayList<>(Arrays.asList(other, alone)), none, amount));
        assertEquals(3, main.numberExecutedMandatoryEx(new ArrayList<>(Arrays.asList(alone, other)), none, amount));
    }

    /**
     * Stores each name's medal level under the name plus "icon", the key the overall count reads.
     */
    private static void icons(int points, String... names) {
        for (String name : names) {
            prefs().edit().putInt(name + "icon", points).commit();
        }
    }
}
