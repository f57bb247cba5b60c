/*
 * A plain data holder for one category as the category answer is parsed into it. The id, name,
 * slug and movie total are all stored as strings. slug has a setter but no getter in this class.
 */
package app.garrora.com.gettersetter;

/**
 * Holds one movie category. Fields default to "".
 */
public class GSCategory {
    String term_id="";
    String name="";
    String slug="";
    String total_movie="";

    public String getTerm_id() {
        return term_id;
    }

    public void setTerm_id(String term_id) {
        this.term_id = term_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getTotal_movie() {
        return total_movie;
    }

    public void setTotal_movie(String total_movie) {
        this.total_movie = total_movie;
    }

}
