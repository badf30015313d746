/*
 * Checks the second launcher's RuleSet scoring and DBConnector storage directly, without screens.
 * Neighbouring bands share an edge, so a value on an edge matches two rules and takes the points
 * of the one added last. Values outside every band, and unreadable times, score 0. The table test
 * writes dates afterwards through update and reads rows back per exercise.
 */
package com.example.lex.dom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.ParseException;
import java.util.ArrayList;

import gto.gto.lex.GTO.Value;

import static org.junit.Assert.assertEquals;

/** The rules of the second launcher's own Rule, RuleSet and DBConnector. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /** Bands as iblog.xml lists them: the 0-point band first, neighbours sharing their edge. */
    private static <T> RuleSet bands(T worst, T bronze, T silver, T gold, T best) {
        RuleSet set = new RuleSet("female", 9, 10);
        // addRule takes the better bound first and the worse second. bands(0, 7, 9, 15, 50) makes
        // 0 to 7 worth 0 and 7 to 9 worth 1, so 7 scores 1.
        set.addRule(new Value<>(bronze), new Value<>(worst), 0);
        set.addRule(new Value<>(silver), new Value<>(bronze), 1);
        set.addRule(new Value<>(gold), new Value<>(silver), 2);
        set.addRule(new Value<>(best), new Value<>(gold), 3);
        return set;
    }

    @Test
    public void eachTypeScoresAtItsBandEdgesWhereTheLastMatchWins() throws ParseException {
        RuleSet reps = bands(0, 7, 9, 15, 50);
        assertEquals(0, reps.getPoints(6));
        assertEquals(1, reps.getPoints(7));
        assertEquals(3, reps.getPoints(50));
        RuleSet seconds = bands(20f, 6.4f, 6.2f, 5.6f, 5f);
        assertEquals(0, seconds.getPoints(6.41f));
        // 6.2 is the edge of the 1-point and 2-point bands, and the later rule wins with 2.
        assertEquals(2, seconds.getPoints(6.2f));
        assertEquals(3, seconds.getPoints(5f));
        RuleSet time = bands("15:59", "06:30", "06:20", "06:00", "3:0");
        assertEquals(0, time.getPoints("06:31"));
        assertEquals(1, time.getPoints("06:30"));
        assertEquals(3, time.getPoints("03:00"));
        // "16:00" lies past the worst bound "15:59", and "6 min" is no time, so both score 0
        // rather than fail.
        assertEquals(0, time.getPoints("16:00"));
        assertEquals(0, time.getPoints("6 min"));
        RuleSet answers = new RuleSet("female", 9, 10);
        answers.addRule(new Value<>(false), new Value<>(false), 1);
        answers.addRule(new Value<>(true), new Value<>(true), 3);
        assertEquals(1, answers.getPoints(false));
        assertEquals(3, answers.getPoints(true));
    }

    @Test
    public void resultsComeBackInDateOrderAndDeleteRemovesOne() {
        DBConnector db = new DBConnector(RuntimeEnvironment.getApplication());
        long later = insert(db, "A", "2", "2026-03-01 10:00:00");
        long earlier = insert(db, "A", "1", "2026-01-01 10:00:00");
        insert(db, "B", "3", "2026-02-01 10:00:00");
        ArrayList<MyData> a = db.selectExercise("A");
        assertEquals(earlier, a.get(0).getID());
        assertEquals(later, a.get(1).getID());
        assertEquals("2026-03-01 10:00:00", a.get(1).getDate());
        db.delete(earlier);
        assertEquals(1, db.selectExercise("A").size());
        assertEquals(2, db.selectAll().size());
    }

    private static long insert(DBConnector db, String name, String result, String date) {
        long id = db.insert(new MyData(0, name, result, null, "см"));
        // insert takes no date, so the helper writes it with update on the returned id;
        // selectExercise then orders by these dates, not by insert order.
        db.update(new MyData(id, name, result, date, "см"));
        return id;
    }
}
