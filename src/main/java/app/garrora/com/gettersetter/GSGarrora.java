/*
 * A plain data holder for one song's detail, with one string field for each post column of the API
 * answer plus lyrics, music, slug and a singer list. Most of the post columns have setters only,
 * so they are stored but not read back through this class. Getters exist for ID, content, title,
 * lyrics, music, slug and singer.
 */
package app.garrora.com.gettersetter;

import java.util.ArrayList;

/**
 * Holds one song's detail, as JSONParse.parseGarrora reads it. Fields default to "" and the
 * singer list to an empty list, since the lyrics screen reads them before the song has loaded.
 */
public class GSGarrora {
    /**
     * Every field is a String, including the ones that carry numbers or times, so values pass
     * through exactly as received and are never parsed here.
     */
    String ID="";
    String post_author="";
    String post_date="";
    String post_date_gmt="";
    String post_content="";
    String post_title="";
    String post_excerpt="";
    String post_status="";
    String comment_status="";
    String ping_status="";
    String post_password="";
    String post_name="";
    String to_ping="";
    String pinged="";
    String post_modified="";
    String post_modified_gmt="";
    String post_content_filtered="";
    String post_parent="";
    String guid="";
    String menu_order="";
    String post_type="";
    String post_mime_type="";
    String comment_count="";
    String filter="";
    /**
     * Lyrics and music are separate from post_content, so setting one does not change the other.
     */
    String lyrics="";
    String music="";
    String post_slug="";
    /**
     * Starts as an empty list, so callers can iterate over it before any singers have been set.
     */
    ArrayList<GSSinger> singer=new ArrayList<GSSinger>();

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setPost_author(String post_author) {
        this.post_author = post_author;
    }

    public void setPost_date(String post_date) {
        this.post_date = post_date;
    }

    public void setPost_date_gmt(String post_date_gmt) {
        this.post_date_gmt = post_date_gmt;
    }

    public String getPost_content() {
        return post_content;
    }

    public void setPost_content(String post_content) {
        this.post_content = post_content;
    }

    public String getPost_title() {
        return post_title;
    }

    public void setPost_title(String post_title) {
        this.post_title = post_title;
    }

    public void setPost_excerpt(String post_excerpt) {
        this.post_excerpt = post_excerpt;
    }

    public void setPost_status(String post_status) {
        this.post_status = post_status;
    }

    public void setComment_status(String comment_status) {
        this.comment_status = comment_status;
    }

    public void setPing_status(String ping_status) {
        this.ping_status = ping_status;
    }

    public void setPost_password(String post_password) {
        this.post_password = post_password;
    }

    public void setPost_name(String post_name) {
        this.post_name = post_name;
    }

    public void setTo_ping(String to_ping) {
        this.to_ping = to_ping;
    }

    public void setPinged(String pinged) {
        this.pinged = pinged;
    }

    public void setPost_modified(String post_modified) {
        this.post_modified = post_modified;
    }

    public void setPost_modified_gmt(String post_modified_gmt) {
        this.post_modified_gmt = post_modified_gmt;
    }

    public void setPost_content_filtered(String post_content_filtered) {
        this.post_content_filtered = post_content_filtered;
    }

    public void setPost_parent(String post_parent) {
        this.post_parent = post_parent;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setMenu_order(String menu_order) {
        this.menu_order = menu_order;
    }

    public void setPost_type(String post_type) {
        this.post_type = post_type;
    }

    public void setPost_mime_type(String post_mime_type) {
        this.post_mime_type = post_mime_type;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public String getLyrics() {
        return lyrics;
    }

    public void setLyrics(String lyrics) {
        this.lyrics = lyrics;
    }

    public String getMusic() {
        return music;
    }

    public void setMusic(String music) {
        this.music = music;
    }

    public String getPost_slug() {
        return post_slug;
    }

    public void setPost_slug(String post_slug) {
        this.post_slug = post_slug;
    }

    /**
     * Returns the live list itself, so a caller that adds to or removes from it changes this
     * object's singers.
     */
    public ArrayList<GSSinger> getSinger() {
        return singer;
    }

    /**
     * Stores the caller's list by reference, without copying it. Passing null replaces the empty
     * default with null.
     */
    public void setSinger(ArrayList<GSSinger> singer) {
        this.singer = singer;
    }
}
