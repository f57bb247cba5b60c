/*
 * A plain data holder for one singer's id, name and slug as strings. slug can be set but has no
 * getter in this class.
 */
package app.garrora.com.gettersetter;

/**
 * Holds one singer of a song. Fields default to "".
 */
public class GSSinger {
    String id="";
    String name="";
    String slug="";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

}
