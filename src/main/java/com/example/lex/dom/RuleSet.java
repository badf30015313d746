/*
 * Groups the scoring rules that apply to one gender and age range and turns a result into points.
 * A caller first picks the set with isSuitable and adds rules with addRule. It then calls
 * setNumPicker to shape the two pickers for the rules' value type, and numPickGetPoints to read
 * them back. That builds an int, float or mm:ss result and routes it to the matching getPoints
 * overload. Each getPoints scans every rule and keeps the points of the last one that matches. The
 * set is passed between activities as a Parcel.
 */
package com.example.lex.dom;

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

/**
Класс RuleSet позволяет добавлять одновременно несколько правил в массив
 Реализован тоже как Parcelable для более удобного взаимодействия с другими активити
 */
public class RuleSet implements Parcelable {
    String gender;
    int minAge, maxAge;

    /**
     * Every rule is scanned on lookup, and order matters because a later matching rule overrides
     * an earlier one.
     */
    ArrayList<Rule> rules;

    public RuleSet(String gender, int minAge, int maxAge) {
        rules = new ArrayList<Rule>();
        this.gender = gender;
        this.minAge = minAge;
        this.maxAge = maxAge;
    }

    public RuleSet() {
    }

    public boolean isSuitable(int age, String gender) {
        // Age bounds are inclusive and gender must match exactly; for example, minAge 9 and maxAge
        // 10 accept ages 9 and 10.
        return gender.equals(this.gender) && (age >= minAge) && (age <= maxAge);
    }

    // идет проверка на соответствие таблиц - для целых, плавающих и времени (строка в формате мм:сс - по значению
    // сравниваем времена)
    public int getPoints(int value) {
        // Returns 0 when no rule matches or the list is empty; with overlapping ranges, the last
        // matching rule's points win.
        int points = 0;
        for (int i = 0; i< rules.size(); i++){
            if (rules.get(i).isSuitable(value))
                points = rules.get(i).points;
        }
        return points;
    }

    public int getPoints(float value) {
        int points = 0;
        for (int i = 0; i< rules.size(); i++){
            if (rules.get(i).isSuitable(value))
                points = rules.get(i).points;
        }
        return points;
    }

    public int getPoints(String value) throws ParseException {
        int points = 0;
        // A ParseException from an unparsable bound or value is caught here. It ends the scan and
        // returns the points found so far, so the exception never leaves this loop.
        try {
            for(int i = 0; i< rules.size(); i++){
                if(rules.get(i).isSuitable(value))
                    points = rules.get(i).points;
            }
        } catch (ParseException e){
            e.printStackTrace();
        }
        return points;
    }

    //логически безсмысленное для нашего приложения правила для тру или фольз
    public int getPoints(Boolean value) throws ParseException {
        int points = 0;
        for(int i = 0; i< rules.size(); i++){
            // The Boolean argument is unboxed for Rule.isSuitable(boolean).
            if(rules.get(i).isSuitable(value))
                points = rules.get(i).points;
        }
        return points;
    }

    //регистрация каждого нового правила в массиве
    public void addRule(Value<?> max, Value<?> min, int points) {
        // The first argument becomes the bound stored as max; for float and time rules that is the
        // smaller value.
        Rule rule = new Rule(max, min, points);
        rules.add(rule);
    }

    //методы Parcelable для возможности рабты с объектом как с классом
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(gender);
        parcel.writeInt(minAge);
        parcel.writeInt(maxAge);
        parcel.writeTypedList(rules);
    }

    public static final Creator<RuleSet> CREATOR =
            new Creator<RuleSet>() {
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

        // There is no field initializer, so rules is always null here and a fresh list is made for
        // readTypedList to fill.
        if (rules == null) {
            rules = new ArrayList<Rule>();
        }

        // Reads must follow the writeToParcel order: gender, minAge, maxAge, then the rule list.
        in.readTypedList(rules, Rule.CREATOR);
    }

    //настройка полей для ввода результата пользователем выбором из списка
    public void setNumPicker(NumberPicker numPicker1,NumberPicker numPicker2,
                             TextView tv1,TextView tv2,
                             String defmin1,String defmax1,String defmin2,String defmax2,
                             String measure1,String measure2){
        // Settings are reapplied for every rule, so the last rule's bound type decides the final
        // picker state. The default strings must be numeric, or Integer.valueOf throws
        // NumberFormatException.
        for(int i = 0; i< rules.size(); i++) {
            // Float rules use picker1 for the whole part and picker2 for hundredths, which
            // numPickGetPoints combines.
            if (rules.get(i).max.getOb().getClass() == Float.class && rules.get(i).min.getOb().getClass() == Float.class){
                numPicker1.setVisibility(View.VISIBLE);
                numPicker2.setVisibility(View.VISIBLE);
                numPicker1.setMaxValue(Integer.valueOf(defmin1));
                numPicker1.setMinValue(Integer.valueOf(defmax1));
                //в исключающих случаях. когда минимальное более чем максимальное и наоборот, в выборе секунд в числе
                //так как в числах максимум 100 и минмум 0, для времени необходима перепись
                numPicker2.setMinValue(Integer.valueOf(defmax2));
                numPicker2.setMaxValue(Integer.valueOf(defmin2));
                //форматируем вывод чтобы не был виден ноль при однозначной цифре 01:25 например
                numPicker2.setFormatter(new NumberPicker.Formatter() {
                    @Override
                    public String format(int i) {
                        return String.format("%02d", i);
                    }
                });
                tv1.setText(" " + measure1);
                tv2.setText(" " + measure2);
            }
            if (rules.get(i).max.getOb().getClass() == Integer.class && rules.get(i).min.getOb().getClass() == Integer.class){
                numPicker1.setVisibility(View.VISIBLE);
                // Integer rules need only one picker, so the second is hidden but keeps its layout
                // space.
                numPicker2.setVisibility(View.INVISIBLE);

                numPicker1.setMaxValue(Integer.valueOf(defmax1));
                numPicker1.setMinValue(Integer.valueOf(defmin1));

                tv1.setText(" " + measure1);
            }
            // Time rules use picker1 for minutes and picker2 for seconds, both shown with two
            // digits.
            if (rules.get(i).max.getOb().getClass() == String.class && rules.get(i).min.getOb().getClass() == String.class){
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

    //настройка выбора результата пользователем с последующим отправлением в getPoints() для вывода баллов
    public int numPickGetPoints(NumberPicker numPickFirst,NumberPicker numPickSecond,EditText et){
        int points = 0;
        String res = null;
        // Each branch recomputes points over the whole set, so the last rule's type decides which
        // result is built. With no rules, points stays 0 and et is left untouched.
        for(int i = 0; i< rules.size(); i++) {

            if (rules.get(i).max.getOb().getClass() == Integer.class && rules.get(i).min.getOb().getClass() == Integer.class) {
                int result = numPickFirst.getValue();
                points = getPoints(result);
                res = String.valueOf(result);
            }

            if (rules.get(i).max.getOb().getClass() == Float.class && rules.get(i).min.getOb().getClass() == Float.class){
                Float intQuote = Float.valueOf((numPickFirst.getValue()));
                Float floatQuoat= Float.valueOf((numPickSecond.getValue()));

                // Combines the picker values as a whole part plus hundredths; for example, 9 and 5
                // give 9.05.
                Float result = intQuote+floatQuoat/100;

                points = getPoints(result);
                res = String.valueOf(result);
            }

            if (rules.get(i).max.getOb().getClass() == String.class && rules.get(i).min.getOb().getClass() == String.class){
                NumberFormat f = new DecimalFormat("00");
                // Builds an mm:ss string matching the pattern Rule parses; for example, 1 and 25
                // give "01:25".
                String result = f.format(numPickFirst.getValue()) + ":" + f.format(numPickSecond.getValue());
                try {
                    points = getPoints(result);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                res = result;
            }
        ((EditText) et).setText(res);
        }
        return points;
    }

}
