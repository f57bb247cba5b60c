/*
 * Plain holder for one song entry of a movie's song list, read by SingleSongAdapter: it shows
 * post_title and moviename, keeps term_id for the tap intent and derives thumbnail URLs from
 * image.
 */
package app.garrora.com.gettersetter;

/**
 * Every field starts as an empty string, so a getter returns null only after a setter was given
 * null.
 */
public class GSSinglemoviesonglist {
    String ID="";
    String post_title="";
    String term_id="";
    String moviename="";
    String slug="";
    String movie_cat="";
    /**
     * SingleSongAdapter splits this value at its last dot to build the thumbnail name, and treats
     * five characters or fewer as no image.
     */
    String image="";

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

    public String getTerm_id() {
        return term_id;
    }

    public void setTerm_id(String term_id) {
        this.term_id = term_id;
    }

    public String getMoviename() {
        return moviename;
    }

    public void setMoviename(String moviename) {
        this.moviename = moviename;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getMovie_cat() {
        return movie_cat;
    }

    public void setMovie_cat(String movie_cat) {
        this.movie_cat = movie_cat;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
