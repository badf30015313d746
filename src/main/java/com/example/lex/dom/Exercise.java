/*
 * Holds one exercise's definition together with the rule sets that apply to different genders and
 * ages, and carries it between screens as a Parcelable. Rule sets are added after construction and
 * looked up by getRuleSet. writeToParcel and the Parcel constructor must handle the fields in the
 * same order, ending with the typed list of rule sets.
 */
package com.example.lex.dom;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Exercise implements Parcelable {

    /**
     * Rebuilds instances from a parcel through the Parcel constructor, as Parcelable requires.
     */
    public static final Creator<Exercise> CREATOR = new Creator<Exercise>() {
        @Override
        public Exercise createFromParcel(Parcel in) {
            return new Exercise(in);
        }

        @Override
        public Exercise[] newArray(int size) {
            return new Exercise[size];
        }
    };
    String type;
    String name;
    String description;
    String defaultmin1;
    String defaultmax1;
    String defaultmin2;
    String defaultmax2;
    String measure1;
    String measure2;
    String img;
    String required;
    int choice;
    /**
     * Each constructor creates this list empty; addResults and addResult append to it.
     */
    ArrayList<RuleSet> ruleSets;


    public Exercise(String type, String name, String description, String defmin1, String defmax1, String defmin2, String defmax2, String measure1, String measure2, String img, String required, int choice){
        ruleSets=new ArrayList<>();
        this.type=type;
        this.name=name;
        this.description=description;
        this.defaultmax1=defmax1;
        this.defaultmin1=defmin1;
        this.defaultmax2=defmax2;
        this.defaultmin2=defmin2;
        this.measure1=measure1;
        this.measure2=measure2;
        this.required=required;
        this.img=img;
        this.choice=choice;
    }

    public Exercise(){
        ruleSets=new ArrayList<>();
    }
    public RuleSet getRuleSet(String gender, int age){
        // Scans every rule set and keeps the last one whose isSuitable accepts the age and gender.
        // When two match, the one added later wins; the result is null if none match.
        RuleSet thisRulSet=null;
        for (int i=0;i<ruleSets.size(); i++){
           if(ruleSets.get(i).isSuitable(age,gender)) thisRulSet = ruleSets.get(i);

        }
        return thisRulSet;
    }
    public String getType(){
        return type;
    }

    public String getDefaultMin() {

        return defaultmin1;
    }

    public String getDefaultMax() {

        return defaultmax1;
    }

    public void addResults(RuleSet thisRuleSet){
        ruleSets.add(thisRuleSet);
    }
    public void addResult(String gender, int minage, int maxage){
        RuleSet ruleset=new RuleSet(gender,minage,maxage);
        ruleSets.add(ruleset);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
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
        // Written last, so the Parcel constructor must read it last.
        parcel.writeTypedList(ruleSets);

    }
    /**
     * Reads the fields in exactly the order writeToParcel writes them, so a change to one order
     * must be made in the other.
     */
    public Exercise(Parcel in){
        type=in.readString();
        name=in.readString();
        description=in.readString();
        defaultmin1=in.readString();
        defaultmax1=in.readString();
        defaultmin2=in.readString();
        defaultmax2=in.readString();
        measure1=in.readString();
        measure2=in.readString();
        img=in.readString();
        required=in.readString();
        choice=in.readInt();
        // The field has no initializer, so the list is created here before readTypedList fills it
        // in written order.
        if (ruleSets==null) ruleSets=new ArrayList<>();
        in.readTypedList(ruleSets, RuleSet.CREATOR);


    }
}
