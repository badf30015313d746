/*
 * Holds one exercise's texts, default ranges and measures together with the rule sets that score
 * it, and can travel in a Bundle as a Parcelable. Callers add rule sets after construction and
 * then pick the one that fits an age and gender. writeToParcel and the Parcel constructor must
 * handle the fields in the same order, with ruleSets last.
 */
package GTO.GTO.lex.GTO;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Exercise implements Parcelable {
    String type; // Type or Group is name of type exercise for exemple push ups
    String name; // name of exercise
    String description; // Description or name of excercise
    /**
     * Two default ranges with their measures. CalculateFragment sends all four bounds to the
     * number pickers and uses the second pair as choice-button labels.
     */
    String defaultmin1;
    String defaultmax1;
    String defaultmin2;
    String defaultmax2;
    String measure1;
    String measure2;
    String img;
    String required; // group of required exercises
    int choice; // number of choice in required exercise group;

    /**
     * Starts empty in both field constructors and is filled through addResults and addResult.
     */
    ArrayList<RuleSet> ruleSets;

    /**
     * Used by getParcelable and readTypedList to rebuild instances from a parcel.
     */
    public static final Parcelable.Creator<Exercise> CREATOR = new Parcelable.Creator<Exercise>() {

        public Exercise createFromParcel(Parcel in) {
            return new Exercise(in);
        }

        public Exercise[] newArray(int size) {
            return new Exercise[size];
        }
    };

    public Exercise(String type, String name, String description, String defaultmin1,  String defaultmax1, String defaultmin2, String defaultmax2, String measure1, String measure2, String img, String required, int choice) {
        ruleSets = new ArrayList<RuleSet>();
        this.type = type;
        this.name = name;
        this.description = description;
        this.defaultmax1 = defaultmax1;
        this.defaultmin1 = defaultmin1;
        this.defaultmax2 = defaultmax2;
        this.defaultmin2 = defaultmin2;
        this.measure1 = measure1;
        this.measure2 = measure2;
        this.required = required;
        this.img = img;
        this.choice = choice;
    }

    public Exercise(){
        ruleSets = new ArrayList<>();
    }

    /**
     * Scans every rule set and returns the last one whose isSuitable accepts the age and gender,
     * or null if none does. The argument order here, gender then age, is the reverse of
     * isSuitable's.
     */
    public RuleSet getRuleSet(String gender, int age){
        RuleSet thisRulSet = null;
        for (int i = 0; i < ruleSets.size(); i++){
            if (ruleSets.get(i).isSuitable(age, gender))
            {thisRulSet = ruleSets.get(i);}
        }
        return thisRulSet;
    }
    public String getType(){return type;}

    /**
     * Both getters return only the first range; the second pair is read from the fields directly.
     */
    public String getDefaultMin(){return defaultmin1;}

    public String getDefaultMax(){return defaultmax1;}

    public void addResults(RuleSet thisRuleSet){
        ruleSets.add(thisRuleSet);
    }
    public void addResult(String gender, int minage, int maxage){
        RuleSet ruleset = new RuleSet(gender, minage, maxage);
        ruleSets.add(ruleset);
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(type);
        parcel.writeString(name);
        parcel.writeString(description);
        parcel.writeString(defaultmin1);
        parcel.writeString(defaultmax1);
        parcel.writeString(defaultmin2);
        parcel.writeString(defaultmax2);
        parcel.writeString(measure1);
        parcel.writeString(measure2);
        parcel.writeString(img);
        parcel.writeString(required);
        parcel.writeInt(choice);
        // ruleSets goes last as a typed list, so RuleSet must be Parcelable with a CREATOR that
        // matches its own writeToParcel.
        parcel.writeTypedList(ruleSets);
    }
    public Exercise(Parcel in){
        type = in.readString();
        name = in.readString();
        description = in.readString();
        defaultmin1= in.readString();
        defaultmax1= in.readString();
        defaultmin2= in.readString();
        defaultmax2= in.readString();
        measure1 = in.readString();
        measure2 = in.readString();
        img = in.readString();
        required = in.readString();
        choice = in.readInt();
        // ruleSets has no field initializer, so it is null when this constructor starts and must
        // be created before readTypedList fills it.
        if (ruleSets == null) ruleSets = new ArrayList<RuleSet>();
        in.readTypedList(ruleSets, RuleSet.CREATOR);
    }
}
