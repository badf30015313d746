package GTO.GTO.lex.GTO;

import org.junit.Test;

import java.text.ParseException;

import gto.gto.lex.GTO.Value;

import static org.junit.Assert.assertEquals;

/** The rules of the older partial copy of the app's classes. */
public class RulesTest {

    @Test
    public void aTimeScoresAtBothEdgesOfItsBand() throws ParseException {
        RuleSet set = new RuleSet("male", 6, 8);
        set.addRule(new Value<>("08:00"), new Value<>("08:30"), 2);
        // Both edges are inclusive: 08:00 and 08:30 each score 2, and 08:31 falls outside every
        // band and scores 0.
        assertEquals(2, set.getPoints("08:00"));
        assertEquals(2, set.getPoints("08:30"));
        assertEquals(0, set.getPoints("08:31"));
    }
}
