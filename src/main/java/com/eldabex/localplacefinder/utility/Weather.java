/*
 * Plain data holder for an icon number, a title and two text strings.
 */
package com.eldabex.localplacefinder.utility;

public class Weather {
    public int icon;
    public String title;
    public String textView1;
    public String textView2;

    public Weather() {
    }

    /**
     * This constructor leaves icon at 0.
     */
    public Weather(String title,String textView1,String textView2){
        this.title = title;
        this.textView1 = textView1;
        this.textView2 = textView2;

    }
}
