/*
 * Serializable record of one stored result: id, exercise name, result text, date text and unit of
 * measure. Result and date stay strings, which GraphFragment parses.
 */
package gto.gto.lex.GTO;

import java.io.Serializable;

public class MyData implements Serializable {

    private long id;
    private String exName;
    private String result;
    private String date;
    private String measure;


    public MyData(long id, String exName, String result, String date, String measure) {
        this.id = id;
        this.exName = exName;
        this.result = result;
        this.date = date;
        this.measure = measure;
    }

    /**
     * Leaves every field null or 0 until the setters fill them.
     */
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
        this.exName = name;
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
