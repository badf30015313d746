package gto.gto.lex.GTO;

/**
 * How many exercise groups at a level give the overall bronze, silver or gold medal, for one
 * gender and inclusive age range.
 */
public class AmountExercises {
    private String gender;
    private int minAge;
    private int maxAge;
    private int bronze;
    private int silver;
    private int gold;

    public AmountExercises(String gender, int minAge, int maxAge, int bronze, int silver, int gold) {
        this.gender = gender;
        this.minAge = minAge;
        this.maxAge = maxAge;
        this.bronze = bronze;
        this.silver = silver;
        this.gold = gold;
    }

    /**
     * Gender must match exactly and case-sensitively, and both age bounds are inclusive, so minAge
     * 6 and maxAge 8 accept 6, 7 and 8. A null gender argument returns false; a null stored gender
     * throws.
     */
    public boolean isSuitable(int age, String gender) {
        return this.gender.equals(gender) && age >= minAge && age <= maxAge;
    }

    public int getBronze() {
        return bronze;
    }

    public int getSilver() {
        return silver;
    }

    public int getGold() {
        return gold;
    }
}
