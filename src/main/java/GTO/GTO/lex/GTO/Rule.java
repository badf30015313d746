/*
 * Describes one scoring band: a max and a min bound wrapped in Value, and the points awarded when
 * an input falls between them. isSuitable is overloaded per input type, and each overload casts
 * the bounds to that type, so bounds of another type throw ClassCastException. Parceling writes
 * max, min and points in that order, and the Parcel constructor reads them back in the same order.
 */
package GTO.GTO.lex.GTO;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import gto.gto.lex.GTO.Value;

public class Rule implements Parcelable {

    Value<?> max;
    Value<?> min;
    int points;

    public Rule(Value<?> max, Value<?> min, int points) {
        this.max = max;
        this.min = min;
        this.points = points;
    }

    public boolean isSuitable(int val) {
        // Both ends are inclusive: with min 10 and max 20, every value from 10 through 20 matches.
        return val >= (Integer) min.getOb() && val <= (Integer) max.getOb();
    }


    public boolean isSuitable(float val) {
        // For floats a match needs val at most min and at least max, so min holds the larger
        // bound: with min 9.5 and max 8.0, the value 8.7 matches.
        return val <= (Float) min.getOb() && val >= (Float) max.getOb();
    }

    public boolean isSuitable(String val) throws ParseException {
        // All three strings are parsed as mm:ss, and a string that does not fit throws
        // ParseException to the caller.
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        Date dateMin = sdf.parse(String.valueOf(min.getOb()));
        Date dateMax = sdf.parse(String.valueOf(max.getOb()));
        Date dateVal = sdf.parse(val);
        // For times a smaller value is better. It matches when val lies between max and min or
        // equals either of them.
        return dateMax.before(dateVal) && dateMin.after(dateVal) || dateMax.equals(dateVal) || dateMin.equals(dateVal);
    }

    public boolean isSuitable(boolean val) {
        // Matches only when val equals both bounds.
        return val == (Boolean) max.getOb() && val == (Boolean) min.getOb();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeValue(max);
        parcel.writeValue(min);
        parcel.writeInt(points);
    }

    public static final Creator<Rule> CREATOR = new Creator<Rule>() {
        @Override
        public Rule createFromParcel(Parcel in) {
            return new Rule(in);
        }

        @Override
        public Rule[] newArray(int size) {
            return new Rule[size];
        }
    };

    public Rule(Parcel in) {
        max = (Value<?>) in.readValue(Value.class.getClassLoader());
        min = (Value<?>) in.readValue(Value.class.getClassLoader());
        points = in.readInt();

    }
}
