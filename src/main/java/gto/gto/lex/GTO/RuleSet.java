/*
 * Groups Rules for one gender and an inclusive age range, and turns a value into points.
 * setNumPicker configures two NumberPickers from the rules' value types. numPickGetPoints then
 * reads the pickers, builds a value of the same type, scores it with the matching getPoints
 * overload and writes the value into an EditText. The parcel holds gender, minAge, maxAge and the
 * rule list in that order.
 */
package gto.gto.lex.GTO;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;

public class RuleSet implements Parcelable {

    String gender;
    int minAge;
    int maxAge;
    ArrayList<Rule> rules;
    public RuleSet(String gender, int minAge, int maxAge) {
        this.rules = new ArrayList<Rule>();
        this.gender = gender;
        this.minAge = minAge;
        this.maxAge = maxAge;


    }
    public RuleSet ()
    {

    }
    /**
     * Age is inclusive at both ends; the gender argument must not be null.
     */
    public boolean isSuitable(int age, String gender){
        return gender.equals(this.gender) && age >= minAge && age <=maxAge;
    }

    /**
     * Every rule is checked, and the last match wins: with bands 10–20 worth 1 and 15–25 worth 2,
     * the value 18 scores 2; with no match the result is 0.
     */
    public int getPoints(int value){
        int points=0;
        for (int i=0; i<rules.size();i++) {
            if (rules.get(i).isSuitable(value)){
                points = rules.get(i).points;
            }
        }
        return points;
    }

    public int getPoints(float value){
        int points=0;
        for (int i=0; i<rules.size();i++) {
            if (rules.get(i).isSuitable(value)){
                points = rules.get(i).points;
            }
        }
        return points;

    }

    /**
     * A ParseException is caught here, so it stops the loop and keeps the points found so far.
     */
    public int getPoints(String value) throws ParseException {
        int points=0;
        try {
            for (int i = 0; i < rules.size(); i++) {
                if (rules.get(i).isSuitable(value)) {
                    points = rules.get(i).points;
                }
            }
        }catch (ParseException e){
            e.printStackTrace();

        }
        return points;
    }
    /**
     * The Boolean is unboxed for isSuitable(boolean), so a null value cannot be scored.
     */
    public int getPoints(Boolean value) throws ParseException {
        int points=0;
        for (int i = 0; i < rules.size(); i++) {
            if (rules.get(i).isSuitable(value)) {
                points = rules.get(i).points;
            }
        }
        return points;
    }

    public void addRule(Value<?> max, Value<?> min, int points){
        Rule rule = new Rule(max,min,points);
        rules.add(rule);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(gender);
        parcel.writeInt(minAge);
        parcel.writeInt(maxAge);
        parcel.writeTypedList(rules);
    }
    public RuleSet(Parcel in){
        gender = in.readString();
        minAge = in.readInt();
        maxAge = in.readInt();
        // The field has no initializer, so the list is created here before readTypedList fills it.
        if (rules == null) {
            rules = new ArrayList<Rule>();
        }
        in.readTypedList(rules, Rule.CREATOR);

    }
    public static final Parcelable.Creator<RuleSet> CREATOR = new Parcelable.Creator<RuleSet>() {
        @Override
        public RuleSet createFromParcel(Parcel parcel) {
            return new RuleSet(parcel);
        }

        @Override
        public RuleSet[] newArray(int i) {
            return new RuleSet[i];
        }
    };

    /**
     * Each rule reconfigures the pickers by its value type, so a later rule of another type
     * overrides an earlier one. Default bounds are read with Integer.valueOf and must be numeric
     * strings.
     */
    public void setNumPicker(NumberPicker numPicker1, NumberPicker numPicker2, TextView tv1, TextView tv2,
                              String defmin1, String defmax1, String defmin2, String defmax2, String measure1, String measure2){
        for(int i=0;i<rules.size();i++){
            if (rules.get(i).max.getOb().getClass()==Float.class && rules.get(i).min.getOb().getClass()==Float.class) {
                numPicker1.setVisibility(View.VISIBLE);
                numPicker2.setVisibility(View.VISIBLE);
                // For Float rules, picker 1 takes its max from defmin1 and its min from defmax1,
                // and picker 2 shows two-digit values.
                numPicker1.setMaxValue(Integer.valueOf(defmin1));
                numPicker1.setMinValue(Integer.valueOf(defmax1));
                numPicker2.setMinValue(Integer.valueOf(defmax2));
                numPicker2.setMaxValue(Integer.valueOf(defmin2));
                numPicker2.setFormatter(new NumberPicker.Formatter() {

                    @Override
                    public String format(int i) {
                        return String.format("%02d", i);
                    }
                });
                tv1.setText(" "+measure1);
                tv2.setText(" "+measure2);
            }
            // Integer rules use picker 1 alone and hide picker 2.
            if (rules.get(i).max.getOb().getClass()==Integer.class && rules.get(i).min.getOb().getClass()==Integer.class) {
                numPicker1.setVisibility(View.VISIBLE);
                numPicker2.setVisibility(View.INVISIBLE);
                numPicker1.setMaxValue(Integer.valueOf(defmax1));
                numPicker1.setMinValue(Integer.valueOf(defmin1));
                tv1.setText(" "+measure1);
            }
            // String rules use both pickers as two-digit minutes and seconds.
            if (rules.get(i).max.getOb().getClass()==String.class && rules.get(i).min.getOb().getClass()==String.class) {
                tv1.setText(" "+measure1);
                tv2.setText(" "+measure2);
                numPicker1.setVisibility(View.VISIBLE);
                numPicker2.setVisibility(View.VISIBLE);
                numPicker1.setMinValue(Integer.valueOf(defmin1));
                numPicker1.setMaxValue(Integer.valueOf(defmax1));
                numPicker2.setMinValue(Integer.valueOf(defmin2));
                numPicker2.setMaxValue(Integer.valueOf(defmax2));
                numPicker1.setFormatter(new NumberPicker.Formatter() {
                    @Override
                    public String format(int i) {
                        return String.format("%02d", i);
                    }
                });
                numPicker2.setFormatter(new NumberPicker.Formatter() {
                    @Override
                    public String format(int i) {
                        return String.format("%02d", i);
                    }
                });
            }
        }
    }
    /**
     * The value is built by rule type: Integer reads picker 1 alone. Float adds picker 2 over 100,
     * so 12 and 5 give 12.05. String joins two-digit values, so 3 and 7 give "03:07". The EditText
     * is set on each pass, and the points from the last rule's pass are returned.
     */
    public int numPickGetPoints(NumberPicker numPickFirst, NumberPicker numPickSecond, EditText et) {
        String res = null;
        int points=0;
        for (int i = 0; i < rules.size(); i++) {
            if (rules.get(i).max.getOb().getClass() == Integer.class && rules.get(i).min.getOb().getClass() == Integer.class) {
                int result;
                result = numPickFirst.getValue();
                points = getPoints(result);
                res = String.valueOf(result);
            }
            if (rules.get(i).max.getOb().getClass() == Float.class && rules.get(i).min.getOb().getClass() == Float.class) {
                Float floatResult;
                Float intQuote = (float) numPickFirst.getValue();
                Float floatQuoat = (float) numPickSecond.getValue();
                floatResult = intQuote + (floatQuoat / 100);
                points = getPoints(floatResult);
                res = String.valueOf(floatResult);
            }
            if (rules.get(i).max.getOb().getClass() == String.class && rules.get(i).min.getOb().getClass() == String.class) {
                NumberFormat f = new DecimalFormat("00");
                String stringResult = f.format(numPickFirst.getValue()) + ":" + f.format(numPickSecond.getValue());
                try {
                    points = getPoints(stringResult);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                res = stringResult;
            }
            et.setText(res);
        }
        return points;
    }

}
