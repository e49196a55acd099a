/*
 * Plain data holder like ScoreObject with an added date string. The empty constructor lets
 * reflection-based mappers create instances.
 */
package developer.ideal.catchword;

public class ScoreObjectWinner {
    public String name,city,country,date;
    public Integer wpm;
    public Double accuracy;
    public ScoreObjectWinner(){

    }
    public ScoreObjectWinner(String name, String city, String country, Integer wpm, Double accuracy,String date) {
        this.name = name;
        this.city=city;
        this.country=country;
        this.wpm=wpm;
        this.accuracy=accuracy;
        this.date=date;
    }
}
