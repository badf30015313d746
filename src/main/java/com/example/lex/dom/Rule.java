/*
 * Holds one scoring rule: two bounds wrapped in Value objects and the points awarded when a result
 * falls between them. Callers pick the isSuitable overload that matches the type stored in the
 * bounds. The object passes between components as a Parcel, written and read back in one field
 * order.
 */
package com.example.lex.dom;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import gto.gto.lex.GTO.Value;

/**
 * Класс Rule реализует интерфейс Параселно для возмножности упаковки нескольких объектов в единую структуру,
 * позволяет каждое отдельное правило поместить в массив
 */
public class Rule implements Parcelable{
    Value<?> max, min;
    int points;

    //конструктор класса
    public Rule(Value<?> max, Value<?> min, int points) {
        this.max = max;
        this.min = min;
        this.points = points;
    }

    //методы для класса для проверки четырех типов данных
    public boolean isSuitable(int value) {
        // Inclusive check, min <= value <= max; both bounds must hold Integer for the casts to
        // succeed.
        return value >= (Integer)min.getOb() && value <= (Integer) max.getOb();
    }

    public boolean isSuitable(float value) {
        // Here max acts as the lower bound and min as the upper, so the rule matches when max <=
        // value <= min; for example, max 8.5 and min 9.0 accept 8.7.
        return value <= (Float)min.getOb() && value >= (Float)max.getOb();
    }

    public boolean isSuitable(String value) throws ParseException {
        SimpleDateFormat date = new SimpleDateFormat("mm:ss");

        Date dateMin = date.parse(String.valueOf(min.getOb()));
        Date dateMax = date.parse(String.valueOf(max.getOb()));
        Date dateValue = date.parse(value) ;

        // The pattern mm:ss parses minutes and seconds. The check accepts times strictly between
        // the bounds or equal to either, with max as the earlier time; for example, max 03:10 and
        // min 04:00 accept 03:30.
        return (dateMax.before(dateValue) && dateMin.after(dateValue)) || dateMax.equals(dateValue) ||
                dateMin.equals((dateValue));

    }

    public boolean isSuitable(boolean value) {
        return value == (boolean)max.getOb() && value == (boolean)min.getOb();
    }

    //переопределенные методы для Parcelable
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeValue(max);
        parcel.writeValue(min);
        parcel.writeInt(points);
    }

    public static final Creator<Rule> CREATOR =
            new Creator<Rule>() {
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
        // Reads must follow the writeToParcel order: max, min, then points.
        max = (Value<?>) in.readValue(Value.class.getClassLoader());
        min = (Value<?>) in.readValue(Value.class.getClassLoader());
        points = in.readInt();
    }
}
