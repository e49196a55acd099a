/*
 * Checks the pacing switches in GameData, which answer on each call whether an interstitial may
 * load. showAd reads initialLoad, showAdTournament reads tournamentLoad and showAdOther reads
 * adDensity, and each keeps its own call counter. Each test writes those static fields directly
 * and resets the counter. It then records a run of answers as a T/F string and checks both how
 * many are true per cycle and that the next cycle repeats the same pattern.
 */
package developer.ideal.catchword;

import static org.junit.Assert.assertEquals;

import java.util.function.BooleanSupplier;

import org.junit.Test;

/** The pacing of interstitials: which calls in a cycle may load an ad, per remote-config load. */
public class GameDataTest {

    /** The answers of n calls, T or F each. */
    private static String run(BooleanSupplier pacing, int n) {
        // Each call moves GameData's counter on, so the string records the answers in call order.
        StringBuilder answers = new StringBuilder();
        for (int i = 0; i < n; i++) {
            answers.append(pacing.getAsBoolean() ? 'T' : 'F');
        }
        return answers.toString();
    }

    private static long count(String answers) {
        return answers.chars().filter(c -> c == 'T').count();
    }

    @Test
    public void showAdCountsPerSixCallCycleByInitialLoad() {
        // Expected true answers in six calls for loads 0 to 4; load 2, for instance, must allow 3
        // of 6.
        int[] perCycle = {2, 2, 3, 3, 4};
        for (int load = 0; load < perCycle.length; load++) {
            GameData.initialLoad = load;
            GameData.showAdCheckCounter = 0;
            String first = run(GameData::showAd, 6);
            assertEquals("load " + load, perCycle[load], count(first));
            // Six more calls must give the same string, so the pattern repeats every six calls.
            assertEquals("load " + load + " repeats", first, run(GameData::showAd, 6));
        }
        // Load 5 allows all six calls, whatever the counter has reached.
        GameData.initialLoad = 5;
        assertEquals("TTTTTT", run(GameData::showAd, 6));
        // A negative load picks no table: the last answer is kept, whatever it was.
        for (boolean last : new boolean[]{true, false}) {
            GameData.initialLoad = 4;
            GameData.showAdCheckCounter = last ? 0 : 1; // next index 1 is true, 2 is false
            // Under load 4 this call sets the last answer, which the negative load then repeats.
            assertEquals(last, GameData.showAd());
            GameData.initialLoad = -1;
            assertEquals(last ? "TTT" : "FFF", run(GameData::showAd, 3));
        }
    }

    @Test
    public void showAdTournamentCountsPerSixCallCycleByTournamentLoad() {
        int[] perCycle = {2, 3, 3};
        for (int load = 0; load < perCycle.length; load++) {
            GameData.tournamentLoad = load;
            GameData.showAdCheckCounterTournament = 0;
            String first = run(GameData::showAdTournament, 6);
            assertEquals("load " + load, perCycle[load], count(first));
            assertEquals("load " + load + " repeats", first, run(GameData::showAdTournament, 6));
        }
        GameData.tournamentLoad = 3;
        assertEquals("TTTTTT", run(GameData::showAdTournament, 6));
        for (boolean last : new boolean[]{true, false}) {
            GameData.tournamentLoad = 2;
            GameData.showAdCheckCounterTournament = last ? 0 : 1; // next index 1 is true, 2 is false
            assertEquals(last, GameData.showAdTournament());
            GameData.tournamentLoad = -1;
            assertEquals(last ? "TTT" : "FFF", run(GameData::showAdTournament, 3));
        }
    }

    @Test
    public void showAdOtherShowsTwoInFiveCallsBelowDensityFour() {
        // Density 3 allows 2 of 5 calls in a pattern that repeats every five calls; density 4
        // allows all of them.
        GameData.adDensity = 3;
        GameData.showAdCheckCounterOther = 0;
        String first = run(GameData::showAdOther, 5);
        assertEquals(2, count(first));
        assertEquals(first, run(GameData::showAdOther, 5));
        GameData.adDensity = 4;
        assertEquals("TTTTT", run(GameData::showAdOther, 5));
    }
}
