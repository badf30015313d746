/*
 * Groups the scoring rules for one gender and an inclusive age range, and turns a measured value
 * into points. getPoints walks every rule and returns the points of the last rule that matches, or
 * 0 when none does. setNumPicker configures two NumberPickers from the type of the rules' bounds.
 * numPickGetPoints reads the pickers back, builds the value in that same type, scores it and
 * writes the value's text into an EditText. Parceling writes gender, the two ages and the rule
 * list, and reads them back in that order.
 */
package GTO.GTO.lex.GTO;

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
import gto.gto.lex.GTO.Value;

public class RuleSet implements Parcelable {

    String gender;
    int minAge;
    int maxAge;
    /**
     * The no-argument constructor leaves this list null; it must be set before addRule, getPoints
     * or the picker methods are used.
     */
    ArrayList<Rule> rules;

    public RuleSet(String gender, int minAge, int maxAge) {
        rules = new ArrayList<>();
        this.gender = gender;
        this.minAge = minAge;
        this.maxAge = maxAge;
    }

    public RuleSet() {
    }

    public boolean isSuitable(int curAge, String curGender) {
        // Gender must match exactly and both age bounds are inclusive: with the range 18 to 24,
        // ages 18 and 24 both match. curGender must not be null.
        return curGender.equals(gender) && curAge >= minAge && curAge <= maxAge;
    }

    public int getPoints(int val) {
        int points = 0;
        for (int i = 0; i < rules.size(); i++) {
            // A later match overwrites an earlier one: if rules 2 and 4 both match, the points of
            // rule 4 are returned.
            if (rules.get(i).isSuitable(val)) points = rules.get(i).points;
        }

        return points;
    }

    public int getPoints(float val) {
        int points = 0;
        for (int i = 0; i < rules.size(); i++) {
            if (rules.get(i).isSuitable(val)) points = rules.get(i).points;
        }
        return points;
    }

    public int getPoints(String val) throws ParseException {
        int points = 0;
        // A ParseException from any rule is caught here; it ends the scan and returns the points
        // found before the failing rule.
        try {
            for (int i = 0; i < rules.size(); i++) {
                if (rules.get(i).isSuitable(val)) points = rules.get(i).points;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return points;
    }

    public int getPoints(Boolean val) throws ParseException {
        int points = 0;
        for (int i = 0; i < rules.size(); i++) {
            // The Boolean is unboxed to call isSuitable(boolean), so a null val throws
            // NullPointerException.
            if (rules.get(i).isSuitable(val)) points = rules.get(i).points;
        }
        return points;
    }

    public void addRule(Value<?> max, Value<?> min, int points) {
        Rule rule = new Rule(max, min, points);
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
        // writeTypedList calls each Rule's writeToParcel; the Parcel constructor below must read
        // the fields in this same order.
        parcel.writeTypedList(rules);
    }

    public static final Creator<RuleSet> CREATOR = new Creator<RuleSet>() {
        @Override
        public RuleSet createFromParcel(Parcel in) {
            return new RuleSet(in);
        }

        @Override
        public RuleSet[] newArray(int size) {
            return new RuleSet[size];
        }
    };

    public RuleSet(Parcel in) {
        gender = in.readString();
        minAge = in.readInt();
        maxAge = in.readInt();
        // No field initializer sets rules, so it is always null here, and a new list is made for
        // readTypedList to fill.
        if (rules == null) {
            rules = new ArrayList<>();
        }
        in.readTypedList(rules, Rule.CREATOR);

    }

    public void setNumPicker(NumberPicker numPicker1, NumberPicker numPicker2, TextView tv1, TextView tv2, String defmin1, String defmax1, String defmin2, String defmax2, String measure1, String measure2) {
        // Every rule is checked and each one re-applies its settings, so when rules have bounds of
        // mixed types the last rule decides the final picker state.
        for (int i = 0; i < rules.size(); i++) {
            // Float bounds use both pickers, the first for the whole part and the second for the
            // two-digit fraction. The first picker takes its max from defmin1 and its min from
            // defmax1, and the second takes its max from defmin2.
            if (rules.get(i).max.getOb().getClass() == Float.class && rules.get(i).min.getOb().getClass() == Float.class) {
                numPicker1.setVisibility(View.VISIBLE);
                numPicker2.setVisibility(View.VISIBLE);
                // Each default string must hold an integer, or Integer.valueOf throws
                // NumberFormatException.
                numPicker1.setMaxValue(Integer.valueOf(defmin1));
                numPicker1.setMinValue(Integer.valueOf(defmax1));
                numPicker2.setMinValue(Integer.valueOf(defmax2));
                numPicker2.setMaxValue(Integer.valueOf(defmin2));
                numPicker2.setFormatter(new NumberPicker.Formatter() {
                    @Override
                    public String format(int index) {
                        // Pads to two digits, so 5 shows as 05.
                        return String.format("%02d", index);
                    }
                });
                tv1.setText(" " + measure1);
                tv2.setText(" " + measure2);
            }
            // Integer bounds use only the first picker; the second is hidden but keeps whatever
            // range it already had.
            if (rules.get(i).max.getOb().getClass() == Integer.class && rules.get(i).min.getOb().getClass() == Integer.class) {
                numPicker1.setVisibility(View.VISIBLE);
                numPicker2.setVisibility(View.INVISIBLE);
                numPicker1.setMaxValue(Integer.valueOf(defmax1));
                numPicker1.setMinValue(Integer.valueOf(defmin1));
                tv1.setText(" " + measure1);
            }
            // String bounds are mm:ss times, with the first picker giving the mm part and the
            // second the ss part, both padded to two digits.
            if (rules.get(i).max.getOb().getClass() == String.class && rules.get(i).min.getOb().getClass() == String.class) {
                tv1.setText(" " + measure1);
                tv2.setText(" " + measure2);
                numPicker1.setVisibility(View.VISIBLE);
                numPicker2.setVisibility(View.VISIBLE);
                numPicker1.setMinValue(Integer.valueOf(defmin1));
                numPicker1.setMaxValue(Integer.valueOf(defmax1));
                numPicker2.setMinValue(Integer.valueOf(defmin2));
                numPicker2.setMaxValue(Integer.valueOf(defmax2));
                numPicker1.setFormatter(new NumberPicker.Formatter() {
                    @Override
                    public String format(int index1) {

                        return String.format("%02d", index1);

                    }
                });
                numPicker2.setFormatter(new NumberPicker.Formatter() {
                    @Override
                    public String format(int index2) {

                        return String.format("%02d", index2);
                    }
                });
            }
        }

    }

    /**
     * As in setNumPicker, the last rule whose bounds are of these types decides the points. The
     * EditText is set on every pass, so it ends with the value built last. If no rule's bounds are
     * of these types, res stays null and the EditText is given null.
     */
    public int numPickGetPoints(NumberPicker numPickFirst, NumberPicker numPickSecond, EditText et) {
        int points = 0;
        String res = null;
        for (int i = 0; i < rules.size(); i++) {
            if (rules.get(i).max.getOb().getClass() == Integer.class && rules.get(i).min.getOb().getClass() == Integer.class) {
                int result = numPickFirst.getValue();
                points = getPoints(result);
                res = String.valueOf(result);
            }
            if (rules.get(i).max.getOb().getClass() == Float.class && rules.get(i).min.getOb().getClass() == Float.class) {
                Float intQuote = (float) numPickFirst.getValue();
                Float floatQuoat = (float) numPickSecond.getValue() ;
                // Example: pickers at 12 and 5 give 12 + 5/100 = 12.05.
                Float result = (intQuote + floatQuoat/100);
                points = getPoints(result);
                res = String.valueOf(result);
            }
            if (rules.get(i).max.getOb().getClass() == String.class && rules.get(i).min.getOb().getClass() == String.class) {
                NumberFormat f = new DecimalFormat("00");
                // Example: pickers at 3 and 7 give the text 03:07, which Rule parses as mm:ss.
                String result = f.format(numPickFirst.getValue()) + ":" + f.format(numPickSecond.getValue());
                try {
                    points = getPoints(result);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                res = result;
            }
            et.setText(res);
        }
        return points;
    }
}
