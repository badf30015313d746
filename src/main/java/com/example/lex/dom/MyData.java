/*
 * Carries one stored result row between DBConnector and the screens: id, exercise name, result
 * text, date text and measure. Values are kept as the strings the database returns. There is no
 * setter for id or date, so those come only from the five-argument constructor.
 */
package com.example.lex.dom;

import java.io.Serializable;

public class MyData implements Serializable{
    private long id;
    private String exName;
    private String result;
    private String date;
    private String measure;

    public MyData(long id, String exName,String result, String date, String measure){
        this.id=id;
        this.exName=exName;
        this.result=result;
        this.date=date;
        this.measure=measure;

    }
    public MyData(){

    }
    public long getID(){
        return id;
    }
    public String getExName(){
        return exName;
    }
    public String getResult(){
        return result;
    }
    public String getDate(){
        return date;
    }
    public void setExName(String name){
        exName=name;
    }
    public void setResult(String result){
        this.result=result;
    }
    public void setMeasure(String measure){
        this.measure=measure;
    }
    public String getMeasure(){
        return measure;
    }
}
