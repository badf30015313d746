/*
 * Holds one exercise's texts, default bounds, measures and its list of rule sets, and carries all
 * of it between components as a Parcelable. Rule sets are added after construction, and getRuleSet
 * picks the one that suits an age and gender. writeToParcel and the Parcel constructor must write
 * and read the fields in the same order, ending with the typed list of rule sets.
 */
package gto.gto.lex.GTO;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Exercise implements Parcelable{
    String type;
    String name;
    String description;
    String defaultmin1;
    String defaultmax1;
    /**
     * Second default pair; in the choice dialog these strings label the two buttons and become the
     * result text.
     */
    String defaultmin2;
    String defaultmax2;

    String measure1;
    String measure2;
    String img;
    String required;
    int choice;

    ArrayList<RuleSet> ruleSets;

    public Exercise(String type, String name, String description, String defaultmin1, String defaultmax1,
                    String defaultmin2, String defaultmax2,
                    String measure1, String measure2, String img,  String required, int choice) {
        ruleSets = new ArrayList<RuleSet>();
        this.type = type;
        this.name = name;
        this.description = description;

        this.defaultmax1 = defaultmax1;
        this.defaultmin1 = defaultmin1;
        this.defaultmax2 = defaultmax2;
        this.defaultmin2 = defaultmin2;


        this.measure1=measure1;
        this.measure2=measure2;
        this.required=required;
        this.img=img;
        this.choice=choice;
    }

    public Exercise() {
        ruleSets = new ArrayList<>();
    }

    /**
     * Checks every rule set and returns the last one suitable for the age and gender, or null when
     * none is; the arguments come in the opposite order from isSuitable(age, gender).
     */
    public RuleSet getRuleSet(String gender, int age){
        RuleSet thisRulSet = null;
        for(int i= 0; i < ruleSets.size(); i++){
            if(ruleSets.get(i).isSuitable(age, gender)){
                thisRulSet=ruleSets.get(i);
            }
        }
        return thisRulSet;
    }

    public String getType(){
        return type;
    }

    public String getDefaultMin(){
        return defaultmin1;
    }

    public String getDefaultMax(){
        return defaultmax1;
    }

    public void addResults(RuleSet thisRuleSet){
        ruleSets.add(thisRuleSet);
    }

    /**
     * Adds a new rule set built from a gender and an age range.
     */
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
        // RuleSet must itself be Parcelable; its CREATOR rebuilds each entry on read.
        parcel.writeTypedList(ruleSets);
    }

    public static final Parcelable.Creator<Exercise> CREATOR = new Parcelable.Creator<Exercise>(){
        public Exercise createFromParcel(Parcel in){
            return new Exercise(in);
        }

        public Exercise[] newArray(int size){
            return new Exercise[size];
        }
    };

    public Exercise(Parcel in){
        type = in.readString();
        name = in.readString();
        description = in.readString();
        defaultmin1 = in.readString();
        defaultmax1 = in.readString();
        defaultmin2 = in.readString();
        defaultmax2 = in.readString();
        measure1 = in.readString();
        measure2 = in.readString();
        img = in.readString();
        required = in.readString();
        choice = in.readInt();

        // The field has no initializer, so ruleSets is null here and gets a new list, which
        // readTypedList then fills.
        if (ruleSets == null) {
            ruleSets = new ArrayList<RuleSet>();
        }
        in.readTypedList(ruleSets, RuleSet.CREATOR);
    }
}
