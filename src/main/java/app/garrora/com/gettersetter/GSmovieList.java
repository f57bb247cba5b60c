/*
 * A plain data holder for one movie row, with the term and category columns of the list answer
 * stored as strings. Only term_id, name, movie_cat and image have getters, so the other columns
 * are set while parsing but not read back through this class.
 */
package app.garrora.com.gettersetter;

/**
 * Holds one movie of the movie list, as JSONParser.jsonMovieList reads it. Fields default to "".
 */
public class GSmovieList {
    /**
     * term_id and cat_ID are separate fields with their own setters, so filling one does not fill
     * the other.
     */
    String term_id="";
    String name="";
    String slug="";
    String term_group="";
    String term_taxonomy_id="";
    String taxonomy="";
    String description="";
    String parent="";
    String count="";
    String filter="";
    /**
     * Kept as strings even where the values are numeric, so nothing here parses or checks them.
     */
    String cat_ID="";
    String category_count="";
    String category_description="";
    String cat_name="";
    String category_nicename="";
    String category_parent="";
    String movie_cat="";
    String image="";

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

    public void setTerm_group(String term_group) {
        this.term_group = term_group;
    }

    public void setTerm_taxonomy_id(String term_taxonomy_id) {
        this.term_taxonomy_id = term_taxonomy_id;
    }

    public void setTaxonomy(String taxonomy) {
        this.taxonomy = taxonomy;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setCat_ID(String cat_ID) {
        this.cat_ID = cat_ID;
    }

    public void setCategory_count(String category_count) {
        this.category_count = category_count;
    }

    public void setCategory_description(String category_description) {
        this.category_description = category_description;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public void setCategory_nicename(String category_nicename) {
        this.category_nicename = category_nicename;
    }

    public void setCategory_parent(String category_parent) {
        this.category_parent = category_parent;
    }

    /**
     * One of the four values that can be read back, together with term_id, name and image.
     */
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
