/*
 * One scoring band: a max bound, a min bound and the points it awards. The isSuitable overloads
 * compare a value with the bounds in a way that depends on its type. The parcel holds max, min and
 * points, and the Parcel constructor reads them back in that order.
 */
package gto.gto.lex.GTO;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Rule implements Parcelable {
    Value<?> max;

    Value<?> min;
    int points;

    public Rule(Value<?> max, Value<?> min,int points) {
        this.max = max;
        this.min = min;
        this.points = points;

    }

    /**
     * Inclusive range: with min 10 and max 20, both 10 and 20 pass.
     */
    public boolean isSuitable(int value){
        return value >= (int)min.getOb() && value <= (int)max.getOb();
    }
    /**
     * Here the value must be at most min and at least max, so with min 9.0 and max 8.0, 8.5
     * passes.
     */
    public boolean isSuitable(float value){
        return  value <= (float)min.getOb() && value >= (float)max.getOb();
    }
    public boolean isSuitable(String value) throws ParseException {
        SimpleDateFormat date = new SimpleDateFormat("mm:ss");
        Date dateMin = date.parse(String.valueOf(min.getOb()));
        Date dateMax = date.parse(String.valueOf(max.getOb()));
        Date dateTim = date.parse(value);
        // Passes when the time is strictly between max and min or equal to either, so with max
        // "08:00" and min "09:00", "08:30" passes.
        if(dateMax.before(dateTim) && dateMin.after(dateTim) || dateMax.equals(dateTim) || dateMin.equals(dateTim)) {
            return true;
        }

        return false;
    }
    /**
     * Passes only when the value equals both bounds.
     */
    public boolean isSuitable(boolean value){
        return value == (boolean)max.getOb() && value == (boolean)min.getOb();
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
    public Rule(Parcel in) {
        max = (Value) in.readValue(Value.class.getClassLoader());
        min = (Value) in.readValue(Value.class.getClassLoader());
        points = in.readInt();

    }
    public static final Parcelable.Creator<Rule> CREATOR = new Parcelable.Creator<Rule>() {
        @Override
        public Rule createFromParcel(Parcel parcel) {
            return new Rule(parcel);
        }

        @Override
        public Rule[] newArray(int i) {
            return new Rule[i];
        }
    };

}
