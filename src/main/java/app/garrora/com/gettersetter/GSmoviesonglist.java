package app.garrora.com.gettersetter;

/**
 * Holds one song of a song list (a movie's songs, the recent songs, search results, the saved
 * lyrics). Fields default to "", as in GSSinglemoviesonglist.
 */
public class GSmoviesonglist {
    String ID="";
    String post_title="";
    String image="";
    String singer="";
    String lyrics="";
    String music="";

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getPost_title() {
        return post_title;
    }

    public void setPost_title(String post_title) {
        this.post_title = post_title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public void setLyrics(String lyrics) {
        this.lyrics = lyrics;
    }

    public void setMusic(String music) {
        this.music = music;
    }

}
