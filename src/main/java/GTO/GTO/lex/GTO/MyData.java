/*
 * Holds one stored exercise record: its database id, the exercise name, the result, the date and
 * the unit of measure, with every field except the id kept as text. The id and the date can be set
 * only through the five-argument constructor, and the no-argument one leaves all fields at their
 * defaults.
 */
package GTO.GTO.lex.GTO;

import java.io.Serializable;

public class MyData implements Serializable {
    private long id;
    private String exName;
    private String result;
    private String date;
    private String measure;

    public MyData(long longId, String Name, String Result, String Date, String Measure) {
        id = longId;
        exName = Name;
        result = Result;
        date = Date;
        measure = Measure;
    }

    public MyData() {
    }

    public long getID() {
        return id;
    }

    public String getExName() {
        return exName;
    }

    public String getResult() {
        return result;
    }

    public String getDate() {
        return date;
    }

    public void setExName(String name) {
        exName = name;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setMeasure(String measure) {
        this.measure = measure;
    }

    public String getMeasure() {
        return measure;
    }

}
