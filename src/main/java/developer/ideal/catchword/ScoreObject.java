/*
 * Plain data holder for a player's name, city, country, WPM and accuracy. The empty constructor
 * lets reflection-based mappers create it.
 */
package developer.ideal.catchword;

public class ScoreObject {
    public String name,city,country;
    public Integer wpm;
    public Double accuracy;
    public ScoreObject(){

    }
    public ScoreObject(String name,String city,String country,Integer wpm,Double accuracy) {
        this.name = name;
        this.city=city;
        this.country=country;
        this.wpm=wpm;
        this.accuracy=accuracy;
    }
}
